/*
 * Receives GCM push messages and turns each one into a system notification. The registration
 * callbacks send the device's registration id to the app server, or clear the local
 * registered-on-server flag. onMessage reads a JSON payload from the "message" extra and pulls out
 * a type, a text and a parameter. displayNotification then asks RedirectionMaster for the
 * PendingIntent that opens when the notification is tapped.
 */
package com.dalvimex.trouverlemot.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.dalvimex.trouverlemot.R;
import com.dalvimex.trouverlemot.gcm.manager.GCMManager;
import com.dalvimex.trouverlemot.utils.Functions;
import com.dalvimex.trouverlemot.utils.JsonUtils;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onError(Context context, String errorId) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		
		if (context != null) {
			try {
				// Any failure, such as a missing extra or malformed JSON, is caught below, so that
				// message produces no notification.
				JSONObject jObject = new JSONObject(intent.getStringExtra("message"));

				// A missing "t" gives -1, which matches no TypeNotif value, so RedirectionMaster
				// falls back to the splash screen.
				int type = JsonUtils.setIntAttribute("t", jObject, -1);
				// Missing text falls back to the app name. "u" defaults to empty and is only read
				// for the URL and STORE types.
				String message = JsonUtils.setStringAttribute("m", jObject, "" + context.getString(R.string.app_name));
				String u = JsonUtils.setStringAttribute("u", jObject,"");

				displayNotification(context, message, type, u);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		if (context != null) {
			String uuid = Functions.getUIDDevice(context);
			// The boolean returned by register is ignored. The server-registered flag is set only
			// inside register, on a SUCCESS reply.
			GCMManager.register(context, uuid, registrationId);
		}

	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		if (context != null) {
			// Only the local flag kept by GCMRegistrar is cleared; the app server is not
			// contacted.
			GCMRegistrar.setRegisteredOnServer(context, false);
		}

	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Displays notification
	 * 
	 * @param context
	 * @param message
	 * @param type type de redirection
	 * @param u parametre de la redirection
	 */
	private void displayNotification(Context context, String message,
			int type, String u) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The truncated current time gives each message its own id, so a new notification is added
		// instead of replacing the previous one.
		int notificationId = Math.abs((int) System.currentTimeMillis());

		// BigTextStyle shows the full message when the notification is expanded. Auto-cancel
		// dismisses it once it is tapped.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(context.getString(R.string.app_name))
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE
						| NotificationCompat.DEFAULT_LIGHTS)
				.setContentIntent(RedirectionMaster.redirect(context, type, u))
				.setAutoCancel(true);

		Notification notification = builder.getNotification();

		notificationManager.notify(notificationId, notification);
	}

}
