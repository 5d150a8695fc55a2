/*
 * Runs a self-rescheduling check cycle. Each broadcast takes a CPU wake lock and uses the pending
 * alarm and the stored check time to decide whether a check is due. If it is not due, it re-arms
 * the alarm for the time left; if it is, it hands off to NotificationUtility on a background
 * thread. The outcome callback picks the next interval from the status code and re-arms the alarm.
 * The wake lock taken on receipt is released on every path: re-arm, skip, check already running,
 * or after the callback.
 */
package com.dravatec.asset.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

public class NotificationChecker extends BroadcastReceiver implements Runnable , NotificationUtility.NotificationStatusListener {

    /**
     * Set in onReceive and read by run and by the callback; it is nulled once the callback has
     * released the wake lock.
     */
    private Context c;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.c = context;
        Thread.setDefaultUncaughtExceptionHandler(new NotificationStarter.ExceptionHandler(c, true));
        WakeLockHelper.acquireCpuWakeLock(c);
        NotificationService.writeToLog("Notification Checker Broadcast !");
        boolean isAlarmSet = isAlarmSet(c);
        // A check goes ahead when no checker alarm is pending (first start, or after cancelAlarm)
        // or when the broadcast came from that alarm, whose intent carries checker=true.
        if(!isAlarmSet || intent.getBooleanExtra("checker",false)) {
            NotificationService.writeToLog("is Alarm Set = "+isAlarmSet+"\nis Checker = "+intent.getBooleanExtra("checker",false));
            long checkTimeMillis = NotificationUtility.getCheckTimeMillis(context);
            // A stored time more than 10 seconds ahead means the check is not due yet, so a stored
            // now+3h re-arms for the 3h left. A stored 0 means nothing is scheduled and always
            // falls through to a check.
            if(checkTimeMillis > System.currentTimeMillis() + 10*1000)
            {
                NotificationService.writeToLog("Was Going To Check Sooner Than "+new Date(checkTimeMillis).toString() );
                setAlarm(c,checkTimeMillis-System.currentTimeMillis());
                WakeLockHelper.releaseCpuLock(context);
            }
            else
                checkForNotifications();
        }
        else {
            NotificationService.writeToLog("Niether Alarm Was Set , Nor It Was Checker !");
            WakeLockHelper.releaseCpuLock(c);
        }
    }

    public static void setAlarm(Context c , long timeMillisOffset)
    {
        // Cancelling first also writes 0 as the stored time; the real time is written after
        // scheduling, so the stored value ends up matching this alarm.
        cancelAlarm(c);
        long time = System.currentTimeMillis() + timeMillisOffset;
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(c, NotificationChecker.class);
        alarmIntent.putExtra("checker", true);
        // Request code 0 and this component give the PendingIntent identity that isAlarmSet and
        // cancelAlarm look up, because extras are not part of that match. FLAG_ONE_SHOT lets it
        // fire once.
        PendingIntent pi = PendingIntent.getBroadcast(c, 0, alarmIntent,
                PendingIntent.FLAG_ONE_SHOT);
        // RTC_WAKEUP wakes the device at this absolute wall-clock time.
        am.set(AlarmManager.RTC_WAKEUP, time , pi);
        NotificationUtility.writeCheckTimeMillisToJSON(time,c);
        NotificationService.writeToLog("Alarm Set To "+new Date(time).toString());
    }

    public static boolean isAlarmSet(Context c)
    {
        boolean alarmSet  = false;
        Intent checkerIntent = new Intent(c, NotificationChecker.class);
        // FLAG_NO_CREATE returns null instead of creating one, so null means no matching broadcast
        // PendingIntent exists.
        PendingIntent pi = PendingIntent.getBroadcast(c, 0,
            checkerIntent, PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            String target = pi.getTargetPackage();
            // A match whose target is another package is cancelled and counted as not set.
            if(target.equalsIgnoreCase(c.getPackageName()))
                alarmSet = true;
            else pi.cancel();
        }
        return alarmSet;
    }

    public static void cancelAlarm(Context c)
    {
        try {
            AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(c, NotificationChecker.class);
            // Flags 0 returns the existing PendingIntent or creates one, so the cancel works
            // whether or not an alarm exists; any failure is ignored.
            PendingIntent pi = PendingIntent.getBroadcast(c, 0, i, 0);
            am.cancel(pi);
            pi.cancel();
            NotificationUtility.writeCheckTimeMillisToJSON(0,c);
            NotificationService.writeToLog("Alarm Canceled...");
        }catch (Exception e){}
    }

    @Override
    public void notifingProcessDone(int totalRecieved, int totalNotified, int statusCode) {

        NotificationService.writeToLog("Check Done" +" With "+ statusCode + " Status Code . total:"+totalRecieved +"  ,  Total Notified:" + totalNotified);
        // Next interval is 5 h (5*60*60*1000 = 18,000,000 ms) after an error, 24 h after success
        // and 12 h when the server had nothing; any other code re-arms nothing.
        if(statusCode == NotificationUtility.STATUS_CODE_EXCEPTION_THROWN)
            setAlarm(c,  5*60*60*1000);
        else if (statusCode == NotificationUtility.STATUS_CODE_SUCCUSSFULLY_DONE)
            setAlarm(c, 24*60*60*1000);
        else if (statusCode == NotificationUtility.STATUS_CODE_NO_NEW_NOTIFICATION_AVAILABLE)
            setAlarm(c, 12*60*60*1000);

        WakeLockHelper.releaseCpuLock(c);
        c = null;
    }

    public void checkForNotifications()
    {
        NotificationService.writeToLog("Starting Check Progress ....");
        // When a check is already running this broadcast ends without re-arming; the running
        // check's callback schedules the next one.
        if(NotificationUtility.isNotificationCheckInProgress()) {
            NotificationService.writeToLog("Notification Check in Progress...");
            WakeLockHelper.releaseCpuLock(c);
        }
        else
            (new Thread(NotificationChecker.this)).start();
    }

    @Override
    public void run() {
        NotificationUtility.checkForNotifications(NotificationChecker.this  , c );
    }
}
