package com.zennotro.cloudpracticepartner.ui.pulltorefreshview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout holding a header, the refreshable view (in a frame) and a footer. The
 * header sits above the top edge and the footer below the bottom edge; pulling scrolls this view
 * so that one of them comes in. Released past the header's height, a pull down refreshes
 * (onPullDownToRefresh); released past the footer's height, a pull up loads
 * (onPullUpToRefresh). The header, or the footer, stays shown until the matching
 * on*RefreshComplete.
 *
 * @param <T> the refreshable view
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Called when a pull down or a pull up (or a scroll to the end) asks for data.
     */
    public interface OnRefreshListener<V extends View> {

        public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The same listener under the name that some screens use.
     */
    public interface PullRefreshListener<V extends View> extends OnRefreshListener<V> {
    }

    /** A pull moves the view by this fraction of the finger's way. */
    private static final float OFFSET_RATIO = 2.5f;

    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final FrameLayout mRefreshableViewWrapper;
    private final T mRefreshableView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    private ILoadingLayout.State mPullDownState = ILoadingLayout.State.NONE;
    private ILoadingLayout.State mPullUpState = ILoadingLayout.State.NONE;
    private int mHeaderHeight;
    private int mFooterHeight;
    private float mDownX;
    private float mDownY;
    /** 1 while the header is pulled, -1 while the footer is pulled, 0 otherwise. */
    private int mPullDirection;
    private float mPullStartY;
    private int mPullStartScroll;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = createHeaderLoadingLayout(context, attrs);
        mFooterLayout = createFooterLoadingLayout(context, attrs);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its top, so a pull down may start. */
    protected abstract boolean isReadyForPullDown();

    /** True when the refreshable view shows its end, so a pull up may start. */
    protected abstract boolean isReadyForPullUp();

    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new HeaderLoadingLayout(context);
    }

    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return new FooterLoadingLayout(context);
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    /** The frame around the refreshable view; views shown instead of it go in here. */
    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public LoadingLayout getHeaderLoadingLayout() {
        return mHeaderLayout;
    }

    public LoadingLayout getFooterLoadingLayout() {
        return mFooterLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLastUpdatedLabel(label);
    }

    /**
     * Starts a pull-down refresh as if the user had pulled, after delayMillis: the header shows
     * and onPullDownToRefresh is called. Posted, so a listener set right after this call is used.
     * The move is not animated, whatever smoothScroll says.
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
                resetScroll();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        if (mPullDownState == ILoadingLayout.State.REFRESHING) {
            setPullDownState(ILoadingLayout.State.RESET);
            resetScroll();
        }
    }

    public void onPullUpRefreshComplete() {
        if (mPullUpState == ILoadingLayout.State.REFRESHING) {
            setPullUpState(ILoadingLayout.State.RESET);
            resetScroll();
        }
    }

    /**
     * Moves to the refreshing state and calls onPullDownToRefresh, unless already refreshing.
     */
    private void startRefreshing() {
        if (mPullDownState == ILoadingLayout.State.REFRESHING) {
            return;
        }
        setPullDownState(ILoadingLayout.State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * Moves to the loading state and calls onPullUpToRefresh, unless already loading.
     */
    protected void startLoading() {
        if (mPullUpState == ILoadingLayout.State.REFRESHING) {
            return;
        }
        setPullUpState(ILoadingLayout.State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void setPullDownState(ILoadingLayout.State state) {
        mPullDownState = state;
        mHeaderLayout.setState(state);
    }

    private void setPullUpState(ILoadingLayout.State state) {
        mPullUpState = state;
        mFooterLayout.setState(state);
    }

    /**
     * Keeps the header shown while refreshing, the pulled footer shown while loading, and
     * otherwise shows neither.
     */
    private void resetScroll() {
        if (mPullDownState == ILoadingLayout.State.REFRESHING) {
            scrollTo(0, -mHeaderHeight);
        } else if (mPullUpState == ILoadingLayout.State.REFRESHING && getScrollY() > 0) {
            scrollTo(0, mFooterHeight);
        } else {
            scrollTo(0, 0);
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
            mRefreshableViewWrapper.measure(exactWidth, free);
            height = mRefreshableViewWrapper.getMeasuredHeight();
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
            mRefreshableViewWrapper.measure(exactWidth,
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
        mHeaderHeight = mHeaderLayout.getMeasuredHeight();
        mFooterHeight = mFooterLayout.getMeasuredHeight();
        mHeaderLayout.layout(0, -mHeaderHeight, width, 0);
        mRefreshableViewWrapper.layout(0, 0, width, height);
        mFooterLayout.layout(0, height, width, height + mFooterHeight);
        if (mPullDirection == 0) {
            resetScroll();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullDirection == 0) {
                    decidePull(ev);
                }
                break;
            default:
                break;
        }
        return mPullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPullDirection = 0;
                return mPullRefreshEnabled || mPullLoadEnabled;
            case MotionEvent.ACTION_MOVE:
                if (mPullDirection == 0) {
                    decidePull(ev);
                } else {
                    pull(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullDirection != 0) {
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
     * Once the finger has moved mostly vertically past the touch slop, decides whether the header
     * (down, at the top) or the footer (up, at the end) is pulled.
     */
    private void decidePull(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(ev.getX() - mDownX)) {
            return;
        }
        if (mPullRefreshEnabled && isReadyForPullDown() && (dy > 0 || getScrollY() < 0)) {
            mPullDirection = 1;
        } else if (mPullLoadEnabled && isReadyForPullUp() && (dy < 0 || getScrollY() > 0)) {
            mPullDirection = -1;
        } else {
            return;
        }
        mPullStartY = ev.getY();
        mPullStartScroll = getScrollY();
    }

    private void pull(float y) {
        int scrollY = mPullStartScroll - (int) ((y - mPullStartY) / OFFSET_RATIO);
        if (mPullDirection > 0) {
            scrollY = Math.min(scrollY, 0);
            scrollTo(0, scrollY);
            if (mPullDownState != ILoadingLayout.State.REFRESHING) {
                setPullDownState(-scrollY > mHeaderHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
                        : ILoadingLayout.State.PULL_TO_REFRESH);
            }
        } else {
            scrollY = Math.max(scrollY, 0);
            scrollTo(0, scrollY);
            if (mPullUpState != ILoadingLayout.State.REFRESHING) {
                setPullUpState(scrollY > mFooterHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
                        : ILoadingLayout.State.PULL_TO_REFRESH);
            }
        }
    }

    private void release() {
        int direction = mPullDirection;
        mPullDirection = 0;
        if (direction > 0) {
            if (mPullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                startRefreshing();
            } else if (mPullDownState != ILoadingLayout.State.REFRESHING) {
                setPullDownState(ILoadingLayout.State.RESET);
            }
        } else {
            if (mPullUpState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                startLoading();
            } else if (mPullUpState != ILoadingLayout.State.REFRESHING) {
                setPullUpState(ILoadingLayout.State.RESET);
            }
        }
        resetScroll();
    }
}
