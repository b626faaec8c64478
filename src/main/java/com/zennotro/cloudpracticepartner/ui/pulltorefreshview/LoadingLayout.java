package com.zennotro.cloudpracticepartner.ui.pulltorefreshview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header or footer of a pull-to-refresh view, built in code: a small progress bar beside a hint
 * line and a second line (the last update time, headers only). Subclasses set the texts for each
 * state.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final LinearLayout mContainer;
    protected final ProgressBar mProgressBar;
    protected final TextView mHintView;
    private final TextView mSubView;
    private State mState = State.NONE;

    public LoadingLayout(Context context) {
        super(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER);
        mContainer.setPadding(pad, pad, pad, pad);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        barParams.rightMargin = pad / 2;
        mContainer.addView(mProgressBar, barParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mHintView = new TextView(context);
        mHintView.setTextColor(Color.GRAY);
        mHintView.setTextSize(14);
        texts.addView(mHintView);
        mSubView = new TextView(context);
        mSubView.setTextColor(Color.GRAY);
        mSubView.setTextSize(12);
        mSubView.setVisibility(View.GONE);
        texts.addView(mSubView);
        mContainer.addView(texts);

        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows or hides the content. Hidden, the layout takes no height (also as a list footer).
     */
    public void show(boolean show) {
        mContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mSubView.setText(label);
        mSubView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setState(State state) {
        if (mState != state) {
            mState = state;
            mProgressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
            onStateChanged(state);
        }
    }

    @Override
    public State getState() {
        return mState;
    }

    /**
     * Sets the texts for the new state.
     */
    protected abstract void onStateChanged(State state);
}
