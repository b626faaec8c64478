/*
 * Shows a pageable, filterable list of venues and opens a venue's detail page when a row is
 * tapped. initView finds the widgets, and initData wires the search box, the pull-to-refresh list,
 * scroll-based paging and row clicks, then starts the first load. The sort tabs, the county popup,
 * the filter popup and the search box only set shared fields (sortType, allAreas, areaCode,
 * venueType, minPrice, searchKeyword, isSearching) and then call doPullRefreshing. LoadVenuesTask
 * reads those fields when it builds each request. Its onPostExecute replaces or appends to venues
 * depending on refreshing, updates hasMore, and hands the list to VenueAdapter, which draws each
 * row through a ViewHolder.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.dao.AreaRepository;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.address.Location;
import com.zennotro.cloudpracticepartner.bean.site.VenueInfo;
import com.zennotro.cloudpracticepartner.bean.site.VenueListResponse;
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
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 场地列表界面
 */
public class SiteListFragment extends BaseActivity implements OnClickListener {

	private View rootView;

	private TextView sortTab1;

	private TextView sortTab2;

	private TextView sortTab3;

	/**
	 * Rebuilt on every tap of the first tab, so it lists the counties of the current service city;
	 * it is dismissed once a county is chosen.
	 */
	private android.widget.PopupWindow countyPopup;

	private LinearLayout sortLayout;

	/**
	 * Holds the three sort tabs so onClick can recolor them in one loop: the tapped tab turns
	 * orange and the others take the light text color.
	 */
	private List<TextView> sortTabs;

	private PullToRefreshListView pullRefreshListView;

	/**
	 * Reset to true by each pull-down refresh and set to false once venues holds at least the
	 * server's total count; load-more only starts while it is true.
	 */
	private boolean hasMore = true; // 是否还有更多数据
	private List<VenueInfo> venues; // 装场地信息

	private VenueAdapter venueAdapter; // 列表适配器

	private int sortType = 1; // 排序类型

	/**
	 * True for page-1 loads and false for load-more; onPostExecute uses it to choose between
	 * replacing and appending venues, and to decide whether a failed request must undo
	 * pageIndex++.
	 */
	private boolean refreshing = true; // 是否进行刷新操作

	private String searchKeyword; // 搜索关键字

	private boolean isSearching = false; // 是否正在请求数据为搜索操作

	private String pagedKeyword; // keyword of the list currently shown, kept for later pages

	/**
	 * Non-null while a load is running; the scroll listener starts no new page while it is set,
	 * and a pull-down refresh cancels it before starting its own.
	 */
	private LoadVenuesTask loadTask; // 加载场地列表任务类

	/**
	 * Built on the first tap of the title bar's right button and reused after that, so its
	 * selections stay on screen between openings.
	 */
	private PopupWindow optionsPopup; // 筛选操作pupopwindow

	private ClearEditText searchEdit; // 搜索输入框

	private DisplayImageOptions imageOptions; // 场地图片显示配置

	private int typeIndex = 0; // 场地类型下标

	/**
	 * Sent as the price parameter of every request; set by the filter popup's seek bar and kept
	 * until it is changed there.
	 */
	private int minPrice = 0; // 价格下限

	/**
	 * Sent as venuetype only when non-empty; set by the filter popup's radio buttons, or copied
	 * from the application in the non-booking mode.
	 */
	private String venueType;

	/**
	 * 0 selects the booking layout with sort tabs and a filter button; any other value hides the
	 * sort tabs and takes venueType from the application.
	 */
	private int fromWhere = 1; // 该界面从哪里进来的

	/**
	 * 1-based page number sent as index; a refresh resets it to 1, and load-more increments it
	 * first, then decrements it again when that load fails or cannot start.
	 */
	private int pageIndex = 1; // 加载的页数

	/**
	 * While true the request omits areacode, so areaCode below is ignored until a specific county
	 * is picked.
	 */
	private boolean allAreas = true; // 是否选择了全部区域

	private LinearLayout mainLayout; // 整个主界面布局

	private String areaCode = "110101";  // 区域代码

	private LinearLayout optionsLeftLayout; // 筛选操作左边部分不要透明的布局

