/*
 * Builds a coloured TextView for each message, adds it at the top of the activity's content frame,
 * and removes it after the style's duration through a main-thread Handler. A static field tracks
 * the bar on screen, and show removes it first, so show leaves at most one bar up at a time across
 * all activities.
 */
package com.selberix.xdet.customui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A message bar shown at the top of an activity's content for the duration of its style, in the
 * colour of its style. A new message replaces the one still showing.
 */
public class AppMsg {
	public static final Style STYLE_ALERT = new Style(5000, 0xffe53935);
	public static final Style STYLE_CONFIRM = new Style(3000, 0xfffb8c00);
	public static final Style STYLE_INFO = new Style(3000, 0xff43a047);

	/**
	 * Tied to the main looper, so the delayed removal runs on the UI thread.
	 */
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	/**
	 * The bar last shown and not yet removed, or null; shared by every instance.
	 */
	private static View current;

	private final Activity activity;
	private final CharSequence text;
	private final Style style;

	private AppMsg(Activity activity, CharSequence text, Style style) {
		this.activity = activity;
		this.text = text;
		this.style = style;
	}

	public static AppMsg makeText(Activity activity, CharSequence text, Style style) {
		return new AppMsg(activity, text, style);
	}

	public void show() {
		remove(current);
		final TextView view = new TextView(activity);
		// 10 dp of padding in pixels, e.g. 20 px at density 2.0.
		int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(style.color);
		view.setText(text);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Added as the last child of the content frame, so the bar draws above the layout, pinned
		// to the top by Gravity.TOP.
		content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		current = view;
		HANDLER.postDelayed(new Runnable() {
			@Override
			public void run() {
				remove(view);
			}
		}, style.duration);
	}

	/**
	 * A bar already detached, such as one replaced before its timer fired, is skipped; current is
	 * cleared only when it is this very bar, so an old timer never forgets a newer bar.
	 */
	private static void remove(View view) {
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		if (view == current) {
			current = null;
		}
	}

	/**
	 * How long a message stays, in milliseconds, and its background colour.
	 */
	public static class Style {
		final int duration;
		final int color;

		Style(int duration, int color) {
			this.duration = duration;
			this.color = color;
		}
	}
}
