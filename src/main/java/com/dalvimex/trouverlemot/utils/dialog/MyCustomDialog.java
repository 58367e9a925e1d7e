/*
 * Builds a password-entry dialog whose OK and cancel buttons call the subclass's onOk and
 * onCancel; the back key also calls onCancel. The field is kept in a static, so onOk reads it from
 * there. Each getDialogOneEditText call replaces that static, so only the latest dialog's field
 * can be reached.
 */
package com.dalvimex.trouverlemot.utils.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

/**
 * A dialog with one password field, read by the caller's onOk through cancelableEditPassWord.
 * The dialog is returned unshown.
 */
public abstract class MyCustomDialog {

	public static EditText cancelableEditPassWord;

	private final Context context;

	public MyCustomDialog(Context context) {
		this.context = context;
	}

	public abstract void onOk();

	public abstract void onCancel();

	/**
	 * text pre-fills the field (null leaves it empty).
	 */
	public Dialog getDialogOneEditText(String text, String title, String okText, String cancelText) {
		cancelableEditPassWord = new EditText(context);
		// The TEXT class with the PASSWORD variation hides the typed characters.
		cancelableEditPassWord.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		if (text != null)
			cancelableEditPassWord.setText(text);
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setView(cancelableEditPassWord)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onOk();
					}
				})
				.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onCancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// The call is qualified so the outer onCancel runs, not this listener's
						// own method of the same name.
						MyCustomDialog.this.onCancel();
					}
				})
				.create();
	}
}
