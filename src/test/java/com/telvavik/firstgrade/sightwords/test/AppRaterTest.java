/*
 * Drives AppRater by launching the main screen again and again, and checks when the rate dialog
 * appears. It must not appear on the first two launches, must appear from the third, and must stop
 * after Rate or No, thanks. Each test starts from a count of zero, so the third launch() is the
 * first to prompt.
 */
package com.telvavik.firstgrade.sightwords.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
	// the rate prompt of one launch of the main screen, or null
	private AlertDialog launch() {
		// Without the reset, getLatestAlertDialog would still return the dialog of an earlier
		// launch, and a launch that shows nothing would not come back as null.
		ShadowAlertDialog.reset();
		MainActivityTest.launch();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void promptsFromTheThirdLaunchAndAgainAfterLater() {
		assertNull(launch());
		assertNull(launch());
		AlertDialog prompt = launch();
		assertEquals("Rate Sight Words Test", shadowOf(prompt).getTitle());
		MainActivityTest.click(prompt, AlertDialog.BUTTON_NEUTRAL);
		// Later has no listener, so "rated" stays false and the fourth launch prompts again.
		assertNotNull(launch());
	}

	@Test
	public void rateOpensTheStoreAndEndsThePrompt() {
		launch();
		launch();
		MainActivityTest.click(launch(), AlertDialog.BUTTON_POSITIVE);
		// The link is built from the app context's package name, so it ends with the application
		// id.
		assertEquals("market://details?id=com.telvavik.firstgrade.sightwords.test",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		assertNull(launch());
	}

	@Test
	public void noThanksEndsThePrompt() {
		launch();
		launch();
		MainActivityTest.click(launch(), AlertDialog.BUTTON_NEGATIVE);
		assertNull(launch());
	}
}
