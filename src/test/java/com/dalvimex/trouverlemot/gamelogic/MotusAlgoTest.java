/*
 * Robolectric tests of the game's scoring and word draw. They cover how MotusAlgo scores a guess
 * row against the hidden row, StringUtils.getRandom with equal bounds, and Element.createLettre
 * drawing words of lengths 5 to 10 from the database through Repo.
 */
package com.dalvimex.trouverlemot.gamelogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.dalvimex.trouverlemot.dao.Repo;
import com.dalvimex.trouverlemot.model.Element;
import com.dalvimex.trouverlemot.model.Element.ElementType;
import com.dalvimex.trouverlemot.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MotusAlgoTest {

	private static Element[] letters(String s) {
		Element[] row = new Element[s.length()];
		for (int i = 0; i < row.length; i++)
			row[i] = new Element(ElementType.NORMAL, "" + s.charAt(i));
		return row;
	}

	private static String score(String word, String guess) {
		return new String(new MotusAlgo(letters(word)).executeGameLogic(letters(guess)).second);
	}

	@Test
	public void repeatedLettersCountOnlyAsOftenAsTheyAreLeft() {
		// In these strings, + marks a letter in place, * a letter found elsewhere and - a letter
		// with no copy left. For MERLE against EEEAA, the E at index 1 is in place, the E at 0
		// takes MERLE's other E, and the E at 2 finds none.
		assertEquals("*+---", score("MERLE", "EEEAA"));
		assertEquals("-+-+-", score("ARBRE", "RRRRR"));
		// For SALON against LSLAA, the L at index 2 is matched in place first, so the L at 0 gets
		// -. The first A takes the only A and the second A gets -.
		assertEquals("-*+*-", score("SALON", "LSLAA"));
	}

	@Test
	public void equalBoundsDrawThatValue() {
		assertEquals(4, StringUtils.getRandom(4, 4));
	}

	@Test
	public void eachLengthDrawsAWordOfThatLengthFromTheDatabase() {
		Repo.init(RuntimeEnvironment.getApplication());
		for (int n = 5; n <= 10; n++)
			for (int draw = 0; draw < 20; draw++) {
				// createLettre returns the hidden word as a row of Elements; joined together, its
				// letters must be n capitals with no accents.
				Pair<Element[], String> word = Element.createLettre(Repo.getInstance(), n);
				String name = "";
				for (Element e : word.first)
					name += e.getLettre();
				assertTrue(n + " " + name, name.matches("[A-Z]{" + n + "}"));
			}
	}
}
