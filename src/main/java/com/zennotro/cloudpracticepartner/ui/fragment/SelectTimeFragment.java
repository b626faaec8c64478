/*
 * Lets the user pick an unbroken run of half-hour slots with a coach on one of the next 30 days,
 * then passes the choice to CheckOrderFragment. initData builds the date list and wires the day
 * arrows, and each day change calls reflash, which starts GetCoachWorkTimeAsyncTask to fetch that
 * day's schedule. Its onPostExecute expands the server's working hours and extra slots into
 * WorkTime entries cut from the 48-entry half-hour table and hands them to addView, whose adapter
 * draws one view per slot and records which positions cannot be picked. The tap handler keeps
 * beSelectedTvIdList a consecutive run and derives hourCount from it, and doSubmit checks that
 * count, the county and the address before building the bundle. Slot views, selection lists and
 * the icon set are shared fields, so initIconMap must run before any slot is drawn.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.coach.CoachWorkSchedule;
import com.zennotro.cloudpracticepartner.bean.coach.CoachWorkScheduleListResponseV2_1_1;
import com.zennotro.cloudpracticepartner.bean.coach.WorkTime;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.manager.MyWheelViewPopupWindowControler;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.myview.MyGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.core.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * Takes an optional bundle with coachId, priceByHourYuan, coachName and coachPhone; the first two
 * are read in initData, the last two only when submitting.
 */
