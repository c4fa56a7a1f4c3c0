/*
 * Counts app launches in a private preferences file and, from the third launch on, shows a rate
 * dialog each launch until the player picks Rate or No, thanks. The counter is saved before the
 * check, so every call raises it. Later has no listener and leaves the "rated" flag unset, so the
 * prompt comes back on the next launch.
 */
package com.telvavik.firstgrade.sightwords.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {
	// the prompt comes from this launch on
	private static final int LAUNCHES_UNTIL_PROMPT = 3;

	public static void app_launched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// The first call reads 0 and stores 1, so there is no prompt. The third call stores 3,
		// which is not below 3, so the dialog shows.
		int launches = prefs.getInt("launches", 0) + 1;
		prefs.edit().putInt("launches", launches).commit();
		// "rated" is set once the player chose Rate or No, thanks
		if (launches < LAUNCHES_UNTIL_PROMPT || prefs.getBoolean("rated", false)) {
			return;
		}

		DialogInterface.OnClickListener choice = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Rate and No, thanks share this listener, but only the positive button opens the
				// store page. Both of them set "rated".
				if (which == DialogInterface.BUTTON_POSITIVE) {
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + context.getPackageName())));
				}
				prefs.edit().putBoolean("rated", true).commit();
			}
		};
		String title = context.getResources().getString(R.string.title);
		new AlertDialog.Builder(context).setTitle("Rate " + title)
				.setMessage("If you enjoy " + title + ", please take a moment to rate it.")
				.setPositiveButton("Rate", choice).setNeutralButton("Later", null)
				.setNegativeButton("No, thanks", choice).show();
	}
}
