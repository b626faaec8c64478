package com.zennotro.cloudpracticepartner.ui.myview;

/**
 * Told of every scroll position change of a MyScrollViewWithListen.
 */
public interface ScrollViewListener {
	void onScrollChanged(MyScrollViewWithListen view, int x, int y, int oldX, int oldY);
}