public class SelectTimeFragment extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rl_main_fragment_select_time;
	private MyGridView gv_all_time;
	private Button but_submit_order_fragment_select_time;
	private ImageView iv_pre_time, iv_after_time;
	private TextView tv_date, tv_day_of_week, tv_print_time_selected,
			tv_print_hourCount;
	private Calendar calendar;
	private List<CoachWorkSchedule> coachWorkSchedulesList;
	/**
	 * Index into dateStrList of the day on screen, from 0 (today) to 29; only day 0 hides slots
	 * that have already started.
	 */
	private int currDateIndex = 0;

	private Map<TextView, WorkTime> tvAndWorkTimeMap = new HashMap<TextView, WorkTime>();
	/**
	 * Ids of the selected slot views. getView sets each view's id to its grid position, so these
	 * are positions too and textViewMap.get(id) finds the view. addView replaces the list on every
	 * day load.
	 */
	private List<Integer> beSelectedTvIdList;
	/**
	 * Positions the adapter found unbookable, filled as getView runs, so a slot only counts once
	 * its view has been built. getView can run more than once for a position and add it again;
	 * only contains() is used on this list.
	 */
	private List<Integer> cannotBeSelectedTvIdList;

	/**
	 * Selected length in hours at 0.5 per slot; reflash resets it to 0 and doSubmit checks it.
	 */
	private double hourCount = 0;
	private Date selectDate;

	private int currentIndexOfCoachWorkSchedulesList = 0;

	private Map<Integer, String> rbMap = new HashMap<Integer, String>();

	private int priceByHourYuan = 0;

	/**
	 * The 48 half-hour start times of a day as zero-padded HHmm strings. Every slot list is cut
	 * from this table, so a server time must match one of these strings exactly to be found.
	 */
	private String[] timesArr = { "0000", "0030", "0100", "0130", "0200",
			"0230", "0300", "0330", "0400", "0430", "0500", "0530", "0600",
			"0630", "0700", "0730", "0800", "0830", "0900", "0930", "1000",
			"1030", "1100", "1130", "1200", "1230", "1300", "1330", "1400",
			"1430", "1500", "1530", "1600", "1630", "1700", "1730", "1800",
			"1830", "1900", "1930", "2000", "2030", "2100", "2130", "2200",
			"2230", "2300", "2330" };

	/**
	 * 30 dates as yyyy-MM-dd starting today; the same string is shown, sent with the fetch and
	 * used to build the submitted dateStr.
	 */
	private List<String> dateStrList;

	private LinearLayout ll_select_county_fragment_select_time;
	private TextView tv_select_county_fragment_select_time;

	private PopupWindow popupWindow;
	private MyWheelViewPopupWindowControler myWheelViewPopupWindowControler;

	private EditText et_address;

	private TextView tv_notice_havanotime_that_day;

	private String coachId;

	/**
	 * Finds the views and makes this class the click listener only for the submit button and the
	 * county row; the date arrows get their own listeners in initData.
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.fragment_select_time, null);

		rl_main_fragment_select_time = (RelativeLayout) view
				.findViewById(R.id.rl_main_fragment_select_time);
		gv_all_time = (MyGridView) view.findViewById(R.id.gv_all_time);
		but_submit_order_fragment_select_time = (Button) view
				.findViewById(R.id.but_submit_order_fragment_select_time);
		but_submit_order_fragment_select_time.setOnClickListener(this);

		iv_pre_time = (ImageView) view.findViewById(R.id.iv_pre_time);
		iv_after_time = (ImageView) view.findViewById(R.id.iv_after_time);
		tv_date = (TextView) view.findViewById(R.id.tv_date);
		tv_day_of_week = (TextView) view.findViewById(R.id.tv_day_of_week);
		tv_print_time_selected = (TextView) view
				.findViewById(R.id.tv_print_time_selected);
		tv_print_hourCount = (TextView) view
				.findViewById(R.id.tv_print_hourCount);

		ll_select_county_fragment_select_time = (LinearLayout) view
				.findViewById(R.id.ll_select_county_fragment_select_time);
		ll_select_county_fragment_select_time.setOnClickListener(this);
		tv_select_county_fragment_select_time = (TextView) view
				.findViewById(R.id.tv_select_county_fragment_select_time);

		et_address = (EditText) view.findViewById(R.id.et_address);

		tv_notice_havanotime_that_day = (TextView) view
				.findViewById(R.id.tv_notice_havanotime_that_day);

		return view;
	}

	private Map<String, Integer> currIconMap;// 当前适用的图标

	@Override
	public void initData() {
		// 初始化时段icon的map集合
		initIconMap();

		// Today's date in the header, formatted with the same year, month and day suffixes the
		// arrows later build by hand.
		Date todayDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		tv_date.setText(sdf.format(todayDate));

		currDateIndex = 0;

		// A local Calendar walks forward one day per loop pass; the calendar field is not touched
		// here.
		Calendar calendar = Calendar.getInstance();

		dateStrList = new ArrayList<String>();
		String str = "";
		// i runs from 1 to 30, so exactly 30 dates are built. Month and day are zero-padded by
		// hand, e.g. month 3 and day 7 give 03 and 07, which keeps the strings in the yyyy-MM-dd
		// form getDayOfWeekStr parses.
		for (int i = 1; i < 31; i++) {

			// Calendar.MONTH counts from 0, hence the +1.
			int month = calendar.get(Calendar.MONTH) + 1;
			String monthStr = "";
			if (month < 10) {
				monthStr = "0" + month;
			} else {
				monthStr = month + "";
			}
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			String dayStr = "";
			if (day < 10) {
				dayStr = "0" + day;
			} else {
				dayStr = day + "";
			}
			str = "" + calendar.get(Calendar.YEAR) + "-" + monthStr + "-"
					+ dayStr;

			dateStrList.add(str);
			// Calendar.add rolls over month and year ends, so the 30 dates stay consecutive across
			// them.
			calendar.add(Calendar.DATE, 1);
		}

		tv_day_of_week.setText(getDayOfWeekStr(dateStrList.get(0)));

		hourCount = 0;

		// Without a bundle coachId stays null and priceByHourYuan 0, and both are still put into
		// the request map and the submit bundle.
		if (bundle != null) {
			coachId = bundle.getString("coachId");
			priceByHourYuan = bundle.getInt("priceByHourYuan");

		}

		iv_pre_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Stops at index 0 so the user cannot go before today; the labels are rebuilt and
				// reflash reloads the grid for the new index.
				if (currDateIndex != 0) {
					currDateIndex--;
					String dateStr = dateStrList.get(currDateIndex);
					String[] split = dateStr.split("-");
					// The yyyy-MM-dd parts are joined again with the 年, 月 and 日 suffixes to match
					// the header format set in initData.
					dateStr = split[0] + "年" + split[1] + "月" + split[2] + "日";
					tv_date.setText(dateStr);

					tv_day_of_week.setText(getDayOfWeekStr(dateStrList
							.get(currDateIndex)));

					// Only the summary texts are cleared here; hourCount is reset by reflash and
					// the selection lists by addView once the new day arrives.
					tv_print_time_selected.setText("");
					tv_print_hourCount.setText("");
					reflash();
				}

			}
		});

		iv_after_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Upper bound is the last of the 30 dates.
				if (currDateIndex != dateStrList.size() - 1) {
					currDateIndex++;
					String dateStr = dateStrList.get(currDateIndex);
					String[] split = dateStr.split("-");
					dateStr = split[0] + "年" + split[1] + "月" + split[2] + "日";
					tv_date.setText(dateStr);

					tv_day_of_week.setText(getDayOfWeekStr(dateStrList
							.get(currDateIndex)));
					tv_print_time_selected.setText("");
					tv_print_hourCount.setText("");
					reflash();
				}
			}
		});

		// First load, for today.
		reflash();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_select_county_fragment_select_time:// 地址
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			// Hides the keyboard before opening the wheel, using the window token of the title
			// bar's back button.
			imm.hideSoftInputFromWindow(but_back_titlebar.getWindowToken(),
					0); // 强制隐藏键盘

			// A tap while the popup is already showing does nothing, so at most one wheel popup is
			// open.
			if (popupWindow != null && popupWindow.isShowing()) {
			} else {
				showSelectCountyWheelView();
			}
			break;

		case R.id.but_submit_order_fragment_select_time:// 提交按钮
			doSubmit();
			break;

		default:
			break;
		}
	}

	/**
	 * Title bar text is applied on every resume, before the base class resumes.
	 */
	@Override
	public void onResume() {
		setTitleBar(View.VISIBLE, 0, "选择陪练时间", View.INVISIBLE, null);

		super.onResume();
	}

	/**
	 * Checks run in order and stop at the first failure: no slot, under one hour (fewer than two
	 * slots, since each is 0.5), empty county text, empty address.
	 */
	private void doSubmit() {

		if (hourCount == 0) {
			MyToast.show(baseContext, "请选择时间");
		} else if (hourCount < 1) {
			MyToast.show(baseContext, "陪练时长不得少于1小时");
		} else if (StringUtils.isEmpty(tv_select_county_fragment_select_time
				.getText().toString().trim())) {
			MyToast.show(baseContext, "请选择区域");
		} else if (StringUtils.isEmpty(et_address.getText().toString().trim())) {
			MyToast.show(baseContext, "请填写约见地点");
		} else {
			// Only reached with hourCount of at least 1, so beSelectedTvIdList holds at least two
			// ids and getMinOfList below has an element to read.
			Bundle bundle2 = new Bundle();
			bundle2.putString("address", et_address.getText().toString().trim());

			// coachName and coachPhone come from the incoming bundle with null replaced by an
			// empty string; without a bundle both keys are left out.
			if (bundle != null) {
				bundle2.putString("coachName",
						bundle.getString("coachName") == null ? "" : bundle
								.getString("coachName"));
				bundle2.putString("coachPhone",
						bundle.getString("coachPhone") == null ? "" : bundle
								.getString("coachPhone"));

			}
			bundle2.putString("coachId", coachId);

			bundle2.putDouble("duration", hourCount);
			bundle2.putInt("priceByHourYuan", priceByHourYuan);

			// The start is built from the day and the earliest selected slot's label: yyyy-MM-dd
			// becomes yyyy:MM:dd, then the view's HH:mm and :00 are appended, e.g. a run starting
			// at the 09:30 slot yields yyyy:MM:dd:09:30:00.
			String date = dateStrList.get(currDateIndex).replace("-", ":");

			String dateStr = date
					+ ":"
					+ textViewMap.get(getMinOfList(beSelectedTvIdList))
							.getText().toString().trim() + ":00";
			bundle2.putString("dateStr", dateStr);

			enterActivity(CheckOrderFragment.class, bundle2);
		}

	}

	private Map<Integer, TextView> textViewMap;

	/**
	 * 添加布局
	 */
	private void addView(List<WorkTime> workTimeList) {

		// Each day load starts a fresh selection: the selected and unbookable lists and
		// textViewMap are replaced before the new adapter's getView calls fill them again.
		tv_print_time_selected.setText("");

		beSelectedTvIdList = new ArrayList<Integer>();

		cannotBeSelectedTvIdList = new ArrayList<Integer>();

		textViewMap = new HashMap<Integer, TextView>();

		MyGridViewAdapter adapter = new MyGridViewAdapter(workTimeList);
		gv_all_time.setAdapter(adapter);

		// Keeps the selection one unbroken run of ids and recomputes hourCount and the summary
		// after every change; taps on positions in cannotBeSelectedTvIdList are ignored.
		gv_all_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				if (cannotBeSelectedTvIdList == null
						|| !cannotBeSelectedTvIdList.contains(position)) {
					TextView tv = textViewMap.get(position);

					// A view's id equals its position, so this repeats the position test above.
					if (cannotBeSelectedTvIdList == null
							|| !cannotBeSelectedTvIdList.contains(tv.getId())) {

						// First slot of a new selection.
						if (beSelectedTvIdList == null
								|| beSelectedTvIdList.size() == 0) {
							beSelectedTvIdList.add(tv.getId());
							view.setBackgroundResource(currIconMap
									.get("type_selected"));
						} else if (!beSelectedTvIdList.contains(tv.getId())) {// 如果是新添加的

							// Tapping an unselected slot while others are selected extends the run
							// to everything from the lowest to the highest id, the new one
							// included.
							beSelectedTvIdList.add(tv.getId());

							int minOfList = getMinOfList(beSelectedTvIdList);
							int maxOfList = getMaxOfList(beSelectedTvIdList);
							beSelectedTvIdList.clear();
							int x = 0;
							// When the tap lies before the current highest id, filling runs
							// downward from the highest, otherwise upward from the lowest; either
							// way it stops at the first unbookable slot with a toast and keeps
							// only the slots filled before it. Example: selected {4}, tap 7 with 6
							// unbookable: upward fill keeps {4,5}. Selected {7}, tap 3 with 5
							// unbookable: downward fill keeps {7,6}, stored in that descending
							// order.
							if (tv.getId() < maxOfList) {// 反向选择

								for (x = maxOfList; x >= minOfList; x--) {

									if (cannotBeSelectedTvIdList
											.contains(textViewMap.get(x)
													.getId())) {
										MyToast.show(baseContext, "请选择连续的时间段");
										break;
									}

									// For slot 0 tapped directly, the tapped view is painted
									// rather than the view stored for position 0 in textViewMap.
									if (x == 0 && position == 0) {
										view.setBackgroundResource(currIconMap
												.get("type_selected"));
									} else {
										textViewMap.get(x).setBackgroundResource(
												currIconMap
														.get("type_selected"));

									}

									beSelectedTvIdList.add(textViewMap.get(x)
											.getId());

								}
							} else {
								for (x = minOfList; x <= maxOfList; x++) {

									if (cannotBeSelectedTvIdList
											.contains(textViewMap.get(x)
													.getId())) {
										MyToast.show(baseContext, "请选择连续的时间段");
										break;
									}

									textViewMap.get(x).setBackgroundResource(
											currIconMap.get("type_selected"));

									beSelectedTvIdList.add(textViewMap.get(x)
											.getId());

								}
							}
						} else {
							// Tapping a selected slot other than the list's first entry cuts the
							// run: that slot and every slot after it up to the highest id go back
							// to normal, and the list is rebuilt from the lowest id up to the one
							// before the tap. Example: {3,4,5,6}, tap 5 gives {3,4}.
							if (beSelectedTvIdList.get(0) != tv.getId()) {// 如果点击的不是第一个选中的view

								tv.setBackgroundResource(currIconMap
										.get("type_nomal"));

								int minOfList = getMinOfList(beSelectedTvIdList);
								int lastOfList = getMaxOfList(beSelectedTvIdList);
								int maxOfList = tv.getId();

								for (int x = maxOfList + 1; x <= lastOfList; x++) {
									textViewMap.get(x).setBackgroundResource(
											currIconMap.get("type_nomal"));
								}

								beSelectedTvIdList.clear();

								for (int x = minOfList; x <= maxOfList - 1; x++) {

									textViewMap.get(x).setBackgroundResource(
											currIconMap.get("type_selected"));

									beSelectedTvIdList.add(textViewMap.get(x)
											.getId());

								}
							} else {// 如果点击的是第一个选中的

								// Tapping the list's first entry unpaints and removes only that
								// entry, e.g. {3,4,5} tapped at 3 leaves {4,5}.
								view.setBackgroundResource(currIconMap
										.get("type_nomal"));
								beSelectedTvIdList.remove(0);
							}
						}

						// Each slot is half an hour, e.g. 3 slots give 1.5; the zero case prints 0
						// rather than 0.0.
						hourCount = beSelectedTvIdList.size() * 0.5;
						if (hourCount == 0) {
							tv_print_hourCount.setText("0" + "小时");
						} else {
							tv_print_hourCount.setText("" + hourCount + "小时");
						}

						// Summary shows the day and the HH:mm label of the earliest selected slot.
						if (beSelectedTvIdList.size() != 0) {
							tv_print_time_selected.setText(dateStrList
									.get(currDateIndex)
									+ " "
									+ textViewMap.get(
											getMinOfList(beSelectedTvIdList))
											.getText().toString().trim());
						} else {
							tv_print_time_selected.setText("没有选定时间");
						}
					}
				}

			}

		});
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	/**
	 * Linear scan for the smallest value. arr[0] seeds the result, so the list must not be empty;
	 * swaps inside the array do not reorder the list.
	 */
	public int getMinOfList(List<Integer> list) {
		Integer[] arr = list.toArray(new Integer[list.size()]);
		int min = arr[0];
		int temp = 0;
		for (int i = 0; i < arr.length; i++) {
			if (min > arr[i]) {
				temp = min;
				min = arr[i];
				arr[i] = temp;
			}
		}
		return min;
	}

	/**
	 * Same scan for the largest value, with the same non-empty requirement.
	 */
	public int getMaxOfList(List<Integer> list) {
		Integer[] arr = list.toArray(new Integer[list.size()]);
		int max = arr[0];
		for (int i = 0; i < arr.length; i++) {
			if (max < arr[i]) {
				int temp = max;
				max = arr[i];
				arr[i] = temp;
			}
		}
		return max;
	}

	/**
	 * Adapter over one day's WorkTime list; getItem and getItemId both return the position.
	 */
	class MyGridViewAdapter extends BaseAdapter {

		private List<WorkTime> workTimes;

		MyGridViewAdapter(List<WorkTime> workTimes) {
			this.workTimes = workTimes;
		}

		@Override
		public int getCount() {
			return workTimes.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new slot view is inflated on every call, without reusing convertView. Its id is set to
		 * the position and it is stored in textViewMap; the tap handler and both selection lists
		 * depend on id and position being equal.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv_item_gv_select_time_fragment = (TextView) View.inflate(
					baseContext, R.layout.item_gv_select_time_fragment, null);

			textViewMap.size();

			WorkTime workTime = workTimes.get(position);

			// Status is parsed as an integer. Status 3 with isOwner true is drawn like status 1,
			// while status 2, status 3 without isOwner and status 4 record the position as
			// unbookable.
			int workTimeStatu = Integer.parseInt(workTime.getStatus());
			switch (workTimeStatu) {
			case 1:// 可预约状态
				tv_item_gv_select_time_fragment.setBackgroundResource(currIconMap
						.get("type_nomal"));
				tv_item_gv_select_time_fragment.setTextColor(getResources()
						.getColor(R.color.white));
				break;

			case 2:// 不可预约状态
				tv_item_gv_select_time_fragment.setBackgroundResource(currIconMap
						.get("type_cannot_selected"));
				tv_item_gv_select_time_fragment.setClickable(false);
				tv_item_gv_select_time_fragment.setTextColor(getResources()
						.getColor(R.color.my_gray_item_text));
				cannotBeSelectedTvIdList.add(position);
				break;

			case 3:// 他人预约状态
				if (workTime.isOwner()) {
					tv_item_gv_select_time_fragment.setBackgroundResource(currIconMap
							.get("type_nomal"));
					tv_item_gv_select_time_fragment.setTextColor(getResources()
							.getColor(R.color.white));
				} else {
					tv_item_gv_select_time_fragment
							.setBackgroundResource(R.drawable.smile);
					tv_item_gv_select_time_fragment.setTextColor(getResources()
							.getColor(R.color.my_gray_item_text));
					cannotBeSelectedTvIdList.add(position);
				}
				break;

			case 4:// 占位状态
				tv_item_gv_select_time_fragment
						.setBackgroundResource(R.drawable.smile);
				tv_item_gv_select_time_fragment.setTextColor(getResources()
						.getColor(R.color.my_gray_item_text));
				cannotBeSelectedTvIdList.add(position);
				break;

			default:
				break;
			}

			// Server time HHmm becomes HH:mm, e.g. 0930 gives 09:30; the time string needs at
			// least four characters.
			String timeStr = workTime.getTime();
			timeStr = timeStr.substring(0, 2) + ":" + timeStr.substring(2, 4);
			tv_item_gv_select_time_fragment.setText(timeStr);
			tv_item_gv_select_time_fragment.setId(position);

			textViewMap.put(position, tv_item_gv_select_time_fragment);

			return tv_item_gv_select_time_fragment;
		}
	}

	/**
	 * Resets hourCount, shows the loading dialog if one exists, and starts a new fetch. Storing
	 * the task in getCoachWorkTimeAsyncTask makes onPostExecute ignore the result of any earlier
	 * fetch still running.
	 */
	public void reflash() {
		hourCount = 0;
		if (dialog != null) {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
		getCoachWorkTimeAsyncTask = new GetCoachWorkTimeAsyncTask();
		getCoachWorkTimeAsyncTask.executeProxy();
	}

	/**
	 * Parses yyyy-MM-dd and maps Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
	 * Saturday, onto an array that starts with Sunday, hence the -1. If parsing fails cal stays
	 * null and 星期一 (Monday) is returned.
	 */
	public String getDayOfWeekStr(String dateStr) {
		Date date = null;
		Calendar cal = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = sdf.parse(dateStr);

			cal = Calendar.getInstance();

			cal.setTime(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		String[] weekStringArr = { "星期日", "星期一", "星期二", "星期三", "星期四",
				"星期五", "星期六" };
		String str = "";
		if (cal != null) {
			str = weekStringArr[cal.get(Calendar.DAY_OF_WEEK) - 1];
		} else {
			str = "星期一";
		}

		return str;
	}

	/**
	 * Moves the calendar field back one day and the schedule index back by one, keeping the two in
	 * step.
	 */
	public void changPreDate() {
		calendar.add(Calendar.DATE, -1);
		currentIndexOfCoachWorkSchedulesList--;
	}

	/**
	 * Forward counterpart of changPreDate.
	 */
	public void changAfterDate() {
		calendar.add(Calendar.DATE, 1);
		currentIndexOfCoachWorkSchedulesList++;
	}

	/**
	 * Shows an empty grid and the no-time notice; used whenever a day yields no slots.
	 */
	private void showNotWorkday() {
		List<WorkTime> list = new ArrayList<WorkTime>();
		gv_all_time.setAdapter(new MyGridViewAdapter(list));
		tv_notice_havanotime_that_day.setVisibility(View.VISIBLE);
	}

	private GetCoachWorkTimeAsyncTask getCoachWorkTimeAsyncTask;

	/**
	 * Fetches the schedule for the day at currDateIndex; reflash starts it through executeProxy.
	 */
	public class GetCoachWorkTimeAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			ZpmsResponseMessage<CoachWorkScheduleListResponseV2_1_1> response = null;

			try {

				// currDateIndex is read when the background work runs, not when the task is
				// created.
				String dateStr = dateStrList.get(currDateIndex);

				Map<String, String> maps = new HashMap<String, String>();
				maps.put("coachid", coachId);
				MySp sp = new MySp(getApplicationContext());
				// userid is only sent when the stored isLoging flag is true; usertype is always 1
				// and the date is URL-encoded as UTF-8.
				if (sp.getBoolean("isLoging", false)) {
					maps.put("userid", sp.getString("userId", ""));
				}
				maps.put("usertype", "1");
				maps.put("date", URLEncoder.encode(dateStr, "utf-8"));
				response = MyHttpUtil.getNew(
						CoachWorkScheduleListResponseV2_1_1.class,
						ConstantValue.URL_QUERY_COACH_WORK_TIME_LIST_V_2_1_1,
						maps);

			} catch (UnsupportedEncodingException e) {
				// After an encoding failure response stays null, which onPostExecute handles like
				// a failed request.
				e.printStackTrace();
			}

			return response;

		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Results of a task that is no longer the latest, or that arrive after onDestroy
			// cleared the field, are dropped before any UI is touched.
			if (this != getCoachWorkTimeAsyncTask) {
				return;
			}
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			ZpmsResponseMessage<CoachWorkScheduleListResponseV2_1_1> responseMessage = (ZpmsResponseMessage<CoachWorkScheduleListResponseV2_1_1>) result;
			// Null result: empty grid and a server-busy toast.
			if (responseMessage == null) {
				List<WorkTime> list = new ArrayList<WorkTime>();
				gv_all_time.setAdapter(new MyGridViewAdapter(list));
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = responseMessage.getCode();
				CoachWorkScheduleListResponseV2_1_1 coachWorkScheduleListResponse = responseMessage
						.getBizData();

				if (resCode == 0) {

					if (coachWorkScheduleListResponse != null) {
						List<String> timesList = Arrays.asList(timesArr);

						// nowTimeInt is the current time plus 15 minutes as an HHmm number, used
						// on today only to drop slots starting before it. Example: 14:20 becomes
						// 14:35, so 1435; 09:05 becomes 09:20, so 920, which compares correctly
						// with parseInt of 0930, i.e. 930. From 23:45 on it is fixed at 2400,
						// since adding 15 minutes would wrap to 0 and show every slot.
						Calendar c = Calendar.getInstance();
						int hour = c.get(Calendar.HOUR_OF_DAY);
						int minute = c.get(Calendar.MINUTE);
						int nowTimeInt;
						if (hour == 23 && minute >= 45) {
							nowTimeInt = 2400;
						} else {
							c.add(Calendar.MINUTE, 15);
							hour = c.get(Calendar.HOUR_OF_DAY);
							minute = c.get(Calendar.MINUTE);
							nowTimeInt = Integer.parseInt(hour
									+ (minute < 10 ? "0" + minute
											: (minute + "")));
						}

						// Set once a non-placeholder slot has been added; status 4 slots before
						// that point are dropped, so the grid never starts with a placeholder.
						boolean havaInsertFirstTime = false;// 标志着是否有插入过第一个时间
						if (coachWorkScheduleListResponse.isWorkDay()) {// 当天为工作日，由workTime的startTime和endTime加workTimes生成时间段
							List<Map<String, String>> normalTimeQuantumList = coachWorkScheduleListResponse
									.getWorkTime();
							if (normalTimeQuantumList != null
									&& normalTimeQuantumList.size() > 0) {

								// Only the first map of getWorkTime is used; if it lacks startTime
								// or endTime the no-time notice is shown.
								Map<String, String> map = normalTimeQuantumList
										.get(0);

								if (map == null
										|| map.get("startTime") == null
										|| map.get("endTime") == null) {
									showNotWorkday();
								} else {

									tv_notice_havanotime_that_day.setVisibility(View.GONE);

									String startTimeStr = map.get("startTime");
									int startTimeInt = Integer
											.parseInt(startTimeStr);

									String endTimeStr = map.get("endTime");
									int endTimeInt = Integer
											.parseInt(endTimeStr);

									List<WorkTime> extraTimeQuantumList = coachWorkScheduleListResponse
											.getWorkTimes();

									// With extra slots, the range runs from the earliest to the
									// latest of start, end and every extra time, so extras outside
									// working hours are covered too.
									if (extraTimeQuantumList != null
											&& extraTimeQuantumList.size() > 0) {
										List<String> extraTimeList = new ArrayList<String>();

										List<Integer> sortList = new ArrayList<Integer>();
										sortList.add(startTimeInt);
										sortList.add(endTimeInt);

										for (WorkTime wt : extraTimeQuantumList) {
											extraTimeList.add(wt.getTime());
											sortList.add(Integer.parseInt(wt
													.getTime()));
										}

										// Sorting as integers drops leading zeros, e.g. 0830
										// becomes 830; timeToFourBit pads the bounds back to 0830
										// so indexOf can find them in timesList.
										Collections.sort(sortList);

										String firstSortListStr = ""
												+ sortList.get(0);
										String lastSortListStr = ""
												+ sortList.get(sortList.size() - 1);

										int startIndex = timesList
												.indexOf(timeToFourBit(firstSortListStr));
										int lastIndex = timesList
												.indexOf(timeToFourBit(lastSortListStr));

										List<String> subList = new ArrayList<String>();
										// subList's end is exclusive, hence lastIndex + 1 to
										// include the last slot; a single slot is copied on its
										// own.
										if (startIndex == lastIndex) {
											subList.add(timesList
													.get(startIndex));
										} else {
											subList = timesList.subList(
													startIndex, lastIndex + 1);
										}

										int indexOfExtraTimeList;
										List<WorkTime> newWorkTimeList = new ArrayList<WorkTime>();
										// Per slot: past slots of today are skipped; a time listed
										// in the extras uses the server's WorkTime; otherwise it
										// is bookable (status 1) from start to end inclusive and a
										// placeholder (status 4) outside. Example: start 0900, end
										// 1000, one extra at 1130: 0900 to 1000 are bookable, 1030
										// and 1100 placeholders, 1130 the server's entry.
										for (String timeStr : subList) {
											if (currDateIndex == 0) {// 时间控制
												int sInt = Integer
														.parseInt(timeStr);
												if (sInt < nowTimeInt) {
													continue;
												}
											}

											WorkTime newWt;
											if (extraTimeList
													.contains(timeStr)) {
												// If two extras share a time, indexOf picks the
												// first one.
												indexOfExtraTimeList = extraTimeList
														.indexOf(timeStr);
												WorkTime extraWorkTime = extraTimeQuantumList
														.get(indexOfExtraTimeList);
												if ("4".equals(extraWorkTime
														.getStatus())) {
													if (havaInsertFirstTime) {// 如果已经插入过第一个时间才能插其他的占位时间
														newWorkTimeList
																.add(extraWorkTime);
													}
												} else {
													newWorkTimeList
															.add(extraWorkTime);
													havaInsertFirstTime = true;
												}

											} else {
												int timeInt = Integer
														.parseInt(timeStr);
												if (timeInt >= startTimeInt
														&& timeInt <= endTimeInt) {
													newWt = new WorkTime();
													newWt.setTime(timeStr);
													newWt.setStatus("1");
													newWt.setOwner(false);
													newWorkTimeList.add(newWt);
													havaInsertFirstTime = true;
												} else {
													if (havaInsertFirstTime) {// 如果已经插入过第一个时间才能插其他的占位时间
														newWt = new WorkTime();
														newWt.setTime(timeStr);
														newWt.setStatus("4");
														newWt.setOwner(false);
														newWorkTimeList
																.add(newWt);
													}
												}
											}
										}
										// An empty result, e.g. when every slot of today has
										// already passed, shows the no-time notice instead of a
										// grid.
										if (newWorkTimeList == null
												|| (newWorkTimeList != null && newWorkTimeList
														.size() <= 0)) {
											showNotWorkday();
										} else {
											addView(newWorkTimeList);
										}

									} else {// 无任何额外时间限制
										// Without extras the working hours are looked up as given,
										// without padding, so start and end must match four-digit
										// entries of timesList; every slot between them,
										// inclusive, is bookable.
										int startIndex = timesList
												.indexOf(startTimeStr);
										int endIndex = timesList
												.indexOf(endTimeStr);

										List<String> subList = new ArrayList<String>();
										if (startIndex == endIndex) {
											subList.add(timesList
													.get(startIndex));
										} else {
											subList = timesList.subList(
													startIndex, endIndex + 1);
										}

										List<WorkTime> newWorkTimeList = new ArrayList<WorkTime>();

										for (String s : subList) {

											if (currDateIndex == 0) {
												int sInt = Integer.parseInt(s);
												if (sInt < nowTimeInt) {
													continue;
												}
											}

											WorkTime newWt = new WorkTime();
											newWt.setTime(s);
											newWt.setStatus("1");
											newWt.setOwner(false);
											newWorkTimeList.add(newWt);

										}

										if (newWorkTimeList == null
												|| (newWorkTimeList != null && newWorkTimeList
														.size() <= 0)) {
											showNotWorkday();
										} else {
											addView(newWorkTimeList);
										}
									}
								}
							} else {
								showNotWorkday();
							}
						} else {// 当天不为工作日，显示额外的时间作为可预约时间
							List<WorkTime> extraTimeQuantumList = coachWorkScheduleListResponse
									.getWorkTimes();
							if (extraTimeQuantumList != null
									&& extraTimeQuantumList.size() > 0) {
								tv_notice_havanotime_that_day.setVisibility(View.GONE);
								
								List<String> extraTimeList = new ArrayList<String>();

								// Here the range covers only the extra times; gaps between them
								// become placeholders once the first non-placeholder slot is in,
								// and no time is bookable by default.
								List<Integer> sortList = new ArrayList<Integer>();

								for (WorkTime wt : extraTimeQuantumList) {
									extraTimeList.add(wt.getTime());
									sortList.add(Integer
											.parseInt(wt.getTime()));
								}

								Collections.sort(sortList);

								String firstSortListStr = ""
										+ sortList.get(0);
								String lastSortListStr = ""
										+ sortList.get(sortList.size() - 1);

								int startIndex = timesList
										.indexOf(timeToFourBit(firstSortListStr));
								int lastIndex = timesList
										.indexOf(timeToFourBit(lastSortListStr));

								List<String> subList = new ArrayList<String>();
								if (startIndex == lastIndex) {
									subList.add(timesList.get(startIndex));
								} else {
									subList = timesList.subList(startIndex,
											lastIndex + 1);
								}

								int indexOfExtraTimeList;
								List<WorkTime> newWorkTimeList = new ArrayList<WorkTime>();
								for (String timeStr : subList) {
									if (currDateIndex == 0) {// 时间控制
										int sInt = Integer.parseInt(timeStr);
										if (sInt < nowTimeInt) {
											continue;
										}
									}

									WorkTime newWt;
									if (extraTimeList.contains(timeStr)) {
										indexOfExtraTimeList = extraTimeList
												.indexOf(timeStr);
										WorkTime extraWorkTime = extraTimeQuantumList
												.get(indexOfExtraTimeList);
										if ("4".equals(extraWorkTime
												.getStatus())) {
											if (havaInsertFirstTime) {// 如果已经插入过第一个时间才能插其他的占位时间
												newWorkTimeList
														.add(extraWorkTime);
											}
										} else {
											newWorkTimeList
													.add(extraWorkTime);
											havaInsertFirstTime = true;
										}

									} else {
										if (havaInsertFirstTime) {// 如果已经插入过第一个时间才能插其他的占位时间
											newWt = new WorkTime();
											newWt.setTime(timeStr);
											newWt.setStatus("4");
											newWt.setOwner(false);
											newWorkTimeList
													.add(newWt);
										}
									}
								}
								if (newWorkTimeList == null
										|| (newWorkTimeList != null && newWorkTimeList
												.size() <= 0)) {
									showNotWorkday();
								} else {
									addView(newWorkTimeList);
								}
							} else {
								showNotWorkday();
							}
						}

					} else {
						// Success code but no bizData: empty grid and the no-time notice.
						List<WorkTime> list = new ArrayList<WorkTime>();
						gv_all_time.setAdapter(new MyGridViewAdapter(list));
						tv_notice_havanotime_that_day.setVisibility(View.VISIBLE);
					}

				} else {
					// Non-zero code: empty grid, and the code is passed to dealWithWrongCode.
					List<WorkTime> list = new ArrayList<WorkTime>();
					gv_all_time.setAdapter(new MyGridViewAdapter(list));
					dealWithWrongCode(resCode);
				}

			}

		}

	}

	/**
	 * 在时段icon集合中初始化出所有值
	 */
	private void initIconMap() {
		// Every entry holds the same four keys: type_cannot_selected, type_nomal, type_selected
		// and type_rest, the last always R.drawable.smile.
		Map<String, Map<String, Integer>> iconMap = new HashMap<String, Map<String, Integer>>();
		Map<String, Integer> map1 = new HashMap<String, Integer>();
		map1.put("type_cannot_selected", R.drawable.type1_cannot_selected);
		map1.put("type_nomal", R.drawable.type1_nomal);
		map1.put("type_selected", R.drawable.type1_selected);
		map1.put("type_rest", R.drawable.smile);
		iconMap.put("100", map1);

		Map<String, Integer> map2 = new HashMap<String, Integer>();
		map2.put("type_cannot_selected", R.drawable.type2_cannot_selected);
		map2.put("type_nomal", R.drawable.type2_nomal);
		map2.put("type_selected", R.drawable.type2_selected);
		map2.put("type_rest", R.drawable.smile);
		iconMap.put("200", map2);

		Map<String, Integer> map3 = new HashMap<String, Integer>();
		map3.put("type_cannot_selected", R.drawable.type3_cannot_selected);
		map3.put("type_nomal", R.drawable.type3_nomal);
		map3.put("type_selected", R.drawable.type3_selected);
		map3.put("type_rest", R.drawable.smile);
		iconMap.put("300", map3);

		Map<String, Integer> map4 = new HashMap<String, Integer>();
		map4.put("type_cannot_selected", R.drawable.type4_cannot_selected);
		map4.put("type_nomal", R.drawable.type4_nomal);
		map4.put("type_selected", R.drawable.type4_selected);
		map4.put("type_rest", R.drawable.smile);
		iconMap.put("400", map4);

		Map<String, Integer> map5 = new HashMap<String, Integer>();
		map5.put("type_cannot_selected", R.drawable.type5_cannot_selected);
		map5.put("type_nomal", R.drawable.type5_nomal);
		map5.put("type_selected", R.drawable.type5_selected);
		map5.put("type_rest", R.drawable.smile);
		iconMap.put("500", map5);

		Map<String, Integer> map6 = new HashMap<String, Integer>();
		map6.put("type_cannot_selected", R.drawable.type6_cannot_selected);
		map6.put("type_nomal", R.drawable.type6_nomal);
		map6.put("type_selected", R.drawable.type6_selected);
		map6.put("type_rest", R.drawable.smile);
		iconMap.put("600", map6);

		Map<String, Integer> map7 = new HashMap<String, Integer>();
		map7.put("type_cannot_selected", R.drawable.type7_cannot_selected);
		map7.put("type_nomal", R.drawable.type7_nomal);
		map7.put("type_selected", R.drawable.type7_selected);
		map7.put("type_rest", R.drawable.smile);
		iconMap.put("700", map7);

		Map<String, Integer> map8 = new HashMap<String, Integer>();
		map8.put("type_cannot_selected", R.drawable.type8_cannot_selected);
		map8.put("type_nomal", R.drawable.type8_nomal);
		map8.put("type_selected", R.drawable.type8_selected);
		map8.put("type_rest", R.drawable.smile);
		iconMap.put("800", map8);

		Map<String, Integer> map9 = new HashMap<String, Integer>();
		map9.put("type_cannot_selected", R.drawable.type9_cannot_selected);
		map9.put("type_nomal", R.drawable.type9_nomal);
		map9.put("type_selected", R.drawable.type9_selected);
		map9.put("type_rest", R.drawable.smile);
		iconMap.put("900", map9);

		Map<String, Integer> map11 = new HashMap<String, Integer>();
		map11.put("type_cannot_selected", R.drawable.type11_cannot_selected);
		map11.put("type_nomal", R.drawable.type11_nomal);
		map11.put("type_selected", R.drawable.type11_selected);
		map11.put("type_rest", R.drawable.smile);
		iconMap.put("1100", map11);

		Map<String, Integer> map12 = new HashMap<String, Integer>();
		map12.put("type_cannot_selected", R.drawable.type12_cannot_selected);
		map12.put("type_nomal", R.drawable.type12_nomal);
		map12.put("type_selected", R.drawable.type12_selected);
		map12.put("type_rest", R.drawable.smile);
		iconMap.put("1200", map12);

		Map<String, Integer> map13 = new HashMap<String, Integer>();
		map13.put("type_cannot_selected", R.drawable.type13_cannot_selected);
		map13.put("type_nomal", R.drawable.type13_nomal);
		map13.put("type_selected", R.drawable.type13_selected);
		map13.put("type_rest", R.drawable.smile);
		iconMap.put("1300", map13);

		Map<String, Integer> map1001 = new HashMap<String, Integer>();
		map1001.put("type_cannot_selected",
				R.drawable.type1001_cannot_selected);
		map1001.put("type_nomal", R.drawable.type1001_nomal);
		map1001.put("type_selected", R.drawable.type1001_selected);
		map1001.put("type_rest", R.drawable.smile);
		iconMap.put("1001", map1001);

		Map<String, Integer> map1002 = new HashMap<String, Integer>();
		map1002.put("type_cannot_selected",
				R.drawable.type1002_cannot_selected);
		map1002.put("type_nomal", R.drawable.type1002_nomal);
		map1002.put("type_selected", R.drawable.type1002_selected);
		map1002.put("type_rest", R.drawable.smile);
		iconMap.put("1002", map1002);

		Map<String, Integer> map1003 = new HashMap<String, Integer>();
		map1003.put("type_cannot_selected",
				R.drawable.type1003_cannot_selected);
		map1003.put("type_nomal", R.drawable.type1003_nomal);
		map1003.put("type_selected", R.drawable.type1003_selected);
		map1003.put("type_rest", R.drawable.smile);
		iconMap.put("1003", map1003);

		Map<String, Integer> map1004 = new HashMap<String, Integer>();
		map1004.put("type_cannot_selected",
				R.drawable.type1004_cannot_selected);
		map1004.put("type_nomal", R.drawable.type1004_nomal);
		map1004.put("type_selected", R.drawable.type1004_selected);
		map1004.put("type_rest", R.drawable.smile);
		iconMap.put("1004", map1004);

		// 初始化当前图标集合
		String coachType = application.typeOfCoach;
		// typeOfCoach selects its icon set directly only when it is one of 1001 to 1004; any other
		// value falls back to typeOfCoachOfParent. initData calls this before the first fetch
		// because getView and the tap handler read currIconMap.
		if (coachType.equals("1001") || coachType.equals("1002")
				|| coachType.equals("1003") || coachType.equals("1004")) {
			currIconMap = iconMap.get(application.typeOfCoach);
		} else {
			currIconMap = iconMap.get(application.typeOfCoachOfParent);
		}

	}

	private void showSelectCountyWheelView() {

		// selectWhat is 9 when toMakeOrderType is 4 or 5 and 3 otherwise; the same test later
		// decides which application fields receive the choice.
		int selectWhat;
		if (application.toMakeOrderType == 4
				|| application.toMakeOrderType == 5) {
			selectWhat = 9;
		} else {
			selectWhat = 3;
		}

		myWheelViewPopupWindowControler = new MyWheelViewPopupWindowControler(
				baseContext, selectWhat, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT) {

			// Confirm: closes the popup, shows the first and second wheel names, stores the county
			// name and looks up its code in the county map of the current city code. For order
			// types 4 and 5 the coach service fields are written, otherwise the general ones;
			// nothing is stored when either name is null.
			@Override
			public void setPositiveMethod() {
				SelectTimeFragment.this.popupWindow.dismiss();

				String provinceName = myWheelViewPopupWindowControler
						.getCurrFirstDes();
				String countyName = myWheelViewPopupWindowControler
						.getCurrSecondDes();

				if (application.toMakeOrderType == 4
						|| application.toMakeOrderType == 5) {

					if (countyName != null && provinceName != null) {
						tv_select_county_fragment_select_time
								.setText(provinceName + " " + countyName);

						application.serviceCountyOfCoach = countyName;
						SQLiteDao sqLiteDao = new SQLiteDao(
								getApplicationContext());

						Map<String, String> serviceCountysMapOfCoach = sqLiteDao
								.selectAllCountysMapByCityCode(application.serviceCityCodeOfCoach);
						// A county name missing from the map stores a null code.
						String countyCode = serviceCountysMapOfCoach
								.get(countyName);
						application.serviceCountyCodeOfCoach = countyCode;
					}

				} else {
					if (countyName != null && provinceName != null) {
						tv_select_county_fragment_select_time
								.setText(provinceName + " " + countyName);

						application.serviceCounty = countyName;
						SQLiteDao sqLiteDao = new SQLiteDao(
								getApplicationContext());

						Map<String, String> serviceCountysMap = sqLiteDao
								.selectAllCountysMapByCityCode(application.serviceCityCode);
						String countyCode = serviceCountysMap.get(countyName);
						application.serviceCountyCode = countyCode;
					}
				}

			}

			// Cancel only closes the popup, leaving the earlier choice in place.
			@Override
			public void setNagivMethod() {
				SelectTimeFragment.this.popupWindow.dismiss();

			}
		};

		// The popup is anchored to the bottom of the root layout.
		popupWindow = myWheelViewPopupWindowControler.getPopupWindow();
		popupWindow.showAtLocation(rl_main_fragment_select_time,
				Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Left-pads a 1 to 4 digit time string with zeros to HHmm, e.g. 0 gives 0000 and 830 gives
	 * 0830. Null or empty input returns null, and longer input returns an empty string.
	 */
	private String timeToFourBit(String firstSortListStr) {
		String str = null;
		if (firstSortListStr != null && !"".equals(firstSortListStr)) {
			str = "";
			switch (firstSortListStr.length()) {
			case 1:
				str = "000" + firstSortListStr;
				break;
			case 2:
				str = "00" + firstSortListStr;
				break;
			case 3:
				str = "0" + firstSortListStr;
				break;
			case 4:
				str = firstSortListStr + "";
				break;
			default:
				break;
			}

		}

		return str;
	}

	@Override
	protected void onDestroy() {
		// Clearing the field as well as cancelling means a result that still arrives fails the
		// latest-task check in onPostExecute.
		if (getCoachWorkTimeAsyncTask != null) {
			getCoachWorkTimeAsyncTask.cancel(true);
			getCoachWorkTimeAsyncTask = null;
		}

		super.onDestroy();
	}

}
