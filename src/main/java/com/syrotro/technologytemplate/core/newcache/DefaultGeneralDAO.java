/*
 * Holds one GeneralDAO for the cache database, built when this class is initialized from the
 * application context available at that moment and the cache's SQLiteDBInitConfig.
 */
package com.syrotro.technologytemplate.core.newcache;

import com.syrotro.technologytemplate.core.ahibernate.IGeneralDAO;
import com.syrotro.technologytemplate.core.ahibernate.support.GeneralDAO;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;

public final class DefaultGeneralDAO {
    final static IGeneralDAO GEN = new GeneralDAO(TTCoreConfigInfo.getInstance().getApplicationContext(),
            SQLiteDBInitConfig.getInstance());

    private DefaultGeneralDAO() {

    }

    public static IGeneralDAO getInstance() {
        return GEN;
    }
}
