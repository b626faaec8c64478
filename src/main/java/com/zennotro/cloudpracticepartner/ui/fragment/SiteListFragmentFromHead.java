/*
 * Shows a paged, pull-to-refresh list of venues fetched from the server, with filters for area,
 * sort order, venue type, minimum price and a search keyword. The filters live in fields of the
 * screen. VenueListTask reads them in doInBackground to build its request, and its onPostExecute
 * replaces or extends the shared venues list that VenueAdapter renders. Each filter change calls
 * doPullRefreshing, and a pull-down handler resets paging to page 1 before starting a new task.
 * Later pages are requested by the scroll listener, which tracks progress in pageIndex, firstPage
 * and hasMore. initView must run before initData, because initData uses the views that initView
 * looks up.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.address.Location;
import com.zennotro.cloudpracticepartner.bean.site.VenueInfo;
import com.zennotro.cloudpracticepartner.bean.site.VenueListResponse;
import com.zennotro.cloudpracticepartner.dao.AreaRepository;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshBase;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshListView;
import com.zennotro.cloudpracticepartner.ui.sortlistview.ClearEditText;
import com.zennotro.cloudpracticepartner.util.DateUtils;
import com.zennotro.cloudpracticepartner.util.DistanceFormatter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 场地列表
 */
public class SiteListFragmentFromHead extends BaseActivity implements View.OnClickListener {

    /**
     * Only pull-down refresh is enabled on this list; later pages come from the scroll listener
     * and the footer view instead of pull-up.
     */
    private PullToRefreshListView listView;
    /**
     * Set to false once the loaded venues reach the server's total count, and set back to true on
     * each pull-down. While it is false, reaching the bottom shows the no-more-data footer instead
     * of loading.
     */
    private boolean hasMore = true;
    private PopupWindow countyPopup;
    /**
     * Sent as the "sort" request parameter. It is 2 at start in booking mode and after sort button
     * 2, and 1 in nearby mode and after sort button 3.
     */
    private int sortType = 1;
    /**
     * A null adapter makes the next successful load create a new adapter and set it on the list.
     * It is cleared on first-page loads and on empty results.
     */
    private VenueAdapter venueAdapter;
    /**
     * Sent as "venuetype" only when non-empty, so null or empty means no type filter.
     */
    private String venueType;
    /**
     * Shared by the load task, which fills it, and by the adapter, which reads it directly. It
     * adopts the first response's list, and later pages are appended to that list.
     */
    private List<VenueInfo> venues;
    /**
     * True for pull-down loads and set to false by scroll-triggered loads. It decides whether
     * results replace or extend the list, whether a failure steps pageIndex back, and whether a
     * stale keyword is dropped.
     */
    private boolean firstPage = true;
    private ClearEditText searchEdit;
    private DisplayImageOptions imageOptions;
    /**
     * One-shot flag set by the IME search action and cleared by the next request, which is what
     * keeps the keyword on that first-page request.
     */
    private boolean searching = false;
    private String searchKeyword;
    /**
     * Created lazily on the first filter tap and then shown again, so the choices made in it stay
     * on screen.
     */
    private PopupWindow optionsPopup;
    private LinearLayout mainLayout;
    private LinearLayout leftPanel;
    private int siteTypeIndex = 0;
    /**
     * Seek bar progress, sent unchanged as the "price" parameter.
     */
    private int minPrice = 0;
    /**
     * Always overwritten in initData: 0 means booking mode and any other value means nearby mode.
     */
    private int fromWhere = 1;

    private View rootView;
    private TextView sortBtn1;
    private TextView sortBtn2;
    private TextView sortBtn3;
    /**
     * The most recently started load task. The scroll listener checks its status to avoid
     * overlapping loads, and onDestroy cancels it.
     */
    private VenueListTask loadTask;
    /**
     * 1-based page number. Reset to 1 on each pull-down, increased by one for each
     * scroll-triggered load and stepped back when that load fails.
     */
    private int pageIndex = 1;
    /**
     * Lets onClick recolour every sort button, so that only the tapped one is orange.
     */
    private List<TextView> sortButtons;

