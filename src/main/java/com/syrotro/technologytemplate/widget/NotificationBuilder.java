/*
 * Wraps NotificationCompat.Builder and NotificationManager so that a notification can be
 * configured by chained calls, then posted or cancelled by id. The static builder overloads all
 * funnel into the eight-argument one, which creates an instance and applies DEFAULT_ALL and the
 * current time. Each overload then adjusts its own defaults, content or intent. Setters change the
 * shared builder and return this, and each notify call builds a new Notification from the
 * builder's current state.
 */
package com.syrotro.technologytemplate.widget;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

public class NotificationBuilder {
	private Context mContext;
	private NotificationCompat.Builder mBuilder;
	private NotificationManager mNotificationManager;
	
	/**
	 * Private, so instances come only from the static builder methods.
	 */
	private NotificationBuilder(Context context) {
		mContext = context;
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(context);
	}

	/** 设置通知的声音和振动 */
	public static NotificationBuilder builder(Context context,
											  String ticker, 
											  String title, 
											  String contentText,
											  int smallIcon) {

        // The tap action is an empty intent wrapped in a one-shot activity PendingIntent with
        // request code 1. The notification auto-cancels and is not ongoing.
        Intent nfIntent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(
				context, 1,
                nfIntent, PendingIntent.FLAG_ONE_SHOT);
		return builder(context, ticker, title, contentText, true, false,
				smallIcon, pendingIntent);
	}

	/** 设置通知的呼吸灯 */
	public static NotificationBuilder builder(Context context,
											  String ticker, 
											  String title, 
											  int smallIcon) {
		// This overload produces an ongoing, non-auto-cancel notification with empty content text
		// and no tap intent. DEFAULT_ALL is then replaced by lights only, which drops the sound
		// and vibration defaults.
		NotificationBuilder notificationBuilder = builder(context, ticker,
				title, "", false, true, smallIcon, null);
		notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
		return notificationBuilder;
	}

	/** 设置通知的声音和振动 */
	public static NotificationBuilder builder(Context context,
											  String ticker,
											  RemoteViews remoteViews, 
											  int smallIcon) {
		// The ticker argument becomes the content text, while the title and ticker are empty. The
		// custom RemoteViews layout replaces the standard content.
		NotificationBuilder notificationBuilder = builder(context, "", "",
				ticker, false, true, smallIcon, null);
		notificationBuilder.setContent(remoteViews);
		return notificationBuilder;
	}

	/** 设置通知的声音和振动 */
	public static NotificationBuilder builder(Context context,
			String ticker, String title, String contentText, 
			boolean isAutoCancel,
			boolean isOngoing, 
			int smallIcon, 
			PendingIntent pendingIntent) {
		NotificationBuilder notificationBuilder = new NotificationBuilder(
				context);
		// DEFAULT_ALL turns on the default sound, vibration and lights unless a later setDefaults
		// call replaces it.
		notificationBuilder.mBuilder.setContentTitle(title)
				.setContentText(contentText).setContentIntent(pendingIntent)
				.setTicker(ticker).setWhen(System.currentTimeMillis())
				.setAutoCancel(isAutoCancel).setOngoing(isOngoing)
				.setDefaults(Notification.DEFAULT_ALL).setSmallIcon(smallIcon);

        // A value above 15 means API 16 or later.
        if (android.os.Build.VERSION.SDK_INT > 15)
		    notificationBuilder.mBuilder.setPriority(Notification.PRIORITY_DEFAULT);

		return notificationBuilder;
	}

	public NotificationCompat.Builder getBuilder() {
		return mBuilder;
	}

	public void notify(int notifyId) {
		// The builder is rebuilt on every call, so changes made after one notify show up in the
		// next one.
		notify(notifyId, mBuilder.build());
	}

	@TargetApi(16)
	public void notify(int notifyId, RemoteViews bigContentView) {
		// The big content view is attached to the built Notification rather than the builder, so
		// it applies only to this posting.
		Notification notification = mBuilder.build();
		 //加入这一行，Android 4.1+才能使用  
		notification.bigContentView = bigContentView;
		notify(notifyId, notification);
	}

	public void notify(int notifyId, Notification notification) {
		// Posting again with the same id replaces the notification already shown under that id.
		mNotificationManager.notify(notifyId, notification);
	}

	public void cancel(int notifyId) {
		mNotificationManager.cancel(notifyId);
	}

	public NotificationBuilder setNumber(int number) {
		mBuilder.setNumber(number);
		return this;
	}

	public NotificationBuilder setOngoing(boolean ongoing) {
		mBuilder.setOngoing(ongoing);
		return this;
	}

	public NotificationBuilder setAutoCancel(boolean autoCancel) {
		mBuilder.setAutoCancel(autoCancel);
		return this;
	}

	@TargetApi(16)
	public NotificationBuilder setPriority(int pi) {
		// On API levels below 16 the priority is silently ignored.
		if (android.os.Build.VERSION.SDK_INT >= 16)
			mBuilder.setPriority(pi);
		return this;
	}

	@TargetApi(14)
	public NotificationBuilder setProgress(int max, int progress,
			boolean indeterminate) {
		// Below API 14 the progress call is skipped and the builder is unchanged.
		if (android.os.Build.VERSION.SDK_INT >= 14)
			mBuilder.setProgress(max, progress, indeterminate);
		return this;
	}
	
	public NotificationBuilder setContent(RemoteViews remoteViews){
		mBuilder.setContent(remoteViews);
		return this;
	}
	
	public NotificationBuilder setDefaults(int defaults){
		mBuilder.setDefaults(defaults);
		return this;
	}
	
	public NotificationBuilder setStyle(NotificationCompat.Style style){
		mBuilder.setStyle(style);
		return this;
	}
	
	public NotificationBuilder setContentIntentForActivity(int requestCode, Intent intent, int flags){
		// The content intent fires when the notification is tapped. The PendingIntent flags decide
		// how an existing PendingIntent with the same request code and intent is reused.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, requestCode, intent, flags);
		mBuilder.setContentIntent(pendingIntent);
		return this;
	}
	
	public NotificationBuilder setContentIntentForBroadcast(int requestCode, Intent intent, int flags){
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestCode, intent, flags);
		mBuilder.setContentIntent(pendingIntent);
		return this;
	}
	
	public NotificationBuilder setContentIntentForService(int requestCode, Intent intent, int flags){
		PendingIntent pendingIntent = PendingIntent.getService(mContext, requestCode, intent, flags);
		mBuilder.setContentIntent(pendingIntent);
		return this;
	}
	
	public NotificationBuilder setDeleteIntentForActivity(int requestCode, Intent intent, int flags){
		// Delete intents fire when the user dismisses or clears the notification, not when it is
		// tapped.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, requestCode, intent, flags);
		mBuilder.setDeleteIntent(pendingIntent);
		return this;
	}
	
	public NotificationBuilder setDeleteIntentForBroadcast(int requestCode, Intent intent, int flags){
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestCode, intent, flags);
		mBuilder.setDeleteIntent(pendingIntent);
		return this;
	}
	
	public NotificationBuilder setDeleteIntentForService(int requestCode, Intent intent, int flags){
		PendingIntent pendingIntent = PendingIntent.getService(mContext, requestCode, intent, flags);
		mBuilder.setDeleteIntent(pendingIntent);
		return this;
	}
	
}
