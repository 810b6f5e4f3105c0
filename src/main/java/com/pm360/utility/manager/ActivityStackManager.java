/*
 * Keeps a static list of open activities: addActivity prunes finishing ones and adds without
 * duplicates, removeActivity drops one, and finishAll finishes every unfinished activity and then
 * empties the list.
 */
package com.pm360.utility.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 已打开的Activity列表，用于一次关闭全部
 */
public class ActivityStackManager {

    private static final List<Activity> sActivities = new ArrayList<Activity>();

    /**
     * 加入列表，同时清掉已结束的
     */
    public static void addActivity(Activity activity) {
        // Uses the iterator's remove so entries can be dropped while looping without a
        // ConcurrentModificationException.
        Iterator<Activity> it = sActivities.iterator();
        while (it.hasNext()) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        if (!sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : sActivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop rather than during it, since the for-each iterator would fail on
        // removal.
        sActivities.clear();
    }
}
