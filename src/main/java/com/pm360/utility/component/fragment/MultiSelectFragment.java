/*
 * Multi-select list page that can be reset or queried for its selection through SelectInterface.
 * Both calls treat the adapter as a MultiSelectAdapter, and before the adapter exists they do
 * nothing or return an empty list.
 */
package com.pm360.utility.component.fragment;

import com.pm360.utility.component.adapter.MultiSelectAdapter;
import com.pm360.utility.custinterface.SelectInterface;
import com.pm360.utility.entity.SimpleBean;

import java.util.ArrayList;

public abstract class MultiSelectFragment<T extends SimpleBean> extends MultiSelectListFragment<T> implements SelectInterface {

    @Override
    public void reset() {
        if (mAdapter != null) {
            ((MultiSelectAdapter) mAdapter).clearSelectedAll();
        }
    }

    @Override
    public <L> L getSelectedData() {
        return (L) (mAdapter != null ? ((MultiSelectAdapter) mAdapter).getSelectedDatas() : new ArrayList<T>());
    }
}
