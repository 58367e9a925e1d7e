/*
 * Robolectric tests that a won game's score reaches the GameServer in three cases: the player is
 * logged in; the player is logged out and logs in through ConnexionActivity; or the server is down
 * and the save is retried. setUp leaves everyone logged out and prepares the repository, sounds
 * and server, then signs Jean up. win() starts a five-column game and types the hidden word from
 * arrayLettre. waitSaved checks the result by logging on again and reading the stored score.
 */
package com.dalvimex.trouverlemot.ui;

import static com.dalvimex.trouverlemot.TestSupport.answerDialog;
import static com.dalvimex.trouverlemot.TestSupport.click;
import static com.dalvimex.trouverlemot.TestSupport.dialogMessage;
import static com.dalvimex.trouverlemot.TestSupport.waitToast;
import static com.dalvimex.trouverlemot.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalvimex.trouverlemot.R;
import com.dalvimex.trouverlemot.TestSupport;
import com.dalvimex.trouverlemot.dao.Repo;
import com.dalvimex.trouverlemot.model.Element;
import com.dalvimex.trouverlemot.model.User;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveScoreTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private GameServer server;
	private PlayActivity play;

	@Before
	public void setUp() throws Exception {
		// Logging out first means a test is logged in only if it calls logIn.
		User.logOut();
		Repo.init(context);
		TestSupport.decodeSounds();
		server = TestSupport.startServer(context);
		User.signUp(context, "Dupont", "Jean", "0612345678", "secret", "jean@test.fr");
	}

	@After
	public void tearDown() {
		User.logOut();
		server.stop();
	}

	private void logIn() {
		HomeActivity.user = User.logOn(context, "jean@test.fr", "secret").second;
		HomeActivity.user_isConnected = true;
	}

	/** Plays a 5-letter game, types the word on the keypad and returns the win dialog's text. */
	@SuppressWarnings("unchecked")
	private String win() throws Exception {
		Intent intent = new Intent(context, PlayActivity.class).putExtra("nbr_colonnes", 5);
		play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
		Field word = PlayActivity.class.getDeclaredField("arrayLettre");
		word.setAccessible(true);
		ViewGroup keypad = play.findViewById(R.id.gl);
		for (Element letter : ((Pair<Element[], String>) word.get(play)).first)
			keypad.findViewWithTag(letter.getLettre()).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return dialogMessage();
	}

	private void waitSaved() throws InterruptedException {
		waitToast(context.getString(R.string.save_score_success));
		// A score above 0 after a fresh logOn shows that the save reached the server.
		assertTrue(User.logOn(context, "jean@test.fr", "secret").second.getScore() > 0);
	}

	@Test
	public void loggedInWinIsSaved() throws Exception {
		logIn();
		// The logged-in win text is gagne_connected; the positive button then saves the score.
		assertEquals(context.getString(R.string.gagne_connected), win());
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		waitSaved();
	}

	@Test
	public void loggedOutWinAsksToLogInThenSaves() throws Exception {
		assertEquals(context.getString(R.string.gagne_disconnected), win());
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		// A logged-out save first shows not_connected. Accepting that opens ConnexionActivity for
		// a result, and the test fills and submits its form.
		assertEquals(context.getString(R.string.not_connected), answerDialog(AlertDialog.BUTTON_POSITIVE));
		Intent login = shadowOf(play).getNextStartedActivityForResult().intent;
		ConnexionActivity connexion = Robolectric.buildActivity(ConnexionActivity.class, login).setup().get();
		((EditText) connexion.findViewById(R.id.editEmailConnect)).setText("jean@test.fr");
		((EditText) connexion.findViewById(R.id.editPassWordConnect)).setText("secret");
		click(connexion, R.string.btn_conncecter);
		waitUntil(connexion::isFinishing);
		// ConnexionActivity's result code is handed back to the game, which then saves the score.
		shadowOf(play).receiveResult(login, shadowOf(connexion).getResultCode(), null);
		waitSaved();
	}

	@Test
	public void failedSaveOffersRetry() throws Exception {
		logIn();
		win();
		// With the server stopped before the save, the attempt fails and shows save_score_erreur.
		server.stop();
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> context.getString(R.string.save_score_erreur)
				.equals(dialogMessage()));

		// A new server is started and Jean is signed up on it again. The positive button on the
		// error dialog then retries the save.
		server = TestSupport.startServer(context);
		User.signUp(context, "Dupont", "Jean", "0612345678", "secret", "jean@test.fr");
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		waitSaved();
	}
}
