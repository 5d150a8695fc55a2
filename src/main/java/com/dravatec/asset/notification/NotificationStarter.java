/*
 * Keeps the notification service running through a self-repeating broadcast. Each receipt starts a
 * worker thread that starts NotificationService unless a service with its class name is already
 * running. The thread then re-arms the same broadcast one hour ahead. While the work runs, a
 * nested handler replaces the process-wide uncaught exception handler; it writes the stack trace
 * to external storage and ends the process.
 */
package com.dravatec.asset.notification;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

public class NotificationStarter extends BroadcastReceiver implements Runnable {

    /**
     * 1000*60*60*1 = 3,600,000 ms, one hour between starter broadcasts.
     */
    public static final int NEXT_CHECK_PERIOD = 1000*60*60*1 ;   // HOUR x MIN x SEC x 1000millis

    Context context;
    Thread.UncaughtExceptionHandler previousHandler;
    @Override
    public void onReceive(Context con, Intent intent) {
        // Saved so run can restore it once the work is finished.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new NotificationStarter.ExceptionHandler(con, true));
        this.context = con;
        new Thread(this).start();
    }

    @Override
    public void run() {
        try{
            // Any running service with that class name counts, including one from another package,
            // in which case this app starts none.
            if(checkIfADServiceAlreadyRunning(context)) {
                NotificationService.writeToLog("Did Noooooooot Started Another Serviceeeeeeeeeee From Notification Starter ");
            }
            else {
                NotificationService.writeToLog("Started Another Serviceeeeeeeeeee From Notification Starter");
                context.startService(new Intent(context, NotificationService.class));
            }
        }
        catch (Exception e)
        {
            NotificationService.writeToLog("\n\n\nException Starting Another Serviceeeeeeeeeee\n\n\n"+e.toString());
        }
        Intent intent = new Intent(this.context , NotificationStarter.class);
        intent.addFlags(0x00800000);
        // Request code 0 with flags 0 returns the same PendingIntent each time, so cancel then set
        // leaves one pending starter alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0 , intent,0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pi);
        // RTC does not wake the device; if it is asleep at the due time, the broadcast arrives at
        // the next wake.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()+NEXT_CHECK_PERIOD, pi);
        this.context=null;
        // Restores the handler saved in onReceive; the context is dropped first since the work is
        // done.
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    public static boolean checkIfADServiceAlreadyRunning(Context context) {
        boolean isRunning = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : list) {
            if (service.service.getShortClassName().equalsIgnoreCase(NotificationService.ADSERVICE_NAME)) {
                isRunning = true;
                break;
            }
        }
        return  isRunning;
    }

    /**
     * The second constructor argument is ignored.
     */
    public static class ExceptionHandler implements Thread.UncaughtExceptionHandler {

        Context c;

        public ExceptionHandler(Context context , boolean noneSense) {
            this.c = context;
        }

        public void uncaughtException(Thread thread, Throwable exception) {

            File f = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + NotificationService.CACHE_RELEATIVE_DIR_URL);

            if (!f.exists()) {
                f.mkdirs();
            }
            // The file name carries the package name, so apps sharing the directory keep separate
            // reports; each crash replaces the previous report.
            File file = new File(f.getAbsolutePath() + "/" + "ad_starter_" + c.getPackageName() + ".txt");

            if (file.exists()) {
                file.delete();
            }

            try {
                file.createNewFile();

                PrintStream ps;

                ps = new PrintStream(file);


                exception.printStackTrace(ps);

                ps.close();

            } catch (IOException e1) {
            }
            // Exits with status 0 whether or not the report was written; the exception is not
            // passed to any earlier handler.
            System.exit(0);
        }
    }

}
