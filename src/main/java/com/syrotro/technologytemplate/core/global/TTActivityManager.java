/*
 * Tracks open activities in a static stack: TTCoreBaseActivity pushes each one in onCreate and
 * pops it in onDestroy, so the top is the newest live activity. It can look up an activity by its
 * exact class or finish all of them. Exiting the app finishes everything, broadcasts an app-finish
 * action, kills the package's background processes and ends the process. It also holds the single
 * Intent for the lock-pattern screen, which base activities start on resume.
 */
package com.syrotro.technologytemplate.core.global;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.Stack;

/**
 * Activity的集合管理类
 *
 */
public final class TTActivityManager {

    /**
     * Created lazily on the first push, so getCurrentActivity and getActivityByClass return null
     * before any activity has been pushed.
     */
    private static Stack<Activity> sActivityStack;
    private static TTActivityManager sInstance;
    private Intent mVerifyLockPatternIntent;
    
    private TTActivityManager() {
    }

    public static TTActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new TTActivityManager();
        }
        return sInstance;
    }

    /**
     * 获取当前（栈顶）Activity
     */
    public Activity getCurrentActivity() {
        return sActivityStack != null && sActivityStack.size() > 0 ? sActivityStack.lastElement() : null;
    }

    public Activity getActivityByClass(Class<? extends Activity> activityClass) {
        Activity activity = null;
        if (sActivityStack != null) {
            for (int i = 0; i < sActivityStack.size(); i++) {
                Activity temp = sActivityStack.get(i);
                // The classes are compared exactly, so an instance of a subclass does not match
                // its parent class, and the oldest match is returned.
                if (temp.getClass() == activityClass) {
                    activity = temp;
                    break;
                }
            }
        }
        return activity;
    }

    /**
     * 添加Activity到堆栈
     */
    public void pushActivity(Activity activity) {
        if (sActivityStack == null) {
            sActivityStack = new Stack<>();
        }
        sActivityStack.add(activity);
    }

    /**
     * 从堆栈移除指定的Activity
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            sActivityStack.remove(activity);
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (sActivityStack != null && sActivityStack.size() > 0) {
            // The index loop relies on finish() not running onDestroy synchronously, so the stack
            // does not shrink during the loop. After clear(), the later popActivity calls from
            // onDestroy find nothing to remove.
            for (int i = 0; i < sActivityStack.size(); i++) {
                Activity activity = sActivityStack.get(i);
                if (activity != null) {
                    activity.finish();
                }
            }
            sActivityStack.clear();
        }
    }

    /**
     * 退出应用程序
     */
    public void exitApp(Context context) {
        // An exception skips the remaining steps and is only printed, so the exit can stop
        // partway.
        try {
            finishAllActivity();
            sendAppFinishBroadcastReceiver(context);
            // 从系统的任务栈中清除该应用程序
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(context.getPackageName());
            // Ends the process, so nothing after this line runs on success.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * 应用程序退出，发送应用程序退出广播
     */
    private void sendAppFinishBroadcastReceiver(Context context) {
        // Receivers must register for this exact action string to be told the app is exiting.
        Intent appFinishIntent = new Intent("syrotro_android_app_finish");
        context.sendBroadcast(appFinishIntent);
    }
    
    /**
     * TTCoreBaseActivity.onResume reads this Intent, and while it is null no lock screen is
     * started.
     */
    public void setVerifyLockPatternIntent(Intent activityIntent) {
        mVerifyLockPatternIntent = activityIntent;
    }
    
    public Intent getVerifyLockPatternIntent() {
        return mVerifyLockPatternIntent;
    }
    
}
