/*
 * Runs one round as a tick loop: update() rises the world by a fractional speed, moves and spawns
 * platforms, moves the panda with friction and gravity, then handles coins, effects, food, power
 * lines, the power and life. Platforms, coins and effects sit in linked lists that are pruned as
 * they leave the top. The panda points at the platform it stands on, and removing that platform
 * clears the pointer. The view reads state through getters and feeds input through hitTest,
 * startPower and the two steer methods. When life reaches 0 or the panda drops out of the bottom,
 * status becomes DYING, after which only updateDying advances the curtain.
 */
package com.belsatro.jump.panda.game;

import android.graphics.Rect;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/** One run: platforms rise while the panda falls, steers, takes coins and food, and loses life. */
public class Game {

	static final int RUNNING = 1;
	static final int STOPPED = 2;
	static final int DYING = 3;
	static final int CEILING_Y = 30;
	static final int MAX_LIFE = 100;
	static final int LOW_LIFE = 30;
	static final int CEILING_DAMAGE = 30;
	static final int SPIKE_DAMAGE = 20;
	static final int LINE_DAMAGE = 25;
	static final int FOOD_LIFE = 30;
	static final int HURT_TICKS = 15;
	static final int POWER_COINS = 40;
	static final int PX_PER_METRE = 20;
	static final float BASE_RISE = 3.5f;
	static final float RISE_PER_PL = 0.5f;
	static final float GRAVITY = 1;
	static final float MAX_FALL = 10;
	static final float SPRING_SPEED = 14;
	static final float TILT_SCALE = 1.5f;
	static final float SWIPE_SCALE = 0.05f;
	static final float MAX_SPEED = 10;
	static final float FRICTION = 0.92f;
	static final int GAP_MIN = 60;
	static final int GAP_RANGE = 50;
	static final int COIN_ODDS = 3;
	static final int COINS_PER_ROW = 3;
	static final int COIN_SPACING = 37;
	static final int COIN_LIFT = 35;
	static final int FOOD_ODDS = 10;
	static final int POST_ODDS = 5;
	static final int POST_WIDTH = 25;
	static final int HAZARD_ODDS = 500;
	static final int EFFECT_LIFT = 15;
	static final int PAUSE_HIT = 1;
	static final int POWER_HIT = 2;
	static final String POWER_MESSAGE = "Power!";

	/**
	 * The screen toggles this between 1 and 0 to pause; any value other than RUNNING freezes
	 * update().
	 */
	public int status = RUNNING;
	public int tick;
	/** Coins toward the power, up to 40. */
	public int coinCount;
	public final LinkedList<Sparkle> sparkles = new LinkedList<Sparkle>();
	public final LinkedList<Effect> effects = new LinkedList<Effect>();
	public final Background background;
	public final BottomLine bottomLine = new BottomLine(CEILING_Y);
	public final Hazard hazard = new Hazard();
	public final Overlay overlay;
	/** Every random choice; the platforms below the first are spawned from update() on. */
	Random random = new Random();

	private final LevelInfo screen;
	private final LinkedList<Platform> platforms = new LinkedList<Platform>();
	private final Level level;
	private final Player player;
	private final Boon boon = new Boon();
	private final Food food = new Food();
	private final float riseSpeed;
	private float riseCarry;
	private int risen;
	/** The y of the lowest platform spawned so far; the next one goes below it. */
	private int lastY;
	private int life = MAX_LIFE;
	private int hurtTicks;
	private int coins;

	public Game(LevelInfo screen, int pl) {
		this.screen = screen;
		// Each unit of pl adds half a pixel per tick: pl 0 rises 3.5 px per tick, pl 5 rises 6.0.
		riseSpeed = BASE_RISE + RISE_PER_PL * pl;
		background = new Background(screen.height());
		overlay = new Overlay(screen);
		level = new Level(screen, CEILING_Y);
		// The first platform is centred at mid-height with the panda centred on it and already
		// standing; on a 320-wide screen it sits at x 110 and the panda at 139.
		int firstX = (screen.width() - Platform.WIDTH) / 2;
		Platform first = new Platform(Platform.NORMAL, firstX, screen.height() / 2);
		platforms.add(first);
		int playerX = firstX + (Platform.WIDTH - Player.WIDTH) / 2;
		player = new Player(playerX, first.getY() - Player.HEIGHT);
		player.platform = first;
		// Spawning continues below this first platform.
		lastY = first.getY();
	}

