/*
 * Main menu screen. It sets up a full-screen layout with a banner ad and an animated logo, wires
 * five buttons to one click handler, and starts background music according to the "sounds"
 * preference. Each click plays the click sound and then opens the tips screen, the options, the
 * leaderboard or a more-games page, or exits through the ad splash. Music follows the lifecycle:
 * it is played in onResume, released in onPause and stopped in finish(), which also saves the
 * player id.
 */
package com.belsatro.jump.panda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.promo.ads.AdManager;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

public class MenuActivity extends Activity implements View.OnClickListener {

	private BackgroundMusic soundManager;
	private ImageView logoView = null;
	private SharedPreferences prefs;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.menu_480);
		
		AdView ad = new AdView(this, AdSize.b, App.getPlayerId());
		LinearLayout l = (LinearLayout)findViewById(R.id.ad_layout);
		l.addView(ad);
		ad.loadAd(new AdRequest());
		
		logoView = (ImageView) findViewById(R.id.img_logo);
		// The logo may be absent from the layout, so the animation is started only when the view
		// exists.
		if (logoView != null) {
			Animation logoAnimation = AnimationUtils.loadAnimation(this,
					R.anim.logo_move);
			logoView.startAnimation(logoAnimation);
		}

		((Button) findViewById(R.id.start_game)).setOnClickListener(this);
		((Button) findViewById(R.id.score_board)).setOnClickListener(this);
		((Button) findViewById(R.id.more_app)).setOnClickListener(this);
		((Button) findViewById(R.id.options)).setOnClickListener(this);
		((Button) findViewById(R.id.exit)).setOnClickListener(this);
		
		prefs = getBaseContext().getSharedPreferences("com.gastudio.game.panda", Context.MODE_PRIVATE);
		// Sound defaults to on when the preference has never been written.
		boolean soundOpen = prefs.getBoolean("sounds", true);

		// MusicPlayer is set up here, before any click can reach playSound in onClick.
		MusicPlayer.init(this.getBaseContext());
		soundManager = new BackgroundMusic(this);
		soundManager.setMusicEnabled(soundOpen);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is not passed to the superclass, so it does not close the menu; the exit button is
		// the way out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// Music stops before the activity finishes, and the player id is saved after
		// super.finish().
		soundManager.stopMusic();
		super.finish();
		App.savePlayerId();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The player is released whenever another screen covers the menu; onResume starts the
		// music again.
		soundManager.releasePlayer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		soundManager.playMusic();
	}

	@Override
	public void onClick(View v) {
		MusicPlayer.playSound(MusicPlayer.SOUND_CLICK);
		// start_game and options only set this intent and share the launch at the end; the other
		// cases start their own activity.
		Intent intent = null;
		switch (v.getId()) {
		
		case R.id.start_game:
			intent = new Intent(MenuActivity.this, TipsActivity.class);
			break;
			
		case R.id.options:
			intent = new Intent(MenuActivity.this, Prefs.class);
			break;
			
		case R.id.score_board:
			Intent scoreIntent = new Intent(this, LeaderboardsScreenActivity.class);
			// Both extras are 0 when the leaderboard screen opens from the menu.
			scoreIntent.putExtra("mode", 0);
			scoreIntent.putExtra("leaderboard",0);
			startActivity(scoreIntent);
			break;
		case R.id.more_app:
			Intent moreAppIntent = new Intent();
			String moreGameUrl = AdManager.getMoreGamesUrl();
			// A usable URL from AdManager opens the in-app web page with this package appended as
			// the p parameter; otherwise the market URL goes to whatever app handles ACTION_VIEW.
			if(AdManager.isValidUrl(moreGameUrl)){
				String ustr = moreGameUrl + "?p=" + getPackageName();
				moreAppIntent.setClass(this, AdWebMoreGame.class);
				Log.v("MenuActivity", "url=" + ustr);
				moreAppIntent.putExtra("gamead.webview.url", ustr);
				
			}else{
				moreAppIntent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse(AdManager.getMarketUrl()));
			}
			startActivity(moreAppIntent);
			
			break;
			
		case R.id.exit:
			// Exit shows the ad splash and finishes the menu; the return skips the shared launch
			// below.
			Intent adExitIntent = new Intent(MenuActivity.this, AdSplash.class);		
			startActivity(adExitIntent);
			finish();
			return;
		}
		
		if(intent != null){
			startActivity(intent);
		}

	}
}
