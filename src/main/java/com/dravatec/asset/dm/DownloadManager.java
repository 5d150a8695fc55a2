/*
 * Runs a single background worker that takes queued download requests one at a time and reports
 * each result to its listener and to the notification area. Callers add requests through the
 * static methods. These fill four parallel lists under the instance lock, and the worker takes the
 * heads of those lists under the same lock. Each download runs through DownloadTask.createTask,
 * which blocks until it ends. While it runs, the task calls back into notification, which redraws
 * one progress notification. The static helpers create the singleton from Helper.context when it
 * is missing, but the call that triggers this returns a default value.
 */
package com.dravatec.asset.dm;

import android.content.Context;

import com.dravatec.asset.Helper;
import com.dravatec.asset.NotificationCenter;
import com.dravatec.asset.R;

import java.io.File;
import java.util.ArrayList;

public class DownloadManager implements Runnable, DownloadTask.ProgressNotification {

    /**
     * Two fixed notification ids. The completed id is reused for every success or failure message.
     * The status id is overwritten with each progress update and is cancelled when a download
     * ends.
     */
    private static final int DOWNLOAD_COMPLETED_NOTIFICATION_ID = 6795489;
    private static final int DOWNLOAD_STATUS_NOTIFICATION_ID = 6795482;
    public static final int STATUS_IDLE = -123;
    public static final int STATUS_DOWNLOAD_IN_PROGRESS = -234;

    public static interface DownloadCompletionListener {
        public void downloadCompleted(String downloadTitle, String downloadedFileMemoryPath,
                                      String downloadURL, boolean successful);
    }

    /**
     * Lazily created singleton. finalizeManager sets it back to null, so the next static call
     * builds a new instance with a new worker thread.
     */
    private static DownloadManager downloadManager;
    private Thread downloadThread;
    private int curStatus;

    /**
     * Set by cleanUp from another thread and read in the worker's loops; volatile makes the worker
     * see the change.
     */
    private volatile boolean finalize;
    /**
     * The four queues are parallel: index i of each list belongs to the same request, so they must
     * always be added to and removed from together, under the manager's lock.
     */
    private ArrayList<String> downloadURLQueue;
    private ArrayList<String> downloadDistFileQueue;
    private ArrayList<DownloadCompletionListener> downloadCompletionListener;
    private ArrayList<String> downloadCompletionToast;
    /**
     * The URL and file of the download in progress. They are null while the worker is idle or
     * between downloads.
     */
    private String downlaodingURL;
    private String downlaodingFile;
    static private String tempDir;
    /**
     * Passed with every notify call, so the notifications close when the user taps them.
     */
    private int flags = android.app.Notification.FLAG_AUTO_CANCEL;
    private int[] iconIDs;
    public Context context;
    /**
     * Starts at -1 so the first pre-increment in notification picks icon 0.
     */
    private int iconIndex;

    private DownloadManager(Context c) {
        context = c;
        downloadURLQueue = new ArrayList<String>();
        downloadCompletionListener = new ArrayList<DownloadManager.DownloadCompletionListener>();
        downloadDistFileQueue = new ArrayList<String>();
        downloadCompletionToast = new ArrayList<String>();
        iconIDs = new int[] { R.drawable.download_notif_png1,
                R.drawable.download_notif_png2,
                R.drawable.download_notif_png3,
                R.drawable.download_notif_png4,
                R.drawable.download_notif_png5
        };

        iconIndex = -1;
        tempDir = c.getFilesDir() + "/download_temp";
        // Clears leftover part files in the temp directory before the worker starts, so it runs
        // before any download can write there.
        deleteTempFiles();
        downloadThread = new Thread(this);
        downloadThread.start();
    }

    /**
     * The worker stops waiting for new work, but it still finishes every request already queued
     * before its loop ends.
     */
    public void cleanUp() {
        finalize = true;
    }

    /**
     * When no manager exists, this call only starts one and returns an empty string.
     */
    public static String getCurDownloadingFileMemoryURL() {
        if (downloadManager == null) {
            if (Helper.context != null)
                DownloadManager.initialize(Helper.context);
            return "";
        }
        return downloadManager.downlaodingFile;
    }

    public static String getCurDownloadingInternetURL() {
        if (downloadManager == null) {
            if (Helper.context != null)
                DownloadManager.initialize(Helper.context);
            return "";
        }
        return downloadManager.downlaodingURL;
    }

