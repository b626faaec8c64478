/*
 * Lists practice companies for the app's current service city in a pull-to-refresh list, loading
 * ten per page from the server and opening a company's coach list on a tap or a text search.
 * initView inflates the layout and finds the views, then initData wires the search box, refresh,
 * scroll and click listeners and starts the first load. Each load is a GetCompanyListAsyncTask
 * that reads the shared pageNum, sort and isSelectAllCounty when its request runs. Its result
 * either replaces or extends companyList, which MyAdapter renders. A pull-down, a sort change or a
 * county change reloads page 1, while scrolling to the footer asks for the next page until the
 * server's total count is reached.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.company.PracticeCompany;
import com.zennotro.cloudpracticepartner.bean.company.PracticeCompanyListResponse;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshBase;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshListView;
import com.zennotro.cloudpracticepartner.ui.sortlistview.ClearEditText;
import com.zennotro.cloudpracticepartner.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * A screen built on BaseActivity; baseContext, application, imageLoader, options, havaData,
 * but_back_titlebar and the no-data and have-data view helpers used below come from that base
 * class.
 */
public class SearchCompanyFragment2 extends BaseActivity implements View.OnClickListener {

    private View mainView;
    /**
     * Companies shown by MyAdapter. It stays null until the first page arrives, is cleared on an
     * empty result or a full refresh, and is appended to by later pages.
     */
    private List<PracticeCompany> companyList;

    /**
     * Set to false once companyList holds at least the server's total count. Only a pull-down
     * refresh sets it back to true, and while it is false the footer shows the no-more-data notice
     * instead of loading.
     */
    private boolean haveMoreLoadingInfo = true;
    /**
     * Most recently started load. onPostExecute applies a result only while its task is still this
     * one, so a superseded request cannot overwrite newer data, and the scroll path checks its
     * status so only one load runs at a time.
     */
    private GetCompanyListAsyncTask getCompanyListAsyncTask;
    private int sort = 1;//排序方式，默认1

    private PullToRefreshListView lv_company_list_fragment_sort_company_list;
    private MyAdapter adapter;
    private TextView tv_but1_change_sorttype_view_distance_sort_company_list,
            tv_but2_change_sorttype_view_distance_sort_company_list, tv_but3_change_sorttype_view_distance_sort_company_list;
    private ClearEditText cet_search_coach_view_distance_sort_company_list;
    private List<TextView> butList;
    private LinearLayout ll_tvs_sort_view_distance_sort_company_list;

    /**
     * Copied by each new GetCompanyListAsyncTask when it is built: true for a page-1 reload that
     * replaces the list, false for a next-page load that appends to it.
     */
    private boolean isRefreshAll = true;
    private int sortType = 1;
    /**
     * One-based page index sent as "index". It is read in doInBackground, so it must already hold
     * the wanted page when the task starts.
     */
    private int pageNum = 1;

    /**
     * Kept in a field so the county item listener can dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * When true the request omits countycode and covers the whole city. The county popup sets it,
     * with position 0 meaning all counties.
     */
    private boolean isSelectAllCounty = true;


    @Override
    public View initView(LayoutInflater inflater) {
        mainView = View.inflate(baseContext, R.layout.view_distance_sort_company_list, null);
        tv_but1_change_sorttype_view_distance_sort_company_list = (TextView) mainView.findViewById(R.id.tv_but1_change_sorttype_view_distance_sort_company_list);
        tv_but2_change_sorttype_view_distance_sort_company_list = (TextView) mainView.findViewById(R.id.tv_but2_change_sorttype_view_distance_sort_company_list);
        tv_but3_change_sorttype_view_distance_sort_company_list = (TextView) mainView.findViewById(R.id.tv_but3_change_sorttype_view_distance_sort_company_list);
        tv_but1_change_sorttype_view_distance_sort_company_list.setOnClickListener(this);
        tv_but2_change_sorttype_view_distance_sort_company_list.setOnClickListener(this);
        tv_but3_change_sorttype_view_distance_sort_company_list.setOnClickListener(this);
        // Collected so that onClick can recolor all three buttons in one loop.
        butList = new ArrayList<TextView>();
        butList.add(tv_but1_change_sorttype_view_distance_sort_company_list);
        butList.add(tv_but2_change_sorttype_view_distance_sort_company_list);
        butList.add(tv_but3_change_sorttype_view_distance_sort_company_list);

        ll_tvs_sort_view_distance_sort_company_list = (LinearLayout) mainView.findViewById(R.id.ll_tvs_sort_view_distance_sort_company_list);
        lv_company_list_fragment_sort_company_list = (PullToRefreshListView) mainView
                .findViewById(R.id.lv_company_list_fragment_sort_company_list);
        cet_search_coach_view_distance_sort_company_list = (ClearEditText) mainView
                .findViewById(R.id.cet_search_coach_view_distance_sort_company_list);
        return mainView;
    }