	public void stop() {
		status = STOPPED;
	}

	/** One 35 ms tick; does nothing unless running. */
	public void update() {
		if (status != RUNNING)
			return;
		tick++;
		// The fraction carries over so non-integer speeds average out: at 3.5 the whole-pixel
		// steps alternate 3, 4, 3, 4.
		riseCarry += riseSpeed;
		int step = (int) riseCarry;
		riseCarry -= step;
		risen += step;
		// lastY moves with the platforms so spawnPlatforms compares it in screen coordinates.
		lastY -= step;
		background.scroll(step);
		// Platforms move and spawn before the panda, so landing uses this tick's positions and a
		// removed platform has already dropped the panda's reference.
		movePlatforms(step);
		spawnPlatforms();
		movePlayer(step);
		moveSparkles(step);
		for (Iterator<Effect> it = effects.iterator(); it.hasNext();) {
			Effect e = it.next();
			e.update(step);
			if (e.isDone())
				it.remove();
		}
		food.update(step);
		// The overlap is computed even with no food out and only counts when a type is set; eating
		// adds 30 life, capped at 100, so 85 becomes 100.
		boolean eats = player.touches(food.x, food.y, food.x + Food.SIZE, food.y + Food.SIZE);
		if (food.type != 0 && eats) {
			life = Math.min(MAX_LIFE, life + FOOD_LIFE);
			level.showItem(food.type, food.x, food.y);
			food.type = 0;
		}
		hazard.update(step);
		// With no line active, each tick has a 1 in 500 chance of starting one at the screen
		// bottom.
		if (!hazard.isActive() && random.nextInt(HAZARD_ODDS) == 0)
			hazard.start(1 + random.nextInt(Hazard.TYPES), screen.bottom);
		if (hazard.touches(player.getTop(), player.getBottom()))
			hurt(LINE_DAMAGE);
		boon.update();
		overlay.update();
		if (hurtTicks > 0)
			hurtTicks--;
		// A recent hit (1) takes priority over low life (2, at 30 or less).
		level.update(getDistance(), hurtTicks > 0 ? 1 : life <= LOW_LIFE ? 2 : 0);
		// Checked last so damage taken this tick can end the run; a panda whose top reaches the
		// bottom edge counts as fallen.
		if (player.getTop() >= screen.bottom || life <= 0) {
			status = DYING;
			level.startWarning();
		}
	}

	/** One tick of the game-over curtain while dying. */
	public void updateDying() {
		if (status == DYING)
			level.updateWarning();
	}

	private void movePlatforms(int step) {
		for (Iterator<Platform> it = platforms.iterator(); it.hasNext();) {
			Platform p = it.next();
			p.update(step, screen.width());
			if (p.isBroken()) {
				// Centres the 45-wide break effect on the 100-wide platform: x plus 27, lifted 15
				// px.
				int x = p.getX() + (Platform.WIDTH - Effect.DESTROY_WIDTH) / 2;
				effects.add(new Effect(Effect.DESTROY, x, p.getY() - EFFECT_LIFT));
			}
			// Broken platforms go on the same pass that adds their effect; the iterator's remove
			// keeps the loop valid.
			if (p.isBroken() || p.getY() + Platform.HEIGHT < 0) {
				it.remove();
				// Clearing the reference makes the panda fall this tick instead of standing on a
				// platform no longer updated.
				if (player.platform == p)
					player.platform = null;
			}
		}
	}

