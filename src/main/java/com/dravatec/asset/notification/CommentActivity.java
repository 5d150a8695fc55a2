package com.dravatec.asset.notification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dravatec.asset.ActivityTemplate;
import com.dravatec.asset.Helper;
import com.dravatec.asset.R;

public class CommentActivity extends ActivityTemplate
{
	public static final int COMMENT_ACTIVITY_RESULT_CODE = 121212;
	private long minSeconds;
	private long curTime;
	private String successToast,timeLimitToast,quitToast;

	public static final String EXTRA_TITLE="title";
	public static final String EXTRA_DISCRIPTION1="discription1";
	public static final String EXTRA_DISCRIPTION2="discription2";
	public static final String EXTRA_SUBCONTENT = "subContent";

	public static final String EXTRA_QUIT="quit";
	public static final String EXTRA_APPLY="apply";

	public static final String EXTRA_INTENT="intent";
	public static final String EXTRA_MIN_COMPELETION_SECS="seconds";

	public static final String EXTRA_SUCCESS_TOAST="successToast";
	public static final String EXTRA_TIME_LIMIT_NOT_RICHED_TOAST="timeLimitToast";
	public static final String EXTRA_QUIT_TOAST="quitToast";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			curTime = savedInstanceState.getLong("curTime");

		setContentView(R.layout.special_notification);

		minSeconds = getIntent().getLongExtra(EXTRA_MIN_COMPELETION_SECS, 0);
		successToast = getIntent().getStringExtra(EXTRA_SUCCESS_TOAST);
		timeLimitToast = getIntent().getStringExtra(EXTRA_TIME_LIMIT_NOT_RICHED_TOAST);
		quitToast = getIntent().getStringExtra(EXTRA_QUIT_TOAST);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/SYEKAN.TTF");
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setTypeface(tf);
		String temp = getIntent().getStringExtra(EXTRA_TITLE);
		if (temp != null && temp.length() > 1)
			tv.setText(temp);

		tv = (TextView) findViewById(R.id.discription1);
		tv.setTypeface(tf);
		temp = getIntent().getStringExtra(EXTRA_DISCRIPTION1);
		if (temp != null && temp.length() > 1)
			tv.setText(temp);

		tv = (TextView) findViewById(R.id.discription2);
		tv.setTypeface(tf);
		temp = getIntent().getStringExtra(EXTRA_DISCRIPTION2);
		if (temp != null && temp.length() > 1) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(temp);
		}

		tv = (TextView) findViewById(R.id.subContent);
		tv.setTypeface(tf);
		temp = getIntent().getStringExtra(EXTRA_SUBCONTENT);
		if (temp != null && temp.length()> 1)
			tv.setText(temp);

		temp = getIntent().getStringExtra(EXTRA_QUIT);
		 tv = (TextView) findViewById(R.id.quit_button);
		if (temp != null && temp.length() > 0 )
		{
			tv.setVisibility(View.VISIBLE);
			tv.setTypeface(tf);
			tv.setText(temp);

			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (quitToast!= null)
					{
						Helper.ShortToast(quitToast, getApplicationContext());
					}
					finish();
				}
			});

		}

		tv = (TextView) findViewById(R.id.apply_button);
		tv.setTypeface(tf);
		temp = getIntent().getStringExtra(EXTRA_APPLY);
		if ( temp != null && temp.length() > 1 )
			tv.setText(temp);

		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				try {
					Intent in = Intent.parseUri(getIntent().getStringExtra(EXTRA_INTENT), 0);
					startActivityForResult(in, 1);
					curTime = System.currentTimeMillis();
				} catch (Exception e) {
					Helper.writeCommentStatus(true);
					if (successToast != null)
						Helper.ShortToast(successToast, getApplicationContext());
					finish();
				}
			}
		});

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("curTime", curTime);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if ( (System.currentTimeMillis() - curTime) > minSeconds * 1000 ) {

			Helper.writeCommentStatus(true);
			if (successToast!= null)
				Helper.ShortToast(successToast, getApplicationContext());
			finish();
		}
		else
		{
			if ( minSeconds > 0 && timeLimitToast != null)
				Helper.ShortToast(timeLimitToast, getApplicationContext());
		}



	}

    /**
     * @param discription2, can be null to disable
     * @param quitTitle, leave null to keep the previous value
     * @param applyTitle, leave null to keep the previous value
     */
    public static Intent getRunIntent(Activity act, Intent intentToRun, String title,String discription1, String discription2
                                            ,String subContent, String quitTitle,String applyTitle,long secs,String successToast,String quitToast,String timeLimitToast) {

        Intent intent = null;
        if (intentToRun != null && title != null && discription1 != null) {

            try {
                intent = new Intent(act, CommentActivity.class)
                        .putExtra(CommentActivity.EXTRA_INTENT, intentToRun.toUri(0))
                        .putExtra(CommentActivity.EXTRA_TITLE, title)
                        .putExtra(CommentActivity.EXTRA_DISCRIPTION1, discription1)
                        .putExtra(CommentActivity.EXTRA_DISCRIPTION2, discription2)
						.putExtra(CommentActivity.EXTRA_SUBCONTENT,subContent)
						.putExtra(CommentActivity.EXTRA_MIN_COMPELETION_SECS,secs);

				intent.putExtra(CommentActivity.EXTRA_QUIT, quitTitle);
                intent.putExtra(CommentActivity.EXTRA_APPLY, applyTitle);
				intent.putExtra(CommentActivity.EXTRA_SUCCESS_TOAST,successToast);
				intent.putExtra(CommentActivity.EXTRA_QUIT_TOAST, quitToast);
				intent.putExtra(CommentActivity.EXTRA_TIME_LIMIT_NOT_RICHED_TOAST, timeLimitToast);

            } catch (Exception e) {
                Helper.uncaughtThisException(e);
                intent = null;
            }
        }

        return intent;
    }
}
