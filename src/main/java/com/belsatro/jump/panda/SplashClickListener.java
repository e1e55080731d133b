/*
 * Click handler for the ad splash that reports the click to AdManager and then closes the splash
 * activity.
 */
package com.belsatro.jump.panda;

import android.view.View;

import com.promo.ads.AdManager;

final class SplashClickListener implements View.OnClickListener
{

	final AdSplash splash;
	
	SplashClickListener(AdSplash parentActivity)
	{
		super();
		splash = parentActivity;
	}


	@Override
	public final void onClick(View view)
	{
		AdManager.handleClick();
		splash.finish();
	}
}
