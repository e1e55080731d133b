package com.belsatro.jump.panda.game;

/** The food item that now and then sits on a platform; type 0 while there is none. */
public class Food {

	static final int SIZE = 24;
	static final int TYPES = 6;
	static final int TICKS = 400;

	public int type;
	public int timeLeft;
	public int x;
	public int y;

	void place(int type, int x, int y) {
		this.type = type;
		this.x = x;
		this.y = y;
		timeLeft = TICKS;
	}

	void update(int step) {
		if (type == 0)
			return;
		y -= step;
		timeLeft--;
		if (timeLeft <= 0 || y + SIZE < 0)
			type = 0;
	}
}
