/*
 * A coin keeps its bounds in a Rect that moves up by each tick's step. take() sets kind to 0,
 * which Game reads to remove the coin.
 */
package com.belsatro.jump.panda.game;

import android.graphics.Rect;

/** A 25x25 coin rising with the platforms until the panda takes it. */
public class Sparkle {

	static final int SIZE = 25;
	static final int FRAMES = 4;
	static final int FRAME_TICKS = 3;

	private final Rect bounds;
	private int kind = 1;
	private int anim;

	Sparkle(int x, int y) {
		bounds = new Rect(x, y, x + SIZE, y + SIZE);
	}

	void update(int step) {
		bounds.offset(0, -step);
		anim++;
	}

	void take() {
		kind = 0;
	}

	public int getKind() {
		return kind;
	}

	public int getFrame() {
		return anim / FRAME_TICKS % FRAMES + 1;
	}

	public Rect getBounds() {
		// Returns a copy, so changes made by the caller do not move the coin.
		return new Rect(bounds);
	}
}
