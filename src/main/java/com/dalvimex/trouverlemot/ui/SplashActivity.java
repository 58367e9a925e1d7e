/*
 * Shows the splash screen while the repository is set up on a worker thread, then opens the home
 * screen and loads a full-screen ad. The splash closes when the ad fails to load, is not ready, or
 * is dismissed.
 */
package com.dalvimex.trouverlemot.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import com.dalvimex.trouverlemot.R;
import com.dalvimex.trouverlemot.constants.Constants;
import com.dalvimex.trouverlemot.dao.Repo;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class SplashActivity extends Activity implements
		MoPubInterstitial.InterstitialAdListener {
	private MoPubInterstitial mInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.splash);
		initSplash();
	}

	private void initSplash() {
		// The Handler is created on the main thread, so the post from the worker runs there.
		final Handler uiThreadCallback = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A failing Repo.init is only printed; the home screen opens anyway.
					Repo.init(SplashActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				uiThreadCallback.post(new Runnable() {
					@Override
					public void run() {
						startActivityForResult(new Intent(SplashActivity.this,
								HomeActivity.class), Constants.REQUEST_CODE.FROM_SPLASH_TO_HOME);
						loadInterstitialAd();
					}
				});
			}
		}).start();
	}

	private void loadInterstitialAd() {
		mInterstitial = new MoPubInterstitial(this,
				getString(R.string.adunit_full_id));
		mInterstitial.setInterstitialAdListener(this);
		mInterstitial.load();
	}

	@Override
	protected void onDestroy() {
		if (mInterstitial != null)
			mInterstitial.destroy();
		super.onDestroy();
	}

	/**
	 * A loaded ad is shown only if it reports ready; otherwise the splash finishes at once.
	 */
	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		if (interstitial.isReady())
			mInterstitial.show();
		else
			finish();
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
		finish();
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {

	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {

	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		finish();
	}

}
