/*
 * Options screen that loads the vibrate and sound checkboxes and the power seek bar from the
 * shared preferences file, with a banner ad and a back button. Checkbox changes go to their own
 * listener classes. The seek bar is saved here, under "power", only when the user lets go of it
 * and not on every progress step. Missing keys fall back to defaults: vibration on, sound on and
 * power 40.
 */
package com.belsatro.jump.panda;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Prefs extends Activity implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	private SharedPreferences gamePrefs;
	
	/**
	 * Opened on the same file that MenuActivity and GameoverActivity use; gamePrefs later gets the
	 * same file name.
	 */
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.options);
		
		AdView ad = new AdView(this, AdSize.b, App.getPlayerId());
		LinearLayout l = (LinearLayout)findViewById(R.id.ad_layout);
		l.addView(ad);
		ad.loadAd(new AdRequest());
		
		prefs = getBaseContext().getSharedPreferences("com.gastudio.game.panda", Context.MODE_PRIVATE);

		CheckBox vibrateCheckbox =
				((CheckBox)findViewById(R.id.options_vibrate_checkbox));
		vibrateCheckbox.setChecked(prefs.getBoolean("vibrate",true));
		vibrateCheckbox.setOnCheckedChangeListener(new VibrateToggleListener(this));
		
		CheckBox soundCheckbox =
				((CheckBox)findViewById(R.id.options_sounds_checkbox));
		soundCheckbox.setChecked(prefs.getBoolean("sounds",true));
		soundCheckbox.setOnCheckedChangeListener(new SoundToggleListener(this));

		SeekBar power = (SeekBar) findViewById(R.id.velocityController);
		// Power starts at 40 when nothing is stored; SeekBar clamps a stored value to its own
		// range.
		power.setProgress(prefs.getInt("power", 40));
		power.setOnSeekBarChangeListener(this);

		((Button)findViewById(R.id.btn_back)).setOnClickListener(new FinishClickListener(this));
		
		gamePrefs = this.getSharedPreferences("com.gastudio.game.panda",Context.MODE_PRIVATE);
	}

	/**
	 * Changes while dragging are not stored; only the value at release is.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Writes once per drag: moving from 40 to 75 stores 75 on release.
		prefs.edit().putInt("power", seekBar.getProgress()).commit();
	}

	@Override
	public void onClick(View v) {
	}
}
