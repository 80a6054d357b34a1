/*
 * Styles each child RadioButton as a joined segment. Each segment gets a StateListDrawable
 * background and a ColorStateList text colour built from tintColor and checkedTextColor. Styling
 * runs after inflation and again on setTintColor. Buttons added later keep their old look until
 * updateBackground is called.
 */
package com.selberix.xdet.customui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selberix.xdet.R;

/**
 * A RadioGroup whose RadioButtons look like segments joined in a row: outlined in the tint colour, the
 * checked one filled with it and its text in the checked text colour.
 */
public class SegmentedGroup extends RadioGroup {
	private int tintColor;
	private int checkedTextColor;

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Segments are laid out in one row.
		setOrientation(HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentedGroup);
		tintColor = a.getColor(R.styleable.SegmentedGroup_tintColor, 0xff1e88e5);
		checkedTextColor = a.getColor(R.styleable.SegmentedGroup_checkedTextColor, Color.WHITE);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// XML children exist only once inflation ends, so styling earlier would find no buttons.
		updateBackground();
	}

	public void setTintColor(int tintColor, int checkedTextColor) {
		this.tintColor = tintColor;
		this.checkedTextColor = checkedTextColor;
		updateBackground();
	}

	/** Gives every button its segment look; the first and last get the rounded ends. */
	public void updateBackground() {
		float radius = 5 * getResources().getDisplayMetrics().density;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Every child must be a RadioButton, or this cast throws ClassCastException.
			RadioButton button = (RadioButton) getChildAt(i);
			float left = i == 0 ? radius : 0;
			float right = i == count - 1 ? radius : 0;
			// GradientDrawable takes x,y pairs for top-left, top-right, bottom-right and
			// bottom-left. With three buttons only the first gets left rounding and only the last
			// right rounding; a single button gets both.
			float[] radii = { left, left, right, right, right, right, left, left };
			StateListDrawable background = new StateListDrawable();
			background.addState(new int[] { android.R.attr.state_checked }, segment(radii, tintColor));
			// The empty state set matches any state, and StateListDrawable takes the first match,
			// so it must follow the checked entry.
			background.addState(new int[0], segment(radii, Color.TRANSPARENT));
			button.setBackgroundDrawable(background);
			// Removes the radio circle so only the segment shows.
			button.setButtonDrawable((Drawable) null);
			button.setGravity(Gravity.CENTER);
			// The checked text uses checkedTextColor over the filled tint; unchecked text uses
			// tintColor over transparent, also first-match.
			button.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_checked }, {} },
					new int[] { checkedTextColor, tintColor }));
		}
	}

	private GradientDrawable segment(float[] radii, int fill) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadii(radii);
		drawable.setColor(fill);
		// The 1 dp outline uses the current tintColor for checked and unchecked segments alike.
		drawable.setStroke((int) getResources().getDisplayMetrics().density, tintColor);
		return drawable;
	}
}
