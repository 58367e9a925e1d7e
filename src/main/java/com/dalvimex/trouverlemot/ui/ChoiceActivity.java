/*
 * Landscape screen where the player picks a grid width before a game. Each of the six choice
 * buttons starts PlayActivity for a result, with an "nbr_colonnes" extra from 5 to 10, and the
 * account icon opens ClassAuthenActivity. The icon image is refreshed in onResume from the static
 * HomeActivity.user_isConnected flag, so logging in or out on the account screen shows on return.
 * A banner ad is loaded in onCreate and destroyed in onDestroy, and analytics runs from onStart to
 * onStop.
 */
package com.dalvimex.trouverlemot.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalvimex.trouverlemot.R;
import com.dalvimex.trouverlemot.constants.Constants;
import com.mopub.mobileads.MoPubView;

/**
 * Choix du nombre de colonnes avant de lancer une partie
 */
public class ChoiceActivity extends BaseActivity {
	private MoPubView moPubView;  
	private ImageView ivCompte;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // Toujours en mode Landscape (paysage)
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice);
		loadMoPubAd();//Pub
		// findViews must run before initViews, because initViews attaches the listener to the
		// ivCompte reference that findViews fills. The ad lookup just above also needs
		// setContentView to have run first.
		findViews();
		initViews();		
	}
	


	private void findViews(){
		ivCompte=(ImageView) findViewById(R.id.ivCompte);
	}
	
	private void initViews(){
		ivCompte.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendEventGoogleAnalytics(ChoiceActivity.this, "Clicks", "Button", "compte", null);
				startActivityForResult(new Intent (ChoiceActivity.this,ClassAuthenActivity.class),Constants.REQUEST_CODE.FROM_CHOICE_TO_CLAUTH);
			}
		});
	}
	
	public void choiceClick(View v) {
		// The view's tag is parsed as a Long for the analytics value, so every view routed here
		// needs a numeric tag. A missing or non-numeric tag throws before any game is started.
		sendEventGoogleAnalytics(this, "Clicks", "ButtonChoice", "jouer", Long.valueOf(v.getTag().toString()));
		switch (v.getId()) {
		case R.id.btnFive:
			startActivityForResult(new Intent (ChoiceActivity.this,PlayActivity.class).putExtra("nbr_colonnes", 5), Constants.REQUEST_CODE.FROM_CHOICE_TO_PLAY);
			break;
		case R.id.btnSix:
			startActivityForResult(new Intent (ChoiceActivity.this,PlayActivity.class).putExtra("nbr_colonnes", 6), Constants.REQUEST_CODE.FROM_CHOICE_TO_PLAY);
			break;
		case R.id.btnSeven:
			startActivityForResult(new Intent (ChoiceActivity.this,PlayActivity.class).putExtra("nbr_colonnes", 7), Constants.REQUEST_CODE.FROM_CHOICE_TO_PLAY);
			break;
		case R.id.btnEight:
			startActivityForResult(new Intent (ChoiceActivity.this,PlayActivity.class).putExtra("nbr_colonnes", 8), Constants.REQUEST_CODE.FROM_CHOICE_TO_PLAY);
			break;
		case R.id.btnNine:
			startActivityForResult(new Intent (ChoiceActivity.this,PlayActivity.class).putExtra("nbr_colonnes", 9), Constants.REQUEST_CODE.FROM_CHOICE_TO_PLAY);
			break;
		case R.id.btnTen:
			startActivityForResult(new Intent (ChoiceActivity.this,PlayActivity.class).putExtra("nbr_colonnes", 10), Constants.REQUEST_CODE.FROM_CHOICE_TO_PLAY);
			break;

		// Ids other than the six column buttons start nothing, although the analytics event above
		// has already been sent.
		default:
			break;
		}
	}
	
	/**
	 * Load image pub mopub
	 */
	private void loadMoPubAd() {
		moPubView = (MoPubView)findViewById(R.id.adview);
		moPubView.setAdUnitId(getString(R.string.adunit_id));
		moPubView.loadAd();
	}
	
	@Override
	protected void onDestroy()
	{
		moPubView.destroy();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume rather than once in onCreate, so the icon matches the login state
		// after returning from the account screen.
		if(HomeActivity.user_isConnected){
			ivCompte.setImageResource(R.drawable.ic_compte_on);
		}else{
			ivCompte.setImageResource(R.drawable.ic_compte_off);
			
		}

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		stopGoogleAnalytics(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		startGoogleAnalytics(this, getString(R.string.com_dalvimex_trouverlemot_ui_ChoiceActivity));
	}
}
