/*
 * Runs the intro screen: it applies a bundled font to the title, description and start button, and
 * keeps the start button disabled until the second picture is shown. pictureSelected, called with
 * the current page index, updates the ShapeStatus indicator and the description text and fades the
 * button in on page 1 or out otherwise. Tapping the enabled button opens MainActivity and finishes
 * this activity, so back does not return to the intro.
 */
package com.dravatec.moharramsms94;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravatec.asset.FragmentActivityTemplate;
import com.dravatec.asset.widget.ShapeStatus;

public class SplashActivity extends FragmentActivityTemplate {

	private ShapeStatus shapeStatus;
	private TextView discriptionTV;
	private TextView button;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/SYEKAN.TTF");

		// set views
		shapeStatus = (ShapeStatus) findViewById(R.id.shapeStatus);
		discriptionTV = (TextView) findViewById(R.id.startDiscription);
		button = (TextView) findViewById(R.id.startButton);

		// Starting disabled is the state pictureSelected checks to decide that a fade-in is due.
		button.setEnabled(false);

		((TextView) findViewById(R.id.startSplashTitle)).setTypeface(tf);
		button.setTypeface(tf);
		discriptionTV.setTypeface(tf);

		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (v.isEnabled()) {
					startActivity(new Intent(getApplicationContext(), MainActivity.class));
					finish();
				}
			}
		});
	}

	public void pictureSelected(int pos) {
		shapeStatus.setStatus(pos);
		// Any index other than 0 gets the second title.
		discriptionTV.setText(pos == 0 ? R.string.splash_0_title : R.string.splash_1_title);
		if (pos == 1) {
			// The enabled flag stops the fade from repeating when the same page is reported twice,
			// as happens from both onStart and onPageSelected.
			if (!button.isEnabled()) {
				// A hidden button is made visible first, since the fade animation alone would not
				// show it.
				if (button.getVisibility() != View.VISIBLE)
					button.setVisibility(View.VISIBLE);
				button.setEnabled(true);
				AnimatorSet fadeIn = (AnimatorSet) AnimatorInflater.loadAnimator(getApplicationContext(),
						R.animator.fade_in);
				fadeIn.setTarget(button);
				fadeIn.start();
			}
		} else {
			if (button.isEnabled()) {
				button.setEnabled(false);
				AnimatorSet fadeOut = (AnimatorSet) AnimatorInflater.loadAnimator(getApplicationContext(),
						R.animator.fade_out);
				fadeOut.setTarget(button);
				fadeOut.start();
			}
		}
	}

}
