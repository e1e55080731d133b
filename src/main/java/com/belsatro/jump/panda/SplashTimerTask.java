/*
 * Timer task that posts a message with what set to 1 to the splash's handler, so the response runs
 * on the handler's thread rather than the timer's.
 */
package com.belsatro.jump.panda;

import android.os.Message;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask
{
	
	final AdSplash splash;

	SplashTimerTask(AdSplash parentActivity)
	{
		super();
		splash = parentActivity;
	}

	@Override
	public final void run()
	{
		Message message = new Message();
		message.what = 1;
		splash.handler.sendMessage(message);
	}
}
