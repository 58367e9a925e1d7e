/*
 * Stand-in for the Google ad library's banner size: only the constant that the app names.
 */
package com.google.ads;

public final class AdSize {

	/** The standard 320 x 50 dp banner. */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
