package com.telvavik.firstgrade.sightwords.test;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: launches the main screen in Robolectric as Android does and prints what it
 * shows. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		// This is the same lifecycle as setup(), so the layout is attached and its texts are
		// filled.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
		// Prints the rank, the coins and the Start button's text.
		for (int id : new int[] {R.id.pointsRate, R.id.points, R.id.dialogBtn}) {
			System.out.println(((TextView) main.findViewById(id)).getText());
		}
	}
}
