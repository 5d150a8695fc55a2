/*
 * Shows a long toast reporting a failed download; DownloadTask posts it to Helper.handler.
 */
package dravatec.sms.ihossein;

class DownloadFailureRunnable implements Runnable{
	final DownloadTask task;
	DownloadFailureRunnable(DownloadTask o){task = o;}
	@Override
	public void run() {
		Helper.LongToast("مشکلی در فرآیند دانلود فایل به وجود آمد.لطفا دسترسی خود به اینترنت را بررسی کنید و دوباره تلاش کنید.");

	}
	
}
