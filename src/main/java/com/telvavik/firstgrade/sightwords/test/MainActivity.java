/*
 * This activity is the start screen. It keeps two private files: thewords.dat holds "level|coins",
 * and theorder.dat holds a pipe-separated order of word indices. Both files are created on first
 * launch, and the coin count is shown as a medal and rank that is reread on every resume. The
 * start button passes the comma-separated word list to TheGame, but only when a network is active.
 * The options menu can rewrite both files to reset progress, and every write to either file first
 * broadcasts a home-screen shortcut request.
 */
package com.telvavik.firstgrade.sightwords.test;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;

@SuppressLint("NewApi")
@TargetApi(9)
public class MainActivity extends Activity {
	/**
	 * Holds the coin count as text, taken from the second "|" field of thewords.dat and clamped so
	 * negatives read "0".
	 */
	private String coins = "0";
	public static int adPerLevel = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		

		// allow everything (e.g. network) on the main thread
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// Any exception from building or setting the policy is swallowed, so startup goes on
			// with the default policy.
			try {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			} catch (Exception e) {

			}
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		
		AppRater.app_launched(this);

		// test if database file exist , create it if not
		if (!fileExist()) {
			// Level 1 with 10 coins; the coin parsing below splits on "|" and reads index 1, so
			// the file must keep this two-field form.
			writeData(this, "1|10"); // write level|coins
		}

		// create order file for the words
		if (!orderFileExist()) {
			// The order file is only built when absent, so the word order stays the same across
			// launches until a reset rewrites it.
			writeOrders();
		}

