/*
 * Resolves the launcher intent from the package manager and runs the splash activity until it
 * hands off to the menu. It then renders the menu's window into a bitmap with native graphics and
 * writes it out as a PNG.
 */
package com.belsatro.jump.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its host would: the manifest's launcher, then the menu after the splash; the
 * menu's screen is saved as target/menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

	@Test
	public void launcherOpensTheMenuAfterTheSplash() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// The splash must still be showing after 2000 ms and hand off within the next 500 ms, so
		// its delay lies between 2000 and 2500 ms.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		Intent menuIntent = shadowOf(splash).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), menuIntent.getComponent().getClassName());
		// The menu is entered with the alpha_in transition, as recorded from
		// overridePendingTransition.
		assertEquals(R.anim.alpha_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
		assertTrue(splash.isFinishing());

		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();
		View screen = menu.getWindow().getDecorView();
		// Uses the decor view's laid-out size, which setup() has already measured; a zero width or
		// height would make createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The target directory must already exist or FileOutputStream throws; try-with-resources
		// closes the stream even if compress fails.
		try (OutputStream out = new FileOutputStream(new File("target", "menu.png"))) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
