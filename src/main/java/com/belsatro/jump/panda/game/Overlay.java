/*
 * Holds one message and a 30-tick countdown. update() counts down once per game tick, and draw()
 * paints the text centred only while ticks remain. show() replaces any current message and
 * restarts the count.
 */
package com.belsatro.jump.panda.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** A short message shown centred on the screen for a moment. */
public class Overlay {

	static final int TICKS = 30;
	static final float TEXT_SIZE = 40;

	private final LevelInfo screen;
	private String text = "";
	private int ticksLeft;

	Overlay(LevelInfo screen) {
		this.screen = screen;
	}

	void show(String text) {
		this.text = text;
		ticksLeft = TICKS;
	}

	void update() {
		if (ticksLeft > 0)
			ticksLeft--;
	}

	public void draw(Canvas canvas, Paint paint) {
		if (ticksLeft <= 0)
			return;
		// The shared paint's colour, size and alignment are changed in place.
		paint.setColor(Color.YELLOW);
		paint.setTextSize(TEXT_SIZE);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, screen.width() / 2f, screen.height() / 2f, paint);
	}
}
