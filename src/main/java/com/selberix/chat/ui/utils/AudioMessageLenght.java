package com.selberix.chat.ui.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Width of a voice bubble: a minimum plus a share of the screen that grows with the length of
 * the recording (at most 60 seconds).
 */
public class AudioMessageLenght {

	private static final int MAX_SECONDS = 60;

	/**
	 * Returns the width in px.
	 */
	public static int showMessageLenght(Context context, int seconds) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int minWidth = (int) (60 * dm.density);
		int maxExtra = dm.widthPixels / 2;
		int length = Math.max(0, Math.min(seconds, MAX_SECONDS));
		return minWidth + maxExtra * length / MAX_SECONDS;
	}
}
