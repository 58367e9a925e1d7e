package com.dalvimex.trouverlemot.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound: the looping music of Home, or a one-shot clip that frees itself at its end.
 */
public class SoundBackGroudUtils {

	private MediaPlayer player;

	public SoundBackGroudUtils(int rawRes, Context context, boolean loop) {
		// create returns null when the sound can't be decoded; the game then stays silent.
		player = MediaPlayer.create(context, rawRes);
		if (player != null) {
			player.setLooping(loop);
			if (!loop) {
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						stopSound();
					}
				});
			}
		}
	}

	public void playSound() {
		if (player != null && !player.isPlaying())
			player.start();
	}

	public void pauseSound() {
		if (player != null && player.isPlaying())
			player.pause();
	}

	public void stopSound() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