    /**
     * Inflates the screen layout and looks up the sort buttons, the sort bar, the list and the
     * search box that initData and the popups use later.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        rootView = View.inflate(context, R.layout.fragment_sitelist, null);
        sortBtn1 = (TextView) rootView.findViewById(R.id.tv_but1_change_sorttype_fragment_sitelist);
        sortBtn2 = (TextView) rootView.findViewById(R.id.tv_but2_change_sorttype_fragment_sitelist);
        sortBtn3 = (TextView) rootView.findViewById(R.id.tv_but3_change_sorttype_fragment_sitelist);
        sortBtn1.setOnClickListener(this);
        sortBtn2.setOnClickListener(this);
        sortBtn3.setOnClickListener(this);
        sortButtons = new ArrayList<TextView>();
        sortButtons.add(sortBtn1);
        sortButtons.add(sortBtn2);
        sortButtons.add(sortBtn3);
        sortLayout = (LinearLayout) rootView.findViewById(R.id.ll_tvs_sort_fragment_sitelist);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_company_list_fragment_sort_company_list);
        searchEdit = (ClearEditText) rootView.findViewById(R.id.cet_search_fragment_sitelist);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.ll_main_fragment_sitelist);
        return rootView;
    }

    @Override
    public void initData() {
        // Uses the default icon for an empty URI, a failed load and while loading, and caches in
        // memory and on disk. RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_company_icon)
                .showImageOnFail(R.drawable.default_company_icon)
                .showImageOnLoading(R.drawable.default_company_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Bundle.getInt returns 0 for a missing key, so having no arguments or having no
        // fromWhereEnter key both lead to booking mode.
        if (arguments != null) {
            fromWhere = arguments.getInt("fromWhereEnter");
        } else {
            fromWhere = 0;
        }
        if (fromWhere == 0) {
            setTitleBar(0, 0, "订位", 0, "筛选");
            sortLayout.setVisibility(View.VISIBLE);
            sortType = 2;
            // The right title-bar button opens the filter popup: the first tap builds it and later
            // taps show the same instance again.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (optionsPopup == null) {
                        showOptionsPopup();
                    } else {
                        optionsPopup.showAsDropDown(title);
                    }
                }
            });
        } else {
            // Nearby mode hides the sort bar, takes its venue type from application.typeOfCoach
            // and sends sort type 1.
            setTitleBar(0, 0, "周边推荐", 4, null);
            sortLayout.setVisibility(View.GONE);
            venueType = application.typeOfCoach;
            sortType = 1;
        }

        hasMore = true;
        // Marks sort button 2 as selected at start, matching sortType 2 in booking mode.
        sortBtn2.setTextColor(getResources().getColor(R.color.my_orange_text));
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only when a non-empty keyword starts a search. For other actions,
                // and for an empty keyword after the toast, it returns false and leaves the event
                // unconsumed.
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager ims = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    ims.hideSoftInputFromWindow(but_back_titlebar.getWindowToken(), 0);
                    searchKeyword = searchEdit.getText().toString().trim();
                    if (StringUtils.isEmpty(searchKeyword)) {
                        MyToast.show(context, "请填写搜索内容");
                        flag = false;
                    } else {
                        searching = true;
                        listView.doPullRefreshing(true, 0);
                        flag = true;
                    }
                }
                return flag;
            }
        });

        listView.setPullLoadEnabled(false);
        listView.setPullRefreshEnabled(true);
        listView.setOnRefreshListener(new PullToRefreshBase.PullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets paging to page 1, marks the load as a first page and clears hasMore
                // before starting a new task, so its results replace the current list.
                listView.setLastUpdatedLabel(DateUtils.getCurrentTime());
                listView.setFoorterViewVisible(false);
                pageIndex = 1;
                firstPage = true;
                hasMore = true;
                loadTask = new VenueListTask();
                loadTask.startTask();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        listView.initFooterView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last reported scroll state, kept so that onScroll shows the footer only while the
            // list is moving.
            int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                scrollState = i;
                switch (i) {
                    case SCROLL_STATE_IDLE:
                        if (venues != null && venues.size() > 0) {
                            // Loads the next page when the last visible list position equals
                            // venues.size(), so list positions run one ahead of venue indexes.
                            // With 10 venues this fires when getLastVisiblePosition() returns 10.
                            // It only fires once scrolling has stopped.
                            // Nothing starts while the last load, a refresh or a page, is still
                            // running.
                            if (venues.size() - 1 == listView.getRefreshableView().getLastVisiblePosition() - 1
                                    && loadTask.getStatus() != AsyncTask.Status.RUNNING) {
                                firstPage = false;
                                if (hasMore) {
                                    listView.setFooterViewLoading();
                                    // The page number goes up before the task starts. If startTask
                                    // returns null the increment is undone, so the next try asks
                                    // for the same page.
                                    pageIndex++;
                                    loadTask = new VenueListTask();
                                    if (loadTask.startTask() == null) {
                                        pageIndex--;
                                    }
                                } else {
                                    listView.setFooterViewNoticeHavaNoData();
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the list is longer than the screen and the last row is visible. For
                // example, with 10 rows, 6 of them visible and the first visible at index 4, 4 + 6
                // = 10 meets the total, and the footer is shown if scrolling is still in progress.
                if (visibleItemCount != totalItemCount && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                    if (scrollState != SCROLL_STATE_IDLE) {
                        listView.setFoorterViewVisible(true);
                    }
                }
            }
        });

        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Clicks on rows past the last venue are ignored. The venue id is added to this
                // screen's own arguments bundle, so fromWhereEnter is also passed on to
                // SiteInfoFragmentFromHead.
                if (position < venues.size()) {
                    VenueInfo venueInfo = venues.get(position);
                    if (venueInfo != null) {
                        String siteId = venueInfo.getVenueId();
                        if (siteId != null) {
                            if (arguments == null) {
                                arguments = new Bundle();
                            }
                            arguments.putString("siteId", siteId);
                            startFragment(SiteInfoFragmentFromHead.class, arguments);
                        }
                    }
                }
            }
        });

        // Starts with no area filter and triggers the first load as soon as setup is done.
        allAreas = true;
        listView.doPullRefreshing(true, 0);
    }

    @Override
    public void onClick(View v) {
        // Highlights the tapped sort button and greys the others before acting on the tap.
        for (TextView btn : sortButtons) {
            if (btn.getId() == v.getId()) {
                btn.setTextColor(getResources().getColor(R.color.my_orange_text));
            } else {
                btn.setTextColor(getResources().getColor(R.color.my_black_light_text));
            }
        }
        switch (v.getId()) {
            case R.id.tv_but1_change_sorttype_fragment_sitelist:
                // Button 1 only opens the area popup; the reload happens when an area is picked
                // there.
                showCountyPopup();
                break;
            case R.id.tv_but2_change_sorttype_fragment_sitelist:
                sortType = 2;
                listView.doPullRefreshing(true, 0);
                break;
            case R.id.tv_but3_change_sorttype_fragment_sitelist:
                sortType = 1;
                listView.doPullRefreshing(true, 0);
                break;
        }
    }

    private LinearLayout sortLayout;
    private boolean allAreas = true;
    private String areaCode = "110101";

    /**
     * Rebuilds the area popup on each tap from the area map of the current service city, with the
     * "all" entry first.
     */
    private void showCountyPopup() {
        AreaRepository sortSiteListAreaRepository = new AreaRepository(getApplicationContext());
        final Map<String, String> countyMap = sortSiteListAreaRepository.getAreas(application.serviceCityCode);
        final List<String> countyNames = new ArrayList<String>();
        countyNames.add("全部");
        // For a Beijing service city, four districts are pinned in a fixed order right after the
        // first entry, and the map loop then skips them so they are not listed twice. The other
        // names follow in the map's iteration order.
        if (application.serviceCity.contains("北京")) {
            countyNames.add("朝阳区");
            countyNames.add("东城区");
            countyNames.add("西城区");
            countyNames.add("海淀区");
        }
        Set<Map.Entry<String, String>> entrys = countyMap.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            if (application.serviceCity.contains("北京")) {
                if ("朝阳区".equals(entry.getKey()) ||
                        "东城区".equals(entry.getKey()) ||
                        "西城区".equals(entry.getKey()) ||
                        "海淀区".equals(entry.getKey())) {

                } else {
                    countyNames.add(entry.getKey());
                }
            } else {
                countyNames.add(entry.getKey());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_listview_popupwindow, countyNames);
        View popupContentView = View.inflate(context, R.layout.pupop_window_select_county, null);
        ListView selectListView = (ListView) popupContentView.findViewById(R.id.lv_select_pupop_window_select_county);
        selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 clears the area filter, and its map lookup is not used. Any other row
                // stores the area code looked up by the displayed name, updates the button text
                // and reloads.
                String areaCodeStr = countyMap.get(countyNames.get(position));
                if (position == 0) {
                    allAreas = true;
                } else {
                    allAreas = false;
                    areaCode = areaCodeStr;
                }
                String selectName = countyNames.get(position);
                sortBtn1.setText(selectName);
                countyPopup.dismiss();
                listView.doPullRefreshing(true, 0);
            }
        });
        selectListView.setAdapter(adapter);

        // The popup is as wide as the first sort button and 500 pixels tall, and it opens below
        // the sort bar.
        int popupWindowWith = sortBtn1.getWidth();
        countyPopup = new PopupWindow(popupContentView, popupWindowWith, 500);
        countyPopup.setFocusable(true);
        // A non-null background, together with focusable, lets outside touches and the back key
        // dismiss the popup on platform versions that need a background for that.
        countyPopup.setBackgroundDrawable(new ColorDrawable(0));
        countyPopup.showAsDropDown(sortLayout);
    }

    /**
     * Builds the full-screen filter panel. Type buttons and the seek bar write straight into
     * venueType and minPrice and enable the confirm button, and only confirm reloads. Closing the
     * panel through the left area keeps the changed fields without reloading, so they take effect
     * with the next load.
     */
    private void showOptionsPopup() {
        View popView = View.inflate(context, R.layout.pupop_window_options_selectsitelist, null);
        leftPanel = (LinearLayout) popView.findViewById(R.id.ll_left_pupop_window_options_selectsitelist);
        RadioGroup group = (RadioGroup) popView.findViewById(R.id.rg_sitetype_pupopwindow_optionssitelist);
        final RadioButton onLineBut = (RadioButton) popView.findViewById(R.id.rb_ontype_sitetype_pupopwindow_optionssitelist);
        final RadioButton restaurantBut = (RadioButton) popView.findViewById(R.id.rb_restaurant_sitetype_pupopwindow_optionssitelist);
        final RadioButton ktvBut = (RadioButton) popView.findViewById(R.id.rb_ktv_sitetype_pupopwindow_optionssitelist);
        final RadioButton winebarBut = (RadioButton) popView.findViewById(R.id.rb_winebar_sitetype_pupopwindow_optionssitelist);
        final Button sureBtn = (Button) popView.findViewById(R.id.but_sure_minpricetype_pupopwindow_optionssitelist);
        // Confirm stays disabled until a type is picked or the price is moved.
        sureBtn.setEnabled(false);
        SeekBar seekBar = (SeekBar) popView.findViewById(R.id.sb_pupop_window_options_selectsitelist);
        final TextView priceNotice = (TextView) popView.findViewById(R.id.tv_notice_price_popwindow_selectsitelist_options);

        // Touching the dimmed left area closes the panel. Returning false leaves the touch
        // unconsumed.
        leftPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                optionsPopup.dismiss();
                return false;
            }
        });
        onLineBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                siteTypeIndex = 0;
                // This button clears the type filter; each of the other type buttons sets its own
                // type code. Each button turns itself white, turns the others black and enables
                // confirm.
                venueType = null;
                onLineBut.setTextColor(getResources().getColor(R.color.white));
                restaurantBut.setTextColor(getResources().getColor(R.color.my_black));
                ktvBut.setTextColor(getResources().getColor(R.color.my_black));
                winebarBut.setTextColor(getResources().getColor(R.color.my_black));
                sureBtn.setTextColor(getResources().getColor(R.color.white));
                sureBtn.setBackgroundResource(R.drawable.shape_bg_orange);
                sureBtn.setEnabled(true);
            }
        });
        restaurantBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                siteTypeIndex = 1;
                venueType = "1010";
                onLineBut.setTextColor(getResources().getColor(R.color.my_black));
                restaurantBut.setTextColor(getResources().getColor(R.color.white));
                ktvBut.setTextColor(getResources().getColor(R.color.my_black));
                winebarBut.setTextColor(getResources().getColor(R.color.my_black));
                sureBtn.setTextColor(getResources().getColor(R.color.white));
                sureBtn.setBackgroundResource(R.drawable.shape_bg_orange);
                sureBtn.setEnabled(true);
            }
        });
        ktvBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                siteTypeIndex = 2;
                venueType = "1005";
                onLineBut.setTextColor(getResources().getColor(R.color.my_black));
                restaurantBut.setTextColor(getResources().getColor(R.color.my_black));
                ktvBut.setTextColor(getResources().getColor(R.color.white));
                winebarBut.setTextColor(getResources().getColor(R.color.my_black));
                sureBtn.setTextColor(getResources().getColor(R.color.white));
                sureBtn.setBackgroundResource(R.drawable.shape_bg_orange);
                sureBtn.setEnabled(true);
            }
        });
        winebarBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                siteTypeIndex = 1;
                venueType = "1011";
                onLineBut.setTextColor(getResources().getColor(R.color.my_black));
                restaurantBut.setTextColor(getResources().getColor(R.color.my_black));
                ktvBut.setTextColor(getResources().getColor(R.color.my_black));
                winebarBut.setTextColor(getResources().getColor(R.color.white));
                sureBtn.setTextColor(getResources().getColor(R.color.white));
                sureBtn.setBackgroundResource(R.drawable.shape_bg_orange);
                sureBtn.setEnabled(true);
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsPopup.dismiss();
                listView.doPullRefreshing(true, 0);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress value is the price itself: progress 50 shows "50元以上" and sends
                // price=50.
                priceNotice.setText(progress + "元以上");
                sureBtn.setTextColor(getResources().getColor(R.color.white));
                sureBtn.setBackgroundResource(R.drawable.shape_bg_orange);
                sureBtn.setEnabled(true);
                SiteListFragmentFromHead.this.minPrice = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // -1 is MATCH_PARENT for both sizes, so the panel covers the screen below the title and
        // slides in using the given animation style.
        optionsPopup = new PopupWindow(popView, -1, -1);
        optionsPopup.setFocusable(true);
        optionsPopup.setBackgroundDrawable(new ColorDrawable(0));
        optionsPopup.setAnimationStyle(R.style.popwin_anim_style_fromright);
        optionsPopup.showAsDropDown(title);
    }

    @Override
    protected void onDestroy() {
        // A task cancelled before it finishes gets onCancelled instead of onPostExecute, so no
        // result reaches the list after the screen is gone.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (venues != null) {
            venues.clear();
            venues = null;
        }
        super.onDestroy();
    }

    /**
     * Requests one page of venues built from the current filter fields. It returns null when the
     * encoding fails or when MyHttpUtil.getNew returns no message.
     */
    public class VenueListTask extends MyHttpAsyncTask {
        @Override
        protected Object doInBackground(Object... objects) {
            ZpmsResponseMessage responseMessage = null;
            try {
                Map<String, String> map = new HashMap<String, String>();
                // Pages are 1-based and 10 venues long, so page 3 covers venues 21 to 30.
                map.put("index", pageIndex + "");
                map.put("size", "10");
                // A latitude or longitude of -1 means no position, and the coordinates are then
                // left out.
                if (application.latitude != -1 && application.longitude != -1) {
                    map.put("lati", application.latitude + "");
                    map.put("longti", application.longitude + "");
                }
                // For order types 4 and 5 the coach city code is sent instead of the service city
                // code.
                if (application.toMakeOrderType != 4 && application.toMakeOrderType != 5) {
                    map.put("citycode", application.serviceCityCode);
                } else {
                    map.put("citycode", application.serviceCityCodeOfCoach);
                }
                if (!allAreas) {
                    map.put("areacode", areaCode);
                }
                if (!StringUtils.isEmpty(venueType)) {
                    map.put("venuetype", venueType);
                }
                map.put("sort", sortType + "");
                map.put("type", 1 + "");
                // Both area and keyword are optional parameters, added only when set.
                map.put("price", minPrice + "");//最低价
                // The keyword is sent with the first request after an IME search and with the next
                // pages of that search. Any other first-page request drops it.
                if (searching) {
                    searching = false;
                } else if (firstPage) {
                    searchKeyword = null;
                }
                if (!StringUtils.isEmpty(searchKeyword)) {
                    // The keyword is URL-encoded as UTF-8 before being sent, so a space becomes
                    // "+".
                    map.put("serachcontent", URLEncoder.encode(searchKeyword, "utf-8"));
                }
                responseMessage = MyHttpUtil.getNew(VenueListResponse.class, ConstantValue.URL_GET_VENUE_LIST, map);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return responseMessage;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Stops the refresh indicator and resets the footer before the outcome is known, so
            // neither stays stuck on any result.
            listView.onPullDownRefreshComplete();
            listView.setFooterViewNoticeHavaData();
            ZpmsResponseMessage responseMessage = (ZpmsResponseMessage) o;
            if (responseMessage == null) {
                if (!firstPage) {
                    pageIndex--;
                }
                MyToast.show(context, "服务器繁忙");
            } else {
                int flag = responseMessage.getCode();
                VenueListResponse response = (VenueListResponse) responseMessage.getBizData();
                if (flag == 0) {
                    if (response == null || response.getTotalCount() == 0) {
                        if (venues != null) {
                            venues.clear();
                        }
                        venueAdapter = null;
                        listView.showNoData(context);
                    } else {
                        if (response.getVenueList() == null || response.getVenueList().size() == 0) {

                        } else {
                            listView.showHaveData();
                            // A first page drops the old rows and the old adapter, so the new
                            // results are shown from the top with a fresh adapter.
                            if (firstPage) {
                                if (venues != null) {
                                    venues.clear();
                                }
                                venueAdapter = null;
                            }
                            if (venues != null) {
                                List<VenueInfo> venueInfos = response.getVenueList();
                                // Appends only while the total is above what is already held. With
                                // a total of 25 and 20 held, page 3 adds 5 to reach 25, and
                                // hasMore then turns false.
                                if (response.getTotalCount() > venues.size()) {
                                    venues.addAll(venueInfos);
                                }
                            } else {
                                venues = response.getVenueList();
                            }
                            if (venues.size() >= response.getTotalCount()) {
                                hasMore = false;
                            }
                            if (venueAdapter == null) {
                                venueAdapter = new VenueAdapter();
                                listView.getRefreshableView().setAdapter(venueAdapter);
                            } else {
                                venueAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                } else {
                    if (!firstPage) {
                        pageIndex--;
                    }
                    showError(flag, StringUtils.isEmpty(responseMessage.getErr()) ? "服务器繁忙" : responseMessage.getErr());
                }
            }
        }
    }

    /**
     * Renders the shared venues list directly, so its count always follows that list's current
     * size.
     */
    class VenueAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return venues.size();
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
            VenueInfo venueInfo = venues.get(position);
            ViewHolder holder = null;
            // A recycled row reuses the ViewHolder stored in its tag; a new row is inflated and
            // its views are looked up once.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_lv_sitelist, null);
                holder = new ViewHolder();
                holder.averagePriceText = (TextView) convertView.findViewById(R.id.tv_averageprice_item_lv_sitelist);
                holder.minPriceText = (TextView) convertView.findViewById(R.id.tv_minprice_item_lv_sitelist);
                holder.distanceText = (TextView) convertView.findViewById(R.id.tv_distance_item_lv_sitelist);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_sitename_item_lv_sitelist);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_item_lv_sitelist);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar_item_lv_sitelist);
                holder.averagePriceLayout = (LinearLayout) convertView.findViewById(R.id.ll1_noticeprice_item_lv_sitelist);
                holder.minPriceLayout = (LinearLayout) convertView.findViewById(R.id.ll2_noticeprice_item_lv_sitelist);
                convertView.setTag(holder);
            }
            if (venueInfo != null) {
                String photoUri = venueInfo.getPhotoUri();
                // An empty photo URI shows the default icon right away, so a recycled row never
                // keeps another venue's picture.
                if (!StringUtils.isEmpty(photoUri)) {
                    imageLoader.displayImage(photoUri, holder.iconImage, imageOptions);
                } else {
                    holder.iconImage.setImageResource(R.drawable.default_company_icon);
                }

                String name = venueInfo.getVenueName();
                if (!StringUtils.isEmpty(name)) {
                    holder.nameText.setText(name);
                } else {
                    holder.nameText.setText("");
                }

                Location location = venueInfo.getLocation();
                if (location != null && location.getDistance() != -1) {
                    int distance = location.getDistance();
                    // Distances of 1000 and above are divided by 1000 and formatted, for example
                    // 2500 becomes 2.5 before DistanceFormatter and the "km" suffix. Smaller
                    // values are shown with "m", and a missing location or -1 shows "-km".
                    if (distance >= 1000) {
                        double distance2 = distance / 1000d;
                        String distance3 = DistanceFormatter.format(distance2);
                        holder.distanceText.setText(distance3 + "km");
                    } else {
                        holder.distanceText.setText(distance + "m");
                    }
                } else {
                    holder.distanceText.setText("-km");
                }
                double rang = venueInfo.getPopularity();
                // Popularity is divided by 5 to give the rating, so a popularity of 20 shows 4
                // stars.
                holder.ratingBar.setRating((float) (rang / 5));

                int consumptionType = venueInfo.getConsumptionType();
                // Integer division by 100 drops the remainder, so 12850 shows as 128.
                int consumptionMoney3_2 = (venueInfo.getConsumptionMoney_3_2() / 100);
                // Type 1 shows the average-price layout with the bare number; every other type
                // shows the per-hour price layout.
                if (consumptionType == 1) {//人均消费
                    holder.minPriceLayout.setVisibility(View.GONE);
                    holder.averagePriceLayout.setVisibility(View.VISIBLE);
                    holder.averagePriceText.setText(consumptionMoney3_2 + "");
                } else {
                    holder.averagePriceLayout.setVisibility(View.GONE);
                    holder.minPriceLayout.setVisibility(View.VISIBLE);
                    holder.minPriceText.setText(consumptionMoney3_2 + "元/小时");
                }
            }
            return convertView;
        }
    }


    /**
     * Keeps a row's child views so that recycled rows skip repeated findViewById calls.
     */
    class ViewHolder {
        public LinearLayout averagePriceLayout;
        public LinearLayout minPriceLayout;
        public RatingBar ratingBar;
        public TextView averagePriceText;
        public TextView minPriceText;
        public TextView distanceText;
        public TextView nameText;
        public ImageView iconImage;
    }
}
