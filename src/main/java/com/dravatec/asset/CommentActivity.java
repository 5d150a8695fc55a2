/*
 * Shows a screen whose texts and buttons come from intent extras set by getRunIntent, and waits
 * for the user to carry out a task in another activity. The apply button rebuilds the stored
 * intent from its URI string, starts it for a result and records the start time. onActivityResult
 * counts the task done, through Helper.writeCommentStatus(true), only if more than the minimum
 * seconds have passed. curTime survives recreation through the saved-instance bundle, and the back
 * key does nothing here.
 */
package com.dravatec.asset;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

public class CommentActivity extends ActivityTemplate {

	public static final int COMMENT_ACTIVITY_RESULT_CODE = 121212;
	public static final String EXTRA_INTENT = "intent";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DISCRIPTION1 = "discription1";
	public static final String EXTRA_DISCRIPTION2 = "discription2";
	public static final String EXTRA_SUBCONTENT = "subContent";
	public static final String EXTRA_QUIT = "quit";
	public static final String EXTRA_APPLY = "apply";
	public static final String EXTRA_MIN_COMPELETION_SECS = "seconds";
	/**
	 * Minimum time, in seconds, the launched activity must stay open; 0, the default when the
	 * extra is absent, lets any return after more than 0 ms pass.
	 */
	private long minSeconds;
	/**
	 * Wall-clock milliseconds when apply last started the intent; restored from the saved bundle
	 * in onCreate.
	 */
	private long curTime;

	public static final String EXTRA_QUIT_TOAST = "quitToast";
	public static final String EXTRA_SUCCESS_TOAST = "successToast";
	public static final String EXTRA_TIME_LIMIT_NOT_RICHED_TOAST = "timeLimitToast";
	private String quitToast, successToast, timeLimitToast;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	/**
	 * Left empty and without super, so the back key neither closes the screen nor is logged by the
	 * template.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			curTime = savedInstanceState.getLong("curTime");
		setContentView(R.layout.special_notification);

		minSeconds = this.getIntent().getLongExtra(
				CommentActivity.EXTRA_MIN_COMPELETION_SECS, 0);
		successToast = this.getIntent().getStringExtra(
				CommentActivity.EXTRA_SUCCESS_TOAST);
		timeLimitToast = this.getIntent().getStringExtra(
				CommentActivity.EXTRA_TIME_LIMIT_NOT_RICHED_TOAST);
		quitToast = this.getIntent().getStringExtra(
				CommentActivity.EXTRA_QUIT_TOAST);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/SYEKAN.TTF");
		String temp;

		TextView tv = (TextView) this.findViewById(R.id.title);
		tv.setTypeface(tf);
		// Title, descriptions, sub-content and apply text are set only when longer than one
		// character; otherwise the view keeps its layout text.
		if ((temp = this.getIntent().getStringExtra(
				CommentActivity.EXTRA_TITLE)) != null && temp.length() > 1)
			tv.setText(temp);

		tv = (TextView) this.findViewById(R.id.discription1);
		tv.setTypeface(tf);
		if ((temp = this.getIntent().getStringExtra(
				CommentActivity.EXTRA_DISCRIPTION1)) != null
				&& temp.length() > 1)
			tv.setText(temp);

		tv = (TextView) this.findViewById(R.id.discription2);
		tv.setTypeface(tf);
		if ((temp = this.getIntent().getStringExtra(
				CommentActivity.EXTRA_DISCRIPTION2)) != null
				&& temp.length() > 1) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(temp);
		}

		tv = (TextView) this.findViewById(R.id.subContent);
		tv.setTypeface(tf);
		if ((temp = this.getIntent().getStringExtra(
				CommentActivity.EXTRA_SUBCONTENT)) != null && temp.length() > 1)
			tv.setText(temp);
		// The quit button is made visible only when its text is given, and here a single character
		// is enough, unlike the other texts.
		if ((temp = this.getIntent().getStringExtra(CommentActivity.EXTRA_QUIT)) != null
				&& temp.length() > 0) {
			tv = (TextView) this.findViewById(R.id.quit_button);
			tv.setVisibility(View.VISIBLE);
			tv.setTypeface(tf);
			tv.setText(temp);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (quitToast != null)
						Helper.ShortToast(quitToast,
								CommentActivity.this.getApplicationContext());
					finish();
				}
			});
		}
		tv = (TextView) this.findViewById(R.id.apply_button);
		tv.setTypeface(tf);
		if ((temp = this.getIntent().getStringExtra(CommentActivity.EXTRA_APPLY)) != null
				&& temp.length() > 1)
			tv.setText(temp);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				// Any exception while parsing the stored URI or starting the activity is treated
				// as success: the status is written, the success toast shown and the screen
				// closed.
				try {
					intent = Intent.parseUri(CommentActivity.this.getIntent()
							.getStringExtra(EXTRA_INTENT), 0);
					CommentActivity.this.startActivityForResult(intent, 1);
					curTime = System.currentTimeMillis();
				} catch (Exception e) {
					Helper.writeCommentStatus(true);
					if (successToast != null)
						Helper.ShortToast(successToast,
								CommentActivity.this.getApplicationContext());
					CommentActivity.this.finish();
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("curTime", curTime);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Example: minSeconds 30, apply tapped at 1,000,000 ms and result at 1,020,000 ms gives
		// 20,000, not over 30,000, so the time-limit toast shows and the screen stays until apply
		// is tapped again, which resets curTime.
		if (System.currentTimeMillis() - curTime > minSeconds * 1000L) {
			Helper.writeCommentStatus(true);
			if (successToast != null)
				Helper.ShortToast(successToast, getApplicationContext());
			this.finish();
		} else if (minSeconds > 0 && timeLimitToast != null)
			Helper.ShortToast(timeLimitToast, getApplicationContext());
	}

	/*
	 * Builds an intent that opens this activity, which shows the given texts
	 * and runs intentToRun when the apply button is pressed. Returns null if
	 * intentToRun, title or discription1 is missing.
	 */
	public static Intent getRunIntent(Activity act, Intent intentToRun,
			String title, String discription1, String discription2,
			String subContent, String quit, String apply, long secs,
			String successToast, String quitToast, String timeLimitToast) {
		if (intentToRun == null || title == null || discription1 == null)
			return null;
		try {
			// The intent to run is stored as its URI string so that onCreate's click handler can
			// rebuild it with Intent.parseUri.
			Intent intent = new Intent(act, CommentActivity.class).putExtra(
					EXTRA_INTENT, intentToRun.toUri(0))
					.putExtra(EXTRA_TITLE, title)
					.putExtra(EXTRA_DISCRIPTION1, discription1)
					.putExtra(EXTRA_DISCRIPTION2, discription2)
					.putExtra(EXTRA_SUBCONTENT, subContent)
					.putExtra(EXTRA_MIN_COMPELETION_SECS, secs);
			intent.putExtra(EXTRA_QUIT, quit);
			intent.putExtra(EXTRA_APPLY, apply);
			intent.putExtra(EXTRA_SUCCESS_TOAST, successToast);
			intent.putExtra(EXTRA_QUIT_TOAST, quitToast);
			intent.putExtra(EXTRA_TIME_LIMIT_NOT_RICHED_TOAST, timeLimitToast);
			return intent;
		} catch (Exception e) {
		}
		return null;

	}
}
