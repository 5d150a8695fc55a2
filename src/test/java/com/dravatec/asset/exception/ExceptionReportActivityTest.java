package com.dravatec.asset.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.dravatec.asset.Helper;
import com.dravatec.asset.R;
import com.dravatec.moharramsms94.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.StubServer;
import start.NoExit;
import start.Ui;

@RunWith(RobolectricTestRunner.class)
public class ExceptionReportActivityTest {

	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private StubServer server;
	private Application app;
	private ExceptionReportActivity report;

	/** A crash in a thread of the app after the home screen has started. */
	@Before
	public void crashAfterHome() throws Exception {
		server = StubServer.start(data.getRoot());
		app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(MainActivity.class).setup();
		// the home screen's broadcast runs NotificationStarter, which hands the handler back
		assertTrue(Ui.await(() -> shadowOf(app).peekNextStartedService() != null
				&& Thread.getDefaultUncaughtExceptionHandler() instanceof DefaultExceptionHandler));

		// The crash must start ExceptionReportActivity with the process-ended flag set, as the
		// next lines check.
		NoExit.crash(new IllegalStateException("boom"));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ExceptionReportActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra(ExceptionReportActivity.PROCESS_ENDED_BOOLEAN_EXTRA, false));
		report = Robolectric.buildActivity(ExceptionReportActivity.class, intent).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
		Helper.finilizeHelper();
	}

	private File trace() {
		// The trace file written by the handler; the tests expect it to exist until a report is
		// sent.
		return new File(DefaultExceptionHandler.getExceptionFileInternalAbsPath(app));
	}

	private void send() throws Exception {
		report.findViewById(R.id.send_button).performClick();
		// Sending runs off the main thread; the test waits until the flag clears.
		assertTrue(Ui.await(() -> !report.sendingInProgress));
	}

	@Test
	public void sentReportIsStoredAndTheTracesAreDeleted() throws Exception {
		assertTrue(Helper.getFileContent(trace()).contains("IllegalStateException: boom"));
		((TextView) report.findViewById(R.id.email)).setText("ali@mail.example");
		((TextView) report.findViewById(R.id.discription)).setText("بعد از صفحه اصلی");
		send();

		// A sent report closes the activity and deletes the stored trace.
		assertTrue(report.isFinishing());
		assertFalse(trace().exists());
		JSONObject stored = new JSONObject(new String(
				Files.readAllBytes(new File(server.folder("exceptions"), "1.json").toPath()), "UTF-8"));
		assertEquals("com.dravatec.moharramsms94", stored.getString("package"));
		assertEquals("ali@mail.example", stored.getString("email"));
		assertEquals("بعد از صفحه اصلی", stored.getString("discription"));
		assertTrue(stored.getString("stacktrace").contains("IllegalStateException: boom"));
		// sdkint is expected to equal the SDK level the test runs under.
		assertEquals("35", stored.getString("sdkint"));
		assertTrue(stored.has("devicename") && stored.has("screendimension") && stored.has("activitysequence"));
	}

	@Test
	public void offlineOrFailedSendingKeepsTheForm() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Offline, sending must show the connect message and leave the form open.
		shadowOf(cm).setActiveNetworkInfo(null);
		send();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("لطفا به اینترنت متصل شوید."));

		shadowOf(cm).setActiveNetworkInfo(online);
		// With the server stopped the send fails, and both the form and the trace must stay for
		// another try.
		server.stop();
		send();
		assertEquals("مشکلی در فرایند ارسال اطلاعات به ما رخ داد ، لطفا دوباره تلاش کنید!",
				ShadowToast.getTextOfLatestToast());
		assertFalse(report.isFinishing());
		assertTrue(trace().exists());
	}
}
