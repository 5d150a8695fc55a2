/*
 * Downloads a URL into a file on a background thread started by Helper.downloadFile. It then posts
 * a success or failure toast runnable to Helper.handler and clears Helper.downloadInProgress so
 * another download may start.
 */
package dravatec.sms.ihossein;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable{
	private final String url;
	private final File dist;
	DownloadTask(String url,File dist){
		this.url = url;
		this.dist = dist;
	}
	@Override
	public void run() {
		try{
			URL connectionUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) connectionUrl.openConnection();

			InputStream in = connection.getInputStream();
			if(!dist.exists()) dist.createNewFile();
			FileOutputStream fileOut = new FileOutputStream(dist);
			int bytesRead =1;
			byte[] buffer = new byte[2048];
			// read returns -1 at end of stream, which breaks the loop; a zero count also ends it,
			// since the condition needs a positive count.
			while(bytesRead > 0){
				bytesRead = in.read(buffer);
				if(bytesRead>0)
					fileOut.write(buffer,0, bytesRead);
				if(bytesRead==-1)break;
			}
			fileOut.flush();
			fileOut.close();
			in.close();
			connection.disconnect();
			Helper.handler.post(new DownloadSuccessRunnable(this));
		}catch(Exception e){
			Helper.handler.post(new DownloadFailureRunnable(this));
		}
		// Runs after either branch, so the busy flag is released whether the download succeeded or
		// threw.
		Helper.downloadInProgress=false;
	}


}
