/*
 * Writes the checkbox state to the Prefs activity's shared preferences under the "vibrate" key,
 * using commit so the value is stored before the handler returns.
 */
package com.belsatro.jump.panda;

import android.widget.CompoundButton;

final class VibrateToggleListener implements CompoundButton.OnCheckedChangeListener {
  final Prefs activity;
  
  VibrateToggleListener(Prefs prefs) {
    this.activity = prefs;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    
    if (isChecked) {
      activity.prefs.edit().putBoolean("vibrate", true).commit();
    } else {
      activity.prefs.edit().putBoolean("vibrate", false).commit();
    }
  }
}
