package com.dravatec.asset.dm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;

import com.dravatec.asset.Helper;
import com.dravatec.moharramsms94.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import server.StubServer;
import start.Ui;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	private static final int COMPLETED_NOTIFICATION = 6795489;

	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private StubServer server;
	private Activity caller;
	/**
	 * Capacity one: each test expects a single completion, and a second add would throw
	 * IllegalStateException.
	 */
	private final BlockingQueue<Boolean> outcome = new ArrayBlockingQueue<Boolean>(1);
	private final DownloadManager.DownloadCompletionListener listener =
			new DownloadManager.DownloadCompletionListener() {
				@Override
				public void downloadCompleted(String title, String file, String url, boolean successful) {
					outcome.add(successful);
				}
			};

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(data.getRoot());
		// Each test initializes the manager with a freshly built activity as its context.
		caller = Robolectric.buildActivity(MainActivity.class).setup().get();
		DownloadManager.initialize(caller);
	}

	@After
	public void tearDown() {
		server.stop();
		Helper.finilizeHelper();
	}

	/**
	 * The manager is ended once, after all tests, not after each one.
	 */
	@AfterClass
	public static void stopManager() {
		DownloadManager.finalizeManager();
	}

	private Notification completedNotification() throws Exception {
		NotificationManager nm = (NotificationManager) caller.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted off the test thread, so the test waits for it.
		assertTrue(Ui.await(() -> shadowOf(nm).getNotification(COMPLETED_NOTIFICATION) != null));
		return shadowOf(nm).getNotification(COMPLETED_NOTIFICATION);
	}

	private static String text(Notification n, String key) {
		return n.extras.getCharSequence(key).toString();
	}

	@Test
	public void requestedFileArrivesWhole() throws Exception {
		byte[] content = new byte[100003];
		// A fixed seed gives the same content on every run, so a failure repeats.
		new Random(7).nextBytes(content);
		Files.write(new File(server.folder("files"), "sample.bin").toPath(), content);
		File dist = new File(caller.getFilesDir(), "sample.bin");

		assertTrue(DownloadManager.addDownloadRequest("sample.bin", dist.getAbsolutePath(), "نمونه", listener, caller));
		// A timeout gives null, which fails the equality.
		assertEquals(Boolean.TRUE, outcome.poll(60, TimeUnit.SECONDS));
		Notification done = completedNotification();
		assertEquals("نمونه", text(done, Notification.EXTRA_TITLE));
		assertEquals("دانلود با موفقیت انجام شد", text(done, Notification.EXTRA_TEXT));
		assertArrayEquals(content, Files.readAllBytes(dist.toPath()));
	}

	@Test
	public void fileTheServerLacksFails() throws Exception {
		File dist = new File(caller.getFilesDir(), "missing.bin");

		assertTrue(DownloadManager.addDownloadRequest("missing.bin", dist.getAbsolutePath(), "ناموجود", listener, caller));
		assertEquals(Boolean.FALSE, outcome.poll(60, TimeUnit.SECONDS));
		assertEquals("اخطار", text(completedNotification(), Notification.EXTRA_TITLE));
		// A failed download must leave no file at the destination.
		assertFalse(dist.exists());
	}

	@Test
	public void aRequestAfterTheManagerEndedIsServedByANewOne() throws Exception {
		Files.write(new File(server.folder("files"), "after.bin").toPath(), new byte[1000]);
		String dist = new File(caller.getFilesDir(), "after.bin").getAbsolutePath();
		DownloadManager.finalizeManager();
		// the ended manager's worker leaves its loop
		Thread.sleep(200);

		// the first request after the end starts a new manager and asks to be made again
		assertFalse(DownloadManager.addDownloadRequest("after.bin", dist, null, listener, caller));
		assertTrue(DownloadManager.addDownloadRequest("after.bin", dist, null, listener, caller));
		assertEquals(Boolean.TRUE, outcome.poll(60, TimeUnit.SECONDS));
	}

	@Test
	public void offlineRequestIsRefused() {
		ConnectivityManager cm = (ConnectivityManager) caller.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the request is refused and a toast is shown.
		shadowOf(cm).setActiveNetworkInfo(null);

		assertFalse(DownloadManager.addDownloadRequest("sample.bin", "/tmp/x", "نمونه", listener, caller));
		assertEquals("لطفا به اینترنت متصل شوید.", ShadowToast.getTextOfLatestToast());
	}
}
