/*
 * Shows a long toast reporting a finished download; DownloadTask posts it after writing the file.
 */
package dravatec.sms.ihossein;

class DownloadSuccessRunnable implements Runnable{
	final DownloadTask task;
	DownloadSuccessRunnable(DownloadTask o){task = o;}
	@Override
	public void run() {
		Helper.LongToast("دانلود با موفقیت به پایان رسید.\nحال میتوانید از فایل word استفاده کنید.");
	}
	
}
