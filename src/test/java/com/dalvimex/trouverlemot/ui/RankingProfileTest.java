/*
 * Robolectric tests of ClassAuthenActivity's ranking and its menu, and of UpdateProfilActivity,
 * against a GameServer that TestSupport starts before each test and tearDown stops. setUp signs up
 * three users on that server, saves their scores and logs Jean in through HomeActivity's static
 * fields. It then builds the ranking screen and waits for the list adapter, since the ranking
 * arrives after setup returns. Menu items are picked by index from the dialog that the "menu"
 * button opens. The profile screen is built by hand from the intent the ranking screen started for
 * a result. Its result code is fed back with receiveResult so the ranking reacts.
 */
package com.dalvimex.trouverlemot.ui;

import static com.dalvimex.trouverlemot.TestSupport.answerDialog;
import static com.dalvimex.trouverlemot.TestSupport.click;
import static com.dalvimex.trouverlemot.TestSupport.waitToast;
import static com.dalvimex.trouverlemot.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvimex.trouverlemot.R;
import com.dalvimex.trouverlemot.TestSupport;
import com.dalvimex.trouverlemot.model.User;
import com.dalvimex.trouverlemot.utils.dialog.MyCustomDialog;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RankingProfileTest {

	private GameServer server;
	private ClassAuthenActivity screen;

	/** Jean (id 1, logged in) and Marc both have 50 points, Paul 80; then the ranking screen. */
	@Before
	public void setUp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		server = TestSupport.startServer(context);
		String[] names = { "Jean", "Paul", "Marc" };
		for (int i = 0; i < 3; i++) {
			// The user in position i gets id i + 1, which saveScore takes as its last argument:
			// Paul (index 1) scores 80 and the other two score 50.
			User.signUp(context, "Dupont", names[i], "0612345678", "secret", names[i].toLowerCase() + "@test.fr");
			User.saveScore(context, i == 1 ? "80" : "50", i + 1);
		}
		HomeActivity.user = User.logOn(context, "jean@test.fr", "secret").second;
		HomeActivity.user_isConnected = true;
		screen = Robolectric.buildActivity(ClassAuthenActivity.class).setup().get();
		waitUntil(() -> list().getAdapter() != null);
	}

	@After
	public void tearDown() {
		User.logOut();
		server.stop();
	}

	private ListView list() {
		return screen.findViewById(android.R.id.list);
	}

	/** Rank, name and score of a row of the ranking, as drawn. */
	private String row(int position) {
		// Passing a null convertView makes the adapter build a fresh row each time.
		View row = list().getAdapter().getView(position, null, list());
		return ((TextView) row.findViewById(R.id.tvRank)).getText() + " " + ((TextView) row.findViewById(R.id.tvName)).getText()
				+ " " + ((TextView) row.findViewById(R.id.tvScore)).getText();
	}

	private void menu(int item) {
		click(screen, R.string.menu);
		// Item 0 opens the profile, 1 the password change and 2 the logout, as the tests below use
		// them.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// Idling the main looper lets the chosen item's work run before the test checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private UpdateProfilActivity openProfile() {
		menu(0);
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(UpdateProfilActivity.class.getName(), intent.getComponent().getClassName());
		// The activity is built from the captured intent because the test runner does not start it
		// on its own.
		return Robolectric.buildActivity(UpdateProfilActivity.class, intent).setup().get();
	}

	@Test
	public void rankingMarksMyRowAndTiesThenLogOut() throws Exception {
		assertEquals(View.VISIBLE, screen.findViewById(R.id.linRank).getVisibility());
		// Jean and Marc tie on 50: Jean is listed second with rank 2, and Marc follows with "-" in
		// place of a rank.
		assertEquals("1 Dupont Paul 80|2 Dupont Jean 50|- Dupont Marc 50", row(0) + "|" + row(1) + "|" + row(2));
		// Row 1 is the logged-in user's, drawn with the cellule_me_hd background.
		View mine = list().getAdapter().getView(1, null, list()).findViewById(R.id.linClassRow);
		assertEquals(R.drawable.cellule_me_hd, shadowOf(mine.getBackground()).getCreatedFromResId());

		// Logout clears HomeActivity.user, shows the login block and hides the ranking block.
		menu(2);
		assertNull(HomeActivity.user);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.linAuthentification).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.linClassement).getVisibility());
	}

	@Test
	public void profileNameChangeRenamesMyRow() throws Exception {
		// A stored user with no phone shows an empty field, not the text "null".
		HomeActivity.user.setTel(null);
		UpdateProfilActivity profile = openProfile();
		assertEquals("", ((EditText) profile.findViewById(R.id.editTelUpdate)).getText().toString());
		// Submitting without a change only shows the no_update_done toast.
		click(profile, R.string.btn_valider);
		assertEquals(screen.getString(R.string.no_update_done), ShadowToast.getTextOfLatestToast());

		((EditText) profile.findViewById(R.id.editNomUpdate)).setText("Durand");
		click(profile, R.string.btn_valider);
		waitUntil(profile::isFinishing);
		// A name change closes the profile with code 12. Handing that code back to the ranking
		// screen redraws Jean's row with the new name.
		assertEquals(12, shadowOf(profile).getResultCode());
		shadowOf(screen).receiveResult(profile.getIntent(), 12, null);
		assertEquals("2 Durand Jean 50", row(1));
	}

	@Test
	public void profileEmailTakenInvalidThenChangedAndRemembered() throws Exception {
		UpdateProfilActivity profile = openProfile();
		EditText email = profile.findViewById(R.id.editEmailUpdate);
		email.setText("paul@test.fr");
		click(profile, R.string.btn_valider);
		// A taken address and an invalid one are both refused with a toast, and the profile stays
		// open.
		waitToast(screen.getString(R.string.mail_exist));
		email.setText("jean..d@test.fr");
		click(profile, R.string.btn_valider);
		waitToast(screen.getString(R.string.email_invalide));
		assertFalse(profile.isFinishing());

		email.setText("jd@test.fr");
		click(profile, R.string.btn_valider);
		waitUntil(profile::isFinishing);
		// An email change closes with code 11. Once that code is received, the new address is
		// stored in the PREFS_NAME_EMAIL preferences.
		assertEquals(11, shadowOf(profile).getResultCode());
		shadowOf(screen).receiveResult(profile.getIntent(), 11, null);
		assertEquals("jd@test.fr",
				screen.getSharedPreferences("PREFS_NAME_EMAIL", 0).getString("PREFS_NAME_EMAIL_KEY", null));
	}

	@Test
	public void changePasswordRefusesShortThenLogsOut() throws Exception {
		menu(1);
		// The dialog's password field is a static of MyCustomDialog. "ab" is refused with the
		// four-character toast and kept in the field.
		MyCustomDialog.cancelableEditPassWord.setText("ab");
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(screen.getString(R.string.mot_de_passe_doit_contenir_au_moins_quatre_caract_res),
				ShadowToast.getTextOfLatestToast());
		assertEquals("ab", MyCustomDialog.cancelableEditPassWord.getText().toString());

		MyCustomDialog.cancelableEditPassWord.setText("nouveau");
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		// A successful change logs the user out. Afterwards the new password logs on, and the
		// first element of logOn's Pair is 1.
		waitToast(screen.getString(R.string.succes_change_password));
		assertNull(HomeActivity.user);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.linAuthentification).getVisibility());
		assertEquals(1, (int) User.logOn(screen, "jean@test.fr", "nouveau").first);
	}
}
