/*
 * Clips the image drawing to a circle centred in the view, then strokes a border ring on top. The
 * circle path is rebuilt on every draw from the current size, so it follows size changes.
 */
package com.selberix.xdet.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selberix.xdet.R;

/**
 * An ImageView cut to the largest centred circle, with an optional border ring
 * (attributes border_width and border_color).
 */
public class CircleImageView extends ImageView {
	private final Path circle = new Path();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderPaint.setStrokeWidth(a.getDimension(R.styleable.CircleImageView_border_width, 0));
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	public void setBorderColor(int borderColor) {
		borderPaint.setColor(borderColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The smaller half-side, e.g. a 100 by 60 px view gives radius 30.
		float radius = Math.min(cx, cy);
		circle.reset();
		circle.addCircle(cx, cy, radius, Path.Direction.CW);
		// save and restore limit the clip to the image, so the border drawn afterwards is not
		// clipped.
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restore();
		float border = borderPaint.getStrokeWidth();
		if (border > 0) {
			// The ring is centred at radius minus half the stroke so its outer edge meets the
			// circle: a 4 px border on radius 30 is centred at 28 and covers 26 to 30.
			canvas.drawCircle(cx, cy, radius - border / 2, borderPaint);
		}
	}
}
