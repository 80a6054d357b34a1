/*
 * Builds one TextView tab per page of a ViewPager's adapter inside a horizontal LinearLayout and
 * draws an indicator bar under them. A page change listener stores the pager's position and scroll
 * offset, scrolls the strip to keep the moving tab centred, and recolours tabs when a page is
 * selected. onDraw reads the stored position and offset to slide the indicator between
 * neighbouring tabs. setViewPager must be called after the pager has its adapter, and again if the
 * adapter's pages change.
 */
package com.selberix.xdet.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selberix.xdet.R;

/**
 * A row of tabs, one per page title of a ViewPager's adapter, with an indicator under the
 * current page that follows the pager's scrolling. A tap on a tab selects its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * Colour of unselected tabs; the selected tab takes the indicator colour.
	 */
	private static final int TEXT_COLOR = 0xff757575;

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private final int tabPadding;
	private ViewPager pager;
	private int textSize = 14;
	private int currentPosition;
	private float currentOffset;

	/**
	 * One listener instance, so setViewPager can remove it before adding it and never register it
	 * twice.
	 */
	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// Centres the point between this tab and the next: tab left 200, width 100, offset
				// 0.5 and strip width 400 give 200 + 50 - 150 = 100; the scroll view clamps values
				// out of range.
				scrollTo((int) (tab.getLeft() + positionOffset * tab.getWidth() - (getWidth() - tab.getWidth()) / 2), 0);
			}
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			updateTabColors(position);
		}
	};

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// Lets onDraw run, which the indicator depends on.
		setWillNotDraw(false);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		indicatorPaint.setColor(a.getColor(R.styleable.PagerSlidingTabStrip_indicatorColor, 0xff1e88e5));
		a.recycle();
		float density = getResources().getDisplayMetrics().density;
		// 3 dp and 16 dp in pixels.
		indicatorHeight = (int) (3 * density);
		tabPadding = (int) (16 * density);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The tab text size, in sp. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		// Applies to tabs built so far; tabs built later read the field.
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
	}

	/** Builds the tabs from the pager's adapter, which must be set first. */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			// Weight 1 shares any spare width equally, and fillViewport stretches the container to
			// the strip when the tabs are narrower.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		}
		// Removing first keeps a repeated call from adding a second copy of the listener.
		pager.removeOnPageChangeListener(pageListener);
		pager.addOnPageChangeListener(pageListener);
		// Starts from the pager's current page with no offset, so the indicator sits under it
		// before any scroll.
		currentPosition = pager.getCurrentItem();
		currentOffset = 0;
		updateTabColors(currentPosition);
		invalidate();
	}

	private void updateTabColors(int selected) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? indicatorPaint.getColor() : TEXT_COLOR);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		// No tab at this position, as before setViewPager or with an empty adapter: nothing to
		// draw.
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		// Between pages the bar's edges move linearly toward the next tab: offset 0.25 from a tab
		// at 0 to 100 to one at 100 to 250 gives 25 to 137.5.
		if (currentOffset > 0 && next != null) {
			left += currentOffset * (next.getLeft() - left);
			right += currentOffset * (next.getRight() - right);
		}
		// The bar covers the bottom indicatorHeight pixels of the strip.
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}
}
