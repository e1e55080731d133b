/*
 * Drives the game thread's draw loop on the test thread into an off-screen bitmap. It pushes the
 * game through busy, powered, dying and fallen states so that every drawing layer runs. The holder
 * counts posted frames and stops the thread itself, so each run call returns after its frame
 * budget. The test then checks the frame total and that no "Error at" line reached the log.
 */
package com.belsatro.jump.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.belsatro.jump.panda.game.LevelInfo;
import com.belsatro.jump.panda.game.Scenes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameThreadTest {

	/** A holder drawing into a bitmap, which stops the thread after a number of frames. */
	private static final class BitmapHolder implements SurfaceHolder {
		/**
		 * 320x480 matches getSurfaceFrame and the LevelInfo the test builds, so drawing covers the
		 * same area the game lays out.
		 */
		final Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		GameThread thread;
		int framesLeft;
		int posted;

		public Canvas lockCanvas() {
			return new Canvas(frame);
		}

		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		public void unlockCanvasAndPost(Canvas canvas) {
			posted++;
			// Stopping from inside the post makes run() below return after framesLeft frames;
			// budgets of 8, 8, 25 and 40 give the 81 asserted later.
			if (--framesLeft <= 0)
				thread.setRunning(false);
		}

		void run(int frames) {
			framesLeft = frames;
			thread.setRunning(true);
			// run() is called directly rather than start(), so the loop executes on this thread
			// and returns once setRunning(false) is reached.
			thread.run();
		}

		public void addCallback(Callback callback) {}
		public void removeCallback(Callback callback) {}
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		public Rect getSurfaceFrame() { return new Rect(0, 0, 320, 480); }
		public Surface getSurface() { return null; }
	}

	@Test
	public void everyLayerDrawsRunningPausedAndDying() {
		AgileBuddyView view = Robolectric.buildActivity(AgileBuddyActivity.class).setup().get().gameView;
		BitmapHolder holder = new BitmapHolder();
		holder.thread = new GameThread(view, holder, view.getContext(), new Handler(Looper.getMainLooper()));
		view.screen = new LevelInfo(320, 480);
		holder.thread.startNewGame(view.screen);
		Scenes.busy(view.game);
		holder.run(8);
		view.game.startPower();
		holder.run(8);
		view.game.status = 0;
		Scenes.busy(view.game);
		holder.run(25);
		view.game.status = 1;
		// The panda is put below 480 plus the largest spawn gap, so it is under every platform and
		// falling; the isShooting check at the end depends on this.
		Scenes.dropPanda(view.game, 480);
		holder.run(40);
		assertEquals(81, holder.posted);
		assertTrue(view.game.getLevel().isShooting());
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertTrue(item.msg + " " + item.throwable, !item.msg.startsWith("Error at"));
	}
}
