/*
 * Static facade over the ShortcutBadger library's launcher badge calls; the private constructor
 * prevents instances.
 */
package com.syrotro.mup.shortcutbadger;

import android.app.Notification;
import android.content.Context;

/**
 * 桌面图标未读数角标，由me.leolin的ShortcutBadger完成
 */
public final class ShortcutBadger {

    private ShortcutBadger() {
    }

    /**
     * 设置角标数字
     */
    public static boolean applyCount(Context context, int badgeCount) {
        // Returns the library's result, false when the launcher could not be badged.
        return me.leolin.shortcutbadger.ShortcutBadger.applyCount(context, badgeCount);
    }

    /**
     * 随通知设置角标数字（小米等通过通知显示角标的桌面）
     */
    public static void applyCount(Context context, Notification notification, int badgeCount) {
        me.leolin.shortcutbadger.ShortcutBadger.applyNotification(context, notification, badgeCount);
    }

    /**
     * 清除角标
     */
    public static boolean removeCount(Context context) {
        // Returns whether the library could clear the badge.
        return me.leolin.shortcutbadger.ShortcutBadger.removeCount(context);
    }
}
