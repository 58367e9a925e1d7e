package com.dalvimex.trouverlemot.widgets;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages; a new message replaces the one still on screen.
 */
public class MyToast {

	private final Context context;
	private final int duration;
	private Toast toast;

	public MyToast(Context context, int duration) {
		this.context = context;
		this.duration = duration;
	}

	public void show(int resId) {
		show(context.getString(resId));
	}

	public void show(String message) {
		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(context, message, duration);
		toast.show();
	}
}
