/*
 * Stand-in for the GCM client library's registrar (the library is served by no registry). It
 * does the library's local work: it keeps the registration id and the "registered on server"
 * flag in the app's preferences and sends the register and unregister requests to the push
 * service, which nobody answers on a host without it. Only the members that the app calls.
 */
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

public final class GCMRegistrar {

	static final String INTENT_REGISTER = "com.google.android.c2dm.intent.REGISTER";
	static final String INTENT_UNREGISTER = "com.google.android.c2dm.intent.UNREGISTER";
	static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String PUSH_SERVICE_PACKAGE = "com.google.android.gsf";
	private static final String PREFERENCES = "push_registration";
	private static final String REGISTRATION_ID = "registrationId";
	private static final String ON_SERVER = "registeredOnServer";

	private GCMRegistrar() {
	}

	/**
	 * Push needs Android 2.2 or later.
	 */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
			throw new UnsupportedOperationException("Push messages need Android 2.2 or later");
	}

	/**
	 * The id the push service gave this device, or "" when it has none.
	 */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(REGISTRATION_ID, "");
	}

	static void setRegistrationId(Context context, String registrationId) {
		preferences(context).edit().putString(REGISTRATION_ID, registrationId).commit();
	}

	/**
	 * Asks the push service for an id; its answer reaches the app's GCMBroadcastReceiver.
	 */
	public static void register(Context context, String... senderIds) {
		context.startService(request(context, INTENT_REGISTER)
				.putExtra("sender", TextUtils.join(",", senderIds)));
	}

	public static void unregister(Context context) {
		context.startService(request(context, INTENT_UNREGISTER));
	}

	public static boolean isRegisteredOnServer(Context context) {
		return preferences(context).getBoolean(ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		preferences(context).edit().putBoolean(ON_SERVER, flag).commit();
	}

	/**
	 * Nothing to release: this stand-in registers no receiver of its own.
	 */
	public static void onDestroy(Context context) {
	}

	private static Intent request(Context context, String action) {
		// The "app" extra tells the push service which application asks.
		return new Intent(action).setPackage(PUSH_SERVICE_PACKAGE).putExtra("app",
				PendingIntent.getBroadcast(context, 0, new Intent(), 0));
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
