/*
 * Every tick a platform rises by the step and advances its own animation counter. Its type fixes
 * its sideways carry, what landing does to it, and whether it drifts. An unstable platform cracks
 * on its first landing and reports broken 12 ticks later, which leads Game to remove it. A spring
 * shows compressed for 5 ticks after each landing. Planes drift 2 px per tick and wrap from one
 * screen edge to the other.
 */
package com.belsatro.jump.panda.game;

/** A 100x20 footboard rising up the shaft; its type decides what it does to the panda. */
public class Platform {

	static final int WIDTH = 100;
	static final int HEIGHT = 20;
	static final int TYPES = 8;
	static final int NORMAL = 0;
	static final int UNSTABLE = 1;
	static final int SPRING = 2;
	static final int SPIKED = 3;
	static final int CONVEYOR_LEFT = 4;
	static final int CONVEYOR_RIGHT = 5;
	static final int PLANE_LEFT = 6;
	static final int PLANE_RIGHT = 7;
	static final int BREAK_TICKS = 12;
	static final int COMPRESS_TICKS = 5;
	static final int CONVEYOR_SPEED = 2;
	static final int PLANE_SPEED = 2;
	static final int FRAME_TICKS = 4;
	static final int POST_FRAMES = 6;

	private final int type;
	private int x;
	private int y;
	private int anim;
	private boolean cracked;
	private int crackTicks;
	private int compressTicks;
	/** Where the elevator post stands on this platform, or -1 for none. */
	int postOffset = -1;

	Platform(int type, int x, int y) {
		this.type = type;
		this.x = x;
		this.y = y;
	}

	void update(int step, int screenWidth) {
		y -= step;
		anim++;
		if (compressTicks > 0)
			compressTicks--;
		// The countdown only runs once cracked, so an uncracked platform never breaks.
		if (cracked)
			crackTicks--;
		if (type == PLANE_LEFT || type == PLANE_RIGHT) {
			x += carry();
			// A plane fully off the left edge reappears at the right edge; one past the right edge
			// restarts just off the left.
			if (x + WIDTH < 0)
				x = screenWidth;
			else if (x > screenWidth)
				x = -WIDTH;
		}
	}

	void land() {
		// Only the first landing cracks, so landing again does not reset the countdown.
		if (type == UNSTABLE && !cracked) {
			cracked = true;
			crackTicks = BREAK_TICKS;
		}
		else if (type == SPRING)
			compressTicks = COMPRESS_TICKS;
	}

	boolean isBroken() {
		return cracked && crackTicks <= 0;
	}

	/** How far a panda standing here is carried sideways each tick. */
	int carry() {
		switch (type) {
			case CONVEYOR_LEFT:
				return -CONVEYOR_SPEED;
			case CONVEYOR_RIGHT:
				return CONVEYOR_SPEED;
			case PLANE_LEFT:
				return -PLANE_SPEED;
			case PLANE_RIGHT:
				return PLANE_SPEED;
			default:
				return 0;
		}
	}

	public int getType() {
		return type;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isCracked() {
		return cracked;
	}

	public boolean isCompressed() {
		return compressTicks > 0;
	}

	public int getFrame() {
		// Alternates 0 and 1 every 4 ticks.
		return anim / FRAME_TICKS % 2;
	}

	public int getElevatorType() {
		// 0 without a post; otherwise frames 1 to 6, cycling every 4 ticks.
		return postOffset < 0 ? 0 : anim / FRAME_TICKS % POST_FRAMES + 1;
	}

	public int getElevatorOffset() {
		return Math.max(0, postOffset);
	}
}
