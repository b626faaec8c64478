/*
 * Lets a user or coach move an existing booking to a new run of half-hour cells, and optionally to
 * a room at a venue, then submits the change. initData reads the order from the extras, builds a
 * 30-day list of dates starting today and calls loadCoachSchedules. CoachScheduleTask then fetches
 * the coach's schedule for the shown day, merges any returned room sizes and room statuses into
 * two per-date caches, and either refreshes the room entry and address for a pending date or
 * rebuilds the grid through buildWorkTimes and setupTimeGrid. The grid click listener keeps
 * selectedIds a contiguous run of cell positions and derives selectedDuration at half an hour per
 * cell. submitChange checks that duration against the order before ChangeOrderTask posts the new
 * start, duration and address. The pending fields carry a date from a click to the next load
 * result.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.coach.CoachWorkSchedule;
import com.zennotro.cloudpracticepartner.bean.coach.CoachWorkScheduleListResponse;
import com.zennotro.cloudpracticepartner.bean.coach.WorkTime;
import com.zennotro.cloudpracticepartner.bean.order.ChangeOrderTimeResponse;
import com.zennotro.cloudpracticepartner.bean.order.ChangeOrderTimeReuqest;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.site.SiteInfo;
import com.zennotro.cloudpracticepartner.bean.site.VenueInfo;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.manager.AppSettings;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.activity.InputAddressNoticeActivity;
import com.zennotro.cloudpracticepartner.ui.myview.MyGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户修改约训时间
 *
 */
