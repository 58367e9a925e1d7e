package com.dalvimex.trouverlemot.ui;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Parent of the game's screens: the analytics calls that every screen makes.
 */
public class BaseActivity extends Activity {

	/**
	 * Opens the screen's analytics session under screenName (called from onStart).
	 */
	public void startGoogleAnalytics(Context context, String screenName) {
		EasyTracker.getInstance(context).activityStart(this, screenName);
	}

	/**
	 * Closes the session opened by startGoogleAnalytics (called from onStop).
	 */
	public void stopGoogleAnalytics(Activity activity) {
		EasyTracker.getInstance(activity).activityStop(activity);
	}

	/**
	 * Sends one event; label and value may be null.
	 */
	public void sendEventGoogleAnalytics(Context context, String category,
			String action, String label, Long value) {
		EasyTracker.getInstance(context).sendEvent(category, action, label, value);
	}
}
