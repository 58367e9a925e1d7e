/*
 * Runs the login screen: two text watchers check the email and password as they are typed and keep
 * validity flags, and the button handlers read those flags before any network work. A valid login
 * runs User.logOn in a ProgressTraitment, saves the email in shared preferences, stores the user
 * in HomeActivity's static fields and finishes with a result code. The forgotten-password path
 * shows a confirmation dialog, then calls User.forgetPassWord with the email captured earlier. The
 * saved email is read back in onResume, so it is shown again each time the screen returns.
 */
package com.dalvimex.trouverlemot.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalvimex.trouverlemot.R;
import com.dalvimex.trouverlemot.constants.Constants;
import com.dalvimex.trouverlemot.model.User;
import com.dalvimex.trouverlemot.utils.NetworkUtils;
import com.dalvimex.trouverlemot.utils.Validator;
import com.dalvimex.trouverlemot.utils.dialog.AlertMessage;
import com.dalvimex.trouverlemot.utils.progress.ProgressTraitment;
import com.dalvimex.trouverlemot.widgets.MyToast;
import com.mopub.mobileads.MoPubView;

public class ConnexionActivity extends BaseActivity {
	private EditText editEmailConnect;
	private EditText editPassWordConnect;
	private String email = "";
	private String password = "";
	/**
	 * valideEmail and validePassWord are only updated by the watchers, and valide is recomputed
	 * from both after every edit; validateForm and forgetPassWord read these flags rather than
	 * checking the text again.
	 */
	private boolean valide = false, valideEmail = false, validePassWord = false;
	private MyTextWatcher emailWatcher;
	private MyTextWatcher passwordWatcher;
	/**
	 * Set when a dialog from showMessage is shown and cleared by its OK or cancel callbacks, so a
	 * second click does not stack another dialog.
	 */
	private boolean isShowing = false;

	private MyToast myToast;
	private String msgErreurTitle = "";
	/**
	 * Filled by validateForm or forgetPassWord and read later by showMessage or the toast, so it
	 * must be set before a dialog is shown.
	 */
	private String msgErreur = "";

	private SharedPreferences settings;
	/**
	 * Holds the last email saved after a successful login, or an empty string if none was ever
	 * saved.
	 */
	private String sPreferedUserEmail;

