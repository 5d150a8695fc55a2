package com.dravatec.moharramsms94;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.dravatec.asset.Helper;

import org.json.JSONObject;
import org.junit.After;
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

import server.StubServer;
import start.Ui;

@RunWith(RobolectricTestRunner.class)
public class SuggestionReportActivityTest {

	/**
	 * The failure toast is compared word for word.
	 */
	private static final String FAILURE = "مشکلی در فرایند ارسال اطلاعات به ما رخ داد ، لطفا دوباره تلاش کنید!";

	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private StubServer server;
	private SuggestionReportActivity form;

	@Before
	public void openFromHome() throws Exception {
		// The server runs before the form is built, and each test has its own.
		server = StubServer.start(data.getRoot());
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.b4).performClick();
		form = Robolectric.buildActivity(SuggestionReportActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@After
	public void tearDown() {
		// noAnswerKeepsTheForm stops the server itself, so this stop runs a second time there.
		server.stop();
		Helper.finilizeHelper();
	}

	private void send() throws Exception {
		form.findViewById(R.id.send_button).performClick();
		// Toasts and files are checked only once sendingInProgress has gone false.
		assertTrue(Ui.await(() -> !form.sendingInProgress));
	}

	@Test
	public void nothingIsPostedWithoutDescriptionOrConnection() throws Exception {
		// With an empty description, the required-fields toast shows and nothing is sent.
		send();
		assertEquals("لطفا فیلد های اجباری را پر کنید!", ShadowToast.getTextOfLatestToast());

		((TextView) form.findViewById(R.id.discription)).setText("پیشنهاد");
		ConnectivityManager cm = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the form refuses to send, and the suggestions folder stays
		// empty.
		shadowOf(cm).setActiveNetworkInfo(null);
		send();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("لطفا به اینترنت متصل شوید."));
		assertEquals(0, server.folder("suggestions").list().length);
		assertFalse(form.isFinishing());
	}

	@Test
	public void sentSuggestionIsStoredAndTheFormCloses() throws Exception {
		((TextView) form.findViewById(R.id.full_name)).setText("علی");
		((TextView) form.findViewById(R.id.email)).setText("ali@mail.example");
		((TextView) form.findViewById(R.id.discription)).setText("فونت بزرگ‌تر");
		send();

		assertEquals("نظر شما با موفقیت ثبت شد.", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		JSONObject stored = new JSONObject(new String(
				Files.readAllBytes(new File(server.folder("suggestions"), "1.json").toPath()), "UTF-8"));
		assertEquals("علی", stored.getString("name"));
		assertEquals("ali@mail.example", stored.getString("email"));
		assertEquals("فونت بزرگ‌تر", stored.getString("discription"));
		// An unfilled phone field is sent as an empty string, not left out.
		assertEquals("", stored.getString("phone"));
		assertEquals("com.dravatec.moharramsms94", stored.getString("package"));
	}

	@Test
	public void noAnswerKeepsTheForm() throws Exception {
		// With the server stopped, the send gets no answer, so the form shows FAILURE and stays
		// open.
		server.stop();
		((TextView) form.findViewById(R.id.discription)).setText("پیشنهاد");
		send();
		assertEquals(FAILURE, ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}
}
