/*
 * Robolectric tests of the home screen: the settings panel, the saved music choice, the music when
 * leaving and coming back, and the buttons that open other screens or the store. setUp clears
 * HomeActivity's static login state and lets sounds decode, so Home gets a real MediaPlayer.
 * musicPlays reads the private sound and player fields by reflection to tell whether the looping
 * music is playing.
 */
package com.dalvimex.trouverlemot.ui;

import static com.dalvimex.trouverlemot.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;

import com.dalvimex.trouverlemot.R;
import com.dalvimex.trouverlemot.TestSupport;
import com.dalvimex.trouverlemot.utils.Functions;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() {
		HomeActivity.user_isConnected = false;
		HomeActivity.user = null;
		TestSupport.decodeSounds();
	}

	private static boolean musicPlays(HomeActivity home) throws Exception {
		Field sound = HomeActivity.class.getDeclaredField("sound");
		sound.setAccessible(true);
		Object utils = sound.get(home);
		Field player = utils.getClass().getDeclaredField("player");
		player.setAccessible(true);
		// Once the player has been released and set to null, this line throws instead of returning
		// false.
		return ((MediaPlayer) player.get(utils)).isPlaying();
	}

	@Test
	public void settingsMenuSlidesInAndOutAndInfosClosesItOnTheSite() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View menu = home.findViewById(R.id.linReg);
		assertEquals(View.GONE, menu.getVisibility());
		// click only finds views that are shown, so the panel's buttons can be clicked only after
		// the panel is made visible.
		click(home, R.string.reglages);
		assertEquals(View.VISIBLE, menu.getVisibility());
		click(home, R.string.reglages);
		assertEquals(View.GONE, menu.getVisibility());

		click(home, R.string.reglages);
		click(home, R.string.infos);
		// Infos both hides the panel and starts a view intent for the site.
		assertEquals(View.GONE, menu.getVisibility());
		Intent site = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.studio.example", site.getDataString());
	}

	@Test
	public void musicBoxMutesIsSavedAndReadBackOnTheNextStart() throws Exception {
		ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
		CheckBox box = first.get().findViewById(R.id.cbSon);
		assertFalse(box.isChecked());
		assertTrue(musicPlays(first.get()));
		click(first.get(), R.string.reglages);
		// Checking the box mutes: the saved preference turns true and the music stops.
		box.performClick();
		assertTrue(Functions.getMusicPreferences(first.get()));
		assertFalse(musicPlays(first.get()));
		// The first screen is destroyed before the second is built, so only the saved preference
		// carries the choice across.
		first.pause().stop().destroy();

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		box = home.findViewById(R.id.cbSon);
		assertTrue(box.isChecked());
		assertFalse(musicPlays(home));
		box.performClick();
		assertFalse(Functions.getMusicPreferences(home));
		assertTrue(musicPlays(home));
	}

	@Test
	public void leavingHomePausesTheMusicAndComingBackPlaysIt() throws Exception {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		// Pausing and stopping pauses the music; restarting, starting and resuming plays it again
		// on the same player.
		home.pause().stop();
		assertFalse(musicPlays(home.get()));
		home.restart().start().resume();
		assertTrue(musicPlays(home.get()));
	}

	@Test
	public void playAccountAndMoreGamesOpenTheirScreens() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, R.string.jouer);
		assertEquals(ChoiceActivity.class.getName(),
				shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
		click(home, R.string.compte);
		assertEquals(ClassAuthenActivity.class.getName(),
				shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
		click(home, R.string.plus_de_jeux);
		Intent market = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertTrue(market.getDataString().startsWith("market://search?q=pub:"));
	}
}
