package com.belsatro.jump.panda.game;

/** Two power lines that now and then rise from the bottom for a while; touching one costs life. */
public class Hazard {

	static final int TYPES = 3;
	static final int GAP = 60;
	static final int THICKNESS = 8;
	static final int TICKS = 60;

	private int type;
	private int firstY;
	private int timeLeft;

	void start(int type, int y) {
		this.type = type;
		firstY = y;
		timeLeft = TICKS;
	}

	void update(int step) {
		if (timeLeft > 0) {
			timeLeft--;
			firstY -= step;
		}
	}

	boolean touches(int top, int bottom) {
		return isActive() && (crosses(firstY, top, bottom) || crosses(getSecondY(), top, bottom));
	}

	private static boolean crosses(int lineY, int top, int bottom) {
		return lineY < bottom && lineY + THICKNESS > top;
	}

	public boolean isActive() {
		return timeLeft > 0;
	}

	public int getType() {
		return type;
	}

	public int getFirstY() {
		return firstY;
	}

	public int getSecondY() {
		return firstY + GAP;
	}
}
