/*
 * Holds process-wide static state: onCreate opens the shared preferences file, loads the stored
 * player id, hands itself to n.a, sets the mode to NONE and calls IdService.init; onTerminate
 * detaches it and clears the state. savePlayerId needs onCreate to have set prefs first.
 */
package com.belsatro.jump.panda;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.common.service.IdService;

public class App extends Application implements com.scoreloop.client.android.ui.a_2 {
	private static GameMode gameState;
	private static String playerId = "";
	private static Integer cachedId;
	private static SharedPreferences prefs;

	public static void savePlayerId() {
		String lastId = IdService.getId();
		// An empty id or one equal to the loaded playerId writes nothing; playerId itself is not
		// updated, so a new id is written again on every call.
		if (!lastId.equals("") && !lastId.equals(playerId)) {
			prefs.edit().putString("pId", lastId).commit();
		}
	}

	static void setGameState(GameMode mode) {
		gameState = mode;
	}
	
	public static String getPlayerId() {
		return playerId;
	}
	
	@Override
	public final boolean c() {
		// True for every mode except NORMAL, including NONE and the null left by onTerminate.
		return gameState != GameMode.NORMAL;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getBaseContext().getSharedPreferences("com.gastudio.game.panda", Context.MODE_PRIVATE);
		playerId = prefs.getString("pId", "YOUR_PUBLISHER_ID");

		com.scoreloop.client.android.ui.n.a(this, "YOUR_SCORELOOP_GAME_SECRET");
		com.scoreloop.client.android.ui.n.a().a(this);
		gameState = GameMode.NONE;
		cachedId = null;
		IdService.init();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		com.scoreloop.client.android.ui.n.a().a((com.scoreloop.client.android.ui.a_2) null);
		com.scoreloop.client.android.ui.n.b();
		cachedId = null;
		gameState = null;
	}
}