	private MoPubView moPubView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// orientation horizontale
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.authentification);

		loadMoPubAd();

		LinearLayout linAut = (LinearLayout) findViewById(R.id.linAuthentification);
		linAut.setBackgroundResource(R.drawable.fond);

		myToast = new MyToast(this, Toast.LENGTH_SHORT);
		findViews();
	}

	/**
	 * Trouver les vues
	 */
	private void findViews() {
		editEmailConnect = (EditText) findViewById(R.id.editEmailConnect);
		editPassWordConnect = (EditText) findViewById(R.id.editPassWordConnect);

		emailWatcher = new MyTextWatcher(R.id.editEmailConnect);
		passwordWatcher = new MyTextWatcher(R.id.editPassWordConnect);

		editEmailConnect.addTextChangedListener(emailWatcher);
		editPassWordConnect.addTextChangedListener(passwordWatcher);

	}

	/**
	 * Initialisation des préférences
	 */
	private void initPreferences() {
		// Uses the same file name and key that the login success branch writes.
		settings = getSharedPreferences("PREFS_NAME_EMAIL", MODE_PRIVATE);
		sPreferedUserEmail = settings.getString("PREFS_NAME_EMAIL_KEY", "");
	}

	/**
	 * TextWatcher : Validation des saisies
	 * 
	 */
	private class MyTextWatcher implements TextWatcher {

		/**
		 * The view id of the field being watched; it picks the branch in afterTextChanged, since
		 * one class serves both fields.
		 */
		int res;

		public MyTextWatcher(int res) {
			this.res = res;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Validity is judged on the trimmed text, so trailing whitespace never changes the
			// result before it is stripped below.
			switch (res) {
			case R.id.editEmailConnect:
				// Validation de l'email
				if (Validator
						.isEmailValidate(editEmailConnect.getText().toString()
								.trim()))
					valideEmail = true;
				else
					valideEmail = false;

				// Suppression du dernier espace ou retour à la ligne
				if (s.length() != 0) {
					// Only the last character is checked; replacing it edits the Editable, which
					// calls the watcher again, so a pasted run of trailing spaces is removed one
					// character at a time.
					if (s.subSequence(s.length() - 1, s.length()).toString()
							.equals("\n"))
						s.replace(s.length() - 1, s.length(), "");
					else if (s.subSequence(s.length() - 1, s.length())
							.toString().equals(" "))
						s.replace(s.length() - 1, s.length(), "");
				}
				break;

			// The password needs at least four characters after trimming: "abc " trims to length 3
			// and is invalid, "abcd" is valid.
			case R.id.editPassWordConnect:
				// Vérification Mot de passe
				if (editPassWordConnect.getText().toString().trim().length() < 4)
					validePassWord = false;
				else
					validePassWord = true;

				// Suppression du dernier espace ou retour à la ligne
				if (s.length() != 0) {
					if (s.subSequence(s.length() - 1, s.length()).toString()
							.equals("\n"))
						s.replace(s.length() - 1, s.length(), "");
					else if (s.subSequence(s.length() - 1, s.length())
							.toString().equals(" "))
						s.replace(s.length() - 1, s.length(), "");
				}

				break;
			}

			// Recomputed after either field changes, so the combined flag holds only when both
			// fields are currently valid.
			valide = valideEmail && validePassWord;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	/**
	 * Authentification - bouton valider
	 */
	public void authenticate(View v) {
		sendEventGoogleAnalytics(this, "Clicks", "Button", "S'authentifier",
				null);

		// When there is no connection, only a toast is shown and the form is not validated.
		if (NetworkUtils.checKConnectionStatus(this)) {

			if (validateForm())
				authenticate();
			else {
				msgErreurTitle = getString(R.string.connexion);
				// msgErreur was just built by validateForm and holds the text for each invalid
				// field.
				showMessage(Constants.MSG.MSG);
			}
		} else {
			myToast.show(R.string.prob_de_connexion);
		}
	}

	/**
	 * s'inscrire
	 */
	public void inscription(View v) {
		sendEventGoogleAnalytics(this, "Clicks", "Button", "S'inscrire", null);

		Intent i = new Intent(this, InscriptionActivity.class);
		startActivityForResult(i, Constants.REQUEST_CODE.FROM_AUTH_TO_INSCRIPTION);
	}

	/**
	 * Mot de passe oublié
	 */
	public void forgetPassWord(View v) {
		sendEventGoogleAnalytics(this, "Clicks", "Button", "ForgetPassword",
				null);

		// vérifier l'email
		email = editEmailConnect.getText().toString().trim();

		// Reads the flag from the email watcher; the email string above is captured for
		// sendPassWordForget, which runs only after the dialog's OK.
		if (valideEmail) {
			editEmailConnect.setBackgroundResource(R.drawable.bg_edit_text);

			if (!NetworkUtils.checKConnectionStatus(this))
				myToast.show(R.string.prob_de_connexion);
			else
				showMessage(Constants.MSG.FORGET_PASSWORD);

		} else // email invalide
		{
			editEmailConnect.setBackgroundResource(R.drawable.bg_edit_text_error);

			// Erreur
			if (editEmailConnect.getText().toString().trim().length() == 0)
				msgErreur = getString(R.string.error_email_obli);
			else
				msgErreur = getString(R.string.error_email_invalide);

			myToast.show(msgErreur);

		}

	}

	/**
	 * Validation du form
	 */
	private boolean validateForm() {
		// Clears the old message and backgrounds first, so fields fixed since the last attempt
		// lose their error look.
		msgErreur = "";
		editEmailConnect.setBackgroundResource(R.drawable.bg_edit_text);
		editPassWordConnect.setBackgroundResource(R.drawable.bg_edit_text);

		if (valide)
			return true;
		else {

			if (!valideEmail) {
				editEmailConnect
						.setBackgroundResource(R.drawable.bg_edit_text_error);

				// An empty field gets the "required" message and a non-empty invalid one gets the
				// "invalid" message; email text comes before password text when both fail.
				if (editEmailConnect.getText().toString().trim().length() == 0)
					msgErreur += getString(R.string.error_email_obli);
				else
					msgErreur += getString(R.string.error_email_invalide);
			} else
				editEmailConnect.setBackgroundResource(R.drawable.bg_edit_text);

			if (!validePassWord) {
				editPassWordConnect
						.setBackgroundResource(R.drawable.bg_edit_text_error);

				if (editPassWordConnect.getText().toString().trim().length() == 0)
					msgErreur += getString(R.string.mot_de_passe_obligatoire);
				else
					msgErreur += getString(R.string.mot_de_passe_doit_contenir_au_moins_quatre_caract_res);
			} else
				editPassWordConnect.setBackgroundResource(R.drawable.bg_edit_text);
		}

		// Reached only when valide is false; the message and field backgrounds have been set.
		return false;
	}

	/**
	 * Connexion
	 */
	private void authenticate() {
		email = editEmailConnect.getText().toString().trim();
		// Both values are copied into fields before the password box is cleared, because the
		// background work reads these fields and not the views.
		password = editPassWordConnect.getText().toString().trim();

		// effacer le texte de mot de passe
		editPassWordConnect.setText("");

		// progress traitement
		ProgressTraitment prog = new ProgressTraitment(this) {
			// Set in onLoadStarted and read in onLoadFinished; it stays null if logOn returns
			// null.
			private Pair<Integer, User> response = null;

			@Override
			public void onLoadStarted() {
				// Connexion
				response = User.logOn(ConnexionActivity.this, email, password);
			}

			@Override
			public void onLoadFinished() {
				if (response != null) {
					// A first value of 1 means success only with a non-null user, -1 gets the
					// authentication error toast, and any other value gets the generic retry
					// toast.
					if (response.first == 1) {

						if (response.second != null) {

							// ****** Save Email
							SharedPreferences settings = ConnexionActivity.this
									.getSharedPreferences("PREFS_NAME_EMAIL", MODE_PRIVATE);
							// Writes the email that initPreferences reads in onResume, so the next
							// visit pre-fills it.
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("PREFS_NAME_EMAIL_KEY",
									email);
							editor.commit();
							// **********************/

							// Connecté
							HomeActivity.user = response.second;
							// These static fields are how HomeActivity learns of the login; the
							// SAVE_SCORE result then tells the caller to continue.
							HomeActivity.user_isConnected = true;

							ConnexionActivity.this.setResult(Constants.RESULT_CODE.SAVE_SCORE);
							ConnexionActivity.this.finish();
						} else {
							myToast.show(R.string.erreur_reessayer);
						}
					} else if (response.first == -1) {
						myToast.show(R.string.erreur_authen);
					} else
						// erreur inconnue
						myToast.show(R.string.erreur_reessayer);
				} else {
					myToast.show(R.string.erreur_reessayer);
				}
			}
		};

		// The connection is checked again here, after the password box has been cleared, so losing
		// the network now means the password must be typed again.
		if (NetworkUtils.checKConnectionStatus(this))
			prog.doTraitement("", "", false);
		else
			myToast.show(R.string.prob_de_connexion);
	}

	/**
	 * Afficher le message d'erreur (AlertDialog)
	 */
	private void showMessage(int msg) {

		// Both branches build a new dialog on each call but show it only when isShowing is false.
		switch (msg) {
		case Constants.MSG.MSG: {
			AlertMessage alertMessage = new AlertMessage(this) {

				@Override
				public void onOk() {
					isShowing = false;
				}

				@Override
				public void onClose() {

				}

				@Override
				public void onCancel() {
					isShowing = false;
				}

			};

			Dialog dialog = alertMessage.show(msgErreur, msgErreurTitle,
					getString(R.string.btn_ok));
			if (!isShowing) {
				dialog.show();
				isShowing = true;
			}

		}
			break;

		case Constants.MSG.FORGET_PASSWORD: {
			AlertMessage alertMessage = new AlertMessage(this) {

				@Override
				public void onOk() {
					isShowing = false;
					// The email was stored by forgetPassWord before this dialog opened.
					sendPassWordForget();
				}

				@Override
				public void onClose() {

				}

				@Override
				public void onCancel() {
					isShowing = false;
				}

			};

			// Cancelable dialog with confirm and cancel buttons; the final false is passed through
			// to AlertMessage unchanged.
			Dialog dialog = alertMessage.showCancelable(
					getString(R.string.forget_msg),
					getString(R.string.forgot_password_titre),
					getString(R.string.btn_valider),
					getString(R.string.btn_annuler), false);
			if (!isShowing) {
				dialog.show();
				isShowing = true;
			}

		}
			break;

		}

	}

	/**
	 * Envoyer mot de passe
	 */
	private void sendPassWordForget() {
		// Mot de passe oublié
		ProgressTraitment prog = new ProgressTraitment(this) {
			private int response = -1;

			@Override
			public void onLoadStarted() {
				// forget password
				response = User.forgetPassWord(ConnexionActivity.this, email);
			}

			@Override
			public void onLoadFinished() {
				// 1 shows a toast with the email filled into the message, -1 means the address is
				// unknown, and any other value gets the retry toast.
				if (response == 1) {
					myToast.show(ConnexionActivity.this.getString(
							R.string.forgot_email_sent, email));
				} else if (response == -1) {
					myToast.show(R.string.forgot_email_not_exist);
				} else {
					myToast.show(R.string.erreur_reessayer);
				}
			}
		};

		if (NetworkUtils.checKConnectionStatus(this))
			prog.doTraitement("", "", false);
		else
			myToast.show(R.string.prob_de_connexion);
	}

	/**
	 * Lancer MoPub avec une bannière
	 */
	private void loadMoPubAd() {
		moPubView = (MoPubView) findViewById(R.id.adview);
		moPubView.setAdUnitId(getString(R.string.adunit_id));
		moPubView.loadAd();
	}

	@Override
	protected void onDestroy() {
		// The ad view is destroyed before the base class tears down the activity.
		moPubView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initPreferences();
		// Runs on every resume, so any email typed before leaving is replaced by the saved one, or
		// by an empty string if none is saved.
		editEmailConnect.setText("" + sPreferedUserEmail);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// start GoogleAnalytics
		startGoogleAnalytics(this,
				getString(R.string.com_dalvimex_trouverlemot_ui_ConnexionActivity));
	}

	@Override
	protected void onStop() {
		super.onStop();

		// stop GoogleAnalytics
		stopGoogleAnalytics(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result code is set and the key is still passed to the base class, which finishes the
		// activity as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			setResult(Constants.RESULT_CODE.BACK_PRESSED);
		return super.onKeyDown(keyCode, event);
	}
}