    public void onResume() {
        setTitleBar(0, 0, "培训机构", 4, null);
        super.onResume();
    }

    @Override
    public void initData() {
        haveMoreLoadingInfo = true;//重置为有更多信息

        //默认选中第二个按钮 颜色改成橙色
        tv_but2_change_sorttype_view_distance_sort_company_list.setTextColor(getResources()
                .getColor(R.color.my_orange_text));

        // On the search action the keyboard is hidden using the title bar back button's window
        // token, then CoachListOfCompanyFragment opens with the typed text under "searchContent".
        // Empty text only shows a toast and returns false, so the action is left unconsumed; a
        // started search returns true.
        cet_search_coach_view_distance_sort_company_list.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(but_back_titlebar
                            .getWindowToken(), 0);
                    String searchContent = cet_search_coach_view_distance_sort_company_list
                            .getText().toString();
                    if (searchContent == null || "".equals(searchContent)) {
                        MyToast.show(baseContext, "请填写搜索内容");

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("searchContent", searchContent);
                        enterActivity(CoachListOfCompanyFragment.class, bundle);
                        return true;
                    }

                }
                return false;
            }
        });

        //设置刷新模式
        lv_company_list_fragment_sort_company_list.setPullLoadEnabled(false);
        // Only pull-down refresh is enabled here. Next pages come from the scroll listener below,
        // which is why onPullUpToRefresh is empty.
        lv_company_list_fragment_sort_company_list.setPullRefreshEnabled(true);

        //下拉刷新、上拉加载更多监听
        lv_company_list_fragment_sort_company_list
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // A pull-down always reloads from page 1, resets haveMoreLoadingInfo and
                        // hides the footer. isRefreshAll must be set before the task is created,
                        // because the task copies it at construction.
                        lv_company_list_fragment_sort_company_list
                                .setLastUpdatedLabel(CommonUtil.getStringDate()); //设置最新更新时间
                        lv_company_list_fragment_sort_company_list.setFoorterViewVisible(false);//隐藏底部布局
                        pageNum = 1;//重置为第一页
                        isRefreshAll = true;
                        haveMoreLoadingInfo = true;
                        //下载最新数据
                        getCompanyListAsyncTask = new GetCompanyListAsyncTask();
                        getCompanyListAsyncTask.executeProxy();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    }
                });

        //初始化底部footerView
        lv_company_list_fragment_sort_company_list.initFooterView(baseContext);

        //Listview中注册滚动监听
        lv_company_list_fragment_sort_company_list
                .setOnScrollListener(new AbsListView.OnScrollListener() {

                    // Last scroll state, read by onScroll so the footer is not shown while the
                    // list is idle.
                    int mCurrentScrollState;

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        mCurrentScrollState = scrollState;
                        switch (scrollState) {
                            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: //滚动停止
                                if (companyList != null && companyList.size() > 0) {
                                    int itemNum = companyList.size() - 1;
                                    // Position 0 to size-1 hold the companies and the footer row
                                    // comes after them. So the footer is in view when the last
                                    // visible position minus one equals the last company index.
                                    // Example: with 10 companies the footer is at position 10, and
                                    // 10 - 1 == 9.
                                    // Nothing starts while the last load, a refresh or a page,
                                    // is still running.
                                    if (itemNum == lv_company_list_fragment_sort_company_list
                                            .getRefreshableView().getLastVisiblePosition() - 1
                                            && getCompanyListAsyncTask.getStatus() != AsyncTask.Status.RUNNING) {//可视界面中显示footerView
                                        // Any load started from this branch appends to the list
                                        // rather than replacing it.
                                        isRefreshAll = false;
                                        if (haveMoreLoadingInfo) {
                                            lv_company_list_fragment_sort_company_list.setFooterViewLoading();//设置footer为加载布局
                                            // pageNum goes up before the request is sent. It is
                                            // reset to 1 by a pull-down refresh and stepped back when the request fails.
                                            pageNum += 1; //页码增加加载更多数据
                                            //下载更多
                                            getCompanyListAsyncTask = new GetCompanyListAsyncTask();
                                            if (getCompanyListAsyncTask.executeProxy() == null) pageNum -= 1;
                                        } else {
                                            lv_company_list_fragment_sort_company_list.setFooterViewNoticeHavaNoData();
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {

                        // When every row fits on screen there is nothing to page to, so the footer
                        // is left alone.
                        if (visibleItemCount == totalItemCount) {//不需要上拉加载更多
                            return;
                        }
                        // Example: first visible 5, 8 rows visible, total 13. Since 5 + 8 = 13 the
                        // end is reached, and unless the state is SCROLL_STATE_IDLE (0) the footer
                        // is made visible.
                        if ((firstVisibleItem + visibleItemCount) >= totalItemCount
                                && mCurrentScrollState != 0) {// 第一条显示的是第几条+当前屏幕显示多少条=总共有几条
                            lv_company_list_fragment_sort_company_list.setFoorterViewVisible(true);
                        }
                    }
                });

        //item点击监听
        lv_company_list_fragment_sort_company_list.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions at or past companyList.size() belong to the footer row and are
                // ignored. A company tap passes its id as "companyId" to the same screen the
                // search opens.
                if (position < companyList.size()) {
                    PracticeCompany practiceCompany = companyList.get(position);
                    int companyId = practiceCompany.getCompanyId();
                    Bundle bundle = new Bundle();
                    bundle.putInt("companyId", companyId);
                    enterActivity(CoachListOfCompanyFragment.class, bundle);
                }
            }
        });

        //刷新机构列表
        isSelectAllCounty = true;
        lv_company_list_fragment_sort_company_list.doPullRefreshing(true, 0);

    }

    @Override
    public void onClick(View v) {
        // The clicked button turns orange and the other two turn light black.
        for (TextView b : butList) {
            if (b.getId() == v.getId()) {
                b.setTextColor(getResources().getColor(R.color.my_orange_text));
            } else {
                b.setTextColor(getResources().getColor(R.color.my_black_light_text));
            }
        }
        switch (v.getId()) {
            // Button 1 only opens the county picker, and the reload waits until a county is
            // picked. Buttons 2 and 3 set sort to 1 and 2, then call doPullRefreshing so the list
            // reloads with the new sort.
            case R.id.tv_but1_change_sorttype_view_distance_sort_company_list:
                showSelectWindow();
                break;
            case R.id.tv_but2_change_sorttype_view_distance_sort_company_list:
                sort = 1;
                lv_company_list_fragment_sort_company_list.doPullRefreshing(true, 0);
                break;
            case R.id.tv_but3_change_sorttype_view_distance_sort_company_list:
                sort = 2;
                lv_company_list_fragment_sort_company_list.doPullRefreshing(true, 0);
                break;
            default:
                break;
        }

    }

    /**
     * 将dp转换为像素
     *
     * @param dp
     * @return
     */
    private int dp2px(int dp) {
        // Converts with the screen's display metrics and the cast truncates toward zero. At
        // density 2.0, 10 dp gives 20 px; at density 1.5, 3 dp gives 4.5, returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Renders companyList directly, so the list must be non-null while this adapter is attached.
     * getCount reads its current size, which is why notifyDataSetChanged after an append is
     * enough.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return companyList.size();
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
        public View getView(int position, View convertView, ViewGroup arg2) {

            PracticeCompany company = companyList.get(position);
            View view;
            ViewHolder holder;
            // A reused row carries its ViewHolder as a tag, so findViewById runs only for newly
            // inflated rows.
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(baseContext, R.layout.item_listview_company_list, null);
                holder = new ViewHolder();
                holder.tv_company_name_item_listview_companylist = (TextView) view
                        .findViewById(R.id.tv_company_name_item_listview_companylist);
                holder.tv_company_address_item_listview_companylist = (TextView) view
                        .findViewById(R.id.tv_company_address_item_listview_companylist);
                holder.tv_company_phonenum_item_listview_companylist = (TextView) view
                        .findViewById(R.id.tv_company_phonenum_item_listview_companylist);
                holder.iv_company_icon = (ImageView) view.findViewById(R.id.iv_company_icon);
                view.setTag(holder);
            }
            holder.tv_company_name_item_listview_companylist.setText(company.getCompanyName());
            // City and county are joined with no separator, and a null part counts as empty: city
            // "X" with a null county shows "X".
            holder.tv_company_address_item_listview_companylist.setText((company.getCityName() == null ? "" : company.getCityName()) +
                    (company.getCountyName() == null ? "" : company.getCountyName()));
            holder.tv_company_phonenum_item_listview_companylist.setText(company.getContactPhone());

            //显示图片
            if (company.getLogoImageUrl() == null || StringUtils.isEmpty(company.getLogoImageUrl())) {
                holder.iv_company_icon.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_disabled);
            } else {
                imageLoader.displayImage(company.getLogoImageUrl(), holder.iv_company_icon, options);// 显示图片
            }

            return view;
        }
    }

    /**
     * Holds one row's views so getView can fill them without searching the layout again.
     */
    class ViewHolder {
        public TextView tv_company_name_item_listview_companylist;
        public TextView tv_company_address_item_listview_companylist;
        public TextView tv_company_phonenum_item_listview_companylist;
        public ImageView iv_company_icon;
    }

    public class GetCompanyListAsyncTask extends MyHttpAsyncTask {
        /**
         * Copied from isRefreshAll when the task object is created, so later changes to that field
         * do not alter how this task's result is merged.
         */
        private final boolean refreshAll = isRefreshAll;

        @Override
        protected Object doInBackground(Object... params) {
            // Parameters are the page index, a fixed page size of 10, coach type, city code,
            // county code only when a county is chosen, and sort. The response is returned as is
            // and may be null, which onPostExecute treats as a server failure.
            Map<String, String> map = new HashMap<String, String>();
            //设置参数
            map.put("index", pageNum + "");
            map.put("size", "10");
            map.put("coachtype", application.typeOfCoach);
            map.put("citycode", application.serviceCityCode + "");
            if (!isSelectAllCounty)
                map.put("countycode", application.serviceCountyCode);
            map.put("sort", sort + "");
            ZpmsResponseMessage<PracticeCompanyListResponse> zpmsResponseMessage = MyHttpUtil
                    .getNew(PracticeCompanyListResponse.class, ConstantValue.URL_GET_COMPANY_LIST, map);
            return zpmsResponseMessage;

        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Results of superseded tasks, or of a task cleared in onDestroy, are dropped here
            // before any view changes.
            if (this != getCompanyListAsyncTask) return;
            // The refresh header and the footer are reset whatever the result is.
            lv_company_list_fragment_sort_company_list.onPullDownRefreshComplete();//下拉刷新完成
            lv_company_list_fragment_sort_company_list.setFooterViewNoticeHavaData();//显示加载完成
            @SuppressWarnings("unchecked")
            ZpmsResponseMessage<PracticeCompanyListResponse> zpmsResponseMessage = (ZpmsResponseMessage<PracticeCompanyListResponse>) result;
            if (zpmsResponseMessage == null) {
                MyToast.show(baseContext, "服务器繁忙");
                // For a next-page load the counter steps back, so the next scroll asks for the
                // same page again.
                if (!refreshAll) pageNum -= 1;
            } else {
                int resCode = zpmsResponseMessage.getCode();
                PracticeCompanyListResponse practiceCompanyListResponse = zpmsResponseMessage
                        .getBizData();
                if (resCode == 0) {
                    // A null body or a total count of zero empties the list, drops the adapter so
                    // later data goes through a new one, and switches to the no-data view.
                    if (practiceCompanyListResponse == null
                            || practiceCompanyListResponse.getTotalCount() == 0) {//空数据
                        if (companyList != null) {
                            companyList.clear();
                        }
                        adapter = null;
                        showNoDataNoticeView(lv_company_list_fragment_sort_company_list);
                    } else if (practiceCompanyListResponse.getCompany() == null
                            || practiceCompanyListResponse.getCompany().size() == 0) {//服务器没响应数据
                        //do nothing
                    } else {//有数据
                        if (!havaData) showHaveDataView(lv_company_list_fragment_sort_company_list);
                        // On a full refresh the old rows are cleared and the adapter is dropped,
                        // so a fresh adapter is attached below.
                        if (refreshAll) {
                            //清除适配器数据
                            if (companyList != null) {
                                companyList.clear();
                            }
                            adapter = null;
                        }

                        if (companyList != null) {
                            List<PracticeCompany> addOrderList = practiceCompanyListResponse.getCompany();
                            // Example: with a total of 25 and 20 rows held, the page is appended;
                            // with 25 rows already held, the page is discarded.
                            if (practiceCompanyListResponse.getTotalCount() > companyList.size()) {//如果返回数据的totalcount大于当前list size 就添加，否则说明数据有变化，就是abc bcd这种现象
                                companyList.addAll(addOrderList);
                            }
                        } else {
                            // On the very first load the page's list is taken as companyList.
                            companyList = practiceCompanyListResponse.getCompany();
                        }

                        // Example with a total of 25: successive pages leave 10, 20, then 25 rows,
                        // and only after the third does loading stop.
                        if (companyList.size() >= practiceCompanyListResponse.getTotalCount()) {
                            haveMoreLoadingInfo = false;//若显示的机构数大于等于总数，则后续无更多
                        }
                        if (adapter == null) {
                            adapter = new MyAdapter();
                            lv_company_list_fragment_sort_company_list.getRefreshableView()
                                    .setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {//错误码非0
                    // For a non-zero code the page step is undone for next-page loads, then
                    // dealWithWrongCode handles the code.
                    if (!refreshAll) pageNum -= 1;
                    dealWithWrongCode(resCode);
                }
            }
        }
    }

    private void refreshGetCompanyList() {

    }

    /**
     * 显示选择县或区popupwindoiw
     */
    private void showSelectWindow() {

        // County names mapped to their codes for the current service city, read from the local
        // database.
        final Map<String, String> serviceCountysMap = new SQLiteDao(getApplicationContext())
                .selectAllCountysMapByCityCode(application.serviceCityCode);
        final List<String> countysNameList = new ArrayList<String>();
        // Position 0 is the all-counties entry, which the item listener treats separately.
        countysNameList.add("全部");
        // When the service city name contains "北京", four districts are placed first and skipped in
        // the loop so each appears once; the other counties follow in the map's iteration order.
        if (application.serviceCity.contains("北京"))
            countysNameList.addAll(Arrays.asList("朝阳区", "东城区", "西城区", "海淀区"));//北京先列出这几个区
        for (Map.Entry<String, String> entry : serviceCountysMap.entrySet()) {
            if (application.serviceCity.contains("北京") && ("朝阳区".equals(entry.getKey()) || "东城区".equals(entry.getKey())
                    || "西城区".equals(entry.getKey()) || "海淀区".equals(entry.getKey()))
                    )
                continue;//北京已列出的区不再重复添加
            countysNameList.add(entry.getKey());
        }
        ArrayAdapter<String> arrAdapter = new ArrayAdapter<String>(baseContext,
                R.layout.item_listview_popupwindow, countysNameList);
        View popupView = View.inflate(baseContext, R.layout.pupop_window_select_county, null);
        ListView lv_select_pupop_window_select_county = (ListView) popupView
                .findViewById(R.id.lv_select_pupop_window_select_county);
        lv_select_pupop_window_select_county.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // For position 0 the looked-up code is not used. Any other pick stores its code in
                // application.serviceCountyCode, which the next request sends as countycode; the
                // button then shows the picked name and the list reloads.
                String countyCode = serviceCountysMap.get(countysNameList.get(position));
                if (position == 0) {
                    isSelectAllCounty = true;
                } else {
                    isSelectAllCounty = false;
                    application.serviceCountyCode = countyCode;
                }
                String countyName = countysNameList.get(position);//县名称
                tv_but1_change_sorttype_view_distance_sort_company_list.setText(countyName);
                popupWindow.dismiss();
                lv_company_list_fragment_sort_company_list.doPullRefreshing(true, 0);
            }
        });
        lv_select_pupop_window_select_county.setAdapter(arrAdapter);
        // The popup is as wide as button 1 and 500 pixels tall, shown below the row of sort
        // buttons.
        int widthOfTv = tv_but1_change_sorttype_view_distance_sort_company_list.getWidth();
        popupWindow = new PopupWindow(popupView, widthOfTv, 500);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));//设置透明背景
        popupWindow.showAsDropDown(ll_tvs_sort_view_distance_sort_company_list);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the task and clearing the field means any late result fails the check in
        // onPostExecute; the list is then cleared and released before the base class is destroyed.
        if (getCompanyListAsyncTask != null) {
            getCompanyListAsyncTask.cancel(true);
            getCompanyListAsyncTask = null;
        }
        if (companyList != null) {
            companyList.clear();
            companyList = null;
        }
        super.onDestroy();
    }

}
