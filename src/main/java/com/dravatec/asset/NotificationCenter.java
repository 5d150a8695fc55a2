package com.dravatec.asset;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

//
//The purpose of this class is to handle notifcation system 
//be easy and using the central dynamic way without 
//repeatition and channing the code in each place 
//this class should be initialized once and will get hold of 
//any operation that will be done to the notification system  
//
public class NotificationCenter {
	private Context context;
	private NotificationManager mgr;
	public static final int ID_NEW_CATEGORY_UPDATE_AVAILABLE = -1;
	public static final int ID_NEW_CATEGORY_UPDATES_ADDED = -2;

	/**
	 * Single shared instance. Until initialize runs with a non-null context, notify does nothing
	 * and cancelNotification's failure is swallowed.
	 */
	private static NotificationCenter notifCenter = null;

	/**
	 * Clears the instance so that a later initialize can create a new one with a different
	 * context.
	 */
	public static void finilizeNotificationCenter() {
		if (notifCenter != null) {
			notifCenter.mgr = null;
			notifCenter.context = null;
		}
		notifCenter = null;
	}

	private NotificationCenter(Context con) {
		this.context = con;
		this.mgr = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Calls are ignored while an instance exists, so a new context takes effect only after
	 * finilizeNotificationCenter.
	 */
	public static synchronized void initialize(Context c) {
		if (notifCenter == null && c != null)
			notifCenter = new NotificationCenter(c);
	}

	/*
	 * Shows a notification through the initialized notification center; does
	 * nothing if it has not been initialized.
	 */
	public static void notify(int id, int smallIconResID, Bitmap bigIcon,
			String title, String content, String ticker, Intent i, int flags,
			boolean sound, Uri customSound) {
		if (notifCenter != null)
			notifCenter.notifyOperation(id, smallIconResID, bigIcon, title,
					content, ticker, i, flags, sound, customSound);
	}

	public static Uri getRawSoundUri(Context context, String rawFileName) {
		return Uri.parse("android.resource://" + context.getPackageName()
				+ "/raw/" + rawFileName);
	}

	/*
	 * Removes the notification with the given ID.
	 */
	public static void cancelNotification(int id) {
		try {
			notifCenter.mgr.cancel(id);
		} catch (Exception e) {
		}
	}

	public void notifyOperation(int id, int iconResID, Bitmap bigIcon,
			String title, String content, String tickerText, Intent i,
			int flags, boolean sound, Uri customSound) {
		PendingIntent pi = null;
		// The notification id doubles as the request code, so each id keeps its own PendingIntent,
		// and FLAG_UPDATE_CURRENT refreshes its extras. A null intent leaves the notification with
		// no tap action.
		if (i != null)
			pi = PendingIntent.getActivity(context, id, i,
					PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context).setWhen(System.currentTimeMillis())
				.setContentText(content).setContentTitle(title)
				.setSmallIcon(iconResID).setContentIntent(pi);
		
		if(tickerText != null && tickerText.length() > 0)
			builder.setTicker(tickerText);

		if (bigIcon != null)
			builder.setLargeIcon(bigIcon);
		else
			builder.setLargeIcon(BitmapFactory.decodeResource(
					context.getResources(), iconResID));

		// Lights and vibration always use the defaults. Sound is the default only when sound is
		// true and customSound is null; it is the custom URI when one is given, and there is no
		// sound when sound is false.
		if (sound)
			if (customSound == null)
				builder.setDefaults(Notification.DEFAULT_SOUND
						| Notification.DEFAULT_LIGHTS
						| Notification.DEFAULT_VIBRATE);
			else {
				builder.setDefaults(Notification.DEFAULT_LIGHTS
						| Notification.DEFAULT_VIBRATE);
				builder.setSound(customSound);
			}
		else
			builder.setDefaults(Notification.DEFAULT_LIGHTS
					| Notification.DEFAULT_VIBRATE);
		Notification notification = builder.build();
		// Caller flags are OR-ed onto the builder's flags rather than replacing them.
		notification.flags |= flags;
		mgr.notify(id, notification);
	}

}
