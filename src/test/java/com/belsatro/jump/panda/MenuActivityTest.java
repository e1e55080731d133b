/*
 * Tests the main menu: background music and the click sound follow the stored sounds flag, each
 * button starts its activity, and the exit and ad-splash screens close as expected. Media players
 * are captured through a Robolectric create listener, so tests can check how many were made and
 * whether they play. The static sound pool is reset before each test because it outlives a single
 * activity. The more-games address comes from a system property that is cleared afterwards, so it
 * does not leak from one test into another.
 */
package com.belsatro.jump.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.promo.ads.AdManager;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
	/**
	 * Every MediaPlayer created during a test, in creation order; the list is fresh for each test
	 * because JUnit builds a new instance for each test method.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		MusicPlayer.soundPool = null;
		// Returning empty media info for any source lets the created players prepare and play
		// instead of failing on an unknown data source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@After
	public void tearDown() {
		System.clearProperty("promo.moregames.url");
	}

	private MenuActivity openMenu(boolean sounds) {
		// The flag is written before the activity is built because the menu reads it while it is
		// being created; commit() makes the write synchronous.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.gastudio.game.panda", Context.MODE_PRIVATE)
				.edit().putBoolean("sounds", sounds).commit();
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	private Intent click(MenuActivity menu, int id) {
		menu.findViewById(id).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void menuPlaysMusicAnimatesLogoShowsBannerAndIgnoresBack() {
		MenuActivity menu = openMenu(true);
		assertEquals(1, players.size());
		assertTrue(players.get(0).isPlaying());
		assertFalse(shadowOf((android.view.View) menu.findViewById(R.id.img_logo)).getAnimations().isEmpty());
		assertEquals(1, ((ViewGroup) menu.findViewById(R.id.ad_layout)).getChildCount());
		// Back returns false and leaves the activity running, so the menu does not close on the
		// back key.
		assertFalse(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(menu.isFinishing());
		click(menu, R.id.options);
		assertTrue(shadowOf(MusicPlayer.soundPool).wasResourcePlayed(R.raw.click));
	}

	@Test
	public void soundsOffSilencesMusicAndClicks() {
		MenuActivity menu = openMenu(false);
		assertTrue(players.isEmpty());
		assertEquals(Prefs.class.getName(), click(menu, R.id.options).getComponent().getClassName());
		assertFalse(shadowOf(MusicPlayer.soundPool).wasResourcePlayed(R.raw.click));
	}

	@Test
	public void startOpensTipsAndTipsStartsTheGame() {
		Intent tips = click(openMenu(true), R.id.start_game);
		assertEquals(TipsActivity.class.getName(), tips.getComponent().getClassName());
		TipsActivity tipsActivity = Robolectric.buildActivity(TipsActivity.class, tips).setup().get();
		// A single ACTION_UP at (10, 10) is enough for the tips screen to start the game and
		// finish.
		tipsActivity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(AgileBuddyActivity.class.getName(),
				shadowOf(tipsActivity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tipsActivity.isFinishing());
	}

	@Test
	public void moreAppsOpensTheMarketWithoutAValidUrl() {
		Intent market = click(openMenu(true), R.id.more_app);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// With no valid more-games property set, the view intent targets the market URL from the
		// ad manager.
		assertEquals(AdManager.getMarketUrl(), market.getDataString());
	}

	@Test
	public void moreAppsOpensTheWebViewOnAValidUrl() {
		System.setProperty("promo.moregames.url", "https://games.example.org/more");
		Intent web = click(openMenu(true), R.id.more_app);
		assertEquals(AdWebMoreGame.class.getName(), web.getComponent().getClassName());
		AdWebMoreGame page = Robolectric.buildActivity(AdWebMoreGame.class, web).setup().get();
		// The app's package name is appended to the configured address as the p query parameter.
		assertEquals("https://games.example.org/more?p=com.belsatro.jump.panda",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void scoresOpensTheBoardOfModeZero() {
		Intent board = click(openMenu(true), R.id.score_board);
		assertEquals(LeaderboardsScreenActivity.class.getName(), board.getComponent().getClassName());
		assertEquals(0, board.getIntExtra("mode", -1));
	}

	@Test
	public void exitOpensTheAdSplashFinishesAndSavesThePlayerId() {
		MenuActivity menu = openMenu(true);
		Intent ad = click(menu, R.id.exit);
		assertEquals(AdSplash.class.getName(), ad.getComponent().getClassName());
		assertTrue(menu.isFinishing());
		// Exit stops the music player created when the menu opened, and stores the id service's
		// current id under pId.
		assertFalse(players.get(0).isPlaying());
		assertEquals(com.common.service.IdService.getId(), menu.getSharedPreferences("com.gastudio.game.panda",
				Context.MODE_PRIVATE).getString("pId", null));
	}

	@Test
	public void adSplashClosesOnItsTimer() throws InterruptedException {
		AdSplash splash = Robolectric.buildActivity(AdSplash.class).setup().get();
		// The ad splash closes on a real-time timer, so the test sleeps in wall-clock time. The
		// splash must still be open after 2.5 s, and then gets up to 100 polls of 50 ms (5 s) to
		// finish.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(splash.isFinishing());
		for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(splash.isFinishing());
	}

	@Test
	public void adSplashTapCountsAClickAndCloses() {
		AdSplash splash = Robolectric.buildActivity(AdSplash.class).setup().get();
		int clicks = AdManager.clicks;
		splash.findViewById(R.id.ad_image).performClick();
		assertEquals(clicks + 1, AdManager.clicks);
		assertTrue(splash.isFinishing());
	}
}
