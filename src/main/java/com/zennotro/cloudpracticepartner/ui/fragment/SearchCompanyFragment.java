/*
 * Shows a paged list of companies fetched from a server, with a search box, three sort tabs and a
 * county filter popup. initView inflates the layout and keeps its widgets; initData then wires the
 * listeners and starts the first load. Tab clicks and county picks call doPullRefreshing, the
 * pull-down listener resets to page 1 and starts a CompanyListTask, and scrolling onto the footer
 * starts a task for the next page. Each task reads the shared fields pageIndex, sortType,
 * allCounties and countyCode when it runs. Its onPostExecute replaces or extends companies and
 * then sets or notifies CompanyAdapter.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.address.Location;
import com.zennotro.cloudpracticepartner.bean.company.PracticeCompany;
import com.zennotro.cloudpracticepartner.bean.company.PracticeCompanyListResponse;
import com.zennotro.cloudpracticepartner.dao.AreaRepository;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.util.DateUtils;
import com.zennotro.cloudpracticepartner.util.DistanceFormatter;
import com.zennotro.cloudpracticepartner.manager.ConfirmDialog;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshBase;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshListView;
import com.zennotro.cloudpracticepartner.ui.sortlistview.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Serves as the click listener for the three sort tabs and overrides initView, initData, onResume
 * and onDestroy from its base.
 */
public class SearchCompanyFragment extends BaseActivity implements View.OnClickListener {

    private View rootView;

    /**
     * sortTab1 opens the county popup and takes the picked county's name as its text, sortTab2
     * sets sortType 1, and sortTab3 sets sortType 3.
     */
    private TextView sortTab1;
    private TextView sortTab2;
    private TextView sortTab3;

    private LinearLayout sortBar;
    private PopupWindow sortPopupWindow;

    private PullToRefreshListView companyListView;
    private List<PracticeCompany> companies;
    private CompanyAdapter companyAdapter;
    private CompanyListTask loadTask;
    /**
     * onClick walks this list so that only the tapped tab is highlighted.
     */
    private List<TextView> sortTextViews;

    /**
     * Set false once the held companies reach the server's total count, and reset to true by each
     * pull-down; while it is false the scroll handler shows the no-data footer instead of loading.
     */
    private boolean hasMore = true;
    /**
     * Sent as the "sort" parameter; 1 is the default, matching the tab highlighted in initData.
     */
    private int sortType = 1;

    /**
     * True makes the next task result replace the list, false makes it append; pull-down sets it
     * true and scroll paging sets it false.
     */
    private boolean refreshing = true;
    private int pageNo = 1;
    /**
     * One-based page number sent as "index" with a page size of 10. It is raised before a page
     * load and lowered again when that load fails or does not start, so the same page is requested
     * on the next try.
     */
    private int pageIndex = 1;

    /**
     * Built once in initData and passed to every logo load in the adapter.
     */
    private DisplayImageOptions displayOptions;
    private ClearEditText searchEditText;

    @Override
    public View initView(LayoutInflater layoutInflater) {
        // Inflated with no parent, and returned so the base can use it as this screen's content.
        rootView = View.inflate(activity, R.layout.view_distance_sort_company_list, null);
        sortTab1 = (TextView) rootView.findViewById(R.id.tv_but1_change_sorttype_view_distance_sort_company_list);
        sortTab2 = (TextView) rootView.findViewById(R.id.tv_but2_change_sorttype_view_distance_sort_company_list);
        sortTab3 = (TextView) rootView.findViewById(R.id.tv_but3_change_sorttype_view_distance_sort_company_list);

        sortTab1.setOnClickListener(this);
        sortTab2.setOnClickListener(this);
        sortTab3.setOnClickListener(this);

        sortTextViews = new ArrayList<TextView>();
        sortTextViews.add(sortTab1);
        sortTextViews.add(sortTab2);
        sortTextViews.add(sortTab3);

        sortBar = (LinearLayout) rootView.findViewById(R.id.ll_tvs_sort_view_distance_sort_company_list);
        companyListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_company_list_fragment_sort_company_list);
        searchEditText = (ClearEditText) rootView.findViewById(R.id.cet_search_coach_view_distance_sort_company_list);

