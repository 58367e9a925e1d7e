/*
 * Robolectric tests of the length choice screen. Each length button starts PlayActivity for a
 * result, with a column count from 5 to 10. The account icon follows HomeActivity's static login
 * flag each time the screen resumes. setUp resets that static state because it outlives a single
 * test.
 */
package com.dalvimex.trouverlemot.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.dalvimex.trouverlemot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChoiceTest {

	@Before
	public void setUp() {
		HomeActivity.user_isConnected = false;
		HomeActivity.user = null;
	}

	@Test
	public void eachLengthButtonStartsAGameOfThatLength() {
		ChoiceActivity choice = Robolectric.buildActivity(ChoiceActivity.class).setup().get();
		// The order maps index i to length 5 + i, so btnFive gives 5 and btnTen gives 10.
		int[] buttons = { R.id.btnFive, R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnNine, R.id.btnTen };
		for (int i = 0; i < buttons.length; i++) {
			choice.findViewById(buttons[i]).performClick();
			// getNextStartedActivityForResult consumes the recorded start, so each pass reads the
			// start made by its own click.
			Intent game = shadowOf(choice).getNextStartedActivityForResult().intent;
			assertEquals(PlayActivity.class.getName(), game.getComponent().getClassName());
			assertEquals(5 + i, game.getIntExtra("nbr_colonnes", 0));
		}
	}

	@Test
	public void accountIconFollowsTheLoginOnResume() {
		ActivityController<ChoiceActivity> choice = Robolectric.buildActivity(ChoiceActivity.class).setup();
		ImageView icon = choice.get().findViewById(R.id.ivCompte);
		assertEquals(R.drawable.ic_compte_off, shadowOf(icon.getDrawable()).getCreatedFromResId());

		icon.performClick();
		assertEquals(ClassAuthenActivity.class.getName(),
				shadowOf(choice.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
		HomeActivity.user_isConnected = true;
		// The icon is only read again on resume, so the flag change shows after a pause and a
		// resume.
		choice.pause().resume();
		assertEquals(R.drawable.ic_compte_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
		HomeActivity.user_isConnected = false;
		choice.pause().resume();
		assertEquals(R.drawable.ic_compte_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
