package com.belsatro.jump.panda;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler
{

	final AdSplash splash;
	
	SplashHandler(AdSplash aSplashActivity) {
		splash = aSplashActivity;
	}

	// closes the splash screen when the timer fires, if allowed
	@Override
	public final void handleMessage(Message msg)
	{
		// With autoClose false, the timer leaves the splash open.
		if(splash.autoClose)
			splash.finish();
	}
}
