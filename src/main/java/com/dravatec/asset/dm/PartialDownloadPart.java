/*
 * Downloads one byte range of a remote file into its own file on a background thread and reports
 * progress through a PartialProgressNotifier. The constructor stores the range, URL, target path
 * and part number, then calls startDownload. That method only acts from the not-started or failed
 * status; it moves to in-progress and runs run on a new thread. run tries getInput up to
 * MAX_TRIES_POSSIBLE + 1 times and copies the response stream to the file, passing each callback
 * the part number, a status constant and the bytes just received. It ends in success or failure
 * handling, each closing the streams and setting the final status; forceTerminate can stop it from
 * another thread.
 */
package com.dravatec.asset.dm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PartialDownloadPart implements Runnable {

	/**
	 * Status codes are negative and serve both as curStatus values and as the status argument of
	 * progressSoFar.
	 */
	public static final int STATUS_DOWNLOAD_SUCCESSFUL_COMPLETION = -100;
	public static final int STATUS_DOWNLOAD_FAILURE = -200;
	public static final int STATUS_DOWNLOAD_IN_PROGRESS = -300;
	public static final int STATUS_DOWNLOAD_NOT_STARTED = -400;
	public static final int STATUS_DOWNLOAD_STARTED_RECEIVING = -600;

	private int curStatus;

	/**
	 * Set by forceTerminate from another thread and checked by the copy loop between reads.
	 */
	private boolean forceTermination;

	PartialProgressNotifier progressNotify;

	interface PartialProgressNotifier {
		/**
		 * nowReceived is the count since the previous call: 1 for the first byte, then each buffer
		 * read's length, and 0 for success or failure.
		 */
		public void progressSoFar(int partNum, int status, int nowReceived);
	}

	/**
	 * Inclusive byte offsets; for example, start 0 and end 1023 request 1024 bytes.
	 */
	int start, end;
	String url;
	int partID;
	/**
	 * Path of the file this part writes to, opened with FileOutputStream in run.
	 */
	String fileURL;
	InputStream in;
	FileOutputStream out;

	/**
	 * Incremented by failure handling and by forceTerminate; startDownload does not reset it.
	 */
	int numberOfFailures;

	/**
	 * Bytes written in the current attempt; reset by startDownload.
	 */
	int total;
	int tries;
	public static final int MAX_TRIES_POSSIBLE = 1;
	File tempFile;

	public PartialDownloadPart(int startByte, int endByte, String url,
			String tempFileAbsDir, PartialProgressNotifier pn, int partNo) {
		progressNotify = pn;
		start = startByte;
		end = endByte;
		this.url = url;
		partID = partNo;
		this.fileURL = tempFileAbsDir;
		this.curStatus = STATUS_DOWNLOAD_NOT_STARTED;
		// The worker thread starts before the constructor returns, so callbacks may arrive before
		// the caller holds the new object.
		startDownload();
	}

	public boolean getInput() {
		try {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 100000);
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpGet httpGet = new HttpGet(url);
			// Inclusive range; for example, start 1024 and end 2047 give "bytes=1024-2047".
			httpGet.setHeader("Range", "bytes=" + start + "-" + end);
			HttpResponse response = httpClient.execute(httpGet);
			// Only the asked range is taken; an error page or the whole file is refused.
			if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_PARTIAL)
				return false;
			HttpEntity entity = response.getEntity();
			in = entity.getContent();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public synchronized int getCurrentStatus() {
		return curStatus;
	}

	public synchronized void setCurrentStatus(int status) {
		this.curStatus = status;
	}

	public synchronized void startDownload() {
		// A call while the part is in progress or completed does nothing.
		if (getCurrentStatus() == STATUS_DOWNLOAD_NOT_STARTED
				|| getCurrentStatus() == STATUS_DOWNLOAD_FAILURE) {
			setCurrentStatus(STATUS_DOWNLOAD_IN_PROGRESS);
			total = 0;
			tries = 0;
			forceTermination = false;

			new Thread(this).start();
		}
	}

	@Override
	public void run() {

		boolean connected;
		// With MAX_TRIES_POSSIBLE 1, the first failure raises tries to 1 and a second failure ends
		// the loop, so getInput runs at most twice.
		while ((connected = getInput()) == false && tries < MAX_TRIES_POSSIBLE) {
			tries++;
		}
		if (!connected) {
			notifyFailureAndFinalize();
			return;
		}
		try {
			tempFile = new File(fileURL);
			tempFile.createNewFile();
			out = new FileOutputStream(tempFile);
			// The buffer holds at most 1024 bytes and is smaller for short ranges; for example,
			// range 0-99 gives 100 bytes.
			int size = Math.min(end - start + 1, 1024);
			byte[] buffer = new byte[size];
			int len, lenFirst;
			// read() returns the byte value itself, so exactly one byte was received
			if ((lenFirst = in.read()) != -1 && !forceTermination) {
				// The first byte is handled apart so the callback gets STARTED_RECEIVING once
				// before any IN_PROGRESS updates.
				total += 1;
				out.write(lenFirst);
				if (progressNotify != null && !forceTermination) {
					progressNotify.progressSoFar(partID,
							STATUS_DOWNLOAD_STARTED_RECEIVING, 1);
				}
			}
			// Stops at end of stream, or after the current read completes once forceTermination is
			// set.
			while ((len = in.read(buffer)) != -1 && !forceTermination) {
				total += len;
				out.write(buffer, 0, len);
				if (progressNotify != null) {
					progressNotify.progressSoFar(partID,
							STATUS_DOWNLOAD_IN_PROGRESS, len);
				}
			}
			// After a forced stop there is no callback here; forceTerminate has already set
			// FAILURE.
			if (!forceTermination) {
				notifySuccessAndFinalize();
			}
		} catch (Exception e) {
			notifyFailureAndFinalize();
		}
	}

	private void notifySuccessAndFinalize() {
		// Status is set before the callback so the callback sees completion through
		// getCurrentStatus.
		setCurrentStatus(STATUS_DOWNLOAD_SUCCESSFUL_COMPLETION);
		close();
		if (progressNotify != null) {
			progressNotify.progressSoFar(partID,
					STATUS_DOWNLOAD_SUCCESSFUL_COMPLETION, 0);
		}
	}

	private void notifyFailureAndFinalize() {
		close();
		numberOfFailures++;
		// delete possible temp files!
		try {
			tempFile.delete();
		} catch (Exception e) {

		}
		setCurrentStatus(STATUS_DOWNLOAD_FAILURE);
		if (progressNotify != null) {
			progressNotify.progressSoFar(partID, STATUS_DOWNLOAD_FAILURE, 0);
		}
	}

	/**
	 * Unlike failure handling, this does not notify the callback; the FAILURE status lets
	 * startDownload restart the part.
	 */
	public void forceTerminate() {
		forceTermination = true;
		close();
		numberOfFailures++;
		// delete possible temp files!
		try {
			tempFile.delete();
		} catch (Exception e) {

		}
		setCurrentStatus(STATUS_DOWNLOAD_FAILURE);
	}

	/**
	 * Each stream is closed in its own try so a failure on in still lets out close; a field is
	 * nulled only if its close succeeds.
	 */
	public void close() {
		try {
			in.close();
			in=null;
		} catch (Exception e) {

		}
		try {
			out.close();
			out=null;
		} catch (Exception ex) {

		}
	}
}
