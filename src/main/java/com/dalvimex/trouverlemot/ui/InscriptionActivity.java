/*
 * Runs a landscape sign-up form whose six fields each get a text watcher that recomputes a
 * per-field validity flag on every edit and folds the six flags into valide. A click on Valider
 * checks the network, then either shows the error text that validateForm builds from those flags
 * or calls inscription. inscription reads the trimmed field values and runs User.signUp through a
 * ProgressTraitment. A result of 1 saves the email to preferences, returns
 * Constants.RESULT_CODE.CONNECTED and closes the screen, while -1 marks the email field. A MoPub
 * banner is loaded in onCreate and destroyed in onDestroy, and analytics is started in onStart and
 * stopped in onStop.
 */
package com.dalvimex.trouverlemot.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvimex.trouverlemot.R;
import com.dalvimex.trouverlemot.constants.Constants;
import com.dalvimex.trouverlemot.model.User;
import com.dalvimex.trouverlemot.utils.NetworkUtils;
import com.dalvimex.trouverlemot.utils.StringUtils;
import com.dalvimex.trouverlemot.utils.Validator;
import com.dalvimex.trouverlemot.utils.dialog.AlertMessage;
import com.dalvimex.trouverlemot.utils.progress.ProgressTraitment;
import com.dalvimex.trouverlemot.widgets.MyToast;
import com.mopub.mobileads.MoPubView;

/**
 * Classe représente la vue d'inscription
 */
public class InscriptionActivity extends BaseActivity {

	/**
	 * Banner found by loadMoPubAd; onDestroy calls destroy on it, so it must be set during
	 * onCreate.
	 */
	private MoPubView moPubView;

	// Toast pour les messages d'alert
	private MyToast myToast;

	// les EditTexts
	private EditText editNom, editPrenom, editTel, editEmailInscrit,
			editPassInscrit, editConfirmPassInscrit;

	// les texts
	private String nom = "", prenom = "", tel = "", email = "", password = "";

	// les boolean permette de valider les informations entrées par l'utlisateur
	private boolean valide = false, valideNom = false, validePrenom = false,
			valideTel = false, valideEmail = false, validePassWord = false,
			valideConfirmPassWord = false;

	// Les messages d'erreurs
	private String msgErreur = "", msgErreurTitle = "";

	// variable qui contient si le message est entrain de s'afficher ou non
	private boolean isShowing = false;

	/**
	 * setContentView must come before loadMoPubAd and findViews, since both look views up in the
	 * inscription layout; watchers are attached only after the fields are found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.inscription);

		loadMoPubAd();

		// Instantiation le toast
		myToast = new MyToast(this, Toast.LENGTH_SHORT);

		// instantiation des EditTexts
		findViews();
		// initialisation des TextWatchers
		initViews();

	}

	/**
	 * initialisation des EditTexts
	 */
	private void findViews() {
		// Each id here is also the key a MyTextWatcher switches on, so the two lists must stay in
		// step.
		editNom = (EditText) findViewById(R.id.editNomInscrit);
		editPrenom = (EditText) findViewById(R.id.editPrenomInscrit);
		editTel = (EditText) findViewById(R.id.editTelInscrit);
		editPassInscrit = (EditText) findViewById(R.id.editPasswordInscrit);
		editEmailInscrit = (EditText) findViewById(R.id.editEmailInscrit);
		editConfirmPassInscrit = (EditText) findViewById(R.id.editRetypePasswordInscrit);

	}

	/**
	 * initialisation des Watchers
	 */
	private void initViews() {
		// Instantiation les Watchers des EditTexts
		nomWatcher = new MyTextWatcher(R.id.editNomInscrit);
		prenomWatcher = new MyTextWatcher(R.id.editPrenomInscrit);
		telWatcher = new MyTextWatcher(R.id.editTelInscrit);
		emailWatcher = new MyTextWatcher(R.id.editEmailInscrit);
		passwordWatcher = new MyTextWatcher(R.id.editPasswordInscrit);
		confirmPasswordWatcher = new MyTextWatcher(R.id.editRetypePasswordInscrit);

		// Every field gets the watcher built with its own id, so afterTextChanged takes that
		// field's branch; a wrong id would update another field's flag or fall into default.
		editNom.addTextChangedListener(nomWatcher);
		editPrenom.addTextChangedListener(prenomWatcher);
		editTel.addTextChangedListener(telWatcher);
		editEmailInscrit.addTextChangedListener(emailWatcher);
		editPassInscrit.addTextChangedListener(passwordWatcher);
		editConfirmPassInscrit.addTextChangedListener(confirmPasswordWatcher);
	}

