// Stand-in for LitePal's ClusterQuery (org.litepal.crud), which no registry serves: where/order chained, then find.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    String[] mConditions;
    String mOrderBy;

    ClusterQuery() {
    }

    /** conditions[0] is the where clause with "?" marks, the rest are its values. */
    public ClusterQuery where(String... conditions) {
        mConditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /** isEager also loads the models that each found one is associated with (one level). */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        synchronized (DataSupport.class) {
            return DataSupport.find(modelClass, mConditions, mOrderBy, isEager);
        }
    }
}
