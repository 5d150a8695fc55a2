/*
 * Asks a remote resolver endpoint for the absolute download URL of a server file, passing the
 * app's package name and the file path as query parameters and reading the "url" field of the JSON
 * reply. The synchronized static method starts a worker thread for the HTTP request, then spins
 * until the worker clears a volatile flag or ten seconds pass. The worker hands its result back
 * through the shared static url field. Because calls are serialized and each call joins the
 * previous worker before starting its own, a late worker cannot overwrite a newer result. The
 * method returns null on a non-200 status, any exception, or a timeout.
 */
package com.dravatec.asset.dm;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class DownloadURLResolver {

	private static long startTime;
	/**
	 * Set for the whole of a call and cleared before it returns; this is the value
	 * isResolvingInProgress reports.
	 */
	private static boolean resolvingInProgerss;
	// volatile: getDownloadAbsoluteURL waits in a loop for the resolving thread to clear it
	private static volatile boolean innerResolvingInProgerss;

	private static volatile String url;
	// the thread of the previous call, which may still be running after that call timed out
	private static Thread lastResolver;

	public boolean isResolvingInProgress() {

		return resolvingInProgerss;
	}

	/**
	 * 10,000,000,000 nanoseconds, that is 10 seconds, measured against startTime with
	 * System.nanoTime.
	 */
	private static final long MAX_WAIT_NANO_TIME = 10000000000l;
	private static final String FILE_RESOLVER_URL = "http://asset-server.example/url_resolver.php";

	public static synchronized String getDownloadAbsoluteURL(Context context,
			String fileInServer) {
		resolvingInProgerss = true;

		final Thread th = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpParams httpParams = new BasicHttpParams();
					// Connect timeout of 5 s and socket read timeout of 8 s, both in milliseconds.
					HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
					HttpConnectionParams.setSoTimeout(httpParams, 8000);
					HttpClient httpClient = new DefaultHttpClient(httpParams);
					// Builds a query of the form ?package=<encoded package name>&file=<encoded
					// file path>.
					HttpGet httpGet = new HttpGet(FILE_RESOLVER_URL
							+ "?package="
							+ URLEncoder.encode(context.getPackageName())
							+ "&file=" + URLEncoder.encode(fileInServer));

					HttpResponse response = httpClient.execute(httpGet);
					if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
						HttpEntity entity = response.getEntity();
						// url stays null until the body is fully read and parsed; any failure
						// along the way lands in the catch, which also leaves null.
						url = null;
						String str = "";
						BufferedReader br = new BufferedReader(
								new InputStreamReader(entity.getContent()));
						String newStr;
						while ((newStr = br.readLine()) != null) {
							str += newStr;
						}
						br.close();
						// Body lines are joined without line breaks and parsed as one JSON object;
						// getString throws if "url" is missing, and the catch turns that into
						// null.
						str = new JSONObject(str).getString("url");
						url = str;
					} else {
						url = null;
					}
					httpClient.getConnectionManager().shutdown();
				} catch (Exception e) {
					url = null;
				}
				// Cleared only after url is written, so a caller that sees the flag drop also sees
				// the final url.
				innerResolvingInProgerss = false;
			}
		});
		// A previous call's thread would clear the flag and overwrite url, so it ends first.
		if (lastResolver != null)
			try {
				lastResolver.join();
			} catch (InterruptedException e) {
			}
		lastResolver = th;
		// Raised before the thread starts so the worker's clearing cannot be overwritten and the
		// wait loop does not exit at once.
		innerResolvingInProgerss = true;
		startTime = System.nanoTime();
		th.start();
		while (innerResolvingInProgerss
				&& System.nanoTime() - startTime < MAX_WAIT_NANO_TIME) {

		}
		// A false flag means the worker finished in time and url holds its result; otherwise the
		// call has timed out, and the worker may still be running until the next call joins it.
		if (!innerResolvingInProgerss) {
			innerResolvingInProgerss = false;
			resolvingInProgerss = false;
			return url;
		} else {
			innerResolvingInProgerss = false;
			resolvingInProgerss = false;
			return null;
		}
	}

}