	/**
	 * Méthode appelée si l'utilsateur a cliqué sur Valider
	 * 
	 * @param v
	 */
	public void valider(View v) {

		// GoogleAnalyitcs
		sendEventGoogleAnalytics(this, "Click", "Button", "ValiderInscription",
				null);

		// Vérifier que l'appareil est connecté à un réseau
		if (NetworkUtils.checKConnectionStatus(this)) {

			// Vérifier le formulaire
			if (validateForm()) {
				// Reached only when validateForm returns true, which happens when the watchers
				// have set all six flags; a field never edited keeps its flag false, so an
				// untouched form always fails.
				inscription();
			} else {

				// The dialog reads msgErreurTitle and the msgErreur that validateForm just filled,
				// so both must be set before showMessage.
				msgErreurTitle = getString(R.string.inscription);
				showMessage(Constants.MSG.MSG);
			}
		} else {

			myToast.show(R.string.prob_de_connexion);
		}

	}

	/**
	 * Méthode appelée si l'utilsateur a cliqué sur Annuler
	 * 
	 * @param v
	 */
	public void annuler(View v) {
		// GoogleAnalyitcs
		sendEventGoogleAnalytics(this, "Clicks", "Button", "AnnulerInscription",
				null);

		// fermer la vue
		finish();
	}

	/**
	 * Méthode appelée si l'utilisateur veut s'inscrit
	 */
	private void inscription() {

		// récupérer l'ensemble des informations de l'utilisateur
		nom = editNom.getText().toString().trim();
		// Values are copied into fields so the anonymous ProgressTraitment below can read them;
		// the password is trimmed, matching the trimmed comparisons made by the watchers.
		prenom = editPrenom.getText().toString().trim();
		tel = editTel.getText().toString().trim();
		email = editEmailInscrit.getText().toString().trim();
		password = editPassInscrit.getText().toString().trim();

		ProgressTraitment prog = new ProgressTraitment(this) {

			// Any value other than 1 or -1, this starting value included, ends in the generic
			// error toast.
			private int response = -4;

			// Stores the sign-up result code in response for onLoadFinished to branch on.
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void onLoadStarted() {
				// Appel au service distant
				response = User.signUp(InscriptionActivity.this, nom, prenom,
						tel, password, email);
			}

			// Branches on response: 1 means success, -1 means the email is already used, anything
			// else gets a retry message.
			@SuppressWarnings("unchecked")
			@Override
			public void onLoadFinished() {
				// Inscription avec succes
				if (response == 1) {

					// Sauvegarder l'email dans android preferences
					SharedPreferences settings = getSharedPreferences(
							"PREFS_NAME_EMAIL", MODE_PRIVATE);
					// The email is stored in the "PREFS_NAME_EMAIL" file, private to the app.
					// commit writes it synchronously before the activity finishes.
					SharedPreferences.Editor editor = settings.edit();
					// The stored value is the trimmed email read in inscription.
					editor.putString("PREFS_NAME_EMAIL_KEY", email);

					// Commit the edits!
					editor.commit();

					// Message informant l'utilisateur que son inscription est
					// valide.
					myToast.show(R.string.success_inscrit);

					// Tells the calling activity that sign-up succeeded before this screen closes.
					setResult(Constants.RESULT_CODE.CONNECTED);
					finish();
				} else if (response == -1) {
					// l'e-mail existe déjà
					editEmailInscrit
							.setBackgroundResource(R.drawable.bg_edit_text_error);
					// Only the email field is marked red; the other fields keep their current
					// backgrounds.
					myToast.show(R.string.mail_exist);
				} else
					myToast.show(R.string.erreur_reessayer);
			}

		};

		// Connectivity is checked again right before the remote call starts.
		if (NetworkUtils.checKConnectionStatus(this))
			prog.doTraitement("", "", false);
		else
			myToast.show(R.string.prob_de_connexion);

	}