        return rootView;
    }

    @Override
    public void onResume() {
        // Set before super.onResume, so the title bar is set up again each time the screen
        // resumes.
        setupTitleBar(0,0,"培训机构",4,null);
        super.onResume();
    }

    @Override
    public void initData() {
        // The default icon covers an empty URI, a failed load and the time while loading; images
        // are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_company_icon).showImageOnFail(R.drawable.default_company_icon).showImageOnLoading(R.drawable.default_company_icon).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
        hasMore = true;

        // Highlights the tab that matches the starting sortType of 1.
        sortTab2.setTextColor(getResources().getColor(R.color.my_orange_text));

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the action as handled only when a search is opened; an
                // empty input or any other action returns false.
                boolean close = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    // The keyboard is hidden before the text is checked, so it also closes when
                    // the empty-input toast is shown.
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                    String searchContent = searchEditText.getText().toString();
                    // Only a completely empty string is rejected, so text made of spaces still
                    // opens a search.
                    if (searchContent != null && !"".equals(searchContent)){
                        Bundle bundle = new Bundle();
                        bundle.putString("searchContent", searchContent);
                        // A search passes "searchContent" to the coach list, whereas a row tap
                        // passes "companyId".
                        openFragment(CoachListOfCompanyFragment.class, bundle);
                        close = true;
                    } else {
                        MyToast.show(activity, "请填写搜索内容");
                    }
                }
                return close;
            }
        });

        //PullToRefreshListView
        companyListView.setPullLoadEnabled(false);
        // Pull-up loading is off; the scroll listener below handles paging instead.
        companyListView.setPullRefreshEnabled(true);
        companyListView.setOnRefreshListener(new PullToRefreshBase.PullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                companyListView.setLastUpdatedLabel(DateUtils.getCurrentTime());
                // The footer is hidden during a refresh, and onScroll shows it again.
                companyListView.setFoorterViewVisible(false);
                // A pull-down restarts at page 1 with refreshing set, so the result replaces the
                // whole list.
                pageIndex = 1;
                refreshing = true;
                hasMore = true;
                loadTask = new CompanyListTask();
                loadTask.executeTask();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
        });

        //设置OnScrollListener
        companyListView.initFooterView(activity);
        companyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Kept so that onScroll can tell whether the list is still moving.
            int scrollState;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        if (companies != null && companies.size() > 0) {
                            // Paging fires only when the last visible position equals
                            // companies.size(), one slot past the last company, where the footer
                            // sits. With 10 companies at positions 0 to 9, it needs last visible
                            // position 10.
                            // Nothing starts while the last load, a refresh or a page, is still
                            // running.
                            if (companies.size() - 1 == companyListView.getRefreshableView().getLastVisiblePosition() - 1
                                    && loadTask.getStatus() != AsyncTask.Status.RUNNING) {
                                // Cleared before the new task is built, so its pageLoad is true
                                // and its result is appended.
                                refreshing = false;
                                if (hasMore) {
                                    companyListView.setFooterViewLoading();
                                    pageIndex++;
                                    loadTask = new CompanyListTask();
                                    // If no task was started, the increment is undone and the next
                                    // attempt asks for the same page.
                                    if (loadTask.executeTask() == null) {
                                        pageIndex--;
                                    }
                                } else {
                                    companyListView.setFooterViewNoticeHavaNoData();
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When every row fits on screen, this handler never shows the footer.
                if (visibleItemCount == totalItemCount) {
                    return;
                }
                // Shows the footer only while scrolling with the last row in view; for example,
                // first 5 plus 6 visible reaches a total of 11.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount && scrollState != SCROLL_STATE_IDLE) {
                    companyListView.setFoorterViewVisible(true);
                }
            }
        });

        companyListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past companies.size(), such as the footer row, open nothing.
                if (position < companies.size()) {
                    int id1 = companies.get(position).getCompanyId();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("companyId", id1);
                    openFragment(CoachListOfCompanyFragment.class, bundle1);
                }
            }
        });

        // The first request is sent without a county code.
        allCounties = true;
        // The first load uses the same refresh call as the tabs and the county picker.
        companyListView.doPullRefreshing(true, 0);
    }

    @Override
    public void onClick(View v) {
        // All tabs are recolored, including tab1, which only opens the popup.
        for (TextView textView : sortTextViews) {
            if (textView.getId() == v.getId()) {
                textView.setTextColor(getResources().getColor(R.color.my_orange_text));
            } else {
                textView.setTextColor(getResources().getColor(R.color.my_black_light_text));
            }
        }
        switch (v.getId()) {
            case R.id.tv_but1_change_sorttype_view_distance_sort_company_list:
                // Tab1 does not reload by itself; the reload happens when a county is picked.
                showSortPopup();
                break;
            case R.id.tv_but2_change_sorttype_view_distance_sort_company_list:
                sortType = 1;
                companyListView.doPullRefreshing(true, 0);
                break;
            case R.id.tv_but3_change_sorttype_view_distance_sort_company_list:
                sortType = 3;
                companyListView.doPullRefreshing(true, 0);
                break;
        }
    }

    /**
     * Maps county names to codes: the keys fill countyNames, and the picked name is looked up here
     * for its code.
     */
    private Map<String, String> areaMap;
    private List<String> countyNames;
    private boolean allCounties = true;
    /**
     * Sent as "countycode" only while allCounties is false.
     */
    private String countyCode = "110101";

    private void showSortPopup() {
        // Rebuilt on every popup open from the current service city code.
        areaMap = new AreaRepository(getApplicationContext()).getCountyCodes(application.serviceCityCode);

        // The first entry stands for all counties. For a city matched by the contains check, four
        // fixed names follow it, and then come the map's keys.
        countyNames = new ArrayList<String>();
        countyNames.add("全部");
        if (application.serviceCity.contains("北京")) {
            countyNames.add("朝阳区");
            countyNames.add("东城区");
            countyNames.add("西城区");
            countyNames.add("海淀区");
        }
        Iterator iterator = areaMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (application.serviceCity.contains("北京")) {
                // The four pinned names are skipped here so that each one is listed only once.
                if (!("朝阳区".equals((String) entry.getKey()) || "东城区".equals((String) entry.getKey()) || "西城区".equals((String) entry.getKey()) || "海淀区".equals((String) entry.getKey()))) {
                    countyNames.add((String) entry.getKey());
                }
            } else {
                countyNames.add((String) entry.getKey());
            }
        }

        //创建适配器
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.item_listview_popupwindow, countyNames);
        //创建PopupWindow的布局view
        View view = View.inflate(activity, R.layout.pupop_window_select_county, null);
        //找到布局中的ListView
        ListView listView = (ListView) view.findViewById(R.id.lv_select_pupop_window_select_county);
        //给listView绑定点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code is used only for positions after the first; position 0 turns the county
                // filter off.
                String code = areaMap.get(countyNames.get(position));
                if (position == 0) {
                    allCounties = true;
                } else {
                    allCounties = false;
                    countyCode = code;
                }
                String name = countyNames.get(position);
                // Tab1 then shows the picked name, including the first entry.
                sortTab1.setText(name);
                sortPopupWindow.dismiss();
                companyListView.doPullRefreshing(true, 0);
            }
        });
        //listView设置适配器
        listView.setAdapter(adapter);
        //创建PopupWindow
        int width = sortTab1.getWidth();
        sortPopupWindow = new PopupWindow(view, width, 500);
        // A focusable popup with a non-null background is closed by the back key or by a touch
        // outside it.
        sortPopupWindow.setFocusable(true);
        sortPopupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        //在排序栏下方弹出
        sortPopupWindow.showAsDropDown(sortBar);
    }

    /**
     * Reads the outer companies list directly, so onPostExecute must change that list and then
     * notify or replace this adapter. getItem returns null, so callers index companies by
     * position.
     */
    class CompanyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return companies.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            final PracticeCompany practiceCompany = companies.get(position);
            CompanyViewHolder viewHolder;
            // Recycled rows reuse the holder kept in the view's tag instead of calling
            // findViewById again.
            if (convertView != null) {
                viewHolder = (CompanyViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(activity, R.layout.item_listview_company_list, null);
                viewHolder = new CompanyViewHolder();
                viewHolder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name_item_listview_companylist);
                viewHolder.tvCompanyAddress = (TextView) convertView.findViewById(R.id.tv_company_address_item_listview_companylist);
                viewHolder.tvDetailAddress = (TextView) convertView.findViewById(R.id.tv_company_detail_address_item_listview_companylist);
                viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance_item_listview_companylist);
                viewHolder.ivCall = (ImageView) convertView.findViewById(R.id.iv_call_company_item_listview_companylist);
                viewHolder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_company_icon);
                convertView.setTag(viewHolder);
            }
            viewHolder.tvCompanyName.setText(practiceCompany.getCompanyName());
            // A null city or county becomes an empty string, so the word "null" is never shown.
            String cityName = practiceCompany.getCityName() == null ? "" : practiceCompany.getCityName();
            String countyName = practiceCompany.getCountyName() == null ? "" : practiceCompany.getCountyName();
            viewHolder.tvCompanyAddress.setText(cityName + countyName);
            String address = practiceCompany.getAddress() == null ? "" : practiceCompany.getAddress();
            viewHolder.tvDetailAddress.setText(address);
            //显示图片部分
            if (practiceCompany.getLogoImageUrl() != null && !StringUtils.isEmpty(practiceCompany.getLogoImageUrl())) {
                imageLoader.displayImage(practiceCompany.getLogoImageUrl(), viewHolder.ivLogo, displayOptions);
            } else {
                viewHolder.ivLogo.setImageResource(R.drawable.default_company_icon);
            }
            Location location = practiceCompany.getLocation();
            if (location != null) {
                // The value -1 marks an unknown distance and shows "-km". A distance of 1500
                // becomes 1.5, is formatted by DistanceFormatter and gets "km" added; 800 shows as
                // "800m".
                int distance = location.getDistance();
                if (distance != -1) {
                    if (distance >= 1000) {
                        double disDouble = distance / 1000.0;
                        String distanceStr = DistanceFormatter.format(disDouble);
                        viewHolder.tvDistance.setText(distanceStr + "km");
                    } else {
                        viewHolder.tvDistance.setText(distance + "m");
                    }
                } else {
                    viewHolder.tvDistance.setText("-km");
                }
            } else {
                viewHolder.tvDistance.setText("-km");
            }

            //设置 logoImageView 点击事件
            viewHolder.ivLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id1 = practiceCompany.getCompanyId();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("companyId", id1);
                    openFragment(CompanyInfoFragment.class, bundle1);
                }
            });
            // Each bind gets a new listener tied to this row's company.
            viewHolder.ivCall.setOnClickListener(new CallClickListener(this, practiceCompany));
            return convertView;
        }

    }

    class CompanyViewHolder {
        public TextView tvCompanyName;
        public TextView tvCompanyAddress;
        public TextView tvDetailAddress;
        public TextView tvDistance;
        public ImageView ivCall;
        public ImageView ivLogo;
    }

    /**
     * Reads the shared fields when doInBackground runs, except pageLoad, which captures refreshing
     * when the task is built.
     */
    public class CompanyListTask extends MyHttpAsyncTask {
        // True when the task was started by scrolling to the bottom rather than by a refresh.
        private final boolean pageLoad = !refreshing;

        @Override
        protected Object doInBackground(Object... params) {
            Map<String, String> reqParams = new HashMap<String, String>();
            reqParams.put("index", String.valueOf(pageIndex));
            // A fixed page size of 10 must match the step by which pageIndex advances.
            reqParams.put("size", "10");
            reqParams.put("coachtype", application.typeOfCoach);
            reqParams.put("citycode", String.valueOf(application.serviceCityCode));
            if (!allCounties) {
                reqParams.put("countycode", countyCode);
            }
            reqParams.put("sort", String.valueOf(sortType));
            // Coordinates are sent only when both are known, with -1 marking an unknown value.
            if (application.latitude != -1 && application.longitude != -1) {
                reqParams.put("lati", String.valueOf(application.latitude));
                reqParams.put("longti", String.valueOf(application.longitude));
            }
            reqParams.put("type", String.valueOf("3"));

            // The response is handed to onPostExecute, where null is treated as a failed request.
            return MyHttpUtil.getNew(PracticeCompanyListResponse.class, ConstantValue.URL_GET_COMPANY_LIST, reqParams);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The refresh indicator stops and the footer resets whatever the outcome.
            companyListView.onPullDownRefreshComplete();
            companyListView.setFooterViewNoticeHavaData();
            ZpmsResponseMessage message = (ZpmsResponseMessage) result;
            if (message == null) {
                // The rollback happens only if this was a page load and no refresh has started
                // since; a refresh has already set pageIndex back to 1.
                if (pageLoad && !refreshing) {
                    pageIndex--;
                }
                MyToast.show(activity, "服务器繁忙");
            } else {
                int code = message.getCode();
                PracticeCompanyListResponse response = (PracticeCompanyListResponse) message.getBizData();
                if (code == 0) {
                    if (response != null && response.getTotalCount() != 0) {
                        // If the total is non-zero but the page is empty, the method returns with
                        // the list and hasMore left as they were.
                        if (response.getCompany() == null || response.getCompany().size() == 0) {
                            return;
                        }
                        companyListView.showHaveData();
                        // A refresh clears the list and drops the adapter, so a new adapter is set
                        // below.
                        if (refreshing) {
                            if (companies != null) {
                                companies.clear();
                            }
                            companyAdapter = null;
                        }
                        if (companies != null) {
                            List<PracticeCompany> companies2 = response.getCompany();
                            // Appends only while fewer than the total are held. For example, with
                            // a total of 25 and 20 held, a page of 5 brings the count to 25, and
                            // hasMore then turns false.
                            if (response.getTotalCount() > companies.size()) {
                                companies.addAll(companies2);
                            }
                        } else {
                            // The first load keeps the response's own list object as companies.
                            companies = response.getCompany();
                        }
                        if (companies.size() >= response.getTotalCount()) {
                            hasMore = false;
                        }
                        if (companyAdapter == null) {
                            //初始化并填充适配器
                            companyAdapter = new CompanyAdapter();
                            companyListView.getRefreshableView().setAdapter(companyAdapter);
                        } else {
                            companyAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A null response or a total of 0 empties the list and shows the empty
                        // state.
                        if (companies != null) {
                            companies.clear();
                        }
                        companyAdapter = null;
                        companyListView.showNoData(activity);
                    }
                } else {
                    if (pageLoad && !refreshing) {
                        pageIndex--;
                    }
                    // If the server sends no error text, the fixed busy message is shown instead.
                    String msg = StringUtils.isEmpty(message.getErr()) ? "服务器繁忙" : message.getErr();
                    showError(code, msg);
                }
            }

        }

    }

    /**
     * Keeps the dialog it opens, so that CallConfirmDialog can dismiss it through this listener.
     */
    class CallClickListener implements View.OnClickListener {

        private final CompanyAdapter adapter;
        private final PracticeCompany company;
        ConfirmDialog callDialog;

        CallClickListener(CompanyAdapter adapter, PracticeCompany company) {
            this.adapter = adapter;
            this.company = company;
        }

        @Override
        public void onClick(View v) {
            String phone = company.getContactPhone();
            // No dialog opens when the phone value is null or empty.
            if (!StringUtils.isEmpty(phone)) {
                // The phone number is both the dialog's text and the number that is dialed.
                callDialog = new CallConfirmDialog(this, activity, phone, "呼叫", "取消", phone);
                callDialog.show();
            }
        }

    }

    class CallConfirmDialog extends ConfirmDialog {

        private final String phone;
        final CallClickListener clickListener;

        CallConfirmDialog(CallClickListener clickListener, Context context, String content, String pos, String negb, String phone) {
            super(context, content, pos, negb);
            this.clickListener = clickListener;
            this.phone = phone;
        }

        @Override
        public void onConfirm() {
            // The dialog is reached through the listener's field, which holds the dialog this
            // callback belongs to.
            clickListener.callDialog.dismiss();
            // ACTION_CALL places the call directly instead of opening the dialer, and it needs the
            // CALL_PHONE permission.
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + phone));
            SearchCompanyFragment.this.startActivity(intent);
        }

        @Override
        public void onCancel() {
            clickListener.callDialog.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels any running load with interruption, so its result is not applied after the
        // screen is gone.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (companies != null) {
            companies.clear();
            companies = null;
        }
        super.onDestroy();
    }

}
