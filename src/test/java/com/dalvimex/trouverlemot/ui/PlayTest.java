/*
 * Robolectric tests that drive PlayActivity on a seven-column grid by tapping its keypad buttons,
 * then check cell colours, the sounds played and the end-of-game dialogs. setUp runs before any
 * start(): it logs the user out through HomeActivity's static fields, prepares the sounds and
 * initialises Repo. It also records every ShadowMediaPlayer as it is created, so the newest one
 * tells which sound played last. The hidden word is read by reflection from PlayActivity's private
 * field arrayLettre. All helpers read the field play, so they only work after start().
 */
package com.dalvimex.trouverlemot.ui;

import static com.dalvimex.trouverlemot.TestSupport.answerDialog;
import static com.dalvimex.trouverlemot.TestSupport.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.widget.Button;
import android.widget.GridView;

import com.dalvimex.trouverlemot.R;
import com.dalvimex.trouverlemot.TestSupport;
import com.dalvimex.trouverlemot.dao.Repo;
import com.dalvimex.trouverlemot.model.Element;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	private PlayActivity play;
	private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		HomeActivity.user = null;
		HomeActivity.user_isConnected = false;
		TestSupport.decodeSounds();
		// Players are appended in creation order, so the last entry is the most recent sound;
		// lastSound throws if nothing has played yet.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
		Repo.init(RuntimeEnvironment.getApplication());
	}

	private void start() {
		// The extra "nbr_colonnes" of 7 gives rows of seven cells, which row() and the
		// seven-letter strings typed below depend on.
		play = Robolectric.buildActivity(PlayActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				PlayActivity.class).putExtra("nbr_colonnes", 7)).setup().get();
	}

	@SuppressWarnings("unchecked")
	private Pair<Element[], String> game() throws Exception {
		// In the Pair, first holds the word's letters and second is the text that the losing
		// dialogs format into their message.
		Field f = PlayActivity.class.getDeclaredField("arrayLettre");
		f.setAccessible(true);
		return (Pair<Element[], String>) f.get(play);
	}

	private String word() throws Exception {
		String w = "";
		for (Element e : game().first)
			w += e.getLettre();
		return w;
	}

	private Button cell(int i) {
		// The grid's children run row by row, so row r, column c is child r * 7 + c.
		return (Button) ((GridView) play.findViewById(R.id.gridview)).getChildAt(i);
	}

	private String row(int start) {
		String s = "";
		for (int i = start; i < start + 7; i++)
			s += cell(i).getText();
		return s;
	}

	private void type(String letters) {
		for (char c : letters.toCharArray()) {
			// Each key is tagged with its letter as a string; it must be enabled, otherwise the
			// letter would not reach the grid.
			Button key = play.findViewById(R.id.gl).findViewWithTag("" + c);
			assertTrue(key.isEnabled());
			key.performClick();
		}
		// Three seconds of main-looper time let the work that follows a full row run, such as
		// colouring, sound and dialogs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private String absent(String w) {
		// Returns the first letter from 'A' upward that the word lacks, for example "D" for
		// "ABRICOT"; it assumes an upper-case word.
		char c = 'A';
		while (w.indexOf(c) >= 0)
			c++;
		return "" + c;
	}

	private int colour(int i) {
		// The drawable resource the cell's background was created from.
		return shadowOf(cell(i).getBackground()).getCreatedFromResId();
	}

	private int lastSound() {
		return sounds.get(sounds.size() - 1).getSourceResId();
	}

	@Test
	public void rowsAreScoredThenTheWordWinsAndSixMissesLose() throws Exception {
		start();
		String w = word();
		// The first row shows the first letter plus one more letter at index 2 or later. For
		// "MAISONS" with index 4 revealed, the row reads "M...O..": the scan stops at 4, giving 3
		// dots before the O and 2 after it.
		int shown = 2;
		while (".".equals(cell(shown).getText().toString()))
			shown++;
		assertEquals(w.charAt(0) + ".".repeat(shown - 1) + w.charAt(shown) + ".".repeat(6 - shown), row(0));

		// j is the first index after 1 whose letter differs from the word's second letter, so
		// typing it in column 1 gives a letter that is in the word but out of place (yellow).
		// Column 0 is right (red), and the five absent letters are blue.
		int j = 2;
		while (w.charAt(j) == w.charAt(1))
			j++;
		String x = absent(w);
		type(w.charAt(0) + "" + w.charAt(j) + x + x + x + x + x);
		assertEquals(R.drawable.rouge, colour(0));
		assertEquals(R.drawable.jaune, colour(1));
		for (int i = 2; i < 7; i++)
			assertEquals(R.drawable.bleu, colour(i));
		// The next row starts already filled with the same hints.
		assertEquals(w.charAt(0) + ".".repeat(shown - 1) + w.charAt(shown) + ".".repeat(6 - shown), row(7));
		// The last letter typed plays the raw resource named after that letter in lower case.
		assertEquals(play.getResources().getIdentifier(x.toLowerCase(), "raw", play.getPackageName()), lastSound());

		type(w);
		assertEquals(play.getString(R.string.gagne_disconnected), dialogMessage());
		assertEquals(R.raw.gagner, lastSound());
		Pair<Element[], String> won = game();
		// The negative button starts a new game: a new Pair, a reset first cell and an empty
		// second row.
		answerDialog(AlertDialog.BUTTON_NEGATIVE);
		assertNotSame(won, game());
		assertEquals(R.drawable.bleu, colour(0));
		assertEquals("", row(7));

		// Turns the keypad sound off, which the unchanged player count checks over the six rows
		// below.
		play.findViewById(R.id.cbSonKeypad).performClick();
		int before = sounds.size();
		x = absent(word());
		// Six rows of the same absent letter use up the whole grid, which loses with perdu_fin.
		for (int row = 0; row < 6; row++)
			type(x + x + x + x + x + x + x);
		assertEquals(play.getString(R.string.perdu_fin, game().second), dialogMessage());
		assertEquals(before, sounds.size());
		Pair<Element[], String> lost = game();
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertNotSame(lost, game());
	}

	@Test
	public void theClockRunningOutLosesTheGame() throws Exception {
		start();
		type(word().substring(0, 1));
		Field time = PlayActivity.class.getDeclaredField("time");
		time.setAccessible(true);
		// After one letter is typed, the private counter time is set to 0; the test then polls
		// until the perdu_tmp dialog appears.
		time.setInt(play, 0);
		String text = play.getString(R.string.perdu_tmp, game().second);
		TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && text.equals(dialogMessage()));
		assertEquals(R.raw.perdu, lastSound());
	}

	@Test
	public void withoutWordsARetryIsOffered() throws Exception {
		// With Repo's static instance cleared the activity has no words. The finally block puts
		// the instance back even if start() throws, so later tests keep it.
		Field instance = Repo.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object repo = instance.get(null);
		instance.set(null, null);
		try {
			start();
		} finally {
			instance.set(null, repo);
		}
		assertEquals(play.getString(R.string.erreur_reessayer), dialogMessage());
		// Refusing the retry closes the activity.
		answerDialog(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(play.isFinishing());
	}
}
