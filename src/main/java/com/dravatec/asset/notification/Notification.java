package com.dravatec.asset.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Notification implements Serializable {


	public String title;
	public String description;
	public boolean closeable;
	public int expirationHours ;
	public byte[] icon;
	public long notificationTimeMillis;

	public int id;
	/**
	 * Specific action to run if user press the notification
	 */
	public String intent;

	public boolean notify;

    public static final String NOTIFY_IN_ALL_OF_APPS = "*";
	public ArrayList<String> notify_in_apps ;
	public ArrayList<String> dont_notify_in_apps;


	/**
	 * This constructor will specify the current time and date as notification time
	 */
	public Notification() {
		notify_in_apps = new ArrayList<String>();
		dont_notify_in_apps = new ArrayList<String>();
		notificationTimeMillis = System.currentTimeMillis();
	}

	public boolean isExpired() {
		if ((notificationTimeMillis + expirationHours * 3600 * 1000L) < System
				.currentTimeMillis())
			return true;

		return false;
	}

	private boolean isIntendedForMyInstalledApps(Context c) {
		
		try {
			if (notify_in_apps.contains(NOTIFY_IN_ALL_OF_APPS))
				return true;
			List<PackageInfo> packages = c.getPackageManager()
                    .getInstalledPackages(PackageManager.GET_SIGNATURES );
    
            for (PackageInfo p : packages) {
                if (notify_in_apps.contains(p.packageName)) {
                	return true;
                }
                
            }
			
		} catch (Exception e) {
			return false;
		}
			
		
		
		return false;
	}




	private boolean iDontNotHaveTheseAppsInstalled(Context c) {

		try {
			List<PackageInfo> packages = c
					.getPackageManager()
					.getInstalledPackages(
							PackageManager.GET_SIGNATURES);

			for (PackageInfo p : packages) {
				if (dont_notify_in_apps.contains(p.packageName)) {
					return false;
				}

			}

		} catch (Exception e) {
			return true;
		}

		return true;
	}


	public boolean notify(Context c,int icon)
	{
		if (isExpired()) {
			return false;
		}
		if (isIntendedForMyInstalledApps(c) && iDontNotHaveTheseAppsInstalled(c))
		{

			Intent in;
			try {
				in = Intent.parseUri(this.intent, 0);
			} catch (Exception e) {
				return false;
			}
			
			if (notify) {
				Bitmap b = null;
				try {
					b = BitmapFactory.decodeByteArray(this.icon, 0,
							this.icon.length);
				} catch (Exception e) {}

				notify(c,
						this.id,
                        icon,
						b,
						this.title,
						this.description,
						this.title,
						in,
						android.app.Notification.FLAG_AUTO_CANCEL
								| ((this.closeable) ? 0
										: android.app.Notification.FLAG_ONGOING_EVENT),
						true, null);
			} else {
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				c.startActivity(in);
			}
			return true;

		}
		return false;
	}


    private void notify(Context context,int id, int iconResID, Bitmap bigIcon, String title,
                        String content, String tickerText, Intent contentIntent,
                        int flags, boolean sound, Uri customSound) {
        PendingIntent contentPendingIntent = null;
        if (contentIntent != null) {
            contentPendingIntent = PendingIntent.getActivity(context,
                    id, contentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setWhen(System.currentTimeMillis()).setContentText(content)
                .setContentTitle(title).setSmallIcon(iconResID)
                .setContentIntent(contentPendingIntent);

        if (tickerText != null && tickerText.length() > 0)
            builder.setTicker(tickerText);

        if (bigIcon != null)
            builder.setLargeIcon(bigIcon);
        else
            builder.setLargeIcon(BitmapFactory.decodeResource(
                    context.getResources(), iconResID));

        if (sound) {
            if (customSound == null)
                builder.setDefaults(android.app.Notification.DEFAULT_LIGHTS
                        | android.app.Notification.DEFAULT_SOUND
                        | android.app.Notification.DEFAULT_VIBRATE);
            else {
                builder.setDefaults(android.app.Notification.DEFAULT_LIGHTS
                        | android.app.Notification.DEFAULT_VIBRATE);
                builder.setSound(customSound);
            }
        } else
            builder.setDefaults(android.app.Notification.DEFAULT_LIGHTS
                    | android.app.Notification.DEFAULT_VIBRATE);

        android.app.Notification notification = builder.build();
        notification.flags = notification.flags | flags;
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(id, notification);
    }

	public static void writeToFile(Notification n, File f) throws Exception {
		
		if (!f.exists())
			f.createNewFile();
		ObjectOutputStream objectOut = new ObjectOutputStream(
				new FileOutputStream(f));
		try {
			objectOut.writeObject(n);
		} finally {
			objectOut.close();
		}
	}

	public static Notification readNotificationObject(File f) throws Exception {
		ObjectInputStream objectIn = new ObjectInputStream(
				new FileInputStream(f));
		Notification n;
		try {
			n = (Notification) objectIn.readObject();
		} finally {
			objectIn.close();
		}

		return n;
	}

	@Override
	public String toString() {
		String output = "";
		output = output + "[Title : " + this.title + "]\n";
		output += "[Discription : " + this.description + "]\n";
		return output;
	}
}
