/*
 * Checks the options screen. Both checkboxes start checked and the power bar at 40, each checkbox
 * click is written to prefs at once, and the power value is written only when tracking stops; back
 * then closes the screen.
 */
package com.belsatro.jump.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

	@Test
	public void eachControlIsStoredAndBackCloses() {
		Prefs screen = Robolectric.buildActivity(Prefs.class).setup().get();
		SharedPreferences stored = screen.prefs;
		CheckBox vibrate = (CheckBox) screen.findViewById(R.id.options_vibrate_checkbox);
		CheckBox sounds = (CheckBox) screen.findViewById(R.id.options_sounds_checkbox);
		SeekBar power = (SeekBar) screen.findViewById(R.id.velocityController);
		assertTrue(vibrate.isChecked() && sounds.isChecked());
		assertEquals(40, power.getProgress());

		vibrate.performClick();
		sounds.performClick();
		power.setProgress(90);
		// setProgress alone writes nothing. The value reaches prefs only through
		// onStopTrackingTouch, which the test calls by hand as the end of a drag would.
		assertFalse(stored.contains("power"));
		screen.onStopTrackingTouch(power);
		assertFalse(stored.getBoolean("vibrate", true));
		assertFalse(stored.getBoolean("sounds", true));
		assertEquals(90, stored.getInt("power", 0));
		sounds.performClick();
		assertTrue(stored.getBoolean("sounds", false));

		screen.findViewById(R.id.btn_back).performClick();
		assertTrue(screen.isFinishing());
	}
}
