/*
 * Exercises MainActivity in Robolectric through its saved files, its rank and medal display, the
 * Start button, the options menu and the shortcut broadcast. The static helpers use the app's own
 * readData and writeData, and AppRaterTest and TheGameTest share them. thewords.dat holds
 * "level|coins" and theorder.dat holds pipe-separated word indices. Tests write these files, then
 * launch or resume the activity and check what the screen shows.
 */
package com.telvavik.firstgrade.sightwords.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static String read(String name) {
		return MainActivity.readData(RuntimeEnvironment.getApplication(), name);
	}

	/**
	 * writeData takes no file name, and the tests read what it writes back from thewords.dat.
	 */
	static void write(String data) {
		MainActivity.writeData(RuntimeEnvironment.getApplication(), data);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	// a dialog's button runs its listener through the main looper
	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the queued work, so the listener's effects, such as saved preferences or a
		// started activity, are in place before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int medal(Activity activity) {
		// getCreatedFromResId gives the resource id the shown drawable was made from, so it can be
		// compared with R.drawable ids.
		return shadowOf(((ImageView) activity.findViewById(R.id.medal)).getDrawable()).getCreatedFromResId();
	}

	static MainActivity launch() {
		// setup drives the whole create-to-visible lifecycle, so each call counts as one more app
		// launch for AppRater.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void firstLaunchMakesTheFilesAndALaterOneKeepsThem() {
		MainActivity main = launch();
		assertEquals("1|10", read("thewords.dat"));
		String order = read("theorder.dat");
		// Checks that the order is a shuffle of 0 to 99: it is not ascending, yet sorted it holds
		// every index exactly once.
		int[] indices = Arrays.stream(order.split("\\|")).mapToInt(Integer::parseInt).toArray();
		int[] all = IntStream.range(0, 100).toArray();
		assertFalse(Arrays.equals(all, indices));
		Arrays.sort(indices);
		assertArrayEquals(all, indices);
		assertEquals("You have 10 Coins", text(main, R.id.points));
		assertEquals("NEW STUDENT", text(main, R.id.pointsRate));
		assertEquals(R.drawable.bronze_medal, medal(main));

		// A later launch keeps the existing files instead of making new ones.
		write("3|30");
		launch();
		assertEquals("3|30", read("thewords.dat"));
		assertEquals(order, read("theorder.dat"));
	}

	@Test
	public void rankFollowsTheCoins() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Each limit is the top coin count of a rank. At the limit the rank is ranks[i], and one
		// coin more gives ranks[i+1]; for example 20 coins is NEW STUDENT and 21 is COOL KID.
		int[] limits = {20, 40, 70, 115, 183, 285, 438, 668};
		String[] ranks = {"NEW STUDENT", "COOL KID", "DILIGENT KID", "SMART KID", "EXPERT KID", "TOP STUDENT",
				"STUDENT LEADER", "THE GENIUS", "THE LEGEND"};
		// The medal changes every three ranks, by index rank/3. For example, 116 coins is rank 4,
		// EXPERT KID, and 4/3 = 1 gives silver.
		int[] medals = {R.drawable.bronze_medal, R.drawable.silver_medal, R.drawable.gold_medal};
		for (int i = 0; i < limits.length; i++) {
			for (int above = 0; above <= 1; above++) {
				write("1|" + (limits[i] + above));
				// Pause and resume make the screen show the newly written coins without a new
				// launch.
				main.pause().resume();
				assertEquals(ranks[i + above], text(main.get(), R.id.pointsRate));
				assertEquals(medals[(i + above) / 3], medal(main.get()));
			}
		}
		// A negative balance shows as 0 coins with the lowest rank.
		write("1|-5");
		main.pause().resume();
		assertEquals("You have 0 Coins", text(main.get(), R.id.points));
		assertEquals("NEW STUDENT", text(main.get(), R.id.pointsRate));
	}

	@Test
	public void startOpensTheGameOnlyWithANetwork() {
		MainActivity main = launch();
		main.findViewById(R.id.dialogBtn).performClick();
		Intent game = shadowOf(main).getNextStartedActivity();
		assertEquals(TheGame.class.getName(), game.getComponent().getClassName());
		// The game gets the word list as the same comma-separated string that readWords returns.
		assertEquals(main.readWords(), game.getStringExtra("thewords"));

		// Without an active network, the next click stays on the main screen and shows a toast
		// instead.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.findViewById(R.id.dialogBtn).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("Internet connectivity is required to start the game!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsOpensTheOptionsMenu() {
		MainActivity main = launch();
		ShadowWindowManagerImpl windows = Shadow.extract(main.getWindowManager());
		main.findViewById(R.id.settings).performClick();
		// The options menu opens as a second window next to the activity's own, so the window
		// manager then holds two views.
		assertEquals(2, windows.getViews().size());
	}

	@Test
	public void resetStartsOverOnYesOnly() {
		write("5|300");
		MainActivity main = launch();
		String order = read("theorder.dat");
		shadowOf(main).clickMenuItem(R.id.menu_reset);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reset", shadowOf(dialog).getTitle());
		// No leaves both files unchanged. Only Yes writes "1|10" and a new shuffled order, and the
		// coins shown update at once.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("5|300", read("thewords.dat"));
		assertEquals(order, read("theorder.dat"));

		shadowOf(main).clickMenuItem(R.id.menu_reset);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("1|10", read("thewords.dat"));
		assertFalse(order.equals(read("theorder.dat")));
		assertEquals("You have 10 Coins", text(main, R.id.points));
	}

	@Test
	public void moreAppsOpensThePublisherSearch() {
		MainActivity main = launch();
		shadowOf(main).clickMenuItem(R.id.menu_more);
		assertEquals("market://search?q=pub:Sample+Studio", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void everySaveAsksForAShortcut() {
		MainActivity main = launch();
		List<Intent> sent = shadowOf(main.getApplication()).getBroadcastIntents();
		// The first launch sends two broadcasts, and the second is the launcher's install-shortcut
		// request named after the app.
		assertEquals(2, sent.size());
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.get(1).getAction());
		assertEquals("Sight Words Test", sent.get(1).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
	}
}
