/*
 * Builds the reminder from the broadcast's "title" and "text" extras and posts it. On API 26 and
 * up it first registers the channel, which the builder needs. A tap on the reminder opens
 * AndroidLauncher and dismisses it. Because every post uses the one fixed id, a newer reminder
 * replaces the one still showing.
 */
package com.dalvoto.superpou.gamespou;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the reminder that AndroidLauncher.setNotification schedules, under the id that
 * cancelNotification cancels.
 */
public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * One id for every post, so cancelling by it removes whichever reminder is showing.
	 */
	static final int ID = 532412;
	static final String CHANNEL = "moy";

	@Override
	public void onReceive (Context context, Intent intent) {
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// The channel is created again on each broadcast; re-creating an existing id leaves
			// the channel in place.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Moy", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, AndroidLauncher.class),
				PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(intent.getStringExtra("title"))
				.setContentText(intent.getStringExtra("text"))
				.setContentIntent(open)
				.setAutoCancel(true);
		manager.notify(ID, builder.build());
	}
}