public class ChangeTimeFragmentUserWithDwInfo extends BaseActivity implements
		View.OnClickListener {

	// 提交
	private Button submitButton;
	/**
	 * Grid of half-hour cells; each cell's position in the adapter list is also set as its
	 * TextView id, so positions and ids can be used interchangeably.
	 */
	private MyGridView timeGrid;
	// 顶部显示时间的Text
	private TextView prevDayView, nextDayView, dateText, weekText,
			orderTimeText, changeTimeText;
	/**
	 * Made visible by showNoTimes and hidden again by buildWorkTimes whenever a schedule yields
	 * data.
	 */
	private TextView noTimeText;
	private LinearLayout mainLayout;
	/**
	 * Order read from the extras in initData; ChangeOrderTask also reads it for the names shown
	 * after success, and it stays null when the extras carry no order.
	 */
	private OrderListInfo orderInfo;
	/**
	 * Index into dateList of the day on screen: 0 is today, and the prev/next listeners keep it
	 * between 0 and dateList.size() - 1.
	 */
	private int dayIndex = 0;
	/**
	 * Kept so onDestroy can cancel it; each loadCoachSchedules call replaces it, so only the
	 * latest load is cancelled.
	 */
	private CoachScheduleTask scheduleTask;
	/**
	 * Kept so onDestroy can cancel a change request still running.
	 */
	private ChangeOrderTask changeTask;
	/**
	 * List bound to the current grid, indexed by cell position; ChangeOrderTask and the site-list
	 * jump read the date of the first and last selected cells from it.
	 */
	private List<WorkTime> workTimes;
	/**
	 * Positions of the selected cells, kept contiguous by the click listener but not always in
	 * ascending order, so callers look up the ends with findMinId and findMaxId.
	 */
	private List<Integer> selectedIds;
	/**
	 * Positions the adapter marked as not selectable while drawing cells; setupTimeGrid replaces
	 * it with an empty list before each new adapter.
	 */
	private List<Integer> unselectableIds;
	/**
	 * Map from a cell view to its time entry, created once with the activity.
	 */
	private Map<TextView, WorkTime> viewTimeMap = new HashMap<TextView, WorkTime>();
	/**
	 * Thirty dates formatted yyyy-MM-dd, today first; they are the keys of both per-date caches
	 * and the date sent with each schedule request.
	 */
	private List<String> dateList;
	/**
	 * Cell position to the view most recently drawn for it by getView, used by the click listener
	 * to repaint cells other than the one tapped.
	 */
	private Map<Integer, TextView> timeViews;
	// 当前教练类型对应的背景资源
	private Map<String, Integer> typeDrawables;
	
	// 用户预约地址
	private String orderAddress, venueId = "", venueName = "",
			siteId = "", roomName = "";
	// 修改后的地址
	private TextView addressText;
	// 场地类型
	private TextView siteTypeText;
	// 场地选择框
	private LinearLayout siteSelectLayout;
	/**
	 * Address prefix of the chosen venue; the room's full address is siteAddress + venueName +
	 * roomName, and comparing that string with addressText is how the code decides whether the
	 * room is still the chosen address.
	 */
	private String siteAddress = "";
	// 缓存每天的包房状态
	private Map<String, String> dayStatusMap = new HashMap<String, String>();
	// 缓存包房大小
	private Map<String, String> venueSizeMap = new HashMap<String, String>();
	// 是否开启包房功能
	private int dwEnabled = 0;
	/**
	 * Selected hours, half an hour per cell, so 4 cells give 2.0; 0 means nothing is selected, and
	 * every day change resets it.
	 */
	private double selectedDuration = 0;
	/**
	 * The 48 slot codes in HHmm form, where slot i starts at i * 30 minutes; buildWorkTimes slices
	 * this list to get the span of cells to show.
	 */
	private String[] timeSlots = { "0000", "0030", "0100", "0130", "0200",
			"0230", "0300", "0330", "0400", "0430", "0500", "0530", "0600",
			"0630", "0700", "0730", "0800", "0830", "0900", "0930", "1000",
			"1030", "1100", "1130", "1200", "1230", "1300", "1330", "1400",
			"1430", "1500", "1530", "1600", "1630", "1700", "1730", "1800",
			"1830", "1900", "1930", "2000", "2030", "2100", "2130", "2200",
			"2230", "2300", "2330" };
	// 加载教练时间后是否要刷新场地状态
	private boolean hasPendingDate;
	/**
	 * Start date whose room entry and address refresh waits for the next CoachScheduleTask result.
	 */
	private String pendingDate;
	/**
	 * End date of a pending refresh when the selection crosses midnight; used only together with
	 * pendingRange.
	 */
	private String pendingEndDate;
	/**
	 * True when the pending refresh must check both pendingDate and pendingEndDate.
	 */
	private boolean pendingRange;
	/**
	 * Role taken from the extras key fromWhereEnter, default 1; it is sent as usertype and chooses
	 * which success message ChangeOrderTask shows for roles 1 and 2.
	 */
	private int userRole = 1;
	// 包房大小加载完成的时间
	private long venueLoadedAt;
	// 包房状态加载完成的时间
	private long statusLoadedAt;

	/**
	 * Inflates the layout and binds its views; the submit button, address field and site selector
	 * get this class as their listener, while the prev/next day views are wired later in initData.
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		View mView = View.inflate(context,
				R.layout.fragment_change_time_user, null);
		mainLayout = (LinearLayout) mView
				.findViewById(R.id.ll_main_fragment_change_time_user);
		timeGrid = (MyGridView) mView
				.findViewById(R.id.gv_all_time_fragment_change_time_user);
		submitButton = (Button) mView
				.findViewById(R.id.but_submit_fragment_change_time_user);
		submitButton.setOnClickListener(this);
		prevDayView = (TextView) mView
				.findViewById(R.id.tv_pre_time_fragment_change_time_user);
		nextDayView = (TextView) mView
				.findViewById(R.id.tv_after_time_fragment_change_time_user);
		dateText = (TextView) mView
				.findViewById(R.id.tv_date_fragment_change_time_user);
		weekText = (TextView) mView
				.findViewById(R.id.tv_day_of_week_fragment_change_time_user);
		orderTimeText = (TextView) mView
				.findViewById(R.id.tv_time_pre_fragment_change_time_user);
		changeTimeText = (TextView) mView
				.findViewById(R.id.tv_change_time_fragment_change_time_user);
		noTimeText = (TextView) mView
				.findViewById(R.id.tv_notice_havanotime_that_day_fragment_change_time_user);
		addressText = (TextView) mView
				.findViewById(R.id.et_address_change_time_user_with_dwinfo);
		addressText.setOnClickListener(this);
		siteTypeText = (TextView) mView
				.findViewById(R.id.tv_sitetypedesc_fragment_change_time_user_with_dwinfo);
		siteSelectLayout = (LinearLayout) mView
				.findViewById(R.id.ll_toselectsite_fragment_change_time_user_with_dwinfo);
		siteSelectLayout.setOnClickListener(this);
		return mView;
	}

	/**
	 * Consumes the one-shot fromRoomListEnter flag on the application object: the room chosen in
	 * the list replaces the current venue and room, the full room address is shown only when all
	 * three parts are non-empty, and dayStatusMap is cleared because its statuses belong to the
	 * previous siteId, which makes isUnbookedAddress report them missing so the next load asks
	 * again.
	 */
	@Override
	protected void onStart() {
		// The application field may still be null at this point, so it is fetched here before its
		// flag is read.
		if (application == null){
			application = (MyApplication) getApplication();
		}
		// 如果从查找房间-包房列表页面进入
		if (application.fromRoomListEnter) {
			// 改回标志位
			application.fromRoomListEnter = false;
			// 取数据
			venueId = application.siteId;
			venueName = application.siteName;
			siteId = application.roomId;
			roomName = application.roomName;
			siteAddress = application.siteAddress;
			// 刷新显示界面
			if (!StringUtils.isEmpty(venueName)
					&& !StringUtils.isEmpty(roomName)
					&& !StringUtils.isEmpty(siteAddress)) {
				addressText.setText(siteAddress + venueName + roomName);
			}
			// 清除缓存
			if (dayStatusMap != null){
				dayStatusMap.clear();
			}
		}
		super.onStart();
	}

	/**
	 * Runs the start-up sequence: read the room feature switch and the cell drawables, restore the
	 * original order, build the 30-day list, wire the day buttons and start the first schedule
	 * load.
	 */
	@Override
	public void initData() {
		// 判断是否开启包房功能
		dwEnabled = new AppSettings(
				getApplicationContext()).getInt("isOpenDw");
		// 初始化从到场类型获取TypeDrawable的方法
		initTypeDrawables();
		// 初始化显示当前日期
		if (extras != null) {
			//获取调整时间所需用户角色
			userRole = extras.getInt("fromWhereEnter");
			// The order supplies the original time, address and any room already booked; without
			// it the screen still loads dates but loadCoachSchedules starts no request.
			orderInfo = (OrderListInfo) extras.getSerializable("orderInfo");
			if (orderInfo != null) {
				// 设置原时间显示
				Date startTime = orderInfo.getAppointmentStartTime();
				Date endTime = orderInfo.getAppointmentEndTime();
				String strST = "", strEt = "";
				// The original time is shown as start date-time plus end time, e.g. "2015-12-31
				// 09:00-11:00"; a missing start or end leaves that side empty around the dash.
				if (startTime != null) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					strST = sdf.format(startTime);
				}
				if (endTime != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					strEt = sdf.format(endTime);
				}
				orderTimeText.setText(strST + "-" + strEt);
				orderAddress = orderInfo.getAddress();
				if (!StringUtils.isEmpty(orderAddress)) {
					addressText.setText(orderAddress);
				}
				// A previously booked room is restored only when the order carries both its site
				// and its venue, so updateAddressText can recognise the room address later.
				SiteInfo site = orderInfo.getSiteInfo();
				VenueInfo venue = orderInfo.getVenueInfo();
				//判断之前是否选过包房
				if (site != null && venue != null) {
					venueId = venue.getVenueId();
					venueName = venue.getVenueName();
					siteAddress = venue.getVenueAddress();
					siteId = site.getSiteId();
					roomName = site.getSiteNameOrCode();
				}

			}
		} 
		// The header always starts at today, whatever date the original booking has.
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		dateText.setText(sdf.format(now));

		// 默认dayIndex为0,代表当前时间
		dayIndex = 0;

		// 初始化日期集合
		Calendar calendar = Calendar.getInstance();

		dateList = new ArrayList<String>();
		// Builds 30 entries from today; Calendar.add rolls months and years, so after "2016-01-31"
		// comes "2016-02-01", and month and day are zero-padded to two digits.
		for (int i = 1; i < 31; i++) {
			String mMonthStr = "", mDayStr = "";
			int mMonth = calendar.get(Calendar.MONTH) + 1;

			if (mMonth < 10) {
				mMonthStr = "0" + mMonth;
			} else {
				mMonthStr = mMonth + "";
			}
			int mDay = calendar.get(Calendar.DAY_OF_MONTH);

			if (mDay < 10) {
				mDayStr = "0" + mDay;
			} else {
				mDayStr = mDay + "";
			}
			String dateStr = calendar.get(Calendar.YEAR) + "-" + mMonthStr
					+ "-" + mDayStr;
			dateList.add(dateStr);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		// Weekday for today, the first entry of dateList.
		weekText.setText(getWeekDayName(dateList.get(0)));

		selectedDuration = 0;
		// Steps back one day unless already on today: the header is updated, the selection text
		// and duration are cleared, any pending refresh is dropped, the room entry and address are
		// refreshed at once only if both caches already hold this date, and a schedule load always
		// follows to rebuild the grid, asking for whichever per-date data is missing.
		prevDayView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dayIndex != 0) {
					dayIndex--;
					String currentDateStr = dateList.get(dayIndex);
					String[] strStr = currentDateStr.split("-");
					String resultStr = strStr[0] + "年" + strStr[1] + "月"
							+ strStr[2] + "日";
					dateText.setText(resultStr);
					weekText.setText(getWeekDayName(currentDateStr));
					// 对changeTimeText做一些清楚缓存
					changeTimeText.setText("");
					// 暂时把时长缓存清0
					selectedDuration = 0;
					// Clearing the pending flags makes the next load result rebuild the grid for
					// the new day instead of only refreshing the room entry.
					hasPendingDate = false;
					pendingRange = false;
					// 更新服务器端数据
					boolean isMissingSize = isVenueSizeMissing(currentDateStr);
					boolean isUnbookedAddress = isUnbookedAddress(currentDateStr);
					if (!isUnbookedAddress && !isMissingSize) {
						// 更新UI
						updateSiteEntry(dateList.get(dayIndex));
						updateAddressText(dateList.get(dayIndex));
					}
					loadCoachSchedules(isMissingSize, isUnbookedAddress);

				}
			}
		});
		// Same as the previous-day listener, bounded by the last entry of dateList, 29 days after
		// today.
		nextDayView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dayIndex != dateList.size() - 1) {
					dayIndex++;
					String currentDateStr = dateList.get(dayIndex);
					String[] strStr = currentDateStr.split("-");
					String resultStr = strStr[0] + "年" + strStr[1] + "月"
							+ strStr[2] + "日";
					dateText.setText(resultStr);
					weekText.setText(getWeekDayName(currentDateStr));
					// 对changeTimeText做一些清楚缓存
					changeTimeText.setText("");
					// 暂时把时长缓存清0
					selectedDuration = 0;
					hasPendingDate = false;
					pendingRange = false;
					// 获取包房大小&包房状态
					boolean isMissingSize = isVenueSizeMissing(currentDateStr);
					boolean isUnbookedAddress = isUnbookedAddress(currentDateStr);
					// 两种数据都已缓存时直接更新,否则加载完成后再更新
					if (!isUnbookedAddress && !isMissingSize) {
						// 更新UI
						updateSiteEntry(dateList.get(dayIndex));
						updateAddressText(dateList.get(dayIndex));
					}

					loadCoachSchedules(isMissingSize, isUnbookedAddress);

				}

			}
		});

		// 只有会馆和包房接口都返回相应字段的情况下才更新
		boolean isMissingSize = isVenueSizeMissing(dateList.get(dayIndex));
		// The first load follows the same rule as a day change: refresh the room UI now if both
		// caches hold today, and let the load fetch what is missing.
		boolean isUnbookedAddress = isUnbookedAddress(dateList.get(dayIndex));
		// 两种数据都已缓存时直接更新,否则加载完成后再更新
		if (!isUnbookedAddress && !isMissingSize) {
			// 更新UI
			updateSiteEntry(dateList.get(dayIndex));
			// 更新包房名字显示
			updateAddressText(dateList.get(dayIndex));
		}

		loadCoachSchedules(isMissingSize, isUnbookedAddress);
	}

	/**
	 * Routes the three clickable views: submit runs the checks in submitChange, the site selector
	 * opens the site list, and the address field opens the address input screen.
	 */
	@Override
	public void onClick(View v) {
		Bundle fromWhereBun;
		switch (v.getId()) {
		// 点击这里实现修改时间的操作
		case R.id.but_submit_fragment_change_time_user:
			// 各种校验.1校验时长一致,2校验时长大于1小时
			submitChange();

			break;
		case R.id.ll_toselectsite_fragment_change_time_user_with_dwinfo:
			// 跳转去选择场地
			// 从哪跳转到哪
			fromWhereBun = new Bundle();
			// The site list receives the value 2 under fromWhereEnter together with the date or
			// dates to query.
			fromWhereBun.putInt("fromWhereEnter", 2);

			// With cells selected, the earliest cell's date goes as dateTimeStr and the last
			// cell's date goes as dateTimeStrNext only when the selection crosses midnight; with
			// nothing selected the shown day is sent; if the selected entries lack dates no date
			// is put at all.
			if (selectedIds != null && selectedIds.size() > 0) {
				int minSelectedId = findMinId(selectedIds);
				int maxSelectedId = findMaxId(selectedIds);
				if (maxSelectedId >= 0 && workTimes != null && workTimes.size() > maxSelectedId && workTimes.get(maxSelectedId) != null && workTimes.get(maxSelectedId).getDateStrOfTime() != null){
					if (minSelectedId >= 0 && workTimes != null && workTimes.size() > minSelectedId && workTimes.get(minSelectedId) != null && workTimes.get(minSelectedId).getDateStrOfTime() != null){
						// 设置查询日期集合
						// 如果首选中日期和末选中日期一致
						fromWhereBun.putString("dateTimeStr", workTimes.get(minSelectedId)
								.getDateStrOfTime());
						if (!workTimes.get(maxSelectedId).getDateStrOfTime()
								.equals(workTimes.get(minSelectedId).getDateStrOfTime())) {
							// 首末不一致传endstr
						fromWhereBun.putString("dateTimeStrNext", workTimes.get(maxSelectedId)
								.getDateStrOfTime());
						}
					}
				}
			} else {
				fromWhereBun.putString("dateTimeStr", dateList.get(dayIndex));
			}

			startFragment(SiteListFragment.class, fromWhereBun);

			break;
		// 点击输入地址获取
		case R.id.et_address_change_time_user_with_dwinfo:
			// Request code 0 is what onActivityResult checks for when the address screen returns.
			Intent intent = new Intent(this, InputAddressNoticeActivity.class);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}

	}

	/**
	 * The title is set on every resume, before the base class resumes.
	 */
	@Override
	public void onResume() {
		initTitle(0, 0, "修改预约时间", 4, null);
		super.onResume();
	}

	/**
	 * 只更新包房选择入口，不更新包房名字 更新包房选择入口的显示，根据日期
	 * 
	 * @param dateStr
	 */
	private void updateSiteEntry(String dateStr) {
		// 校验是否可以显示
		boolean canShow = false;
		// 需要校验的教练类型
		if (dwEnabled == 1
				&& ("1005".equals(application.typeOfCoach)
						|| "1010".equals(application.typeOfCoach) || "1011"
						.equals(application.typeOfCoach))) {
			// 如果有数据,更新包房入口显示
			if (venueSizeMap != null) {
				// The room selector is shown only when the room feature is on (dwEnabled == 1),
				// the coach type is 1005, 1010 or 1011, and the cached size for the date parses to
				// more than zero; any other case, including a date not yet cached, hides it.
				String sizeIfo = venueSizeMap.get(dateStr);
				if (!StringUtils.isEmpty(sizeIfo)
						&& Integer.parseInt(sizeIfo) > 0) {
					canShow = true;
				}
			}
		}
		// Each of the three coach types gets its own label, KTV, 饭店 or 酒吧, on the selector.
		if (canShow) {
			if ("1005".equals(application.typeOfCoach)) {
				siteSelectLayout.setVisibility(View.VISIBLE);
				siteTypeText.setText("KTV");
			} else if ("1010".equals(application.typeOfCoach)) {
				siteSelectLayout.setVisibility(View.VISIBLE);
				siteTypeText.setText("饭店");
			} else if ("1011".equals(application.typeOfCoach)) {
				siteSelectLayout.setVisibility(View.VISIBLE);
				siteTypeText.setText("酒吧");
			} else {
				siteSelectLayout.setVisibility(View.GONE);
			}
		} else {
			siteSelectLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 范围更新包房选择入口，不更新包房名字 更新包房选择入口的显示，根据首末日期
	 * 
	 * @param startDate
	 * @param endDate
	 */
	private void updateSiteEntryRange(String startDate, String endDate) {
		// 校验是否可以显示
		boolean canShow = false;
		// 需要校验的教练类型
		if (dwEnabled == 1
				&& ("1005".equals(application.typeOfCoach)
						|| "1010".equals(application.typeOfCoach) || "1011"
						.equals(application.typeOfCoach))) {
			// 如果有数据,更新包房入口显示
			if (venueSizeMap != null) {
				// Cross-midnight version: both the start date's and the end date's cached sizes
				// must be present and greater than zero, otherwise the selector is hidden.
				String startSizeIfo = venueSizeMap.get(startDate);
				String endSizeIfo = venueSizeMap.get(endDate);
				if (!StringUtils.isEmpty(startSizeIfo)
						&& !StringUtils.isEmpty(endSizeIfo)) {
					int start = Integer.parseInt(startSizeIfo);
					int end = Integer.parseInt(endSizeIfo);
					if (start > 0 && end > 0) {
						canShow = true;
					}
				}
			}
		}
		if (canShow) {
			if ("1005".equals(application.typeOfCoach)) {
				siteSelectLayout.setVisibility(View.VISIBLE);
				siteTypeText.setText("KTV");
			} else if ("1010".equals(application.typeOfCoach)) {
				siteSelectLayout.setVisibility(View.VISIBLE);
				siteTypeText.setText("饭店");
			} else if ("1011".equals(application.typeOfCoach)) {
				siteSelectLayout.setVisibility(View.VISIBLE);
				siteTypeText.setText("酒吧");
			} else {
				siteSelectLayout.setVisibility(View.GONE);
			}
		} else {
			siteSelectLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新地址显示 更新包房名字显示
	 * 
	 * @param dateStr
	 *            形如yyyy-MM-dd
	 */
	private void updateAddressText(String dateStr) {
		// Acts only when the room feature is on and a room (siteId) is chosen. If the address
		// shows the room address, or the order address when the room parts are incomplete, it is
		// kept when the date's status is "1" and cleared otherwise; an empty address is filled
		// with the room address or else the order address when the status is "1". A status not yet
		// cached leaves the text unchanged, which is why callers first check isUnbookedAddress,
		// and any other typed address is never touched.
		if (dwEnabled == 1) {
			// 有包房,有包房号,更新更新包房名字显示
			if (!StringUtils.isEmpty(siteId)) {
				String currentAddressT = addressText.getText().toString()
						.trim();
				if (!StringUtils.isEmpty(currentAddressT)) {
					if (!StringUtils.isEmpty(roomName)
							&& !StringUtils.isEmpty(venueName)
							&& !StringUtils.isEmpty(siteAddress)) {
						if ((siteAddress + venueName + roomName)
								.equals(currentAddressT)) {
							// 获取当前地址状态
							String status = dayStatusMap.get(dateStr);
							if (status != null) {
								if ("1".equals(status)) {
									// 显示该包房
									addressText.setText(siteAddress + venueName
											+ roomName);
								} else {
									addressText.setText("");
								}
							}
						}
					} else if (!StringUtils.isEmpty(orderAddress)
							&& orderAddress.equals(currentAddressT)) {
						// 获取当前地址状态
						String status = dayStatusMap.get(dateStr);
						if (status != null) {
							if ("1".equals(status)) {
								// 显示该包房
								addressText.setText(orderAddress);
							} else {
								addressText.setText("");
							}
						}
					}
				} else {
					// 获取当前地址状态
					String status = dayStatusMap.get(dateStr);
					if (status != null) {
						if ("1".equals(status)) {
							if (!StringUtils.isEmpty(venueName)
									&& !StringUtils.isEmpty(roomName)
									&& !StringUtils.isEmpty(siteAddress)) {
								addressText.setText(siteAddress + venueName
										+ roomName);
							} else if (!StringUtils.isEmpty(orderAddress)) {
								addressText.setText(orderAddress);
							}
						} else {
							addressText.setText("");
						}
					}
				}

			}

		}
	}

	/**
	 * 范围更新地址显示 更新包房名字显示
	 * 
	 * @param startDate
	 *            形如yyyy-MM-dd
	 * @param endDate
	 *            形如yyyy-MM-dd
	 */
	private void updateAddressTextRange(String startDate, String endDate) {
		// Cross-midnight version of updateAddressText: the address is kept or restored only when
		// both dates have status "1", cleared when either has another status, and left alone until
		// both statuses are cached.
		if (dwEnabled == 1) {
			// 有包房,有包房号,更新更新包房名字显示
			if (!StringUtils.isEmpty(siteId)) {
				String currentAddressT = addressText.getText().toString()
						.trim();
				if (!StringUtils.isEmpty(currentAddressT)) {
					if (!StringUtils.isEmpty(roomName)
							&& !StringUtils.isEmpty(venueName)
							&& !StringUtils.isEmpty(siteAddress)) {
						if ((siteAddress + venueName + roomName)
								.equals(currentAddressT)) {
							// 获取当前地址状态
							String startStatus = dayStatusMap.get(startDate);
							String endStatus = dayStatusMap.get(endDate);
							if (startStatus != null && endStatus != null) {
								if ("1".equals(startStatus)
										&& "1".equals(endStatus)) {
									// 显示该包房
									addressText.setText(siteAddress + venueName
											+ roomName);
								} else {
									addressText.setText("");
								}
							}
						}
					} else if (!StringUtils.isEmpty(orderAddress)
							&& orderAddress.equals(currentAddressT)) {
						// 获取当前地址状态
						String startStatus = dayStatusMap.get(startDate);
						String endStatus = dayStatusMap.get(endDate);
						if (startStatus != null && endStatus != null) {
							if ("1".equals(startStatus)
									&& "1".equals(endStatus)) {
								// 显示该包房
								addressText.setText(orderAddress);
							} else {
								addressText.setText("");
							}
						}
					}
				} else {
					// 获取当前地址状态
					String startStatus = dayStatusMap.get(startDate);
					String endStatus = dayStatusMap.get(endDate);
					if (startStatus != null && endStatus != null) {
						if ("1".equals(startStatus) && "1".equals(endStatus)) {
							if (!StringUtils.isEmpty(venueName)
									&& !StringUtils.isEmpty(roomName)
									&& !StringUtils.isEmpty(siteAddress)) {
								addressText.setText(siteAddress + venueName
										+ roomName);
							} else if (!StringUtils.isEmpty(orderAddress)) {
								addressText.setText(orderAddress);
							}
						} else {
							addressText.setText("");
						}
					}
				}

			}

		}
	}

	/**
	 * 返回是否需要更新包房
	 * 
	 * @param dateStr
	 *            形如yyyy-MM-dd
	 */
	private boolean isUnbookedAddress(String dateStr) {
		// Follows the same branches as updateAddressText and returns true exactly when the branch
		// it would take needs a room status for this date that dayStatusMap does not hold yet; the
		// result decides whether the load sends siteid. It is false when the room feature is off,
		// no room is chosen, or the address is one the user typed.
		boolean isMissing = false;
		if (dwEnabled == 1) {
			// 有包房,有包房号
			if (!StringUtils.isEmpty(siteId)) {
				String currentAddressT = addressText.getText().toString()
						.trim();
				if (!StringUtils.isEmpty(currentAddressT)) {
					if (!StringUtils.isEmpty(roomName)
							&& !StringUtils.isEmpty(venueName)
							&& !StringUtils.isEmpty(siteAddress)) {
						if ((siteAddress + venueName + roomName)
								.equals(currentAddressT)) {
							// 如果没有对应日期的包房信息
							if (dayStatusMap.get(dateStr) == null) {
								// 需要预请求更新包房名字显示地址
								isMissing = true;
							}
						}
					} else if (!StringUtils.isEmpty(orderAddress)
							&& orderAddress.equals(currentAddressT)) {
						// 如果没有对应日期的包房信息
						if (dayStatusMap.get(dateStr) == null) {
							// 需要预请求更新包房名字显示地址
							isMissing = true;
						}
					}
				} else {
					// 如果没有对应日期的包房信息
					if (dayStatusMap.get(dateStr) == null) {
						isMissing = true;
					}
				}

			}

		}
		return isMissing;
	}

	/**
	 * 判断对应日期的包房大小是否尚未加载
	 * 
	 * @param dateStr
	 *            形如yyyy-MM-dd
	 * @return 需要加载时为true
	 */
	private boolean isVenueSizeMissing(String dateStr) {
		// 验证包房大小显示
		if (dwEnabled == 1
				&& ("1005".equals(application.typeOfCoach)
						|| "1010".equals(application.typeOfCoach) || "1011"
						.equals(application.typeOfCoach))) {
			// True only when the room selector could apply (feature on, coach type 1005, 1010 or
			// 1011) and no size is cached for the date; the result decides whether the load sends
			// venuesize=1.
			if (venueSizeMap != null) {
				if (venueSizeMap.get(dateStr) == null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Runs the checks in this order: something selected, same duration as the original order, at
	 * least 1 hour, an address entered, and an order id present. For example an order of 2.0 hours
	 * accepts only a run of exactly 4 cells. The order is read again from the extras here rather
	 * than from the field.
	 */
	private void submitChange() {
		if (selectedDuration == 0) {
			MyToast.show(context, "请选择时间");
		} else if (extras != null) {
			OrderListInfo orderInfo = (OrderListInfo) extras.getSerializable("orderInfo");
			if (orderInfo.getEstimatedDuration() != selectedDuration) {
				MyToast.show(context, "修改后的时长必须和原定时长相等");
				return;
			} else if (selectedDuration < 1) {
				MyToast.show(context, "陪练时长不得少于1小时");
				return;
			} else if (StringUtils.isEmpty(addressText.getText().toString()
					.trim())) {
				//额外判断
				MyToast.show(context, "请填写约见地址");
				return;
			}
			else if (orderInfo != null && orderInfo.getOrderId() != null) {
				// 各种校验通过,执行订单调整操作
				String orderId = orderInfo.getOrderId();
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
				changeTask = new ChangeOrderTask();
				changeTask.start(orderId);
			} else {
				MyToast.show(context, "抱歉，预约时间无法修改");
			}

		}
	}

	/**
	 * 设置时间表
	 */
	@SuppressLint("UseSparseArrays")
	@SuppressWarnings("deprecation")
	private void setupTimeGrid(final List<WorkTime> times) {
		// Each new list gets fresh selection state and a fresh position-to-view map, because
		// positions in the new list have no relation to those of the previous grid.
		workTimes = times;
		changeTimeText.setText("");
		// 记录已选和不可选的格子id
		selectedIds = new ArrayList<Integer>();
		unselectableIds = new ArrayList<Integer>();
		timeViews = new HashMap<Integer, TextView>();

		TimeGridAdapter adapter = new TimeGridAdapter(times);
		timeGrid.setAdapter(adapter);
		timeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@SuppressLint("DefaultLocale")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions and view ids are equal, since getView sets each view's id to its
				// position, so both checks look up the same unselectable list.
				if (unselectableIds != null
						&& unselectableIds.contains(position)) {
					// 直接退出不可选的不处理
				} else {
					TextView currentTextView = timeViews.get(position);
					if (unselectableIds != null
							&& unselectableIds.contains(currentTextView.getId())) {

					} else {
						// 可选的进入这里
						// 检查selected
						if (selectedIds == null || selectedIds.size() == 0) {
							// With nothing selected yet, the tapped cell becomes the whole
							// selection.
							selectedIds.add(currentTextView.getId());
							view.setBackgroundResource(typeDrawables
									.get("type_selected"));
						} else if (selectedIds.contains(currentTextView.getId())) {
							// 取消选择
							if (selectedIds.get(0) == currentTextView.getId()) {
								// 如果取消的刚好是第一个,则直接恢复它的背景
								if (times.get(position) != null
										&& times.get(position).isTomorrow()) {
									// Tapping the cell stored first in selectedIds only restores
									// that cell's background, using the next-day drawable for
									// appended next-day cells, and drops it from the list.
									view.setBackgroundResource(typeDrawables
											.get("type_nomal_secondday"));
								} else {
									view.setBackgroundResource(typeDrawables
											.get("type_nomal"));
								}
								// 从第一个移除
								selectedIds.remove(0);
							} else {
								// 重新选择的时候保证是连续的
								// 找到最大的那一个和最小的那一个
								if (times.get(position) != null
										&& times.get(position).isTomorrow()) {
									// Tapping any other selected cell cuts the run back to the
									// cells before it. For example, with 4..8 selected, tapping 6
									// repaints 6, 7 and 8 as normal and leaves 4 and 5 selected,
									// so the duration becomes 1.0.
									currentTextView
											.setBackgroundResource(typeDrawables
													.get("type_nomal_secondday"));
								} else {
									currentTextView
											.setBackgroundResource(typeDrawables
													.get("type_nomal"));
								}
								// The ends are taken before selectedIds is cleared, because the
								// repaint and rebuild loops need the old range.
								int minId = findMinId(selectedIds);
								int maxId = findMaxId(selectedIds);
								int currentId = currentTextView.getId();
								for (int i = currentId + 1; i <= maxId; i++) {
									if (i >= 0 && times.size() > i && times.get(i) != null && times.get(i).isTomorrow()) {
										timeViews.get(i).setBackgroundResource(
												typeDrawables.get("type_nomal_secondday"));
									} else {
										timeViews.get(i)
												.setBackgroundResource(
														typeDrawables.get("type_nomal"));
									}
								}
								// 对现存的数组重新赋值,只保留取消点之前的即可
								selectedIds.clear();
								for (int i = minId; i <= currentId - 1; i++) {
									// 赋值背景
									timeViews
											.get(i)
											.setBackgroundResource(
													typeDrawables
															.get("type_selected"));
									// 存入selectedIds
									selectedIds.add(timeViews.get(i).getId());
								}

							}
						} else {
							// 添加选择
							// 先加入当前项,再按首尾重新连续选择
							selectedIds.add(currentTextView.getId());
							// A new cell is added first and the run between the new ends is then
							// filled in, so tapping 8 with 4 and 5 selected selects 4..8.
							int minId = findMinId(selectedIds);
							int maxId = findMaxId(selectedIds);
							selectedIds.clear();
							// 如果点击的不是尾
							if (currentTextView.getId() < maxId) {
								// 检查从maxId到minId中是否有不可选择的.不能连选！
								for (int i = maxId; i >= minId; i--) {
									// Filling runs from the top end down when the tapped cell is
									// below the current end; at the first unselectable cell a
									// message is shown and filling stops, keeping the cells
									// already added above it.
									if (unselectableIds.contains(timeViews
											.get(i).getId())) {
										MyToast.show(context, "请选择连续的时间段");
										break;
									} else {
										// 对他操作
										if (i == 0 && position == 0) {
											// For cell 0 tapped directly, the tapped view itself
											// is repainted rather than the view stored in
											// timeViews.
											view.setBackgroundResource(typeDrawables
													.get("type_selected"));
										} else {
											timeViews
													.get(i)
													.setBackgroundResource(
															typeDrawables
																	.get("type_selected"));
										}

										selectedIds.add(timeViews.get(i)
												.getId());
									}
								}
							} else {
								// 如果点击是尾
								// 检查从minId到此当中是否有不可选择的,不能连选!
								for (int i = minId; i <= maxId; i++) {
									// 通过相应position得到实际当前id
									if (unselectableIds.contains(timeViews
											.get(i).getId())) {
										// Filling runs upward when the tapped cell is the new end;
										// an unselectable cell stops it, so with 4 and 5 selected
										// and 6 blocked, tapping 8 leaves 4 and 5 selected and
										// shows the message.
										MyToast.show(context, "请选择连续的时间段");
										break;
									} else {
										// 可以选择的
										// 赋值背景
										timeViews
												.get(i)
												.setBackgroundResource(
														typeDrawables
																.get("type_selected"));
										// 存入数组
										selectedIds.add(timeViews.get(i)
												.getId());

									}
								}
							}
						}
						// Duration in hours from the cell count, e.g. 3 cells give 1.5.
						selectedDuration = (double) selectedIds.size() * 0.5;
						// 改变上面时间string的值
						if (selectedIds != null && selectedIds.size() > 0) {
							int minId = findMinId(selectedIds);
							int maxId = findMaxId(selectedIds);
							if (minId >= 0  && times.size() > minId && times.get(minId) != null && times.get(minId).getDateStrOfTime() != null){
								if (maxId >= 0  && times.size() > maxId && times.get(maxId) != null && times.get(maxId).getDateStrOfTime() != null){
									// The end time is the last cell's start plus half an hour:
									// "09:30" gives "10:00", "10:00" gives "10:30", and "23:30"
									// gives "24:00".
									String li = timeViews.get(maxId).getText().toString().trim();
									String[] s1 = li.split(":");
									String pendingTime1 = "", pendingTime2 = "";
									if (s1 != null && s1.length >= 2) {
										// 结束时间为最后一格再加半小时
										int hours = Integer.parseInt(s1[0]);
										// The label has the form HH:mm as written by getView, so
										// both parts parse as integers.
										int minuss = Integer.parseInt(s1[1]);
										if (minuss == 30) {
											if (hours + 1 < 10) {
												pendingTime1 = "0" + (hours + 1);
											} else {
												++hours;
												pendingTime1 = hours + "";
											}
											pendingTime2 = "00";
										} else {
											if (hours < 10) {
												pendingTime1 = "0" + hours;
											} else {
												pendingTime1 = hours + "";
											}
											pendingTime2 = "30";
										}
									}
									// If the label could not be split, the end time stays empty
									// and the range text ends at the dash.
									String pendingTimeResult = "";
									if (!StringUtils.isEmpty(pendingTime1)
											&& !StringUtils
													.isEmpty(pendingTime2)) {
										pendingTimeResult = pendingTime1 + ":"
												+ pendingTime2;
									}
	
									// Selection within one day: the text reads e.g. "2015-12-31
									// 09:00-11:00", and the room entry and address are refreshed
									// for that date now if both caches hold it.
									if (times.get(minId).getDateStrOfTime()
											.equals(times.get(maxId)
													.getDateStrOfTime())) {
										changeTimeText.setText(times
												.get(minId).getDateStrOfTime()
												+ " "
												+ timeViews.get(minId).getText()
														.toString().trim()
												+ "-"
												+ pendingTimeResult);
										// 更新包房选择入口
										boolean isMissingSize = isVenueSizeMissing(times
												.get(maxId).getDateStrOfTime());
										// The room checks use the date of the last selected cell.
										boolean isUnbookedAddress = isUnbookedAddress(times
												.get(maxId).getDateStrOfTime());
										if (!isUnbookedAddress
												&& !isMissingSize) {
											// 更新UI
											updateSiteEntry(times.get(maxId)
													.getDateStrOfTime());
											// 更新预约地址显示
											updateAddressText(times.get(maxId)
													.getDateStrOfTime());
										} else {
											// 如果根据所选时间没有匹配的包房信息,则可能是没有加载出数据,在加载完成后必须按包房计费的String进行更新入口和名字显示.
											// 在加载完成后更新入口,更新名字
											hasPendingDate = true;
											// When data is missing, the date is remembered and a
											// load is started; the result then only refreshes the
											// room entry and address for this date and leaves the
											// grid and the selection in place.
											pendingDate = times.get(maxId)
													.getDateStrOfTime();
											loadCoachSchedules(isMissingSize,
													isUnbookedAddress);
										}
									} else {
										// Selection crossing midnight: "次日" is inserted before the
										// end time, e.g. "2015-12-31 23:00-次日01:00", and both the
										// first and last cell dates are checked.
										changeTimeText.setText(times
												.get(minId).getDateStrOfTime()
												+ " "
												+ timeViews.get(minId).getText()
														.toString().trim()
												+ "-次日"
												+ pendingTimeResult);
										// 更新包房选择入口
										// 验证包房大小显示
										boolean isMissingSize1 = isVenueSizeMissing(times
												.get(minId).getDateStrOfTime());
										// Both the start-date and the end-date checks must pass
										// before the range refresh runs directly.
										boolean isUnbookedAddress1 = isUnbookedAddress(times
												.get(minId).getDateStrOfTime());
										boolean isMissingSize2 = isVenueSizeMissing(times
												.get(maxId).getDateStrOfTime());
										boolean isUnbookedAddress2 = isUnbookedAddress(times
												.get(maxId).getDateStrOfTime());
										if (!isUnbookedAddress1
												&& !isMissingSize1
												&& !isUnbookedAddress2
												&& !isMissingSize2) {

											// 更新UI-范围
											// 跨天,应该尽量保证是相同的包房类型
											updateSiteEntryRange(times
													.get(minId)
													.getDateStrOfTime(), times
													.get(maxId)
													.getDateStrOfTime());
											// 更新预约地址显示
											updateAddressTextRange(times
													.get(minId)
													.getDateStrOfTime(), times
													.get(maxId)
													.getDateStrOfTime());
										} else {
											// 如果根据所选时间没有匹配的包房信息,则可能是没有加载出数据,在加载完成后必须按包房计费的String进行更新入口和名字显示.
											// 在加载完成后更新入口,更新名字
											hasPendingDate = true;
											// The pending range keeps both dates, while the load
											// itself is told only what the end date is missing.
											pendingRange = true;
											// 跨天.用最小的记录它
											pendingDate = times.get(minId)
													.getDateStrOfTime();
											pendingEndDate = times.get(maxId)
													.getDateStrOfTime();
											loadCoachSchedules(
													isMissingSize2,
													isUnbookedAddress2);
										}
									}
	
								}
							}
						} else {
							// An emptied selection falls back to checking the shown day.
							changeTimeText.setText("没有选定时间");
							// 更新包房选择入口
							boolean isMissingSize = isVenueSizeMissing(dateList
									.get(dayIndex));
							boolean isUnbookedAddress = isUnbookedAddress(dateList
									.get(dayIndex));
							if (!isUnbookedAddress && !isMissingSize) {
								// 更新UI
								updateSiteEntry(dateList.get(dayIndex));
								// 更新预约地址显示
								updateAddressText(dateList.get(dayIndex));
							} else {
								// 如果根据所选时间没有匹配的包房信息,则可能是没有加载出数据,在加载完成后必须按包房计费的String进行更新入口和名字显示.
								hasPendingDate = true;
								// The shown day is remembered so the load result refreshes only
								// the room entry and address for it.
								pendingDate = dateList.get(dayIndex);
								loadCoachSchedules(isMissingSize,
										isUnbookedAddress);
							}
						}

					}
				}
			}
		});
	}

	/**
	 * 找到集合中最小成员
	 *
	 * @param list
	 *            传入集合
	 * @return minInt 返回值
	 */
	public int findMinId(List<Integer> list) {
		// 将list集合转为数组
		Integer[] intArr = list.toArray(new Integer[list.size()]);
		// The list must be non-empty: intArr[0] throws ArrayIndexOutOfBoundsException for an empty
		// one. Every caller here passes either a list it has just added to or one checked to be
		// non-empty.
		Integer minInt = intArr[0];
		int tempInt = 0; // 用做交换的临时数
		// Swaps write only into the array copy, so the list passed in keeps its order; after one
		// pass minInt holds the smallest value.
		for (int x = 0; x < intArr.length; x++) {
			if (minInt > intArr[x]) {
				tempInt = intArr[x];
				intArr[x] = minInt;
				minInt = tempInt;
				// 当数组中的值小于当前最小值时,将其与当前最小值互换
			}
		}
		return minInt;
	}

	/**
	 * 找到集合中最大成员
	 *
	 * @param list
	 *            传入集合
	 * @return maxInt 返回值
	 */
	public int findMaxId(List<Integer> list) {
		// 将list集合转为数组
		Integer[] intArr = list.toArray(new Integer[list.size()]);
		// Same precondition as findMinId: an empty list throws at intArr[0].
		Integer maxInt = intArr[0];
		int tempInt = 0; // 用做交换的临时数
		// Mirror of the findMinId scan, keeping the largest value seen so far.
		for (int x = 0; x < intArr.length; x++) {
			if (maxInt < intArr[x]) {
				tempInt = intArr[x];
				intArr[x] = maxInt;
				maxInt = tempInt;
				// 当数组中的值大于当前最大值时,将其与当前最大值互换
			}
		}
		return maxInt;
	}

	/**
	 * 加载教练工作时间
	 * 
	 * @param isVenueSizeMissing
	 *            是否同时请求包房大小
	 * @param isUnbookedAddress
	 *            是否同时请求包房状态
	 */
	public void loadCoachSchedules(boolean isVenueSizeMissing,
			boolean isUnbookedAddress) {
		// The loading dialog is shown before any check, and the task starts only when the extras
		// hold an order whose coach has an id.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		if (extras != null) {
			OrderListInfo orderInfo = (OrderListInfo) extras.getSerializable("orderInfo");
			if (orderInfo != null) {
				CoachInfo coachInfo = orderInfo.getCoachInfo();
				if (coachInfo != null
						&& coachInfo.getCoachId() != null) {
					scheduleTask = new CoachScheduleTask(isVenueSizeMissing,
							isUnbookedAddress);
					scheduleTask.start(coachInfo.getCoachId());
				}
			}
		} 
	}

	/**
	 * 取得星期
	 * 
	 * @param dateTime
	 *            yyyy-MM-dd
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public String getWeekDayName(String dateTime) {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
		// array: "2015-12-31" gives 5, then index 4, 星期四. An unparsable string falls back to 星期一.
		SimpleDateFormat sdfSx = new SimpleDateFormat("yyyy-MM-dd");
		String strWeek = "";
		try {
			Date dateEx = sdfSx.parse(dateTime);

			// ++++得到上面Date的星期数+++++
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateEx);
			String[] weakDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
					"星期六" };

			int wek = cal.get(Calendar.DAY_OF_WEEK);
			wek = wek - 1;
			strWeek = weakDays[wek];

		} catch (ParseException e) {
			e.printStackTrace();
			strWeek = "星期一";
		}
		return strWeek;
	}

	/**
	 * 时间加载的任务
	 */
	public class CoachScheduleTask extends MyHttpAsyncTask {
		/**
		 * Flags fixed when the task is created: whether to ask for room sizes and whether to ask
		 * for room statuses.
		 */
		private boolean isVenueSizeMissing=false, isUnbookedAddress=false;

		/**
		 * The flags normally come from isVenueSizeMissing and isUnbookedAddress for the date being
		 * checked.
		 */
		public CoachScheduleTask(boolean isVenueSizeMissing,
				boolean isUnbookedAddress) {
			super();
			this.isVenueSizeMissing = isVenueSizeMissing;
			this.isUnbookedAddress = isUnbookedAddress;
		}

		/**
		 * Builds the schedule query for the coach id in params[0]; the date is read from dayIndex
		 * when the task runs, not when it was created.
		 */
		@SuppressWarnings("deprecation")
		@Override
		protected Object doInBackground(Object... params) {
			ZpmsResponseMessage msg = null;
			try {
				// 根据dateIndex构建请求参数
				String currentDate1 = dateList.get(dayIndex);
				// The query always carries coachid, usertype, date, coachtype and laterday, and
				// adds userid, venuesize and siteid only in their cases.
				Map<String, String> reParams = new HashMap<String, String>();
				reParams.put("coachid", (String) params[0]);

				// userid is added only while the stored isLoging flag is true.
				MySp preference = new MySp(getApplicationContext());
				if (preference.getBoolean("isLoging", false)) {
					reParams.put("userid", preference.getString("userId", ""));
				}
				reParams.put("usertype", userRole + "");
				reParams.put("date", URLEncoder.encode(currentDate1, "utf-8"));
				reParams.put("coachtype", application.typeOfCoach);
				// venuesize=1 is sent only when the shown day's room size is missing, so cached
				// days are not requested again.
				if (isVenueSizeMissing) {
					reParams.put("venuesize", "1");
				}
				
				// siteid is sent only when a room status is needed, so the response's status map
				// refers to the currently chosen room.
				if (isUnbookedAddress) {
					reParams.put("siteid", siteId);
				}
				reParams.put("laterday", "2");
				// The response is parsed into CoachWorkScheduleListResponse; if encoding the date
				// throws, msg stays null and onPostExecute treats that as a failed request.
				msg = MyHttpUtil.getWithTokenNew(
						CoachWorkScheduleListResponse.class, ConstantValue.URL_QUERY_COACH_WORK_TIME_LIST, reParams, getApplicationContext());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return msg;
		}

		/**
		 * Runs on the UI thread once the request finishes, closes the dialog, and then handles a
		 * null response, a non-zero code or a success.
		 */
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (loadingDialog != null
					&& loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// 按日期,把数据加入到对应集合中
			ZpmsResponseMessage message = (ZpmsResponseMessage) result;
			// A null message clears the grid with an empty adapter and shows 服务器繁忙.
			if (message == null) {
				// 如果返回空
				ArrayList<WorkTime> workTimesList = new ArrayList<WorkTime>();
				timeGrid.setAdapter(new TimeGridAdapter(workTimesList));
				MyToast.show(context, "服务器繁忙");
			} else {
				// Code 0 is success; any other code clears the grid and passes the server's error
				// text, or 服务器繁忙 when it is empty, to showError.
				int code = message.getCode();
				CoachWorkScheduleListResponse r = (CoachWorkScheduleListResponse) message
						.getBizData();
				if (code == 0 ) {
					//显示数据主体布局
					mainLayout.setVisibility(View.VISIBLE);
					// 将收到的空闲时间对应加载入集合
					if (r == null) {
						// 无教练有关时间
					showNoTimes();
					} else {
						// 更新包房信息
						if (isVenueSizeMissing) {
							// The load time is recorded only when sizes were requested.
							venueLoadedAt = System.currentTimeMillis();
						}
						// Returned sizes are merged into the cache: entries with an empty key or
						// value are skipped, dates already cached are overwritten, and other dates
						// stay, so the cache grows as the user moves between days.
						Map<String, String> venueSizeMapTemp = r.getVenueSize();
						if (venueSizeMapTemp != null
								&& venueSizeMapTemp.size() > 0) {
							for (Map.Entry<String, String> entry : venueSizeMapTemp
									.entrySet()) {
								String key = entry.getKey();
								String value = entry.getValue();
								if (!StringUtils.isEmpty(key)
										&& !StringUtils.isEmpty(value)) {
									if (venueSizeMap == null) {
										venueSizeMap = new HashMap<String, String>();
									}
									venueSizeMap.put(key, value);
								}

							}
						}
                        // 更新包房状态
						if (isUnbookedAddress) {
							// The load time is recorded only when statuses were requested.
							statusLoadedAt = System.currentTimeMillis();
						}
						// Statuses merge the same way as sizes, keyed by date.
						Map<String, String> dayStatusMapTemp = r.getVenueStatus();
						if (dayStatusMapTemp != null
								&& dayStatusMapTemp.size() > 0) {
							for (Map.Entry<String, String> entry : dayStatusMapTemp
									.entrySet()) {
								String key = entry.getKey();
								String value = entry.getValue();
								if (!StringUtils.isEmpty(key)
										&& !StringUtils.isEmpty(value)) {
									if (dayStatusMap == null) {
										dayStatusMap = new HashMap<String, String>();
									}
									dayStatusMap.put(key, value);
								}

							}
						}
						
						// A pending refresh uses this response only for the room entry and address
						// of the pending date or dates; the grid and selection are left as they
						// are, and the pending fields are cleared so the next load rebuilds the
						// grid.
						if (hasPendingDate) {
							hasPendingDate = false;
							// The range path needs both dates non-empty; the dates are cleared
							// even when they were not.
							if (pendingRange) {
								pendingRange = false;
								// 跨天更新
								if (!StringUtils.isEmpty(pendingDate)
										&& !StringUtils.isEmpty(pendingEndDate)) {
									// 更新UI-范围
									// 跨天,应该尽量保证是相同的包房类型
									updateSiteEntryRange(pendingDate,
											pendingEndDate);
									// 更新预约地址显示
									updateAddressTextRange(pendingDate,
											pendingEndDate);
								}
								pendingDate = null;
								pendingEndDate = null;
							} else {
								// 不跨天更新
								if (!StringUtils.isEmpty(pendingDate)) {
									// 更新UI
									updateSiteEntry(pendingDate);
									// 更新预约地址显示
									updateAddressText(pendingDate);
								}
								pendingDate = null;

							}
						} else {
							//重新加载UI
							// 更新UI
							updateSiteEntry(dateList.get(dayIndex));
							// 更新预约地址显示
							updateAddressText(dateList.get(dayIndex));
							// The first schedule is the shown day and the second, when present,
							// the following day; an empty or null list shows the no-time notice.
							List<CoachWorkSchedule> schedules = r
									.getCoachWorkSchedules();
							if (schedules != null) {
								if (schedules.size() == 0) {
									showNoTimes();
									return;
								} else {
									// 索引为0,表示加载第一个空闲时间
									CoachWorkSchedule schedule = schedules
											.get(0);
									if (schedule == null) {
										showNoTimes();
									} else {
										List<WorkTime> workTimesList = new ArrayList<WorkTime>();

										// 当天需过滤掉已过去的时间
										if (dayIndex == 0) {
											// Only today's grid hides slots before now plus the
											// coach's interval minutes.
											workTimesList = buildWorkTimes(
													schedule, true,
													dateList.get(dayIndex));
										} else {
											workTimesList = buildWorkTimes(
													schedule, false,
													dateList.get(dayIndex));
										}

										// buildWorkTimes returns null when the schedule has no
										// usable times, so null and empty are both handled as no
										// times.
										if (workTimesList == null
												|| workTimesList.size() == 0) {
											showNoTimes();
										} else {
											// 当天时间加载完毕后，判断生成的数据是否已经到23:30,如果到了，需要判断次日第一个时间段的值
											// 检查workTimesList里的内容
											boolean isHasLastTime = false;
											// Only a grid that reaches the 23:30 slot is extended
											// with the following day's early cells.
											for (WorkTime workTime : workTimesList) {
												String currentTime = workTime
														.getTime();
												if (currentTime != null) {
													if ("2330"
															.equals(currentTime)) {
														isHasLastTime = true;
														break;
													}
												}
											}

											if (isHasLastTime) {
												// 获取第二天数据
												if (schedules.size() < 2
														|| schedules.get(1) == null) {
													// 只显示当天数据
													setupTimeGrid(workTimesList);
												} else {
													// The following day's date comes from dateList,
													// except on the last entry, where it is computed by
													// adding one day.
													CoachWorkSchedule nextSchedule = schedules
															.get(1);
													// 当nextSchedule不为空时,编号为1的参数（第二天）即存在
													String nextDateStr = "";
													if (dayIndex + 1 < dateList
															.size()) {
														nextDateStr = dateList
																.get(dayIndex + 1);
													} else {
														// Date calculation
														String[] ymdArray = dateList
																.get(dayIndex)
																.split("-");
														// The deprecated Date constructor takes year minus
														// 1900 and a zero-based month, so "2016-01-30"
														// becomes new Date(116, 0, 30) and the next day
														// formats as "2016-01-31".
														Date currentDateEx = new Date(
																Integer.parseInt(ymdArray[0]) - 1900,
																Integer.parseInt(ymdArray[1]) - 1,
																Integer.parseInt(ymdArray[2]),
																0, 0, 0);
														Calendar nextDay = Calendar
																.getInstance();
														nextDay.setTime(currentDateEx);
														nextDay.add(
																Calendar.DAY_OF_YEAR,
																1);
														nextDateStr = nextDay
																.get(Calendar.YEAR)
																+ "-"
																+ ((nextDay
																		.get(Calendar.MONTH)
																		+ 1 < 10) ? ("0" + (nextDay
																		.get(Calendar.MONTH) + 1))
																		: ""
																				+ (nextDay
																						.get(Calendar.MONTH) + 1))
																+ "-"
																+ ((nextDay
																		.get(Calendar.DAY_OF_MONTH) < 10) ? ("0" + nextDay
																		.get(Calendar.DAY_OF_MONTH))
																		: ""
																				+ nextDay
																						.get(Calendar.DAY_OF_MONTH));
													}
													// The following day's cells are built without the
													// current-time filter.
													List<WorkTime> retworkTimesList = buildWorkTimes(
															nextSchedule, false,
															nextDateStr);
													if (retworkTimesList == null
															|| retworkTimesList
																	.size() == 0) {
														// 次日没有内容,直接显示当天
														setupTimeGrid(workTimesList);
													} else {
														List<WorkTime> appendWorkTimesList = new ArrayList<WorkTime>();
														// Next-day cells whose HHmm value is below 500, i.e.
														// before 05:00, are marked as tomorrow; they are
														// appended only when the following day also has a
														// "0000" cell, so the grid runs on past midnight,
														// e.g. "0430" parses to 430 and is kept.
														boolean hasNexMiddNightTime = false;
														for (WorkTime workTime : retworkTimesList) {
															// 检查第二天的数据
															String nextTime = workTime
																	.getTime();
															if (nextTime != null) {
																// 如果其中存在零点,则默认有后面
																if ("0000"
																		.equals(nextTime)) {
																	hasNexMiddNightTime = true;
																}
																if (Integer.parseInt(nextTime) < 500) {
																	workTime.setTomorrow(true);
																	appendWorkTimesList
																			.add(workTime);
																}
															}
														}
														// 次日有零点时,把次日05:00之前的时间接到当天后面
														if (hasNexMiddNightTime) {
															// Without early cells to add, the shown day's grid
															// is used as it is.
															if (appendWorkTimesList != null
																	&& appendWorkTimesList
																			.size() > 0) {
																workTimesList
																		.addAll(appendWorkTimesList);
																setupTimeGrid(workTimesList);
															} else {
																// 显示本页，后续无空闲时间
																setupTimeGrid(workTimesList);
															}
														} else {
															// 显示本页
															setupTimeGrid(workTimesList);
														}
													}
												}
											} else {
												// 显示数据完整
												setupTimeGrid(workTimesList);
											}

										}
									}
								}

							} else {
								// 无教练空闲时间
								// 直接显示无教练时间
								showNoTimes();
							}
						}

					}
				} else {
					// A failed status clears any old grid before the error is shown.
					ArrayList<WorkTime> workTimesList = new ArrayList<WorkTime>();
					timeGrid.setAdapter(new TimeGridAdapter(workTimesList));
					showError(code, StringUtils.isEmpty(message.getErr()) ? "服务器繁忙" : message.getErr());
				}
			}
		}
	}

	/**
	 * 如果没有找到时间数据,直接显示自定义page
	 */
	private void showNoTimes() {
		// 将集合置为0
		ArrayList<WorkTime> workTimesList = new ArrayList<WorkTime>();
		// An empty adapter makes the grid show no cells while the notice is visible.
		timeGrid.setAdapter(new TimeGridAdapter(workTimesList));
		noTimeText.setVisibility(View.VISIBLE);
	}

	/**
	 * gridview adapter
	 * 
	 */
	class TimeGridAdapter extends BaseAdapter {
		/**
		 * List shown by the grid; getItem and getItemId both return the position instead of the
		 * entry.
		 */
		private List<WorkTime> times;

		/**
		 * The list is kept as passed in, so later changes to it would show on the next redraw.
		 */
		TimeGridAdapter(List<WorkTime> times) {
			this.times = times;
		}

		@Override
		public int getCount() {
			// One cell per entry, so the grid length follows the list given to the constructor.
			return times.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call and replaces any earlier view stored for the
			// same position in timeViews.
			TextView view = (TextView) View.inflate(context,
					R.layout.item_gv_select_time_fragment, null);
			int currentSize = timeViews.size();
			// The status must be a numeric string, because it is parsed into the switch.
			WorkTime currentWorkTime = times.get(position);
			// 根据time的status将item设置成不同的颜色
			switch (Integer.parseInt(currentWorkTime.getStatus())) {
			// Status 1 is selectable, with the next-day drawable for appended cells and white
			// text.
			case 1:
				if (currentWorkTime.isTomorrow()) {
					view.setBackgroundResource(typeDrawables
							.get("type_nomal_secondday"));
				} else {
					view.setBackgroundResource(typeDrawables.get("type_nomal"));
				}
				view.setTextColor(getResources().getColor(R.color.white));
				break;
			case 2:
				view.setBackgroundResource(typeDrawables
						.get("type_cannot_selected"));
				view.setClickable(false);
				view.setTextColor(getResources().getColor(
						R.color.my_gray_item_text));
				// Status 2 gets the cannot-select drawable, gray text and is added to the
				// unselectable positions.
				unselectableIds.add(Integer.valueOf(position));
				break;
			case 3:
				// Status 3 is selectable only when isOwner is true; otherwise it is drawn with the
				// smile drawable and is unselectable.
				if (currentWorkTime.isOwner()) {
					if (currentWorkTime.isTomorrow()) {
						view.setBackgroundResource(typeDrawables
								.get("type_nomal_secondday"));
					} else {
						view.setBackgroundResource(typeDrawables
								.get("type_nomal"));
					}
					view.setTextColor(getResources().getColor(R.color.white));
				} else {
					view.setBackgroundResource(R.drawable.smile);
					view.setTextColor(getResources().getColor(
							R.color.my_gray_item_text));
					// Cells drawn as unselectable here are skipped by the click listener.
					unselectableIds.add(Integer.valueOf(position));
				}
				break;
			case 4:
				view.setBackgroundResource(R.drawable.smile);
				view.setTextColor(getResources().getColor(
						R.color.my_gray_item_text));
				// Status 4 is always drawn with the smile drawable and is unselectable; any other
				// status keeps the layout's default look and stays selectable.
				unselectableIds.add(Integer.valueOf(position));
				break;
			default:
				break;
			}
			String time = currentWorkTime.getTime();
			// Slot codes must have at least four characters: "0930" is shown as "09:30".
			view.setText(time.substring(0, 2) + ":" + time.substring(2, 4));
			// The id equals the position, which the click listener and ChangeOrderTask rely on
			// when they look cells up.
			view.setId(position);
			// 存入集合
			timeViews.put(position, view);
			return view;
		}
	}

	/**
	 * 构建某日期对应的时间状态集合
	 * 
	 * @param schedule
	 *            接口返回数据
	 * @param isFromCurrentTime
	 *            是否过滤掉当前时间加上间隔分钟之前的时间
	 * @param dateStr
	 *            日期,形如2015-12-31
	 * @return 时间集合,没有数据时为null
	 */
	private List<WorkTime> buildWorkTimes(CoachWorkSchedule schedule,
			boolean isFromCurrentTime, String dateStr) {
		// 存放workTime的数组
		List<WorkTime> adaptedWorkTimes = null;
		// Turns one day's schedule into ordered cells. On a work day the span covers the first
		// work range and every returned time, and unreturned slots inside the range become
		// selectable; on other days only returned times define the span. Unreturned slots in the
		// span become status 4 cells, but only after a shown cell has appeared.
		int intervalMinute = schedule.getIntervalMinute();
		// A negative interval is treated as 0 minutes.
		if (intervalMinute < 0) {
			intervalMinute = 0;
		}
		List<String> timeStr = Arrays.asList(timeSlots);
		Calendar calendar = Calendar.getInstance();
		// Comparing day-of-year before and after adding the interval tells whether the cutoff has
		// passed midnight; this also works from December 31 into January 1.
		int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
		calendar.add(Calendar.MINUTE, intervalMinute);
		int tomorrowDay = calendar.get(Calendar.DAY_OF_YEAR);
		String afterMinuteTime;
		// 当前时间加上间隔分钟后的时分,形如930、1405
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		// A cutoff past midnight becomes 2400, which is greater than every slot value, so today's
		// grid comes out empty.
		if (currentDay != tomorrowDay) {
			// 加上间隔后已到次日
			afterMinuteTime = "2400";
		} else {
			// The cutoff is H plus two-digit minutes without a leading zero, e.g. 08:40 plus 20
			// minutes gives "900", and 09:05 plus 60 gives "1005"; it is only ever compared as an
			// integer.
			afterMinuteTime = hour + "" + (min < 10 ? "0" + min : "" + min);
		}

		if (schedule.isWorkDay()) {
			// 工作日，以工作时间的首尾为范围
			List<Map<String, String>> workTimeRanges = schedule.getWorkTime();
			// Only the first work range is used, and it must have both startTime and endTime,
			// otherwise the method returns null.
			if (workTimeRanges != null && workTimeRanges.size() > 0) {
				Map<String, String> range = workTimeRanges.get(0);
				if (range != null && range.get("startTime") != null
						&& range.get("endTime") != null) {
					noTimeText.setVisibility(View.GONE);
					String startTime = range.get("startTime");
					int startValue = Integer.parseInt(startTime);
					String endTime = range.get("endTime");
					int endValue = Integer.parseInt(endTime);
					// Once a range exists, the result is non-null even if every slot is filtered
					// out.
					adaptedWorkTimes = new ArrayList<WorkTime>();
					List<WorkTime> list = schedule.getWorkTimes();
					if (list != null && list.size() > 0) {
						// Returned times and the range ends are pooled so the span covers
						// whichever is earliest and latest. For example, a range of 0900 to 1100
						// plus a returned 1200 spans 0900 to 1200.
						List<String> workedTimes = new ArrayList<String>();
						List<Integer> listInteger = new ArrayList<Integer>();
						listInteger.add(startValue);
						listInteger.add(endValue);
						for (WorkTime workTime : list) {
							workedTimes.add(workTime.getTime());
							listInteger.add(Integer.parseInt(workTime.getTime()));
						}
						// 从小到大，进行排序，选出最大值和最小值
						List<String> allTimes = new ArrayList<String>();
						Collections.sort(listInteger);
						String smallestTime = listInteger.get(0) + "";
						String largestTime = listInteger.get(listInteger.size() - 1)
								+ "";
						// 对应到timeSlots的字符串索引
						int smallestIndex = timeStr.indexOf(padTime(smallestTime));
						// Integer parsing drops leading zeros, so padTime restores them before the
						// lookup, e.g. 900 becomes "0900".
						int largestIndex = timeStr.indexOf(padTime(largestTime));
						// 将负责的数据进行剪裁
						if (smallestIndex == largestIndex) {
							// A single-slot span is copied into a new list because subList would
							// return an empty view when start and end are equal.
							allTimes.add(timeStr.get(smallestIndex));
						} else {
							allTimes = timeStr.subList(smallestIndex, largestIndex + 1);
						}
						// 是否对之前的数据已经进行了选择,标注状态
						boolean selectedBefore = false;
						// selectedBefore makes the grid start at the first shown cell: status 4
						// cells before it are dropped, while status 4 cells after it are kept.
						for (String time : allTimes) {
							if (isFromCurrentTime
									&& Integer.parseInt(time) < Integer
											.parseInt(afterMinuteTime)) {
								continue;
							} else {

								// A slot the server returned uses the server's object, which this
								// call gives the date of the day being built.
								if (workedTimes.contains(time)) {
									// 如果包含,则从服务端获取相应的时间状态数据
									WorkTime time1 = list.get(workedTimes.indexOf(time));
									// 更新对应时间的日期
									time1.setDateStrOfTime(dateStr);
									if ("4".equals(time1.getStatus())) {
										// 之前已有可显示的时间才记录
										if (selectedBefore) {
											adaptedWorkTimes.add(time1);
										}
									} else {
										// 从列表中拿时间加入
										adaptedWorkTimes.add(time1);
										selectedBefore = true;
									}
								} else {
									// Slots not returned are selectable inside the work range,
									// e.g. 0930 within 0900 to 1100; outside the range they become
									// status 4 cells once a cell has been shown.
									int timeValue = Integer.parseInt(time);
									// 工作时间内的默认可选
									if (timeValue >= startValue
											&& timeValue <= endValue) {
										WorkTime time2 = new WorkTime();
										time2.setTime(time);
										time2.setStatus("1");
										time2.setOwner(false);
										time2.setDateStrOfTime(dateStr);
										adaptedWorkTimes.add(time2);
										selectedBefore = true;
									} else {
										if (selectedBefore) {
											WorkTime time3 = new WorkTime();
											// 不显示只记录
											time3.setTime(time);
											time3.setStatus("4");
											time3.setOwner(false);
											time3.setDateStrOfTime(dateStr);
											adaptedWorkTimes.add(time3);
										}
									}
								}
							}
						}
					} else {
						// 没有具体时间状态,工作时间内全部可选
						int startIndex = timeStr.indexOf(startTime);
						// Without returned times the range ends are looked up as given, so they
						// must already be four-digit slot codes.
						int endIndex = timeStr.indexOf(endTime);
						List<String> allTimes = new ArrayList<String>();
						if (startIndex == endIndex) {
							allTimes.add(timeStr.get(startIndex));
						} else {
							allTimes = timeStr.subList(startIndex, endIndex + 1);
						}
						// Every slot in the range is selectable, apart from those the current-time
						// filter removes.
						for (String time : allTimes) {
							if (isFromCurrentTime
									&& Integer.parseInt(time) < Integer
											.parseInt(afterMinuteTime)) {
								continue;
							}
							WorkTime time2 = new WorkTime();
							time2.setTime(time);
							time2.setStatus("1");
							time2.setOwner(false);
							time2.setDateStrOfTime(dateStr);
							adaptedWorkTimes.add(time2);
						}
					}
				}
			}
	
		} else {
			// 非工作日，只按返回的时间列表取出
			List<WorkTime> list = schedule.getWorkTimes();
			// On a non-work day with no returned times the result stays null, which the caller
			// treats as no times.
			if (list != null && list.size() > 0) {
				// 从小到大遍历
				adaptedWorkTimes = new ArrayList<WorkTime>();
				// 有数据
				noTimeText.setVisibility(View.GONE);

				// The span runs from the earliest to the latest returned time, e.g. returned 1000,
				// 1030, 1300 and 1330 give 1000 to 1330.
				List<Integer> listInteger = new ArrayList<Integer>();
				List<String> workedTimes = new ArrayList<String>();
				for (WorkTime workTime : list) {
					workedTimes.add(workTime.getTime());
					listInteger.add(Integer.parseInt(workTime.getTime()));
				}
				List<String> allTimes = new ArrayList<String>();
				Collections.sort(listInteger);
				// 默认以当天最小时间为起始，以当天最大时间为末尾
				String smallestTime = listInteger.get(0) + "";
				String largestTime = listInteger.get(listInteger.size() - 1)
						+ "";
				// 对应到timeSlots的字符串索引
				int smallestIndex = timeStr.indexOf(padTime(smallestTime));
				int largestIndex = timeStr.indexOf(padTime(largestTime));
				// 将负责的数据进行剪裁
				if (smallestIndex == largestIndex) {
					allTimes.add(timeStr.get(smallestIndex));
				} else {
					allTimes = timeStr.subList(smallestIndex, largestIndex + 1);
				}
				// 是否对之前的数据已经进行了选择,标注状态
				boolean selectedBefore = false;
				// 服务器返回的时间值的集合,格式为:[1000，1030，1300，1330]
				for (String time : allTimes) {
					// Past slots are skipped first, so the leading status 4 rule applies only to
					// slots after the cutoff.
					if (isFromCurrentTime
							&& Integer.parseInt(time) < Integer
									.parseInt(afterMinuteTime)) {
						// 此时指定的时间小于afterMinuteTime的情况下直接过滤掉
						continue;
					} else {
						// 检查此时间是否存在,根据存在与否采取不同手段
						if (workedTimes.contains(time)) {
							// 在服务端返回的状态中找到此status
							WorkTime time1 = list.get(workedTimes.indexOf(time));
							// 更新对应时间的日期
							time1.setDateStrOfTime(dateStr);
							// A returned status 4 cell counts only after a shown cell; other
							// statuses are kept and mark that a cell has been shown.
							if ("4".equals(time1.getStatus())) {
								// 之前已有可显示的时间才记录
								if (selectedBefore) {
									adaptedWorkTimes.add(time1);
								}
							} else {
								// 从列表中拿时间加入
								adaptedWorkTimes.add(time1);
								selectedBefore = true;
							}
						} else {
							// Gaps between returned times, e.g. 1100 to 1230 in the example above,
							// become status 4 cells.
							if (selectedBefore) {
								WorkTime time3 = new WorkTime();
								// 不显示只记录
								time3.setTime(time);
								time3.setStatus("4");
								time3.setOwner(false);
								time3.setDateStrOfTime(dateStr);
								adaptedWorkTimes.add(time3);
							}
						}
					}
				}
			}
		}

		// Null when no schedule data applied; otherwise a possibly empty list ordered like
		// timeSlots.
		return adaptedWorkTimes;
	}

	/**
	 * 根据教练类型初始化时间格子的背景资源
	 */
	private void initTypeDrawables() {
		// Each drawable set holds the same five keys that the adapter and click listener look up.
		Map<String, Map<String, Integer>> drawableMap = new HashMap<String, Map<String, Integer>>();

		Map<String, Integer> t100 = new HashMap<String, Integer>();
		t100.put("type_cannot_selected", R.drawable.type1_cannot_selected);
		t100.put("type_nomal", R.drawable.type1_nomal);
		t100.put("type_nomal_secondday", R.drawable.type1_nomal_secondday);
		t100.put("type_selected", R.drawable.type1_selected);
		t100.put("type_rest", R.drawable.smile);
		drawableMap.put("100", t100);
		
		Map<String, Integer> t200 = new HashMap<String, Integer>();
		t200.put("type_cannot_selected", R.drawable.type2_cannot_selected);
		t200.put("type_nomal", R.drawable.type2_nomal);
		t200.put("type_nomal_secondday", R.drawable.type2_nomal_secondday);
		t200.put("type_selected", R.drawable.type2_selected);
		t200.put("type_rest", R.drawable.smile);
		drawableMap.put("200", t200);
		
		Map<String, Integer> t300 = new HashMap<String, Integer>();
		t300.put("type_cannot_selected", R.drawable.type3_cannot_selected);
		t300.put("type_nomal", R.drawable.type3_nomal);
		t300.put("type_nomal_secondday", R.drawable.type3_nomal_secondday);
		t300.put("type_selected", R.drawable.type3_selected);
		t300.put("type_rest", R.drawable.smile);
		drawableMap.put("300", t300);
		
		Map<String, Integer> t400 = new HashMap<String, Integer>();
		t400.put("type_cannot_selected", R.drawable.type4_cannot_selected);
		t400.put("type_nomal", R.drawable.type4_nomal);
		t400.put("type_nomal_secondday", R.drawable.type4_nomal_secondday);
		t400.put("type_selected", R.drawable.type4_selected);
		t400.put("type_rest", R.drawable.smile);
		drawableMap.put("400", t400);
		
		Map<String, Integer> t500 = new HashMap<String, Integer>();
		t500.put("type_cannot_selected", R.drawable.type5_cannot_selected);
		t500.put("type_nomal", R.drawable.type5_nomal);
		t500.put("type_nomal_secondday", R.drawable.type5_nomal_secondday);
		t500.put("type_selected", R.drawable.type5_selected);
		t500.put("type_rest", R.drawable.smile);
		drawableMap.put("500", t500);
		
		Map<String, Integer> t600 = new HashMap<String, Integer>();
		t600.put("type_cannot_selected", R.drawable.type6_cannot_selected);
		t600.put("type_nomal", R.drawable.type6_nomal);
		t600.put("type_nomal_secondday", R.drawable.type6_nomal_secondday);
		t600.put("type_selected", R.drawable.type6_selected);
		t600.put("type_rest", R.drawable.smile);
		drawableMap.put("600", t600);
		
		Map<String, Integer> t700 = new HashMap<String, Integer>();
		t700.put("type_cannot_selected", R.drawable.type7_cannot_selected);
		t700.put("type_nomal", R.drawable.type7_nomal);
		t700.put("type_nomal_secondday", R.drawable.type7_nomal_secondday);
		t700.put("type_selected", R.drawable.type7_selected);
		t700.put("type_rest", R.drawable.smile);
		drawableMap.put("700", t700);
		
		Map<String, Integer> t800 = new HashMap<String, Integer>();
		t800.put("type_cannot_selected", R.drawable.type8_cannot_selected);
		t800.put("type_nomal", R.drawable.type8_nomal);
		t800.put("type_nomal_secondday", R.drawable.type8_nomal_secondday);
		t800.put("type_selected", R.drawable.type8_selected);
		t800.put("type_rest", R.drawable.smile);
		drawableMap.put("800", t800);
		
		Map<String, Integer> t900 = new HashMap<String, Integer>();
		t900.put("type_cannot_selected", R.drawable.type9_cannot_selected);
		t900.put("type_nomal", R.drawable.type9_nomal);
		t900.put("type_nomal_secondday", R.drawable.type9_nomal_secondday);
		t900.put("type_selected", R.drawable.type9_selected);
		t900.put("type_rest", R.drawable.smile);
		drawableMap.put("900", t900);
		
		Map<String, Integer> t1100 = new HashMap<String, Integer>();
		t1100.put("type_cannot_selected", R.drawable.type11_cannot_selected);
		t1100.put("type_nomal", R.drawable.type11_nomal);
		t1100.put("type_nomal_secondday", R.drawable.type11_nomal_secondday);
		t1100.put("type_selected", R.drawable.type11_selected);
		t1100.put("type_rest", R.drawable.smile);
		drawableMap.put("1100", t1100);
		
		Map<String, Integer> t1200 = new HashMap<String, Integer>();
		t1200.put("type_cannot_selected", R.drawable.type12_cannot_selected);
		t1200.put("type_nomal", R.drawable.type12_nomal);
		t1200.put("type_nomal_secondday", R.drawable.type12_nomal_secondday);
		t1200.put("type_selected", R.drawable.type12_selected);
		t1200.put("type_rest", R.drawable.smile);
		drawableMap.put("1200", t1200);
		
		Map<String, Integer> t1300 = new HashMap<String, Integer>();
		t1300.put("type_cannot_selected", R.drawable.type13_cannot_selected);
		t1300.put("type_nomal", R.drawable.type13_nomal);
		t1300.put("type_nomal_secondday", R.drawable.type13_nomal_secondday);
		t1300.put("type_selected", R.drawable.type13_selected);
		t1300.put("type_rest", R.drawable.smile);
		drawableMap.put("1300", t1300);
		
		Map<String, Integer> t1001 = new HashMap<String, Integer>();
		t1001.put("type_cannot_selected", R.drawable.type1001_cannot_selected);
		t1001.put("type_nomal", R.drawable.type1001_nomal);
		t1001.put("type_nomal_secondday", R.drawable.type1001_nomal_secondday);
		t1001.put("type_selected", R.drawable.type1001_selected);
		t1001.put("type_rest", R.drawable.smile);
		drawableMap.put("1001", t1001);
		
		Map<String, Integer> t1002 = new HashMap<String, Integer>();
		t1002.put("type_cannot_selected", R.drawable.type1002_cannot_selected);
		t1002.put("type_nomal", R.drawable.type1002_nomal);
		t1002.put("type_nomal_secondday", R.drawable.type1002_nomal_secondday);
		t1002.put("type_selected", R.drawable.type1002_selected);
		t1002.put("type_rest", R.drawable.smile);
		drawableMap.put("1002", t1002);
		
		Map<String, Integer> t1003 = new HashMap<String, Integer>();
		t1003.put("type_cannot_selected", R.drawable.type1003_cannot_selected);
		t1003.put("type_nomal", R.drawable.type1003_nomal);
		t1003.put("type_nomal_secondday", R.drawable.type1003_nomal_secondday);
		t1003.put("type_selected", R.drawable.type1003_selected);
		t1003.put("type_rest", R.drawable.smile);
		drawableMap.put("1003", t1003);
		
		Map<String, Integer> t1004 = new HashMap<String, Integer>();
		t1004.put("type_cannot_selected", R.drawable.type1004_cannot_selected);
		t1004.put("type_nomal", R.drawable.type1004_nomal);
		t1004.put("type_nomal_secondday", R.drawable.type1004_nomal_secondday);
		t1004.put("type_selected", R.drawable.type1004_selected);
		t1004.put("type_rest", R.drawable.smile);
		drawableMap.put("1004", t1004);
		
		Map<String, Integer> t1005 = new HashMap<String, Integer>();
		t1005.put("type_cannot_selected", R.drawable.type1005_cannot_selected);
		t1005.put("type_nomal", R.drawable.type1005_nomal);
		t1005.put("type_nomal_secondday", R.drawable.type1005_nomal_secondday);
		t1005.put("type_selected", R.drawable.type1005_selected);
		t1005.put("type_rest", R.drawable.smile);
		drawableMap.put("1005", t1005);
		
		Map<String, Integer> t1006 = new HashMap<String, Integer>();
		t1006.put("type_cannot_selected", R.drawable.type1006_cannot_selected);
		t1006.put("type_nomal", R.drawable.type1006_nomal);
		t1006.put("type_nomal_secondday", R.drawable.type1006_nomal_secondday);
		t1006.put("type_selected", R.drawable.type1006_selected);
		t1006.put("type_rest", R.drawable.smile);
		drawableMap.put("1006", t1006);
		
		Map<String, Integer> t1007 = new HashMap<String, Integer>();
		t1007.put("type_cannot_selected", R.drawable.type1007_cannot_selected);
		t1007.put("type_nomal", R.drawable.type1007_nomal);
		t1007.put("type_nomal_secondday", R.drawable.type1007_nomal_secondday);
		t1007.put("type_selected", R.drawable.type1007_selected);
		t1007.put("type_rest", R.drawable.smile);
		drawableMap.put("1007", t1007);
		
		Map<String, Integer> t1008 = new HashMap<String, Integer>();
		t1008.put("type_cannot_selected", R.drawable.type1008_cannot_selected);
		t1008.put("type_nomal", R.drawable.type1008_nomal);
		t1008.put("type_nomal_secondday", R.drawable.type1008_nomal_secondday);
		t1008.put("type_selected", R.drawable.type1008_selected);
		t1008.put("type_rest", R.drawable.smile);
		drawableMap.put("1008", t1008);
		
		Map<String, Integer> t1009 = new HashMap<String, Integer>();
		t1009.put("type_cannot_selected", R.drawable.type1009_cannot_selected);
		t1009.put("type_nomal", R.drawable.type1009_nomal);
		t1009.put("type_nomal_secondday", R.drawable.type1009_nomal_secondday);
		t1009.put("type_selected", R.drawable.type1009_selected);
		t1009.put("type_rest", R.drawable.smile);
		drawableMap.put("1009", t1009);
		
		Map<String, Integer> t1010 = new HashMap<String, Integer>();
		t1010.put("type_cannot_selected", R.drawable.type1010_cannot_selected);
		t1010.put("type_nomal", R.drawable.type1010_nomal);
		t1010.put("type_nomal_secondday", R.drawable.type1010_nomal_secondday);
		t1010.put("type_selected", R.drawable.type1010_selected);
		t1010.put("type_rest", R.drawable.smile);
		drawableMap.put("1010", t1010);
		
		Map<String, Integer> t1011 = new HashMap<String, Integer>();
		t1011.put("type_cannot_selected", R.drawable.type1011_cannot_selected);
		t1011.put("type_nomal", R.drawable.type1011_nomal);
		t1011.put("type_nomal_secondday", R.drawable.type1011_nomal_secondday);
		t1011.put("type_selected", R.drawable.type1011_selected);
		t1011.put("type_rest", R.drawable.smile);
		drawableMap.put("1011", t1011);
		
		
		Map<String, Integer> userDefinedTypeDrawables = new HashMap<String, Integer>();
		userDefinedTypeDrawables.put("type_cannot_selected",
				R.drawable.type_userdefined_cannot_selected);
		userDefinedTypeDrawables.put("type_nomal",
				R.drawable.type_userdefined_nomal);
		userDefinedTypeDrawables.put("type_nomal_secondday",
				R.drawable.type_userdefined_nomal_secondday);
		userDefinedTypeDrawables.put("type_selected",
				R.drawable.type_userdefined_selected);
		userDefinedTypeDrawables.put("type_rest", R.drawable.smile);
		
		// 根据教练类型选择背景资源
		String currentToCheckType = application.typeOfCoach;
		// The type code must be numeric; codes of 100000 or more use the user-defined set.
		if (Integer.parseInt(currentToCheckType) >= 100000) {
			typeDrawables = userDefinedTypeDrawables;
		} else if (currentToCheckType.equals("1001") || currentToCheckType.equals("1002") || currentToCheckType.equals("1003") || currentToCheckType.equals("1004") || currentToCheckType.equals("1005") || currentToCheckType.equals("1006") || currentToCheckType.equals("1007") || currentToCheckType.equals("1008") || currentToCheckType.equals("1009") || currentToCheckType.equals("1010") || currentToCheckType.equals("1011")) {
			// Types 1001 to 1011 use the set stored under their own code.
			typeDrawables = drawableMap.get(application.typeOfCoach);
		} else {
			// Any other type uses the set stored under application.typeOfCoachOfParent, which the
			// map must hold for the lookups to find drawables.
			typeDrawables = drawableMap.get(application.typeOfCoachOfParent);
		}
	}

	/**
	 * 根据传入代表类型时间的String,在前面拼上占位的0
	 * 
	 * @param time
	 *            like30(30分钟),1000(10点钟),1200（12点钟）
	 * @return
	 */
	private String padTime(String time) {
		// Null or empty input returns null, which indexOf on timeSlots does not find.
		if (time == null || "".equals(time)) {
			return null;
		}

		// Left-pads to four digits: "30" gives "0030" and "930" gives "0930"; more than four
		// digits gives "", which matches no slot.
		switch (time.length()) {
		case 1:
			time = "000" + time;
			break;
		case 2:
			time = "00" + time;
			break;
		case 3:
			time = "0" + time;
			break;
		case 4:
			break;
		default:
			time = "";
			break;
		}

		return time;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//选择地址后返回
		if (requestCode == 0 && resultCode == 1 && data != null) {
			// Only the address screen's request 0 returning result code 1 with a non-empty address
			// changes the field; a typed address that differs from the room address means
			// ChangeOrderTask sends no room ids.
			String address = data.getStringExtra("address");
			if (!StringUtils.isEmpty(address)) {
				addressText.setText(address);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 修改订单请求
	 */
	public class ChangeOrderTask extends MyHttpAsyncTask {

		/**
		 * Builds and posts the change request from the current selection: duration, order id,
		 * start time, address, user id, role and, when the address is the room address, the room
		 * ids.
		 */
		@SuppressWarnings("deprecation")
		@Override
		protected Object doInBackground(Object... params) {
			// 先把请求体构造了
			ChangeOrderTimeReuqest r = new ChangeOrderTimeReuqest();

			// 设置时长
			r.setDuration(selectedDuration);
			// params[0] is the order id that submitChange passed to start.
			r.setOrderId((String) params[0]);
			// 日期数据来源于第一个选中格子的日期,格式如"2015-12-31";
			String currentDateStr = workTimes.get(findMinId(selectedIds))
					.getDateStrOfTime();
			// 由于可能存在跨天的情况,所以只能取得第一个时间开始的小时分
			String firstSelectedTime = timeViews.get(
					findMinId(selectedIds)).getText().toString()
					.trim();
			// The date comes from the earliest selected cell, so a selection made only of appended
			// next-day cells starts on the following date.
			String[] strStr = currentDateStr.split("-");
			String[] ss = firstSelectedTime.split(":");
			// The start is the lowest selected cell's day combined with its time. For
			// example, "2015-12-31" and "09:30" give new Date(115, 11, 31, 9, 30).
			Date startTime = new Date(Integer.parseInt(strStr[0]) - 1900,
					Integer.parseInt(strStr[1]) - 1,
					Integer.parseInt(strStr[2]),
					Integer.parseInt(ss[0]),
					Integer.parseInt(ss[1]));
			// Only the start is sent; the end is implied by the duration.
			r.setStartTime(startTime);

			// 获取用户身份
			MySp preference = new MySp(getApplicationContext());
			// The user id is the stored userId, or an empty string when none is stored.
			String userId = preference.getString("userId", "");

			// 修改后的约见地址
			String address = addressText.getText().toString().trim();
			r.setAddress(address);
			r.setUserId(userId);
			// siteId, and venueId when present, are sent only when every room part is set and the
			// address still equals siteAddress + venueName + roomName.
			r.setUserType(userRole);

			// 判断地址是否为包房地址,如果是,则添加siteId参数,选填
			// 填写的地址与所选包房地址一致
			if (!StringUtils.isEmpty(siteId) && !StringUtils.isEmpty(roomName)
					&& !StringUtils.isEmpty(venueName)
					&& !StringUtils.isEmpty(siteAddress)
				&& address
							.equals(siteAddress + venueName + roomName)) {
				// 设置包房信息
				r.setSiteId(siteId);
				if (!StringUtils.isEmpty(venueId)){
					r.setVenueId(venueId);
				}
				
			}

			// 构建完毕,发送请求
			return MyHttpUtil.postWithTokenNew(r,
					ChangeOrderTimeResponse.class,
					ConstantValue.URL_CHANGE_ORDER_TIME, context);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Closes the dialog before handling the result, and then handles a null message, a
			// non-zero code or success.
			super.onPostExecute(result);
			// 停止动画
			if (loadingDialog != null
					&& loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			ZpmsResponseMessage message = (ZpmsResponseMessage) result;
			if (message == null) {
				MyToast.show(context, "服务器繁忙");
			} else {
				int code = message.getCode();
				// On success needBackToRefresh is set to 1 on the application object and the
				// screen goes back; the message names the coach for role 1, names the user for
				// role 2, and falls back to a plain success message when the name is empty or the
				// order is missing.
				if (code == 0 ) {
					application.needBackToRefresh = 1;

					String changeTimeTo = changeTimeText.getText().toString()
							.trim();

					if (orderInfo != null) {
						String userName = "";
						UserInfo User = orderInfo.getUserInfo();
						if (User != null) {
							if (!StringUtils.isEmpty(User.getDisplayName())) {
								userName = User.getDisplayName();
							}
						}

						String coachName = "";
						CoachInfo coach = orderInfo.getCoachInfo();
						if (coach != null) {
							UserInfo coachUser = coach.getUserInfo();
							if (coachUser != null) {
								if (!StringUtils.isEmpty(coachUser
										.getDisplayName())) {
									coachName = coachUser.getDisplayName();
								}
							}
						}

						// A role other than 1 or 2 shows no message but still goes back.
						if (userRole == 1) {

							if (!StringUtils.isEmpty(coachName)) {
								MyToast.show(context, "您已成功将练单时间调整为"
										+ changeTimeTo + "，调整通知已经成功发送至陪练"
										+ coachName);

							}
							else {
								MyToast.show(context, "修改预约时间成功");
							}
						} else if (userRole == 2) {

							if (!StringUtils.isEmpty(userName)) {
								MyToast.show(context, "您已成功将练单时间调整为"
										+ changeTimeTo + "，调整通知已经成功发送至用户"
										+ userName);
							}
							else {
								MyToast.show(context, "修改预约时间成功");
							}
						}
					} else {
						MyToast.show(context, "修改预约时间成功");
					}
					back();
				} else {
					showError(code, StringUtils.isEmpty(message.getErr()) ? "服务器繁忙" : message.getErr());
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Both running tasks are cancelled so their results are not applied after the screen is
		// gone.
		if (scheduleTask != null) {
			scheduleTask.cancel(true);
			scheduleTask = null;
		}
		if (changeTask != null) {
			changeTask.cancel(true);
			changeTask = null;
		}
		super.onDestroy();
	}
}
