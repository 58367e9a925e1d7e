/*
 * Static checks on form input: an email against Android's address pattern and a phone number
 * against a regex. Null fails both.
 */
package com.dalvimex.trouverlemot.utils;

import android.util.Patterns;

public class Validator {

	public static boolean isEmailValidate(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * 8 to 15 digits, with an optional leading +.
	 */
	public static boolean isTelValidate(String tel) {
		return tel != null && tel.matches("\\+?[0-9]{8,15}");
	}
}
