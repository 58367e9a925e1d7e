/*
 * Groups app-wide constants: HTTP status, timeouts and method codes, the ad banner size, and
 * nested classes of request codes, result codes, preference names, intent extra keys, message ids
 * and push-settings keys. They are plain literals with no logic, and callers compare against them
 * directly.
 */
package com.dalvimex.trouverlemot.constants;

import com.google.ads.AdSize;

public class Constants {

	public static final String APP_NAME = "MOTUS APP";

	/**
	 * HTTP_ERROR holds the status code 404 (not found).
	 */
	public static final int HTTP_ERROR = 404;
	public static final int CONNECTION_TIME_OUT = 30000;
	public static final int SOCKET_TIME_OUT = 30000;

	public static final int HTTP_METHOD_GET = 0;
	public static final int HTTP_METHOD_POST = 1;

	public static final String WS_USER_NAME = "";
	public static final String WS_PASSWORD = "";

	public static final boolean LOGS_ENABLED = true;

	public static final AdSize BANNER_SIZE = AdSize.BANNER;

	public static final String VIDE = "";

	/**
	 * Request codes run from 1000 to 1008 and are all distinct, so a returning result can be
	 * matched to the screen that launched it; each name reads FROM_source_TO_target.
	 */
	public static class REQUEST_CODE {
		public static final int FROM_SPLASH_TO_HOME = 1000;
		public static final int FROM_CLAUTH_TO_INSCRIPTION = 1001;
		public static final int FROM_HOME_TO_CLAUTH = 1002;
		public static final int FROM_CLAUTH_TO_UPDATEPROFIL = 1003;
		public static final int FROM_CHOICE_TO_PLAY = 1004;
		public static final int FROM_PLAY_TO_AUTH = 1005;
		public static final int FROM_AUTH_TO_INSCRIPTION = 1006;
		public static final int FROM_CHOICE_TO_CLAUTH = 1007;
		public static final int FROM_HOME_TO_CHOICE = 1008;
	}

	/**
	 * Result codes 10 to 14 stay clear of the Activity defaults RESULT_OK (-1) and RESULT_CANCELED
	 * (0).
	 */
	public static final class RESULT_CODE {
		public static final int CONNECTED = 10;
		public static final int EMAIL_UPDATED = 11;
		public static final int NP_UPDATED = 12;
		public static final int SAVE_SCORE = 13;
		public static final int BACK_PRESSED = 14;
	}

	/**
	 * Each preference setting has a pair of strings, a name and a key.
	 */
	public static final class PREFS {
		public static final String NAME_SOUND = "PREFS_NAME_SOUND";
		public static final String NAME_SOUND_KEY = "PREFS_NAME_SOUND_KEY";
		public static final String NAME_MUSIC = "PREFS_NAME_MUSIC";
		public static final String NAME_MUSIC_KEY = "PREFS_NAME_MUSIC_KEY";
		public static final String NAME_EMAIL = "PREFS_NAME_EMAIL";
		public static final String NAME_EMAIL_KEY = "PREFS_NAME_EMAIL_KEY";
	}

	public static final class EXTRA {
		public static final String NBR = "nbr_colonnes";
	}

	/**
	 * Message ids fill 200 to 210, apart from the request (1000 and up) and result (10 to 14)
	 * ranges.
	 */
	public static final class MSG {
		public static final int TRY_PLAY_AGAIN_TEMP_ECOULE = 200;
		public static final int TRY_PLAY_AGAIN_FIN = 201;
		public static final int TRY_PLAY_AGAIN_SIMPLE = 202;
		public static final int SAVE_SCORE = 203;
		public static final int SAVE_SCORE_ERROR = 204;
		public static final int MSG_CONNECT = 205;
		public static final int ERROR_TRY_AGAIN = 206;
		public static final int DISCONNECT = 207;
		public static final int MSG = 208;
		public static final int FORGET_PASSWORD = 209;
		public static final int SHOW_UPDATE_PASS = 210;
	}

	/**
	 * These are key strings for push-messaging settings, and SETTINGS is a separate name next to
	 * the per-field keys.
	 */
	public static final class SETTINGS_GCM { 
		public static final String SETTINGS = "SETTINGS";
		public static final String GCM_APP_ID = "app_id";
		public static final String GCM_UID_DEVICE = "device_id"; 
		public static final String GCM_APIKEY = "apikey";
		public static final String GCM_TOKEN = "token";
		public static final String GCM_TYPE = "type";
		
		public static final String MESSAGE = "m";		
	}
}
