package dravatec.sms.ihossein;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import start.NoExit;

@RunWith(RobolectricTestRunner.class)
public class DefaultExceptionHandlerTest {

	@After
	public void tearDown() {
		// Removes the handler EnterActivity installed, so later crashes in this JVM are not
		// written to the log.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	@Test
	public void crashAfterTheEntryScreenLeavesItsTraceInTheLog() throws Exception {
		// The entry screen's setup installs the handler that writes the crash log.
		Robolectric.buildActivity(EnterActivity.class).setup();
		NoExit.crash(new IllegalStateException("boom"));

		// The log lies in external storage and is named after the package.
		File log = new File(Environment.getExternalStorageDirectory(), "dravatec.sms.ihossein.txt");
		String trace = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		// The trace starts with the exception's own line and includes this test's frame.
		assertTrue(trace.startsWith("java.lang.IllegalStateException: boom"));
		assertTrue(trace.contains("at dravatec.sms.ihossein.DefaultExceptionHandlerTest.crashAfter"));
	}
}
