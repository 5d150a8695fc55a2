/*
 * Records uncaught exceptions. The stack trace is written to a file named after the package at the
 * root of external storage, and the process then ends.
 */
package dravatec.sms.ihossein;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
	Context context;
	public DefaultExceptionHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		File file = new File(Environment.getExternalStorageDirectory()+File.separator+context.getPackageName()+".txt");
		try {

			if (!file.exists()) {
				file.createNewFile();
			}

			// write the crash in the file
			PrintStream ps = new PrintStream(file);
			e.printStackTrace(ps);
			ps.close();
		} catch (IOException e1) {
		}
		// Runs even when writing failed, because the IOException is swallowed. The process ends
		// either way.
		System.exit(0);
	}

}
