/*
 * Wraps a ListView for pull-to-refresh and adds a no-data view that can take the list's place,
 * plus a footer row with a "more", "loading" or "no more" notice. The overrides
 * createRefreshableView, isReadyForPullDown and isReadyForPullUp supply the list and tell whether
 * a pull may begin. The footer methods act only after initFooterView has built the footer. The
 * loading and notice methods also need setFoorterViewVisible(true) first. showNoData and
 * showHaveData switch between the list and the no-data view.
 */
package com.zennotro.cloudpracticepartner.ui.pulltorefreshview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;

/**
 * Pull-to-refresh around a plain ListView, with the "more" notice row at the list's end and a
 * no-data view that can be shown in place of the list.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /**
     * The list made in createRefreshableView; every other method here works on it.
     */
    private ListView mListView;
    private View noDataView;
    private TextView defaultNoDataView;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullLoadEnabled(false);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        mListView = new ListView(context);
        return mListView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        Adapter adapter = mListView.getAdapter();
        // With no adapter, no items or no laid-out children the list counts as being at its top,
        // so a pull down is allowed.
        if (null == adapter || adapter.isEmpty() || mListView.getChildCount() == 0) {
            return true;
        }
        // Otherwise position 0 must be the first row shown, with its top not scrolled above the
        // list's top edge.
        return mListView.getFirstVisiblePosition() == 0
                && mListView.getChildAt(0).getTop() >= 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        Adapter adapter = mListView.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }
        // The count comes from the list's own adapter, so a footer added by initFooterView may be
        // counted too. The check starts when the last or second-to-last position is visible; e.g.
        // with 20 items, position 18 or 19.
        int lastItemPosition = adapter.getCount() - 1;
        int lastVisiblePosition = mListView.getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition - 1) {
            // The index is clamped to the children actually laid out, and that child's bottom must
            // not pass the list's bottom.
            int index = Math.min(lastVisiblePosition - mListView.getFirstVisiblePosition(),
                    mListView.getChildCount() - 1);
            View lastVisibleChild = mListView.getChildAt(index);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= mListView.getBottom();
            }
        }
        return false;
    }

    public void setOnScrollListener(OnScrollListener l) {
        mListView.setOnScrollListener(l);
    }

    /**
     * Hides the list and shows the given view in its place; pulling down still refreshes.
     */
    public void showNoData(View view) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        // Only a different view is swapped in, and the previous one is removed first, so at most
        // one no-data view sits in the wrapper. A view that already has a parent is not added,
        // only made visible.
        if (noDataView != view) {
            if (noDataView != null) {
                wrapper.removeView(noDataView);
            }
            noDataView = view;
            if (view.getParent() == null) {
                wrapper.addView(view, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
        view.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the list takes no space while the no-data view is shown.
        mListView.setVisibility(View.GONE);
    }

    /**
     * Hides the list and shows a plain "no data" text in its place.
     */
    public void showNoData(Context context) {
        // The default text view is built once and then reused; passing it on replaces any custom
        // no-data view shown before.
        if (defaultNoDataView == null) {
            defaultNoDataView = new TextView(context);
            defaultNoDataView.setGravity(Gravity.CENTER);
            defaultNoDataView.setTextColor(Color.GRAY);
            defaultNoDataView.setText("暂无数据");
        }
        showNoData(defaultNoDataView);
    }

    /**
     * Shows the list again and hides the no-data view.
     */
    public void showHaveData() {
        if (noDataView != null) {
            // The view stays in the wrapper, only hidden, so a later showNoData with the same view
            // just makes it visible again.
            noDataView.setVisibility(View.GONE);
        }
        mListView.setVisibility(View.VISIBLE);
    }

    private View foorterView;
    private ImageView iv_view_footer_notice_more_data;
    private TextView tv_view_footer_notice_more_data;
    /**
     * Set only by setFoorterViewVisible; while it is false the loading and notice methods do
     * nothing.
     */
    private boolean isFooterViewVisible = false;
    /**
     * Lets initFooterView run once per instance, so repeated calls add only one footer.
     */
    private boolean havaAddFooterView = false;

    /**
     * 初始化加载更多
     */
    public void initFooterView(Context context) {
        if (!havaAddFooterView) {
            havaAddFooterView = true;
            foorterView = View.inflate(context, R.layout.view_footer_notice_more_data, null);
            iv_view_footer_notice_more_data = (ImageView) foorterView
                    .findViewById(R.id.iv_view_footer_notice_more_data);
            tv_view_footer_notice_more_data = (TextView) foorterView
                    .findViewById(R.id.tv_view_footer_notice_more_data);
            tv_view_footer_notice_more_data.setText("更多");
            // The footer keeps its height but shows nothing yet: the text is INVISIBLE, which
            // still holds its space.
            iv_view_footer_notice_more_data.setVisibility(View.GONE);
            tv_view_footer_notice_more_data.setVisibility(View.INVISIBLE);
            mListView.addFooterView(foorterView);
        }
    }

    /**
     * 设置加载更多是否显示
     */
    public void setFoorterViewVisible(boolean isVisible) {
        // Before initFooterView both views are null and this call does nothing.
        if (tv_view_footer_notice_more_data != null && iv_view_footer_notice_more_data != null) {
            if (isVisible) {
                // Showing it while it is already shown changes nothing, so a loading or notice
                // text set in between is kept.
                if (!isFooterViewVisible) {
                    iv_view_footer_notice_more_data.setVisibility(View.VISIBLE);
                    tv_view_footer_notice_more_data.setVisibility(View.VISIBLE);
                    isFooterViewVisible = true;
                }
            } else {
                iv_view_footer_notice_more_data.setVisibility(View.GONE);
                tv_view_footer_notice_more_data.setVisibility(View.INVISIBLE);
                isFooterViewVisible = false;
            }
        }
    }

    /**
     * 加载更多 正在加载中
     */
    public void setFooterViewLoading() {
        if (iv_view_footer_notice_more_data != null && isFooterViewVisible) {
            tv_view_footer_notice_more_data.setVisibility(View.VISIBLE);
            iv_view_footer_notice_more_data.setVisibility(View.VISIBLE);
            tv_view_footer_notice_more_data.setText("正在加载…");
            // The icon animates only when its background is an AnimationDrawable.
            if (iv_view_footer_notice_more_data.getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable) iv_view_footer_notice_more_data.getBackground()).start();
            }
        }
    }

    /**
     * 加载更多 显示有更多数据
     */
    public void setFooterViewNoticeHavaData() {
        if (iv_view_footer_notice_more_data != null && isFooterViewVisible) {
            iv_view_footer_notice_more_data.setVisibility(View.GONE);
            tv_view_footer_notice_more_data.setVisibility(View.VISIBLE);
            tv_view_footer_notice_more_data.setText("更多");
        }
    }

    /**
     * 加载更多 显示没有更多数据
     */
    public void setFooterViewNoticeHavaNoData() {
        if (iv_view_footer_notice_more_data != null && isFooterViewVisible) {
            iv_view_footer_notice_more_data.setVisibility(View.GONE);
            tv_view_footer_notice_more_data.setVisibility(View.VISIBLE);
            tv_view_footer_notice_more_data.setText("没有更多啦");
        }
    }
}
