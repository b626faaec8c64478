/*
 * Shows the coaches for one search text or one company in a pull-to-refresh list, loaded from the
 * server ten at a time. A pull-down or a sort-button click resets to page 1 and replaces the rows,
 * while stopping the scroll at the last row appends the next page. The scroll listener and the
 * background task's result handler share coachList, pageNum, isRefreshAll and haveMoreLoadingInfo:
 * the page number is advanced before a request and stepped back when that request fails. Tapping a
 * row opens the coach's details, and the swipe button opens time selection, both with the same
 * bundle of coach data.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.CoachTypeInfoManager;
import com.zennotro.cloudpracticepartner.bean.GenderEnum;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.address.Area;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.coach.CoachListResponse;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshBase;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshSwipeMenuListView;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenu;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuCreator;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuItem;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuListView;
import com.zennotro.cloudpracticepartner.utils.CommonUtil;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 公司教练列表
 * 
 */
public class CoachListOfCompanyFragment extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set to null whenever the rows are replaced; onPostExecute then builds a new adapter and
	 * attaches it, otherwise it only calls notifyDataSetChanged.
	 */
	private MyAdapter adapter;

	// 根据教练类型改变 1 适配不同的Icon ....
	private CoachTypeInfoManager coachTypeInfoManager;
	// 点击改变排序类型
	private TextView tv_but1_change_sorttype_fragment_coach_list_of_company;
	private TextView tv_but2_change_sorttype_fragment_coach_list_of_company;
	private TextView tv_but3_change_sorttype_fragment_coach_list_of_company;
	// PopupWindow选择区域
	private PopupWindow selectAreaPopupWindow;
	/**
	 * The most recent list request. A pull-down cancels it before starting another, and the scroll
	 * listener skips paging while it is RUNNING.
	 */
	private GetCoachInfoListAsyncTask getCoachInfoListAsyncTask;
	/**
	 * True means the next result replaces coachList (pull-down or sort change); false means it is
	 * appended as a further page and a failure rolls pageNum back.
	 */
	private boolean isRefreshAll = true;
	/**
	 * Null until the first non-empty page arrives; after that the same list is cleared or
	 * extended, and the adapter reads it directly.
	 */
	private List<CoachInfo> coachList;
	private PullToRefreshSwipeMenuListView lv_coach_list_fragment_coach_list_of_company;
	/**
	 * The value -1 in either coordinate means no location fix yet, and requests then send the
	 * application-wide coordinates.
	 */
	private double latitude = -1;
	private double longitude = -1;
	private LocationClient mLocationClient;
	/**
	 * One-based page index sent as "index"; it is read by doInBackground when the task runs, so it
	 * must be set before the task starts.
	 */
	private int pageNum = 1;
	// 1.距离最近排序（默认）
	// 2.推荐排序
	// 3.教龄排序
	private int sortType = 1;
	private String searchContent;

	private LinearLayout ll_buts_select_sort_type_fragment_coach_list_of_company;
	// 是否还有数据可以加载
	private boolean haveMoreLoadingInfo = true;

	@Override
	public View initView(LayoutInflater inflater) {
		// Binds the list, the sort button bar and the three sort buttons. initData dereferences
		// these fields, so they must be bound before it runs.
		View view = View.inflate(baseContext,
				R.layout.fragment_coach_list_of_company, null);
		lv_coach_list_fragment_coach_list_of_company = (PullToRefreshSwipeMenuListView) view
				.findViewById(R.id.lv_coach_list_fragment_coach_list_of_company);

		ll_buts_select_sort_type_fragment_coach_list_of_company = (LinearLayout) view
				.findViewById(R.id.ll_buts_select_sort_type_fragment_coach_list_of_company);
		tv_but1_change_sorttype_fragment_coach_list_of_company = (TextView) view
				.findViewById(R.id.tv_but1_change_sorttype_fragment_coach_list_of_company);
		tv_but2_change_sorttype_fragment_coach_list_of_company = (TextView) view
				.findViewById(R.id.tv_but2_change_sorttype_fragment_coach_list_of_company);
		tv_but3_change_sorttype_fragment_coach_list_of_company = (TextView) view
				.findViewById(R.id.tv_but3_change_sorttype_fragment_coach_list_of_company);
		return view;
	}

	@Override
	public void onResume() {
		// Only values 3 and 4 set a title here; any other order type leaves the title bar as it
		// was.
		if (application.toMakeOrderType == 3) {
			setTitleBar(0, 0, "选择陪练", 4, null);
		} else if (application.toMakeOrderType == 4) {
			setTitleBar(0, 0, "已收藏教练", 4, null);
		}
		super.onResume();

	}

	@Override
	public void initData() {
		// Wires up the list, sort buttons and click handlers, then starts the first load through a
		// pull refresh.
		coachTypeInfoManager = new CoachTypeInfoManager();
		haveMoreLoadingInfo = true;
		// Highlights the first button to match the default sortType of 1.
		tv_but1_change_sorttype_fragment_coach_list_of_company
				.setTextColor(getResources().getColor(R.color.my_orange_text));
		// For order type 4 all three sort buttons are hidden, so that list is always requested
		// with the sortType in effect, 1 unless changed earlier.
		if (application.toMakeOrderType == 4) {
			tv_but1_change_sorttype_fragment_coach_list_of_company
					.setVisibility(View.GONE);
			tv_but2_change_sorttype_fragment_coach_list_of_company
					.setVisibility(View.GONE);
			tv_but3_change_sorttype_fragment_coach_list_of_company
					.setVisibility(View.GONE);
		}
		tv_but1_change_sorttype_fragment_coach_list_of_company
				.setOnClickListener(this);
		tv_but2_change_sorttype_fragment_coach_list_of_company
				.setOnClickListener(this);
		tv_but3_change_sorttype_fragment_coach_list_of_company
				.setOnClickListener(this);
		// Pull-up loading is off; further pages are fetched by the scroll listener below instead.
		lv_coach_list_fragment_coach_list_of_company.setPullLoadEnabled(false);
		lv_coach_list_fragment_coach_list_of_company
				.setPullRefreshEnabled(true);

		lv_coach_list_fragment_coach_list_of_company
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {
						lv_coach_list_fragment_coach_list_of_company
								.setLastUpdatedLabel(CommonUtil
										.getStringDate());
						lv_coach_list_fragment_coach_list_of_company
								.setFoorterViewVisible(false);
						// Back to page 1 in replace mode, with more data assumed until the
						// server's total says otherwise.
						isRefreshAll = true;
						haveMoreLoadingInfo = true;
						pageNum = 1;
						// A cancelled AsyncTask delivers to onCancelled, not onPostExecute, so an
						// older page cannot land on top of the fresh list.
						if (getCoachInfoListAsyncTask != null) {
							getCoachInfoListAsyncTask.cancel(true);
						}
						getCoachInfoListAsyncTask = new GetCoachInfoListAsyncTask();
						getCoachInfoListAsyncTask.executeProxy();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {

					}
				});
		lv_coach_list_fragment_coach_list_of_company.initFooterView(baseContext);
		lv_coach_list_fragment_coach_list_of_company
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					// Remembers the last scroll state so onScroll can tell an idle list from a
					// moving one.
					int mCurrentScrollState;

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						this.mCurrentScrollState = scrollState;
						switch (scrollState) {
						case SCROLL_STATE_IDLE:
							// No paging while the list is empty or a request is still running,
							// which keeps one page request in flight at a time.
							if (coachList == null || coachList.size() <= 0
									|| getCoachInfoListAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
								return;
							}
							// The last data index is compared with the last visible position minus
							// one; with 10 coaches the load fires when getLastVisiblePosition()
							// returns 10.
							if (coachList.size() - 1 == lv_coach_list_fragment_coach_list_of_company
									.getRefreshableView()
									.getLastVisiblePosition() - 1) {// 滚动到最后一个
								isRefreshAll = false;
								if (haveMoreLoadingInfo) {
									lv_coach_list_fragment_coach_list_of_company
											.setFooterViewLoading();
									// The page is advanced before the task reads it; if
									// executeProxy returns null the request did not start, so the
									// number is put back.
									pageNum++;
									getCoachInfoListAsyncTask = new GetCoachInfoListAsyncTask();
									if (getCoachInfoListAsyncTask.executeProxy() == null) {
										pageNum--;
									}
								} else {
									// The server total has been reached, so the footer shows its
									// no-more-data notice instead of loading.
									lv_coach_list_fragment_coach_list_of_company
											.setFooterViewNoticeHavaNoData();
								}
							}
							break;
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// When every row fits on screen there is nothing to scroll to and the
						// footer stays as it is.
						if (visibleItemCount == totalItemCount) {
							return;
						}
						// The footer is shown only while the list is still moving at its bottom
						// edge, not once it has come to rest.
						if (firstVisibleItem + visibleItemCount >= totalItemCount) {
							if (mCurrentScrollState == SCROLL_STATE_IDLE) {
								return;
							}
							lv_coach_list_fragment_coach_list_of_company
									.setFoorterViewVisible(true);
						}
					}
				});
		// Builds one swipe button, red, 90 dp wide, white title at size 20; being the only item,
		// its click arrives with index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem
						.setBackground(new ColorDrawable(Color.rgb(0xFF, 0, 0)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("选Ta");
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(20);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// 设置 滑动删除按钮创建器
		lv_coach_list_fragment_coach_list_of_company.getRefreshableView()
				.setMenuCreator(creator, 10);
		// Swiping a row and tapping its button goes straight to time selection for that coach.
		lv_coach_list_fragment_coach_list_of_company.getRefreshableView()
				.setOnMenuItemClickListener(
						new SwipeMenuListView.OnMenuItemClickListener() {
							@Override
							public void onMenuItemClick(int position,
									SwipeMenu menu, int index) {
								// Rows beyond coachList, such as a footer row, are ignored.
								if (position < coachList.size()) {
									switch (index) {
									case 0:
										CoachInfo coachInfo = coachList
												.get(position);
										// coachName and coachPhone are added only when the coach
										// has user info; serviceAreaList is always added and is
										// empty when the coach has no areas.
										Bundle bundle = new Bundle();
										bundle.putString("coachId",
												coachInfo.getCoachId());

										UserInfo userInfo = coachInfo
												.getUserInfo();
										if (userInfo != null) {
											bundle.putString("coachName",
													userInfo.getDisplayName());
											bundle.putString("coachPhone",
													userInfo.getMobile());
										}
										// 教练服务区
										List<Area> serviceArea = coachInfo
												.getServiceArea();
										ArrayList<String> areaStrList = new ArrayList<String>();
										if (serviceArea != null
												&& !serviceArea.isEmpty()) {
											for (Area area : serviceArea) {
												areaStrList.add(area.getName());
											}
										}
										bundle.putStringArrayList(
												"serviceAreaList",
												areaStrList);
										// The price is divided by 100 in integer arithmetic, so a
										// servicePrice of 15050 becomes 150 and the remainder is
										// dropped.
										bundle.putInt(
												"priceByHourYuan",
												coachInfo.getServicePrice()
														/ 100);
										enterActivity(
												SelectTimeFragment.class,
												bundle);
										break;
									}
								}
							}
						});
		// A plain tap opens the coach detail screen with the same bundle keys as the swipe button.
		lv_coach_list_fragment_coach_list_of_company.getRefreshableView()
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long id) {
						if (position < coachList.size()) {
							CoachInfo coachInfo = coachList.get(position);
							String coachId = coachInfo.getCoachId();
							Bundle bundle = new Bundle();
							bundle.putString("coachId", coachId);

							UserInfo userInfo = coachInfo.getUserInfo();
							if (userInfo != null) {
								bundle.putString("coachName",
										userInfo.getDisplayName());
								bundle.putString("coachPhone",
										userInfo.getMobile());
							}
							// 教练服务区
							List<Area> serviceArea = coachInfo
									.getServiceArea();
							ArrayList<String> areaStrList = new ArrayList<String>();
							if (serviceArea != null && !serviceArea.isEmpty()) {
								for (Area area : serviceArea) {
									areaStrList.add(area.getName());
								}
							}
							bundle.putStringArrayList("serviceAreaList",
									areaStrList);
							bundle.putInt("priceByHourYuan",
									coachInfo.getServicePrice() / 100);
							// Same coachId, name, phone, area list and hourly price as the swipe
							// action, but the target is the detail screen.
							enterActivity(ALLCoachInfoFragment.class, bundle);
						}
					}
				});
		// Opens the screen by requesting a pull refresh, the same call the sort buttons use.
		lv_coach_list_fragment_coach_list_of_company.doPullRefreshing(true, 0);

	}

	/**
	 * Sets up a location client with GPS on, high-accuracy mode, bd09ll coordinates, a 60000 ms
	 * scan interval and address lookup; its listener stores each fix in latitude and longitude.
	 */
	private void initBaiDuMap() {
		// 声明LocationClient类
		mLocationClient = new LocationClient(getApplicationContext());
		// 注册监听函数
		MyLocationListener mMyLocationListener = new MyLocationListener();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// 设置定位模式，高精度、仅设备、仅网络
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 返回的定位结果是百度经纬度，默认为gcj02
		option.setCoorType("bd09ll");
		// 间隔时间获取当前位置, 1分钟
		option.setScanSpan(60000);
		// 返回的位置结果包括地址信息
		option.setIsNeedAddress(true);
		// 配置定位参数
		mLocationClient.setLocOption(option);
		// The listener is registered before start() so the first fix reaches the fields.
		mLocationClient.registerLocationListener(mMyLocationListener);
		mLocationClient.start();
	}

	@Override
	public void onClick(View v) {
		// Each button sets its own text orange, the other two grey, and picks sortType 1, 2 or 3
		// (distance, recommended, teaching years).
		switch (v.getId()) {
		// 点击排序
		case R.id.tv_but1_change_sorttype_fragment_coach_list_of_company:
			tv_but1_change_sorttype_fragment_coach_list_of_company
					.setTextColor(getResources()
							.getColor(R.color.my_orange_text));
			tv_but2_change_sorttype_fragment_coach_list_of_company
					.setTextColor(getResources().getColor(
							R.color.my_black_light_text));
			tv_but3_change_sorttype_fragment_coach_list_of_company
					.setTextColor(getResources().getColor(
							R.color.my_black_light_text));
			sortType = 1;
			break;
		case R.id.tv_but2_change_sorttype_fragment_coach_list_of_company:
			tv_but1_change_sorttype_fragment_coach_list_of_company
					.setTextColor(getResources().getColor(
							R.color.my_black_light_text));
			tv_but2_change_sorttype_fragment_coach_list_of_company
					.setTextColor(getResources()
							.getColor(R.color.my_orange_text));
			tv_but3_change_sorttype_fragment_coach_list_of_company
					.setTextColor(getResources().getColor(
							R.color.my_black_light_text));
			sortType = 2;
			break;
		case R.id.tv_but3_change_sorttype_fragment_coach_list_of_company:
			tv_but1_change_sorttype_fragment_coach_list_of_company
					.setTextColor(getResources().getColor(
							R.color.my_black_light_text));
			tv_but2_change_sorttype_fragment_coach_list_of_company
					.setTextColor(getResources().getColor(
							R.color.my_black_light_text));
			tv_but3_change_sorttype_fragment_coach_list_of_company
					.setTextColor(getResources()
							.getColor(R.color.my_orange_text));
			sortType = 3;
			break;
		}

		// Any sort click, even on the sort already chosen, reloads from scratch in replace mode.
		isRefreshAll = true;
		lv_coach_list_fragment_coach_list_of_company.doPullRefreshing(true, 0);
	}

	public void refreshGetCoachInfoList() {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Converts dp to pixels with the screen density and truncates; at density 2.0, 90 dp gives 180
	 * px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	// 内部类
	public class GetCoachInfoListAsyncTask extends MyHttpAsyncTask {
		/**
		 * Builds the query for one of two modes. With a searchContent in the bundle it sends type
		 * 5 and the URL-encoded text; otherwise it needs a non-zero companyId and sends type 3.
		 * Both send page index, size 10, coordinates, city code, sort and coach type.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			ZpmsResponseMessage zpmsResponseMessage = null;
			if (bundle != null && bundle.getString("searchContent") != null) {
				Map<String, String> valuesMap = new HashMap<String, String>();
				// 正式上传参数
				valuesMap.put("index", "" + pageNum);
				// Page size 10, which the append logic in onPostExecute relies on to grow
				// coachList one page at a time.
				valuesMap.put("size", "10");
				// 如果定位失败 ，默认使用应用配置
				if (longitude != -1 && latitude != -1) {
					valuesMap.put("lati", "" + latitude);
					valuesMap.put("longti", "" + longitude);
				} else {
					valuesMap.put("lati", application.latitude + "");
					valuesMap.put("longti", application.longitude + "");
				}
				valuesMap.put("citycode", application.serviceCityCode);
				valuesMap.put("type", "5");
				valuesMap.put("sort", sortType + "");
				valuesMap.put("coachtype", application.typeOfCoach);
				String searchContent = bundle.getString("searchContent");
				if (searchContent == null) {
					searchContent = "1";
				}
				try {
					// The text is percent-encoded as UTF-8 before it goes into the parameters; if
					// the encoding is rejected, "content" is left out.
					valuesMap.put("content",
							URLEncoder.encode(searchContent, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				zpmsResponseMessage = MyHttpUtil.getNew(CoachListResponse.class,
						ConstantValue.URL_GET_COACH_LIST, valuesMap);
			} else {
				Map<String, String> valuesMap = new HashMap<String, String>();
				// 正式上传参数
				valuesMap.put("index", "" + pageNum);
				valuesMap.put("size", "10");
				// 如果定位失败 ，默认使用应用配置
				if (longitude != -1 && latitude != -1) {
					valuesMap.put("lati", "" + latitude);
					valuesMap.put("longti", "" + longitude);
				} else {
					valuesMap.put("lati", application.latitude + "");
					valuesMap.put("longti", application.longitude + "");
				}
				// Bundle.getInt returns 0 for a missing key, so without a companyId no request is
				// made and null is returned, which onPostExecute reports as a busy server.
				if (bundle != null && bundle.getInt("companyId") != 0) {
					valuesMap
							.put("companyid", bundle.getInt("companyId") + "");
					valuesMap.put("citycode", application.serviceCityCode);
					valuesMap.put("type", "3");
					valuesMap.put("sort", sortType + "");
					valuesMap.put("coachtype", application.typeOfCoach);

					zpmsResponseMessage = MyHttpUtil.getNew(
							CoachListResponse.class,
							ConstantValue.URL_GET_COACH_LIST, valuesMap);
				}

			}

			// Null here means either no request or no response from MyHttpUtil.getNew; both end in
			// the same toast.
			return zpmsResponseMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The refresh spinner is stopped and the footer reset before the result is examined,
			// so this happens on failure too.
			lv_coach_list_fragment_coach_list_of_company
					.onPullDownRefreshComplete();
			lv_coach_list_fragment_coach_list_of_company
					.setFooterViewNoticeHavaData();

			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<CoachListResponse> zpmsResponseMessage = (ZpmsResponseMessage<CoachListResponse>) result;
			if (zpmsResponseMessage == null) {
				// A failed next page is undone so the same page is asked for on the next scroll; a
				// failed full refresh keeps page 1.
				if (!isRefreshAll) {
					pageNum--;
				}
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				CoachListResponse coachListResponse = zpmsResponseMessage
						.getBizData();
				if (resCode == 0) {
					// A total of zero empties the rows and drops the adapter, then shows the
					// no-data view; coachList itself is kept and only cleared.
					if (coachListResponse == null
							|| coachListResponse.getTotalCount() == 0) {
						if (coachList != null) {
							coachList.clear();
						}
						adapter = null;
						showNoDataNoticeView(lv_coach_list_fragment_coach_list_of_company);
					} else {

						// 第一次下载就为空的情况！
						if (coachListResponse.getCoachInfos() == null
								|| coachListResponse.getCoachInfos().size() == 0) {
						} else {
							// 是否有内容信息，如果有就 隐藏网络错误 ，等提示
							if (!havaData) {
								showHaveDataView(lv_coach_list_fragment_coach_list_of_company);
							}
							// Replace mode clears the old rows and forces a new adapter, so a
							// pull-down or sort change never mixes old and new results.
							if (isRefreshAll) {
								if (coachList != null) {
									coachList.clear();
								}
								adapter = null;
							}
							if (coachList != null) {
								List<CoachInfo> addCoachList = coachListResponse
										.getCoachInfos();
								// Appends only while the server total exceeds what is held: with
								// total 25 and 20 rows the page is added; with 25 rows a repeated
								// last page is skipped.
								if (coachListResponse.getTotalCount() > coachList
										.size()) { // 避免最后一页重复数据
									coachList.addAll(addCoachList);
								}
							} else {
								// On the first load the response's own list becomes coachList and
								// is extended in place later.
								coachList = coachListResponse.getCoachInfos();
							}
							// Once the held rows reach the total, for example 25 of 25, paging
							// stops and the footer will show no more data.
							if (coachList.size() >= coachListResponse
									.getTotalCount()) {
								haveMoreLoadingInfo = false;
							}
							if (adapter == null) {
								adapter = new MyAdapter();
								lv_coach_list_fragment_coach_list_of_company
										.getRefreshableView()
										.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}

						}
					}
				} else {
					// A nonzero code is passed to the shared handler, and the rows shown stay
					// untouched. A failed next page is asked for again on the next scroll.
					if (!isRefreshAll) {
						pageNum--;
					}
					dealWithWrongCode(resCode);
				}
			}

		}

		public GetCoachInfoListAsyncTask() {
			super();
		}

	}

	/**
	 * Renders coachList directly; getItem and getItemId both return the position, and click
	 * handlers look rows up in coachList themselves.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MyAdapter() {
			super();
			inflater = LayoutInflater.from(baseContext);
		}

		@Override
		public int getCount() {

			// coachList is non-null here because the adapter is only created after coachList has
			// been assigned in onPostExecute.
			return coachList.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses row views through the ViewHolder stored in the view tag, then fills avatar,
			// name line, teaching years and price, distance, rating (score divided by 5.0, so 20
			// gives 4.0), type icon and verification badge.
			ViewHolder viewHolder = null;
			CoachInfo coachInfo = coachList.get(position);
			View view = null;
			if (convertView != null) {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.item_listview_distance_sort,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tv1_item_listview_distance_sort = (TextView) view
						.findViewById(R.id.tv1_item_listview_distance_sort);
				viewHolder.tv2_item_listview_distance_sort = (TextView) view
						.findViewById(R.id.tv2_item_listview_distance_sort);
				viewHolder.tv_go_distance_item_listview_distance_sort = (TextView) view
						.findViewById(R.id.tv_go_distance_item_listview_distance_sort);
				viewHolder.rating_bar_go_distance_item_listview_distance_sort = (RatingBar) view
						.findViewById(R.id.rating_bar_go_distance_item_listview_distance_sort);
				viewHolder.iv_coach_head_icon_item_listview_distance_sort = (ImageView) view
						.findViewById(R.id.iv_coach_head_icon_item_listview_distance_sort);

				viewHolder.iv_hava_authentication_item_listview_distance_sort = (ImageView) view
						.findViewById(R.id.iv_hava_authentication_item_listview_distance_sort);
				viewHolder.iv_coach_type_item_listview_distance_sort = (ImageView) view
						.findViewById(R.id.iv_coach_type_item_listview_distance_sort);

				view.setTag(viewHolder);
			}
			// The row position is stored on the avatar view before the avatar is loaded.
			viewHolder.iv_coach_head_icon_item_listview_distance_sort.setTag(position);

			// 设置头像地址
			UserInfo userInfo = coachInfo.getUserInfo();
			// The avatar is set only when the coach has user info and a portrait; an empty URI
			// shows a built-in drawable, otherwise imageLoader fetches it with the shared options.
			if (userInfo != null) {
				if (userInfo.getPortraitUrl() != null) {
					Image image = userInfo.getPortraitUrl();
					if (image.getUri() == null
							|| StringUtils.isEmpty(image.getUri())) {
						viewHolder.iv_coach_head_icon_item_listview_distance_sort
								.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night);
					} else {
						imageLoader.displayImage(
								image.getUri(),
								viewHolder.iv_coach_head_icon_item_listview_distance_sort,
								options);
					}

				}
			}

			// 姓名性别年龄设置
			String genderDesc = "";

			GenderEnum gender = userInfo == null ? null : userInfo.getGender();
			if (gender != null && gender.getDescription() != null) {
				genderDesc = gender.getDescription();
			}

			if (userInfo == null) {
				viewHolder.tv1_item_listview_distance_sort.setText("");
			} else {
				// The first line joins display name, gender description and age with spaces, then
				// adds 岁; a missing name becomes an empty string.
				viewHolder.tv1_item_listview_distance_sort.setText(""
						+ (userInfo.getDisplayName() == null ? "" : userInfo
								.getDisplayName()) + " " + genderDesc + " "
						+ userInfo.getAge() + "岁");
			}
			// 教龄小时
			viewHolder.tv2_item_listview_distance_sort.setText("教龄"
					+ coachInfo.getTeachTime() + "年  "
					+ coachInfo.getServicePrice() / 100 + "元/小时");

			// 设置几公里远
			if (coachInfo.getLocation() != null
					&& coachInfo.getLocation().getDistance() != -1) {
				// Distance is in metres and -1 means unknown: 1500 is passed to
				// StrUtil.doubleLeaveTwoPlace as 1.5 and shown with km, 800 shows as 800m, and no
				// distance shows -km.
				int distance = coachInfo.getLocation().getDistance();
				if (distance >= 1000) {
					String dStr = StrUtil.doubleLeaveTwoPlace(distance * 1.0
							/ 1000);
					viewHolder.tv_go_distance_item_listview_distance_sort
							.setText("" + dStr + "km");
				} else {
					viewHolder.tv_go_distance_item_listview_distance_sort
							.setText("" + distance + "m");
				}
			} else {
				viewHolder.tv_go_distance_item_listview_distance_sort
						.setText("" + "-km");
			}

			// 设置评分
			viewHolder.rating_bar_go_distance_item_listview_distance_sort
					.setRating((float) (coachInfo.getScore() / 5.0));

			// 设置Icon图标
			if (application.typeOfCoach != null) {
				// The icon comes from the coach-type map keyed by application.typeOfCoach, so
				// every row shows the same type icon; a null type uses the default drawable.
				Integer icon_id = (Integer) coachTypeInfoManager.allCoachTypeInfoMap
						.get(application.typeOfCoach).get(
								"coach_type_icon_id");
				viewHolder.iv_coach_type_item_listview_distance_sort
						.setImageResource(icon_id);
			} else {
				viewHolder.iv_coach_type_item_listview_distance_sort
						.setImageResource(R.drawable.yy100);
			}

			// 是否有授权
			if (userInfo != null && userInfo.isAuthentication()) {
				// INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or
				// not the coach is verified.
				viewHolder.iv_hava_authentication_item_listview_distance_sort
						.setVisibility(View.VISIBLE);
			} else {
				viewHolder.iv_hava_authentication_item_listview_distance_sort
						.setVisibility(View.INVISIBLE);
			}

			return view;
		}

	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	class ViewHolder {
		public TextView tv1_item_listview_distance_sort;
		public TextView tv2_item_listview_distance_sort;
		public TextView tv_go_distance_item_listview_distance_sort;
		public RatingBar rating_bar_go_distance_item_listview_distance_sort;
		public ImageView iv_coach_head_icon_item_listview_distance_sort;
		// 是否有权限
		public ImageView iv_hava_authentication_item_listview_distance_sort;
		public ImageView iv_coach_type_item_listview_distance_sort;
	}

	/**
	 * Cancelling the request keeps its result from reaching this screen's views after destruction;
	 * the row list is emptied and released as well.
	 */
	@Override
	protected void onDestroy() {
		if (getCoachInfoListAsyncTask != null) {
			getCoachInfoListAsyncTask.cancel(true);
			getCoachInfoListAsyncTask = null;
		}
		if (coachList != null) {
			coachList.clear();
			coachList = null;
		}
		coachTypeInfoManager = null;
		super.onDestroy();
	}

	public class MyLocationListener implements BDLocationListener {
		/**
		 * Overwrites both coordinates on each fix; the next list request reads them instead of the
		 * application-wide fallback.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 经度
			longitude = location.getLongitude();
			// 纬度
			latitude = location.getLatitude();
		}
	}
}
