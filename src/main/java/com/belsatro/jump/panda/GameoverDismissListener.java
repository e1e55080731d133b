package com.belsatro.jump.panda;

import android.content.DialogInterface;

/**
 * On any dismissal, marks the game rated and then finishes the activity.
 */
final class GameoverDismissListener implements DialogInterface.OnDismissListener {
  final GameoverActivity activity;
  
  GameoverDismissListener(GameoverActivity gameoverActivity) {
    this.activity = gameoverActivity;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialog) {

    activity.markRated();
    activity.finish();
  }
}