	@Override
	public View initView(LayoutInflater inflater) {
		rootView = View.inflate(context, R.layout.fragment_sitelist, null);
		// 头部相关控件
		sortTab1 = (TextView) rootView
				.findViewById(R.id.tv_but1_change_sorttype_fragment_sitelist);
		sortTab2 = (TextView) rootView
				.findViewById(R.id.tv_but2_change_sorttype_fragment_sitelist);
		sortTab3 = (TextView) rootView
				.findViewById(R.id.tv_but3_change_sorttype_fragment_sitelist);
		// All three tabs share this class's onClick, which tells them apart by view id.
		sortTab1.setOnClickListener(this);
		sortTab2.setOnClickListener(this);
		sortTab3.setOnClickListener(this);
		sortTabs = new ArrayList<TextView>();
		sortTabs.add(sortTab1);
		sortTabs.add(sortTab2);
		sortTabs.add(sortTab3);

		sortLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_tvs_sort_fragment_sitelist);

		pullRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.lv_company_list_fragment_sort_company_list);
		searchEdit = (ClearEditText) rootView
				.findViewById(R.id.cet_search_fragment_sitelist);
		mainLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_main_fragment_sitelist);
		return rootView;
	}

	@Override
	public void initData() {
		// Every image state (no URL, failure, loading) shows the same default icon; images are
		// cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of four.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_company_icon)
				.showImageOnFail(R.drawable.default_company_icon)
				.showImageOnLoading(R.drawable.default_company_icon)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Without arguments the page falls back to mode 0; with arguments but no fromWhereEnter
		// key, Bundle.getInt also yields 0.
		if (arguments != null) {
			fromWhere = arguments.getInt("fromWhereEnter");
		} else {
			fromWhere = 0;
		}
		if (fromWhere == 0) {
			setTitleBar(0, 0, "订位", 0, "筛选");
			sortLayout.setVisibility(View.VISIBLE);
			// Booking mode starts with sort type 2, which matches the second tab highlighted
			// below; the third tab switches to type 1.
			sortType = 2;
			submitButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (optionsPopup == null) {
						showOptionsPopup();
					} else {
						// After the first build the same popup is shown again, keeping the type
						// and price chosen earlier.
						optionsPopup.showAsDropDown(title);
					}
				}
			});
		} else {
			setTitleBar(0, 0, "周边推荐", 4, null);
			sortLayout.setVisibility(View.GONE);
			// No filter popup is wired in this mode, so every request uses the venueType copied
			// here.
			venueType = application.typeOfCoach;
			sortType = 1;
		}
		hasMore = true;
		// The second tab starts highlighted in both modes.
		sortTab2.setTextColor(getResources().getColor(R.color.my_orange_text));
		searchEdit.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action is handled; returning false for other actions
				// leaves them to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 开始搜索
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(but_back_titlebar
							.getWindowToken(), 0);
					// A blank query shows a toast and sends nothing. A non-empty query raises
					// isSearching, which the next request consumes to attach the keyword.
					searchKeyword = searchEdit.getText().toString().trim();
					if (StringUtils.isEmpty(searchKeyword)) {
						MyToast.show(context, "请填写搜索内容");
						return false;
					} else {
						isSearching = true;
						pullRefreshListView.doPullRefreshing(true, 0);
						return true;
					}
				}
				return false;
			}
		});

		// 设置下拉刷新模式
		pullRefreshListView.setPullLoadEnabled(false);
		// Pull-up loading is off because further pages are loaded from the scroll listener, so
		// onPullUpToRefresh is left empty.
		pullRefreshListView.setPullRefreshEnabled(true);
		pullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.PullRefreshListener<ListView>() {

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						pullRefreshListView
								.setLastUpdatedLabel(DateUtils.getCurrentTime());
						pullRefreshListView.setFoorterViewVisible(false);
						// 开始下拉刷新
						pageIndex = 1;
						// Cancelling the running task first keeps its result from being applied
						// over this refresh; onPostExecute also clears loadTask only when the task
						// is still the current one.
						if (loadTask != null) {
							loadTask.cancel(true);
						}
						refreshing = true;
						hasMore = true;
						loadTask = new LoadVenuesTask();
						// A null from executeTask is treated as the task not having started, so
						// loadTask is cleared to let later loads run.
						if (loadTask.executeTask() == null) {
							loadTask = null;
						}
					}
				});
		// 初始化底部提示
		pullRefreshListView.initFooterView(context);
		pullRefreshListView.setOnScrollListener(new OnScrollListener() {
			int scrollState;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				this.scrollState = scrollState;
				switch (scrollState) {
				// Acts when scrolling stops with the last venue in view: the last visible position
				// minus one must equal the last venue index. For example, with 10 venues the check
				// passes when getLastVisiblePosition() returns 10.
				case OnScrollListener.SCROLL_STATE_IDLE: {
					// 滚动到底部
					if (venues != null
							&& venues.size() > 0
							&& venues.size() - 1 == (pullRefreshListView
									.getRefreshableView().getLastVisiblePosition() - 1)) {
						// A load already in flight blocks a new page; when there is no more data,
						// the footer switches to its no-more-data notice instead.
						if (hasMore && loadTask == null) {
							refreshing = false;
							pullRefreshListView.setFooterViewLoading();
							// 开始加载更多
							pageIndex++;
							loadTask = new LoadVenuesTask();
							// If the task did not start, the increment is undone so the next
							// attempt asks for the same page.
							if (loadTask.executeTask() == null) {
								loadTask = null;
								pageIndex--;
							}
						} else if (!hasMore) {
							pullRefreshListView.setFooterViewNoticeHavaNoData();
						}
					}
				}
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// When every item fits on screen there is nothing to page, so the footer stays
				// hidden.
				if (visibleItemCount == totalItemCount) {
					return;
				}
				// The footer is shown only while the user is actively scrolling into the end of
				// the list, not when the list reaches the end while idle.
				if (firstVisibleItem + visibleItemCount >= totalItemCount
						&& scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
					pullRefreshListView.setFoorterViewVisible(true);
				}
			}

		});
		pullRefreshListView.getRefreshableView().setOnItemClickListener(
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions at or beyond venues.size() open nothing, and neither does a
						// venue without an id.
						if (position < venues.size()) {
							VenueInfo venueInfo = venues.get(position);
							if (venueInfo != null) {
								String venueId = venueInfo.getVenueId();
								if (venueId != null) {
									// The page's own arguments bundle is reused, so the detail
									// page receives siteId together with any keys this page was
									// opened with.
									if (arguments == null) {
										arguments = new Bundle();
									}
									arguments.putString("siteId", venueId);
									openPage(SiteInfoFragment.class,
											arguments);
								}
							}
						}
					}
				});
		allAreas = true;
		// First load: page 1 with all areas selected.
		pullRefreshListView.doPullRefreshing(true, 0);
	}

	@Override
	public void onClick(View v) {
		// Tabs are recolored before dispatch, so the first tab is highlighted even though it only
		// opens the county popup and changes no sort.
		for (TextView item : sortTabs) {
			if (item.getId() == v.getId()) {
				item.setTextColor(getResources().getColor(
						R.color.my_orange_text));
			} else {
				item.setTextColor(getResources().getColor(
						R.color.my_black_light_text));
			}
		}
		switch (v.getId()) {
		case R.id.tv_but1_change_sorttype_fragment_sitelist:
			showCountyPopup();
			break;
		case R.id.tv_but2_change_sorttype_fragment_sitelist:
			sortType = 2;
			// Changing the sort reloads from page 1 and keeps the current area, type, price and
			// search settings.
			pullRefreshListView.doPullRefreshing(true, 0);
			break;
		case R.id.tv_but3_change_sorttype_fragment_sitelist:
			sortType = 1;
			pullRefreshListView.doPullRefreshing(true, 0);
			break;
		}
	}

	/**
	 * 显示县级市列表
	 */
	private void showCountyPopup() {
		// Names come from the repository map for the service city code: keys are the display names
		// and values are the area codes.
		AreaRepository areaRepository = new AreaRepository(
				getApplicationContext());
		final Map<String, String> countyMap = areaRepository
				.getAreaMap(application.serviceCityCode);
		final List<String> countyNames = new ArrayList<String>();
		// '全部' is always at index 0, which the click handler maps to all areas.
		countyNames.add("全部");
		// When the city name contains 北京, four districts are pinned right after '全部' and skipped
		// in the loop below so they are not listed twice; other cities list the map keys in the
		// map's iteration order.
		if (application.serviceCity.contains("北京")) {
			countyNames.add("朝阳区");
			countyNames.add("东城区");
			countyNames.add("西城区");
			countyNames.add("海淀区");
		}
		Set<Entry<String, String>> countyEntrys = countyMap.entrySet();
		for (Entry<String, String> entry : countyEntrys) {
			if (application.serviceCity.contains("北京")) {
				if (!("朝阳区".equals(entry.getKey())
						|| "东城区".equals(entry.getKey())
						|| "西城区".equals(entry.getKey()) || "海淀区"
							.equals(entry.getKey()))) {
					countyNames.add(entry.getKey());
				}
			} else {
				countyNames.add(entry.getKey());
			}
		}
		ArrayAdapter adapter = new ArrayAdapter<String>(context,
				R.layout.item_listview_popupwindow, countyNames);
		View view = View.inflate(context,
				R.layout.pupop_window_select_county, null);
		ListView countyListView = (ListView) view
				.findViewById(R.id.lv_select_pupop_window_select_county);
		countyListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The code is looked up by display name. Index 0 clears the area filter and leaves
				// areaCode unchanged, since the request ignores it then.
				String countyCode = countyMap.get(countyNames.get(position));
				if (position == 0) {
					allAreas = true;
				} else {
					allAreas = false;
					areaCode = countyCode;
				}
				String targetStr = countyNames.get(position);
				// The chosen name becomes the first tab's label, so the active area stays visible.
				sortTab1.setText(targetStr);
				countyPopup.dismiss();
				pullRefreshListView.doPullRefreshing(true, 0);
			}
		});
		countyListView.setAdapter(adapter);
		// The popup matches the first tab's width, is 500 pixels tall and drops below the sort
		// bar.
		int width = sortTab1.getWidth();
		countyPopup = new android.widget.PopupWindow(view, width, 500);
		// 设置可获得焦点
		countyPopup.setFocusable(true);
		// A background drawable, even a transparent one, lets a focusable PopupWindow close on an
		// outside touch or the back key on older Android versions.
		countyPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		countyPopup.showAsDropDown(sortLayout);
	}

	/**
	 * 显示筛选哪些条件的popupwindow
	 */
	private void showOptionsPopup() {
		View view = View.inflate(context,
				R.layout.pupop_window_options_selectsitelist, null);
		optionsLeftLayout = (LinearLayout) view
				.findViewById(R.id.ll_left_pupop_window_options_selectsitelist);
		RadioGroup typeGroup = (RadioGroup) view
				.findViewById(R.id.rg_sitetype_pupopwindow_optionssitelist);
		final RadioButton restaurantRadio = (RadioButton) view
				.findViewById(R.id.rb_restaurant_sitetype_pupopwindow_optionssitelist);
		final RadioButton ktvRadio = (RadioButton) view
				.findViewById(R.id.rb_ktv_sitetype_pupopwindow_optionssitelist);
		final RadioButton wineBarRadio = (RadioButton) view
				.findViewById(R.id.rb_winebar_sitetype_pupopwindow_optionssitelist);
		final Button sureButton = (Button) view
				.findViewById(R.id.but_sure_minpricetype_pupopwindow_optionssitelist);
		// The confirm button stays disabled until a venue type or price is picked; each of those
		// listeners enables it and turns it orange.
		sureButton.setEnabled(false);
		SeekBar minPriceBar = (SeekBar) view
				.findViewById(R.id.sb_pupop_window_options_selectsitelist); // 选择价格
		final TextView noticePriceText = (TextView) view
				.findViewById(R.id.tv_notice_price_popwindow_selectsitelist_options);
		// The strip to the left of the panel works as a dismiss area: any touch there closes the
		// popup without reloading.
		optionsLeftLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				optionsPopup.dismiss();
				return false;
			}
		});
		restaurantRadio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each radio button sets the code sent as venuetype and recolors the three options
				// so only the chosen one has white text.
				typeIndex = 1;
				venueType = "1010";
				restaurantRadio
						.setTextColor(getResources().getColor(R.color.white));
				ktvRadio.setTextColor(getResources().getColor(R.color.my_black));
				wineBarRadio.setTextColor(getResources().getColor(
						R.color.my_black));
				sureButton.setTextColor(getResources().getColor(R.color.white));
				sureButton.setBackgroundResource(R.drawable.shape_bg_orange);
				sureButton.setEnabled(true);
			}
		});
		ktvRadio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				typeIndex = 2;
				venueType = "1005";
				restaurantRadio.setTextColor(getResources().getColor(
						R.color.my_black));
				ktvRadio.setTextColor(getResources().getColor(R.color.white));
				wineBarRadio.setTextColor(getResources().getColor(
						R.color.my_black));
				sureButton.setTextColor(getResources().getColor(R.color.white));
				sureButton.setBackgroundResource(R.drawable.shape_bg_orange);
				sureButton.setEnabled(true);
			}
		});
		wineBarRadio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				typeIndex = 1;
				venueType = "1011";
				restaurantRadio.setTextColor(getResources().getColor(
						R.color.my_black));
				ktvRadio.setTextColor(getResources().getColor(R.color.my_black));
				wineBarRadio
						.setTextColor(getResources().getColor(R.color.white));
				sureButton.setTextColor(getResources().getColor(R.color.white));
				sureButton.setBackgroundResource(R.drawable.shape_bg_orange);
				sureButton.setEnabled(true);
			}
		});
		sureButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm is the only control in the popup that reloads, so the chosen type and
				// price take effect on that refresh.
				optionsPopup.dismiss();
				pullRefreshListView.doPullRefreshing(true, 0);
			}
		});
		minPriceBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress is used directly as the minimum price: 80 shows '80以上' and sends
				// price=80.
				noticePriceText.setText(progress + "以上");
				sureButton.setTextColor(getResources().getColor(R.color.white));
				sureButton.setBackgroundResource(R.drawable.shape_bg_orange);
				sureButton.setEnabled(true);
				minPrice = progress;
			}
		});
		// -1 is MATCH_PARENT for both sizes, so the popup fills the screen below the title and
		// uses the slide-from-right animation style.
		optionsPopup = new PopupWindow(view, -1, -1);
		// 设置可获得焦点
		optionsPopup.setFocusable(true);
		optionsPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		optionsPopup.setAnimationStyle(R.style.popwin_anim_style_fromright);
		optionsPopup.showAsDropDown(title);
	}

	@Override
	protected void onDestroy() {
		// Any running load is cancelled before the page goes away, and the venue list is emptied
		// and dropped.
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
	 * 加载场地列表异步任务
	 */
	public class LoadVenuesTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Stays null when encoding fails, and onPostExecute reports that as a busy-server
			// failure.
			ZpmsResponseMessage responseMessage = null;
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				// Pages are requested 10 at a time, with index set to the 1-based pageIndex.
				paramMap.put("index", String.valueOf(pageIndex));
				paramMap.put("size", "10");
				// Coordinates are sent only when neither is -1.
				if (application.latitude != -1
						&& application.longitude != -1) {
					paramMap.put("lati", String.valueOf(application.latitude));
					paramMap.put("longti", String.valueOf(application.longitude));
				}
				// Order types 4 and 5 use the coach's service city instead of the general one.
				if(application.toMakeOrderType == 4 || application.toMakeOrderType == 5) {
					paramMap.put("citycode", application.serviceCityCodeOfCoach);
				}else{
					paramMap.put("citycode", application.serviceCityCode);
				}
				if (!allAreas) {
					paramMap.put("areacode", areaCode);
				}
				if (!StringUtils.isEmpty(venueType)) {
					paramMap.put("venuetype", venueType);
				}
				paramMap.put("sort", "" + sortType);
				// type is always 1, and price is always sent, as 0 when no minimum has been
				// chosen.
				paramMap.put("type", "1");
				paramMap.put("price", String.valueOf(minPrice));
				// The search flag is consumed by one request only, so a later refresh is sent
				// without the keyword, while page loads of the search results keep it.
				if (isSearching) {
					isSearching = false;
					pagedKeyword = searchKeyword;
				} else if (refreshing) {
					pagedKeyword = null;
				}
				if (pagedKeyword != null) {
					// The keyword is URL-encoded as UTF-8 before it goes into the parameter map.
					paramMap.put("serachcontent",
							URLEncoder.encode(pagedKeyword, "utf-8"));
				}
				// Blocking network call on the worker thread; onPostExecute later casts the
				// result's bizData to VenueListResponse.
				responseMessage = MyHttpUtil.getNew(
						VenueListResponse.class, ConstantValue.URL_GET_VENUE_LIST, paramMap);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return responseMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Only the current task clears loadTask, so a finished older task cannot unblock
			// paging while a newer one is running.
			if (loadTask == this) {
				loadTask = null;
			}
			// The refresh indicator and footer are reset whatever the outcome.
			pullRefreshListView.onPullDownRefreshComplete();
			pullRefreshListView.setFooterViewNoticeHavaData();
			ZpmsResponseMessage response = (ZpmsResponseMessage) result;
			if (response == null) {
				// A failed load-more undoes its pageIndex++ so scrolling retries the same page; a
				// failed refresh stays at page 1.
				if (!refreshing) {
					pageIndex--;
				}
				MyToast.show(context, "服务器繁忙");
			} else {
				int code = response.getCode();
				VenueListResponse venueListResponse = (VenueListResponse) response
						.getBizData();
				if (code == 0) {
					// A nonzero total with an empty page changes nothing, so hasMore and the
					// current rows stay as they are.
					if (venueListResponse != null
							&& venueListResponse.getTotalCount() != 0) {
						if (venueListResponse.getVenueList() != null
								&& venueListResponse.getVenueList().size() != 0) {
							pullRefreshListView.showHaveData();
							// On refresh the old rows are cleared and the adapter is dropped, so a
							// new adapter is built and attached below.
							if (refreshing) {
								if (venues != null) {
									venues.clear();
								}
								venueAdapter = null;
							}
							// 刷新显示
							if (venues != null) {
								List<VenueInfo> venueList = venueListResponse
										.getVenueList();
								// Rows are appended only while the list is shorter than the server
								// total, so a page that arrives after the list is full is not
								// added again.
								if (venueListResponse.getTotalCount() > venues
										.size()) {
									venues.addAll(venueList);
								}
							} else {
								// The first page's list object becomes venues itself, and later
								// pages are appended into it.
								venues = venueListResponse.getVenueList();
							}
							// Paging stops once the count reaches the total. With a total of 23,
							// pages of 10 bring the list to 10, 20, then 23, and only the third
							// page sets hasMore to false.
							if (venues.size() >= venueListResponse
									.getTotalCount()) { // 已经请求到所有数据
								hasMore = false;
							}
							if (venueAdapter == null) {
								venueAdapter = new VenueAdapter();
								pullRefreshListView
										.getRefreshableView()
										.setAdapter(venueAdapter);
							} else {
								venueAdapter.notifyDataSetChanged();
							}
						}
					} else {
						// A zero total or a missing body empties the list and shows the empty
						// state; the next non-empty result then builds a fresh adapter.
						if (venues != null) {
							venues.clear();
						}
						if (venueAdapter != null) {
							venueAdapter.notifyDataSetChanged();
						}
						venueAdapter = null;
						pullRefreshListView.showNoData(context);
					}
				} else {
					// A server error rolls back a load-more page the same way, then passes the
					// code and either the server's message or a default busy message to
					// handleError.
					if (!refreshing) {
						pageIndex--;
					}
					handleError(code, StringUtils
							.isEmpty(response.getErr()) ? "服务器繁忙" : response.getErr());
				}
			}
		}
	}

	/**
	 * 场地列表适配器类
	 */
	class VenueAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// venues is assigned before this adapter is created, so it is non-null while the
			// adapter is attached.
			return venues.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null, so rows are read from venues by position rather than through getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			VenueInfo venueInfo = venues.get(position);
			// A recycled row reuses the holder stored in its tag; a new row inflates the layout
			// and stores a fresh holder.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(context,
						R.layout.item_lv_sitelist, null);
				holder = new ViewHolder();
				holder.averagePriceText = (TextView) convertView
						.findViewById(R.id.tv_averageprice_item_lv_sitelist);
				holder.minPriceText = (TextView) convertView
						.findViewById(R.id.tv_minprice_item_lv_sitelist);
				holder.distanceText = (TextView) convertView
						.findViewById(R.id.tv_distance_item_lv_sitelist);
				holder.siteNameText = (TextView) convertView
						.findViewById(R.id.tv_sitename_item_lv_sitelist);
				holder.photoView = (ImageView) convertView
						.findViewById(R.id.iv_item_lv_sitelist);
				holder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.ratingbar_item_lv_sitelist);
				holder.noticePriceLayout1 = (LinearLayout) convertView
						.findViewById(R.id.ll1_noticeprice_item_lv_sitelist);
				holder.noticePriceLayout2 = (LinearLayout) convertView
						.findViewById(R.id.ll2_noticeprice_item_lv_sitelist);
				convertView.setTag(holder);
			}
			// A null venue leaves a recycled row showing its previous contents.
			if (venueInfo != null) {
				String photoUrl = venueInfo.getPhotoUri();
				// Rows without a photo URL get the default icon directly, so a recycled row does
				// not keep the previous venue's image.
				if (!StringUtils.isEmpty(photoUrl)) {
					imageLoader.displayImage(photoUrl, holder.photoView,
							imageOptions);
				} else {
					holder.photoView
							.setImageResource(R.drawable.default_company_icon);
				}
				String siteName = venueInfo.getVenueName();
				if (!StringUtils.isEmpty(siteName)) {
					holder.siteNameText.setText(siteName);
				} else {
					holder.siteNameText.setText("");
				}
				Location location = venueInfo.getLocation();
				// Distances are meters. From 1000 up they show as kilometres through
				// DistanceFormatter: 2500 becomes format(2.5) plus 'km', while 800 shows '800m'. A
				// missing location or -1 shows '-km'.
				if (location != null && location.getDistance() != -1) {
					int distance = location.getDistance();
					if (distance >= 1000) {
						String distanceTrans = DistanceFormatter
								.format((double) distance / 1000.0d);
						holder.distanceText.setText(distanceTrans + "km");
					} else {
						holder.distanceText.setText(distance + "m");
					}
				} else {
					holder.distanceText.setText("-km");
				}
				// Popularity is divided by 5.0 to give the star rating; for example, 20 gives 4.0
				// stars.
				holder.ratingBar.setRating((float)(venueInfo.getPopularity() / 5.0));
				int noticePriceType = venueInfo.getConsumptionType();
				// Integer division by 100 drops the remainder, so 12850 becomes 128.
				int consumPrice = venueInfo.getConsumptionMoney_3_2() / 100;
				// Consumption type 1 shows the per-person layout; every other type shows the
				// per-hour minimum with '元/小时'.
				if (noticePriceType == 1) {
					holder.noticePriceLayout2.setVisibility(View.GONE);
					holder.noticePriceLayout1.setVisibility(View.VISIBLE);
					holder.averagePriceText.setText(consumPrice + "");
				} else {
					holder.noticePriceLayout1.setVisibility(View.GONE);
					holder.noticePriceLayout2.setVisibility(View.VISIBLE);
					holder.minPriceText.setText(consumPrice + "元/小时");
				}
			}
			return convertView;
		}

	}

	/**
	 * 用于显示场地信息的视图管理类
	 */
	class ViewHolder {
		/**
		 * Each row's views are looked up once when the row is inflated and cached here through the
		 * row's tag.
		 */
		public TextView siteNameText; // 场地名称

		public RatingBar ratingBar; // 评星

		public LinearLayout noticePriceLayout1; // 显示人均的布局

		public LinearLayout noticePriceLayout2; // 显示最低价的布局
		
		public TextView averagePriceText; // 人均消费

		public TextView minPriceText; // 最低消费

		public TextView distanceText; // 距离

		public ImageView photoView; // 照片
	}
}
