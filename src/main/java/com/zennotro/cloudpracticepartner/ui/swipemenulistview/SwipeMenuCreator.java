/*
 * Callback interface with one method, create, which receives a SwipeMenu.
 */
package com.zennotro.cloudpracticepartner.ui.swipemenulistview;

public interface SwipeMenuCreator {

	public abstract void create(SwipeMenu menu);

}
