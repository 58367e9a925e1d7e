/*
 * Lets the user edit the name, first name, phone and email of the signed-in user held in
 * HomeActivity.user. One text watcher per field keeps that field's valid and modified flags, and
 * after every edit combines them into valide and modif. Submitting checks connectivity, then
 * validateForm, then sends the update only when something differs from the stored values. The
 * request runs inside a ProgressTraitment: onLoadStarted makes the call and onLoadFinished turns
 * the returned code into a toast, a result code and finish. The ad view and analytics follow the
 * activity lifecycle.
 */
package com.dalvimex.trouverlemot.ui;

import android.app.Dialog;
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

public class UpdateProfilActivity extends BaseActivity {
	
	/**
	 * Each watcher is bound to one field's view id, which afterTextChanged switches on to decide
	 * which flags to update.
	 */
	private MyTextWatcher nomWatcher;
	private MyTextWatcher prenomWatcher;
	private MyTextWatcher telWatcher;
	private MyTextWatcher emailWatcher;
	
	private EditText editNomUpdate;
	private EditText editPrenomUpdate;
	private EditText editTelUpdate;
	private EditText editEmailUpdate;
	
	/**
	 * Filled from the trimmed field text only in updateProfil, just before the request; they do
	 * not follow typing.
	 */
	private String nom = "";
	private String prenom = "";
	private String tel = "";
	private String email = "";

	/**
	 * The AND of the four field flags, recomputed after each edit; it starts true because
	 * prefilled values are taken as valid.
	 */
	private boolean valide = true;

	private boolean valideNom = true;
	private boolean validePrenom = true;
	private boolean valideTel = true;
	private boolean valideEmail = true;

	/**
	 * The OR of the four modif flags; it stays false until some field's trimmed text differs from
	 * the stored value.
	 */
	private boolean modif = false;
	private boolean modifNom = false;
	private boolean modifPrenom = false;
	private boolean modifTel = false;
	private boolean modifEmail = false;

	/**
	 * Rebuilt from scratch by validateForm and displayed by showMessage.
	 */
	private String msgErreur = "";

	private MoPubView moPubView ;
	private MyToast myToast;
	
