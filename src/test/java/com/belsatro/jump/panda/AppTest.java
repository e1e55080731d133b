/*
 * Checks the application's startup under Robolectric: the player id it loads from shared
 * preferences, that the id service has been started, and how onCreate, setGameState and
 * onTerminate change c() in turn.
 */
package com.belsatro.jump.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.common.service.IdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void appLoadsThePlayerIdStartsTheIdServiceAndTracksTheGameMode() {
		App app = (App) RuntimeEnvironment.getApplication();
		assertEquals("YOUR_PUBLISHER_ID", App.getPlayerId());
		assertFalse(IdService.getId().isEmpty());
		assertTrue(app.c());

		// commit() writes synchronously, so the onCreate call below reads "p-7" instead of the
		// default id.
		app.getSharedPreferences("com.gastudio.game.panda", Context.MODE_PRIVATE).edit().putString("pId", "p-7").commit();
		app.onCreate();
		assertEquals("p-7", App.getPlayerId());
		App.setGameState(GameMode.NORMAL);
		assertFalse(app.c());
		app.onTerminate();
		assertTrue(app.c());
	}
}
