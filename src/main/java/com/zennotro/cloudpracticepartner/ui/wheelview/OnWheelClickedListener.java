package com.zennotro.cloudpracticepartner.ui.wheelview;

/**
 * Receives clicks on wheel items, separately from change and scroll listeners.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
