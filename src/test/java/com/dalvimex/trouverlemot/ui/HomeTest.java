package com.dalvimex.trouverlemot.ui;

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
import java.util.ArrayList;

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

	private static View button(HomeActivity home, int text) {
		ArrayList<View> found = new ArrayList<>();
		home.getWindow().getDecorView().findViewsWithText(found, home.getString(text), View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	private static boolean musicPlays(HomeActivity home) throws Exception {
		Field sound = HomeActivity.class.getDeclaredField("sound");
		sound.setAccessible(true);
		Object utils = sound.get(home);
		Field player = utils.getClass().getDeclaredField("player");
		player.setAccessible(true);
		return ((MediaPlayer) player.get(utils)).isPlaying();
	}

	@Test
	public void settingsMenuSlidesInAndOutAndInfosClosesItOnTheSite() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View menu = home.findViewById(R.id.linReg);
		assertEquals(View.GONE, menu.getVisibility());
		button(home, R.string.reglages).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		button(home, R.string.reglages).performClick();
		assertEquals(View.GONE, menu.getVisibility());

		button(home, R.string.reglages).performClick();
		button(home, R.string.infos).performClick();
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
		button(first.get(), R.string.reglages).performClick();
		box.performClick();
		assertTrue(Functions.getMusicPreferences(first.get()));
		assertFalse(musicPlays(first.get()));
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
		home.pause().stop();
		assertFalse(musicPlays(home.get()));
		home.restart().start().resume();
		assertTrue(musicPlays(home.get()));
	}

	@Test
	public void playAccountAndMoreGamesOpenTheirScreens() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		button(home, R.string.jouer).performClick();
		assertEquals(ChoiceActivity.class.getName(),
				shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
		button(home, R.string.compte).performClick();
		assertEquals(ClassAuthenActivity.class.getName(),
				shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
		button(home, R.string.plus_de_jeux).performClick();
		Intent market = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertTrue(market.getDataString().startsWith("market://search?q=pub:"));
	}
}
