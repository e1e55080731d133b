package com.belsatro.jump.panda.game;

/** The surface's size from (0, 0), with Rect's field names (android.graphics.Rect is final). */
public class LevelInfo {

	public final int left = 0;
	public final int top = 0;
	public final int right;
	public final int bottom;

	public LevelInfo(int width, int height) {
		right = width;
		bottom = height;
	}

	public int width() {
		return right - left;
	}

	public int height() {
		return bottom - top;
	}
}
