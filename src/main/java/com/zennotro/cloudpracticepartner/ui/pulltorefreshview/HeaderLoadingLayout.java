/*
 * Sets the header texts for each pull state and prefixes the last-update line. LoadingLayout
 * starts in NONE and only reacts to a change of state, so setting RESET in the constructor is what
 * writes the first hint.
 */
package com.zennotro.cloudpracticepartner.ui.pulltorefreshview;

import android.content.Context;

/**
 * Header of a pull-to-refresh view: pull hint, refreshing progress and the last update time.
 */
public class HeaderLoadingLayout extends LoadingLayout {

    public HeaderLoadingLayout(Context context) {
        super(context);
        setState(State.RESET);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // Null or empty labels pass through without the prefix, so the second line is hidden and
        // not left showing the prefix alone.
        super.setLastUpdatedLabel(label == null || label.length() == 0 ? label : "最后更新时间：" + label);
    }

    @Override
    protected void onStateChanged(State state) {
        switch (state) {
            case RELEASE_TO_REFRESH:
                mHintView.setText("松开后刷新");
                break;
            case REFRESHING:
                mHintView.setText("正在加载...");
                break;
            // Covers NONE, RESET, PULL_TO_REFRESH and NO_MORE_DATA.
            default:
                mHintView.setText("下拉可以刷新");
                break;
        }
    }
}