	private void spawnPlatforms() {
		// Fills downward until the newest platform lies below the bottom edge, with gaps of 60 to
		// 109 px.
		while (lastY <= screen.bottom) {
			lastY += GAP_MIN + random.nextInt(GAP_RANGE);
			// Half the picks are NORMAL outright and the other half draw any of the 8 types, so
			// NORMAL comes up 9 times in 16.
			int type = random.nextInt(2) == 0 ? Platform.NORMAL : random.nextInt(Platform.TYPES);
			// x runs from 0 to width minus 100; the max keeps nextInt's bound positive on screens
			// narrower than a platform.
			int x = random.nextInt(Math.max(1, screen.width() - Platform.WIDTH + 1));
			Platform p = new Platform(type, x, lastY);
			platforms.add(p);
			if (type == Platform.NORMAL && random.nextInt(POST_ODDS) == 0)
				p.postOffset = random.nextInt(Platform.WIDTH - POST_WIDTH + 1);
			// Planes never get coins: other types may get three coins 37 px apart and 35 px above
			// the top. Food is tried only when no coin row was placed and no food is out.
			if (type < Platform.PLANE_LEFT && random.nextInt(COIN_ODDS) == 0) {
				for (int i = 0; i < COINS_PER_ROW; i++)
					sparkles.add(new Sparkle(x + i * COIN_SPACING, lastY - COIN_LIFT));
			}
			else if (type == Platform.NORMAL && food.type == 0 && random.nextInt(FOOD_ODDS) == 0) {
				int foodX = x + (Platform.WIDTH - Food.SIZE) / 2;
				food.place(1 + random.nextInt(Food.TYPES), foodX, lastY - Food.SIZE);
			}
		}
	}

	/**
	 * Order matters: friction and steering first, then the platform's carry and a snap to its top,
	 * then the screen clamp, then leaving the platform if no longer over it, then gravity.
	 */
	private void movePlayer(int step) {
		player.animate();
		// At 0.92 per tick, a speed of 10 decays to about 4.3 after 10 ticks.
		player.vx *= FRICTION;
		player.x += player.vx;
		Platform p = player.platform;
		if (p != null) {
			player.x += p.carry();
			player.y = p.getY() - Player.HEIGHT;
		}
		// Keeps the 42-wide panda inside 0 to width minus 42.
		player.x = Math.max(0, Math.min(screen.width() - Player.WIDTH, player.x));
		if (p != null && !player.isOver(p))
			player.platform = null;
		if (player.platform == null) {
			float oldBottom = player.y + Player.HEIGHT;
			// Fall speed grows by 1 per tick up to 10. Landing is tried only while moving down, so
			// a spring launch passes up through platforms.
			player.vy = Math.min(player.vy + GRAVITY, MAX_FALL);
			player.y += player.vy;
			if (player.vy >= 0)
				landOnCrossed(oldBottom, step);
		}
		// Touching the ceiling costs 30 unless protected. It puts the panda back at the ceiling,
		// or under the platform it was riding, and makes it fall.
		if (player.y < CEILING_Y) {
			hurt(CEILING_DAMAGE);
			Platform ridden = player.platform;
			int below = ridden == null ? CEILING_Y : ridden.getY() + Platform.HEIGHT;
			player.y = Math.max(CEILING_Y, below);
			player.platform = null;
			player.vy = 0;
		}
	}

	/** Lands the panda on the highest platform whose top its bottom crossed this tick. */
	private void landOnCrossed(float oldBottom, int step) {
		Platform landing = null;
		for (Platform q : platforms) {
			// Platforms already rose by step this tick, so the old bottom is compared with top
			// plus step. With step 4, old bottom 200, a platform now at 198 was at 202, and a new
			// bottom of 205 crosses it.
			boolean crossed = oldBottom <= q.getY() + step && player.y + Player.HEIGHT >= q.getY();
			// Among crossed platforms the smallest y wins, so the panda stops on the first it
			// meets.
			if (crossed && player.isOver(q) && (landing == null || q.getY() < landing.getY()))
				landing = q;
		}
		if (landing == null)
			return;
		player.platform = landing;
		player.y = landing.getY() - Player.HEIGHT;
		player.vy = 0;
		landing.land();
		// A spring takes the landing, then at once detaches the panda upward at 14 px per tick.
		if (landing.getType() == Platform.SPRING) {
			player.platform = null;
			player.vy = -SPRING_SPEED;
		}
		else if (landing.getType() == Platform.SPIKED)
			hurt(SPIKE_DAMAGE);
	}

