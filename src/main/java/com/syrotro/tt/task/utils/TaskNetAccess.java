/*
 * Lazily builds one ITaskBC by passing a new TaskBC to AccessServerProxy.getProxyInstance and
 * keeps it in a static field, so later getNetAccess calls return the same object. It also defines
 * task property ids and their string keys.
 */
package com.syrotro.tt.task.utils;

import android.util.Log;

import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.task.data.bc.ITaskBC;
import com.syrotro.tt.task.data.bc.TaskBC;

public class TaskNetAccess {
	
    private static ITaskBC mNetAccess = null;
    /**
     * Each *_STATUS int has a *_STRING key with the same name stem, e.g.
     * TASK_PROPERTY_ENDDATE_STATUS 1002 and "endDate".
     */
    public static final int TASK_PROPERTY_IMPORTANCE_STATUS = 1001;
    public static final int TASK_PROPERTY_ENDDATE_STATUS = 1002;
    public static final int TASK_PROPERTY_START_DATE_STATUS = 1003;
    public static final int TASK_PROPERTY_TASK_NAME_STATUS = 1004;
    public static final int TASK_PROPERTY_TASK_SCHEDULE_STATUS = 1005;
    public static final int TASK_PROPERTY_TASK_INFO_STATUS = 1005;
    public static final String TASK_PROPERTY_IMPORTANCE_STRING = "importantLevel";
    public static final String TASK_PROPERTY_ENDDATE_STRING = "endDate";
    public static final String TASK_PROPERTY_START_DATE_STRING = "startDate";
    public static final String TASK_PROPERTY_TASK_NAME_STRING = "taskName";
    public static final String TASK_PROPERTY_TASK_INFO_STRING = "taskInfo";
    public static final String TASK_PROPERTY_TASK_SCHEDULE_STRING = "taskSchedule";
    public static final int TASK_PROPERTY_SPACE_ID_STATUS = 1006;
    public static final String TASK_PROPERTY_SPACE_ID_STRING = "spaceId";
    
    public static ITaskBC getNetAccess(){
    	Log.i("TASKBC", "getNetAccess");
        if(mNetAccess==null){
            AccessServerProxy proxy = new AccessServerProxy();
            // The proxy result is cast to ITaskBC, so getProxyInstance must return an object
            // implementing that interface or this throws ClassCastException.
            mNetAccess = (ITaskBC) proxy.getProxyInstance(new TaskBC());
        }
        return mNetAccess;
    }

}
