package com.belsatro.jump.panda;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, then opens the market page for the stored activity.
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
  final GameoverActivity activity;
  
  RetryClickListener(GameoverActivity gameoverActivity) {
    this.activity = gameoverActivity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    
    dialog.dismiss();
    activity.openMarketPage();
  }
}
