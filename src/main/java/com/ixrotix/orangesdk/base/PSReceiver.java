/*
 * Turns a broadcast of notification fields into a status-bar notification. onReceive filters by
 * action, reads the extras and fills in fallbacks, then calls the static onNotify. onNotify
 * resolves the icon and the activity by name and posts the notification; a missing piece ends the
 * call without posting.
 */
package com.ixrotix.orangesdk.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class PSReceiver extends BroadcastReceiver {
	/**
	 * Matched as a suffix, so actions with any prefix are accepted.
	 */
	public static String LOCAL_NOTIFY = ".PS_NOTIFY";
	private static final String TAG = PSReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "received: " + intent.getAction());
		if (intent.getAction() == null) {
			return;
		}
		
		if (intent.getAction().endsWith(LOCAL_NOTIFY)) {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}
			// Defaults to 0; notify reuses the id, so a later broadcast with the same id replaces
			// the shown notification.
			int id = bundle.getInt("id", 0);
			
			String ticker = bundle.getString("ticker");
			String title = bundle.getString("title");
			String text = bundle.getString("text");
			
			String iconName = bundle.getString("iconName");
			String activityName = bundle.getString("activityName");
			String appName = bundle.getString("appName");
			// An empty or missing ticker or title falls back to appName; text only has to be
			// non-null.
			if(ticker == null || ticker.length() == 0) {
				ticker = appName;
			}
			if(title == null || title.length() == 0) {
				title = appName;
			}
			if(text == null) {
				text = "";
			}
			
			PSReceiver.onNotify(context, id, ticker, title, text, iconName, activityName);
		}
	}
	
	public static void onNotify(Context context, int id, String ticker, String title, String text, String iconName, String activityName)
	{
		if(context == null) {
			return;
		}
		// A result of 0 means no drawable has that name, and then nothing is posted.
		int iconId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
		if(iconId == 0) {
			return;
		}
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if(nm == null) {
			return;
		}
		
		try {
			Intent intent = new Intent(context, Class.forName(activityName));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			// Every call shares request code 0, so FLAG_UPDATE_CURRENT reuses one PendingIntent;
			// an unknown activityName throws from Class.forName into the catch.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			if(pendingIntent == null) {
				return;
			}
			Notification localNotification = new NotificationCompat.Builder(context)
				.setSmallIcon(iconId)
				.setContentTitle(title)
				.setContentText(text)
				.setTicker(ticker)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND)
				.setContentIntent(pendingIntent)
		.build();
			if(localNotification == null)
			{
				return;
			}
			nm.notify(id, localNotification);
		} catch(Exception e) {
			Log.e(TAG, "onNotify error!", e);
		}
	}

}
