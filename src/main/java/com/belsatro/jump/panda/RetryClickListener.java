package com.belsatro.jump.panda;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, then calls GameoverActivity.access$000 with the stored activity.
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
  final GameoverActivity activity;
  
  RetryClickListener(GameoverActivity gameoverRes) {
    this.activity = gameoverRes;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    
    dialog.dismiss();
    GameoverActivity.access$000(this.activity);
  }
}
