/*
 * Runs the home screen: it registers the device for GCM push, loads a banner ad and shows menu
 * buttons that start the choice, account and browser activities. Background music is created once
 * in onResume, paused in onStop and stopped in onDestroy, and a checkbox stores the music
 * preference. The static user fields are shared with the login screen, which fills them after a
 * successful login.
 */
package com.dalvimex.trouverlemot.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.dalvimex.trouverlemot.R;
import com.dalvimex.trouverlemot.constants.Constants;
import com.dalvimex.trouverlemot.gcm.manager.GCMManager;
import com.dalvimex.trouverlemot.model.User;
import com.dalvimex.trouverlemot.utils.Functions;
import com.dalvimex.trouverlemot.utils.SoundBackGroudUtils;
import com.google.android.gcm.GCMRegistrar;
import com.mopub.mobileads.MoPubView;

public class HomeActivity extends BaseActivity {

	/**
	 * Written by ConnexionActivity on login; static, so they last as long as the process.
	 */
	public static boolean user_isConnected = false;
	public static User user = null;

	/**
	 * GCM: AsyncTask permet l'inscription GCM et envoie les données au serveur
	 */
	private AsyncTask<Void, Void, Void> mGCMRegisterTask;

	private CheckBox cbSon;

	/** Menu */
	private LinearLayout linReg;

	private Animation animSideDown;
	private Animation animSideUp;

	private MoPubView moPubView;
	private SoundBackGroudUtils sound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.home);

		// Enregistrement du client GCM
		registerGCMClient();

		// Lancer MoPub avec une bannière
		loadMoPubAd();

		findViews();
		initViews();

	}

	/**
	 * Enregistrer l'appareil pour l'utilisation de GCM
	 */
	@SuppressWarnings("deprecation")
	private void registerGCMClient() {
		// A registration id with no server registration leads to a background call that sends the
		// device id and the GCM id to the server; if that call fails, the device is unregistered
		// from GCM.
		GCMRegistrar.checkDevice(this);
		final String regId = GCMRegistrar.getRegistrationId(this);
		if (TextUtils.isEmpty(regId)) {
			// Automatically registers application on startup.
			GCMRegistrar.register(this, getString(R.string.sender_id));
		} else {
			// Device is already registered on GCM, check server.
			if (!GCMRegistrar.isRegisteredOnServer(this)) {
				// Try to register again, but not on the UI thread.
				mGCMRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						boolean registered = GCMManager.register(
								HomeActivity.this,
								Functions.getUIDDevice(HomeActivity.this),
								regId);
						if (!registered) {
							GCMRegistrar.unregister(HomeActivity.this);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mGCMRegisterTask = null;
					}

				};
				mGCMRegisterTask.execute(null, null, null);

			}

		}
	}

	/**
	 * Trouver les vues
	 */
	private void findViews() {
		linReg = (LinearLayout) findViewById(R.id.linReg);
		cbSon = (CheckBox) findViewById(R.id.cbSon);

	}

	/**
	 * Initialiser les vues
	 */
	private void initViews() {
		linReg.setVisibility(View.GONE);
		animSideDown = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.popup_hide);
		animSideUp = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.popup_show);

		// The stored preference means "muted": checked pauses the music and unchecked plays it,
		// matching initMediaPlayer, which plays only when the preference is false.
		cbSon.setChecked(Functions.getMusicPreferences(this));
		cbSon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Functions.saveMusicPreferences(HomeActivity.this, isChecked);
				// toggle flips the menu, so changing the checkbox hides the menu if it is open and
				// opens it if it is closed.
				toggle(HomeMenu.Reg);

				if (isChecked)
					sound.pauseSound();
				else
					sound.playSound();

			}
		});
	}

	/**
	 * Initialiser mediaPlayer
	 */
	private void initMediaPlayer() {

		// The player is created only once and reused on later resumes; the final argument is
		// passed through unchanged.
		if (sound == null)
			sound = new SoundBackGroudUtils(R.raw.son_motus, this, true);

		// Son
		if (!Functions.getMusicPreferences(this))
			sound.playSound();

	}

	/**
	 * Bouton jouer : lancer l'activité de choix
	 */
	public void play(View v) {

		sendEventGoogleAnalytics(this, "Clicks", "Button", "jouerInHome", null);

		Intent i = new Intent(this, ChoiceActivity.class);
		startActivityForResult(i, Constants.REQUEST_CODE.FROM_HOME_TO_CHOICE);

	}

	/**
	 * Bouton more games : afficher les autres applications du développeur
	 */
	public void moreGames(View v) {
		sendEventGoogleAnalytics(this, "Clicks", "Button", "MoreApplications",
				null);
		// The market URI is tried first; if no app can handle it, ActivityNotFoundException falls
		// back to the web store page.
		try {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:SampleStudio")));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/developer?id=SampleStudio")));
		}

	}

	/**
	 * toggle Menu Reg
	 */
	public void toggleMenuReg(View v) {
		toggle(HomeMenu.Reg);
	}

	/**
	 * Bouton compte : ouvrir l'activité d'authentification
	 */
	public void toggleMenuCompte(View v) {

		sendEventGoogleAnalytics(this, "Clicks", "Button", "compte", null);

		Intent i = new Intent(this, ClassAuthenActivity.class);
		startActivityForResult(i, Constants.REQUEST_CODE.FROM_HOME_TO_CLAUTH);
	}

	/**
	 * Bouton infos : affiche notre site Web
	 */
	public void infos(View v) {
		sendEventGoogleAnalytics(this, "Clicks", "Button", "ShowInfos", null);

		// kill Menu Home
		toggle(HomeMenu.Reg);

		// start Site
		Functions.showBrowser(this, "http://www.studio.example");
	}

	/**
	 * Toggle Menu Animation
	 */
	private void toggle(HomeMenu hm) {

		// Menu Reg
		if (hm == HomeMenu.Reg) {
			// GONE shows the menu with the show animation, and any other state hides it with the
			// hide animation.
			if (linReg.getVisibility() == View.GONE) {
				linReg.setVisibility(View.VISIBLE);
				linReg.startAnimation(animSideUp);
			} else {
				linReg.setVisibility(View.GONE);
				linReg.startAnimation(animSideDown);
			}
		}
	}

	/**
	 * Lancer MoPub avec une bannière
	 */
	private void loadMoPubAd() {
		moPubView = (MoPubView) findViewById(R.id.adview);
		moPubView.setAdUnitId(getString(R.string.adunit_id));
		moPubView.loadAd();
	}

	/**
	 * Has one constant; toggle acts only for Reg.
	 */
	private static enum HomeMenu {
		Reg
	};

	@Override
	protected void onResume() {
		super.onResume();
		initMediaPlayer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		moPubView.destroy();

		// GCM
		if (mGCMRegisterTask != null)
			mGCMRegisterTask.cancel(true);

		// Exceptions from the GCM cleanup are printed and ignored, so the sound is still stopped
		// below.
		try {
			GCMRegistrar.onDestroy(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (sound != null)
			sound.stopSound();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// start GoogleAnalytics
		startGoogleAnalytics(this,
				getString(R.string.com_dalvimex_trouverlemot_ui_HomeActivity));
	}

	@Override
	protected void onStop() {
		super.onStop();

		// stop GoogleAnalytics
		stopGoogleAnalytics(this);

		// The player is kept and only paused here; onResume restarts it when the preference
		// allows.
		if (sound != null)
			sound.pauseSound();
	}

}
