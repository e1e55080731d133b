/*
 * Shows the how-to-play layout full screen. The Start button and a finger lifted anywhere on the
 * screen both go through onClick, which opens the game screen and finishes this one so Back does
 * not return here.
 */
package com.belsatro.jump.panda;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * How to play; a tap or the Start button starts the game.
 */
public class TipsActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tips);
		findViewById(R.id.btn_start).setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP starts the game, so one tap launches it once rather than on both down and
		// up.
		if (event.getAction() == MotionEvent.ACTION_UP)
			onClick(null);
		return true;
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, AgileBuddyActivity.class));
		finish();
	}
}
