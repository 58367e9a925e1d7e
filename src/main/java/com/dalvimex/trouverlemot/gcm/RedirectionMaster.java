/*
 * Maps a notification type to the PendingIntent launched on tap. URL opens the in-app web view
 * with the link, STORE opens the Play Store intent, and anything else opens the splash screen.
 */
package com.dalvimex.trouverlemot.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalvimex.trouverlemot.gcm.manager.GCMManager;
import com.dalvimex.trouverlemot.ui.SplashActivity;
import com.dalvimex.trouverlemot.ui.WebViewActivity;
import com.dalvimex.trouverlemot.utils.Functions;

public class RedirectionMaster {
	/**
	 * For URL and STORE, the first vararg must be a String, because it is cast directly.
	 */
	public static PendingIntent redirect(Context mContext, int type, Object...obj){
		PendingIntent contentIntent = null;

		if (type == GCMManager.TypeNotif.URL.getValue()) {
			// Each branch uses its own request code, so the three kinds never share one
			// PendingIntent. FLAG_UPDATE_CURRENT lets a newer URL notification refresh the "gcm_u"
			// extra.
			contentIntent = PendingIntent.getActivity(mContext, 1301, new Intent(mContext, WebViewActivity.class)
				.putExtra("gcm_u", (String)obj[0])
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP),
					PendingIntent.FLAG_UPDATE_CURRENT);

		} else if (type == GCMManager.TypeNotif.STORE.getValue()) {
			contentIntent = PendingIntent.getActivity(mContext, 1302,
					Functions.getIntentGooglePlay((String)obj[0]), PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			contentIntent = PendingIntent.getActivity(mContext, 1303,
					new Intent(mContext, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP),
					PendingIntent.FLAG_UPDATE_CURRENT);

		}

		return contentIntent;
	}
}
