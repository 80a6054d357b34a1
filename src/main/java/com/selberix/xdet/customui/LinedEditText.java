/*
 * Draws a line one pixel under the baseline of each text line, then the text on top.
 */
package com.selberix.xdet.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText on ruled paper: a line is drawn under each line of text.
 */
public class LinedEditText extends EditText {
	private final Rect rect = new Rect();
	private final Paint paint = new Paint();

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0x800000ff);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getLineCount();
		for (int i = 0; i < count; i++) {
			// getLineBounds fills rect with the line's edges and returns its baseline.
			int baseline = getLineBounds(i, rect);
			canvas.drawLine(rect.left, baseline + 1, rect.right, baseline + 1, paint);
		}
		super.onDraw(canvas);
	}
}
