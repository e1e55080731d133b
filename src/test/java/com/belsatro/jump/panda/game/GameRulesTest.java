/*
 * Tests the game rules directly on Game, Level and Background without drawing. It covers landing
 * on and riding platforms, what each platform type does, steering, coins and power, damage and
 * healing, how a run ends, stage changes and the background's wrap. Most tests use quietGame,
 * whose Random always returns bound - 1, so spawns are deterministic; each update() is one tick,
 * so loop counts are in ticks.
 */
package com.belsatro.jump.panda.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	/** A game whose own spawns stay out of the way: planes at the right edge, no coins, food or lines. */
	static Game quietGame() {
		Game game = new Game(new LevelInfo(320, 480), 0);
		game.random = new Random() {
			@Override
			public int nextInt(int bound) {
				// For nextInt(10) this returns 9, always the highest value, so every random choice
				// is fixed and tests can rely on exact positions.
				return bound - 1;
			}
		};
		return game;
	}

	/** A game with one platform of the type, the panda falling onto it in the first update. */
	private static Game landOn(int type) {
		Game game = quietGame();
		game.getPlatforms().clear();
		game.getPlatforms().add(new Platform(type, 100, 300));
		Player panda = game.getPlayer();
		panda.platform = null;
		panda.x = 129;
		// Two pixels above the platform top at 300, so the panda reaches it during the first
		// update's fall.
		panda.y = 300 - Player.HEIGHT - 2;
		game.update();
		return game;
	}

	@Test
	public void pandaFallsLandsAndRidesThePlatformUp() {
		Game game = quietGame();
		game.getPlatforms().clear();
		Platform below = new Platform(Platform.NORMAL, 100, 420);
		game.getPlatforms().add(below);
		Player panda = game.getPlayer();
		panda.platform = null;
		game.update();
		assertTrue(panda.getFrame() >= 1 && panda.getFrame() <= 4);
		// Falls for at most 40 ticks; the loop stops as soon as the panda stands on a platform,
		// and the assertSame fails if it never does.
		for (int i = 0; i < 40 && panda.platform == null; i++)
			game.update();
		assertSame(below, panda.platform);
		assertEquals(0, panda.getFrame());
		int y = below.getY();
		game.update();
		assertTrue(below.getY() < y);
		assertEquals(below.getY(), panda.getBottom());
		assertEquals(1, game.status);
		assertTrue(game.getScore() > 0);
	}

	@Test
	public void eachPlatformTypeActsOnThePanda() {
		assertEquals(1f, landOn(Platform.NORMAL).getProgress(), 0f);
		assertEquals(0.8f, landOn(Platform.SPIKED).getProgress(), 0.001f);

		Game spring = landOn(Platform.SPRING);
		assertTrue(spring.getPlatforms().get(0).isCompressed());
		assertNull(spring.getPlayer().platform);
		int top = spring.getPlayer().getTop();
		spring.update();
		assertTrue(spring.getPlayer().getTop() < top);

		Game unstable = landOn(Platform.UNSTABLE);
		assertTrue(unstable.getPlatforms().get(0).isCracked());
		for (int i = 0; i < Platform.BREAK_TICKS; i++)
			unstable.update();
		assertTrue(unstable.getPlatforms().isEmpty() || unstable.getPlatforms().get(0).getY() > 300);
		assertEquals(Effect.DESTROY, unstable.effects.getFirst().getType());

		Game conveyor = landOn(Platform.CONVEYOR_LEFT);
		int x = conveyor.getPlayer().getLeft();
		conveyor.update();
		assertEquals(x - Platform.CONVEYOR_SPEED, conveyor.getPlayer().getLeft());
	}

	@Test
	public void tiltAndSwipeSteerTheWayTheyPoint() {
		Game game = quietGame();
		Player panda = game.getPlayer();
		int x = panda.getLeft();
		game.steerByTilt(3f);
		game.update();
		assertTrue(panda.getLeft() < x);
		assertTrue(panda.getFrame() >= 5 && panda.getFrame() <= 8);
		game.steerByTilt(0f);
		x = panda.getLeft();
		game.steerBySwipe(-200f);
		game.update();
		assertTrue(panda.getLeft() > x);
		assertTrue(panda.getFrame() >= 9 && panda.getFrame() <= 12);
	}

	@Test
	public void coinsFillThePowerWhichProtectsThePanda() {
		Game game = quietGame();
		Player panda = game.getPlayer();
		Level level = game.getLevel();
		assertEquals(1, game.hitTest(level.getX(1) + 1, level.getY(1) + 1));
		assertEquals(0, game.hitTest(10, 300));
		game.startPower();
		assertFalse(game.getBoon().isActive());

		// 41 coins are placed on the panda, one per tick. The coin total reaches 41 while
		// coinCount stops at 40, where the power becomes ready.
		for (int i = 0; i < 41; i++) {
			game.sparkles.add(new Sparkle(panda.getLeft(), panda.getTop()));
			game.update();
		}
		assertTrue(game.sparkles.isEmpty());
		assertEquals(Effect.DROPS, game.effects.getLast().getType());
		assertEquals(40, game.coinCount);
		assertEquals(41, game.getCoins());
		assertTrue(game.isPowerReady());
		assertEquals(2, game.hitTest(10, 300));

		game.startPower();
		assertEquals(0, game.coinCount);
		assertEquals(1f, game.getPower(), 0f);
		// With the power on, neither a line started just below the panda nor moving the panda to y
		// 0 costs any life.
		game.hazard.start(1, panda.getTop() + 10);
		panda.y = 0;
		game.update();
		assertEquals(1f, game.getProgress(), 0f);
	}

	@Test
	public void ceilingAndLinesCostLifeFoodGivesItBack() {
		Game game = quietGame();
		Player panda = game.getPlayer();
		panda.platform = null;
		panda.y = Game.CEILING_Y;
		panda.vy = -5;
		game.update();
		// Hitting the ceiling costs 0.3 of the life, drops the panda off any platform, sends it
		// down to the bottom line and sets overlay 1.
		assertEquals(0.7f, game.getProgress(), 0.001f);
		assertNull(panda.platform);
		assertTrue(panda.getTop() >= game.bottomLine.getY());
		assertEquals(1, game.getLevel().getOverlay());

		game.getFood().place(3, panda.getLeft(), panda.getTop());
		game.update();
		assertEquals(1f, game.getProgress(), 0f);
		assertEquals(0, game.getFood().type);
		assertTrue(game.getLevel().isShowingItem());
		assertEquals(3, game.getLevel().getItemType());

		// Waits out HURT_TICKS so the next hit counts; line type 2 then costs 0.25 of the life,
		// from 1 down to 0.75.
		for (int i = 0; i < Game.HURT_TICKS; i++)
			game.update();
		game.hazard.start(2, panda.getTop() + 10);
		game.update();
		assertEquals(0.75f, game.getProgress(), 0.001f);
	}

	@Test
	public void noLifeOrAFallEndsTheRunAndTheCurtainFalls() {
		Game game = quietGame();
		// Keeps moving the panda to y 0 for up to 200 ticks until status leaves 1; the repeated
		// hits drain the life to 0 and end the run with status 3.
		for (int i = 0; i < 200 && game.status == 1; i++) {
			game.getPlayer().y = 0;
			game.update();
		}
		assertEquals(3, game.status);
		assertEquals(0f, game.getProgress(), 0f);
		int tick = game.tick;
		game.update();
		// Once the run has ended, update() no longer advances tick. The dying curtain moves only
		// through updateDying, WARNING_STEP pixels per call, until it covers 480.
		assertEquals(tick, game.tick);
		Level level = game.getLevel();
		assertTrue(level.isWarning() && !level.isShooting());
		for (int i = 0; i < 480 / Level.WARNING_STEP; i++)
			game.updateDying();
		assertEquals(480, level.getWarningHeight());
		assertTrue(level.isShooting());

		Game fall = quietGame();
		fall.getPlayer().platform = null;
		fall.getPlayer().y = 480;
		fall.update();
		assertEquals(3, fall.status);
	}

	@Test
	public void stagesChangeBackgroundBannerDistanceAndSnow() {
		Level level = new Level(new LevelInfo(320, 480), Game.CEILING_Y);
		// Distance 199 stays on background 1. At 200 the level switches to background 2, shows the
		// banner and sets distance mode 1, which moves to 2 after MODE_TICKS and back to 0 once
		// the banner has scrolled off; 400 starts the snow.
		level.update(199, 0);
		assertEquals(1, level.getBackgroundIndex());
		assertFalse(level.isBannerVisible());
		assertEquals(0, level.getDistanceMode());
		level.update(200, 0);
		assertEquals(2, level.getBackgroundIndex());
		assertEquals(200, level.getDistance());
		assertTrue(level.isBannerVisible());
		assertEquals(1, level.getDistanceMode());
		for (int i = 0; i < Level.MODE_TICKS; i++)
			level.update(200, 0);
		assertEquals(2, level.getDistanceMode());
		for (int i = 0; i < 480 / Level.BANNER_SPEED + 20; i++)
			level.update(200, 0);
		assertFalse(level.isBannerVisible());
		assertEquals(0, level.getDistanceMode());
		assertFalse(level.isSnowing());
		level.update(400, 0);
		assertTrue(level.isSnowing());
	}

	@Test
	public void backgroundWindowWrapsAtTheStripHeight() {
		Background background = new Background(480);
		// After a scroll of 500, the window starts at 500 and splits into 300 + 180 = 480 rows,
		// with the second part ending at 180 after the wrap. A further 400 gives start 100, which
		// fits in a single 480-row part.
		background.scroll(500);
		background.advance();
		assertEquals(500, background.getStart());
		assertEquals(180, background.getEnd());
		assertEquals(300, background.getFirstHeight());
		assertEquals(180, background.getSecondHeight());
		background.scroll(400);
		background.advance();
		assertEquals(100, background.getStart());
		assertEquals(480, background.getFirstHeight());
	}
}
