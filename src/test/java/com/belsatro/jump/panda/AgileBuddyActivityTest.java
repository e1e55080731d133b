/*
 * Robolectric tests that drive the game screen through its activity and view. Each test writes one
 * preference, starts the activity, then gives the view a surface size, and waits in real time for
 * the game to advance. They cover swipe and tilt steering, pausing, and a fall that ends the run
 * and opens the game-over screen with score, high score and coins. They also cover surface
 * restarts and bitmap release, vibration, the rise speed set by the power preference, and the Back
 * dialog.
 */
package com.belsatro.jump.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belsatro.jump.panda.game.Game;
import com.belsatro.jump.panda.game.Level;
import com.belsatro.jump.panda.game.LevelInfo;
import com.belsatro.jump.panda.game.Scenes;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class AgileBuddyActivityTest {

	private static AgileBuddyActivity start(String key, int value) {
		// The preference is committed before the activity is built, so its setup reads the value.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.gastudio.game.panda", Context.MODE_PRIVATE)
				.edit().putInt(key, value).commit();
		return Robolectric.buildActivity(AgileBuddyActivity.class).setup().get();
	}

	private static MotionEvent tap(int x, int y) {
		// An ACTION_DOWN at the point, used as a tap and also as a fling's start and end.
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
	}

	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms up to 250 times, about five seconds, then asserts, so a timeout fails
		// the test.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++)
			Thread.sleep(20);
		assertTrue(done.getAsBoolean());
	}

	private static long vibrated(Context context) {
		return shadowOf(context.getSystemService(Vibrator.class)).getMilliseconds();
	}

	@Test
	public void gameRunsSwipesPausesAndAFallOpensTheGameOverScreen() throws Exception {
		AgileBuddyActivity activity = start("highScore", 0);
		AgileBuddyView view = activity.gameView;
		assertFalse(((App) activity.getApplication()).c());
		// No accelerometer is added in this test, so swipes steer.
		assertFalse(activity.tiltControl);
		view.surfaceChanged(view.getHolder(), 0, 320, 480);
		Game game = view.game;
		try {
			waitUntil(() -> game.getScore() > 0);
			int x = game.getPlayer().getLeft();
			// Fling from x 300 to x 100, a leftward swipe.
			new GestureListener(activity).onFling(tap(300, 200), tap(100, 200), 0, 0);
			waitUntil(() -> game.getPlayer().getLeft() < x);

			Level level = game.getLevel();
			// Tapping 5 px inside the pause mark hits the pause square; status 0 is the paused
			// value.
			activity.handleTouchDown(tap(level.getX(1) + 5, level.getY(1) + 5));
			assertEquals(0, game.status);
			// The first sleep lets a tick already in flight finish; the second shows no tick runs
			// while paused.
			Thread.sleep(100);
			int tick = game.tick;
			Thread.sleep(200);
			assertEquals(tick, game.tick);
			Scenes.dropPanda(game, 480);
			// The second pause tap resumes the game. The wait then idles the main looper so posted
			// end-of-game work runs, until the view is finished and a vibration was recorded.
			activity.handleTouchDown(tap(level.getX(1) + 5, level.getY(1) + 5));
			waitUntil(() -> {
				shadowOf(Looper.getMainLooper()).idle();
				return view.isFinished() && vibrated(activity) > 0;
			});

			// On a finished game any tap opens the game-over screen. With a stored high score of
			// 0, the new score is also the high score.
			activity.handleTouchDown(tap(10, 10));
			Intent over = shadowOf(activity).getNextStartedActivity();
			assertEquals(GameoverActivity.class.getName(), over.getComponent().getClassName());
			assertEquals(game.getScore(), over.getIntExtra("curScore", -1));
			assertEquals(game.getScore(), over.getIntExtra("highScore", -1));
			assertEquals(game.getCoins(), over.getIntExtra("curCoins", -1));
			assertTrue(activity.isFinishing());
		} finally {
			view.surfaceDestroyed(view.getHolder());
		}
	}

	@Test
	public void tiltSteersWhenThereIsAnAccelerometerUntilTheGameEnds() throws Exception {
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Adding an accelerometer before start makes tiltControl true.
		shadowOf(sensors).addSensor(accelerometer);
		AgileBuddyActivity activity = start("power", 40);
		assertTrue(activity.tiltControl);
		AgileBuddyView view = activity.gameView;
		view.surfaceChanged(view.getHolder(), 0, 320, 480);
		try {
			int x = view.game.getPlayer().getLeft();
			// An x reading of 4 steers the panda left.
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {4f, 0f, 9f}).build());
			waitUntil(() -> view.game.getPlayer().getLeft() < x && view.game.getScore() > 0);
			// Stopping the game and idling the looper lets the view's score catch up with the
			// game's.
			view.game.stop();
			waitUntil(() -> {
				shadowOf(Looper.getMainLooper()).idle();
				return view.score == view.game.getScore();
			});
		} finally {
			view.surfaceDestroyed(view.getHolder());
		}
		// endGame unregisters the tilt listener, leaving none registered.
		activity.endGame(true);
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void aResizedOrRecreatedSurfaceStartsAGameAgain() throws Exception {
		AgileBuddyActivity activity = start("power", 40);
		AgileBuddyView view = activity.gameView;
		view.surfaceChanged(view.getHolder(), 0, 320, 480);
		try {
			// A resize and a destroy mid-game keep the background bitmap. Only after finish() does
			// destroying the surface recycle it.
			view.surfaceChanged(view.getHolder(), 0, 320, 460);
			view.surfaceDestroyed(view.getHolder());
			assertFalse(view.bgGame1.isRecycled());
			view.surfaceChanged(view.getHolder(), 0, 320, 480);
			Game game = view.game;
			waitUntil(() -> game.getScore() > 0);
		} finally {
			activity.finish();
			view.surfaceDestroyed(view.getHolder());
		}
		assertTrue(view.bgGame1.isRecycled());
	}

	@Test
	public void vibrateOffKeepsALostGameStill() {
		RuntimeEnvironment.getApplication().getSharedPreferences("com.gastudio.game.panda", Context.MODE_PRIVATE)
				.edit().putBoolean("vibrate", false).commit();
		AgileBuddyActivity activity = start("power", 40);
		activity.endGame(true);
		assertEquals(0, vibrated(activity));
	}

	/**
	 * Builds a game for a 320x480 level through GameThread and measures how far the first platform
	 * rises in a single update.
	 */
	private static int riseInOneTick(int power) {
		AgileBuddyView view = start("power", power).gameView;
		new GameThread(view, view.getHolder(), view.getContext(), new Handler(Looper.getMainLooper()))
				.startNewGame(new LevelInfo(320, 480));
		int y = view.game.getPlatforms().get(0).getY();
		view.game.update();
		return y - view.game.getPlatforms().get(0).getY();
	}

	@Test
	public void powerOptionSetsHowFastThePlatformsRise() {
		// The first tick rises by the whole part of the rise speed, since the carry starts at
		// zero, so power 5, 55 and 95 give 2, 4 and 6 px.
		assertEquals(2, riseInOneTick(5));
		assertEquals(4, riseInOneTick(55));
		assertEquals(6, riseInOneTick(95));
	}

	@Test
	public void backAsksNoKeepsPlayingYesQuits() {
		AgileBuddyActivity activity = start("power", 40);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// No dismisses the dialog without finishing; Yes finishes the activity once the main
		// looper runs the click.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
