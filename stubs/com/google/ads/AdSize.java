// Stand-in for the ad network's banner size: a width and height in dp.
package com.google.ads;

public final class AdSize {
	/** The 320x50 banner. */
	public static final AdSize b = new AdSize(320, 50);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