	private void moveSparkles(int step) {
		for (Iterator<Sparkle> it = sparkles.iterator(); it.hasNext();) {
			Sparkle s = it.next();
			s.update(step);
			// The copy is read after update, so the overlap uses this tick's position.
			Rect b = s.getBounds();
			if (player.touches(b.left, b.top, b.right, b.bottom)) {
				s.take();
				// The power bar is capped at 40, while the run total keeps counting.
				coinCount = Math.min(POWER_COINS, coinCount + 1);
				coins++;
				effects.add(new Effect(Effect.DROPS, b.centerX(), b.centerY()));
			}
			if (s.getKind() == 0 || b.bottom < 0)
				it.remove();
		}
	}

	private void hurt(int amount) {
		// An active boon or the 15-tick grace after a hit blocks damage, so overlapping hazards
		// cost life once per grace period; life floors at 0.
		if (boon.isActive() || hurtTicks > 0)
			return;
		life = Math.max(0, life - amount);
		hurtTicks = HURT_TICKS;
	}

	public List<Platform> getPlatforms() {
		return platforms;
	}

	public Level getLevel() {
		return level;
	}

	public Player getPlayer() {
		return player;
	}

	public Boon getBoon() {
		return boon;
	}

	public Food getFood() {
		return food;
	}

	/** The panda's life, 1 (full) to 0. */
	public float getProgress() {
		return life / (float) MAX_LIFE;
	}

	/** The boon's time left, 1 to 0. */
	public float getPower() {
		return boon.power();
	}

	public boolean isPowerReady() {
		return coinCount >= POWER_COINS;
	}

	public void startPower() {
		// Does nothing before 40 coins; otherwise it empties the bar, starts a boon of random type
		// 1 to 4 and shows the message.
		if (!isPowerReady())
			return;
		coinCount = 0;
		boon.start(1 + random.nextInt(Boon.TYPES));
		overlay.show(POWER_MESSAGE);
	}

	/** Metres descended. */
	public int getDistance() {
		// At 20 px per metre, 1000 px risen reads 50 m.
		return risen / PX_PER_METRE;
	}

	public int getScore() {
		return getDistance();
	}

	/** Coins taken this run. */
	public int getCoins() {
		return coins;
	}

	/** 1 on the pause button, else 2 while the power is ready, else 0. */
	public int hitTest(int x, int y) {
		int px = level.getX(Level.PAUSE_MARK);
		int py = level.getY(Level.PAUSE_MARK);
		if (x >= px && x < px + Level.PAUSE_SIZE && y >= py && y < py + Level.PAUSE_SIZE)
			return PAUSE_HIT;
		return isPowerReady() ? POWER_HIT : 0;
	}

	/** Tilt: f is the accelerometer's x; a device leaning left (f > 0) moves the panda left. */
	public void steerByTilt(float f) {
		// A reading of 4 gives -6; results are held within plus or minus 10.
		player.vx = clampSpeed(-f * TILT_SCALE);
	}

	/** Swipe: f is start x minus end x; a finger going left (f > 0) pushes the panda left. */
	public void steerBySwipe(float f) {
		// Swipes add to the current speed: a 200 px left swipe adds -10, and the sum is clamped.
		player.vx = clampSpeed(player.vx - f * SWIPE_SCALE);
	}

	private static float clampSpeed(float v) {
		return Math.max(-MAX_SPEED, Math.min(MAX_SPEED, v));
	}
}
