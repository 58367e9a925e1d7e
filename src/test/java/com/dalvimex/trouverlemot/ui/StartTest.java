/*
 * Follows the phone's launcher: the package's launch intent must name SplashActivity. The splash
 * fills Repo with words, starts HomeActivity and finishes itself. The test then builds the home
 * screen from the intent the splash started. It prints every visible text on that screen and
 * checks that "Jouer" is among them.
 */
package com.dalvimex.trouverlemot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvimex.trouverlemot.TestSupport;
import com.dalvimex.trouverlemot.dao.Repo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, as the phone's launcher does it; `mvn -q test -Dtest=StartTest` also prints the
 * screen that the user then sees.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensSplashWhichLoadsTheWordsThenHome() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dalvimex.trouverlemot");
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// A one-element array lets the lambda store the intent it polls for.
		Intent[] home = new Intent[1];
		TestSupport.waitUntil(() -> (home[0] = shadowOf(splash).getNextStartedActivity()) != null);
		// Words of five letters must be in Repo by the time Home is started.
		assertNotNull(Repo.getInstance().motus.getRandomMotusByType(5));
		assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
		// No ad comes, so the splash closes under Home.
		assertTrue(splash.isFinishing());

		HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get();
		StringBuilder texts = new StringBuilder();
		collectTexts(screen.getWindow().getDecorView(), texts);
		System.out.println("Screen up: " + screen.getLocalClassName() + texts);
		assertTrue(texts.toString().contains("Jouer"));
	}

	/**
	 * Walks the view tree depth first. A view that is not VISIBLE is skipped together with its
	 * children, and each TextView, including subclasses such as Button, adds its class name and
	 * text.
	 */
	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			texts.append("\n  [").append(view.getClass().getSimpleName()).append("] ")
					.append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}
}
