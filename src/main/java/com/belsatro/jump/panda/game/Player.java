package com.belsatro.jump.panda.game;

/** The panda: a 42x48 box that falls, lands on platforms and rides them up. */
public class Player {

	static final int WIDTH = 42;
	static final int HEIGHT = 48;
	static final int FRAMES = 4;
	static final int FRAME_TICKS = 2;
	static final float MOVING = 1;

	float x;
	float y;
	float vx;
	float vy;
	/** The platform the panda stands on, or null while it falls. */
	Platform platform;
	private int anim;

	Player(float x, float y) {
		this.x = x;
		this.y = y;
	}

	void animate() {
		anim++;
	}

	boolean isOver(Platform p) {
		return getRight() > p.getX() && getLeft() < p.getX() + Platform.WIDTH;
	}

	boolean touches(int left, int top, int right, int bottom) {
		return getLeft() < right && left < getRight() && getTop() < bottom && top < getBottom();
	}

	public int getLeft() {
		return (int) x;
	}

	public int getTop() {
		return (int) y;
	}

	public int getRight() {
		return getLeft() + WIDTH;
	}

	public int getBottom() {
		return getTop() + HEIGHT;
	}

	public int getWidth() {
		return WIDTH;
	}

	public int getHeight() {
		return HEIGHT;
	}

	/** 0 standing, 1-4 falling, 5-8 moving left, 9-12 moving right. */
	public int getFrame() {
		int f = anim / FRAME_TICKS % FRAMES;
		if (vx <= -MOVING)
			return 5 + f;
		if (vx >= MOVING)
			return 9 + f;
		return platform == null ? 1 + f : 0;
	}
}
