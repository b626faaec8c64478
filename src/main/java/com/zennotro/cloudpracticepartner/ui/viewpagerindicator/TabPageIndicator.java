/*
 * Builds one equally wide TextView per adapter page in setViewPager, which needs the pager to have
 * its adapter already; later adapter changes do not rebuild the tabs. The pager's onPageSelected
 * drives selectTab, which recolours the tabs and stores selectedTab. dispatchDraw reads that index
 * to paint the underline after the children are drawn. A tab click sets the pager's item, and the
 * pager reports that back through onPageSelected, so tab state is only ever updated from the
 * pager's side.
 */
package com.zennotro.cloudpracticepartner.ui.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's getPageTitle. Tapping a
 * tab shows its page; the current page's tab is highlighted and underlined. It listens to the
 * pager itself and passes every page event on to the listener set with setOnPageChangeListener.
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	private static final int COLOR_SELECTED = 0xFFFF7F00;
	private static final int COLOR_NORMAL = 0xFF666666;

	/**
	 * Read by the tab click handlers, which are created in setViewPager after this field is set.
	 */
	private ViewPager viewPager;
	/**
	 * Receives each page event after the tabs have been updated; when null, the events stop here.
	 */
	private ViewPager.OnPageChangeListener listener;
	/**
	 * Index of the underlined child; an index with no child draws no underline.
	 */
	private int selectedTab = 0;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		indicatorPaint.setColor(COLOR_SELECTED);
		// Two density-independent pixels: at density 1.5 the underline is 3 px tall.
		indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		// This takes the pager's single listener slot, so other code has to register through
		// setOnPageChangeListener to keep getting page events.
		view.setOnPageChangeListener(this);
		// Clears the tabs of an earlier call so that repeated calls do not add rows twice.
		removeAllViews();
		PagerAdapter adapter = view.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			// Each click handler needs its own fixed copy of the loop index.
			final int index = i;
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(0, padding, 0, padding);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			// Zero width with weight 1 splits the row evenly: four pages on a 400 px row get 100
			// px each.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Highlights the current page at once, because no onPageSelected arrives for a page that
		// is already showing.
		selectTab(view.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageSelected(int position) {
		// The tabs are updated before the listener runs, so it already sees the new selection.
		selectTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The underline is drawn after the children so that it lies over their bottom edge.
		super.dispatchDraw(canvas);
		// getChildAt gives null for an index without a child, for example before any tabs exist.
		View tab = getChildAt(selectedTab);
		if (tab != null) {
			canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
		}
	}

	private void selectTab(int position) {
		selectedTab = position;
		for (int i = 0; i < getChildCount(); i++) {
			// Every child is a TextView created in setViewPager.
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
		// Redraws so that dispatchDraw moves the underline to the new tab.
		invalidate();
	}
}
