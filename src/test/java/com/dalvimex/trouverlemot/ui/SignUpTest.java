/*
 * Robolectric tests of InscriptionActivity's form against a GameServer started and stopped around
 * each test. type fills the six fields in order, and refused clicks Valider, then closes the error
 * dialog and returns its message. A valid form finishes with result code 10. An invalid one shows
 * every field error at once in a single dialog, and a taken email shows a toast and keeps the
 * screen open.
 */
package com.dalvimex.trouverlemot.ui;

import static com.dalvimex.trouverlemot.TestSupport.answerDialog;
import static com.dalvimex.trouverlemot.TestSupport.click;
import static com.dalvimex.trouverlemot.TestSupport.waitToast;
import static com.dalvimex.trouverlemot.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.dalvimex.trouverlemot.R;
import com.dalvimex.trouverlemot.TestSupport;
import com.dalvimex.trouverlemot.model.User;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	private GameServer server;
	private InscriptionActivity screen;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer(RuntimeEnvironment.getApplication());
		screen = Robolectric.buildActivity(InscriptionActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void type(String nom, String prenom, String tel, String email, String pass, String confirm) {
		String[] texts = { nom, prenom, tel, email, pass, confirm };
		// The ids are listed in the same order as the texts, so texts[i] goes into field ids[i].
		int[] ids = { R.id.editNomInscrit, R.id.editPrenomInscrit, R.id.editTelInscrit, R.id.editEmailInscrit,
				R.id.editPasswordInscrit, R.id.editRetypePasswordInscrit };
		for (int i = 0; i < ids.length; i++)
			((EditText) screen.findViewById(ids[i])).setText(texts[i]);
	}

	/** Clicks Valider and returns the error dialog's text, closing the dialog. */
	private String refused() {
		click(screen, R.string.btn_valider);
		return answerDialog(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void signUpSavesTheEmailAndClosesWith10() throws Exception {
		type("Dupont", "Jean", "0612345678", "jean@test.fr", "secret", "secret");
		click(screen, R.string.btn_valider);
		waitUntil(screen::isFinishing);
		// Success closes with code 10, shows success_inscrit and stores the address in the
		// PREFS_NAME_EMAIL preferences.
		assertEquals(10, shadowOf(screen).getResultCode());
		assertEquals(screen.getString(R.string.success_inscrit), ShadowToast.getTextOfLatestToast());
		assertEquals("jean@test.fr", screen.getSharedPreferences("PREFS_NAME_EMAIL", 0)
				.getString("PREFS_NAME_EMAIL_KEY", null));
	}

	@Test
	public void everyFieldIsCheckedAndATakenEmailRefused() throws Exception {
		// With every field empty, the messages are joined in field order; no confirmation message
		// is added while the password itself is missing.
		String all = refused();
		assertEquals(screen.getString(R.string.error_nom_obli) + screen.getString(R.string.error_prenom_obli)
				+ screen.getString(R.string.error_tel_obli) + screen.getString(R.string.error_email_obli)
				+ screen.getString(R.string.mot_de_passe_obligatoire), all);

		// A phone with a space, an email ending at "@" and a three-letter password each add their
		// message. The empty confirmation adds none while the password is too short.
		type("Dupont", "Jean", "06 12", "jean@", "abc", "");
		assertEquals(screen.getString(R.string.error_tel_invalide) + screen.getString(R.string.error_email_invalide)
				+ screen.getString(R.string.mot_de_passe_doit_contenir_au_moins_quatre_caract_res), refused());

		type("Dupont", "Jean", "0612345678", "jean@test.fr", "secret", "");
		assertEquals(screen.getString(R.string.mot_de_passe_doit_tre_confirm_), refused());
		// "secreT" differs from "secret" only in case and is still refused, so the comparison is
		// case-sensitive.
		type("Dupont", "Jean", "0612345678", "jean@test.fr", "secret", "secreT");
		assertEquals(screen.getString(R.string.le_mot_de_passe_et_la_confirmation_ne_sont_pas_identiques),
				refused());

		// Registering another account with the same address first makes the form's address taken.
		// That case is answered by a mail_exist toast, not by the error dialog.
		assertEquals(1, User.signUp(screen, "Martin", "Paul", "0600000000", "pass", "jean@test.fr"));
		type("Dupont", "Jean", "0612345678", "jean@test.fr", "secret", "secret");
		click(screen, R.string.btn_valider);
		waitToast(screen.getString(R.string.mail_exist));
		assertFalse(screen.isFinishing());
	}
}
