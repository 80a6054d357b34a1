package com.selberix.xdet.customui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selberix.xdet.R;

/**
 * A count shown over a corner of a target view. The target, which must already have a parent,
 * is wrapped in a FrameLayout that takes its place, its layout params and its id, and the badge
 * is laid over it. The badge starts hidden.
 */
public class BadgeView extends TextView {
	/** Gravity per position: 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre. */
	private static final int[] GRAVITY = { Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
			Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER };

	private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, GRAVITY[1]);

	public BadgeView(Context context, View target) {
		super(context);
		setBackgroundResource(R.drawable.customui_badge);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(padding, 0, padding, 0);
		setVisibility(View.GONE);

		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		// siblings placed relative to the target keep their anchor
		container.setId(target.getId());
		parent.addView(container, index, targetParams);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, params);
	}

	public void setBadgePosition(int position) {
		params.gravity = GRAVITY[position - 1];
		setLayoutParams(params);
	}

	/** Margin from the target's edges, in pixels. */
	public void setBadgeMargin(int margin) {
		params.setMargins(margin, margin, margin, margin);
		setLayoutParams(params);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
