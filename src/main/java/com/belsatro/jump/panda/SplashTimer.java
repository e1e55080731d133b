/*
 * Counts down 2.5 seconds with one-second ticks that do nothing, then starts MenuActivity, applies
 * the fade transition on API level 5 and above, and finishes the splash activity.
 */
package com.belsatro.jump.panda;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;

final class SplashTimer extends CountDownTimer {
  final SplashActivity activity;
  
  SplashTimer(SplashActivity splashActivity) {
    
    super(2500, 1000);
    this.activity = splashActivity;
  }

  @Override
  public final void onTick(long millisUntilFinished) {
    
  }
  
  @Override
  public final void onFinish() {
    
    Intent intent = new Intent();
    intent.setClass(activity, MenuActivity.class);
    activity.startActivity(intent);
    if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR)
      activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    activity.finish();
  }
}
