/*
 * Plays TheGame as a user would. It opens the game from the main screen's Start button, clicks one
 * of the four answer buttons, and checks the saved "level|coins", the score line, toasts and the
 * word last handed to speech. The expected word is found the same way the game picks it, from the
 * stored order and the main screen's word list.
 */
package com.telvavik.firstgrade.sightwords.test;

import static com.telvavik.firstgrade.sightwords.test.MainActivityTest.read;
import static com.telvavik.firstgrade.sightwords.test.MainActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TheGameTest {
	private ActivityController<MainActivity> main;
	private TheGame game;

	// opens the game with the main screen's Start button; the speech engine gets ready
	private void play() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.dialogBtn).performClick();
		game = Robolectric.buildActivity(TheGame.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
		// Firing the init listener with SUCCESS marks speech ready, and the game then speaks the
		// current word.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
	}

	private String asked(int level) {
		String[] order = read("theorder.dat").split("\\|");
		// Level n asks the word whose index is the n-th entry of the order; for example, an order
		// starting "42|7" at level 2 gives word 7.
		return main.get().readWords().split(",")[Integer.parseInt(order[level - 1])];
	}

	private String spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	/**
	 * With right true it clicks the button showing the word; with false it clicks the first one
	 * that does not. If nothing matches, no click happens.
	 */
	private void answer(String word, boolean right) {
		ViewGroup answers = (ViewGroup) game.findViewById(R.id.answers);
		for (int i = 0; i < 4; i++) {
			View button = answers.getChildAt(i);
			if (((Button) button).getText().toString().equals(word) == right) {
				button.performClick();
				return;
			}
		}
	}

	@Test
	public void aRightAnswerScoresAndAsksTheNextWord() {
		play();
		assertEquals(asked(1), spoken());
		answer(asked(1), true);
		// Starting from level 1 and 10 coins, a right answer gives level 2 and 10 + 10 = 20 coins.
		assertEquals("2|20", read("thewords.dat"));
		assertEquals("Level 2   20 Coins", text(game, R.id.score));
		assertEquals(asked(2), spoken());
		main.pause().resume();
		assertEquals("You have 20 Coins", text(main.get(), R.id.points));
	}

	@Test
	public void aWrongAnswerCostsCoinsAndAsksAgain() {
		play();
		answer(asked(1), false);
		// A wrong answer keeps level 1 and costs 5 coins: 10 - 5 = 5.
		assertEquals("1|5", read("thewords.dat"));
		assertEquals("Wrong answer, try again!", ShadowToast.getTextOfLatestToast());
		assertEquals(asked(1), spoken());
	}

	@Test
	public void pastTheLastWordTheGameEnds() {
		// Level 100 asks the last of the 100 order entries. A right answer raises the level to
		// 101, past the order length, so the game finishes.
		MainActivityTest.write("100|10");
		play();
		assertFalse(game.isFinishing());
		answer(asked(100), true);
		assertEquals("You have finished all the words!", ShadowToast.getTextOfLatestToast());
		assertTrue(game.isFinishing());
	}
}
