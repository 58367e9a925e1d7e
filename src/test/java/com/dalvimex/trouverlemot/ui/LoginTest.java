package com.dalvimex.trouverlemot.ui;

import static com.dalvimex.trouverlemot.TestSupport.answerDialog;
import static com.dalvimex.trouverlemot.TestSupport.click;
import static com.dalvimex.trouverlemot.TestSupport.waitToast;
import static com.dalvimex.trouverlemot.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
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
public class LoginTest {

	private GameServer server;

	@Before
	public void setUp() throws Exception {
		User.logOut();
		server = TestSupport.startServer(RuntimeEnvironment.getApplication());
		// Sign-up goes to the running server, so it has to come after startServer.
		User.signUp(RuntimeEnvironment.getApplication(), "Dupont", "Jean", "0612345678", "secret", "jean@test.fr");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Fills both fields without clicking, so each test chooses which button sends them.
	 */
	private static void type(Activity screen, String email, String password) {
		((EditText) screen.findViewById(R.id.editEmailConnect)).setText(email);
		((EditText) screen.findViewById(R.id.editPassWordConnect)).setText(password);
	}

	@Test
	public void connexionLogsInWith13AndRemembersTheEmail() throws Exception {
		ConnexionActivity first = Robolectric.buildActivity(ConnexionActivity.class).setup().get();
		type(first, "jean@test.fr", "secret");
		click(first, R.string.btn_conncecter);
		// The login answer arrives later, and the screen finishes only when the login succeeds.
		waitUntil(first::isFinishing);
		// 13 is the result code expected after a successful login; 14, checked below, is the one
		// expected after going back.
		assertEquals(13, shadowOf(first).getResultCode());
		assertEquals("Dupont", HomeActivity.user.getNom());

		// A fresh screen starts with the email of the last login already filled in.
		ConnexionActivity next = Robolectric.buildActivity(ConnexionActivity.class).setup().get();
		assertEquals("jean@test.fr", ((EditText) next.findViewById(R.id.editEmailConnect)).getText().toString());
		next.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(14, shadowOf(next).getResultCode());
	}

	@Test
	public void classAuthenLogsInThenShowsTheRanking() throws Exception {
		ClassAuthenActivity screen = Robolectric.buildActivity(ClassAuthenActivity.class).setup().get();
		type(screen, "jean@test.fr", "secret");
		click(screen, R.string.btn_conncecter);
		// linNoRank is the ranking view that this freshly signed-up account is expected to show.
		waitUntil(() -> screen.findViewById(R.id.linNoRank).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.linAuthentification).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.linClassement).getVisibility());
		assertEquals("jean@test.fr", HomeActivity.user.getEmail());
	}

	@Test
	public void forgottenPasswordForAKnownAndAnUnknownEmail() throws Exception {
		ConnexionActivity connexion = Robolectric.buildActivity(ConnexionActivity.class).setup().get();
		type(connexion, "jean@test.fr", "");
		click(connexion, R.string.mot_de_passe_oublie);
		// The forgotten-password button first asks for confirmation. answerDialog presses OK and
		// returns the dialog text that is checked here.
		assertEquals(connexion.getString(R.string.forget_msg), answerDialog(AlertDialog.BUTTON_POSITIVE));
		waitToast(connexion.getString(R.string.forgot_email_sent, "jean@test.fr"));

		ClassAuthenActivity classAuthen = Robolectric.buildActivity(ClassAuthenActivity.class).setup().get();
		type(classAuthen, "nobody@test.fr", "");
		click(classAuthen, R.string.mot_de_passe_oublie);
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		waitToast(classAuthen.getString(R.string.forgot_email_not_exist));
	}

	@Test
	public void loginFormErrorsWrongPasswordAndUnknownEmail() throws Exception {
		ConnexionActivity screen = Robolectric.buildActivity(ConnexionActivity.class).setup().get();
		click(screen, R.string.btn_conncecter);
		// Both errors of an empty form are joined in one message: email required, then password
		// required.
		assertEquals(screen.getString(R.string.error_email_obli) + screen.getString(R.string.mot_de_passe_obligatoire),
				answerDialog(AlertDialog.BUTTON_POSITIVE));
		// The email has no domain, and the password has three characters, below the four that the
		// message asks for.
		type(screen, "jean@", "abc");
		click(screen, R.string.btn_conncecter);
		assertEquals(screen.getString(R.string.error_email_invalide)
				+ screen.getString(R.string.mot_de_passe_doit_contenir_au_moins_quatre_caract_res),
				answerDialog(AlertDialog.BUTTON_POSITIVE));
		// With an invalid email, the forgotten-password button shows a toast at once instead of
		// the dialog.
		click(screen, R.string.mot_de_passe_oublie);
		assertEquals(screen.getString(R.string.error_email_invalide), ShadowToast.getTextOfLatestToast());

		type(screen, "nobody@test.fr", "secret");
		click(screen, R.string.btn_conncecter);
		waitToast(screen.getString(R.string.erreur_authen));
		// An unknown email leaves the screen open after the error toast.
		assertFalse(screen.isFinishing());

		ClassAuthenActivity classAuthen = Robolectric.buildActivity(ClassAuthenActivity.class).setup().get();
		type(classAuthen, "jean@test.fr", "wrong");
		click(classAuthen, R.string.btn_conncecter);
		waitToast(classAuthen.getString(R.string.erreur_authen));
		// A wrong password keeps the login block shown and leaves the user logged out.
		assertEquals(View.VISIBLE, classAuthen.findViewById(R.id.linAuthentification).getVisibility());
		assertFalse(HomeActivity.user_isConnected);
	}
}
