/*
 * Shared string keys under which the default shared preferences hold the font size, text colour,
 * background and full-screen choices.
 */
package com.GarnoTor.SahihMuslim.utils;

/**
 * Preference keys that Settings writes and every screen reads.
 */
public class Constants {
	public static final String KEY_FONT_SIZE_PREF = "fontSizePref";
	public static final String KEY_TEXT_COLOR_PREF = "textColorPref";
	public static final String KEY_BACKGROUND_PREF = "backgroundPref";
	public static final String KEY_FULL_SCREEN_PREF = "fullScreenPref";
}
