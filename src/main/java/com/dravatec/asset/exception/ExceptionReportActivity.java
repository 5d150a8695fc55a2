/*
 * Shows a form with contact fields and a send button for reporting a crash, and submits the
 * entries through ExceptionTableProtocol on a background thread. The click handler refuses while a
 * send is running or when offline. Otherwise it sets sendingInProgress, shows the loading widget
 * and starts a thread with the activity itself as the Runnable. run reads the fields and submits
 * them; on HTTP 201 it deletes the saved crash files and finishes, otherwise it toasts an error.
 * It then hides the loading widget on the UI thread and clears the flag, and while the flag is set
 * dispatchTouchEvent drops every touch.
 */
package com.dravatec.asset.exception;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.net.HttpURLConnection;

import com.dravatec.asset.Helper;
import com.dravatec.asset.R;
import com.dravatec.asset.widget.Loading;

public class ExceptionReportActivity extends Activity implements Runnable {
	public static final String PROCESS_ENDED_BOOLEAN_EXTRA = "processEnded";

	Loading loading;

	EditText discription;
	EditText phone;
	EditText email;
	EditText name;
	boolean textWasDefault;

	String serverAddress = "http://asset-server.example/insertexception.php";
	String sequence;
	View root;
	InputMethodManager inputManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Helper.initializeHelper(getApplicationContext(), false);
		setContentView(R.layout.exeption);
		inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		root = findViewById(R.id.root);
		root.setBackgroundDrawable(new BackgroundDrawable(getResources()));
		// root takes focus here, and onTouchEvent returns focus to it after hiding the keyboard.
		root.requestFocus();
		root.requestFocusFromTouch();
		loading = (Loading) findViewById(R.id.laoding);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/SYEKAN.TTF");
		((TextView) findViewById(R.id.title)).setTypeface(tf);
		((TextView) findViewById(R.id.send_button)).setTypeface(tf);
		((TextView) findViewById(R.id.discription1)).setTypeface(tf);
		((TextView) findViewById(R.id.discription2)).setTypeface(tf);
		phone = (EditText) findViewById(R.id.phone);
		email = (EditText) findViewById(R.id.email);
		name = (EditText) findViewById(R.id.full_name);
		discription = (EditText) findViewById(R.id.discription);
		phone.setTypeface(tf);
		email.setTypeface(tf);
		name.setTypeface(tf);
		discription.setTypeface(tf);

		findViewById(R.id.send_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public synchronized void onClick(View v) {
						// The flag is set before the thread starts, so a second tap during a send
						// only gets the wait toast.
						if (sendingInProgress) {
							Helper.LongToast(
									"لطفا منتظر بمانید ، عملیات ارسال در حال انجام است!",
									getApplicationContext());
							return;
						}
						if (!Helper.isOnline(getApplicationContext())) {
							Helper.LongToast(
									"لطفا به اینترنت متصل شوید.اگر هم اکنون به اینترنت دسترسی ندارید ، لطفا در اولین فرصت و بعد از اتصال به اینترنت دوباره وارد برنامه شوید و اطلاعات را ارسال کنید.",
									getApplicationContext());
							return;
						}
						sendingInProgress = true;
						loading.setVisibility(View.VISIBLE);
						loading.startAnimation();
						new Thread(ExceptionReportActivity.this).start();

					}
				});

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		View view = this.getCurrentFocus();

		if (view != null) {
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		root.requestFocus();
		return true;
	}

	@Override
	public void run() {

		try {
			String email, discription, phone, name;
			// Each field is read in its own try, so a failure on one becomes an empty string
			// instead of aborting the send.
			try {
				email = this.email.getText().toString();
			} catch (Exception e) {
				email = "";
			}
			try {
				discription = this.discription.getText().toString();
			} catch (Exception e) {
				discription = "";
			}
			try {
				phone = this.phone.getText().toString();
			} catch (Exception e) {
				phone = "";
			}
			try {
				name = this.name.getText().toString();
			} catch (Exception e) {
				name = "";
			}
			int status = ExceptionTableProtocol.submitExceptionToServer(
					serverAddress, getApplicationContext(), email,
					discription, phone, name);
			// Only 201 Created counts as success; the files are deleted only then, so after a
			// failed send isThereAnyUnnotifiedException still reports the crash.
			if (status == HttpURLConnection.HTTP_CREATED) {
				DefaultExceptionHandler
						.deleteExceptionFilesIfAny(getApplicationContext());
				Helper.LongToast(
						"اطلاعات خطای رخ داده برا ما با موفقیت ارسال گردید ، لطفا نتیجه بررسی را از طریق ایمیل خود بررسی کنید.",
						getApplicationContext());
				finish();
			} else {
				Helper.LongToast(
						"مشکلی در فرایند ارسال اطلاعات به ما رخ داد ، لطفا دوباره تلاش کنید!\n"
								+ "لطفا با این ایمیل تماس بگیرید\nsupport@asset-server.example",
						getApplicationContext());
			}

		} catch (Exception e) {
			Helper.LongToast(
					"مشکلی در فرایند ارسال اطلاعات به ما رخ داد ، لطفا دوباره تلاش کنید!",
					getApplicationContext());
		}
		// Views may only be changed on the UI thread, so hiding the loading widget is posted
		// there; this runs after success and failure alike.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loading.stopAnimation();
				loading.setVisibility(View.GONE);
			}
		});
		// Cleared after the hide is posted, which lets touches and the send button work again.
		sendingInProgress = false;
	}

	/**
	 * volatile because the worker thread writes it while the UI thread reads it in onClick and
	 * dispatchTouchEvent.
	 */
	volatile boolean sendingInProgress = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (sendingInProgress) {
			// Returning false drops every touch, including on the fields and the send button,
			// while a send runs.
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

}
