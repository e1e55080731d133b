/*
 * Writes the checkbox state to the Prefs activity's shared preferences under the "sounds" key,
 * using commit so the value is stored before the handler returns.
 */
package com.belsatro.jump.panda;

import android.widget.CompoundButton;

final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
  final Prefs activity;
  
  SoundToggleListener(Prefs prefs) {
    this.activity = prefs;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    
    if (isChecked) {
      activity.prefs.edit().putBoolean("sounds", true).commit();
    } else {
      activity.prefs.edit().putBoolean("sounds", false).commit();
    }
  }
}