    private void deleteTempFiles() {
        File dir = new File(tempDir);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Locks on the class, so concurrent first calls create only one manager; a null context is
     * ignored.
     */
    public synchronized static void initialize(Context c) {
        if (downloadManager == null && c != null) {
            downloadManager = new DownloadManager(c);
        }
    }

    public static void finalizeManager() {
        if (downloadManager != null) {
            downloadManager.cleanUp();
            // The next call starts a new manager, since this one's worker is ending.
            downloadManager = null;
        }
    }

    /**
     * 
     * @param httpURL when complete , include http://
     * @param fileDist
     *            file path to save downloaded file.Automatically write over existing file
     * @param PropertyNameToBeNotified name of the property that triggered the download.
     *            used for notifying the user on the task progress and completion failure or
     *            success.
     * @param downloadCompletionListener task to run after download or to notify interested
     *            components on the success or failure of the download request
     * @param c
     *            context to display status
     * @return true if the request is in the download queue (or already being downloaded), false otherwise
     */
    public static boolean addDownloadRequest(String httpURL, String fileDist,
            String PropertyNameToBeNotified,
            DownloadCompletionListener downloadCompletionListener, Context c) {

        // When offline, a fixed toast is shown and nothing is queued.
        if (!Helper.isOnline(c)) {
            Helper.ShortToast("\u0644\u0637\u0641\u0627 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u062a\u0635\u0644 \u0634\u0648\u06cc\u062f.", c);
            return false;
        }

        // The request is dropped here even though the manager is now created, so the caller gets
        // false and must retry.
        if (downloadManager == null) {
            if (Helper.context != null)
                DownloadManager.initialize(Helper.context);
            return false;
        }
        
        // if same download request issued before .
        if (downloadManager.downloadURLQueue.contains(httpURL) || downloadManager.downlaodingURL == httpURL
                || (httpURL != null && httpURL.equals(downloadManager.downlaodingURL)))
            return true;

        // All four entries are added under the instance lock that the worker takes to remove them,
        // so index i of each list always describes the same request.
        synchronized (downloadManager) {
            downloadManager.downloadDistFileQueue.add(fileDist);
            downloadManager.downloadCompletionListener.add(downloadCompletionListener);
            downloadManager.downloadCompletionToast.add(PropertyNameToBeNotified);
            downloadManager.downloadURLQueue.add(httpURL);
        }

        return true;
    }

    /**
     * Matches queued destinations only; the file being downloaded now has already left this list.
     */
    public static boolean isFileInDownloadList(String absPath) {
        if (downloadManager == null) {
            if (Helper.context != null)
                DownloadManager.initialize(Helper.context);
            return false;
        }

        return downloadManager.downloadDistFileQueue.contains(absPath);
    }

    /**
     * Matches only the destination of the download in progress, not the queued ones.
     */
    public static boolean isFileDownlaodInProgress(String absPath) {
        if (downloadManager == null) {
            if (Helper.context != null)
                DownloadManager.initialize(Helper.context);
            return false;
        }

        if (downloadManager.downlaodingFile != null && downloadManager.downlaodingFile.equals(absPath))
            return true;
        else
            return false;
    }

    public String getCurURLBeingDownloaded() {
        return downlaodingURL;
    }

    public String getCurFileBeingDownloaded() {
        return downlaodingFile;
    }

    public int getCurStatus() {
        return curStatus;
    }

    @Override
    public void run() {

        while (!finalize) {

            // Reset to idle at the start of each pass; the manager's callers read it through
            // getCurStatus.
            curStatus = STATUS_IDLE;

            // Spins with Thread.yield until a request arrives or cleanUp is called.
            while (downloadURLQueue.size() == 0 && !finalize) {
                Thread.yield();
            }

            curStatus = STATUS_DOWNLOAD_IN_PROGRESS;

            // finalize is not checked here, so every request queued before cleanUp is still
            // downloaded.
            while (downloadURLQueue.size() > 0) {
                String toastTitle = null;
                DownloadCompletionListener dcl = null;
                DownloadTask dt = null;
                try {
                    // Same monitor as the synchronized block in addDownloadRequest, so the worker
                    // cannot take a partly added request.
                    synchronized (this) {
                        downlaodingURL = downloadURLQueue.remove(0);
                        downlaodingFile = downloadDistFileQueue.remove(0);
                        toastTitle = downloadCompletionToast.remove(0);
                        dcl = downloadCompletionListener.remove(0);
                    }

                    // Blocks until the task ends. Eight connections are used, this manager
                    // receives progress callbacks, and no listener is given, so results are
                    // reported below.
                    dt = DownloadTask.createTask(context, downlaodingURL, 8, 
                            downlaodingFile, tempDir, DownloadManager.this, null);

                    // ---------------------------------------------------------------------------------------
                    // successful download
                    if (dt.getStatus() == DownloadTask.STATUS_DOWNLOAD_SUCCESSFUL_COMPLETION) {
                        // A listener's exception is swallowed so it cannot stop the worker or skip
                        // the notification.
                        if (dcl != null) {
                            try {
                                dcl.downloadCompleted(toastTitle, downlaodingFile, downlaodingURL, true);
                            } catch (Exception e) {
                            }
                        }
                        // A completion notification is shown only when the request carried a
                        // title.
                        if (toastTitle != null)
                            NotificationCenter.notify(DOWNLOAD_COMPLETED_NOTIFICATION_ID,
                                    R.drawable.download_completed_notif,
                                    null,
                                    toastTitle,
                                    "\u062f\u0627\u0646\u0644\u0648\u062f \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f",
                                    null, null, flags, false, null);
                    }
                    // ---------------------------------------------------------------------------------------
                    // download failed
                    else if (dt.getStatus() == DownloadTask.STATUS_DOWNLOAD_FAILURE) {
                        if (dcl != null) {
                            try {
                                dcl.downloadCompleted(toastTitle, downlaodingFile, downlaodingURL, false);
                            } catch (Exception e) {
                            }
                        }

                        if (toastTitle != null)
                            NotificationCenter.notify(DOWNLOAD_COMPLETED_NOTIFICATION_ID,
                                    R.drawable.download_failed_notif,
                                    null,
                                    "\u0627\u062e\u0637\u0627\u0631",
                                    "\u0645\u0634\u06a9\u0644\u06cc \u062f\u0631 \u0641\u0631\u0622\u06cc\u0646\u062f \u062f\u0627\u0646\u0644\u0648\u062f \u067e\u06cc\u0634 \u0622\u0645\u062f.\u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.",
                                    null, null, flags, false, null);
                    }
                    // ---------------------------------------------------------------------------------------
                    else {
                        // Any other final status is reported as an exception, and the listener is
                        // not called.
                        Helper.uncaughtThisException(new Exception("Download Didnt Terminate Normally .\nTermination Status Code" + dt.getStatus()));
                    }

                    // Cleared so isFileDownlaodInProgress and the getters stop reporting this
                    // download.
                    downlaodingFile = downlaodingURL = null;

                    NotificationCenter.cancelNotification(DOWNLOAD_STATUS_NOTIFICATION_ID);
                } catch (Exception e) {
                    // The exception text is shown to the user as a long toast.
                    Helper.LongToast(e.toString(), context);
                    // A task that could not be created or run is reported as failed.
                    if (dt == null && dcl != null) {
                        try {
                            dcl.downloadCompleted(toastTitle, downlaodingFile, downlaodingURL, false);
                        } catch (Exception e1) {
                        }
                    }
                    downlaodingFile = downlaodingURL = null;
                }
            }
        }

        // Reached once finalize is set and the queue is empty; it removes any progress
        // notification left behind.
        NotificationCenter.cancelNotification(DOWNLOAD_STATUS_NOTIFICATION_ID);
    }

    /**
     * Synchronized on the same instance lock as the queue, so the queue size read below is
     * consistent with pending adds and removes.
     */
    @Override
    public synchronized void notification(DownloadTask task, int fileSize,
            int downloadedSoFar, float speedInKbps) {

        if (task.getStatus() != DownloadTask.STATUS_DOWNLOAD_FAILURE) {
            String fileOrFiles;

            // Cycles through the five icons: -1 becomes 0, then 1 through 4, then back to 0, so
            // the icon changes on each update.
            iconIndex = ++iconIndex % iconIDs.length;
            // fileSize is at least 1, because DownloadTask fails before starting otherwise; for
            // example, 512 of 2048 bytes gives 25.
            int perDone = (int) ((float) downloadedSoFar / (float) fileSize * 100);

            // When more requests wait, the text shows their count; otherwise it shows a fixed
            // in-progress message.
            if (downloadURLQueue.size() > 0)
                fileOrFiles = downloadURLQueue.size() + "\u0641\u0627\u06cc\u0644 \u062f\u0631 \u0635\u0641 \u062f\u0627\u0646\u0644\u0648\u062f";
            else
                fileOrFiles = "\u062f\u0631 \u062d\u0627\u0644 \u062f\u0627\u0646\u0644\u0648\u062f ...";

            NotificationCenter.notify(DOWNLOAD_STATUS_NOTIFICATION_ID,
                    iconIDs[iconIndex],
                    null,
                    fileOrFiles,
                    perDone + " %  ",
                    null, null,
                    flags, false, null);
        } else
            NotificationCenter.cancelNotification(DOWNLOAD_STATUS_NOTIFICATION_ID);
    }

}