	/**
	 * Stops a second error dialog from opening on top of one that is open; onOk and onCancel clear
	 * it.
	 */
	private boolean		isShowing = false;

	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before loadMoPubAd and findViews, since both look up views;
		// initViews needs the fields found by findViews.
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.profil);
		loadMoPubAd();
		myToast = new MyToast(this, Toast.LENGTH_SHORT);
		findViews();
		initViews();
	}

	private void findViews() {
		editNomUpdate =  (EditText) findViewById(R.id.editNomUpdate);
		editPrenomUpdate =  (EditText) findViewById(R.id.editPrenomUpdate);
		editTelUpdate =  (EditText) findViewById(R.id.editTelUpdate);
		editEmailUpdate =  (EditText) findViewById(R.id.editEmailUpdate);
	}

	/**
	 * Listeners are attached only after the prefill, so prefilled values never pass through the
	 * validators: an untouched field stays valid and unmodified. A null getter result leaves the
	 * field empty.
	 */
	private void initViews() {
		editNomUpdate.setText(HomeActivity.user.getNom());
		editPrenomUpdate.setText(HomeActivity.user.getPrenom());
		editTelUpdate.setText(HomeActivity.user.getTel());
		editEmailUpdate.setText(HomeActivity.user.getEmail());
		
		nomWatcher = new MyTextWatcher(R.id.editNomUpdate);
		prenomWatcher = new MyTextWatcher(R.id.editPrenomUpdate);
		telWatcher = new MyTextWatcher(R.id.editTelUpdate);
		emailWatcher = new MyTextWatcher(R.id.editEmailUpdate);

		editNomUpdate.addTextChangedListener(nomWatcher);
		editPrenomUpdate.addTextChangedListener(prenomWatcher);
		editTelUpdate.addTextChangedListener(telWatcher);
		editEmailUpdate.addTextChangedListener(emailWatcher);

	}
	
	/**
	 * The checks run in order: connectivity, then validity, then change. For example, retyping the
	 * same name leaves modif false, so no request is sent and only the no-update toast shows.
	 */
	public void validerUpdate(View v){
		sendEventGoogleAnalytics(UpdateProfilActivity.this, "Click", "Button", "ValiderModifCompte", null);
		if(NetworkUtils.checKConnectionStatus(this)){
			if(validateForm()){
				if(modif){
					updateProfil();
				}else{
					myToast.show(R.string.no_update_done);
				}
			}else{
				showMessage(Constants.MSG.MSG);
			}
		}else{
			myToast.show(R.string.prob_de_connexion);
		}
	}
	
	public void annulerUpdate(View v){
		sendEventGoogleAnalytics(UpdateProfilActivity.this, "Click", "Button", "AnnulerModifCompte", null);
		finish();
	}
	
	
	/**
	 * Connectivity is checked again right before the progress task starts.
	 */
	private void updateProfil(){
		nom = editNomUpdate.getText().toString().trim();
		prenom = editPrenomUpdate.getText().toString().trim();
		tel = editTelUpdate.getText().toString().trim();
		email = editEmailUpdate.getText().toString().trim();
        ProgressTraitment prog = new ProgressTraitment(UpdateProfilActivity.this){
        	// Any code other than 1, -1 or -2, including this initial -7 if it is never
        	// overwritten, ends in the generic retry message.
        	private int response = -7;
     			public void onLoadStarted(){
     				response = User.updateProfil(UpdateProfilActivity.this, 
     						HomeActivity.user.getId(), email, null, nom, prenom, tel);
     			}
     			
     			public void onLoadFinished(){
     				if(response==1){
     					myToast.show(R.string.success_modif);
     					// An email change takes precedence: editing both email and name returns
     					// EMAIL_UPDATED only, while a phone-only change sets no result code before
     					// finishing.
     					if(modifEmail){
     						setResult(Constants.RESULT_CODE.EMAIL_UPDATED);
     					}else if(modifNom || modifPrenom){
     						setResult(Constants.RESULT_CODE.NP_UPDATED);
     					}
     					finish();
     				}else if(response==-1){
     					editEmailUpdate.setBackgroundResource(R.drawable.bg_edit_text_error);
     					myToast.show(R.string.mail_exist);
     				}else if(response==-2){
     					editEmailUpdate.setBackgroundResource(R.drawable.bg_edit_text_error);
     					myToast.show(R.string.email_invalide);
     				}else{
     					myToast.show(R.string.erreur_reessayer);
     				}
     			}
     		};
     		if(NetworkUtils.checKConnectionStatus(UpdateProfilActivity.this))
     			prog.doTraitement("", "", false);
     		else myToast.show(R.string.prob_de_connexion);
	}

	/**
	 * When valide is false, each field gets an error or a normal background, and a required
	 * message (empty after trim) or an invalid message is appended for each failing field.
	 * Example: an empty name and a non-empty phone that the Validator rejects give error_nom_obli
	 * followed by error_tel_invalide. This path always returns false.
	 */
	private boolean validateForm(){
		msgErreur = "";
		if (valide == true) {
			return true;
		}
		if (valideNom == false) {
			editNomUpdate.setBackgroundResource(R.drawable.bg_edit_text_error);
			if (editNomUpdate.getText().toString().trim().length() == 0) {
				msgErreur += getString(R.string.error_nom_obli);
			} else {
				msgErreur += getString(R.string.error_nom_invalide);
			}
		} else {
			editNomUpdate.setBackgroundResource(R.drawable.bg_edit_text);
		}
		if (validePrenom == false) {
			editPrenomUpdate.setBackgroundResource(R.drawable.bg_edit_text_error);
			if (editPrenomUpdate.getText().toString().trim().length() == 0) {
				msgErreur += getString(R.string.error_prenom_obli);
			} else {
				msgErreur += getString(R.string.error_prenom_invalide);
			}
		} else {
			editPrenomUpdate.setBackgroundResource(R.drawable.bg_edit_text);
		}
		if (valideTel == false) {
			editTelUpdate.setBackgroundResource(R.drawable.bg_edit_text_error);
			if (editTelUpdate.getText().toString().trim().length() == 0) {
				msgErreur += getString(R.string.error_tel_obli);
			} else {
				msgErreur += getString(R.string.error_tel_invalide);
			}
		} else {
			editTelUpdate.setBackgroundResource(R.drawable.bg_edit_text);
		}
		if (valideEmail == false) {
			editEmailUpdate.setBackgroundResource(R.drawable.bg_edit_text_error);
			if (editEmailUpdate.getText().toString().trim().length() == 0) {
				msgErreur += getString(R.string.error_email_obli);
			} else {
				msgErreur += getString(R.string.error_email_invalide);
			}
		} else {
			editEmailUpdate.setBackgroundResource(R.drawable.bg_edit_text);
		}
		return false;
	}
	
	@SuppressWarnings("deprecation")
	private void showMessage(int msg) {
		// Only Constants.MSG.MSG is handled; any other code shows nothing.
		switch(msg){
		case Constants.MSG.MSG: 
			AlertMessage dialog = new AlertMessage(this){
				@Override
				public void onOk() {
					isShowing = false;
				}
				@Override
				public void onCancel() {
					isShowing = false;
				}
				@Override
				public void onClose() {
				}
			};	
			Dialog d = dialog.show( msgErreur , getString(R.string.my_profil), getString(R.string.btn_ok));
			// A new AlertMessage is built on every call, but its Dialog is only shown when no
			// earlier error dialog is still open.
			if(!isShowing){
				d.show();
				isShowing=true;
			}
			break;
		}
	}

	private class MyTextWatcher implements TextWatcher {

		int res = 0;

		public MyTextWatcher(int res) {
			this.res = res;
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * Name and first name are valid when they are non-empty after trimming; phone and email
		 * are judged by Validator. Each field is marked modified when its trimmed text does not
		 * match the stored user value according to StringUtils.isEquals.
		 */
		public void afterTextChanged(Editable s) {
			switch (res) {
			case R.id.editNomUpdate:
				if (!StringUtils.isStringEmpty(editNomUpdate.getText().toString().trim())) {
					valideNom = true;
				} else {
					valideNom = false;
				}
				if(StringUtils.isEquals(editNomUpdate.getText().toString().trim(), HomeActivity.user.getNom())){
					modifNom = false;
				}else{
					modifNom = true;
				}
				break;
			case R.id.editPrenomUpdate:
				if (!StringUtils.isStringEmpty(editPrenomUpdate.getText().toString().trim())) {
					validePrenom = true;
				} else {
					validePrenom = false;
				}
				if(StringUtils.isEquals(editPrenomUpdate.getText().toString().trim(), HomeActivity.user.getPrenom())){
					modifPrenom = false;
				}else{
					modifPrenom = true;
				}
				break;
			case R.id.editTelUpdate:
				if (Validator.isTelValidate(editTelUpdate.getText().toString().trim())) {
					valideTel = true;
				} else {
					valideTel = false;
				}
				if(StringUtils.isEquals(editTelUpdate.getText().toString().trim(), HomeActivity.user.getTel())){
					modifTel = false;
				}else{
					modifTel = true;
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
			case R.id.editEmailUpdate:
				if (Validator.isEmailValidate(editEmailUpdate.getText().toString().trim())) {
					valideEmail = true;
				} else {
					valideEmail = false;
				}
				if(StringUtils.isEquals(editEmailUpdate.getText().toString().trim(), HomeActivity.user.getEmail())){
					modifEmail = false;
				}else{
					modifEmail = true;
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
			default:
				break;
			}
			// Recomputed after an edit to any field, so validateForm and validerUpdate always read
			// the combined state of all four fields.
			valide = valideNom && validePrenom && valideTel && valideEmail;
			modif = modifNom || modifPrenom || modifTel || modifEmail;
		}
	}
	
	private void loadMoPubAd(){
		// The layout must contain the adview id, so this must run after setContentView.
		moPubView = (MoPubView) findViewById(R.id.adview);
		moPubView.setAdUnitId(getString(R.string.adunit_id)); 
		moPubView.loadAd();	
	}
	
	@Override
	protected void onDestroy() {
		// The ad view is destroyed before super.onDestroy so it is released while the activity is
		// still being torn down.
		moPubView.destroy();
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Analytics tracking is started here and stopped in onStop, so each visible period is
		// tracked as one session.
		startGoogleAnalytics(UpdateProfilActivity.this,getString(R.string.com_dalvimex_trouverlemot_ui_UpdateProfilActivity));
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopGoogleAnalytics(UpdateProfilActivity.this);
	}
}
