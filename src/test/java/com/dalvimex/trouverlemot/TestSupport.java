package com.dalvimex.trouverlemot;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import gameserver.GameServer;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * What the tests share: waiting for the app's worker threads, the game server stand-in on the
 * port that the app's settings name, and a media decoder for the silent sounds.
 */
public class TestSupport {

	/**
	 * Runs the main thread's queue until the condition holds (10 s at most).
	 */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		fail("condition not met in time");
	}

	/**
	 * Starts the game server stand-in where R.string.AUTHENTIFICATION_URL points.
	 */
	public static GameServer startServer(Context context) throws Exception {
		GameServer server = new GameServer(
				Uri.parse(context.getString(R.string.AUTHENTIFICATION_URL)).getPort());
		server.start();
		return server;
	}

	/**
	 * Lets MediaPlayer.create decode every sound as a 1 s clip, as a phone would.
	 */
	public static void decodeSounds() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Clicks the shown view whose text is the string textRes (a layout's button), as a finger would.
	 */
	public static void click(Activity activity, int textRes) {
		View view = find(activity.getWindow().getDecorView(), activity.getString(textRes));
		if (view == null)
			fail("no button " + activity.getString(textRes));
		view.performClick();
	}

	/**
	 * Presses a button (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE) of the dialog last shown and
	 * runs its handler; returns the dialog's message.
	 */
	public static String answerDialog(int button) {
		String message = dialogMessage();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	/**
	 * The message of the dialog last shown.
	 */
	public static String dialogMessage() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/**
	 * Runs the main thread's queue until the last toast shows text.
	 */
	public static void waitToast(String text) throws InterruptedException {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static View find(View view, String text) {
		if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
