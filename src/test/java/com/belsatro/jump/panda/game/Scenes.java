package com.belsatro.jump.panda.game;

/** Test helper: puts a game into states that a run reaches only after a long time. */
public final class Scenes {

	/** The panda below the screen's bottom edge and below every platform spawned, falling. */
	public static void dropPanda(Game game, int bottom) {
		game.getPlayer().platform = null;
		game.getPlayer().y = bottom + Game.GAP_MIN + Game.GAP_RANGE;
	}

	/** Every layer busy: coins, effects, power line, food, eaten item, stage banner with snow, power on. */
	public static void busy(Game game) {
		game.sparkles.add(new Sparkle(40, 300));
		game.effects.add(new Effect(Effect.DROPS, 60, 200));
		game.effects.add(new Effect(Effect.DESTROY, 200, 200));
		game.hazard.start(3, 350);
		game.getFood().place(2, 150, 400);
		game.getLevel().showItem(4, 100, 100);
		game.getLevel().update(400, 1);
		game.coinCount = 40;
	}
}
