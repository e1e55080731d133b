/*
 * Shows the game-over screen and handles its three buttons. The run's score, best score and coin
 * count come from the launching intent's extras and are shown in the bundled font, next to a
 * banner ad. Submitting shows a progress dialog and then runs two steps. The high score goes out
 * first with argument 0, and the callback a() then sends the coins with argument 1. The callback
 * that follows closes the dialog. The activity hands itself to n.a() in onResume and hands over
 * null in onPause.
 */
package com.belsatro.jump.panda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class GameoverActivity extends Activity
	implements View.OnClickListener, com.scoreloop.client.android.ui.b
{
	
	/**
	 * These stay 0 when the intent carries no extras or lacks a key.
	 */
	private int curScore = 0;
	private int highScore = 0;
	private int curCoins = 0;
	
	// Score Loop Data
	private ProgressDialog progressDialog = null;
	/**
	 * Step counter for submission: 0 while the high score is pending, 1 once the coins have been
	 * sent.
	 */
	private int scoreSubmitted = 0;
	
	/**
	 * Opened on the same file name that MenuActivity and Prefs use; here it holds the "isRate"
	 * flag.
	 */
	SharedPreferences prefs;
	
	void openMarketPage() {
		// The store link is built from this app's own package name.
		String marketUrl = "market://details?id=" + getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
		try {
			startActivity(intent);
		} catch (Exception e) {
			// ignored when no app can open the market link
		}
	}
	
	void markRated() {
		// commit() writes synchronously, so the flag is stored before the method returns.
		prefs.edit().putBoolean("isRate", true).commit();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.gameover);
		
		Button btn = null;
		btn = (Button) findViewById(R.id.btn_submit);
		btn.setOnClickListener(this);
		btn = (Button) findViewById(R.id.btn_tryagain);
		btn.setOnClickListener(this);
		btn = (Button) findViewById(R.id.btn_quit);
		btn.setOnClickListener(this);
		
		Bundle mBundle = getIntent().getExtras();
		if(mBundle != null) {
			curScore = mBundle.getInt("curScore", 0);
			highScore = mBundle.getInt("highScore", 0);
			curCoins = mBundle.getInt("curCoins", 0);
		}
		
		Typeface type = Typeface.createFromAsset(getBaseContext()
				.getAssets(), "fonts/b.TTF");
		
		TextView tv = null;
		tv = (TextView) findViewById(R.id.tv_cur_score);
		tv.setTypeface(type);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(25);
		// Distances get a leading space and an "m" suffix, so 350 shows as " 350m"; the coin count
		// below gets no unit.
		tv.setText(" " + Integer.toString(curScore) + "m");
		
		tv = (TextView) findViewById(R.id.tv_high_score);
		tv.setTypeface(type);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(25);
		tv.setText(" " + Integer.toString(highScore) + "m");
		
		tv = (TextView) findViewById(R.id.tv_collect_coins);
		tv.setTypeface(type);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(25);
		tv.setText(" " + Integer.toString(curCoins) + " ");
		
		prefs = getBaseContext().getSharedPreferences("com.gastudio.game.panda", Context.MODE_PRIVATE);
		
		AdView ad = new AdView(this, AdSize.b, App.getPlayerId());
		LinearLayout l = (LinearLayout)findViewById(R.id.ad_layout);
		l.addView(ad);
		ad.loadAd(new AdRequest());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		com.scoreloop.client.android.ui.n.a().b();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.scoreloop.client.android.ui.n.a().a((com.scoreloop.client.android.ui.b) null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.scoreloop.client.android.ui.n.a().a(this);
	}
	
	@Override
	public void onClick(View v) {		
		
		switch (v.getId()) {
		case R.id.btn_submit:
			// Closes a dialog left over from an earlier press so that repeated taps do not stack
			// progress dialogs.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = ProgressDialog.show(this, "", "Submit Score to Server...", true);
			progressDialog.setCancelable(true);
			// Resets the step so the next callback sends the coins again instead of just closing
			// the dialog.
			scoreSubmitted = 0;
			
			
			// Passes highScore, not curScore, together with 0; the coin count is sent later from
			// a().
			com.scoreloop.client.android.ui.n.a().a(highScore, 0);
			
			break;
		case R.id.btn_tryagain:
			// Goes back through TipsActivity rather than straight into a game, and finishes this
			// screen so it does not stay on the back stack.
			startActivity(new Intent(GameoverActivity.this, TipsActivity.class));
	        finish();
			break;
		case R.id.btn_quit:
			boolean show = false;
			// The rating prompt appears only for runs of 200 or more and only while "isRate" is
			// unset; a score of 199, or an install already marked as rated, quits at once.
			if (curScore >= 200) {
				if (!prefs.getBoolean("isRate", false)) {
					AlertDialog dlg = new AlertDialog.Builder(this)
						.setMessage("If you like our game, Please help rate!")
						.setTitle("Like it!")
						.setIcon(R.drawable.icon)
						.setNeutralButton("Yes", new RetryClickListener(this))
						.setNegativeButton("Cancel", new DismissClickListener(this))
						.create();
					dlg.setOnDismissListener(new GameoverDismissListener(this));
					dlg.show();
					show = true;
				}
					
			}
			
			// While the prompt is showing the activity stays open; its buttons and its dismissal
			// are left to the listeners attached above.
			if (!show) finish();
			break;
		}
		
		
		// Plays after every handled click, including try-again and quit, where finish() has
		// already been called.
		MusicPlayer.playSound(MusicPlayer.SOUND_CLICK);
	}

	// Score submission callback: after the high score, the collected coins are submitted as well
	@Override
	public final void a() {
		// The global game mode is reset on every callback, before either step runs.
		App.setGameState(GameMode.NONE);
		
		// The first callback sends the coins and advances the step; any later callback only closes
		// the progress dialog if it is still showing.
		if (scoreSubmitted == 0){
			scoreSubmitted = 1;
			com.scoreloop.client.android.ui.n.a().a(curCoins, 1);

		}else{
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		
	}
}
