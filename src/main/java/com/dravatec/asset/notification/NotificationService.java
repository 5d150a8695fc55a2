/*
 * Hosts a sticky background service. On each start it decides whether to give way to an older copy
 * of the same service from another package; otherwise it triggers a NotificationChecker broadcast.
 * A shared static logger appends timestamped entries to a file on external storage and is used
 * throughout this package. Destroying the service cancels the checker alarm, which halts the check
 * cycle until something starts it again.
 */
package com.dravatec.asset.notification;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.dravatec.asset.Helper;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.List;

public class NotificationService extends Service {

    /*SettingTags*/
    public static final String    UNIQUE_IDENTIFIER = "Moharram SMS Update";

    /*File Stuff*/
    public static final String CACHE_RELEATIVE_DIR_URL = "Android/data/vrskAD";

    public  final static  String ADSERVICE_NAME = "com.dravatec.asset.notification.NotificationService";

    /**
     * Each entry holds the process id, the current date, the fixed identifier line and the
     * message; all I/O errors are swallowed so logging never interrupts the caller.
     */
    public static void writeToLog(String mes) {
        try {
            String message  =  UNIQUE_IDENTIFIER +"\n" +  mes;

            File dir = new File(Environment.getExternalStorageDirectory() + "/" + CACHE_RELEATIVE_DIR_URL);
            // mkdir creates only the last path segment, so the parent directories must already
            // exist.
            dir.mkdir();

            File file = new File(Environment.getExternalStorageDirectory() + "/" + CACHE_RELEATIVE_DIR_URL + "/" + "log.txt");

            if(!file.exists())
                file.createNewFile();
            else  if(file.length() > 1024*1024 ){
                file.delete();
                file.createNewFile();
            }

            // Opened in append mode so entries from several processes accumulate.
            FileWriter writer = new FileWriter(file, true);
            writer.append("Process:" + android.os.Process.myPid() + "\n" + new Date(System.currentTimeMillis()).toString() + "\n" + message + "\n\n\n");
            writer.flush();
            writer.close();

        } catch (Exception e2) {

        }
    }

    Handler handler;
   @Override
    public void onCreate() {
        super.onCreate();
        Helper.initializeHelper(getApplicationContext() , false);
        // From here on, any uncaught exception in this process is written to a crash file and the
        // process exits.
        Thread.setDefaultUncaughtExceptionHandler(new NotificationStarter.ExceptionHandler(getApplicationContext(), true));
       writeToLog("++++++\nOn create\n+++++++");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        writeToLog("Anothrt OnStartCommand() \n intent is " + (intent == null ? "" : " not ") + " null");
        // START_STICKY asks the system to recreate the service after it is killed; a copy that
        // gives way returns START_NOT_STICKY so it stays stopped.
        int result = START_STICKY;
        boolean shouldStopMySelf = ShouldIStopMySelf();
        if (shouldStopMySelf) {
            try {
                stopForeground(false);
            } catch (Exception e) {
            }

            stopSelf();
            result = START_NOT_STICKY;
        } else{
            try {
                startForeground(0,null);
            } catch (Exception e) {
            }

            // Explicit broadcast without extras, so the checker runs a check only if no checker
            // alarm is pending or the stored time is due.
            sendBroadcast(new Intent(getApplicationContext() , NotificationChecker.class));
        }
        return result;
    }

    /**
     * Scans running services whose short class name matches ADSERVICE_NAME, ignoring case. Among
     * those in other packages it keeps the one with the earliest activeSince, and the one in this
     * package becomes me. It stops only if both exist and this one started later, so the oldest
     * copy keeps running. For example, other at 100 and me at 250 stops; me at 50 keeps running.
     */
    public boolean ShouldIStopMySelf() {
        ActivityManager.RunningServiceInfo theService = null, me = null;
        long latestTimeLong = Long.MAX_VALUE;
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : list) {
            if (service.service.getShortClassName().equalsIgnoreCase(ADSERVICE_NAME)) {
                if (!service.service.getPackageName().equalsIgnoreCase(this.getPackageName())) {
                    if (service.activeSince < latestTimeLong) {
                        latestTimeLong = service.activeSince;
                        theService = service;
                    }
                } else me = service;
            }
        }
        boolean shouldKillMe = false;
        if (theService != null && me != null) {
            if (me.activeSince > theService.activeSince) {
                stopSelf();
                shouldKillMe = true;
            }
        }

        return shouldKillMe;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

       writeToLog("%%%%%%%%%%%%%%%\nOnDestroy()\n%%%%%%%%%%%%%%%%%%%%%%");
       // cancelAlarm also resets the stored check time to 0, so the next start checks at once.
       NotificationChecker.cancelAlarm(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
