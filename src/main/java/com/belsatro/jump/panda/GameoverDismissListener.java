package com.belsatro.jump.panda;

import android.content.DialogInterface;

/**
 * On any dismissal, calls GameoverActivity.access$100 and then finishes the activity.
 */
final class GameoverDismissListener implements DialogInterface.OnDismissListener {
  final GameoverActivity activity;
  
  GameoverDismissListener(GameoverActivity gameoverRes) {
    this.activity = gameoverRes;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialog) {

    GameoverActivity.access$100(this.activity);
    activity.finish();
  }
}
