/*
 * Posts and cancels Android notifications through the system NotificationManager from a single
 * shared instance, recording every id it posts. getInstance must be called with a Context before
 * anything else, because it is the only place the manager is set. Both sendNotification overloads
 * record the id and then notify, and cancelAllNotifactions cancels every recorded id. The detailed
 * overload builds a big-text notification whose tap sends a broadcast.
 */
package com.syrotro.mup.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NotificationUtils {
	private NotificationManager mNotificationManager;
	/**
	 * 把提交过的通知缓存起来，通知管理类只负责发送与撤销
	 */
	private Map<Integer, Integer> mNotificationIdMap;

	private static NotificationUtils sInstance;

	private NotificationUtils() {
		mNotificationIdMap = new HashMap<Integer, Integer>();
	};

	/**
	 * Lazy creation without synchronization; the context is only used on the first call, and its
	 * application context is taken so no Activity is held by the singleton.
	 */
	public static NotificationUtils getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new NotificationUtils();
			sInstance.mNotificationManager = (NotificationManager) context.getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return sInstance;
	}

	public void cancelNotification(int notificationId) {
		// Ids of zero or below are ignored here, although sendNotification posts them.
		if (notificationId > 0) {
			mNotificationManager.cancel(notificationId);
		}
	}

	public void cancelAllNotifactions() {
		Iterator<Map.Entry<Integer, Integer>> iterator = mNotificationIdMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, Integer> entry = iterator.next();
			mNotificationManager.cancel(entry.getKey());
		}
	}

	private void cacheNotificationId(int notificationId) {
		mNotificationIdMap.put(notificationId, notificationId);
	}

	/**
	 * 
	 * @param context
	 * @param notificationClickedTargetClass
	 *            ：点击Notification后跳转的类，两种方式：直接传入Class值，如clazz；传入Intent_action，
	 *            如"com.syrotro.mup.xxxx"
	 * @param content
	 *            ：通知打开后的内容
	 * @param smallIconResId
	 *            ：小图标
	 * @param largeIconResId
	 *            ：大图标
	 * @param notificationClickedTargetIntentParams
	 *            ：点击Notification后放入Intent的参数
	 * @param title
	 *            ：标题
	 * @param notificationId
	 *            ：Notification_id
	 * @param isOpenSound
	 *            ：是否开启声音提示
	 * @param isOpenVibrate
	 *            ：是否开启震动提示
	 * @param customView
	 *            ：自定义View
	 * @param isImportant
	 *            ：是否重点信息
	 * @return
	 */
	public Notification sendNotification(Context context, Object notificationClickedTargetClass, String content,
			int smallIconResId, int largeIconResId, Bundle notificationClickedTargetIntentParams, String title,
			int notificationId, boolean isOpenSound, boolean isOpenVibrate, RemoteViews customView,
			boolean isImportant) {
		cacheNotificationId(notificationId);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentTitle(title).setContentText(content)
				.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(content))
				.setWhen(System.currentTimeMillis()).setSmallIcon(smallIconResId)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconResId)).setAutoCancel(true);

		Intent notificationClickedTargetIntent = null;
		// A String is used as an intent action and a Class as an explicit component; any other
		// type, including null, leaves the intent null.
		if (notificationClickedTargetClass instanceof String) {
			notificationClickedTargetIntent = new Intent((String) notificationClickedTargetClass);
		} else if (notificationClickedTargetClass instanceof Class) {
			notificationClickedTargetIntent = new Intent(context, (Class<?>) notificationClickedTargetClass);
		}
		if (notificationClickedTargetIntentParams != null) {
			notificationClickedTargetIntent.putExtras(notificationClickedTargetIntentParams);
		}
		// The tap sends a broadcast. Using notificationId as the request code gives each id its
		// own PendingIntent, and FLAG_UPDATE_CURRENT replaces the extras of an earlier one with
		// the same id.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId,
				notificationClickedTargetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pendingIntent);

		// Lights are on in every case; sound and vibration are added per flag, with both flags
		// selecting DEFAULT_ALL.
		if (isOpenSound && isOpenVibrate) {
			// uses phone default to remind user
			mBuilder.setDefaults(Notification.DEFAULT_ALL);
		} else {

			if (isOpenSound) {
				mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
			} else if (isOpenVibrate) {
				mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
			} else {
				mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
			}
		}

		if (customView != null) {
			// A custom RemoteViews replaces the standard title and text layout.
			mBuilder.setContent(customView);
		}

		// Priority is never below HIGH, so every notification posted by this overload is at least
		// high priority.
		mBuilder.setPriority(isImportant ? Notification.PRIORITY_MAX : Notification.PRIORITY_HIGH);

		Notification notification = mBuilder.build();

		mNotificationManager.notify(notificationId, notification);
		return notification;

	}

	/**
	 * Posts a caller-built notification, still recording the id so cancelAllNotifactions covers
	 * it.
	 */
	public Notification sendNotification(int notificationId, NotificationCompat.Builder builder) {
		cacheNotificationId(notificationId);

		Notification notification = builder.build();
		mNotificationManager.notify(notificationId, notification);
		return notification;
	}
}
