/*
 * Static helpers for the game's utility work: date-string reformatting, launching mail, browser
 * and Play Store intents, a few device checks, two boolean settings kept in SharedPreferences, and
 * playing a letter or result sound. The methods share no state except the preference files, where
 * each save method must use the same file and key as its get method. The date helpers use
 * SimpleDateFormat with the default locale and time zone for both parsing and formatting, so the
 * clock time passes through unchanged.
 */
package com.dalvimex.trouverlemot.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.dalvimex.trouverlemot.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Functions {


	/**
	 * Reformats a "yyyy-MM-dd HH:mm:ss" string as a day/month/year date, for example "2015-03-07
	 * 14:05:00" becomes "07/03/2015".
	 */
	public static String setDate(String d){
		// Starts as the current time, so text that cannot be parsed yields today's date rather
		// than an error.
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			date = format.parse(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}    

		SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy");

		return postFormater.format(date);
	}

	/**
	 * Same fallback as setDate but the input needs only a date, for example "2015-03-07" gives
	 * "07/03/2015"; since parse(String) reads only a leading match, a string with a trailing time
	 * also works.
	 */
	public static String setDateWithoutHours(String d){
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		try {
			date = format.parse(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}    

		SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy");

		return postFormater.format(date);
	}

	/**
	 * Formats an existing Date with dashes, for example "07-03-2015".
	 */
	public static String getFrenshDate(Date date){
		SimpleDateFormat postFormater = new SimpleDateFormat("dd-MM-yyyy");

		return postFormater.format(date);
	}


	/**
	 * Keeps only hours and minutes, for example "2015-03-07 14:05:00" gives "14:05"; text that
	 * cannot be parsed gives the current time.
	 */
	public static String setHeure(String d){
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			date = format.parse(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}    

		SimpleDateFormat postFormater = new SimpleDateFormat("HH:mm");

		return postFormater.format(date);
	}
	
	/**
	 * Combines the two outputs above, for example "2015-03-07 14:05:00" gives "07/03/2015 14:05".
	 */
	public static String setDateEtHeure(String d){
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			date = format.parse(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}    

		SimpleDateFormat postFormater = new SimpleDateFormat("dd/MM/yyyy HH:mm");

		return postFormater.format(date);
	}
	
	/**
	 * Opens a send chooser with the single address in use as the recipient and nothing else filled
	 * in.
	 */
	public static void sendMail(Context context, String use){
		Intent sendMailIntent = new Intent(Intent.ACTION_SEND);
		sendMailIntent.setType("application/octet-stream");
		sendMailIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { use });
		context.startActivity(Intent.createChooser(sendMailIntent,
				"Envoyer un e-mail avec:"));

	}
	
	public static void showBrowser(Context context, String url){
		if(!url.startsWith("http://") && !url.startsWith("https://"))
		       url = "http://" + url;
		 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(browserIntent);

	}
	
	/**
	 * Treats a null list like an empty one, so callers need not check null first.
	 */
	public static boolean isObjectEmpty(ArrayList<?> listObj){
		
		if(listObj == null || listObj.size()==0)
			return true;
		
		return false;
		
	}
	
	/* Checks if external storage is available for read and write */
	public static boolean isExternalStoragePresent(Context mContext) {
	    boolean mExternalStorageAvailable = false;
	    boolean mExternalStorageWriteable = false;
	    String state = Environment.getExternalStorageState();

	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        // We can read and write the media
	        mExternalStorageAvailable = mExternalStorageWriteable = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        // We can only read the media
	        mExternalStorageAvailable = true;
	        mExternalStorageWriteable = false;
	    }
	    // Only MEDIA_MOUNTED gives true; a read-only mount sets just the read flag and so still
	    // returns false.
	    return (mExternalStorageAvailable && mExternalStorageWriteable);
	}
	
	/**
	 * Returns the Settings.Secure.ANDROID_ID string from the content resolver.
	 */
	public static String getUIDDevice(Context mContext) {
        return Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
	
	/**
	 * The file and key names must match getMusicPreferences, or saved values are no longer found.
	 */
	public static void saveMusicPreferences(Context mContext, boolean bol) {
		// Music and sound use separate preference files, each holding one boolean key.
		SharedPreferences settings = mContext.getSharedPreferences("PREFS_NAME_MUSIC", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("PREFS_NAME_MUSIC_KEY", bol);
		// Commit the edits!
		editor.commit();

	}

	public static boolean getMusicPreferences(Context mContext) {
		// Restore preferences
		SharedPreferences settings = mContext.getSharedPreferences("PREFS_NAME_MUSIC", Context.MODE_PRIVATE);

		// A setting that was never saved reads as false.
		return settings.getBoolean("PREFS_NAME_MUSIC_KEY", false);
	}
	
	public static void saveSoundPreferences(Context mContext, boolean bol) {
		SharedPreferences settings = mContext.getSharedPreferences("PREFS_NAME_SOUND", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("PREFS_NAME_SOUND_KEY", bol);
		// Commit the edits!
		editor.commit();

	}

	public static boolean getSoundPreferences(Context mContext) {
		// Restore preferences
		SharedPreferences settings = mContext.getSharedPreferences("PREFS_NAME_SOUND", Context.MODE_PRIVATE);

		return settings.getBoolean("PREFS_NAME_SOUND_KEY", false);
	}
	
	/**
	 * TimerTick has no case in playAmbienceSound, so requesting it plays nothing.
	 */
	public enum Sound {
		KeyPadSound, Looser, Winner, TimerTick;
	}
	
	/**
	 * Picks a raw resource id for the event, then plays it only if one was found; -1 marks "no
	 * sound".
	 */
	public static void playAmbienceSound(Context mContext, Sound sounds, String lettre) {
		int ressource = -1;
		// sounds must not be null, since switching on a null enum throws NullPointerException.
		switch (sounds) {
		case KeyPadSound:
			// Only a single uppercase letter A to Z matches; "a", "AB" or null leave ressource at
			// -1, so no sound is played.
			if (StringUtils.isEquals(lettre, "A")) {
				ressource = R.raw.a;
			} else if (StringUtils.isEquals(lettre, "B")) {
				ressource = R.raw.b;
			} else if (StringUtils.isEquals(lettre, "C")) {
				ressource = R.raw.c;
			} else if (StringUtils.isEquals(lettre, "D")) {
				ressource = R.raw.d;
			} else if (StringUtils.isEquals(lettre, "E")) {
				ressource = R.raw.e;
			} else if (StringUtils.isEquals(lettre, "F")) {
				ressource = R.raw.f;
			} else if (StringUtils.isEquals(lettre, "G")) {
				ressource = R.raw.g;
			} else if (StringUtils.isEquals(lettre, "H")) {
				ressource = R.raw.h;
			} else if (StringUtils.isEquals(lettre, "I")) {
				ressource = R.raw.i;
			} else if (StringUtils.isEquals(lettre, "J")) {
				ressource = R.raw.j;
			} else if (StringUtils.isEquals(lettre, "K")) {
				ressource = R.raw.k;
			} else if (StringUtils.isEquals(lettre, "L")) {
				ressource = R.raw.l;
			} else if (StringUtils.isEquals(lettre, "M")) {
				ressource = R.raw.m;
			} else if (StringUtils.isEquals(lettre, "N")) {
				ressource = R.raw.n;
			} else if (StringUtils.isEquals(lettre, "O")) {
				ressource = R.raw.o;
			} else if (StringUtils.isEquals(lettre, "P")) {
				ressource = R.raw.p;
			} else if (StringUtils.isEquals(lettre, "Q")) {
				ressource = R.raw.q;
			} else if (StringUtils.isEquals(lettre, "R")) {
				ressource = R.raw.r;
			} else if (StringUtils.isEquals(lettre, "S")) {
				ressource = R.raw.s;
			} else if (StringUtils.isEquals(lettre, "T")) {
				ressource = R.raw.t;
			} else if (StringUtils.isEquals(lettre, "U")) {
				ressource = R.raw.u;
			} else if (StringUtils.isEquals(lettre, "V")) {
				ressource = R.raw.v;
			} else if (StringUtils.isEquals(lettre, "W")) {
				ressource = R.raw.w;
			} else if (StringUtils.isEquals(lettre, "X")) {
				ressource = R.raw.x;
			} else if (StringUtils.isEquals(lettre, "Y")) {
				ressource = R.raw.y;
			} else if (StringUtils.isEquals(lettre, "Z")) {
				ressource = R.raw.z;
			}
			break;
		case Looser:
			ressource = R.raw.perdu;
			break;
		case Winner:
			ressource = R.raw.gagner;
			break;
		}
		

		if (ressource != -1) {
			// A new SoundBackGroudUtils is made for every call, so rapid key presses each start
			// their own playback.
			SoundBackGroudUtils ambiance = new SoundBackGroudUtils(ressource, mContext, false);
			ambiance.playSound();
		}

	}
	
	
	public static Intent getIntentGooglePlay(String lien){
		if(lien.contains("https://play.google.com/store/apps/")){
			return new Intent(Intent.ACTION_VIEW, Uri.parse(lien.replace("https://play.google.com/store/apps/", "market://")));
		}else if(lien.contains("http://play.google.com/store/apps/")){
			return new Intent(Intent.ACTION_VIEW, Uri.parse(lien.replace("http://play.google.com/store/apps/", "market://")));
		}else{
			return new Intent(Intent.ACTION_VIEW, Uri.parse(lien));
		}
	}

}
