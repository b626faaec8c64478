package com.zennotro.cloudpracticepartner.ui.pulltorefreshview;

import android.content.Context;

/**
 * Footer of a pull-to-refresh view or load-more row of a list: pull-up hint, loading progress and
 * the "no more data" notice.
 */
public class FooterLoadingLayout extends LoadingLayout {

    public FooterLoadingLayout(Context context) {
        super(context);
        setState(State.RESET);
    }

    @Override
    protected void onStateChanged(State state) {
        switch (state) {
            case RELEASE_TO_REFRESH:
                mHintView.setText("松开载入更多");
                break;
            case REFRESHING:
                mHintView.setText("正在加载...");
                break;
            case NO_MORE_DATA:
                mHintView.setText("没有更多数据了");
                break;
            default:
                mHintView.setText("上拉加载更多");
                break;
        }
    }
}
