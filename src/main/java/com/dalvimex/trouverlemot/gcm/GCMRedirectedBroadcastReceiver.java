/*
 * Points the GCM library's receiver at GCMIntentService, so incoming GCM intents are handed to
 * that service.
 */
package com.dalvimex.trouverlemot.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMRedirectedBroadcastReceiver extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return GCMIntentService.class.getCanonicalName();
	}
}
