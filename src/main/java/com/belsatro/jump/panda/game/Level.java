/*
 * Tracks screen state from the metres and overlay code that Game passes in each tick. Every 200 m
 * a new stage starts a banner rising from the bottom and a short distance-mode flash, and picks
 * one of three backgrounds, the third of which snows. It also times the fading eaten-food icon.
 * After startWarning, each updateWarning grows the game-over curtain by 16 px until it covers the
 * screen. The marks give fixed positions for the pause button and the label.
 */
package com.belsatro.jump.panda.game;

import android.graphics.Point;

/** The stage and the screen state it drives: banner, overlays, eaten item, snow, marks, curtain. */
public class Level {

	static final int STAGE_METRES = 200;
	static final int BACKGROUNDS = 3;
	static final int SNOW_BACKGROUND = 3;
	static final int FRAME_TICKS = 3;
	static final int BANNER_FRAMES = 4;
	static final int BANNER_HEIGHT = 70;
	static final int BANNER_SPEED = 6;
	static final int MODE_TICKS = 3;
	static final int ITEM_TICKS = 20;
	static final int ITEM_RISE = 2;
	static final int SNOW_FRAMES = 3;
	static final int WARNING_STEP = 16;
	static final int PAUSE_MARK = 1;
	static final int LABEL_MARK = 4;
	static final int PAUSE_SIZE = 40;
	static final int PAUSE_MARGIN = 5;
	static final int LABEL_WIDTH = 160;
	static final int LABEL_LIFT = 100;

	private final LevelInfo screen;
	private final int ceilingY;
	private int ticks;
	private int stage;
	private int overlay;
	private int modeTicks;
	private boolean banner;
	private int bannerY;
	private int itemType;
	private int itemTicks;
	private int itemX;
	private int itemY;
	private boolean warning;
	private int warningHeight;

	Level(LevelInfo screen, int ceilingY) {
		this.screen = screen;
		this.ceilingY = ceilingY;
	}

	void update(int metres, int overlay) {
		ticks++;
		this.overlay = overlay;
		if (modeTicks > 0)
			modeTicks--;
		if (banner) {
			bannerY -= BANNER_SPEED;
			// The banner hides once its bottom edge passes above the top.
			banner = bannerY + BANNER_HEIGHT > 0;
		}
		if (itemTicks > 0) {
			itemTicks--;
			itemY -= ITEM_RISE;
		}
		// A stage change, such as 199 m to 200 m giving stage 1, restarts the banner at the screen
		// bottom and sets 9 mode ticks.
		if (metres / STAGE_METRES != stage) {
			stage = metres / STAGE_METRES;
			banner = true;
			bannerY = screen.bottom;
			modeTicks = 3 * MODE_TICKS;
		}
	}

	void showItem(int type, int x, int y) {
		itemType = type;
		itemX = x;
		itemY = y;
		itemTicks = ITEM_TICKS;
	}

	void startWarning() {
		warning = true;
		warningHeight = 0;
	}

	void updateWarning() {
		if (warning)
			warningHeight = Math.min(screen.bottom, warningHeight + WARNING_STEP);
	}

	public int getBackgroundIndex() {
		// Stages 0, 1 and 2 give 1, 2 and 3, then repeat, so stages 2, 5, 8 snow.
		return stage % BACKGROUNDS + 1;
	}

	public int getDistance() {
		return stage * STAGE_METRES;
	}

	/** 1, 2, 3 in turn for a few ticks after a stage change, else 0. */
	public int getDistanceMode() {
		// From 9 to 7 ticks left it returns 1, from 6 to 4 it returns 2, and from 3 to 1 it
		// returns 3.
		return modeTicks > 0 ? 3 - (modeTicks - 1) / MODE_TICKS : 0;
	}

	public boolean isBannerVisible() {
		return banner;
	}

	public int getBannerFrame() {
		return ticks / FRAME_TICKS % BANNER_FRAMES + 1;
	}

	public int getBannerY() {
		return bannerY;
	}

	/** 1 just after a hit, 2 at low life, else 0. */
	public int getOverlay() {
		return overlay;
	}

	public boolean isShowingItem() {
		return itemTicks > 0;
	}

	public int getItemType() {
		return itemType;
	}

	public Point getItemPosition() {
		return new Point(itemX, itemY);
	}

	public int getItemAlpha() {
		// Fades linearly over 20 ticks; 10 left gives 127.
		return 255 * itemTicks / ITEM_TICKS;
	}

	public boolean isSnowing() {
		return getBackgroundIndex() == SNOW_BACKGROUND;
	}

	public int getSnowFrame() {
		return ticks / FRAME_TICKS % SNOW_FRAMES + 1;
	}

	/** Mark 1 is the pause button's corner, mark 4 the "tap to continue" label's. */
	public int getX(int mark) {
		if (mark == PAUSE_MARK)
			return screen.right - PAUSE_MARGIN - PAUSE_SIZE;
		if (mark == LABEL_MARK)
			return (screen.width() - LABEL_WIDTH) / 2;
		return 0;
	}

	public int getY(int mark) {
		if (mark == PAUSE_MARK)
			return ceilingY + PAUSE_MARGIN;
		if (mark == LABEL_MARK)
			return screen.bottom - LABEL_LIFT;
		return 0;
	}

	public boolean isWarning() {
		return warning;
	}

	public int getWarningHeight() {
		return warningHeight;
	}

	public boolean isShooting() {
		// True once the curtain covers the full height.
		return warning && warningHeight >= screen.bottom;
	}
}
