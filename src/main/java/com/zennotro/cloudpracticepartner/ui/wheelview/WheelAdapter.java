/*
 * Interface giving an item count, a String per index and a maximum length.
 */
package com.zennotro.cloudpracticepartner.ui.wheelview;

public interface WheelAdapter {

    public abstract int getItemsCount();

    public abstract String getItem(int index);

    public int getMaximumLength();
}
