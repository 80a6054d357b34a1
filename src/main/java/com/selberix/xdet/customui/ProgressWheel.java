/*
 * Draws a rim circle with a bar arc over it and centred text. In spin mode onDraw reposts itself
 * every 16 ms, moving a quarter arc 8 degrees per frame. In the other mode the bar's sweep is the
 * progress value. Both modes share progress, so stopSpinning resets it to 0 before
 * incrementProgress is used.
 */
package com.selberix.xdet.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selberix.xdet.R;

/**
 * A ring with a bar that spins round it while spinning, or else shows the progress (in degrees)
 * as an arc, with a text in its centre.
 */
public class ProgressWheel extends View {
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused by every onDraw, so no RectF is allocated per frame.
	 */
	private final RectF oval = new RectF();
	private int progress;
	private boolean spinning;
	private String text = "";

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
		barPaint.setColor(a.getColor(R.styleable.ProgressWheel_barColor, 0xff1e88e5));
		rimPaint.setColor(a.getColor(R.styleable.ProgressWheel_rimColor, 0xffdddddd));
		float barWidth = a.getDimension(R.styleable.ProgressWheel_barWidth, 4 * density);
		textPaint.setColor(a.getColor(R.styleable.ProgressWheel_textColor, 0xff333333));
		// The default is 12 sp through scaledDensity, so it follows the user's font scale.
		textPaint.setTextSize(a.getDimension(R.styleable.ProgressWheel_textSize,
				12 * getResources().getDisplayMetrics().scaledDensity));
		// The empty default stays when the attribute is absent.
		if (a.hasValue(R.styleable.ProgressWheel_text)) {
			text = a.getString(R.styleable.ProgressWheel_text);
		}
		a.recycle();
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(barWidth);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void spin() {
		spinning = true;
		invalidate();
	}

	public void stopSpinning() {
		spinning = false;
		progress = 0;
		invalidate();
	}

	/** Adds one degree to the progress arc. */
	public void incrementProgress() {
		// Wraps after 359, so the 360th call shows an empty arc rather than a full ring.
		progress = (progress + 1) % 360;
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// This is the centre of the padded box: width 200 with paddingLeft 20 and paddingRight 0
		// gives (200+20)/2 = 110, midway between 20 and 200.
		float cx = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
		// Subtracting half the stroke keeps the stroke's outer edge inside the box: 200x100 with
		// no padding and a 4 px bar gives 50 - 2 = 48.
		float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - barPaint.getStrokeWidth() / 2;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawArc(oval, 0, 360, false, rimPaint);
		if (spinning) {
			// Canvas angles start at 3 o'clock and run clockwise, so progress 0 starts the quarter
			// arc at 12 o'clock.
			canvas.drawArc(oval, progress - 90, 90, false, barPaint);
			// Advancing inside onDraw ties speed to frames: 8 degrees each redraw, 45 frames per
			// turn.
			progress = (progress + 8) % 360;
			// Only this branch reposts, so the loop ends on the first draw after spinning turns
			// false.
			postInvalidateDelayed(16);
		} else {
			// The arc starts at 12 o'clock; at progress 0 only the rim shows.
			canvas.drawArc(oval, -90, progress, false, barPaint);
		}
		// ascent() is negative, so subtracting the half-sum of ascent and descent lowers the
		// baseline until the glyphs' middle sits on cy.
		canvas.drawText(text, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
	}
}
