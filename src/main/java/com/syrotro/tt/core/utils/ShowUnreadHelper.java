package com.syrotro.tt.core.utils;

import android.app.Notification;
import android.content.Context;

import com.syrotro.mup.shortcutbadger.ShortcutBadger;
import com.syrotro.mup.utils.SharedPreferencesUtils;

/**
 * Process-wide holder that keeps the unread count in shared preferences and mirrors it onto the
 * launcher icon badge.
 */
public class ShowUnreadHelper {
    private static final String SP_KEY_UNREAD_COUNT = "sp_unread_count";
    private static ShowUnreadHelper sInstance;
    private Context mContext;

    private ShowUnreadHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the first Context it is given for the life of the process; later calls ignore their
     * argument.
     */
    public static ShowUnreadHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ShowUnreadHelper(context);
        }
        return sInstance;
    }

    /**
     * The count is stored before the badge is updated, so getUnreadCount returns the new value
     * even if the badge call has no effect.
     */
    public void setUnreadCount(int count) {
        SharedPreferencesUtils.getSharedPreferencesUtils().put(SP_KEY_UNREAD_COUNT, count);
        sendBadgeNumber(count);
    }

    /**
     * Redraws the badge from the stored count, which defaults to 0 and so clears the badge when
     * nothing has been stored.
     */
    public void showUnreadCount() {
        sendBadgeNumber(getUnreadCount());
    }

    public void showUnreadCount(Notification notification) {
        sendBadgeNumber(notification, getUnreadCount());
    }

    public void setUnreadCount(Notification notification, int count) {
        SharedPreferencesUtils.getSharedPreferencesUtils().put(SP_KEY_UNREAD_COUNT, count);
        sendBadgeNumber(notification, count);
    }

    public int getUnreadCount() {
        return SharedPreferencesUtils.getSharedPreferencesUtils().getInt(SP_KEY_UNREAD_COUNT, 0);
    }

    /**
     * A count of 0 removes the badge instead of showing a zero.
     */
    private void sendBadgeNumber(int count) {
        if (count == 0) {
            ShortcutBadger.removeCount(mContext);
        } else {
            ShortcutBadger.applyCount(mContext, count);
        }
    }

    /**
     * Same rule as the version without a notification; the notification is handed to the badger
     * only when the count is not zero.
     */
    private void sendBadgeNumber(Notification notification, int count) {
        if (count == 0) {
            ShortcutBadger.removeCount(mContext);
        } else {
            ShortcutBadger.applyCount(mContext, notification, count);
        }
    }

}
