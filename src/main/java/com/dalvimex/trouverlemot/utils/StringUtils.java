/*
 * Small string helpers used across the game, from null-safe comparison and emptiness checks to
 * random letters and numbers. Letter strings draw from one shared Random, while getRandom makes a
 * fresh one on each call.
 */
package com.dalvimex.trouverlemot.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public class StringUtils {

	private static Random randGen = new Random();
	/**
	 * The 26 uppercase letters; randomString indexes it with nextInt(26), so the two must stay the
	 * same length.
	 */
	private static char[] letters = ("ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();

	/**
	 * Lines are joined with their terminators dropped, so "ab\ncd" becomes "abcd"; on an
	 * IOException the text read so far is returned.
	 */
	public static String inputStreamToString(InputStream is) {
		String str = "";
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				str += line;
			}
			return str;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return str;
	}

	public static boolean isStringEmpty(String str) {
		// Also counts the literal text "null" as empty, alongside null and "".
		if (TextUtils.isEmpty(str) || str.equals("null") || str == "null")
			return true;

		return false;
	}

	/**
	 * Returns null for zero or negative lengths; otherwise each character is drawn independently,
	 * for example length 3 might give "QZA".
	 */
	public static String randomString(int length) {
		if (length < 1) {
			return null;
		}
		// Create a char buffer to put random letters in.
		char[] randBuffer = new char[length];
		for (int i = 0; i < randBuffer.length; i++) {
			randBuffer[i] = letters[randGen.nextInt(26)];
		}
		return new String(randBuffer);
	}

	/**
	 * Permet d'avoir un chiffre aléatoire
	 */
	public static int getRandom(int val1, int val2) {
		// For 3 and 7 the result is 3 to 6. For 7 and 3 it is 4 to 7. Equal values give that value.
		if (val1 == val2)
			return val1;
		// nextInt gets the gap as its exclusive bound, so for 3 and 7 it yields 0 to 3, which is
		// added to the lower value or subtracted from the higher one.
		if (val1 < val2)
			return new Random().nextInt(Math.abs(val2 - val1)) + val1;
		else
			return val1 - new Random().nextInt(Math.abs(val2 - val1));
	}
	
	public static boolean isEquals(String str1, String str2) {
		
		// Two nulls count as equal, and exactly one null gives false.
		if (str1 == str2 || (str1 != null && str1.equals(str2)))
			return true;

		return false;
	}

}
