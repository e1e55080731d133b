/*
 * Exercises the game-over screen built from an intent carrying curScore, highScore and curCoins.
 * It covers the three labels, score submission with its progress dialog, the try-again route to
 * the tips screen, and the quit path that offers a rating once the current score reaches 200.
 * Rating state is kept in the activity's prefs under isRate, so one accepted or cancelled prompt
 * suppresses the next one.
 */
package com.belsatro.jump.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameoverActivityTest {

	/**
	 * setup() runs the activity through onCreate to onResume, so the views are filled before the
	 * test reads them.
	 */
	private GameoverActivity open(int score, int high, int coins) {
		Intent intent = new Intent().putExtra("curScore", score).putExtra("highScore", high).putExtra("curCoins", coins);
		return Robolectric.buildActivity(GameoverActivity.class, intent).setup().get();
	}

	private String text(GameoverActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsScoreHighScoreAndCoins() {
		GameoverActivity activity = open(150, 320, 12);
		// The labels wrap each value in spaces, with an "m" suffix for distances and none for
		// coins.
		assertEquals(" 150m", text(activity, R.id.tv_cur_score));
		assertEquals(" 320m", text(activity, R.id.tv_high_score));
		assertEquals(" 12 ", text(activity, R.id.tv_collect_coins));
	}

	@Test
	public void submitSendsHighScoreThenCoinsAndTheBoardListsThem() {
		GameoverActivity activity = open(150, 98765, 4321);
		activity.findViewById(R.id.btn_submit).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Idling the main looper runs the posted submission work, after which the progress dialog
		// is dismissed; before idling it is still showing.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());

		// Mode 0 lists the high score and mode 1 the coins, so each board's first entry must
		// contain the number submitted for it.
		LeaderboardsScreenActivity board = Robolectric.buildActivity(LeaderboardsScreenActivity.class,
				new Intent().putExtra("mode", 0)).setup().get();
		assertTrue(findList(board.getWindow().getDecorView()).getAdapter().getItem(0).toString().contains("98765"));
		LeaderboardsScreenActivity coins = Robolectric.buildActivity(LeaderboardsScreenActivity.class,
				new Intent().putExtra("mode", 1)).setup().get();
		assertTrue(findList(coins.getWindow().getDecorView()).getAdapter().getItem(0).toString().contains("4321"));
	}

	/**
	 * Depth-first search of the view tree that returns the first ListView found, or null when
	 * there is none, which would make the caller throw.
	 */
	private static ListView findList(android.view.View view) {
		if (view instanceof ListView)
			return (ListView) view;
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ListView found = findList(group.getChildAt(i));
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	public void tryAgainOpensTheTips() {
		GameoverActivity activity = open(150, 320, 12);
		activity.findViewById(R.id.btn_tryagain).performClick();
		assertEquals(TipsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void quitBelow200FinishesWithoutAsking() {
		// 199 is just below the threshold of 200, so quitting finishes at once with no rating
		// dialog.
		GameoverActivity activity = open(199, 320, 12);
		activity.findViewById(R.id.btn_quit).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void quitAt200AsksOnceYesOpensTheMarketAndMarksRated() {
		GameoverActivity activity = open(200, 320, 12);
		activity.findViewById(R.id.btn_quit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(activity.isFinishing());
		// The neutral button opens the market page for the app's own package.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.belsatro.jump.panda", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(activity.prefs.getBoolean("isRate", false));
		assertTrue(activity.isFinishing());

		// Clearing the recorded dialog lets the null check below prove that no new dialog was
		// built. isRate carries over to the new activity because it is stored in shared
		// preferences.
		ShadowAlertDialog.reset();
		GameoverActivity again = open(250, 320, 12);
		again.findViewById(R.id.btn_quit).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(again.isFinishing());
	}

	@Test
	public void cancellingTheRatingAlsoMarksRated() {
		GameoverActivity activity = open(300, 320, 12);
		activity.findViewById(R.id.btn_quit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.prefs.getBoolean("isRate", false));
		assertTrue(activity.isFinishing());
	}
}
