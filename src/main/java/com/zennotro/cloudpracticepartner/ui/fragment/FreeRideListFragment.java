/*
 * Shows the signed-in user's routes as a paged list and lets each route be switched open or
 * closed. Routes come from RouteListTask, which fetches pages of 10 and merges them into
 * routeInfos. The tasks, the scroll listener and the pull listener all share pageIndex,
 * isRefreshing and hasMore. A pull-down, or onResume while the application's toRefreshRouteList
 * flag is set, reloads page 1 and replaces the list. Stopping the scroll on the last row loads the
 * next page and appends it. A row's toggle starts ToggleRouteTask, and the toggle and the cached
 * route change only after the server accepts the change.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.ride.ModifyRouteRequest;
import com.zennotro.cloudpracticepartner.bean.ride.RideResponse;
import com.zennotro.cloudpracticepartner.bean.ride.RouteInfo;
import com.zennotro.cloudpracticepartner.bean.ride.RouteListResponse;
import com.zennotro.cloudpracticepartner.dao.AreaRepository;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.util.DateUtils;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.myview.MyToggleButton;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshBase;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class FreeRideListFragment extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the rows of every page loaded so far, and the adapter reads it directly. It stays null
     * until the first non-empty page, which is adopted as the response's own list object.
     */
    private List<RouteInfo> routeInfos;
    private LinearLayout noResultView;
    /**
     * True while the current load is page 1 and false for a load-more. On success it decides
     * whether the list is replaced or appended to, and on failure it decides whether pageIndex is
     * rolled back.
     */
    private boolean isRefreshing = true;
    /**
     * Set false once routeInfos holds at least the server's total count. It is set back to true on
     * every pull-down, so paging can start again.
     */
    private boolean hasMore = true;
    /**
     * One-based page number, sent as the "index" query parameter when doInBackground runs.
     */
    private int pageIndex = 1;
    private PullToRefreshListView refreshListView;
    private Button addRouteButton;
    private TextView noticeView;
    private RouteListAdapter routeAdapter;
    private RouteListTask routeListTask;
    private ToggleRouteTask toggleTask;

    /**
     * Values of RouteInfo.isOpen, used both to set each row's toggle and as the target state sent
     * by ToggleRouteTask.
     */
    final static int OP_OPEN = 1;
    final static int OP_CLOSE = 0;

    @Override
    protected void onDestroy() {
        // Cancels the running list task so a late response does not update a list that is being
        // torn down.
        if (routeListTask != null) {
            routeListTask.cancel(true);
            routeListTask = null;
        }

        // The adapter shares this list object, so clearing it also empties what the adapter would
        // draw.
        if (routeInfos != null) {
            routeInfos.clear();
            routeInfos = null;
        }
        super.onDestroy();
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // The views found here are used later by the tasks' onPostExecute, so initView must run
        // before any task completes.
        View view = View.inflate(context, R.layout.fragment_free_ride_list, null);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_freeride_fragment_freeride_list);
        addRouteButton = (Button) view.findViewById(R.id.but_add_route_fragment_free_ride_list);
        addRouteButton.setOnClickListener(this);
        noticeView = (TextView) view.findViewById(R.id.tv_notice_fragment_free_ride_list);

        return view;
    }

    @Override
    public void initData() {
        tv_right_titlebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                AreaRepository ar = new AreaRepository(getApplicationContext());
                // Passes the coach id only when the lookup gives a non-empty value, the same rule
                // every request in this class follows.
                String coachId = ar.getCoachId("1001");
                if (!StringUtils.isEmpty(coachId)) {
                    bundle.putString("coachId", coachId);
                }
                openFragment(RouteOrderSettingFragment.class, bundle);
            }
        });
        hasMore = true;
        // Pull-up loading is disabled because the scroll listener below handles paging.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.PullRefreshListener<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                refreshListView.setLastUpdatedLabel(DateUtils.currentTimeText());
                refreshListView.setFoorterViewVisible(false);
                // Resets paging to a fresh first load, so the result replaces the list rather than
                // being appended to it.
                pageIndex = 1;
                isRefreshing = true;
                hasMore = true;
                // A pull while a list task is still running cancels that task and starts a fresh
                // one for page 1.
                if (routeListTask != null
                        && routeListTask.getStatus() != AsyncTask.Status.FINISHED) {
                    routeListTask.cancel(true);
                }
                routeListTask = new RouteListTask();
                routeListTask.start();
            }
        });

        // The footer shows "loading" or "no more data" for the scroll-driven paging below.
        refreshListView.initFooterView(context);
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Remembered so onScroll can tell whether the list is still moving.
            int lastScrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.lastScrollState = scrollState;
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (routeInfos != null && routeInfos.size() > 0) {
                            // Fires when the data's last index equals the list's last visible
                            // position minus one, and only when no list task is running. For
                            // example, with 10 routes it fires when getLastVisiblePosition()
                            // returns 10.
                            if (routeInfos.size() - 1 == refreshListView
                                    .getRefreshableView().getLastVisiblePosition() - 1
                                    && (routeListTask == null || routeListTask.getStatus()
                                    != AsyncTask.Status.RUNNING)) {
                                // Marks the load as a load-more, so the result is appended and a
                                // failure steps pageIndex back.
                                isRefreshing = false;
                                if (hasMore) {
                                    refreshListView.setFooterViewLoading();
                                    // pageIndex is raised before the task starts because
                                    // doInBackground reads it. If start returns null, the
                                    // increment is undone so the same page is asked for next time.
                                    pageIndex++;
                                    routeListTask = new RouteListTask();
                                    if (routeListTask.start() == null) {
                                        pageIndex--;
                                    }
                                } else {
                                    // All pages are loaded, so the footer shows its no-data notice
                                    // and no request is made.
                                    refreshListView.setFooterViewNoticeHavaNoData();
                                }

                            }

                        }

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 到了最底部面
                if (visibleItemCount == totalItemCount
                        || firstVisibleItem + visibleItemCount < totalItemCount
                        || this.lastScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Returns when all rows fit on screen, when the bottom has not been reached,
                    // or when scrolling has stopped. The footer is shown only while scrolling at
                    // the end of the list.
                    return;
                }
                refreshListView.setFoorterViewVisible(true);

            }
        });

        if (myApplication == null) {
            myApplication = (MyApplication) getApplication();
        }

        // Makes the first onResume after initData start a pull-down refresh.
        myApplication.toRefreshRouteList = true;
    }

    @Override
    public void onResume() {
        setTitleBar(0, 0,
                "路线设置", 0, "接单设置");
        if (myApplication == null) {
            myApplication = (MyApplication) getApplication();
        }

        // The flag is cleared before the refresh starts, so each setting of the flag causes one
        // reload.
        if (myApplication.toRefreshRouteList) {
            myApplication.toRefreshRouteList = false;
            // Starts the pull-down refresh with no delay.
            refreshListView.doPullRefreshing(true, 0L);

        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_add_route_fragment_free_ride_list:
                Bundle bundle = new Bundle();// 创建Bundle对象
                // saveRouteType 1 opens RouteFragment to create a route, while a row's settings
                // area passes 2 along with the route.
                bundle.putInt("saveRouteType", 1);
                AreaRepository ar = new AreaRepository(getApplicationContext());
                String coachId = ar.getCoachId("1001");
                if (!StringUtils.isEmpty(coachId)) {
                    bundle.putString("coachId", coachId);
                }
                openFragment(RouteFragment.class, bundle);
                break;
        }
    }

    /**
     * Rows come straight from routeInfos by position. The adapter is created only after routeInfos
     * has been given a non-empty list.
     */
    class RouteListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return routeInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final RouteInfo routeInfo = routeInfos.get(position);
            // A new row is inflated on every call instead of reusing convertView, so each row's
            // listeners are bound to that row's current RouteInfo and position.
            convertView = View.inflate(context, R.layout.item_lv_freeride_list, null);
            TextView startTime = (TextView) convertView.findViewById(R.id.tv_starttime_item_lv_freeride_list);
            TextView startPlace = (TextView) convertView.findViewById(R.id.tv_startplace_item_lv_freeride_list);
            TextView destination = (TextView) convertView.findViewById(R.id.tv_destination_item_lv_freeride_list);
            LinearLayout enterSetRoute = (LinearLayout) convertView.findViewById(R.id.ll_enter_set_route_item_lv_freeride_list);
            final MyToggleButton toggleButton = (MyToggleButton) convertView.findViewById(R.id.tb_isopen_item_lv_freeride_list);
            if (routeInfo != null) {

                String startTimeData = routeInfo.getDepartureTime();// 出发时间
                // Departure time is read as four or more characters of hours then minutes, so
                // "0830" is shown as "08:30". A null or shorter value leaves the layout's text.
                if (startTimeData != null && startTimeData.length() >= 4) {
                    String startTimeConvert = startTimeData.substring(0, 2)
                            + ":" + startTimeData.substring(2, 4);
                    startTime.setText(startTimeConvert);
                }

                String startPlaceData = routeInfo.getDeparturePlace();// 出发地
                if (startPlaceData != null) {
                    startPlace.setText(startPlaceData);
                }

                String destinationData = routeInfo.getTargetPlace();// 目的地
                if (destinationData != null) {
                    destination.setText(destinationData);
                }

                // Any value other than 0 or 1 leaves the toggle in whatever state the layout gives
                // it.
                int isOpen = routeInfo.getIsOpen();
                if (isOpen == FreeRideListFragment.OP_CLOSE) {
                    toggleButton.setCurState(false);
                } else if (isOpen == FreeRideListFragment.OP_OPEN) {
                    toggleButton.setCurState(true);
                }
                toggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int routeId = routeInfo.getRouteId();
                        int openValue = FreeRideListFragment.OP_OPEN;
                        // Asks for the opposite of the toggle's current state: on sends OP_CLOSE
                        // and off sends OP_OPEN. The toggle itself changes only when the task
                        // succeeds.
                        if (toggleButton.getCurState()) {
                            openValue = FreeRideListFragment.OP_CLOSE;
                        }
                        if ((progressDialog != null) && (!progressDialog.isShowing()))
                            progressDialog.show();
                        // The position is passed in so a successful change can also update the
                        // cached RouteInfo for that row.
                        toggleTask = new ToggleRouteTask(openValue, routeId, toggleButton, position);
                        toggleTask.start();
                    }

                });

                enterSetRoute.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int routeId = routeInfo.getRouteId();
                        Bundle bundle = new Bundle();// 创建Bundle对象
                        // Editing passes the whole route plus its id, with saveRouteType 2.
                        bundle.putSerializable("routeInfo", routeInfo); // 装入数据
                        bundle.putInt("routeId", routeId);
                        bundle.putInt("saveRouteType", 2);
                        AreaRepository ar = new AreaRepository(getApplicationContext());
                        String coachId = ar.getCoachId("1001");
                        if (!StringUtils.isEmpty(coachId)) {
                            bundle.putString("coachId", coachId);
                        }
                        openFragment(RouteFragment.class, bundle);

                    }

                });

            }

            return convertView;
        }

    }

    public class RouteListTask extends MyHttpAsyncTask {

        public RouteListTask() {
            super();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Each page asks for 10 routes. userid falls back to an empty string when no user id
            // is stored.
            Map<String, String> params1 = new HashMap<String, String>();
            params1.put("index", pageIndex + "");
            params1.put("size", "10");
            MySp ph = new MySp(getApplicationContext());
            String userId = ph.getString("userId", "");
            params1.put("userid", userId);
            AreaRepository ar = new AreaRepository(getApplicationContext());
            String coachId = ar.getCoachId("1001");
            if (!StringUtils.isEmpty(coachId)) {
                params1.put("coachid", coachId);
            }
            Object result = MyHttpUtil.getWithTokenNew(RouteListResponse.class,
                    ConstantValue.URL_GET_ROUTE_LIST, params1, getApplicationContext());
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The pull-down is ended and the footer reset on every outcome, including failure.
            refreshListView.onPullDownRefreshComplete();
            refreshListView.setFooterViewNoticeHavaData();
            ZpmsResponseMessage rm = (ZpmsResponseMessage) result;
            // A null result means no usable response. For a load-more, pageIndex steps back so the
            // next scroll asks for the same page again.
            if (rm == null) {
                if (!isRefreshing) {
                    pageIndex--;
                }
                MyToast.show(context, "服务器繁忙");
            } else {
                int code = rm.getCode();
                RouteListResponse response = (RouteListResponse) rm
                        .getBizData();
                if (code == 0) {
                    // The empty-result view is inflated once and reused for later empty results.
                    if (noResultView == null) {
                        noResultView = (LinearLayout) View
                                .inflate(context,
                                        R.layout.view_notice_no_result_freeride_list,
                                        null);
                    }
                    // A zero total clears the list and drops the adapter, so the next non-empty
                    // result builds a new one.
                    if (response == null || response.getTotalCount() == 0) {
                        if (routeInfos != null) {
                            routeInfos.clear();
                        }
                        routeAdapter = null;
                        noticeView.setVisibility(View.GONE);
                        refreshListView.showNoData(noResultView);

                    } else {
                        // A positive total with an empty page shows the empty view but keeps the
                        // rows already held.
                        if (response.getRouteInfos() == null
                                || response.getRouteInfos().size() == 0) {
                            noticeView.setVisibility(View.GONE);
                            refreshListView.showNoData(noResultView);
                        } else {
                            // 有数据
                            noticeView.setVisibility(View.VISIBLE);
                            refreshListView.showHaveData();
                            // 表明是刚开始的刷新或者第一页是刷新的
                            if (isRefreshing) {
                                // A first-page load throws away earlier rows and the adapter, so
                                // pages from before the refresh are not kept.
                                if (routeInfos != null) {
                                    routeInfos.clear();
                                }
                                routeAdapter = null;
                            }
                            if (routeInfos != null) {
                                List<RouteInfo> temp = response
                                        .getRouteInfos();
                                // Appends only while the server's total is above the count held.
                                // For example, with a total of 25 and 20 held, a page of 5 is
                                // added, but nothing more is added once 25 are held.
                                if (response.getTotalCount() > routeInfos
                                        .size()) {
                                    routeInfos.addAll(temp);
                                }
                            } else {
                                routeInfos = response.getRouteInfos();
                            }

                            // For example, pages of 10, 10 and 5 against a total of 25 reach 25
                            // rows and stop further paging.
                            if (routeInfos.size() >= response
                                    .getTotalCount()) {
                                hasMore = false;
                            }

                            // A new adapter is made after a reset; otherwise the existing one is
                            // told that rows were appended.
                            if (routeAdapter == null) {
                                routeAdapter = new RouteListAdapter();
                                refreshListView
                                        .getRefreshableView()
                                        .setAdapter(routeAdapter);
                            } else {
                                routeAdapter.notifyDataSetChanged();
                            }

                        }

                    }

                }else{
                    // On an error code, a load-more rolls back pageIndex as in the null case. The
                    // error is shown with the server's message, or a default message when that is
                    // empty.
                    if (!isRefreshing) {
                        pageIndex--;
                    }
                    handleError(code, StringUtils.isEmpty(rm.getErr())?"服务器繁忙":rm.getErr());
                }
            }

        }
    }

    /**
     * Sends one open or close change for one route and, on success, updates the row's toggle and
     * cached route.
     */
    class ToggleRouteTask extends MyHttpAsyncTask {
        private MyToggleButton toggleButton;
        private int position;

        /**
         * The state being requested (OP_OPEN or OP_CLOSE), not the route's current state.
         */
        private int isOpen = 0;
        private int routeId;

        public ToggleRouteTask(int isOpen, int routeId, MyToggleButton toggleButton, int position) {
            super();
            this.isOpen = isOpen;
            this.toggleButton = toggleButton;
            this.position = position;
            this.routeId = routeId;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // The request route carries only the route id, user id, optional coach id and the
            // requested open state.
            RouteInfo route = new RouteInfo();
            AreaRepository ar = new AreaRepository(getApplicationContext());
            String coachId = ar.getCoachId("1001");
            if (!StringUtils.isEmpty(coachId)) {
                route.setCoachId(coachId);
            }
            MySp ph = new MySp(getApplicationContext());
            String userId = ph.getString("userId", "");
            route.setUserId(userId);
            route.setIsOpen(isOpen);
            route.setRouteId(routeId);

            ModifyRouteRequest request = new ModifyRouteRequest();
            request.setOpType(2);
            request.setRouteInfo(route);
            Object result = MyHttpUtil.postWithTokenNew(request, RideResponse.class,
                    ConstantValue.URL_MODIFY_ROUTE, getApplicationContext());
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            ZpmsResponseMessage rm = (ZpmsResponseMessage) result;
            // The dialog shown by the toggle's click is dismissed before the result is handled, on
            // success and on failure.
            if ((progressDialog != null) && (progressDialog.isShowing())) {
                progressDialog.dismiss();
            }

            if (rm == null) {
                MyToast.show(context, "服务器繁忙");
            } else {
                int code = rm.getCode();
                if (code == 0) {
                    // The toggle is set only on success, so after a failure or no response it
                    // keeps its earlier state.
                    if (isOpen == FreeRideListFragment.OP_CLOSE) {
                        toggleButton.setCurState(false);
                    } else {
                        toggleButton.setCurState(true);
                    }
                    if (routeInfos != null) {
                        // The bounds check keeps the update in range if a refresh has shrunk or
                        // replaced the list while the request was running.
                        if (routeInfos.size() > 0 && routeInfos.size() > position) {
                            routeInfos.get(position).setIsOpen(isOpen);
                        }
                    }
                } else {
                    handleError(code, StringUtils.isEmpty(rm.getErr())?"服务器繁忙":rm.getErr());
                }
            }

        }

    }
}
