/*
 * Wraps ScrollView so that one registered ScrollViewListener hears about each scroll change, with
 * both the old and the new offsets.
 */
package com.zennotro.cloudpracticepartner.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll position change to its ScrollViewListener.
 */
public class MyScrollViewWithListen extends ScrollView {
	private ScrollViewListener scrollViewListener;

	public MyScrollViewWithListen(Context context) {
		super(context);
	}

	public MyScrollViewWithListen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollViewWithListen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Replaces any earlier listener; passing null stops the reports.
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		// The superclass runs first, so the view's scroll state is already updated when the
		// listener is told.
		super.onScrollChanged(x, y, oldX, oldY);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
		}
	}
}
