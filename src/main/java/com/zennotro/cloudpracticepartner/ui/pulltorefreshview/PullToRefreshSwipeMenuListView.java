/*
 * Wraps a SwipeMenuListView in the pull-to-refresh base so the list can be refreshed by pulling
 * down at its top and, when scroll loading is on, can load more by itself once a scroll settles at
 * its end. The base class calls createRefreshableView, isReadyForPullDown and isReadyForPullUp to
 * decide when gestures apply. Every scroll event of the list comes back into this class first,
 * which may start loading, and is then passed on to any listener given to setOnScrollListener.
 * While the load-more footer is in NO_MORE_DATA state, automatic loading is skipped. A second
 * notice footer is handled on its own by initFooterView and the setFooterView methods, with two
 * flags that keep it from being added twice.
 */
package com.zennotro.cloudpracticepartner.ui.pulltorefreshview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuListView;

/**
 * 实现下拉刷新的类，继承PullToRefreshBase类并指定泛型为SwipeMenuListView
 */
public class PullToRefreshSwipeMenuListView extends PullToRefreshBase<SwipeMenuListView>
        implements OnScrollListener {
    /**
     * Created lazily by setScrollLoadEnabled and null until then. Its state also serves as the
     * "more data" flag that hasMoreData reads.
     */
    private LoadingLayout mLoadMoreFooterLayout;// 加载更多

    /**
     * The list's own scroll listener is this object, set in createRefreshableView, so a caller's
     * listener is kept here and called after this class has handled each event.
     */
    private OnScrollListener mScrollListener;// 滚动监听

    /**
     * Same instance returned by createRefreshableView; methods that read it assume the base class
     * has already created the view.
     */
    private SwipeMenuListView mListView;


    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context,
                                          AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshSwipeMenuListView(Context context,
                                          AttributeSet attrs, int defStyle) {
        // defStyle is accepted, but only context and attrs reach the base constructor.
        super(context, attrs);
        // Pull-up loading starts disabled; loading at the bottom is turned on through
        // setScrollLoadEnabled or the base class.
        setPullLoadEnabled(false);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(
            Context context, AttributeSet attrs) {
        SwipeMenuListView scrollView = (SwipeMenuListView) View
                .inflate(getContext(), R.layout.swipemenulistview_layout, null);
        scrollView.setId(21);
        scrollView.setVerticalScrollBarEnabled(false);//设置是否需要有垂直线段（滚动条）
        scrollView.setDivider(null);
        mListView = scrollView;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(params);
        // Routes every scroll event through onScrollStateChanged and onScroll below before it
        // reaches mScrollListener.
        scrollView.setOnScrollListener(this);
        return scrollView;
    }

    /**
     * 设置是否可以加载更多
     *
     * @param hasMoreData
     */
    public void setHasMoreData(boolean hasMoreData) {
        // Only false acts. Passing true does not clear a NO_MORE_DATA state already set; that
        // changes only when another state replaces it, such as RESET from onPullUpRefreshComplete.
        if (!hasMoreData) {
            if (null != mLoadMoreFooterLayout) {
                mLoadMoreFooterLayout.setState(ILoadingLayout.State.NO_MORE_DATA);//上拉加载更多部分会显示“没有更多数据”
            }
            // With scroll loading on, getFooterLoadingLayout returns mLoadMoreFooterLayout, so the
            // same footer is set twice; otherwise this reaches the base class's footer.
            LoadingLayout tmpFooterLayout = getFooterLoadingLayout();
            if (null != tmpFooterLayout) {
                tmpFooterLayout
                        .setState(ILoadingLayout.State.NO_MORE_DATA);
            }
        }
    }

    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible();
    }

    public boolean isReadyToAddMyFooter() {
        // When footers were added, ListView.getAdapter returns a wrapping adapter whose count
        // includes them.
        Adapter adapter = mListView.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            int lastItemPosition = adapter.getCount() - 1;
            int lastVisiblePosition = mListView.getLastVisiblePosition();
            // True only while the last adapter position is not yet visible. With 10 items
            // lastItemPosition is 9: a last visible position of 8 gives 8 > 8, false, so true; 9
            // gives false.
            return lastVisiblePosition > (lastItemPosition - 1) ? false : true;
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }

    @Override
    protected void startLoading() {
        // The base class starts the load first; the footer then shows REFRESHING.
        super.startLoading();

        if (null != mLoadMoreFooterLayout) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (null != mLoadMoreFooterLayout) {
            mLoadMoreFooterLayout.setState(ILoadingLayout.State.RESET);
        }
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        // Needs mListView to exist, since the footer is attached to it. Disabling only hides the
        // footer and leaves it attached.
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            if (null == mLoadMoreFooterLayout) {
                mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());
            }
            // getParent() is null only before the footer is attached, so repeated enabling adds it
            // once.
            if (mLoadMoreFooterLayout.getParent() == null) {
                // isSelectable false keeps the footer row from being selected as a list item.
                mListView.addFooterView(mLoadMoreFooterLayout, null, false);
            }
            mLoadMoreFooterLayout.show(true);
        } else {
            if (null != mLoadMoreFooterLayout) {
                mLoadMoreFooterLayout.show(false);
            }
        }
    }

    @Override
    public LoadingLayout getFooterLoadingLayout() {
        if (isScrollLoadEnabled()) {
            return mLoadMoreFooterLayout;
        }
        return super.getFooterLoadingLayout();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Automatic loading needs scroll loading on, a footer not in NO_MORE_DATA, a change to
        // idle or fling (touch scrolling does not count) and the last item fully in view. The
        // caller's listener runs afterwards in every case.
        if (isScrollLoadEnabled() && hasMoreData()) {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                    || scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                if (isReadyForPullUp()) {
                    startLoading();
                }
            }
        }
        if (null != mScrollListener) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (null != mScrollListener) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context,
                                                      AttributeSet attrs) {
        return new HeaderLoadingLayout(context);
    }

    private boolean hasMoreData() {
        // True while no footer exists, so without scroll loading this check blocks nothing.
        return null == mLoadMoreFooterLayout
                || mLoadMoreFooterLayout.getState() != ILoadingLayout.State.NO_MORE_DATA;
    }

    /**
     * Pull-down is allowed for a missing or empty adapter, or when the first visible position is 0
     * and either there are no children or the first on-screen child's top is at or below the
     * list's top edge (top >= 0).
     */
    private boolean isFirstItemVisible() {
        Adapter adapter = mListView.getAdapter();
        if (null == adapter || adapter.isEmpty()) {

            return true;
        } else {
            int firstVisiblePosition = 0;
            if (mListView.getChildCount() > 0) {
                // The local receives the first child's top in pixels; a child partly scrolled off
                // the top has a negative top such as -12, which refuses pull-down.
                firstVisiblePosition = mListView.getChildAt(0).getTop();
            }
            return mListView.getFirstVisiblePosition() == 0 && firstVisiblePosition >= 0;
        }
    }

    /**
     * True for a missing or empty adapter. Otherwise the last visible position must be at least
     * the second-to-last adapter position, and that child's bottom must be at or above the list's
     * bottom. Example: 20 items, first visible 12, last visible 19 gives childIndex 7.
     */
    private boolean isLastItemVisible() {
        Adapter adapter = mListView.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            int lastItemPosition = adapter.getCount() - 1;
            int lastVisiblePosition = mListView.getLastVisiblePosition();
            if (lastVisiblePosition >= lastItemPosition - 1) {
                final int childIndex = lastVisiblePosition
                        - mListView.getFirstVisiblePosition();
                final int childCount = mListView.getChildCount();
                // Clamps so getChildAt never gets an index past the last child; childIndex 7 with
                // 7 children uses index 6.
                final int index = Math.min(childIndex, childCount - 1);
                final View lastVisibleChild = mListView.getChildAt(index);
                if (lastVisibleChild != null) {
                    return lastVisibleChild.getBottom() <= mListView
                            .getBottom();
                }
            }
        }
        // Reached when the last visible position is more than one short of the end or no child was
        // found.
        return false;
    }

    private View foorterView;
    private ImageView iv_view_footer_notice_more_data;
    private TextView tv_view_footer_notice_more_data;
    /**
     * Gates setFooterViewLoading and both notice setters: they change nothing until
     * setFoorterViewVisible(true) has run.
     */
    private boolean isFooterViewVisible = false;
    /**
     * Guards initFooterView so the notice footer is inflated and added once; removeFooterView
     * clears it so a later call adds a new one.
     */
    private boolean havaAddFooterView = false;

    /**
     * 初始化加载更多
     */
    public void initFooterView(Context context) {
        // Does nothing until the refreshable view exists.
        if (getRefreshableView() != null) {
            if (!havaAddFooterView) {
                havaAddFooterView = true;
                foorterView = View.inflate(context,
                        R.layout.view_footer_notice_more_data, null);
                iv_view_footer_notice_more_data = (ImageView) foorterView
                        .findViewById(R.id.iv_view_footer_notice_more_data);
                tv_view_footer_notice_more_data = (TextView) foorterView
                        .findViewById(R.id.tv_view_footer_notice_more_data);
                tv_view_footer_notice_more_data.setText("更多");
                iv_view_footer_notice_more_data.setVisibility(View.GONE);
                // INVISIBLE keeps the row's height while the text is hidden, unlike GONE on the
                // image.
                tv_view_footer_notice_more_data.setVisibility(View.INVISIBLE);
                getRefreshableView().addFooterView(foorterView);
            }


        }
    }

    /**
     * 设置加载更多是否显示
     *
     * @param isVisible
     */
    public void setFoorterViewVisible(boolean isVisible) {
        // No-op until initFooterView has found both views.
        if (tv_view_footer_notice_more_data != null
                && iv_view_footer_notice_more_data != null) {
            if (isVisible) {
                // Showing is skipped when already visible, so the current text stays; hiding
                // always applies.
                if (!isFooterViewVisible) {
                    iv_view_footer_notice_more_data.setVisibility(View.VISIBLE);
                    tv_view_footer_notice_more_data
                            .setVisibility(View.VISIBLE);
                    isFooterViewVisible = true;
                }
            } else {
                iv_view_footer_notice_more_data.setVisibility(View.GONE);
                tv_view_footer_notice_more_data
                        .setVisibility(View.INVISIBLE);
                isFooterViewVisible = false;
            }

        }
    }

    /**
     * 加载更多 正在加载中
     */
    public void setFooterViewLoading() {
        if (iv_view_footer_notice_more_data != null
                && tv_view_footer_notice_more_data != null) {
            if (isFooterViewVisible) {
                tv_view_footer_notice_more_data.setVisibility(View.VISIBLE);
                iv_view_footer_notice_more_data.setVisibility(View.VISIBLE);
                tv_view_footer_notice_more_data.setText("正在加载…");
                // The image's background must be an AnimationDrawable, or this cast throws
                // ClassCastException.
                AnimationDrawable frameAnimation = (AnimationDrawable) iv_view_footer_notice_more_data
                        .getBackground();
                frameAnimation.start();
            }
        }
    }

    /**
     * 加载更多 显示有更多数据
     */
    public void setFooterViewNoticeHavaData() {
        if (iv_view_footer_notice_more_data != null
                && tv_view_footer_notice_more_data != null) {
            if (isFooterViewVisible) {
                iv_view_footer_notice_more_data.setVisibility(View.GONE);
                tv_view_footer_notice_more_data.setVisibility(View.VISIBLE);
                tv_view_footer_notice_more_data.setText("更多");
            }
        }
    }

    /**
     * 加载更多 显示没有更多数据
     */
    public void setFooterViewNoticeHavaNoData() {
        if (iv_view_footer_notice_more_data != null
                && tv_view_footer_notice_more_data != null) {
            if (isFooterViewVisible) {
                iv_view_footer_notice_more_data.setVisibility(View.GONE);
                tv_view_footer_notice_more_data.setVisibility(View.VISIBLE);
                tv_view_footer_notice_more_data.setText("没有更多啦");
            }
        }
    }

    /**
     * 移除FooterView
     */
    public void removeFooterView() {
        // Resets both flags, so initFooterView will inflate a fresh footer and the setters stay
        // inert until it is made visible again.
        if (foorterView != null && getRefreshableView() != null) {
            getRefreshableView().removeFooterView(foorterView);
            havaAddFooterView = false;
            isFooterViewVisible = false;
        }
    }
}
