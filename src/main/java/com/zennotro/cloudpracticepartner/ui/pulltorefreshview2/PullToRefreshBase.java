package com.zennotro.cloudpracticepartner.ui.pulltorefreshview2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical LinearLayout holding a header, the refreshable view and a footer. Pulled down at the
 * start or up at the end past the header's (footer's) height and released, it refreshes:
 * OnRefreshListener.onRefresh is called and getCurrentMode tells which end was pulled. The
 * header or footer stays shown until onRefreshComplete. Views given to it in a layout go into
 * the refreshable view.
 *
 * @param <T> the refreshable view
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The end of the refreshable view that a pull starts from. */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    public interface OnRefreshListener<V extends View> {

        public void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /** A pull moves the view by this fraction of the finger's way. */
    private static final float OFFSET_RATIO = 2.5f;

    private final LoadingView mHeaderLayout;
    private final LoadingView mFooterLayout;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private OnRefreshListener<T> mOnRefreshListener;
    private State mState = State.RESET;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private float mDownX;
    private float mDownY;
    private boolean mPulling;
    private float mPullStartY;
    private int mPullStartScroll;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingView(context, "下拉刷新", "松开刷新", "正在刷新...");
        mFooterLayout = new LoadingView(context, "上拉加载更多", "松开加载更多", "正在加载...");
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its start, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its end, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Children given to this view (from a layout) go into the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("The refreshable view can't hold children");
        }
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /** The end that the current (or last) refresh was pulled from. */
    public Mode getCurrentMode() {
        return mCurrentMode;
    }

    /** Shows or hides the header's texts (a pull from the start still works). */
    public void setInnerLayoutTopVisible(boolean visible) {
        mHeaderLayout.setInnerVisible(visible);
    }

    /** Shows or hides the footer's texts (a pull from the end still works). */
    public void setInnerLayoutBottomVisible(boolean visible) {
        mFooterLayout.setInnerVisible(visible);
    }

    /** Ends the refresh: back to rest, header and footer hidden. */
    public void onRefreshComplete() {
        setState(State.RESET);
        if (!mPulling) {
            scrollTo(0, 0);
        }
    }

    private void setState(State state) {
        mState = state;
        mHeaderLayout.setState(state);
        mFooterLayout.setState(state);
    }

    /** Keeps the pulled end shown while refreshing, otherwise shows neither. */
    private void resetScroll() {
        if (mState != State.REFRESHING) {
            scrollTo(0, 0);
        } else if (mCurrentMode == Mode.PULL_FROM_START) {
            scrollTo(0, -mHeaderLayout.getHeight());
        } else {
            scrollTo(0, mFooterLayout.getHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeaderLayout.measure(exactWidth, free);
        mFooterLayout.measure(exactWidth, free);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            mRefreshableView.measure(exactWidth, free);
            height = mRefreshableView.getMeasuredHeight();
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
            mRefreshableView.measure(exactWidth,
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    /**
     * The refreshable view fills this view; the header lies just above it and the footer just
     * below it, out of sight until this view is scrolled.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int headerHeight = mHeaderLayout.getMeasuredHeight();
        mHeaderLayout.layout(0, -headerHeight, width, 0);
        mRefreshableView.layout(0, 0, width, height);
        mFooterLayout.layout(0, height, width, height + mFooterLayout.getMeasuredHeight());
        if (!mPulling) {
            resetScroll();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    decidePull(ev);
                }
                break;
            default:
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    decidePull(ev);
                } else {
                    pull(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Once the finger has moved mostly vertically past the touch slop, decides whether the start
     * (down, at the start) or the end (up, at the end) is pulled. Not while refreshing.
     */
    private void decidePull(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        if (mState == State.REFRESHING || Math.abs(dy) <= mTouchSlop
                || Math.abs(dy) <= Math.abs(ev.getX() - mDownX)) {
            return;
        }
        if (dy > 0 && isReadyForPullStart()) {
            mCurrentMode = Mode.PULL_FROM_START;
        } else if (dy < 0 && isReadyForPullEnd()) {
            mCurrentMode = Mode.PULL_FROM_END;
        } else {
            return;
        }
        mPulling = true;
        mPullStartY = ev.getY();
        mPullStartScroll = getScrollY();
    }

    private void pull(float y) {
        int scrollY = mPullStartScroll - (int) ((y - mPullStartY) / OFFSET_RATIO);
        int limit;
        if (mCurrentMode == Mode.PULL_FROM_START) {
            scrollY = Math.min(scrollY, 0);
            limit = mHeaderLayout.getHeight();
        } else {
            scrollY = Math.max(scrollY, 0);
            limit = mFooterLayout.getHeight();
        }
        scrollTo(0, scrollY);
        setState(Math.abs(scrollY) > limit ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
    }

    private void release() {
        if (mState == State.RELEASE_TO_REFRESH) {
            setState(State.REFRESHING);
            resetScroll();
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh(this);
            }
        } else {
            setState(State.RESET);
            resetScroll();
        }
    }

    /**
     * Header or footer: a progress bar and a hint in an inner layout that can be hidden.
     */
    private static class LoadingView extends FrameLayout {

        private final LinearLayout mInnerLayout;
        private final ProgressBar mProgressBar;
        private final TextView mHintView;
        private final String mPullLabel;
        private final String mReleaseLabel;
        private final String mRefreshingLabel;

        LoadingView(Context context, String pullLabel, String releaseLabel,
                    String refreshingLabel) {
            super(context);
            mPullLabel = pullLabel;
            mReleaseLabel = releaseLabel;
            mRefreshingLabel = refreshingLabel;
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            mInnerLayout = new LinearLayout(context);
            mInnerLayout.setGravity(Gravity.CENTER);
            mInnerLayout.setPadding(pad, pad, pad, pad);
            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgressBar.setVisibility(View.GONE);
            mInnerLayout.addView(mProgressBar);
            mHintView = new TextView(context);
            mHintView.setTextColor(Color.GRAY);
            mHintView.setPadding(pad / 2, 0, 0, 0);
            mHintView.setText(pullLabel);
            mInnerLayout.addView(mHintView);
            addView(mInnerLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }

        void setInnerVisible(boolean visible) {
            mInnerLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        void setState(State state) {
            mProgressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
            mHintView.setText(state == State.REFRESHING ? mRefreshingLabel
                    : state == State.RELEASE_TO_REFRESH ? mReleaseLabel : mPullLabel);
        }
    }
}
