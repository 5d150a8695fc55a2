package com.dravatec.asset.dm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Download task ties up the partial downloads together and provides an easy to use API for a
 * download task
 * <p>
 * Calling {@link #createTask(Context, String, int, String, String, ProgressNotification, com.dravatec.asset.dm.DownloadManager.DownloadCompletionListener)} will automatically start the download once the
 * task is created and returns when the download has ended.
 */
public class DownloadTask implements Runnable, PartialDownloadPart.PartialProgressNotifier {

    /**
     * Status codes are distinct negatives; partial failure stays private and is reported as in
     * progress.
     */
    public static final int STATUS_DOWNLOAD_NOT_STARTED = -400;
    private static final int STATUS_DOWNLOAD_PARTIAL_FAILURE = -500;
    public static final int MAX_PARTIAL_FAILURES = 2;
    public static final int STATUS_DOWNLOAD_IN_PROGRESS = -300;
    public final static int STATUS_DOWNLOAD_FAILURE = -200;
    public final static int STATUS_DOWNLOAD_SUCCESSFUL_COMPLETION = -100;
    /**
     * After 100000 ms (100 s) without any part reporting, the whole download is marked failed.
     */
    public static final int MAX_UNOTIFIED_TIME_MILLIS = 100000;

    /**
     * The part count also divides fileSize; partSize and surplus come from it.
     */
    private int numberOfConnectios;//is the number of equal parts in which the file will be downloaded
    ArrayList<PartialDownloadPart> parts;//these parts are downloaded in parallel
    String id;
    /**
     * Long so large files add up exactly; it drops a failed part's bytes so retries are not
     * counted twice.
     */
    long total;//bytes downloaded so far over all parts
    private String url;
    private String tempDir;
    String distFile;
    public int fileSize;
    long notifTime;
    int completedParts;
    int failedParts;
    private int curStatus;
    private int partialFailures = 0;

    DownloadManager.DownloadCompletionListener completionListener;

    ProgressNotification notifier;
    long lastNotifiedUserTime;
    long startTime;
    Thread runner;

    /**
     * creates a download task that is identified by the download's {@code url}.
     * 
     * @param numberOfConnections : use high values when available bandwidth-per-link is low
     */
    private DownloadTask(String url, int numberOfConnections,
            String distFile, String tempDir,
            ProgressNotification notif,
            DownloadManager.DownloadCompletionListener l) {

        completionListener = l;
        notifier = notif;
        this.tempDir = tempDir;
        this.distFile = distFile;
        this.url = url;
        this.numberOfConnectios = numberOfConnections;
        curStatus = STATUS_DOWNLOAD_NOT_STARTED;
    }

    /**
     * creates a download task that is identified by the download's {@code url}. The task will begin
     * it's execution immediately and this method blocks until the download has ended.
     * 
     * @param numberOfConnections : use high values when available bandwidth-per-link is low
     */
    public static DownloadTask createTask(Context c, String url, int numberOfConnections,
            String distFile, String tempDir, 
            ProgressNotification noti,
            DownloadManager.DownloadCompletionListener completionListener) {

        // If resolution fails, the listener is told of failure, but the task still goes on with
        // the unresolved URL.
        try {
            url = DownloadURLResolver.getDownloadAbsoluteURL(c, url);
        } catch (Exception e) {
            // couldnt resolve address .
            if (completionListener != null)
                try {
                    completionListener.downloadCompleted(url, distFile, url, false);
                } catch (Exception e1) {
                }
        }

        DownloadTask dt = new DownloadTask(url, numberOfConnections, distFile, tempDir, noti, completionListener);
        // ---------------------------------------------------------------------------------------
        // get file status so that we end the download right away if the operation can't continue
        try {
            // A HEAD request ends the task early if the size is missing or below 1.
            dt.getFileSize(url);
        } catch (Exception e1) {

            dt.setCurrentStatus(STATUS_DOWNLOAD_FAILURE);
            if (completionListener != null)
                try {
                    completionListener.downloadCompleted(url, distFile, url, false);
                } catch (Exception e) {
                }

            return dt;
        }

        // ---------------------------------------------------------------------------------------
        dt.startDownload();

        // Busy wait with yield until run() leaves the in-progress state, then wait for run() to
        // join the parts, which makes this call blocking.
        while (dt.getStatus() == STATUS_DOWNLOAD_IN_PROGRESS)
            Thread.yield();
        try {
            dt.runner.join();
        } catch (InterruptedException e) {
        }

        return dt;
    }

    /**
     * will throw exception if the file is externaly inaccessible.This function fetches the head
     * fields of the downlod url instead of the whole file
     * @throws Exception
     * 
     **/
    private void getFileSize(String address) throws Exception {
        HttpParams httpParams = new BasicHttpParams();
        // 5 s to connect and 8 s with no data on the socket.
        int timeoutConnection = 5000;
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
        int timeoutSocket = 8000;
        HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

        HttpClient client = new DefaultHttpClient(httpParams);
        HttpHead request = new HttpHead(address);
        HttpResponse response = client.execute(request);
        // Throws if the header is absent (null) or not a number; sizes above Integer.MAX_VALUE
        // cannot be parsed.
        fileSize = Integer.parseInt(response.getFirstHeader("Content-Length").getValue());

        if (fileSize < 1)
            throw new Exception("File Size : " + fileSize);

        this.url = address;
    }

    /**
     * returns the current status of the download.Note that the status
     * {@link #STATUS_DOWNLOAD_PARTIAL_FAILURE} is not returned , rather it's equivalent ,i.e
     * {@link #STATUS_DOWNLOAD_IN_PROGRESS} is returned .
     * @see {@link #STATUS_DOWNLOAD_SUCCESSFUL_COMPLETION}
     * @see {@link #STATUS_DOWNLOAD_NOT_STARTED}
     * @see {@link #STATUS_DOWNLOAD_IN_PROGRESS}
     * @see {@link #STATUS_DOWNLOAD_FAILURE}
     */
    public synchronized int getStatus() {
        return (curStatus == STATUS_DOWNLOAD_PARTIAL_FAILURE ? 
                STATUS_DOWNLOAD_IN_PROGRESS : curStatus);
    }

    /**
     * starts the download if it has not been started yet or has failed.
     */
    public synchronized void startDownload() {
        // A finished or running task is not restarted.
        if (getStatus() == STATUS_DOWNLOAD_NOT_STARTED || getStatus() == STATUS_DOWNLOAD_FAILURE) {
            total = 0;
            partialFailures = 0;
            completedParts = 0;
            failedParts = 0;
            setCurrentStatus(STATUS_DOWNLOAD_IN_PROGRESS);
            (runner = new Thread(this)).start();
        }
    }

    /** returns part of the url that represents the file id on the server */
    public String getFileID() {
        // Finds the index of the last '/'; the result is the text after it, or the whole url if
        // there is none.
        int i = -1;
        int temp;

        while ((temp = url.indexOf('/', i + 1)) != -1) {
            i = temp;
        }

        return url.substring(url.indexOf('/', i) + 1);
    }

    /**
     * 
     * @return a string derived from the url representing a unique string that is used to name local
     *         temp files
     */
    private String getUniqueStringForTempFiles() {
        // Turns the url into a file-name-safe string used as the prefix of each part's temp file.
        return url.replace('/', '_').replace(':', '_').replace('.', '_');
    }

    @Override
    public void run() {
        File f = new File(tempDir);

        try {
            f.mkdir();
            id = getFileID();

            int pos = 0;
            // Equal parts, with the remainder added to the last part. Example: 1003 bytes, 8
            // connections gives partSize 125 and surplus 3, so the last part spans 875 to 1002.
            int partSize = (int) (Math.floor((float) fileSize / numberOfConnectios));
            int surplus = fileSize % numberOfConnectios;
            parts = new ArrayList<PartialDownloadPart>(numberOfConnectios);
            notifTime = startTime = System.currentTimeMillis();
            lastNotifiedUserTime = notifTime;
            int i = 1;

            String uniqueString = getUniqueStringForTempFiles();

            // Parts 1 to n-1 get byte ranges [pos, pos + partSize - 1]; both ends inclusive.
            for (; i < numberOfConnectios; i++) {
                parts.add(new PartialDownloadPart(pos, pos + partSize - 1, url,
                        f.getAbsolutePath() + "/" + uniqueString + i, DownloadTask.this, i));
                pos += partSize;
            }

            // The last part's temp file name also includes the file id.
            parts.add(new PartialDownloadPart(pos, pos + partSize - 1 + surplus, url,
                    f.getAbsolutePath() + "/" + uniqueString + id + numberOfConnectios, DownloadTask.this,
                    numberOfConnectios));

            // Watches for silence only; progressSoFar refreshes notifTime whenever any part
            // reports.
            while (getStatus() == STATUS_DOWNLOAD_IN_PROGRESS) {
                if (System.currentTimeMillis() - notifTime > MAX_UNOTIFIED_TIME_MILLIS) {
                    setCurrentStatus(STATUS_DOWNLOAD_FAILURE);

                    for (i = 0; i < parts.size(); i++)
                        parts.get(i).forceTerminate();

                    break;
                }

                Thread.yield();
            }

            // Parts are joined only on full success; temp files are removed in every case.
            if (getStatus() == STATUS_DOWNLOAD_SUCCESSFUL_COMPLETION) {
                appendPartsTogether();
            }

            deleteTempFiles(f);

        } catch (Exception e) {
            // not any of the acceptable cases
            setCurrentStatus(STATUS_DOWNLOAD_FAILURE);
            try {
                deleteTempFiles(f);
                // On an unexpected error, any partly written destination file is also deleted.
                File temp = new File(distFile);
                temp.delete();
            } catch (Exception e1) {
            }
            if (completionListener != null)
                try {
                    completionListener.downloadCompleted(url, distFile, url, false);
                } catch (Exception e1) {
                }
            return;
        }

        // Run on success and also after a timeout failure, telling which of the two it was.
        if (completionListener != null)
            try {
                completionListener.downloadCompleted(url, distFile, url,
                        getStatus() == STATUS_DOWNLOAD_SUCCESSFUL_COMPLETION);
            } catch (Exception e) {
            }
    }

    private void deleteTempFiles(File f) {
        // listFiles returns null if the folder cannot be read.
        File[] files = f.listFiles();

        for (File fl : files)
            fl.delete();
    }

    /**
     * joins all parts together to form the downloaded file at {@code distFile}
     * @throws Exception
     */
    private void appendPartsTogether() throws Exception {
        File output = new File(distFile);
        output.createNewFile();
        FileOutputStream out = new FileOutputStream(output);

        // Parts are written in list order, which is the byte order of their ranges.
        for (int i = 0; i < numberOfConnectios; i++) {
            FileInputStream partIn = new FileInputStream(parts.get(i).tempFile);
            // Each part is read whole into memory; a single read call is relied on to fill the
            // array.
            byte[] data = new byte[(int) parts.get(i).tempFile.length()];
            partIn.read(data);
            out.write(data);
            partIn.close();
        }

        out.flush();
        out.close();
    }

    /**
     * calculates overall status of the task if a part's status has changed.
     * 
     * <ul>
     * <li>if not all parts have finished , the status is set to STATUS_DOWNLOAD_IN_PROGRESS</li>
     * <li>if all parts have finished and some failed , the failed parts are restarted up to
     * MAX_PARTIAL_FAILURES times , after that the status is set to STATUS_DOWNLOAD_FAILURE</li>
     * <li>if all parts are completed , the download is passed to
     * STATUS_DOWNLOAD_SUCCESSFUL_COMPLETION</li>
     * </ul>
     * 
     * */
    private synchronized int updateOveralStatus() {
        // Until every part has reported completion or failure, the task stays in progress.
        if (failedParts + completedParts < parts.size())
            setCurrentStatus(STATUS_DOWNLOAD_IN_PROGRESS);
        else 
            if (failedParts > 0)
                setCurrentStatus(STATUS_DOWNLOAD_PARTIAL_FAILURE);
            else
                setCurrentStatus(STATUS_DOWNLOAD_SUCCESSFUL_COMPLETION);

        // getStatus() never reports the partial failure, so the raw status is checked
        if (curStatus == STATUS_DOWNLOAD_PARTIAL_FAILURE)
            if (++partialFailures <= MAX_PARTIAL_FAILURES) {
                // Retries restart only the failed parts, at most MAX_PARTIAL_FAILURES (2) rounds
                // over the whole task.
                for (int i = 0; i < parts.size(); i++)
                    if (parts.get(i).getCurrentStatus() == STATUS_DOWNLOAD_FAILURE) {
                        // Counter lowered before restart, so the next report of that part is
                        // counted again.
                        failedParts--;
                        parts.get(i).startDownload();
                    }
            } else {
                setCurrentStatus(STATUS_DOWNLOAD_FAILURE);
            }

        return getStatus();
    }

    private synchronized void setCurrentStatus(int status) {
        curStatus = status;
    }

    /**
     * records the progress of a part, forwards it to the notifier at a limited rate and updates
     * the overall status of the download
     */
    @Override
    public synchronized void progressSoFar(int partID, int status, int bytesRead) {

        // Any report, even a failure, counts as activity for the timeout in run().
        notifTime = System.currentTimeMillis();
        // After the whole task has failed, further part reports are ignored.
        if (getStatus() != STATUS_DOWNLOAD_FAILURE) {
            try {

                if (status == STATUS_DOWNLOAD_SUCCESSFUL_COMPLETION)
                    completedParts++;
                else 
                    if (status == STATUS_DOWNLOAD_FAILURE) {
                        // Removes the failed part's bytes so progress starts again from zero for
                        // that part's retry.
                        total -= parts.get(partID - 1).total;
                        failedParts++;

                    } else 
                        if (status == PartialDownloadPart.STATUS_DOWNLOAD_STARTED_RECEIVING
                                || status == PartialDownloadPart.STATUS_DOWNLOAD_IN_PROGRESS) {

                            total += bytesRead;

                            // limit the rate at which the user is notified of the progress done
                            // so far .
                            // Situations where the accuracy of the progress is required , i.e last
                            // notification (total == fileSize) , will override the whole process
                            if (System.currentTimeMillis() - lastNotifiedUserTime >= 200L
                                    || total == fileSize) {

                                lastNotifiedUserTime = notifTime;

                                if (notifier != null)
                                    notifier.notification(DownloadTask.this,
                                            fileSize, // fileSize
                                            (int) total, // ammount of bytes downloaded SoFar
                                            /* Kbps */0); // download speed Kb/s
                            }
                        }

                // Called on every report; it is also what starts retries of failed parts.
                updateOveralStatus();

            } catch (Exception e) {
            }
        }
    }

    interface ProgressNotification {
        public void notification(DownloadTask task, int fileSize, int totalFileSizeSoFar,
                float speedKbps);
    }
}
