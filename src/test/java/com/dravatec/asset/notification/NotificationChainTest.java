package com.dravatec.asset.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dravatec.asset.Helper;
import com.dravatec.asset.exception.DefaultExceptionHandler;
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
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;

import server.StubServer;
import start.Ui;

@RunWith(RobolectricTestRunner.class)
public class NotificationChainTest {

	/**
	 * One hour in milliseconds.
	 */
	private static final long HOUR = 60 * 60 * 1000L;

	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private StubServer server;
	private Application app;
	private AlarmManager alarms;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(data.getRoot());
		app = RuntimeEnvironment.getApplication();
		alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void tearDown() {
		server.stop();
		Helper.finilizeHelper();
	}

	private Notification onServer(int id, String title) throws Exception {
		Notification n = new Notification();
		n.id = id;
		n.title = title;
		n.description = "متن " + title;
		n.notify = true;
		// Expires 10 hours after its notification time; see the expired case, set 11 hours back.
		n.expirationHours = 10;
		n.notify_in_apps.add(Notification.NOTIFY_IN_ALL_OF_APPS);
		// Stored as an intent URI string; the shown notification's content intent must carry this
		// data.
		n.intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/" + id)).toUri(0);
		return n;
	}

	private void put(Notification n) throws Exception {
		// The server holds each notification in a file named notification<id>.
		Notification.writeToFile(n, new File(server.folder("notifications"), "notification" + n.id));
	}

	private ScheduledAlarm alarmFor(Class<?> receiver) {
		// Finds the scheduled alarm whose PendingIntent targets the given receiver; null if there
		// is none.
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
			if (receiver.getName().equals(
					shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
				return alarm;
		return null;
	}

	/** Starts the home screen, then runs the service it starts as the system would, until the next check is set. */
	private ScheduledAlarm runChainFromHome() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(Ui.await(() -> shadowOf(app).peekNextStartedService() != null
				&& Thread.getDefaultUncaughtExceptionHandler() instanceof DefaultExceptionHandler));
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
		ScheduledAlarm rearm = alarmFor(NotificationStarter.class);
		// About one hour ahead; the 60 s tolerance covers the time between scheduling and this
		// check.
		assertEquals(System.currentTimeMillis() + HOUR, rearm.triggerAtTime, 60000);

		// Robolectric only records a started service, so the test creates and runs it itself.
		Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
		// the check ends by setting the next one, releasing its wake lock and leaving its progress flag
		assertTrue(Ui.await(() -> alarmFor(NotificationChecker.class) != null
				&& !ShadowPowerManager.getLatestWakeLock().isHeld()
				&& !NotificationUtility.isNotificationCheckInProgress()));
		return alarmFor(NotificationChecker.class);
	}

	private static JSONObject cache(Context c) throws Exception {
		return new JSONObject(Helper.getFileContent(new File(c.getFilesDir(), "cache")));
	}

	@Test
	public void freshNotificationIsShownReportedAndRemembered() throws Exception {
		put(onServer(5, "خبر تازه"));
		ScheduledAlarm next = runChainFromHome();

		android.app.Notification shown = shadowOf(notifications).getNotification(5);
		assertNotNull(shown);
		assertEquals("خبر تازه", shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
		assertEquals("متن خبر تازه", shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
		assertEquals("http://app.example/5", shadowOf(shown.contentIntent).getSavedIntent().getDataString());
		// The server's feedback file gets one line per shown notification: id, a space and the
		// package name.
		assertEquals("5 com.dravatec.moharramsms94\n", Helper.getFileContent(new File(data.getRoot(), "feedback.txt")));
		assertEquals(5, cache(app).getInt("id"));
		// After a notification is shown, the next check is 24 hours away; with nothing new it is
		// 12, as the last test expects.
		assertEquals(System.currentTimeMillis() + 24 * HOUR, next.triggerAtTime, 60000);
	}

	@Test
	public void expiredOrExcludedNotificationsAreNotShown() throws Exception {
		Notification expired = onServer(6, "کهنه");
		// 11 hours old against a 10-hour expiry, so it counts as expired.
		expired.notificationTimeMillis = System.currentTimeMillis() - 11 * HOUR;
		put(expired);
		Notification excluded = onServer(7, "نه برای این برنامه");
		excluded.dont_notify_in_apps.add(app.getPackageName());
		put(excluded);
		runChainFromHome();

		assertEquals(0, shadowOf(notifications).size());
		assertFalse(new File(data.getRoot(), "feedback.txt").exists());
		// The cache still advances to id 7 although neither notification was shown.
		assertEquals(7, cache(app).getInt("id"));
	}

	@Test
	public void nothingNewOnTheServerSetsTheNextCheckLater() throws Exception {
		ScheduledAlarm next = runChainFromHome();

		assertEquals(0, shadowOf(notifications).size());
		assertEquals(System.currentTimeMillis() + 12 * HOUR, next.triggerAtTime, 60000);
	}
}
