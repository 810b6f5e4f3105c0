/*
 * Holds task property keys, each numeric *_STATUS code declared next to a *_STRING field name, and
 * hands out one shared ITaskBC. The ITaskBC is built lazily by wrapping a new TaskBC through
 * AccessServerProxy.getProxyInstance and cached in a static field. Every later call returns the
 * same proxy.
 */
package com.syrotro.community.function.task.util;

import android.util.Log;

import com.syrotro.community.bc.ITaskBC;
import com.syrotro.community.bc.TaskBC;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;

public class TaskNetAccess {
    /**
     * Each code is paired with the field-name constant declared right after it.
     */
    public static final int TASK_PROPERTY_IMPORTANCE_STATUS = 1001;
    public static final String TASK_PROPERTY_IMPORTANCE_STRING = "importantLevel";
    public static final int TASK_PROPERTY_ENDDATE_STATUS = 1002;
    public static final String TASK_PROPERTY_ENDDATE_STRING = "endDate";
    public static final int TASK_PROPERTY_START_DATE_STATUS = 1003;
    public static final String TASK_PROPERTY_START_DATE_STRING = "startDate";
    public static final int TASK_PROPERTY_TASK_NAME_STATUS = 1004;
    public static final String TASK_PROPERTY_TASK_NAME_STRING = "taskName";
    public static final int TASK_PROPERTY_TASK_SCHEDULE_STATUS = 1005;
    public static final String TASK_PROPERTY_TASK_SCHEDULE_STRING = "taskSchedule";
    public static final int TASK_PROPERTY_TASK_INFO_STATUS = 1005;
    public static final String TASK_PROPERTY_TASK_INFO_STRING = "taskInfo";
    public static final int TASK_PROPERTY_SPACE_ID_STATUS = 1006;
    public static final String TASK_PROPERTY_SPACE_ID_STRING = "spaceId";

	private static ITaskBC mNetAccess = null;
	
	public static ITaskBC getNetAccess()
    {
        Log.i("TASKBC","getNetAccess");
        // The proxy is built on the first call only; later calls return the cached mNetAccess.
        if (mNetAccess == null)
        {
            AccessServerProxy proxy = new AccessServerProxy();
            mNetAccess = (ITaskBC) proxy.getProxyInstance(new TaskBC());
        }

        return mNetAccess;
    }
    
}
