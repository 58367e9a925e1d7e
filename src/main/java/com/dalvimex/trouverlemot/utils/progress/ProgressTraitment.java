package com.dalvimex.trouverlemot.utils.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs onLoadStarted off the main thread behind a progress dialog, then onLoadFinished back on
 * the main thread.
 */
public abstract class ProgressTraitment {

	private final Context context;

	public ProgressTraitment(Context context) {
		this.context = context;
	}

	/**
	 * The long work (a server call); runs on a worker thread.
	 */
	public abstract void onLoadStarted();

	/**
	 * Shows the result; runs on the main thread.
	 */
	public abstract void onLoadFinished();

	public void doTraitement(String title, String message, boolean cancelable) {
		final ProgressDialog progress = ProgressDialog.show(context, title, message, true,
				cancelable);
		final Handler mainThread = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				onLoadStarted();
				mainThread.post(new Runnable() {

					@Override
					public void run() {
						if (progress.isShowing())
							progress.dismiss();
						onLoadFinished();
					}
				});
			}
		}).start();
	}
}
