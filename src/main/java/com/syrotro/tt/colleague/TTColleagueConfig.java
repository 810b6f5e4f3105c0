/*
 * A lazily created, process-wide holder for the IColleagueProxyBC and IColleagueLogic that the
 * host sets; each getter returns null until its setter has been called.
 */
package com.syrotro.tt.colleague;

import com.syrotro.tt.colleague.bc.IColleagueProxyBC;
import com.syrotro.tt.colleague.utils.IColleagueLogic;

/**
 * TT同事圈模块配置
 */

public class TTColleagueConfig {

    private static TTColleagueConfig sInstance;
    private IColleagueProxyBC mColleagueProxyBC;
    private IColleagueLogic mColleagueLogic;

    private TTColleagueConfig(){

    }
    public static TTColleagueConfig getInstance(){
        // The instance is created on the first call, and every later call returns that same
        // object.
        if(null == sInstance){
            sInstance = new TTColleagueConfig();
        }
        return sInstance;
    }

    public IColleagueProxyBC getColleagueProxyBC() {
        return mColleagueProxyBC;
    }

    public void setColleagueProxyBC(IColleagueProxyBC colleagueProxyBC) {
        mColleagueProxyBC = colleagueProxyBC;
    }

    public IColleagueLogic getColleagueLogic() {
        return mColleagueLogic;
    }

    public void setColleagueLogic(IColleagueLogic colleagueLogic) {
        mColleagueLogic = colleagueLogic;
    }
}
