/*
 * Runs one notification check on a worker thread and keeps check state on disk. A check first
 * sends the server the highest notification id seen so far. On HTTP 200 it downloads a zip,
 * unpacks it into app storage, shows each notification, reports shown ones back and advances the
 * stored id. Every path ends in one cleanup routine that passes totals and a status code to the
 * listener and clears the in-progress flag. The stored id and next check time live as JSON in two
 * copies, in app files and on external storage; reads take the larger value and write it back to
 * both.
 */
package com.dravatec.asset.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.dravatec.asset.Helper;
import com.dravatec.asset.R;
import com.dravatec.asset.ZipUtility;

import java.io.File;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class NotificationUtility {

    /**
     * Passed to the listener; NotificationChecker maps each code to the next check interval.
     */
    public  static final int STATUS_CODE_NO_NEW_NOTIFICATION_AVAILABLE = 2;
    public  static final int STATUS_CODE_SUCCUSSFULLY_DONE = 0;
    public  static final int STATUS_CODE_EXCEPTION_THROWN = 1;

    private static final String CACHE_FILE_NAME = "cache";

    private static final String KEY_CHECK_TIME_MILLIS = "timeMillis";
    private static final String KEY_ID = "id";

    /**
     * True from the end of initialize until cleanUp; it is not yet set while the first server
     * request runs.
     */
    private static boolean isInProgress= false;

    /**
     * Reports a shown notification id and this package through a GET with 4 s timeouts. The
     * response stream is opened and closed unread and all errors are ignored, so a failed report
     * never affects the check.
     */
    private static void sendFeedBack(int n_id , Context c) {
        try {
            URL url = new URL("http://notify.example/notification/notificationfeedback.php?id=" + n_id + "&pkg=" + c.getPackageName());
            // Turns off HTTP connection reuse for the whole process, not only this request.
            System.setProperty("http.keepAlive", "false");
             HttpURLConnection con = (HttpURLConnection) url.openConnection();

           int timeOut = 4000 ;

            con.setConnectTimeout(timeOut);
            con.setDoInput(true);
            con.setDoOutput(false);
            con.setReadTimeout(timeOut);
            con.setRequestMethod("GET");
            con.connect();
            con.getInputStream().close();
        } catch (Exception e) {
        }
    }

    /**
     * Same directory as NotificationService's log, so the external cache file sits beside log.txt.
     */
    private static final String CACHE_RELEATIVE_DIR_URL = "Android/data/vrskAD";

    public  interface NotificationStatusListener{
        void notifingProcessDone(int totalRecieved ,int totalNotified ,int statusCode );
    }

    public static void checkForNotifications(final NotificationStatusListener listener , final Context c)
    {
        Thread th = new Thread(new Runnable() {
            int total,notified;
            HttpURLConnection con ;
            String unzipDestination ;
            File unzipDirectory , zipTemp ;
            // Clears leftovers from a previous run by recreating the unzip directory and an empty
            // temp zip file. It is called only after the server answers 200, and its errors are
            // swallowed, so a field can stay null and fail later.
            public  void initialize()
            {
                try{
                    unzipDestination = c.getFilesDir() + "/notifications";
                    unzipDirectory = new File(unzipDestination);
                    if(unzipDirectory.exists())
                        Helper.deleteDirectory(unzipDirectory);
                    unzipDirectory.mkdir();

                    zipTemp = new File(c.getFilesDir() + "/zipTemp");
                    if(zipTemp.exists())
                        zipTemp.delete();
                    zipTemp.createNewFile();

                    isInProgress= true;
                }catch (Exception e){}
            }

            @Override
            public void run() {
                try {

                   boolean canGetNotificationsFromServer = downloadNotificationsFromServer(c);
                    // A non-200 answer counts as nothing new, not as an error; a network failure
                    // throws and reaches the catch below with the error code.
                    if(!canGetNotificationsFromServer) {
                        cleanUp(STATUS_CODE_NO_NEW_NOTIFICATION_AVAILABLE);
                        return;
                    }

                    initialize();
                    URL url = new URL("http://notify.example/notification/notifications.zip");
                    System.setProperty("http.keepAlive", "false");
                    con= (HttpURLConnection) url.openConnection();

                    int timeOut = 8000;
                    con.setConnectTimeout(timeOut);
                    con.setDoInput(true);
                    con.setDoOutput(false);
                    con.setReadTimeout(timeOut);
                    con.setRequestMethod("GET");
                    con.connect();

                    // A missing zip likewise ends as nothing new.
                    if(con.getResponseCode()!=HttpURLConnection.HTTP_OK) {
                        cleanUp(STATUS_CODE_NO_NEW_NOTIFICATION_AVAILABLE);
                        return;
                    }

                    Helper.writeToFile(con.getInputStream() , zipTemp);
                    boolean unzipped = ZipUtility.unzip(zipTemp.getAbsolutePath(),unzipDestination,c);
                    if(unzipped) {
                        // listFiles returns null if the directory can't be listed; the loop then
                        // throws and the run ends with the error code.
                        for (File notificationFile : unzipDirectory.listFiles()) {
                            Notification n = Notification.readNotificationObject(notificationFile);
                            boolean notified = n.notify(c, R.mipmap.ic_launcher);
                            // Only notifications actually shown are counted and reported back.
                            // Every processed one still advances the stored id and has its file
                            // deleted.
                            if (notified) {
                                this.notified++;
                                sendFeedBack(n.id, c);
                            }
                            updateLastId(n.id, c);
                            notificationFile.delete();
                            total++;
                        }
                        cleanUp(STATUS_CODE_SUCCUSSFULLY_DONE);
                    }
                    else{
                        cleanUp(STATUS_CODE_EXCEPTION_THROWN);
                    }
                }
                catch (Exception e)
                {
                    cleanUp(STATUS_CODE_EXCEPTION_THROWN);

                    // The stack trace also goes to a file at the external storage root,
                    // overwritten each time.
                    File file = new File(Environment.getExternalStorageDirectory()+"/aaaaaa.txt");
                    try {
                        file.createNewFile();
                        PrintStream ps = new PrintStream(file);
                        e.printStackTrace(ps);
                        ps.close();

                    } catch (Exception e2) {}

                }
            }

            // Each step has its own try because an early exit leaves fields unset; for example,
            // con is still null when the first server request fails. The listener is called before
            // the flag is cleared, so isNotificationCheckInProgress still reports true inside the
            // callback.
            private void cleanUp(int statusCode) {
                try {
                    Helper.deleteDirectory(unzipDirectory);
                }
                catch (Exception e ){}
                try {
                    con.disconnect();
                } catch (Exception e) {
                }
                try {
                    zipTemp.delete();
                } catch (Exception e) {
                }
                if(listener != null )
                    listener.notifingProcessDone(total, notified,  statusCode);
                isInProgress = false;
            }
        });
        th.start();
    }

    public static boolean isNotificationCheckInProgress()
    {return isInProgress;}

     /**
      * Sends the stored lastId and the package name; only the response code is used and the body
      * is never read.
      */
     private static boolean downloadNotificationsFromServer(Context c) throws Exception{
        boolean success = true;
        int lastID  = getLastID(c);

        URL url = new URL("http://notify.example/notification/getnotification.php?lastId=" + lastID + "&pkg=" + c.getPackageName());
        System.setProperty("http.keepAlive", "false");
        HttpURLConnection con = (HttpURLConnection) url.openConnection();

        int timeOut = 8000;
        con.setConnectTimeout(timeOut);
        con.setDoInput(true);
        con.setDoOutput(false);
        con.setReadTimeout(timeOut);
        con.setRequestMethod("GET");
        con.connect();

        int response = con.getResponseCode();
        con.disconnect();
        NotificationService.writeToLog("###########\nAnother getNotification.php\n###########");
        if(response != HttpURLConnection.HTTP_OK)
            success  = false;
        return success;
    }

    /**
     * Only raises the stored id: with 7 stored, 5 leaves it unchanged and 9 writes 9.
     */
    private static void updateLastId(int last_id ,Context c)
    {
        if(getLastID(c) < last_id )
            writeIDToJSON(last_id,c);
    }

    /**
     * Writes the id into both copies, each in its own try, so a failure on one side still updates
     * the other.
     */
    private static void writeIDToJSON(int id,Context c)
    {
        try {
            String externalCache  = readExternalCacheData();
            JSONObject externalJSON = getJSON(externalCache);
            externalJSON.put(KEY_ID, id);
            writeToExternalCache(externalJSON.toString());
        }catch (Exception e){}
        try {
            String internalCache = readInternalCacheData(c);
            JSONObject internalJSON = getJSON(internalCache);
            internalJSON.put(KEY_ID, id);
            writeInternalCacheData(internalJSON.toString(), c);
        }catch (Exception e){}
    }

    /**
     * Null or unparsable text yields an empty object, so a corrupt cache is replaced by one
     * holding only the key being written.
     */
    private static JSONObject getJSON(String s)
    {
        JSONObject obj;
        try
        {obj = new JSONObject(s);}
        catch (Exception e)
        {obj = new JSONObject();}
        return  obj;
    }

    public static void writeCheckTimeMillisToJSON(long timeMillis,Context c) {
        try {
            String externalCache  = readExternalCacheData();
            JSONObject externalJSON = getJSON(externalCache);
            externalJSON.put( KEY_CHECK_TIME_MILLIS, timeMillis);
            writeToExternalCache(externalJSON.toString());
        }catch (Exception e){}
        try {
            String internalCache = readInternalCacheData(c);
            JSONObject internalJSON = getJSON(internalCache);
            internalJSON.put( KEY_CHECK_TIME_MILLIS, timeMillis);
            writeInternalCacheData(internalJSON.toString(), c);
        }catch (Exception e){}
    }
    /**
     * A missing or unreadable copy counts as -1 and the larger value wins: internal 5000 with no
     * external value gives 5000. The winner is written back to both copies so they agree. With
     * nothing stored it writes and returns 0, which NotificationChecker treats as due now.
     */
    public static long getCheckTimeMillis(Context c) {
        long value = -1, internalValue = -1, externalValue = -1;
        try {
            String internalCache = readInternalCacheData(c);
            JSONObject internalJSON = new JSONObject(internalCache);
            internalValue = internalJSON.getLong(KEY_CHECK_TIME_MILLIS);
        } catch (Exception e) {}

        try {
            String externalCache = readExternalCacheData();
            JSONObject externalJSON = new JSONObject(externalCache);
            externalValue = externalJSON.getLong(KEY_CHECK_TIME_MILLIS);
        } catch (Exception e) {}

        try {
            if (internalValue >= externalValue)
                value = internalValue;
            else
                value = externalValue;

            if(value == -1) {
                writeCheckTimeMillisToJSON(0,c);
                return 0;
            }
            else{
                writeCheckTimeMillisToJSON(value,c);
                return value;
            }
        }
        catch (Exception e) {
            writeCheckTimeMillisToJSON(0,c);
            return 0;
        }
    }

    /**
     * Same merge as getCheckTimeMillis for the id; with nothing stored it returns 0, so the first
     * server query sends lastId=0.
     */
    private static int getLastID(Context c) {

        int value = -1, internalValue = -1, externalValue = -1;
        try {
            String internalCache = readInternalCacheData(c);
            JSONObject internalJSON = new JSONObject(internalCache);
            internalValue = internalJSON.getInt(KEY_ID);
        } catch (Exception e) {}

        try {
            String externalCache = readExternalCacheData();
            JSONObject externalJSON = new JSONObject(externalCache);
            externalValue = externalJSON.getInt(KEY_ID);
        } catch (Exception e) {}

        try {
            if (internalValue >= externalValue)
                value = internalValue;
            else
                value = externalValue;

            if(value == -1) {
                writeIDToJSON(0,c);
                return 0;
            }
            else{
                writeIDToJSON(value,c);
                return value;
            }
        }
        catch (Exception e) {
            writeIDToJSON(0,c);
            return 0;
        }

    }

     /**
      * Failures go to Helper.uncaughtThisException and are reported as false.
      */
     private static boolean writeInternalCacheData(String data, Context c) {
        boolean written = false;
        try {
            Helper.writeToInternalFile(data,CACHE_FILE_NAME,c);
            written = true;
        } catch (Exception e) {
            Helper.uncaughtThisException(e);
            written = false;
        }
        return written;
    }

     /**
      * Null when the file does not exist; getJSON and the readers treat that as no data.
      */
     private static String readInternalCacheData(Context context) {
        String data = null;
        try {
            File cacheFile = new File(context.getFilesDir() + "/" + CACHE_FILE_NAME);
            if (cacheFile.exists()) {
                data = Helper.getFileContent(cacheFile);
            }
        } catch (Exception e) {
            Helper.uncaughtThisException(e);
        }

        return data;
    }

    /**
     * Read-only media also counts as available, so later writes through this path can still fail;
     * their callers catch that.
     */
    private static boolean isExternalCacheAvaialbelForReading() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ||
                Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    private static boolean writeToExternalCache(String data) {
        boolean written = false;
        try {
            File cacheFile = getExternalCacheFile();
            written= Helper.writeDataToFile(data,cacheFile);
        } catch (Exception e) {
        }

        return written;
    }

    /**
     * Any failure, including unavailable storage, yields null.
     */
    private static String readExternalCacheData()
    {
        String data = null;
        try {
            data = Helper.getFileContent(getExternalCacheFile());
        } catch (Exception e) {
        }

        return data;
    }

    /**
     * Returns null when storage is not readable; otherwise returns the cache file, creating it and
     * its directories if absent.
     */
    private  static File getExternalCacheFile()
    {
        File file = null;
        try {
            if(!isExternalCacheAvaialbelForReading())
                return null;
            file = new File(Environment.getExternalStorageDirectory() + "/" + CACHE_RELEATIVE_DIR_URL + "/" + CACHE_FILE_NAME);
            if (!file.exists())
                file = createExternalCacheFile();

        } catch (Exception e) {
            file = null;
        }

        return file;
    }

    private static File createExternalCacheFile()
    {
        File file = null;
        try {
            if(!isExternalCacheAvaialbelForReading())
                return null;
            file = new File(Environment.getExternalStorageDirectory() + "/" + CACHE_RELEATIVE_DIR_URL + "/" + CACHE_FILE_NAME);
            if (!file.exists()) {
                File dir = new File(Environment.getExternalStorageDirectory() + "/" + CACHE_RELEATIVE_DIR_URL );
                // mkdirs creates every missing parent, unlike the single-level mkdir used for the
                // log.
                dir.mkdirs();
                file.createNewFile();
            }
        } catch (Exception e) {
            file = null;
        }
        return file;
    }

    /**
     * Builds a fixed sample notification with id 8 that expires after 10 hours and is marked for
     * all apps. Its intent opens CommentActivity with the given texts and an ACTION_INSERT intent
     * on a fixed URI. The intent is stored in the notification as a URI string, the notification
     * is written to a file named notification8 at the external storage root, and the same intent
     * is returned.
     */
    public static Intent createNotification(Activity a)
    {

        Notification n = new Notification();
        n.id=8;
        n.title = "نوتیفیکیشن";
        n.description="بالاخره درست شد!";
        n.closeable=false;
        n.notify=true;
        n.notify_in_apps.add(Notification.NOTIFY_IN_ALL_OF_APPS);

        n.expirationHours=10;

        Intent r_intent = new Intent();
        r_intent.setAction(Intent.ACTION_INSERT);
        r_intent.setData(Uri.parse("http://cafebazaar.ir/app/?id=com.example.app"));

        Intent intent =CommentActivity.getRunIntent(a,r_intent,".      تیتر      .","این هم از توضیحات که میگفتی کاوه!","اینم اون توضیحات دومه که معلوم نشد به چه دردی میخوره"," تشکر تشکر","بستن","نمایش",0,"ایول","رفتی؟",null);

        n.intent = intent.toUri(0);
        try{
            File f = new File(Environment.getExternalStorageDirectory()+"/notification" + n.id);
            Notification.writeToFile(n,f);
        }catch (Exception e){}
        return intent;
    }


}
