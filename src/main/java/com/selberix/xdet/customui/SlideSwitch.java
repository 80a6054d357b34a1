package com.selberix.xdet.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * An on/off switch: a track (green when on, grey when off) with a round thumb. A tap toggles it;
 * a drag moves the thumb and sets the side it is let go on. A change made by the user is told to
 * the listener with status 1 (on) or 0 (off); setStatus tells no one.
 */
public class SlideSwitch extends View {
	private static final int SWITCH_OFF = 0;
	private static final int SWITCH_ON = 1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private final int touchSlop;
	private boolean on;
	private float downX;
	/** The thumb's centre while it is dragged, or -1. */
	private float dragX = -1;
	private OnSwitchChangedListener listener;

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setStatus(boolean on) {
		this.on = on;
		invalidate();
	}

	public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 2f;
		float thumbX = dragX < 0 ? (on ? getWidth() - radius : radius)
				: Math.max(radius, Math.min(getWidth() - radius, dragX));
		track.set(0, 0, getWidth(), getHeight());
		paint.setColor(thumbX > getWidth() / 2f ? 0xff4caf50 : 0xffbdbdbd);
		canvas.drawRoundRect(track, radius, radius, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(thumbX, radius, radius - getHeight() / 10f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragX >= 0 || Math.abs(event.getX() - downX) > touchSlop) {
				dragX = event.getX();
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			boolean newOn = dragX < 0 ? !on : dragX > getWidth() / 2f;
			dragX = -1;
			if (newOn != on) {
				on = newOn;
				if (listener != null) {
					listener.onSwitchChanged(this, on ? SWITCH_ON : SWITCH_OFF);
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragX = -1;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	public interface OnSwitchChangedListener {
		void onSwitchChanged(SlideSwitch ss, int status);
	}
}
