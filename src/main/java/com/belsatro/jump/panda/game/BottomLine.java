package com.belsatro.jump.panda.game;

/** The ceiling spikes; getY() is their lower edge. */
public class BottomLine {

	private final int y;

	BottomLine(int y) {
		this.y = y;
	}

	public int getY() {
		return y;
	}
}