		// start button
		Button startBtn = (Button) findViewById(R.id.dialogBtn);
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// isNetworkConnected counts any non-null active network info as connected.
				if(isNetworkConnected()){
					Intent gameIntent = new Intent(MainActivity.this, TheGame.class);
						// The full list is passed, trailing "x" included.
						gameIntent.putExtra("thewords", readWords());
					MainActivity.this.startActivity(gameIntent);
				}
				else{
					Toast.makeText(getApplicationContext(), "Internet connectivity is required to start the game!", Toast.LENGTH_LONG).show();
				}
			

			}
		});

		// coins
		coins = readData(this, "thewords.dat").split("\\|")[1];
		// negative values are shown as 0
		coins = (Integer.parseInt(coins) < 0) ? "0" : coins;

		// rank based on points
		getTitleLayout(coins);
		
		//the options settings
				ImageView settings=(ImageView) findViewById(R.id.settings);
				settings.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {	
				
					
					// Opens the same menu that onCreateOptionsMenu inflates.
					MainActivity.this.openOptionsMenu();
					
				}
				});

	}

	/**
	 * Lines are appended with no separator, so a multi-line file comes back joined. A missing file
	 * or a read error yields "", which has no second field for callers that split on "|".
	 */
	static String readData(Context context, String name) {

		String ret = "";

		try {
			InputStream 
					inputStream = context.openFileInput(name);

			// A missing file makes openFileInput throw FileNotFoundException rather than return
			// null, and that exception is caught below.
			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				while ((receiveString = bufferedReader.readLine()) != null) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				ret = stringBuilder.toString();
			}
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}

		return ret;
	}

	public String readWords() {

		String thewords = "apple,mango,pineapple,orange,banana,carrot,rabbit,lion,bird,horse,january,february,october,november,december,one,two,three,four,five,six,seven,eight,nine,ten,angry,house,star,sun,north,door,window,floor,street,phone,call,bag,home,book,note,hand,finger,foot,food,morning,afternoon,evening,night,moon,clock,bathroom,bedroom,blood,body,arm,leg,stomach,head,eye,nose,hair,face,bone,bow,bowl,plate,buy,sell,calendar,card,king,ace,queen,camera,chair,desk,table,class,teacher,student,child,cook,smile,dance,date,dragon,fruit,meat,rice,noodle,winter,season,weather,eat,sleep,fear,homework,fish,elephant,gate,x";
		// The list is already lowercase; this keeps the output lowercase if entries are edited.
		return thewords.toLowerCase();

	}

	/**
	 * MODE_PRIVATE overwrites the whole file, and the target is always thewords.dat, unlike
	 * readData, which takes the name.
	 */
	static void writeData(Context context, String data) {
		addShortcut(context);
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
					context.openFileOutput("thewords.dat", Context.MODE_PRIVATE));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
		} catch (IOException e) {

		}
	}

	// shuffle order of words
	static void shuffleArray(int[] ar) {

		// This is a Fisher-Yates shuffle: each position i, taken from the end, swaps with a random
		// index in 0..i. For length 3, i=2 picks from 0..2 and then i=1 picks from 0..1.
		Random rnd = new Random();
		// Arrays of length 0 or 1 skip the loop and stay unchanged.
		for (int i = ar.length - 1; i > 0; i--) {
			int index = rnd.nextInt(i + 1);

			int temp = ar[index];
			ar[index] = ar[i];
			ar[i] = temp;
		}
	}

	private void writeOrders() {
		String theorder = "";
		int[] order;
		String thewords = readWords();
		// Counts commas, not words: the list ends with ",x", so "x" is never given an index. With
		// 101 entries there are 100 commas, giving indices 0..99.
		int total = thewords.length() - thewords.replace(",", "").length();
		order = new int[total];
		for (int g = 0; g < order.length; g++) {
			order[g] = g;
		}

		// Any value of R.string.shuffle other than "1" keeps the indices in order 0, 1, 2 and so
		// on.
		if (getResources().getString(R.string.shuffle).equals("1")) {
			MainActivity.shuffleArray(order);
		}

		// Joins the entries with "|" between them; for example, a shuffled order of three gives
		// "2|0|1". The last entry is read at total-1, so this relies on the list having at least
		// one comma.
		for (int g = 0; g < total - 1; g++) {
			theorder += Integer.toString(order[g]) + "|";
		}
		theorder += Integer.toString(order[total - 1]);
		writeOrderData(theorder);

	}

	/**
	 * Overwrites theorder.dat as a whole, in the same way writeData handles thewords.dat.
	 */
	private void writeOrderData(String data) {
		addShortcut(this);
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
					openFileOutput("theorder.dat", Context.MODE_PRIVATE));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
		} catch (IOException e) {

		}
	}

	/**
	 * Checks only whether the file exists, not whether its contents are well formed.
	 */
	public boolean fileExist() {
		File file = new File(getFilesDir() + File.separator + "thewords.dat");
		return file.exists();
	}

	public boolean orderFileExist() {
		File file = new File(getFilesDir() + File.separator + "theorder.dat");
		return file.exists();
	}

	// options
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the two items handled here; any other item is left to the superclass.
		boolean handled = true;
		switch (item.getItemId()) {
		// to reset the game
		case R.id.menu_reset:
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			// set title
			alertDialogBuilder.setTitle("Reset");
			alertDialogBuilder.setMessage("Reset game?");
			alertDialogBuilder.setIcon(android.R.drawable.ic_menu_rotate);
			alertDialogBuilder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Reset rewrites both files: progress goes back to "1|10" and a new
							// word order is built, reshuffled if the shuffle flag is "1". A dialog does not
							// pause the activity, so the screen shows the new coins and rank here.
							writeData(MainActivity.this, "1|10");
							writeOrders();
							// Rereads the file instead of reusing "1|10", so the coin display
							// shows what was actually stored.
							getTitleLayout(readData(MainActivity.this, "thewords.dat").split("\\|")[1]);

							dialog.dismiss();
						}
					});
			// set negative button
			alertDialogBuilder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();

						}
					});
			// create alert dialog
			final AlertDialog alertDialog = alertDialogBuilder.create();

			// show alert
			alertDialog.show();
			break;
		
		// More apps 
			
				case R.id.menu_more:
						// The market: URI is resolved by whichever installed app handles it.
						Intent moreApps = new Intent(Intent.ACTION_VIEW);
						moreApps.setData(Uri
								.parse("market://search?q=pub:Sample+Studio"));
						startActivity(moreApps);
					break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;

	}
	// end options

	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when there is no default network, which the check below maps to false.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return true;
	}
	/**
	 * Builds a launcher broadcast whose shortcut opens this activity with ACTION_MAIN, under the
	 * name in R.string.title. Setting "duplicate" to false asks the launcher not to add a second
	 * copy, even though writeData and writeOrderData send this broadcast on every write.
	 */
	private static void addShortcut(Context context) {
		// Adding shortcut for MainActivity
		// on Home screen
		Intent shortcutIntent = new Intent(context.getApplicationContext(),
				MainActivity.class);

		shortcutIntent.setAction(Intent.ACTION_MAIN);

		String app_title = context.getResources().getString(R.string.title);
		Intent addIntent = new Intent();
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, app_title + "");
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(
				context.getApplicationContext(), R.drawable.ic_launcher));

		addIntent.putExtra("duplicate", false);
		addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		context.getApplicationContext().sendBroadcast(addIntent);
	}

	/**
	 * Maps points to a medal and rank. Up to 20, 40 and 70 give bronze, up to 115, 183 and 285
	 * give silver, and up to 438, 668 and above 668 give gold; for example, 100 gives silver
	 * "Smart Kid". Negatives fall into the first band, and a non-numeric string throws
	 * NumberFormatException.
	 */
	private void getTitleLayout(String points) {

		ImageView medal = (ImageView) findViewById(R.id.medal);
		TextView rate_text = (TextView) findViewById(R.id.pointsRate);
		String rateText = "";
		Drawable p = null;
		if (Integer.parseInt(points) <= 20) {
			p = getResources().getDrawable(R.drawable.bronze_medal);
			 rateText = "New Student";
		} else if (Integer.parseInt(points) <= 40) {
			
			p = getResources().getDrawable(R.drawable.bronze_medal);
			rateText = "Cool Kid";
		} else if (Integer.parseInt(points) <= 70) {
		
			p = getResources().getDrawable(R.drawable.bronze_medal);
			rateText = "Diligent Kid";
		} else if (Integer.parseInt(points) <= 115) {
			
			p = getResources().getDrawable(R.drawable.silver_medal);
			rateText = "Smart Kid";
		} else if (Integer.parseInt(points) <= 183) {
		
			p = getResources().getDrawable(R.drawable.silver_medal);
			 rateText = "Expert Kid";
		} else if (Integer.parseInt(points) <= 285) {
			
			p = getResources().getDrawable(R.drawable.silver_medal);
			rateText = "Top Student";
		} else if (Integer.parseInt(points) <= 438) {
			
			p = getResources().getDrawable(R.drawable.gold_medal);
			 rateText = "Student Leader";
		} else if (Integer.parseInt(points) <= 668) {
		
			p = getResources().getDrawable(R.drawable.gold_medal);
			rateText = "The Genius";
		} else if ((Integer.parseInt(points) > 668)) {
			
			p = getResources().getDrawable(R.drawable.gold_medal);
			 rateText = "The Legend";
		}
		

		
		medal.setImageDrawable(p);
		rate_text.setText(rateText.toUpperCase());

		TextView coinsText = (TextView) findViewById(R.id.points);
		// Shows the string exactly as passed, without reformatting it as a number.
		coinsText.setText("You have " + points + " Coins");

	}

	
	/**
	 * onResume also runs right after onCreate, so on a first start the rank is computed twice.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// back from the game, the coins may have changed
		coins = readData(this, "thewords.dat").split("\\|")[1];
		// negative values are shown as 0
		coins = (Integer.parseInt(coins) < 0) ? "0" : coins;
		// rank based on points
		getTitleLayout(coins);
	}
	

}
