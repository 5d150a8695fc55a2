/*
 * Collects a suggestion form (phone, email, name and description) and posts it as JSON to a web
 * endpoint on a background thread. A click on the send button passes three checks: the description
 * content must be non-null, no send may be in progress, and the device must be online. It then
 * sets sendingInProgress, shows the loading view and starts a thread with the activity itself as
 * the Runnable. run() reads the fields, posts them, toasts the outcome and finishes the activity
 * on success. It then hides the loading view on the UI thread and clears the flag. While the flag
 * is set, dispatchTouchEvent drops every touch.
 */
package com.dravatec.moharramsms94;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dravatec.asset.Helper;
import com.dravatec.asset.exception.BackgroundDrawable;
import com.dravatec.asset.widget.DefaultValueEditText;
import com.dravatec.asset.widget.Loading;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class SuggestionReportActivity extends Activity implements Runnable {

	InputMethodManager inputManager;

	Loading loading;

	View root;
	DefaultValueEditText phone, email, name, discription;

	String sequence;
	boolean textWasDefault;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initialize helper
		Helper.initializeHelper(getApplicationContext(), false);

		setContentView(R.layout.suggestion_layout);

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		root = findViewById(R.id.root);

		root.setBackgroundDrawable(new BackgroundDrawable(getResources()));
		// Giving root the focus keeps the initial focus off the edit fields.
		root.requestFocus();
		root.requestFocusFromTouch();

		loading = (Loading) findViewById(R.id.laoding);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/SYEKAN.TTF");

		((TextView) (findViewById(R.id.title))).setTypeface(tf);
		((TextView) (findViewById(R.id.send_button))).setTypeface(tf);
		((TextView) (findViewById(R.id.discription1))).setTypeface(tf);

		phone = (DefaultValueEditText) findViewById(R.id.phone);
		email = (DefaultValueEditText) findViewById(R.id.email);
		name = (DefaultValueEditText) findViewById(R.id.full_name);
		discription = (DefaultValueEditText) findViewById(R.id.discription);

		phone.setTypeface(tf);
		email.setTypeface(tf);
		name.setTypeface(tf);
		discription.setTypeface(tf);

		findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public synchronized void onClick(View v) {

				if (discription.getContent() != null) {

					if (sendingInProgress == false) {// no sending in progress.

						if (Helper.isOnline(getApplicationContext())) {// checking
																		// net
																		// connection
							sendingInProgress = true;// trigger flag to true

							loading.setVisibility(View.VISIBLE);
							loading.startAnimation();

							new Thread(SuggestionReportActivity.this).start();
						}

						else {
							Helper.LongToast(
									"لطفا به اینترنت متصل شوید.اگر هم اکنون به اینترنت دسترسی ندارید ، لطفا در اولین فرصت و بعد از اتصال "
											+ "به اینترنت دوباره وارد برنامه شوید و اطلاعات را ارسال کنید.",
									getApplicationContext());
						}
					}

					else {
						Helper.LongToast(
								"لطفا منتظر بمانید ، عملیات ارسال در حال انجام است!",
								getApplicationContext());
					}
				}

				else {
					Helper.LongToast("لطفا فیلد های اجباری را پر کنید!",
							getApplicationContext());
				}

			}
		});

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// This is reached only for touches no view consumed, such as a tap on empty space, which
		// hides the keyboard.
		View v = getCurrentFocus();
		if (v != null) {
			inputManager
					.hideSoftInputFromWindow(v.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
		root.requestFocus();
		return true;
	}

	@Override
	public void run() {

		try {
			String email_s, desc, phone_s, name_s;
			// Each field is read in its own try, so a failure on one field yields "" for that
			// field without losing the others.
			try {
				email_s = email.getText().toString();
			} catch (Exception e) {
				email_s = "";
			}
			try {
				desc = discription.getText().toString();
			} catch (Exception e) {
				desc = "";
			}
			try {
				phone_s = phone.getText().toString();
			} catch (Exception e) {
				phone_s = "";
			}
			try {
				name_s = name.getText().toString();
			} catch (Exception e) {
				name_s = "";
			}

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("email", email_s);
			jsonObject.put("phone", phone_s);
			jsonObject.put("name", name_s);
			jsonObject.put("discription", desc);
			// The package name tells the endpoint which app sent the suggestion.
			jsonObject.put("package", getPackageName());

			URL url = new URL("http://www.feedback.example/insert_suggestion.php");

			HttpURLConnection con = (HttpURLConnection) url.openConnection();

			con.setRequestMethod("POST");

			// Both timeouts are 8 seconds; a timeout exception falls to the outer catch and shows
			// the generic error toast.
			con.setReadTimeout(8000);
			con.setConnectTimeout(8000);

			con.setDoOutput(true);
			con.setDoInput(true);

			con.connect();

			OutputStream os = con.getOutputStream();
			os.write(jsonObject.toString().getBytes());
			os.flush();

			// getResponseCode blocks until the server answers, which is why this runs off the UI
			// thread.
			int resultcode = con.getResponseCode();
			os.close();
			con.disconnect();

			// Only 201 counts as success. A 200, for example, goes to the else branch, which
			// toasts "200" followed by the error message.
			if (resultcode == HttpURLConnection.HTTP_CREATED) {
				Helper.LongToast("نظر شما با موفقیت ثبت شد.",
						getApplicationContext());
				finish();
			}

			else {
				Helper.LongToast(resultcode + "", getApplicationContext());
				Helper.LongToast(
						"مشکلی در فرایند ارسال اطلاعات به ما رخ داد ، لطفا دوباره تلاش کنید!"
								+ "\nلطفا با این ایمیل تماس بگیرید"
								+ "\nsupport@feedback.example", getApplicationContext());
			}

		} catch (Exception e) {
			Helper.LongToast(
					"مشکلی در فرایند ارسال اطلاعات به ما رخ داد ، لطفا دوباره تلاش کنید!",
					getApplicationContext());
		}

		// The loading view belongs to the UI thread, so it is hidden through runOnUiThread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				loading.stopAnimation();
				loading.setVisibility(View.GONE);
			}
		});

		// The outer catch swallows every exception, so this line is reached on success, failure
		// and timeout alike.
		sendingInProgress = false;

	}

	public static final String PROCESS_ENDED_BOOLEAN_EXTRA = "processEnded";
	/**
	 * The send click sets this on the UI thread, and the worker thread clears it at the end of
	 * run().
	 */
	boolean sendingInProgress = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Returning false drops all touches, including taps on the send button and the fields,
		// until the worker clears the flag.
		if (sendingInProgress) {
			return false;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	String serverAddress = "http://feedback.example/insertexception.php";
}
