/*
 * Dialog button handler that dismisses the clicked dialog whichever button was pressed, holding
 * the GameoverActivity it was built with.
 */
package com.belsatro.jump.panda;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
  final GameoverActivity activity;
  
  DismissClickListener(GameoverActivity gameoverActivity) {
    this.activity = gameoverActivity;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {

    dialog.dismiss();
  }
}
