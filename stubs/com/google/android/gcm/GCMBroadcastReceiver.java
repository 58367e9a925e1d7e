/*
 * Stand-in for the GCM client library's receiver: it hands what the push service sends to the
 * app's intent service. Only the members that the app calls.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		context.startService(new Intent(intent).setClassName(context,
				getGCMIntentServiceClassName(context)));
	}

	/**
	 * The service that handles the push service's intents.
	 */
	protected abstract String getGCMIntentServiceClassName(Context context);
}
