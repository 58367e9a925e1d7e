/*
 * Account screen that shows either a login form or the players' ranking, choosing between them
 * from the static HomeActivity.user_isConnected flag at creation. Two MyTextWatcher instances keep
 * the valideEmail, validePassWord and valide flags current as the user types. The login button
 * reads those flags, checks the network and runs User.logOn through a ProgressTraitment, whose
 * onLoadStarted fills a result that onLoadFinished interprets. A successful login saves the email
 * in the "PREFS_NAME_EMAIL" preferences, sets HomeActivity.user and the connected flag, and loads
 * ranks with User.getRank. A menu dialog offers profile editing, a password change and logout, and
 * onResume refills the email field from the saved preference.
 */
package com.dalvimex.trouverlemot.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dalvimex.trouverlemot.R;
import com.dalvimex.trouverlemot.constants.Constants;
import com.dalvimex.trouverlemot.adapter.ClassementAdapter;
import com.dalvimex.trouverlemot.model.User;
import com.dalvimex.trouverlemot.utils.NetworkUtils;
import com.dalvimex.trouverlemot.utils.StringUtils;
import com.dalvimex.trouverlemot.utils.Validator;
import com.dalvimex.trouverlemot.utils.dialog.AlertMessage;
import com.dalvimex.trouverlemot.utils.dialog.MyCustomDialog;
import com.dalvimex.trouverlemot.utils.progress.ProgressTraitment;
import com.dalvimex.trouverlemot.widgets.MyToast;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;

/**
 * Classe d'authentification et de classement 
 */
public class ClassAuthenActivity extends BaseActivity {
	//les différentes vues
	private EditText editEmailConnect,editPassWordConnect ;
	private LinearLayout linAuthentification,linClassement;
	private LinearLayout linTopClass;
	private LinearLayout linRank,linNoRank;
	private ListView list;
	
	/**
	 * email is also read by sendPassWordForget, so forgetPassWord captures it before the forget
	 * dialog can start the request. password is only set just before User.logOn.
	 */
	private String email="",password="";
	/**
	 * Cached validity, recomputed by MyTextWatcher as valideEmail && validePassWord after each
	 * edit. validateForm trusts it instead of rechecking the fields.
	 */
	private boolean valide=false;
	private boolean valideEmail=false,validePassWord=false;
	private MyTextWatcher emailWatcher,passwordWatcher;
	private MyToast myToast;
	private MoPubView moPubView;  
	
