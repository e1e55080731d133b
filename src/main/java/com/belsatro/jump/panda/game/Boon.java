package com.belsatro.jump.panda.game;

/** The power started from a full coin bar: while it lasts the panda takes no harm. */
public class Boon {

	static final int TYPES = 4;
	static final int TICKS = 200;
	static final int FRAMES = 6;
	static final int FRAME_TICKS = 2;

	private int type;
	private int timeLeft;
	private int anim;

	void start(int type) {
		this.type = type;
		timeLeft = TICKS;
		anim = 0;
	}

	void update() {
		if (timeLeft > 0) {
			timeLeft--;
			anim++;
		}
	}

	float power() {
		return timeLeft / (float) TICKS;
	}

	public boolean isActive() {
		return timeLeft > 0;
	}

	public int getType() {
		return type;
	}

	public int getFrame() {
		return anim / FRAME_TICKS % FRAMES + 1;
	}
}
