package dravatec.sms.ihossein;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	@After
	public void tearDown() {
		// Clears the default uncaught-exception handler so it does not carry into other tests.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	@Test
	public void commentButtonOpensTheRatingPage() {
		Activity comment = Robolectric.buildActivity(CommentActivity.class).setup().get();
		// The comment button opens this package's store page for editing, which is the rating
		// action.
		comment.findViewById(R.id.comment).performClick();
		Intent rating = shadowOf(comment).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, rating.getAction());
		assertEquals("http://cafebazaar.ir/app/?id=dravatec.sms.ihossein", rating.getDataString());
	}
}
