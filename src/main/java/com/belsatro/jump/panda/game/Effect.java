package com.belsatro.jump.panda.game;

/** A short animation: type 1 drops where a coin was taken, type 2 a platform breaking. */
public class Effect {

	static final int DROPS = 1;
	static final int DESTROY = 2;
	static final int DESTROY_WIDTH = 45;
	static final int FRAMES = 4;
	static final int FRAME_TICKS = 3;

	public int x;
	public int y;
	private final int type;
	private int age;

	Effect(int type, int x, int y) {
		this.type = type;
		this.x = x;
		this.y = y;
	}

	void update(int step) {
		y -= step;
		age++;
	}

	boolean isDone() {
		return age >= FRAMES * FRAME_TICKS;
	}

	public int getType() {
		return type;
	}

	public int getFrame() {
		return Math.min(FRAMES, age / FRAME_TICKS + 1);
	}
}