	/**
	 * Méthode qui permet de valider le formulaire entré par l'utilsateur
	 * 
	 * @return la validité
	 */
	private boolean validateForm() {

		// Cleared on each call so messages from an earlier click do not pile up.
		msgErreur = "";

		// When the watchers have already marked every field valid, it returns at once without
		// changing any field background.
		if (this.valide) {
			return true;
		} else {

			// Each field follows the same pattern: if invalid, it gets the error background and
			// either the required-field message (trimmed text empty) or the invalid-value message;
			// if valid, it gets the normal background. Messages are appended in field order: name,
			// first name, phone, email, password.
			if (!valideNom) {

				editNom.setBackgroundResource(R.drawable.bg_edit_text_error);

				if (editNom.getText().toString().trim().length() == 0)
					msgErreur += getString(R.string.error_nom_obli);
				else
					msgErreur += getString(R.string.error_nom_invalide);

			} else {
				editNom.setBackgroundResource(R.drawable.bg_edit_text);
			}

			// Si le champs prenom n'est pas valide
			// Message d'erreur sera rajouté
			if (!validePrenom) {

				editPrenom.setBackgroundResource(R.drawable.bg_edit_text_error);

				if (editPrenom.getText().toString().trim().length() == 0)
					msgErreur += getString(R.string.error_prenom_obli);
				else
					msgErreur += getString(R.string.error_prenom_invalide);

			} else {

				editPrenom.setBackgroundResource(R.drawable.bg_edit_text);

			}

			// Si le champs Tel n'est pas valide
			// Message d'erreur sera rajouté
			if (!valideTel) {

				editTel.setBackgroundResource(R.drawable.bg_edit_text_error);

				if (editTel.getText().toString().trim().length() == 0)
					msgErreur += getString(R.string.error_tel_obli);
				else
					msgErreur += getString(R.string.error_tel_invalide);

			} else {

				editTel.setBackgroundResource(R.drawable.bg_edit_text);
			}

			// Si le champs E-mail n'est pas valide
			// Message d'erreur sera rajouté
			if (!valideEmail) {

				editEmailInscrit
						.setBackgroundResource(R.drawable.bg_edit_text_error);

				if (editEmailInscrit.getText().toString().trim().length() == 0)
					msgErreur += getString(R.string.error_email_obli);
				else
					msgErreur += getString(R.string.error_email_invalide);

			} else {

				editEmailInscrit
						.setBackgroundResource(R.drawable.bg_edit_text);

			}

			// Si le champs mot de passe n'est pas valide
			// Message d'erreur sera rajouté
			if (!validePassWord) {

				editPassInscrit
						.setBackgroundResource(R.drawable.bg_edit_text_error);

				if (editPassInscrit.getText().toString().trim().length() == 0)
					msgErreur += getString(R.string.mot_de_passe_obligatoire);
				else
					msgErreur += getString(R.string.mot_de_passe_doit_contenir_au_moins_quatre_caract_res);
			} else {

				// The confirmation is only judged once the password itself is valid, so with a
				// short password no confirmation message is added and its background is left as it
				// was.
				editPassInscrit
						.setBackgroundResource(R.drawable.bg_edit_text);

				// Si le champs confirmPassWord n'est pas valide
				// Message d'erreur sera rajouté
				if (!valideConfirmPassWord) {

					editConfirmPassInscrit
							.setBackgroundResource(R.drawable.bg_edit_text_error);

					if (editConfirmPassInscrit.getText().toString().trim()
							.length() == 0) {
						msgErreur += getString(R.string.mot_de_passe_doit_tre_confirm_);
					} else {
						msgErreur += getString(R.string.le_mot_de_passe_et_la_confirmation_ne_sont_pas_identiques);
					}

				} else {

					editConfirmPassInscrit
							.setBackgroundResource(R.drawable.bg_edit_text);
				}
			}

			// At least one flag is false here, because valide is their conjunction and all seven
			// values change together in afterTextChanged.
			return false;
		}

	}

