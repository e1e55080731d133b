/*
 * View click handler that finishes the Prefs activity passed to its constructor.
 */
package com.belsatro.jump.panda;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
  final Prefs activity;
  
  FinishClickListener(Prefs prefs) {
    this.activity = prefs;
  }
  
  @Override
  public final void onClick(View view) {
    
    this.activity.finish();
  }
}
