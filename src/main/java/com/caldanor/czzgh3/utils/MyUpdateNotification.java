/*
 * Shows one download-progress notification with a custom layout and updates it in place. One
 * lazily created instance holds the NotificationManager and the current Notification.
 * showNotification must run first, because updateProgress shows nothing while notification is
 * null, and clearNotification removes the notification.
 */
package com.caldanor.czzgh3.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.caldanor.czzgh3.R;
import com.caldanor.czzgh3.bean.UpdateItem;

public class MyUpdateNotification {

	private static MyUpdateNotification instance;
	private NotificationManager notificationManager;
	private Notification notification;
	/**
	 * Every method posts or cancels under this same id, so each notify replaces the earlier one.
	 */
	private int notificationId = 1000;
	private MyUpdateNotification(Context context) {
		// Only the context from the first getInstance call is used; later contexts are ignored.
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static MyUpdateNotification getInstance(Context context) {
		if (instance == null) {
			instance = new MyUpdateNotification(context);
		}
		return instance;
	}

	// 显示消息
	public void showNotification(Context context, UpdateItem item) {

		notification = new Notification(android.R.drawable.stat_sys_download,
				"正在下载", System.currentTimeMillis());
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification);
		notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
		notification.contentView.setImageViewResource(R.id.img,
				R.drawable.ic_launcher);
		notification.contentView.setTextViewText(R.id.down_tv,
				"正在下载");
		// FLAG_NO_CLEAR stops the user from swiping the notification away, so clearNotification is
		// how it is removed.
		notification.flags = Notification.FLAG_NO_CLEAR;

		// 自定义通知内容
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(), 0);
		notification.contentIntent = contentIntent;
		// 显示在通知栏上
		notificationManager.notify(notificationId, notification);
	}

	private int preProgress = 0;

	// 更新进度
	public void updateProgress(int newProgress) {
		// Skips values that are not above the last accepted one: from 40, a call with 40 returns
		// while 41 updates the bar and shows "41%". preProgress moves even when no notification
		// exists.
		if(newProgress-preProgress<1 ){//进度增加不足1%时不刷新
			return;
		}
		preProgress = newProgress;
		if (notification != null) {
			notification.contentView.setProgressBar(R.id.pb, 100, newProgress,
					false);
			notification.contentView.setImageViewResource(R.id.img,
					R.drawable.ic_launcher);
			notification.contentView.setTextViewText(R.id.progress_tv,
					newProgress + "%");
			notificationManager.notify(notificationId, notification);
		}
	}

	// 清除消息
	public void clearNotification() {
		if (notificationManager != null) {
			notificationManager.cancel(notificationId);
		}
	}

}