	private ClassementAdapter adapter=null;
	private ArrayList<User> listUsers=null;
	/**
	 * msgErreur is the text shown by the MSG dialog or a toast. validateForm appends the email
	 * message and the password message to it, one after the other.
	 */
	private String msgErreur="",msgErreurTitle="";
	/**
	 * True while a dialog from showMessage is considered open. The OK and cancel callbacks clear
	 * it, and showMessage only calls show() while it is false.
	 */
	private boolean isShowing=false;
	private SharedPreferences settings;
	/**
	 * Last saved login email, read by initPreferences; it is an empty string when nothing has been
	 * saved.
	 */
	private String sPreferedUserEmail;
	/**
	 * Text from a change-password attempt shorter than four characters, passed back to the dialog
	 * when it is reopened. It is null until such an attempt and is not cleared afterwards.
	 */
	private String tmpPass=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // Toujours en mode Landscape (paysage)
		setContentView(R.layout.cl_auth);
		loadMoPubAd();//Pub
		myToast=new MyToast(this, Toast.LENGTH_SHORT);
		// findViews may start the ranking request, whose failure paths show toasts, so it runs
		// after the layout and myToast exist.
		findViews();
		LinearLayout lin=(LinearLayout)findViewById(R.id.pubAuth);
		lin.setVisibility(View.GONE);
	}
	
	
	/**
	 * retrouver les différentes vues
	 */
	private void findViews(){
		linAuthentification=(LinearLayout) findViewById(R.id.linAuthentification);
		linClassement=(LinearLayout) findViewById(R.id.linClassement); 
		
		
		linTopClass=(LinearLayout) findViewById(R.id.linTopClass);
		
		editEmailConnect=(EditText)findViewById(R.id.editEmailConnect);
		editPassWordConnect=(EditText)findViewById(R.id.editPassWordConnect);
		
		list=(ListView) findViewById(android.R.id.list);
		linRank= (LinearLayout) findViewById(R.id.linRank);
		linNoRank= (LinearLayout) findViewById(R.id.linNoRank);
		
		// Both ranking result panels start hidden; getClassement reveals one of them once the rank
		// list arrives.
		linRank.setVisibility(View.GONE);
		linNoRank.setVisibility(View.GONE);
		
			
		// Each watcher is keyed by the id of the field it serves, and that id selects the branch
		// in afterTextChanged.
		emailWatcher=new MyTextWatcher(R.id.editEmailConnect);
		passwordWatcher=new MyTextWatcher(R.id.editPassWordConnect);
		
		editEmailConnect.addTextChangedListener(emailWatcher);
		editPassWordConnect.addTextChangedListener(passwordWatcher);
		
		

		
		// An already logged-in user goes straight to the ranking. getClassement(false, null)
		// relies on HomeActivity.user having been set by an earlier login.
		if(HomeActivity.user_isConnected){
			linClassement.setVisibility(View.VISIBLE);
			linTopClass.setVisibility(View.VISIBLE);
			linAuthentification.setVisibility(View.GONE);
			getClassement(false,null);
		}else{
			linClassement.setVisibility(View.GONE);
			linTopClass.setVisibility(View.GONE);
			linAuthentification.setVisibility(View.VISIBLE);
		}
	}
	
	
	/************************ Click liste *****************************/
	
	/**
	 * Click sur le bouton s'authentifier
	 */
	public void authenticate(View v){
		sendEventGoogleAnalytics(this, "Clicks", "Button", "S'authentifier", null);
		// cacher les layout no user et no rank
		linRank.setVisibility(View.GONE);
		linNoRank.setVisibility(View.GONE);
		
		//test de connexion à internet
		if(NetworkUtils.checKConnectionStatus(ClassAuthenActivity.this)){
			// validateForm returns true only when the watchers have marked both fields valid.
			// Otherwise it fills msgErreur, and the MSG dialog shows that text under the
			// connection title set here.
			if(validateForm()){
				authenticate();
			}else{
				msgErreurTitle=getString(R.string.connexion);
				showMessage(Constants.MSG.MSG);
			}
		}else{
			myToast.show(R.string.prob_de_connexion);
		}
	}
	
	
	/**
	 * Click sur le bouton inscription 
	 */
	public void inscription(View v){
		sendEventGoogleAnalytics(this, "Clicks", "Button", "S'inscrire", null);
		startActivityForResult(new Intent ( ClassAuthenActivity.this, InscriptionActivity.class),Constants.REQUEST_CODE.FROM_CLAUTH_TO_INSCRIPTION);
	}
	
	/**
	 * Click sur le bouton Forget Password
	 */
	public void forgetPassWord(View v){
		sendEventGoogleAnalytics(this, "Clicks", "Button", "ForgetPassword", null);
		// Stored in the field so that sendPassWordForget, run later from the dialog's OK button,
		// sends this address.
		email=editEmailConnect.getText().toString().trim();
		
		// valideEmail comes from the watcher, so it reflects the field's current text without
		// revalidating here.
		if(valideEmail) {
			editEmailConnect.setBackgroundResource(R.drawable.bg_edit_text);
			if(NetworkUtils.checKConnectionStatus(ClassAuthenActivity.this)){
				showMessage(Constants.MSG.FORGET_PASSWORD);
			}else{
				myToast.show(R.string.prob_de_connexion);
			}
		} else {
			editEmailConnect.setBackgroundResource(R.drawable.bg_edit_text_error);
			if(editEmailConnect.getText().toString().trim().length()==0){
				msgErreur=getString(R.string.error_email_obli);
			}else{
				msgErreur=getString(R.string.error_email_invalide);
			}
			myToast.show(msgErreur);
		}
	}
	
	/**
	 * Spinner click
	 */
	public void spinnerClick(View v){
		// Positions in this list are the which values handled below: 0 opens the profile, 1
		// changes the password, 2 logs out.
		ArrayList<String> liens=new ArrayList<String>();
		liens.add(getString(R.string.modify_profil));
		liens.add(getString(R.string.change_pass));
		liens.add(getString(R.string.logout));
		
		AlertDialog.Builder builder=new AlertDialog.Builder(ClassAuthenActivity.this).setAdapter(
				new ArrayAdapter<String>(ClassAuthenActivity.this, android.R.layout.select_dialog_item, liens),
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							startActivityForResult(new Intent(ClassAuthenActivity.this,UpdateProfilActivity.class), Constants.REQUEST_CODE.FROM_CLAUTH_TO_UPDATEPROFIL);
							break;

						case 1:
							showMessage(Constants.MSG.SHOW_UPDATE_PASS);
							break;
						case 2:
							//deconnecter le user
							User.logOut();
							linAuthentification.setVisibility(View.VISIBLE);
							linClassement.setVisibility(View.GONE);
							linTopClass.setVisibility(View.GONE);
							// Re-reads the saved login email into sPreferedUserEmail after logout.
							initPreferences();
							break;
						default:
							break;
						}
					}
				});
		AlertDialog dialog=builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/************************** Validation des champs  **************************/
	
	/**
	 * validation des champs 
	 */
	private  boolean validateForm(){
		
		// The error text and both backgrounds are reset first, so a previous failure's message and
		// red borders do not carry over.
		msgErreur="";
		editEmailConnect.setBackgroundResource(R.drawable.bg_edit_text);
		editPassWordConnect.setBackgroundResource(R.drawable.bg_edit_text);
		
		if (valide) {
			return true;
		}
		if(!valideEmail) {
			editEmailConnect.setBackgroundResource(R.drawable.bg_edit_text_error);
			// The choice between "required" and "invalid" looks at the trimmed text, so a field
			// holding only spaces counts as empty.
			if(editEmailConnect.getText().toString().trim().length()==0){
				msgErreur+=getString(R.string.error_email_obli);
			}else{
				msgErreur+=getString(R.string.error_email_invalide);
			}
		}else{
			editEmailConnect.setBackgroundResource(R.drawable.bg_edit_text);
		}
		
		
		// Example: with a valid email and password "abc", only this branch fires, and msgErreur
		// holds just the four-character message with the password field in red.
		if(!validePassWord) {
			editPassWordConnect.setBackgroundResource(R.drawable.bg_edit_text_error);
			if(editPassWordConnect.getText().toString().trim().length()==0){
				msgErreur+=getString(R.string.mot_de_passe_obligatoire);
			}else{
				msgErreur+=getString(R.string.mot_de_passe_doit_contenir_au_moins_quatre_caract_res);
			}
		}else{
			editPassWordConnect.setBackgroundResource(R.drawable.bg_edit_text);
		}
		
		// Reached only when at least one flag is false, so a false result always comes with at
		// least one error message appended.
		return false;
	}
	
	
	
	/***************************  Authentification  et classement *************************/
	/**
	 * Faire l'authentification 
	 * pre-requis : test de connection internet et validation form
	 */
	private void authenticate(){
		// Clearing the password field fires the password watcher, which sets validePassWord and
		// valide to false, so the next login needs the password typed again.
		email=editEmailConnect.getText().toString().trim();
		password=editPassWordConnect.getText().toString().trim();
		editPassWordConnect.setText("");
		
		ProgressTraitment prog=new ProgressTraitment(ClassAuthenActivity.this) {
			// Null until onLoadStarted assigns the result of User.logOn; onLoadFinished treats
			// null like any unexpected code.
			private Pair<Integer, User> response=null;
			
			@Override
			public void onLoadStarted() {
				response= User.logOn(ClassAuthenActivity.this,email, password);
			}
			
			@Override
			public void onLoadFinished() {
				if(response!=null){
					//cas connection réussi
					if(response.first==1){
						if(response.second!=null){
							//préferences
							SharedPreferences settings = getSharedPreferences("PREFS_NAME_EMAIL", MODE_PRIVATE);
							SharedPreferences.Editor editor=settings.edit();
							editor.putString("PREFS_NAME_EMAIL_KEY", email);
							editor.commit();
							
							// fromAuth true makes getClassement store the user in HomeActivity and
							// switch to the ranking panels before loading ranks.
							getClassement(true,response.second);
						}else{
							myToast.show(R.string.erreur_reessayer);
						}
					}
					// - 1: cas email mot de passe incorrects
					else if(response.first==-1){
						myToast.show(R.string.erreur_authen);
					}else{
						myToast.show(R.string.erreur_reessayer);
					}
				}else{
					myToast.show(R.string.erreur_reessayer);
				}	
			}
		};
		
		//vérifier la connexion et lancer le tritement
		if(NetworkUtils.checKConnectionStatus(ClassAuthenActivity.this)){
			prog.doTraitement("", "", false);
		}else{
			myToast.show(R.string.prob_de_connexion);
		}
	}

	
	
	/**
	 * Classement des joueurs
	 * @param fromAuth true provenant de l'authentification
	 * false provenant du oncreate dans le cas ou user déjà connecté
	 * @param user utilisateur authentifié
	 */
	private void getClassement(boolean fromAuth, final User user){
		//utilisateur connecté, afficher classement
		if(fromAuth){
			// Login state lives in HomeActivity's static fields, which ChoiceActivity also reads
			// in its onResume.
			HomeActivity.user=user;
			HomeActivity.user_isConnected=true;
			//lancer page classement
			linAuthentification.setVisibility(View.GONE);
			linClassement.setVisibility(View.VISIBLE);
			linTopClass.setVisibility(View.VISIBLE);
		}
		
		ProgressTraitment prog=new ProgressTraitment(ClassAuthenActivity.this) {
			@Override
			public void onLoadStarted() {
				// The query uses HomeActivity.user rather than the user parameter. This matches
				// when fromAuth set it above, and requires an earlier login otherwise.
				listUsers=User.getRank(ClassAuthenActivity.this, HomeActivity.user.getId());
			}
			
			@Override
			public void onLoadFinished() {
				
				// null is treated as a failed request and an empty list as a player with no
				// ranking; any other list gets a new adapter.
				if(listUsers==null){
					myToast.show(R.string.erreur_reessayer);
				}else{
					if(listUsers.size()==0){
						//no rank
						linNoRank.setVisibility(View.VISIBLE);
						linRank.setVisibility(View.GONE);
					}else{
						//afficher le classement
						linNoRank.setVisibility(View.GONE);
						linRank.setVisibility(View.VISIBLE);
						// A new adapter is built on each load; onActivityResult later edits
						// listUsers in place and notifies this adapter.
						adapter=new ClassementAdapter(ClassAuthenActivity.this,listUsers);
						list.setAdapter(adapter);
					}
				}
							
			}
		};
		//vérifier la connexion et lancer le tritement
		if(NetworkUtils.checKConnectionStatus(ClassAuthenActivity.this)){
			prog.doTraitement(null, null, false);
		}else{
			myToast.show(R.string.prob_de_connexion);
		}
	}
	
	
