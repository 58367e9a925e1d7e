package com.dalvimex.trouverlemot.utils.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Builds a message dialog whose buttons call onOk and onCancel; going back also calls onCancel,
 * and onClose follows every closing. The dialog is returned unshown: the caller shows it.
 */
public abstract class AlertMessage {

	private final Context context;

	public AlertMessage(Context context) {
		this.context = context;
	}

	public abstract void onOk();

	public abstract void onCancel();

	public abstract void onClose();

	/**
	 * A message with a single button.
	 */
	public Dialog show(String msg, String title, String okText) {
		return showCancelable(msg, title, okText, null, true);
	}

	/**
	 * A message with an OK and a cancel button; cancelable says whether back closes it.
	 */
	public Dialog showCancelable(String msg, String title, String okText,
			String cancelText, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setMessage(msg)
				.setCancelable(cancelable)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onOk();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						AlertMessage.this.onCancel();
					}
				});
		if (cancelText != null) {
			builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					onCancel();
				}
			});
		}
		if (!TextUtils.isEmpty(title))
			builder.setTitle(title);
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				onClose();
			}
		});
		return dialog;
	}
}
