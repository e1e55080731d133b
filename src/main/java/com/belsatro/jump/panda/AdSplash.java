package com.belsatro.jump.panda;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import java.util.Timer;

/**
 * Exit ad splash: closes on its timer, or on a tap that counts as an ad click.
 */
public class AdSplash extends Activity {

	boolean autoClose = true;
	SplashHandler handler;
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ad_splash);
		handler = new SplashHandler(this);
		findViewById(R.id.ad_image).setOnClickListener(new SplashClickListener(this));
		timer = new Timer();
		timer.schedule(new SplashTimerTask(this), 3000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
}
