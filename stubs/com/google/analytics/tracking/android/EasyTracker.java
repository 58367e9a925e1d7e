/*
 * Stand-in for Google Analytics' tracker: no analytics service can be reached here, so screens
 * and events are only written to the log. Only the calls that the app's BaseActivity makes.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

	private static final String TAG = "EasyTracker";
	private static EasyTracker instance;

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void activityStart(Activity activity, String screenName) {
		Log.i(TAG, "screen " + screenName + " (" + activity.getLocalClassName() + ")");
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "stop " + activity.getLocalClassName());
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
	}
}
