package com.belsatro.jump.panda.game;

/** The window, one screen tall, into the background strip; it scrolls with the rise and wraps. */
public class Background {

	static final int STRIP_HEIGHT = 800;

	private final int window;
	private int start;
	private int pending;

	Background(int screenHeight) {
		// At most one pixel short of the strip, so a wrapped window ends before it starts.
		window = Math.max(0, Math.min(screenHeight, STRIP_HEIGHT - 1));
	}

	void scroll(int step) {
		pending += step;
	}

	/** Applies the rise since the last call. */
	public void advance() {
		start = (start + pending) % STRIP_HEIGHT;
		pending = 0;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		int end = start + window;
		return end <= STRIP_HEIGHT ? end : end - STRIP_HEIGHT;
	}

	public int getFirstHeight() {
		return Math.min(window, STRIP_HEIGHT - start);
	}

	public int getSecondHeight() {
		return window - getFirstHeight();
	}
}
