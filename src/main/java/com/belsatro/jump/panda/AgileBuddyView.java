/*
 * Draws the game on a SurfaceView. The constructor reads the stored difficulty, builds the text
 * paints, and decodes and scales every sprite. It then creates a GameThread bound to this view,
 * its surface holder and a GameViewHandler. When the surface reports a size, a LevelInfo with that
 * width and height goes to the thread and the thread starts, and a thread that has already run is
 * replaced first. The package-private methods copy score and coins out of game, request redraws,
 * and at game over save the high score and open GameoverActivity. Destroying the surface stops and
 * joins the thread; only when the activity is finishing are the bitmaps recycled and the drawables
 * dropped.
 */
package com.belsatro.jump.panda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belsatro.jump.panda.game.Game;
import com.belsatro.jump.panda.game.LevelInfo;

/**
 * Loads every font, paint and sprite once in the constructor and owns the GameThread. It starts
 * a thread when the surface gets its size and frees the bitmaps when the surface goes away with
 * the activity finishing.
 */
public class AgileBuddyView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Created before the thread and passed to every GameThread this view builds, so a replacement
	 * thread reports through the same handler as the first one.
	 */
	private Handler handler;
	/**
	 * Replaced in surfaceChanged once it has left the NEW state, because a Java thread can be
	 * started only once. onEvent and isFinished check it for null; the surface callbacks use it
	 * directly.
	 */
	private GameThread renderThread;
	/**
	 * Never assigned in this class. probe checks it for null, while showGameOver, updateScoreText
	 * and reset read it directly, so it must be set from outside before those run.
	 */
	Game game;
	/**
	 * finishActivity casts this to AgileBuddyActivity, so that call works only when the view was
	 * created with that activity as its context.
	 */
	Context context;
	/**
	 * Set only through setActivity; showGameOver and surfaceDestroyed use it without a null check.
	 */
	AgileBuddyActivity activity;
	
	/**
	 * Copies of the engine's score and coins, refreshed by updateScoreText and showGameOver rather
	 * than kept live.
	 */
	int score;
	int coins;
	/**
	 * Read once in the constructor from the "power" preference, so a later change to that
	 * preference is not seen by a view that already exists.
	 */
	int difficulty;
	
	// user resources
	private Typeface typefaceMain, typefaceFront;
	
	private Paint paintSmall, paintFrontRight;
	/**
	 * Package-private so other classes in the package can draw with them. paintPlain sets only a
	 * typeface, so its color and text size stay at the Paint defaults.
	 */
	Paint paintRight, paintFront, paintPlain;
	
	/**
	 * These drawables keep their resource size. They are never recycled, only set to null in
	 * surfaceDestroyed.
	 */
	Drawable topBar, hpBarTotal, hpBarRemain, tpBarTotal, tpBarRemain, powerBarTotal, powerBarRemain;
	/**
	 * Player frames, each scaled to 42x48 pixels in the constructor so every pose has the same
	 * footprint.
	 */
	Bitmap roleDeadman, roleStanding, roleFreefall1, roleFreefall2, roleFreefall3, roleFreefall4, roleMovingLeft1,roleMovingLeft2, roleMovingLeft3, roleMovingLeft4, roleMovingRight1, roleMovingRight2, roleMovingRight3, roleMovingRight4;
	/**
	 * Platform sprites, each forced to 100x20 whatever the source image size.
	 */
	Bitmap footboardNormal, footboardUnstable1, footboardUnstable2, footboardSpring, footboardSpring2, footboardSpiked, footboardMovingLeft1, footboardMovingLeft2;
	Bitmap footboardMovingRight1, footboardMovingRight2,  footboardPlaneLeft, footboardPlaneRight;
	/**
	 * Scaled to 25x60 each.
	 */
	Bitmap elevator1, elevator2, elevator3, elevator4, elevator5, elevator6;
	/**
	 * Scaled to 24x24 each.
	 */
	Bitmap food1, food2, food3, food4, food5, food6;
	/**
	 * Kept at decoded size; no scaling is applied to these.
	 */
	Bitmap drop1, drop2, drop3, drop4;
	/**
	 * shine, powerFoot, saiyan and rolling are scaled to 468x84; the other three keep their
	 * decoded size.
	 */
	Bitmap destroyEffect, tapContinue, gameOver, shine, powerFoot, saiyan, rolling;
	Bitmap powerLine1, powerLine2, powerLine3, powerHint, sceneLine, sceneChange;
	Bitmap bgGame1, bgGame2, bgGame3, hurt1, hurt2, pause, coin, coinShow, btnPauseUp, btnPower, infoPanel;
	
	/**
	 * Rebuilt from the surface width and height on each surfaceChanged and handed to the thread.
	 */
	LevelInfo screen;
	
	/**
	 * Runs during inflation, so every decode below finishes before the view can appear; the
	 * GameThread is created here but not started.
	 */
	public AgileBuddyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// register surfaceholder
		SurfaceHolder holder = getHolder(); 
		// Without this registration the surface callbacks never arrive, and the thread is never
		// started or stopped.
		holder.addCallback(this);
		// Must exist before the GameThread constructor below, which receives it.
		handler = new GameViewHandler(this);
		
		// Asks the runtime for a collection before the large batch of bitmap allocations that
		// follows.
		System.gc();
		
		// read user data and resources
		SharedPreferences pref = this.context.getSharedPreferences("com.gastudio.game.panda", Context.MODE_PRIVATE);
		// The same private preferences file that App and showGameOver use. Power
		// falls back to 61 when nothing has been stored yet.
		difficulty = pref.getInt("power", 61);
		// Each font is loaded from assets once and shared by every paint that uses it.
		typefaceMain = Typeface.createFromAsset(getContext().getAssets(), "fonts/b.TTF");
		typefaceFront = Typeface.createFromAsset(getContext().getAssets(), "fonts/front.TTF");
		// Text sizes are raw pixels with no density scaling: 15 here, 16 for paintFront and 20 for
		// both right-aligned paints.
		paintSmall = new Paint(Paint.ANTI_ALIAS_FLAG); 
		paintSmall.setColor(Color.YELLOW);
		paintSmall.setStyle(Paint.Style.FILL); 
		paintSmall.setTextSize(15);
		paintSmall.setTextAlign(Paint.Align.LEFT);
		paintSmall.setTypeface(typefaceMain);
		// With RIGHT alignment the x passed to drawText is the text's right edge, so a number
		// grows leftward from a fixed point as it gets longer.
		paintRight = new Paint(Paint.ANTI_ALIAS_FLAG); 
		paintRight.setColor(Color.YELLOW);
		paintRight.setStyle(Paint.Style.FILL); 
		paintRight.setTextSize(20);
		paintRight.setTextAlign(Paint.Align.RIGHT);
		paintRight.setTypeface(typefaceMain);
		
		paintFront = new Paint(Paint.ANTI_ALIAS_FLAG); 
		paintFront.setColor(Color.YELLOW);
		paintFront.setStyle(Paint.Style.FILL); 
		paintFront.setTextSize(16);
		paintFront.setTextAlign(Paint.Align.LEFT);
		paintFront.setTypeface(typefaceFront);
		
		paintPlain = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintPlain.setTypeface(typefaceMain);
		
		paintFrontRight = new Paint(Paint.ANTI_ALIAS_FLAG); 
		paintFrontRight.setColor(Color.YELLOW);
		paintFrontRight.setStyle(Paint.Style.FILL); 
		paintFrontRight.setTextSize(20);
		paintFrontRight.setTextAlign(Paint.Align.RIGHT);
		paintFrontRight.setTypeface(typefaceFront);
		
		
		Resources res = this.context.getResources();
		// Loaded with the single-argument getDrawable, so no theme is applied.
		topBar = res.getDrawable(R.drawable.top_bar2);
		hpBarTotal = res.getDrawable(R.drawable.hp_bar_total);
		hpBarRemain = res.getDrawable(R.drawable.hp_bar_remain);
		tpBarTotal = res.getDrawable(R.drawable.tp_bar_total);
		tpBarRemain = res.getDrawable(R.drawable.tp_bar_remain);
		powerBarTotal = res.getDrawable(R.drawable.power_bar_total);
		powerBarRemain = res.getDrawable(R.drawable.power_bar_remain);
		
		// resize images
		roleDeadman = BitmapFactory.decodeResource(res, R.drawable.role_deadman);
		// The field is overwritten with the scaled result, so the full-size decode becomes
		// unreferenced unless it already had this size; filter=true smooths the scaling.
		roleDeadman = Bitmap.createScaledBitmap(roleDeadman, 42, 48, true);
		roleStanding = BitmapFactory.decodeResource(res, R.drawable.role_standing);
		roleStanding = Bitmap.createScaledBitmap(roleStanding, 42, 48, true);
		roleFreefall1 = BitmapFactory.decodeResource(res, R.drawable.role_freefall1);
		roleFreefall1 = Bitmap.createScaledBitmap(roleFreefall1, 42, 48, true);
		roleFreefall2 = BitmapFactory.decodeResource(res, R.drawable.role_freefall2);
		roleFreefall2 = Bitmap.createScaledBitmap(roleFreefall2, 42, 48, true);
		roleFreefall3 = BitmapFactory.decodeResource(res, R.drawable.role_freefall3);
		roleFreefall3 = Bitmap.createScaledBitmap(roleFreefall3, 42, 48, true);
		roleFreefall4 = BitmapFactory.decodeResource(res, R.drawable.role_freefall4);
		roleFreefall4 = Bitmap.createScaledBitmap(roleFreefall4, 42, 48, true);
		roleMovingLeft1 = BitmapFactory.decodeResource(res, R.drawable.role_moving_left1);
		roleMovingLeft1 = Bitmap.createScaledBitmap(roleMovingLeft1, 42, 48, true);
		roleMovingLeft2 = BitmapFactory.decodeResource(res, R.drawable.role_moving_left2);
		roleMovingLeft2 = Bitmap.createScaledBitmap(roleMovingLeft2, 42, 48, true);
		roleMovingLeft3 = BitmapFactory.decodeResource(res, R.drawable.role_moving_left3);
		roleMovingLeft3 = Bitmap.createScaledBitmap(roleMovingLeft3, 42, 48, true);
		roleMovingLeft4 = BitmapFactory.decodeResource(res, R.drawable.role_moving_left4);
		roleMovingLeft4 = Bitmap.createScaledBitmap(roleMovingLeft4, 42, 48, true);
		roleMovingRight1 = BitmapFactory.decodeResource(res, R.drawable.role_moving_right1);
		roleMovingRight1 = Bitmap.createScaledBitmap(roleMovingRight1, 42, 48, true);
		roleMovingRight2 = BitmapFactory.decodeResource(res, R.drawable.role_moving_right2);
		roleMovingRight2 = Bitmap.createScaledBitmap(roleMovingRight2, 42, 48, true);
		roleMovingRight3 = BitmapFactory.decodeResource(res, R.drawable.role_moving_right3);
		roleMovingRight3 = Bitmap.createScaledBitmap(roleMovingRight3, 42, 48, true);
		roleMovingRight4 = BitmapFactory.decodeResource(res, R.drawable.role_moving_right4);
		roleMovingRight4 = Bitmap.createScaledBitmap(roleMovingRight4, 42, 48, true);
		// Every footboard variant gets the same 100x20 size, so swapping the platform type never
		// changes its drawn bounds.
		footboardNormal = BitmapFactory.decodeResource(res, R.drawable.footboard_normal);
		footboardNormal = Bitmap.createScaledBitmap(footboardNormal, 100, 20, true);
		footboardUnstable1 = BitmapFactory.decodeResource(res, R.drawable.footboard_unstable1);
		footboardUnstable1 = Bitmap.createScaledBitmap(footboardUnstable1, 100, 20, true);
		footboardUnstable2 = BitmapFactory.decodeResource(res, R.drawable.footboard_unstable2);
		footboardUnstable2 = Bitmap.createScaledBitmap(footboardUnstable2, 100, 20, true);
		footboardSpring = BitmapFactory.decodeResource(res, R.drawable.footboard_spring);
		footboardSpring = Bitmap.createScaledBitmap(footboardSpring, 100, 20, true);
		footboardSpring2 = BitmapFactory.decodeResource(res, R.drawable.footboard_spring2);
		footboardSpring2 = Bitmap.createScaledBitmap(footboardSpring2, 100, 20, true);
		footboardSpiked = BitmapFactory.decodeResource(res, R.drawable.footboard_spiked);
		footboardSpiked = Bitmap.createScaledBitmap(footboardSpiked, 100, 20, true);
		footboardMovingLeft1 = BitmapFactory.decodeResource(res, R.drawable.footboard_moving_left1);
		footboardMovingLeft1 = Bitmap.createScaledBitmap(footboardMovingLeft1, 100, 20, true);
		footboardMovingLeft2 = BitmapFactory.decodeResource(res, R.drawable.footboard_moving_left2);
		footboardMovingLeft2 = Bitmap.createScaledBitmap(footboardMovingLeft2, 100, 20, true);
		footboardMovingRight1 = BitmapFactory.decodeResource(res, R.drawable.footboard_moving_right1);
		footboardMovingRight1 = Bitmap.createScaledBitmap(footboardMovingRight1, 100, 20, true);
		footboardMovingRight2 = BitmapFactory.decodeResource(res, R.drawable.footboard_moving_right2);
		footboardMovingRight2 = Bitmap.createScaledBitmap(footboardMovingRight2, 100, 20, true);
		footboardPlaneLeft = BitmapFactory.decodeResource(res, R.drawable.footboard_plane_left);
		footboardPlaneLeft = Bitmap.createScaledBitmap(footboardPlaneLeft, 100, 20, true);
		footboardPlaneRight = BitmapFactory.decodeResource(res, R.drawable.footboard_plane_right);
		footboardPlaneRight = Bitmap.createScaledBitmap(footboardPlaneRight, 100, 20, true);
		
		// Elevator frames share a 25x60 size.
		elevator1 = BitmapFactory.decodeResource(res, R.drawable.ele1);
		elevator1 = Bitmap.createScaledBitmap(elevator1, 25, 60, true);
		
		elevator2 = BitmapFactory.decodeResource(res, R.drawable.ele2);
		elevator2 = Bitmap.createScaledBitmap(elevator2, 25, 60, true);
		elevator3 = BitmapFactory.decodeResource(res, R.drawable.ele3);
		elevator3 = Bitmap.createScaledBitmap(elevator3, 25, 60, true);
		elevator4 = BitmapFactory.decodeResource(res, R.drawable.ele4);
		elevator4 = Bitmap.createScaledBitmap(elevator4, 25, 60, true);
		elevator5 = BitmapFactory.decodeResource(res, R.drawable.ele5);
		elevator5 = Bitmap.createScaledBitmap(elevator5, 25, 60, true);
		elevator6 = BitmapFactory.decodeResource(res, R.drawable.ele6);
		elevator6 = Bitmap.createScaledBitmap(elevator6, 25, 60, true);
		
		// Food items share a 24x24 size.
		food1 = BitmapFactory.decodeResource(res, R.drawable.food_1);
		food1 = Bitmap.createScaledBitmap(food1, 24, 24, true);
		food2 = BitmapFactory.decodeResource(res, R.drawable.food_2);
		food2 = Bitmap.createScaledBitmap(food2, 24, 24, true);
		food3 = BitmapFactory.decodeResource(res, R.drawable.food_3);
		food3 = Bitmap.createScaledBitmap(food3, 24, 24, true);
		food4 = BitmapFactory.decodeResource(res, R.drawable.food_4);
		food4 = Bitmap.createScaledBitmap(food4, 24, 24, true);
		food5 = BitmapFactory.decodeResource(res, R.drawable.food_5);
		food5 = Bitmap.createScaledBitmap(food5, 24, 24, true);
		food6 = BitmapFactory.decodeResource(res, R.drawable.food_6);
		food6 = Bitmap.createScaledBitmap(food6, 24, 24, true);
		
		// From here on most images are not rescaled and keep the size BitmapFactory decodes, which
		// follows the resource's density bucket.
		drop1 = BitmapFactory.decodeResource(res, R.drawable.drop1);
		drop2 = BitmapFactory.decodeResource(res, R.drawable.drop2);
		drop3 = BitmapFactory.decodeResource(res, R.drawable.drop3);
		drop4 = BitmapFactory.decodeResource(res, R.drawable.drop4);
		
		destroyEffect = BitmapFactory.decodeResource(res, R.drawable.destroy);
		tapContinue = BitmapFactory.decodeResource(res, R.drawable.tap_continue);
		gameOver = BitmapFactory.decodeResource(res, R.drawable.gameover);
		
		// These four share a 468x84 size.
		shine = BitmapFactory.decodeResource(res, R.drawable.shine);
		shine = Bitmap.createScaledBitmap(shine, 468, 84, true);
		powerFoot = BitmapFactory.decodeResource(res, R.drawable.power_foot);
		powerFoot = Bitmap.createScaledBitmap(powerFoot, 468, 84, true);
		saiyan = BitmapFactory.decodeResource(res, R.drawable.saiyan);
		saiyan = Bitmap.createScaledBitmap(saiyan, 468, 84, true);
		rolling = BitmapFactory.decodeResource(res, R.drawable.rolling);
		rolling = Bitmap.createScaledBitmap(rolling, 468, 84, true);
		
		powerLine1 = BitmapFactory.decodeResource(res, R.drawable.power_line1);
		powerLine2 = BitmapFactory.decodeResource(res, R.drawable.power_line2);
		powerLine3 = BitmapFactory.decodeResource(res, R.drawable.power_line3);
		powerHint = BitmapFactory.decodeResource(res, R.drawable.power_hint);
		
		sceneLine = BitmapFactory.decodeResource(res, R.drawable.scene_line);
		sceneChange = BitmapFactory.decodeResource(res, R.drawable.scene_change);
		
		// Backgrounds are used at decoded size, with no fit to the surface applied here.
		bgGame1 = BitmapFactory.decodeResource(res, R.drawable.bg_game1);
		bgGame2 = BitmapFactory.decodeResource(res, R.drawable.bg_game2);
		bgGame3 = BitmapFactory.decodeResource(res, R.drawable.bg_game3);
		hurt1 = BitmapFactory.decodeResource(res, R.drawable.hurt1);
		hurt2 = BitmapFactory.decodeResource(res, R.drawable.hurt2);
		pause = BitmapFactory.decodeResource(res, R.drawable.pause);
		coin = BitmapFactory.decodeResource(res, R.drawable.coin);
		coinShow = BitmapFactory.decodeResource(res, R.drawable.coin_show);
		btnPauseUp = BitmapFactory.decodeResource(res, R.drawable.btn_pause_up);
		btnPower = BitmapFactory.decodeResource(res, R.drawable.btn_power);
		infoPanel = BitmapFactory.decodeResource(res, R.drawable.infopanel);
		// create the thread
		renderThread = new GameThread(this, holder, context, handler);

		// Lets the view take focus so it can receive key events.
		setFocusable(true);
	}
	
	/**
	 * store the final score, update the high score and open the game over screen
	 */
	void showGameOver() {
		// This needs game and activity to be set already; neither is null-checked here,
		// unlike in probe.
		score = game.getScore();
		coins = game.getCoins();
		SharedPreferences pref = context.getSharedPreferences("com.gastudio.game.panda", Context.MODE_PRIVATE);
		// Only a strictly higher score is saved. For example, with 120 stored, a score of 150
		// writes 150, while a score of 120 writes nothing.
		if (pref.getInt("highScore", 0) < score) {
			// commit() writes synchronously, so the re-read below already sees the new value.
			pref.edit().putInt("highScore", score).commit();
		}
		Intent intent = new Intent();
		// The intent is built and started with activity, not context, so setActivity must have
		// been called before game over.
		intent.setClass(activity, GameoverActivity.class);
		intent.putExtra("curScore", score);
		// Re-reads the file, so this carries the value just written, or the old record when the
		// score did not beat it.
		intent.putExtra("highScore", context.getSharedPreferences("com.gastudio.game.panda", Context.MODE_PRIVATE).getInt("highScore", 0));
		intent.putExtra("curCoins", coins);
		// Opens the game over screen without finishing this one; closing is left to
		// finishActivity.
		activity.startActivity(intent);
	}
	
	/**
	 * take the game's score and coins into the view
	 */
	void updateScoreText() {
		// Only copies the values; nothing is redrawn here, which is left to updateDisplay.
		score = game.getScore();
		coins = game.getCoins();
	}

	/**
	 * redraw the view once
	 */
	void updateDisplay() {
		// postInvalidate is safe to call from a non-UI thread, unlike invalidate, so the game
		// thread or the handler can use this.
		postInvalidate();
	}

	/**
	 * close the hosting activity
	 */
	void finishActivity() {
		((AgileBuddyActivity) context).finish();
	}
	
	// hit test delegated to the game engine
	public final int probe(int x, int y) {
		// Returns 0 while no game is attached; otherwise it returns whatever hitTest reports for
		// the point.
		return game == null ? 0 : game.hitTest(x, y);
	}
	
	
	// set activity
	public final void setActivity(Activity activity){
		// The cast throws ClassCastException for any other Activity type.
		this.activity = (AgileBuddyActivity) activity;
	}
	

	/**
	 * receive motion events
	 */
	
	public final void onEvent(boolean tilt, float amount) {
		// Input that arrives before a thread exists is dropped.
		if(renderThread != null)
			renderThread.steerPlayer(tilt, amount);
		
	}

	/**
	 * check if game is finished (status 3)
	 */
	public final boolean isFinished() {
		// False when there is no thread or when the status is anything other than 3.
		return renderThread != null && renderThread.getGameStatus() == 3;
	}

	/**
	 * reset the engine's tick counter
	 */
	
	public final void reset() {
		// Only the engine's tick counter is cleared; score and coins stay as they are. game
		// must be non-null.
		game.tick = 0;
	}
	
	/**
	 * Adds nothing beyond the superclass draw.
	 */
	@Override
	public void draw(Canvas canvas) {		
		super.draw(canvas);
	}

	/**
	 * Can run more than once for one surface. On the first call the constructor's thread is still
	 * NEW and is started as is; on a later call it has already been started, so a fresh GameThread
	 * on the same holder and handler takes its place.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {		
		// A new LevelInfo replaces the old one on every size change.
		screen = new LevelInfo(width, height);
		// LevelInfo is built from the real surface width and height, so the engine gets its size
		// before the thread starts running.
		renderThread.startNewGame(screen);
		
		// give thread a start; a thread runs only once, so a started one is replaced
		if (renderThread.getState() != Thread.State.NEW)
			renderThread = new GameThread(this, holder, context, handler);
		renderThread.setRunning(true);
		// start() would throw IllegalThreadStateException on a thread already started, which the
		// state check above prevents.
		renderThread.start();
	}

	/**
	 * callback invoked when surface is created
	 */

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	/**
	 * callback invoked when the surface is destroyed
	 */
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// we have to tell the thread to shut down & wait for it to finish. 
		renderThread.setRunning(false);
		// join is retried until it returns, so this callback blocks until the thread has exited;
		// an interrupt is logged with an empty tag and the wait resumes.
		boolean retry = true;
		while (retry) {
			try {
				renderThread.join();
				retry = false;
			} catch (InterruptedException e) {
				Log.d("", "Surface destroy failure:", e);
			}
		}
		// The surface comes back when a paused activity resumes, and draws with these bitmaps.
		if (!activity.isFinishing())
			return;
		
		// Each recycle is guarded by isRecycled, so a bitmap recycled earlier is skipped rather
		// than recycled twice.
		if(!bgGame1.isRecycled()) bgGame1.recycle();
		if(!bgGame2.isRecycled()) bgGame2.recycle();
		if(!bgGame3.isRecycled()) bgGame3.recycle();
		if(!roleStanding.isRecycled()) roleStanding.recycle();
		if(!roleDeadman.isRecycled()) roleDeadman.recycle();
		if(!roleFreefall1.isRecycled()) roleFreefall1.recycle();
		if(!roleFreefall2.isRecycled()) roleFreefall2.recycle();
		if(!roleFreefall3.isRecycled()) roleFreefall3.recycle();
		if(!roleFreefall4.isRecycled()) roleFreefall4.recycle();
		if(!footboardNormal.isRecycled()) footboardNormal.recycle();
		if(!footboardUnstable1.isRecycled()) footboardUnstable1.recycle();
		if(!footboardUnstable2.isRecycled()) footboardUnstable2.recycle();
		if(!footboardSpring.isRecycled()) footboardSpring.recycle();
		if(!footboardSpring2.isRecycled()) footboardSpring2.recycle();
		if(!footboardSpiked.isRecycled()) footboardSpiked.recycle();
		if(!footboardSpiked.isRecycled()) footboardSpiked.recycle();
		if(!footboardMovingLeft2.isRecycled()) footboardMovingLeft2.recycle();
		if(!footboardMovingRight1.isRecycled()) footboardMovingRight1.recycle();
		if(!footboardMovingRight2.isRecycled()) footboardMovingRight2.recycle();
		if(!footboardSpiked.isRecycled()) footboardSpiked.recycle();
		if(!elevator1.isRecycled()) elevator1.recycle();
		if(!elevator2.isRecycled()) elevator2.recycle();
		if(!elevator3.isRecycled()) elevator3.recycle();
		if(!elevator4.isRecycled()) elevator4.recycle();
		if(!elevator5.isRecycled()) elevator5.recycle();
		if(!elevator6.isRecycled()) elevator6.recycle();
		if(!food1.isRecycled()) food1.recycle();
		if(!food2.isRecycled()) food2.recycle();
		if(!food3.isRecycled()) food3.recycle();
		if(!food4.isRecycled()) food4.recycle();
		if(!food5.isRecycled()) food5.recycle();
		if(!drop1.isRecycled()) drop1.recycle();
		if(!drop2.isRecycled()) drop2.recycle();
		if(!drop3.isRecycled()) drop3.recycle();
		if(!drop4.isRecycled()) drop4.recycle();
		if(!powerLine1.isRecycled()) powerLine1.recycle();
		if(!powerLine2.isRecycled()) powerLine2.recycle();
		if(!powerLine3.isRecycled()) powerLine3.recycle();
		if(!hurt1.isRecycled()) hurt1.recycle();
		if(!hurt2.isRecycled()) hurt2.recycle();
		if(!pause.isRecycled()) pause.recycle();
		if(!sceneChange.isRecycled()) sceneChange.recycle();
		if(!sceneLine.isRecycled()) sceneLine.recycle();
		if(!shine.isRecycled()) shine.recycle();
		if(!saiyan.isRecycled()) saiyan.recycle();
		if(!powerFoot.isRecycled()) powerFoot.recycle();
		if(rolling != null && !rolling.isRecycled()) rolling.recycle();
		if(!coin.isRecycled()) coin.recycle();
		if(!btnPauseUp.isRecycled()) btnPauseUp.recycle();
		if(!btnPower.isRecycled()) btnPower.recycle();
		if(!infoPanel.isRecycled()) infoPanel.recycle();
		if(!gameOver.isRecycled()) gameOver.recycle();
		if(!tapContinue.isRecycled()) tapContinue.recycle();
		if(!powerHint.isRecycled()) powerHint.recycle();
		
		// Drawables have no recycle method, so their references are cleared instead and left for
		// the collector.
		topBar = null;
		
		hpBarTotal = null;
		hpBarRemain = null;
		tpBarTotal = null;
		tpBarRemain = null;
		powerBarTotal = null;
		powerBarRemain = null;
		// Requests a collection once the bitmaps and references above are released.
		System.gc();
	}
}
