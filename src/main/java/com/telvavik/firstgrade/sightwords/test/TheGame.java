package com.telvavik.firstgrade.sightwords.test;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class TheGame extends Activity {
	private String[] words;
	private String[] order;
	private int level;
	private int coins;
	private String word;
	private boolean ready = false;
	private TextToSpeech tts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		// the words from the main screen, the order and "level|coins" from its files
		words = getIntent().getStringExtra("thewords").split(",");
		order = MainActivity.readData(this, "theorder.dat").split("\\|");
		String[] data = MainActivity.readData(this, "thewords.dat").split("\\|");
		level = Integer.parseInt(data[0]);
		coins = Integer.parseInt(data[1]);
		askWord();

		tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				ready = (status == TextToSpeech.SUCCESS);
				// askWord ran before the engine was ready, so the first word is spoken here.
				listen(null);
			}
		});
	}

	// level 1 asks the first index of the order, with three other words of the order
	private void askWord() {
		// Past the last entry the game ends; for example, level 101 with 100 entries.
		if (level > order.length) {
			Toast.makeText(getApplicationContext(), "You have finished all the words!", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// The level is 1-based and the order holds indices into words as text, so level 1 reads
		// order[0].
		word = words[Integer.parseInt(order[level - 1])];
		// This is a copy without the asked entry, so after the set the asked word sits on exactly
		// one of the four buttons. The order needs at least five entries for set(3) to fit.
		List<String> choices = new ArrayList<String>(Arrays.asList(order));
		choices.remove(level - 1);
		Collections.shuffle(choices);
		choices.set(new Random().nextInt(4), order[level - 1]);
		ViewGroup answers = (ViewGroup) findViewById(R.id.answers);
		for (int i = 0; i < 4; i++) {
			((Button) answers.getChildAt(i)).setText(words[Integer.parseInt(choices.get(i))]);
		}
		((TextView) findViewById(R.id.score)).setText("Level " + level + "   " + coins + " Coins");
		listen(null);
	}

	// the Listen button
	public void listen(View v) {
		if (ready && word != null) {
			tts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	// an answer button: a right one goes on to the next word, a wrong one asks the same word again
	public void answer(View v) {
		// The button's text is compared, not an index.
		boolean right = word.equals(((Button) v).getText().toString());
		level += right ? 1 : 0;
		// A wrong answer keeps the level and costs 5 coins, and the stored coins can go below
		// zero. For example, 1|10 becomes 1|5, then 1|0, then 1|-5.
		coins += right ? 10 : -5;
		// Saved before askWord, so the final right answer is kept even when the game finishes.
		MainActivity.writeData(this, level + "|" + coins);
		if (!right) {
			Toast.makeText(getApplicationContext(), "Wrong answer, try again!", Toast.LENGTH_SHORT).show();
		}
		askWord();
	}

	@Override
	protected void onDestroy() {
		tts.shutdown();
		super.onDestroy();
	}
}