/************************** Customs Alert **************************************************/
	
	/**
	 * Affichage des différents messages 
	 * @param msg type de message
	 */
	private  void showMessage(int msg) {
		// A dialog is built in every handled branch but shown only when isShowing is false, so a
		// request made while a dialog is flagged open is dropped.
		Dialog d = null;
		switch (msg) {
		case Constants.MSG.MSG://message validation form
			AlertMessage dialog2 = new AlertMessage(ClassAuthenActivity.this) {
				public void onOk() {
					isShowing = false;
				}
				public void onCancel() {
					isShowing = false;
				}
				public void onClose() {
				}
			};
			// Shows msgErreur and msgErreurTitle as set by the caller just before.
			d = dialog2.show(msgErreur, msgErreurTitle, getString(R.string.btn_ok));
			if (!isShowing) {
				d.show();
				isShowing = true;
			}
			break;
		case Constants.MSG.FORGET_PASSWORD:// forget mdp
			AlertMessage dialog1 = new AlertMessage( ClassAuthenActivity.this) {
				public void onOk() {
					isShowing = false;
					sendPassWordForget();
				}
				public void onCancel() {
					isShowing = false;
				}
				public void onClose() {
					
				}
			};
			d = dialog1.showCancelable(getString(R.string.forget_msg),getString(R.string.forgot_password_titre), getString(R.string.btn_valider), getString(R.string.btn_annuler),false);
			if (!isShowing) {
				d.show();
				isShowing = true;
			}
			break;
			
		case Constants.MSG.SHOW_UPDATE_PASS://change password
			MyCustomDialog dialogPassword = new MyCustomDialog(ClassAuthenActivity.this) {
				public void onOk() {
					// The flag is cleared first, so the recursive showMessage calls below pass the
					// guard.
					isShowing = false;
					// The new password is read, trimmed, from MyCustomDialog's static
					// cancelableEditPassWord field. For example, "abc" has length 3, so it is
					// stored in tmpPass and the dialog reopens, while "abcd" is sent.
					if (!StringUtils.isStringEmpty(MyCustomDialog.cancelableEditPassWord.getText().toString().trim())) {
						if(MyCustomDialog.cancelableEditPassWord.getText().toString().trim().length()>=4){
							
							ProgressTraitment prog=new ProgressTraitment(ClassAuthenActivity.this) {
								// -7 marks that no result has arrived yet; only 1 counts as
								// success.
								private int response=-7;
								
								@Override
								public void onLoadStarted() {
									// Only the password argument is filled; the other profile
									// values are passed as null.
									response= User.updateProfil(ClassAuthenActivity.this, HomeActivity.user.getId(),null, MyCustomDialog.cancelableEditPassWord.getText().toString().trim(), null, null, null);
								}
								
								@Override
								public void onLoadFinished() {
									// A successful change logs the user out and shows the login
									// form, so the next login uses the new password.
									if(response==1){
										//déconnecter user
										User.logOut();
										linAuthentification.setVisibility(View.VISIBLE);
										linClassement.setVisibility(View.GONE);
										linTopClass.setVisibility(View.GONE);
										myToast.show(R.string.succes_change_password);
									}else{
										myToast.show(R.string.modification_pass_erreur);
									}
								}
							};
							
							if(NetworkUtils.checKConnectionStatus(ClassAuthenActivity.this)){
								prog.doTraitement(null, null, false);
							}else{
								myToast.show(R.string.prob_de_connexion);
							}
						}else{
							myToast.show(R.string.mot_de_passe_doit_contenir_au_moins_quatre_caract_res);
							
							// Kept so the reopened dialog receives the rejected text instead of
							// nothing.
							tmpPass=MyCustomDialog.cancelableEditPassWord.getText().toString().trim();
							showMessage(Constants.MSG.SHOW_UPDATE_PASS);
						}
					} else {
						myToast.show(R.string.mot_de_passe_doit_contenir_au_moins_quatre_caract_res);
						// An empty entry reopens the dialog with whatever tmpPass last held.
						showMessage(Constants.MSG.SHOW_UPDATE_PASS);
					}
				}
				public void onCancel() {
					isShowing = false;

				}
			};
			// tmpPass is null unless an earlier attempt was too short.
			d = dialogPassword.getDialogOneEditText(tmpPass,getString(R.string.change_pass),getString(R.string.btn_valider),getString(R.string.btn_annuler));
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
	 * Envoyer le mail au prés du serveur pour régénérer 
	 * le mot de passe et l'envoyer au client
	 */
	private void sendPassWordForget(){
		ProgressTraitment prog=new ProgressTraitment(ClassAuthenActivity.this) {
			private int response=-1;
			
			@Override
			public void onLoadStarted() {
				response=User.forgetPassWord(ClassAuthenActivity.this, email);
			}
			
			@Override
			public void onLoadFinished() {
				// 1 means the reset mail was sent to email and -1 that the address is unknown; any
				// other code shows a generic error.
				if(response==1){
					myToast.show(getString(R.string.forgot_email_sent, email));
				}else if(response==-1){
					//cas email n'existe pas
					myToast.show(R.string.forgot_email_not_exist);
				}else{
					myToast.show(R.string.erreur_reessayer);
				}
			}
		};
		//vérifier la connexion et lancer le tritement
		if(NetworkUtils.checKConnectionStatus(ClassAuthenActivity.this)){
			prog.doTraitement("", "", false);
		}else{
			myToast.show(R.string.prob_de_connexion);
		}
	}
	
	
	/**
	 * Retour de la modification du profil
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,	Intent data) {
		// Only the profile-update result is handled; other request codes, such as the one for
		// inscription, fall through without action.
		if (requestCode == Constants.REQUEST_CODE.FROM_CLAUTH_TO_UPDATEPROFIL) {
			if(resultCode == Constants.RESULT_CODE.EMAIL_UPDATED){
				//put pref in shared
				SharedPreferences settings = getSharedPreferences("PREFS_NAME_EMAIL", MODE_PRIVATE);
				SharedPreferences.Editor editor=settings.edit();
				editor.putString("PREFS_NAME_EMAIL_KEY", HomeActivity.user.getEmail());
				editor.commit();
			} else if (resultCode == Constants.RESULT_CODE.NP_UPDATED){
				// Names are changed in place on the entries flagged isMe, then the adapter
				// redraws. If the ranking was never loaded, there is nothing to update.
				if(listUsers!=null){
					//update data 
					for (User u : listUsers) {
						if(u.isMe()){
							u.setNom(HomeActivity.user.getNom());
							u.setPrenom(HomeActivity.user.getPrenom());
						}
					}
					if (adapter!=null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
			
		}
		
	}
	
	
	/**
	 * Initialiser les valeurs de préférence
	 */
	private void initPreferences(){
		settings = getSharedPreferences("PREFS_NAME_EMAIL", MODE_PRIVATE);
		// Defaults to an empty string, so sPreferedUserEmail is never null after this call.
		sPreferedUserEmail=settings.getString("PREFS_NAME_EMAIL_KEY", "");
	}
	
	
	/************************ TEXT WATCHER :  CHAMPS   *****************************/
	/**
	 * TextWatcher de validation des champs
	 */
	private class MyTextWatcher implements TextWatcher {

		/**
		 * Id of the watched field, fixed at construction; it selects the branch in
		 * afterTextChanged.
		 */
		int res;

		// constructor
		public MyTextWatcher(int res) {
			this.res = res;
		}

		public void afterTextChanged(Editable s) {
			switch (res) {


			case R.id.editEmailConnect:
				if(Validator.isEmailValidate(editEmailConnect.getText().toString().trim()))
					valideEmail=true;
				else
					valideEmail=false;

				//si chaine vide s!
				if(s.length()!= 0) 
                {
					//si dernier caractére '\n'
					if (s.subSequence(s.length() - 1, s.length()).toString().equals("\n")) 
                    {
						//suppression de ce caractére
						s.replace(s.length() - 1, s.length(), "");
                	}
                	 //si dernier caractére ' '
                	else if (s.subSequence(s.length() - 1, s.length()).toString().equals(" ")) 
                    {
                		//suppression du dernier espace
                		s.replace(s.length() - 1, s.length(), "");
                	} 
                } 
				break;


			// Password branch: four or more characters after trimming counts as valid, so " abcd "
			// trims to length 4 and passes. A trailing space or newline is then stripped the same
			// way as for the email.
			case R.id.editPassWordConnect:
				if(editPassWordConnect.getText().toString().trim().length()<4)
					validePassWord=false;
				else
					validePassWord=true;
				//si chaine vide s!
				if(s.length()!= 0) 
                {
					//si dernier caractére '\n'
					if (s.subSequence(s.length() - 1, s.length()).toString().equals("\n")) 
                    {
						//suppression de ce caractére
						s.replace(s.length() - 1, s.length(), "");
                	}
                	 //si dernier caractére ' '
                    else if (s.subSequence(s.length() - 1, s.length()).toString().equals(" "))
                    {
                		//suppression du dernier espace
                		s.replace(s.length() - 1, s.length(), "");
                	} 
                } 
				break;

			default:
				break;
			}
			// Recomputed after every edit to either field, so valide always equals the conjunction
			// of the two latest flags.
			valide = valideEmail && validePassWord ;
		}

		/**
		 * Only afterTextChanged is needed; the other two callbacks stay empty.
		 */
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		public void onTextChanged(CharSequence s, int start, int before,int count) {}
	}

	
	/**
	 * Load image pub mopub
	 */
	private void loadMoPubAd() {
		// Needs setContentView to have run, since the ad view is looked up in the inflated layout.
		moPubView = (MoPubView)findViewById(R.id.adview);
		moPubView.setAdUnitId(getString(R.string.adunit_id));
		moPubView.loadAd();
	}
	
	 @Override
	protected void onDestroy()
	{ 
	  // The ad view is released before the activity's own teardown.
	  moPubView.destroy();
	  super.onDestroy(); 
	}
	 
	 @Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the saved email overwrites anything typed in the field. Setting
		// the text also fires the email watcher, which recomputes valideEmail.
		initPreferences();
		editEmailConnect.setText(sPreferedUserEmail+"");
	}
	 
	 
	 @Override
	protected void onStart() {
		super.onStart();
		// Tracking starts here and is stopped in onStop, so it covers the time the screen is
		// visible.
		startGoogleAnalytics(this, getString(R.string.com_dalvimex_trouverlemot_ui_ClassAuthenActivity));
	}
	 
	 @Override
	protected void onStop() {
		super.onStop();
		stopGoogleAnalytics(this);
	}
}
