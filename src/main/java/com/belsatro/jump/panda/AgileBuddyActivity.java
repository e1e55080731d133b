package com.belsatro.jump.panda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * The game screen. Tilt steers when the device has an accelerometer, swipes otherwise; taps pause,
 * start the power, or open the game-over screen once the game is finished.
 */
public class AgileBuddyActivity extends Activity {

	AgileBuddyView gameView;
	boolean tiltControl;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private AccelerometerListener tiltListener;
	private GestureDetector gestureDetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game);

		gameView = (AgileBuddyView) findViewById(R.id.game_view);
		gameView.setActivity(this);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		tiltControl = accelerometer != null;
		tiltListener = new AccelerometerListener(this);
		gestureDetector = new GestureDetector(this, new GestureListener(this));

		App.setGameState(GameMode.NORMAL);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (tiltControl)
			sensorManager.registerListener(tiltListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(tiltListener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * A tap on a finished game opens the game-over screen; otherwise the pause button toggles the
	 * pause and a tap elsewhere starts the power when it is ready.
	 */
	void handleTouchDown(MotionEvent event) {
		if (gameView.isFinished()) {
			gameView.showGameOver();
			gameView.finishActivity();
			return;
		}
		switch (gameView.probe((int) event.getX(), (int) event.getY())) {
		case 1:
			if (gameView.game.status == 1)
				gameView.game.status = 0;
			else if (gameView.game.status == 0)
				gameView.game.status = 1;
			break;
		case 2:
			gameView.game.startPower();
			break;
		}
	}

	/**
	 * Stops the tilt input; a lost game vibrates once when the vibrate option is on.
	 */
	void endGame(boolean lost) {
		sensorManager.unregisterListener(tiltListener);
		if (lost && getSharedPreferences("com.gastudio.game.panda", Context.MODE_PRIVATE).getBoolean("vibrate", true))
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog dlg = new AlertDialog.Builder(this)
				.setMessage("Quit the game?")
				.setPositiveButton("Yes", new ExitDialogListener(this))
				.setNegativeButton("No", new DismissDialogListener(this))
				.create();
			dlg.setOnDismissListener(new NoOpDismissListener(this));
			dlg.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