	/**
	 * Méthode appelé si le formulaire a une erreur
	 * 
	 * @param msg
	 */
	private void showMessage(int msg) {
		// Only Constants.MSG.MSG opens a dialog; any other code does nothing.
		switch (msg) {


		case Constants.MSG.MSG:

			// OK and cancel clear isShowing so a later error can open a dialog again; onClose
			// leaves the flag as it is.
			AlertMessage dialog = new AlertMessage(this) {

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

			// A dialog object is built on every call, but d.show() runs only while isShowing is
			// false, so repeated clicks do not stack dialogs.
			Dialog d = dialog.show(msgErreur, msgErreurTitle,
					getString(R.string.btn_ok));

			if (!isShowing) {
				d.show();
				isShowing = true;
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Needs the layout to be set, since it looks up R.id.adview; the ad unit id comes from a
	 * string resource.
	 */
	private void loadMoPubAd() {
		moPubView = (MoPubView) findViewById(R.id.adview);
		moPubView.setAdUnitId(getString(R.string.adunit_id));
		moPubView.loadAd();
	}

	@Override
	protected void onDestroy() {
		// The banner is released before the activity's own teardown.
		moPubView.destroy();
		super.onDestroy();
	}

	/**
	 * One watcher class serves all six fields. res picks the field, validity is read from that
	 * field's EditText, and the trailing-character cleanup edits s.
	 */
	private class MyTextWatcher implements TextWatcher {

		int res;

		/**
		 * Constructeur
		 * 
		 * @param res
		 *            editText
		 */
		public MyTextWatcher(int res) {
			this.res = res;
		}

		@Override
		public void afterTextChanged(Editable s) {
			switch (res) {

			case R.id.editNomInscrit:
				if (!StringUtils.isStringEmpty(editNom.getText().toString()
						.trim()))
					valideNom = true;
				else
					valideNom = false;
				break;

			case R.id.editPrenomInscrit:
				if (!StringUtils.isStringEmpty(editPrenom.getText().toString()
						.trim()))
					validePrenom = true;
				else
					validePrenom = false;
				break;

			case R.id.editEmailInscrit:
				if (Validator.isEmailValidate(editEmailInscrit.getText()
						.toString().trim()))
					valideEmail = true;
				else
					valideEmail = false;
				if (s.length() != 0) {
					if (s.subSequence(s.length() - 1, s.length()).toString()
							.equals("\n")) {
						s.replace(s.length() - 1, s.length(), "");
					} else if (s.subSequence(s.length() - 1, s.length())
							.toString().equals(" ")) {
						s.replace(s.length() - 1, s.length(), "");
					}
				}
				break;

			case R.id.editTelInscrit:
				if (Validator.isTelValidate(editTel.getText().toString().trim()))
					valideTel = true;
				else
					valideTel = false;
				if (s.length() != 0) {
					if (s.subSequence(s.length() - 1, s.length()).toString()
							.equals("\n")) {
						s.replace(s.length() - 1, s.length(), "");
					} else if (s.subSequence(s.length() - 1, s.length())
							.toString().equals(" ")) {
						s.replace(s.length() - 1, s.length(), "");
					}
				}
				break;

			case R.id.editPasswordInscrit:

				// The password needs at least four characters after trimming: " ab c " trims to
				// "ab c", length 4, so it is valid.
				if (editPassInscrit.getText().toString().trim().length() < 4) {
					validePassWord = false;
				} else {

					validePassWord = true;

					// Rechecks the confirmation when the password changes and the confirmation is
					// not empty, so the flag follows edits to either field; with a password
					// shorter than four, the confirmation flag keeps its earlier value.
					if (editConfirmPassInscrit.getText().toString().trim()
							.length() != 0) {
						if (!editConfirmPassInscrit.getText().toString().trim()
								.equals(editPassInscrit.getText().toString()
										.trim()))
							valideConfirmPassWord = false;
						else
							valideConfirmPassWord = true;
					}
				}
				if (s.length() != 0) {
					if (s.subSequence(s.length() - 1, s.length()).toString()
							.equals("\n")) {
						s.replace(s.length() - 1, s.length(), "");
					} else if (s.subSequence(s.length() - 1, s.length())
							.toString().equals(" ")) {
						s.replace(s.length() - 1, s.length(), "");
					}
				}
				break;

			case R.id.editRetypePasswordInscrit:

				// Compares both fields after trimming, so "abcd " and "abcd" match.
				if (!editConfirmPassInscrit.getText().toString().trim()
						.equals(editPassInscrit.getText().toString().trim())) {

					valideConfirmPassWord = false;

				} else
					valideConfirmPassWord = true;

				if (s.length() != 0) {
					if (s.subSequence(s.length() - 1, s.length()).toString()
							.equals("\n")) {
						s.replace(s.length() - 1, s.length(), "");
					} else if (s.subSequence(s.length() - 1, s.length())
							.toString().equals(" ")) {
						s.replace(s.length() - 1, s.length(), "");
					}
				}
				break;

			default:
				break;

			}

			// Recomputed after every edit to any field; validateForm reads this first.
			valide = valideNom && validePrenom && valideTel && valideEmail
					&& validePassWord && valideConfirmPassWord;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Ignoring

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	/*----------------------------Watchers---------------------------*/
	private MyTextWatcher nomWatcher, prenomWatcher, telWatcher, emailWatcher,
			passwordWatcher, confirmPasswordWatcher;

	/**
	 * Starts analytics tracking under this screen's name; onStop stops it, so the two calls stay
	 * paired.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// GoogleAnalytics
		startGoogleAnalytics(this,
				getString(R.string.com_dalvimex_trouverlemot_ui_InscriptionActivity));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// GoogleAnalytics
		stopGoogleAnalytics(this);
	}

}
