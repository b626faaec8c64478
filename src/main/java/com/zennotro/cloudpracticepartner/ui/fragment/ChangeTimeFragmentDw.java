/*
 * Lets the user move an order's appointment to another half-hour range on one of the next 30 days,
 * then sends the change to the server. initData shows the old time, fills dateList from today and
 * wires the previous/next-day buttons; each day change calls loadSchedules. ScheduleLoadTask
 * fetches the chosen day plus the following day, and buildWorkTimes turns each into WorkTime
 * slots. showTimeGrid binds the slots to the grid and handles taps that keep a contiguous
 * selection. submitChange checks the selection and starts ChangeTimeSubmitTask. The tasks, the
 * grid adapter and the click handler share dayIndex, dateList, workTimeList, selectedPositions,
 * disabledPositions, timeViews and selectedHours, and showTimeGrid must recreate these before the
 * adapter fills them.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.order.ChangeOrderTimeResponse;
import com.zennotro.cloudpracticepartner.bean.order.ChangeOrderTimeReuqest;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.site.SiteWorkSchedule;
import com.zennotro.cloudpracticepartner.bean.site.SiteWorkScheduleResponse;
import com.zennotro.cloudpracticepartner.bean.site.WorkTime;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.myview.MyGridView;
import com.zennotro.cloudpracticepartner.utils.DpAndPxUtil;
import com.zennotro.cloudpracticepartner.util.screen.ScreenUtil;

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
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles clicks itself only for the submit button; the day buttons and grid cells use anonymous
 * listeners set in initData and showTimeGrid.
 */
public class ChangeTimeFragmentDw extends BaseActivity implements View.OnClickListener {
	private TextView dateText, weekText, oldTimeText, preTimeButton,
			afterTimeButton, newTimeText , noticeText;
	private MyGridView timeGrid;
	private Button submitButton;
	/**
	 * Index into dateList, where 0 is today; the day buttons keep it in 0..dateList.size()-1, and
	 * ScheduleLoadTask reads it to choose the date to request.
	 */
	private int dayIndex = 0;
	private Map<TextView, WorkTime> viewWorkTimeMap = new HashMap<TextView, WorkTime>();
	/**
	 * Half an hour per selected cell, so 3 cells give 1.5; reset to 0 on every day change, and
	 * submitChange needs it to equal the order's estimated duration and be at least 1.
	 */
	private double selectedHours = 0.0;
	/**
	 * Grid positions currently selected, kept contiguous by the click handler; list order depends
	 * on the fill direction, so callers use minIndex/maxIndex rather than the first or last
	 * element.
	 */
	private List<Integer> selectedPositions;
	/**
	 * Positions with status 2, 3 or 4, filled by TimeSlotAdapter.getView; a position can be added
	 * more than once when the grid redraws, which is harmless because only contains is used.
	 */
	private List<Integer> disabledPositions;
	private int pendingIndex = 0;
	/**
	 * Slots currently shown; a grid position is the index into this list, and it also holds the
	 * next-day slots appended after 23:30.
	 */
	private List<WorkTime> workTimeList;
	private LinearLayout contentLayout;
	/**从服务器加载时间表的异步任务*/
	private ScheduleLoadTask scheduleLoadTask;
	/**提交修改时间的异步任务*/
	private ChangeTimeSubmitTask submitTask;
	/**记录gridView每个位置对应的textview */
	private Map<Integer, TextView> timeViews;
	/**一个长度为30天，存放日期的字符串集合。内容的格式为：yyyy-MM-dd*/
	private List<String> dateList;
	/**用于截取输出每天的时间 所有时间数据*/
	private String[] timeSlots = { "0000", "0030", "0100", "0130", "0200",
			"0230", "0300", "0330", "0400", "0430", "0500", "0530", "0600",
			"0630", "0700", "0730", "0800", "0830", "0900", "0930", "1000",
			"1030", "1100", "1130", "1200", "1230", "1300", "1330", "1400",
			"1430", "1500", "1530", "1600", "1630", "1700", "1730", "1800",
			"1830", "1900", "1930", "2000", "2030", "2100", "2130", "2200",
			"2230", "2300", "2330" };
	/**包含订单详情信息的实体对象，由前个页面传递*/
	private OrderListInfo orderInfo;
	
	@Override
	public View initView(LayoutInflater inflater) {
		// Only the submit button gets its listener here; the day buttons are wired later in
		// initData.
		View contentView = View.inflate(context,R.layout.fragment_changetime_dw, null);
		contentLayout = (LinearLayout) contentView.findViewById(R.id.ll_main_fragment_changetime_dw);
		timeGrid = (MyGridView) contentView.findViewById(R.id.gv_all_time_fragment_changetime_dw);
		submitButton = (Button) contentView.findViewById(R.id.but_submit_fragment_changetime_dw);
		submitButton.setOnClickListener(this);
		preTimeButton = (TextView) contentView.findViewById(R.id.tv_pre_time_fragment_changetime_dw);
		afterTimeButton = (TextView) contentView.findViewById(R.id.tv_after_time_fragment_changetime_dw);
		dateText = (TextView) contentView.findViewById(R.id.tv_date_fragment_changetime_dw);
		weekText = (TextView) contentView.findViewById(R.id.tv_day_of_week_fragment_changetime_dw);
		oldTimeText = (TextView) contentView.findViewById(R.id.tv_oldtime_selected_fragment_changetime_dw);
		newTimeText = (TextView) contentView.findViewById(R.id.tv_newtime_fragment_changetime_dw);
		noticeText = (TextView) contentView.findViewById(R.id.tv_notice_havanotime_that_day_fragment_changetime_dw);
		return contentView;
	}
	
	@Override
	public void onResume() {
		// Sets the title on every resume, before the base class resume logic runs.
		setTitleBar(0, 0, "选择时间", View.INVISIBLE, null);
		super.onResume();
	}

	/* 加载数据 */
	@Override
	public void initData() {
		// 获取并显示订单的时间日期
		if (extras != null) {
			// 获取orderInfo，取出开始和结束时间信息
			orderInfo = (OrderListInfo) extras.getSerializable("orderInfo");
			// The old time is shown as "yyyy-MM-dd HH:mm-HH:mm", with "次日" before the end time
			// when the end falls on a later calendar day, e.g. start 22:00 and end 01:00 next day
			// gives "...22:00-次日01:00".
			if (orderInfo != null) {
				//取出订单的开始和结束时间
				Date startDate = orderInfo.getAppointmentStartTime();
				Date endDate = orderInfo.getAppointmentEndTime();
				String formatTime1 = "";
				if (startDate != null) {
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					formatTime1 = sf.format(startDate);
				}
				String formatTime2 = "";
				if (endDate != null) {
					SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
					formatTime2 = sf.format(endDate);
				}
				// If either time is null, the same-day form is used, so a missing part is just an
				// empty string on its side of the dash.
				if (startDate == null || endDate == null
						|| new SimpleDateFormat("yyyy-MM-dd").format(startDate).equals(
								new SimpleDateFormat("yyyy-MM-dd").format(endDate))) {//如果是同一天
					oldTimeText.setText(formatTime1 + "-" + formatTime2);
				} else {
					oldTimeText.setText(formatTime1 + "-次日" + formatTime2);
				}
			}
		}
		// The header starts on today, matching dayIndex 0 and dateList.get(0).
		Date nowDate = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
		// 显示当前日期，格式：2014年5月12日
		dateText.setText(sf.format(nowDate));
		// 重置日期索引设为0
		dayIndex = 0;
		// 使用当日日期向后获取30天
		Calendar cal = Calendar.getInstance();
		dateList = new ArrayList<String>();
		// Builds 30 strings (i runs 1..30) starting with today, zero-padding month and day so
		// every entry is exactly yyyy-MM-dd. getWeekday and the server date comparison in
		// ScheduleLoadTask depend on that form.
		for (int i = 1; i < 31; i++) {
			String month = "";
			if ((cal.get(Calendar.MONTH) + 1) < 10) {
				month = "0" + (cal.get(Calendar.MONTH) + 1);
			} else {
				month = "" + (cal.get(Calendar.MONTH) + 1);
			}
			String date = "";
			if (cal.get(Calendar.DATE) < 10) {
				date = "0" + cal.get(Calendar.DATE);
			} else {
				date = "" + cal.get(Calendar.DATE);
			}
			String result = cal.get(Calendar.YEAR) + "-" + month + "-" + date;
			dateList.add(result);
			// Calendar.add carries across month and year ends, so the 30 days stay consecutive.
			cal.add(Calendar.DATE, 1);
		}
		// 显示当天是星期几
		weekText.setText(getWeekday(dateList.get(0)));
		//设置已选预约时间为0
		selectedHours = 0;
		// 初始默认已经是今天了，所以使前一天的按钮无法点击
		preTimeButton.setEnabled(false);
		// 预约日期减一
		preTimeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Does nothing on today; the button is also disabled there.
						if (dayIndex > 0) {
							// 使当前日期往后退一天
							dayIndex--;
							// 如果已到今天，则预约前一天按钮无效化
							if (dayIndex <= 0) {
								preTimeButton.setEnabled(false);
							}
							// 如果不是最后一天，则预约后一天按钮有效
							if (dayIndex < (dateList.size() - 1)) {
								// After stepping back, the index is always below the last day, so
								// the next-day button becomes usable again.
								afterTimeButton.setEnabled(true);
							}
							// 获取显示当前日期字符串并显示
							String dateString = dateList.get(dayIndex);
							String[] dates = dateString.split("-");
							String result = dates[0] + "年" + dates[1] + "月"
									+ dates[2] + "日";
							dateText.setText(result);
							weekText.setText(getWeekday(dateString));
							// 清楚已选时间及重置所选时间
							newTimeText.setText("");// 已选时间清空
							// Clears the shown new time and the hours. The old selection lists
							// stay until showTimeGrid replaces them when the new schedule arrives.
							selectedHours = 0;
							// 网络获取当前日期对应的时间表
							loadSchedules();
						}
					}
				});
		// 设置后一天的点击时间以及按钮状态
		afterTimeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dayIndex < (dateList.size() - 1)) {
					// 使当前日期往前移一天
					dayIndex++;
					// 如果日期不是今天了，则使预约前一天的按钮有效
					if (dayIndex > 0) {
						preTimeButton.setEnabled(true);
					}
					// 如果已是最后一天，则预约后一天按钮无效
					if (dayIndex >= (dateList.size() - 1)) {
						// Day 29 is the last entry, so moving further forward is blocked there.
						afterTimeButton.setEnabled(false);
					}
					// 获取显示当前日期字符串并显示
					String dateString = dateList.get(dayIndex);
					String[] dates = dateString.split("-");
					String result = dates[0] + "年" + dates[1] + "月" + dates[2]
							+ "日";
					dateText.setText(result);
					weekText.setText(getWeekday(dateString));
					newTimeText.setText("");
					selectedHours = 0;
					// 加载当前预约日期的排期信息
					loadSchedules();
				}
			}
		});
		// 从服务器获取时间表，因为默认到当前时间是今天，所以这里加载的是当天的时间表
		loadSchedules();
	}
	
	@Override
	public void onClick(View v) {
		// Only the submit button is routed here; any other id is ignored.
		switch (v.getId()) {
		case R.id.but_submit_fragment_changetime_dw://点击提交按钮
			submitChange();
			break;
		}
	}
	
	/**
	 * 网络请求加载时间表
	 */
	public void loadSchedules() {
		// 加载数据到GridView上
		if (progressDialog != null && !progressDialog.isShowing()) {
			// Shown only if not already visible; ScheduleLoadTask.onPostExecute dismisses it.
			progressDialog.show();
		}
		// Replacing the field marks any earlier task as stale; its onPostExecute compares itself
		// with this field and drops its result, so rapid day switching shows only the latest day.
		scheduleLoadTask = new ScheduleLoadTask();
		scheduleLoadTask.start();
	}

	/**
	 * 当用户选择时间，并点击确定按钮后 提交修改时间请求到服务器上
	 */
	private void submitChange() {
		//如果用户没有选时间
		if (selectedHours == 0) {
			// Zero hours means nothing is selected; selectedHours is derived from the selection
			// size, so a nonzero value also guarantees selectedPositions is non-empty for minIndex
			// below.
			MyToast.show(context, "请选择时间");
			return;
		}else if (extras != null) {
			//如果预约时长和修改后时间不一样 
			if (orderInfo.getEstimatedDuration() != selectedHours) {
				// selectedHours is always a multiple of 0.5, so exact comparison works; an order
				// of 2.0 hours needs exactly 4 selected cells.
				MyToast.show(context, "修改后的时长必须和原定时长相等");
				return;
			} else {
				//如果选择的日期少于一个小时
				if (selectedHours < 1) {
					// A single cell (0.5 hours) is rejected here even when it matches the
					// estimated duration.
					MyToast.show(context, "陪练时长不得少于1小时");
					return;
				}
				//上述全都满足才提交给服务器信息
				String orderId = "";
				if (orderInfo != null && orderInfo.getOrderId() != null) {
					orderId = orderInfo.getOrderId();
				} else {
					MyToast.show(context, "抱歉，预约时间无法修改");
					return;
				}
				// 获取最前一个预定时间
				int size = selectedPositions.size();
				// The earliest selected position determines the start; its slot date is the next
				// day when the range begins in the appended 次日 slots.
				int minPosition = minIndex(selectedPositions);
				// Submits only when that slot exists and carries a date; otherwise it returns
				// without a message.
				if (minPosition >= 0 && workTimeList != null
						&& workTimeList.size() > minPosition
						&& workTimeList.get(minPosition) != null
						&& workTimeList.get(minPosition).getDate() != null) {
					if (progressDialog != null && !progressDialog.isShowing())
						progressDialog.show();
					// The task receives the order id and the yyyy-MM-dd date; it reads the hour
					// and minute from the grid cell text itself.
					submitTask = new ChangeTimeSubmitTask();
					// 传入orderId和date字符串
					submitTask.start(orderId, workTimeList.get(minPosition).getDate());
				}
			}

		}
	}

	/**
	 * 展示时间选择表格
	 */
	class TimeSlotAdapter extends BaseAdapter {

		/**
		 * Shared with the activity's workTimeList when built by showTimeGrid, so positions line up
		 * with that list.
		 */
		private List<WorkTime> workTimes;
		/** 每个时间项的高度 */
		private int itemSize;

		TimeSlotAdapter(List<WorkTime> workTimes){
			this.workTimes = workTimes;
			// Cell height is one sixth of the screen width minus 20dp; e.g. 1080px wide at 3x
			// density gives (1080 - 60) / 6 = 170px.
			itemSize = (ScreenUtil.getScreenWidth(context) - DpAndPxUtil
					.dp2px(20, getApplicationContext())) / 6;
		}

		@Override
		public int getCount() {
			return workTimes.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; the click handler works only with positions, never with
			// items.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new view on every call and ignores convertView, so timeViews always holds
			// the view from the latest getView call for each position.
			TextView textView = (TextView) View.inflate(context,R.layout.item_gv_select_time_fragment, null);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemSize);
			textView.setLayoutParams(param);
			WorkTime workTime = workTimes.get(position);
			// Status must be a numeric string. Status 1 is bookable and only its cells can be
			// selected; any value outside 1–4 keeps the layout defaults and is not added to
			// disabledPositions.
			int status = Integer.parseInt(workTime.getStatus());
			switch (status) {
			case 1:
				// 可预约的
				if (workTime.isTomorrow()) {
					textView.setBackgroundResource(
							R.drawable.worktime_normal_secondday);
				} else {
					textView.setBackgroundResource(R.drawable.worktime_normal);
				}
				textView.setTextColor(getResources().getColor(R.color.white));
				break;

			case 2:
				// 不可预约的
				textView.setBackgroundResource(R.drawable.worktime_connot_select);
				textView.setClickable(false);
				textView.setTextColor(getResources().getColor(
						R.color.my_gray_item_text));
				// 不可预约的默认也禁用
				disabledPositions.add(position);
				break;

			// Statuses 3 and 4 look the same and are both disabled; buildWorkTimes uses 4 for
			// filler cells inside or after the opening hours.
			case 3:
				textView.setBackgroundResource(R.drawable.smile);
				textView.setTextColor(getResources().getColor(
						R.color.my_gray_item_text));
				// 默认禁用
				disabledPositions.add(position);
				break;

			case 4:
				textView.setBackgroundResource(R.drawable.smile);
				textView.setTextColor(getResources().getColor(
						R.color.my_gray_item_text));
				// 默认禁用
				disabledPositions.add(position);
				break;
			}
			String time = workTime.getTime();
			// Turns "HHmm" into "HH:mm", e.g. "0930" becomes "09:30"; the submit task and the
			// end-time preview parse this text back.
			textView.setText(time.substring(0, 2) + ":" + time.substring(2, 4));
			// The view id equals the grid position, so getId() in the click handler can index
			// timeViews, workTimeList and selectedPositions directly.
			textView.setId(position);
			// 记录该位置对应的textview
			timeViews.put(position, textView);
			return textView;
		}
	}

	/**
	 * 加载时间表的异步类
	 */
	public class ScheduleLoadTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			ZpmsResponseMessage responseMessage = null;
			try {
				// Besides siteid and date, the request sets afterday=1 so the response can also
				// carry the following day, which is used to extend a day that runs to 23:30.
				Map<String, String> requestParams = new HashMap<String, String>();
				//获取订单对象上的场地ID
				if (orderInfo!=null && orderInfo.getSiteInfo()!=null) {
					String siteId = orderInfo.getSiteInfo().getSiteId();
					if (!StringUtils.isEmpty(siteId)) {
						requestParams.put("siteid", siteId);
					}
				}
				//加载当前选择日期的时间表
				String date = URLEncoder.encode(dateList.get(dayIndex),"utf-8");
				// 日期，如2014-12-08
				requestParams.put("date", date);
				// 同时获取后一天的排期
				requestParams.put("afterday", "1");
				// 请求排期数据
				responseMessage = MyHttpUtil.getNew(
						SiteWorkScheduleResponse.class, ConstantValue.URL_GET_SITE_WORK_SCHEDULE, requestParams);
			} catch (UnsupportedEncodingException e) {
				// On an encoding failure the task returns null, which onPostExecute reports as a
				// busy server with an empty grid.
				e.printStackTrace();
			}
			return responseMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Drops the result of a task that was replaced by a newer day change or cleared in
			// onDestroy.
			if (this != scheduleLoadTask) {
				return;
			}
			// 关闭进度框
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// 获取返回对象
			ZpmsResponseMessage responseMessage = (ZpmsResponseMessage) result;
			// No response object: shows an empty grid without the no-time notice.
			if (responseMessage == null) {
				// 无返回数据，提示服务器繁忙
				List<WorkTime> workTimes = new ArrayList<WorkTime>();
				// 显示空的时间表格
				timeGrid.setAdapter(new TimeSlotAdapter(workTimes));
				MyToast.show(context, "服务器繁忙");
			} else {
				// 这段代码是获取当天排期数据
				int retCode = 0;
				SiteWorkScheduleResponse esbResponse = null;
				// 如果为0表示数据获取成功，直接显示时间表格
				retCode = responseMessage.getCode();
				esbResponse = (SiteWorkScheduleResponse) responseMessage
						.getBizData();
				// Code 0 is success; any other code empties the grid and goes to handleErrorCode.
				if (retCode == 0) {
					contentLayout.setVisibility(View.VISIBLE);
					if (esbResponse == null) {// 如果时间表为空
						showEmptyState();
						return;
					} else {
						// 获取返回的排期列表
						List<SiteWorkSchedule> scheduleList = esbResponse
								.getWorkScheduleList();
						if (scheduleList == null || scheduleList.size() == 0) {
							showEmptyState();
							return;
						} else {
							List<SiteWorkSchedule> scheduleList2 = new ArrayList<SiteWorkSchedule>();
							// 同时获取了当天和后一天的信息，需判定传回的信息
							if (scheduleList.size() >= 2) {
								// With two schedules, the one whose date string matches the
								// selected day goes first; if the first entry doesn't match, the
								// two are assumed to be in reverse order and are swapped.
								SiteWorkSchedule today = scheduleList.get(0);
								SiteWorkSchedule tomorrow = scheduleList.get(1);
								boolean isFirstOneToday = false;
								isFirstOneToday = ((today != null)
										&& (today.getDateString() != null) && (today
										.getDateString().equals(dateList.get(dayIndex))));
								// 判断是否是当天信息，当天的信息排在前面
								if (isFirstOneToday) {
									scheduleList2.add(today);
									scheduleList2.add(tomorrow);
								} else {
									scheduleList2.add(tomorrow);
									scheduleList2.add(today);
								}
							} else {
								scheduleList2.add(scheduleList.get(0));
							}
							// 列表中没有数据则不做处理
							if (scheduleList2.size() == 0) {
								return;
							}
							// Only the first entry (the selected day) is required; a missing
							// second entry only stops the day from being extended.
							SiteWorkSchedule workSchedule = scheduleList2.get(0);
							if (workSchedule == null) {
								showEmptyState();
								return;
							}
							// Passing isToday only for dayIndex 0 makes buildWorkTimes hide slots
							// earlier than now plus the site's interval.
							List<WorkTime> workTimeList = new ArrayList<WorkTime>();
							// 获取当日时间段表传递给生成排期方法
							if (dayIndex == 0) {// 如果是今天
								// 生成排期数据，true表示今天，false表示非今天
								workTimeList = buildWorkTimes(workSchedule,true,dateList.get(dayIndex));
							} else {
								// 生成排期数据，true表示今天，false表示非今天
								workTimeList = buildWorkTimes(workSchedule,false,dateList.get(dayIndex));
							}
							// buildWorkTimes returns null for a day without hours or special
							// slots, which ends in the empty state with the notice.
							if (workTimeList != null && workTimeList.size() > 0) {
								// A day that contains the 23:30 slot runs to midnight, so early
								// next-day slots can continue the bookable range; otherwise
								// today's slots are shown alone.
								boolean hasLast = false;
								for (WorkTime ww : workTimeList) {
									String spUser = ww.getTime();
									if ((spUser != null)
											&& ("2330".equals(spUser))) {
										hasLast = true;
										break;
									}
								}
								if (hasLast == false) {// 如果没有最后一个，则直接显示
									showTimeGrid(workTimeList);
									return;
								} else {
									// 获取第二天的数据，主要获取后续可用
									if (scheduleList2.size() >= 2
											&& scheduleList2.get(1) != null) {
										SiteWorkSchedule tomorrower = scheduleList2
												.get(1);
										String tomorrowStr = "";
										boolean inBounds = false;
										// The next day's string normally comes from dateList; on
										// the last entry (index 29) it is computed instead.
										if ((dayIndex + 1) < dateList.size()) {
											inBounds = true;
											tomorrowStr = dateList
													.get(dayIndex + 1);
										}
										if (!inBounds) {
											String[] da = dateList.get(dayIndex)
													.split("-");
											int year = Integer.parseInt(da[0]);
											int month = Integer.parseInt(da[1]);
											int dateValue = Integer
													.parseInt(da[2]);
											// The deprecated Date constructor takes the year minus
											// 1900 and a zero-based month; adding a day then rolls
											// over month and year, so day 31 of month 12 gives
											// 01-01 of the following year.
											Date mData = new Date(year - 1900,
													month - 1, dateValue, 0, 0, 0);
											Calendar calendar = Calendar
													.getInstance();
											calendar.setTime(mData);
											calendar.add(Calendar.DATE, 1);
											tomorrowStr = calendar
													.get(Calendar.YEAR)
													+ "-"
													+ ((calendar
															.get(Calendar.MONTH) + 1 < 10) ? "0"
															+ (calendar
																	.get(Calendar.MONTH) + 1)
															: (calendar
																	.get(Calendar.MONTH) + 1))
													+ "-"
													+ ((calendar
															.get(Calendar.DAY_OF_MONTH) < 10) ? ("0" + calendar
															.get(Calendar.DAY_OF_MONTH))
															: (calendar
																	.get(Calendar.DAY_OF_MONTH)));
										}
										// 非今天时
										List<WorkTime> tomorwerWorkTime = buildWorkTimes(
												tomorrower, false,tomorrowStr);
										// The next day is built with isToday false, so none of its
										// slots are hidden by the current time.
										if (tomorwerWorkTime != null
												&& tomorwerWorkTime.size() > 0) {
											// Next-day slots are appended only when that day
											// includes 00:00, so the range runs on from 23:30
											// without a gap.
											boolean isfirstNull = false;
											List<WorkTime> workTime = new ArrayList<WorkTime>();
											for (WorkTime worktime : tomorwerWorkTime) {
												String time = worktime.getTime();
												if (time != null) {
													if (("0000").equals(time)) {
														isfirstNull = true;// 次日从0点开始
													}
													// Times are compared as numbers, so "0430" is 430
													// and kept while "0500" is dropped; kept slots are
													// flagged as next day for the other background and
													// the 次日 preview.
													if (Integer.parseInt(time) < 500) {
														worktime.setTomorrow(true);
														workTime.add(worktime);
													}
												}
											}
											if (isfirstNull != false) {
												if (workTime != null
														&& workTime.size() > 0) {
													workTimeList
															.addAll(workTime);
													showTimeGrid(workTimeList);
												} else {
													showTimeGrid(workTimeList);
												}
											} else {
												showTimeGrid(workTimeList);
											}
										} else {
											showTimeGrid(workTimeList);
										}
									} else {
										showTimeGrid(workTimeList);
									}
								}
							} else {
								showEmptyState();
							}
						}
					}
					// 不为0时，弹出失败的对话框，内容为错误
				} else {
					// Shows an empty grid first, so cells from the previous day can't stay
					// selectable after a failed load.
					List<WorkTime> workTimes = new ArrayList<WorkTime>();
					// 显示空的时间表格
					timeGrid.setAdapter(new TimeSlotAdapter(workTimes));
					String errMsg = responseMessage.getErr();
					if (StringUtils.isEmpty(errMsg)) {
						errMsg = "服务器繁忙";
					}
					handleErrorCode(retCode,errMsg);
				}
			}
		}
	}

	/**
	 * 当用户选择好时间段，点击确定按钮后，上传数据到服务器
	 */
	public class ChangeTimeSubmitTask extends MyHttpAsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			ChangeOrderTimeReuqest reuqest = new ChangeOrderTimeReuqest();
			reuqest.setDuration(selectedHours);
			String orderId = (String) params[0];
			reuqest.setOrderId(orderId);
			//params[1]为日期，如2014-12-08
			String[] da = ((String)params[1]).split("-");
			// params[1] is the date of the earliest selected slot in yyyy-MM-dd form, and
			// params[0] is the order id.
			int year = Integer.parseInt(da[0]);
			int month = Integer.parseInt(da[1]);
			int date = Integer.parseInt(da[2]);
			//存放预约时间时取得最小时间数值
			int minIndex = minIndex(selectedPositions);
			//获取预约时间，如  12:00
			String time = timeViews.get(minIndex).getText()
					.toString().trim();
			// The cell text is "HH:mm", as set by TimeSlotAdapter, so splitting on ':' gives the
			// hour and minute.
			String[] na = time.split(":");
			int hour = Integer.parseInt(na[0]);
			int minute = Integer.parseInt(na[1]);
			// Deprecated constructor in the device's local time zone: year minus 1900 and
			// zero-based month, e.g. a month part of "12" becomes 11.
			Date d = new Date(year - 1900, month - 1, date, hour, minute);
			reuqest.setStartTime(d);
			// The user id comes from MySp under the key "userId", defaulting to an empty string.
			reuqest.setUserId(new MySp(getApplicationContext()).getString("userId", ""));
			reuqest.setUserType(1);
			reuqest.setOrderType(4);
			// 添加场馆id和场地id到请求参数中
			if(orderInfo!= null && orderInfo.getVenueInfo()!=null && orderInfo.getSiteInfo()!=null){
				// Venue and site ids are added only when both info objects exist, and each id only
				// when it is non-empty.
				String venueId = orderInfo.getVenueInfo().getVenueId();
				String venueServiceId = orderInfo.getSiteInfo().getSiteId();
				if(!StringUtils.isEmpty(venueId)){
					reuqest.setVenueId(venueId);
				}
				if(!StringUtils.isEmpty(venueServiceId)){
					reuqest.setSiteId(venueServiceId);
				}
			}
			ZpmsResponseMessage response = MyHttpUtil.postWithTokenNew(reuqest,
					ChangeOrderTimeResponse.class, ConstantValue.URL_CHANGE_ORDER_TIME,
					context);
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// 关闭进度框
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			ZpmsResponseMessage responseMessage = (ZpmsResponseMessage) result;
			if (responseMessage == null) {
				// 无返回数据，提示服务器繁忙
				MyToast.show(context, "服务器繁忙");
			} else {
				int retCode = 0;
				// 如果为0表示修改成功
				retCode = responseMessage.getCode();
				// On success, needBackToRefresh is set to 1 on the application object and the
				// screen closes; the message reuses the preview text built by the click handler.
				if (retCode == 0) {// 修改改单成功
					application.needBackToRefresh = 1;
					String selectedTime = newTimeText.getText().toString()
							.trim();
					MyToast.show(context, "您已成功将练单时间调整为" + selectedTime);
					back();
				} else {// 修改失败
					String errMsg = responseMessage.getErr();
					if (StringUtils.isEmpty(errMsg))
						errMsg = "服务器繁忙";
					handleErrorCode(retCode,errMsg);
				}
			}
		}
	}

	/**
	 * 获取集合中最小的值
	 * 
	 * @param list
	 * @return
	 */
	public int minIndex(List<Integer> list) {
		// Needs a non-empty list, since it reads arrays[0] first. The swaps change only the local
		// copy, so the list keeps its order. E.g. [5, 3, 7] returns 3.
		Integer[] arrays = new Integer[list.size()];
		list.toArray(arrays);
		int minNumberPositon = arrays[0];
		Integer temp;
		for (int i = 0; i < arrays.length; i++) {
			if (minNumberPositon > arrays[i]) {
				temp = arrays[i];
				arrays[i] = minNumberPositon;
				minNumberPositon = temp;
			}
		}
		return minNumberPositon;
	}

	/**
	 * 获取集合中最大的值
	 * 
	 * @param list
	 * @return
	 */
	public int maxIndex(List<Integer> list) {
		// Same scan as minIndex with the comparison reversed, so it also needs a non-empty list;
		// [5, 3, 7] returns 7.
		Integer[] arrays = new Integer[list.size()];
		list.toArray(arrays);
		// 先记录集合的第一个值，然后逐个比较，获取集合的最大值
		int maxNumberPositon = arrays[0];
		Integer temp;
		for (int i = 0; i < arrays.length; i++) {
			if (maxNumberPositon < arrays[i]) {
				temp = arrays[i];
				arrays[i] = maxNumberPositon;
				maxNumberPositon = temp;
			}
		}
		return maxNumberPositon;
	}

	/**
	 * 获取星期几
	 * 
	 * @param datestr
	 * @return
	 */
	public String getWeekday(String datestr) {
		// Parses a yyyy-MM-dd string and maps Calendar.DAY_OF_WEEK (Sunday = 1) to the array
		// index; a string that fails to parse yields "星期一".
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String weekString;
		try {
			Date date = format.parse(datestr);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			String[] weeks = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
			// e.g. a Wednesday has DAY_OF_WEEK 4, giving index 3, "星期三".
			weekString = weeks[cal.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (ParseException e) {
			e.printStackTrace();
			weekString = "星期一";
		}
		return weekString;
	}

	/**
	 * 由站点排期数据和场地类别生成与UI绑定的排期数据
	 * 
	 * @param siteWorkSchedule
	 *            排期数据
	 * @param isToday
	 *            判断是否为今天的数据
	 * @param date
	 *            设置时间表数据的时间（年月日）
	 * @return 时间表数据
	 */
	private List<WorkTime> buildWorkTimes(SiteWorkSchedule siteWorkSchedule,boolean isToday, String date) {
		//将所有时间保存在list中（例：0000,0030,...）
		List<String> timeSlotList = Arrays.asList(timeSlots);
		//场馆排期日期里面的
		if (siteWorkSchedule.isWorkDay()) {
			// With two non-overlapping periods, the gap between them is filled with status-4 slots
			// and the first period's map is widened to cover both, so the code below treats the
			// day as one range with blocked slots inside.
			List<Map<String, String>> siteWorkTimes = siteWorkSchedule
					.getWorkTime();
			if (siteWorkTimes != null && siteWorkTimes.size() >= 2) {
				Map<String, String> workTime1 = siteWorkTimes.get(0);
				Map<String, String> workTime2 = siteWorkTimes.get(1);
				if ((workTime1 != null)
						&& (!StringUtils
								.isEmpty(workTime1.get("startTime")))
						&& (!StringUtils.isEmpty(workTime1.get("endTime")))
						&& (workTime2 != null)
						&& (!StringUtils.isEmpty(workTime2
								.get("startTime")))
						&& (!StringUtils.isEmpty(workTime2.get("endTime")))) {
					String startTimeStr = workTime1.get("startTime");
					int startTime = Integer.parseInt(startTimeStr);
					String endTimeStr = workTime1.get("endTime");
					int endTime = Integer.parseInt(endTimeStr);
					String startTime2Str = workTime2.get("startTime");
					int startTime2 = Integer.parseInt(startTime2Str);
					String endTime2Str = workTime2.get("endTime");
					int endTime2 = Integer.parseInt(endTime2Str);
					
					// Example: periods 0900–1130 and 1400–2000 give from = index of "1130" + 1 =
					// 24 ("1200") and to = index of "1400" - 1 = 27 ("1330"), and the first period
					// becomes 0900–2000.
					int from = 0;
					int to = 0;
					// 分割时间
					if ((endTime < startTime2)||(startTime > endTime2)) {
						if (startTime > endTime2) {
							from = timeSlotList.indexOf(endTime2Str) + 1;
							to = timeSlotList.indexOf(startTimeStr) - 1;
							// 将两个时间段合并，再确定排期
							workTime1.put("startTime", startTime2Str);
							workTime1.put("endTime", endTimeStr);
						} else {
							from = timeSlotList.indexOf(endTimeStr) + 1;
							to = timeSlotList.indexOf(startTime2Str) - 1;
							// 将两个时间段合并，再确定排期
							workTime1.put("startTime", startTimeStr);
							workTime1.put("endTime", endTime2Str);
						}
						// Adjacent periods leave from greater than to, so nothing is inserted.
						if (from <= to) {
							List<WorkTime> workTimeList = siteWorkSchedule
									.getWorkTimes();
							if (workTimeList == null) {
								// 如果WorkTime为空
								workTimeList = new ArrayList<WorkTime>();
								siteWorkSchedule
										.setWorkTimes(workTimeList);
							}
							// Gap slots already in the schedule's own workTimes keep their
							// existing entry; only missing times are added as status 4, which
							// changes the schedule object's list in place.
							List<String> allTimeList = new ArrayList<String>();
							if (workTimeList.size() > 0) {
								for (WorkTime workTime : workTimeList) {
									if (!StringUtils.isEmpty(workTime
											.getTime())) {
										allTimeList.add(workTime.getTime());
									}
								}
							}
							// Each new gap slot is added to the schedule's own workTimes, so the
							// later range building treats it like a server-sent blocked slot.
							for (int i = from; i <= to; i++) {
								String tv = timeSlotList.get(i);
								if (!allTimeList.contains(tv)) {
									WorkTime workTime = new WorkTime();
									workTime.setTime(tv);
									workTime.setStatus("4");
									workTimeList.add(workTime);
								}
							}
						}
					}
				}
			}
		}

		
		//获取用户设置的距离现在的分钟数
		int miniutes = siteWorkSchedule.getIntervalMinute();
		// A negative interval is treated as 0, so the cut-off is never earlier than now.
		if (miniutes < 0) {
			miniutes = 0;
		}
		// The cut-off is now plus the interval, written as an HHmm number and compared with each
		// slot of today.
		Calendar calendar = Calendar.getInstance();
		int curDay1 = calendar.get(Calendar.DAY_OF_YEAR);
		calendar.add(Calendar.MINUTE, miniutes);
		int nextDay = calendar.get(Calendar.DAY_OF_YEAR);
		int curHour = calendar.get(Calendar.HOUR_OF_DAY);
		int curMinute = calendar.get(Calendar.MINUTE);
		int curTime = 0;
		//如果存在跨天问题，意为一直到当天结束的时间都不可选择
		if (curDay1 != nextDay) {
			// If now plus the interval passes midnight, every slot of today (all below 2400) is
			// hidden.
			curTime = 2400;
		} else {//如果不存在跨天问题，只取除了时间外之后分钟数多少时间
			// Builds an HHmm number, e.g. 14:07 plus 30 minutes gives 1437, so "1430" is hidden
			// and "1500" stays.
			curTime = Integer.parseInt(curHour
					+ ((curMinute < 10) ? ("0" + curMinute) : ("" + curMinute)));
		}

		// Collects the slots for the grid; only the first work period (widened above when there
		// were two) sets the bookable hours.
		List<WorkTime> todayWorkTimes = new ArrayList<WorkTime>();
		if (siteWorkSchedule.isWorkDay()) {
			List<Map<String, String>> siteWorkTimes = siteWorkSchedule
					.getWorkTime();
			if (siteWorkTimes != null && siteWorkTimes.size() > 0) {
				Map<String, String> workTime = siteWorkTimes.get(0);
				if (workTime != null && workTime.get("startTime") != null
						&& workTime.get("endTime") != null) {
					// Once hours are known the no-time notice is hidden; the caller shows it again
					// through showEmptyState when needed.
					noticeText.setVisibility(View.GONE);
					String startTimeStr = workTime.get("startTime");
					int startTime = Integer.parseInt(startTimeStr);
					String endTimeStr = workTime.get("endTime");
					int endTime = Integer.parseInt(endTimeStr);
					List<WorkTime> workTimeList = siteWorkSchedule
							.getWorkTimes();
					// With server-sent slots, the range covers the earliest to the latest of the
					// opening start, end and every such slot, so blocked slots outside the hours
					// still fall in it.
					if (workTimeList != null && workTimeList.size() > 0) {// 如果有停场维护时间
						int maxTime = 0;
						int minTime = 0;

						List<String> spWorkTimeList = new ArrayList<String>();
						List<Integer> spWorkTimeListInt = new ArrayList<Integer>();
						spWorkTimeListInt.add(startTime);
						spWorkTimeListInt.add(endTime);
						// spWorkTimeList and workTimeList are index-aligned, so indexOf on the
						// time string finds the matching WorkTime.
						for (WorkTime wt : workTimeList) {
							spWorkTimeList.add(wt.getTime());
							spWorkTimeListInt.add(Integer.parseInt(wt
									.getTime()));
						}
						// Sorting as integers drops leading zeros, e.g. "0900" becomes 900, which
						// padTime restores before the lookup.
						Collections.sort(spWorkTimeListInt);
						String minTimeStr = "" + spWorkTimeListInt.get(0);
						String maxTimeStr = ""
								+ spWorkTimeListInt.get(spWorkTimeListInt
										.size() - 1);
						// 格式化时间字符
						minTimeStr = padTime(minTimeStr);
						maxTimeStr = padTime(maxTimeStr);
						// 查出最大最小值索引数值
						minTime = timeSlotList.indexOf(minTimeStr);
						// The last slot is 2330; padTime turns 0 back into "0000".
						maxTime = timeSlotList.indexOf(maxTimeStr);
						List<String> list = new ArrayList<String>();
						// subList is inclusive of both ends through the +1, e.g. indexes 18..40
						// give 23 slots.
						if (minTime == maxTime) {
							list.add(timeSlotList.get(minTime));
						} else {
							list = timeSlotList.subList(minTime, maxTime + 1);
						}
						// Blocked slots (status 3 or 4) before the first bookable slot are left
						// out, so the grid starts at the first selectable time; once one is added,
						// later blocked slots are kept.
						boolean isAdded = false;
						for (String s : list) {
							if (isToday) {
								int hour = Integer.parseInt(s);
								if (hour < curTime) {
									continue;
								}
							}
							// Server-sent slots keep their own status and get the date; any status
							// other than 3 or 4 counts as bookable for isAdded.
							if (spWorkTimeList.contains(s)) {
								int index = spWorkTimeList.indexOf(s);
								WorkTime wt = workTimeList.get(index);
								wt.setDate(date);
								if ("4".equals(wt.getStatus())
										|| "3".equals(wt.getStatus())) {
									if (isAdded == true) {// 如果前面插入了可预约的
										todayWorkTimes.add(wt);
									}
								} else {
									todayWorkTimes.add(wt);
									isAdded = true;
								}
							} else {
								int time = Integer.parseInt(s);
								// Plain slots inside the opening hours, end inclusive, become
								// bookable status 1.
								if (time >= startTime && time <= endTime) {
									WorkTime wt = new WorkTime();
									wt.setTime(s);
									wt.setStatus("1");
									wt.setDate(date);
									todayWorkTimes.add(wt);
									isAdded = true;
								} else if (isAdded == true) {// 如果前面插入了可预约的
									// A plain slot outside the hours is kept only after something
									// bookable, as a blocked status-4 cell.
									WorkTime wt = new WorkTime();
									wt.setTime(s);
									wt.setStatus("4");
									wt.setDate(date);
									todayWorkTimes.add(wt);
								}
							}
						}

						return todayWorkTimes;
					} else {
						// Without server-sent slots every time from start to end inclusive is
						// bookable, e.g. 0900–1000 gives 0900, 0930, 1000.
						int beginTime = 0;
						int endTf = 0;
						beginTime = timeSlotList.indexOf(startTimeStr);
						endTf = timeSlotList.indexOf(endTimeStr);
						List<String> list = new ArrayList<String>();
						if (beginTime == endTf) {
							list.add(timeSlotList.get(beginTime));
						} else {
							list = timeSlotList.subList(beginTime, endTf + 1);
						}
						for (String s : list) {
							if (isToday) {
								int hour = Integer.parseInt(s);
								if (hour < curTime) {
									continue;
								}
							}
							WorkTime wt = new WorkTime();
							wt.setTime(s);
							wt.setStatus("1");
							wt.setDate(date);
							todayWorkTimes.add(wt);
						}
						return todayWorkTimes;
					}
				}
			}
		} else {
			// 非营业状态，生成不可预约排期
			List<WorkTime> spWorkTimeList = siteWorkSchedule
					.getWorkTimes();
			// On a non-working day only server-sent slots can open the day; nothing is bookable by
			// default, and plain times become status 4 only after the first bookable one.
			if (spWorkTimeList != null && spWorkTimeList.size() > 0) {// 如果有停场维护时间
				int maxTime = 0;
				int minTime = 0;

				noticeText.setVisibility(View.GONE);
				List<String> workTimeList = new ArrayList<String>();
				List<Integer> workTimeListInt = new ArrayList<Integer>();
				for (WorkTime wt : spWorkTimeList) {
					workTimeList.add(wt.getTime());
					workTimeListInt.add(Integer.parseInt(wt.getTime()));
				}
				Collections.sort(workTimeListInt);
				String minTimeStr = "" + workTimeListInt.get(0);
				String maxTimeStr = ""
						+ workTimeListInt.get(workTimeListInt.size() - 1);
				// 格式化时间字符
				minTimeStr = padTime(minTimeStr);
				maxTimeStr = padTime(maxTimeStr);
				// 查出最大最小值索引数值
				minTime = timeSlotList.indexOf(minTimeStr);
				maxTime = timeSlotList.indexOf(maxTimeStr);
				List<String> list = new ArrayList<String>();
				if (minTime == maxTime) {
					list.add(timeSlotList.get(minTime));
				} else {
					list = timeSlotList.subList(minTime, maxTime + 1);
				}
				// Blocked entries before the first server slot whose status is not 3 or 4 are
				// skipped, as in the working-day branch.
				boolean isAdded2 = false;
				for (String s : list) {
					if (isToday) {
						int hour = Integer.parseInt(s);
						if (hour < curTime) {
							continue;
						}
					}
					if (workTimeList.contains(s)) {
						int index = workTimeList.indexOf(s);
						WorkTime wt = spWorkTimeList.get(index);
						wt.setDate(date);
						if ("4".equals(wt.getStatus())
								|| "3".equals(wt.getStatus())) {
							if (isAdded2 == true) {// 如果前面插入了可预约的
								todayWorkTimes.add(wt);
							}
						} else {
							todayWorkTimes.add(wt);
							isAdded2 = true;
						}
					} else {
						if (isAdded2 == true) {// 如果前面没有插入可预约的，则后面的全部不插入
							// Filler for times between server-sent slots, marked blocked so a
							// selection can't span them.
							WorkTime wt = new WorkTime();
							wt.setTime(s);
							wt.setStatus("4");
							wt.setDate(date);
							todayWorkTimes.add(wt);
						}
					}
				}
				return todayWorkTimes;
			} else {
				// Null makes the caller show the empty state with the notice.
				return null;
			}
		}
		// Also reached on a working day whose first period is missing or has no start or end.
		return null;
	}

	/**
	 * 如果这一天没有可用时间，则显示空表格和提示
	 */
	private void showEmptyState() {
		// Binds an empty adapter, so cells from a previous day disappear before the notice is
		// shown.
		List<WorkTime> workTimes = new ArrayList<WorkTime>();
		timeGrid.setAdapter(new TimeSlotAdapter(workTimes));
		noticeText.setVisibility(View.VISIBLE);

	}

	/**
	 * 格式化时间字符
	 * 
	 * @param str
	 * @return
	 */
	private String padTime(String str) {
		// Null or empty input gives null, and the later indexOf returns -1 for it.
		if(str== null || "".equals(str))
			return null;
		// Left-pads to four digits, e.g. "0" becomes "0000" and "900" becomes "0900"; longer
		// strings become "", which is never found in timeSlots.
		switch (str.length()) {
		case 1:
			str = "000" + str;
			break;
		case 2:
			str = "00" + str;
			break;
		case 3:
			str = "0" + str;
			break;
		case 4:
			break;
		default:
			str = "";
			break;
		}
		return str;
	}

	/**
	 * Cancels both tasks and clears the fields; if the load task's onPostExecute still runs, its
	 * stale check discards the result.
	 */
	@Override
	protected void onDestroy() {
		// 结束掉异步任务
		if (scheduleLoadTask != null) {
			scheduleLoadTask.cancel(true);
			scheduleLoadTask = null;
		}
		if (submitTask != null) {
			submitTask.cancel(true);
			submitTask = null;
		}
		super.onDestroy();
	}
	/**
	 * 显示时间表格，并处理时间段的点击选择
	 */
	private void showTimeGrid(List<WorkTime> workTimeList) {
		// 先显示的是GridView的数据
		this.workTimeList = workTimeList;
		// Clears the old preview; selectedHours was already reset by the day buttons.
		newTimeText.setText("");
		selectedPositions = new ArrayList<Integer>();

		// These lists must exist before setAdapter, because getView writes into disabledPositions
		// and timeViews.
		disabledPositions = new ArrayList<Integer>();
		timeViews = new HashMap<Integer, TextView>();

		// The adapter shares this list, so workTimeList indexes match grid positions.
		TimeSlotAdapter slotAdapter = new TimeSlotAdapter(workTimeList);
		timeGrid.setAdapter(slotAdapter);
		// 增加点击操作
		timeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 如果禁用列表存在且包含了当前被点击的textview，则直接无操作
				if (disabledPositions != null
						&& disabledPositions.contains(position)) {
					return;
				}// 获取被点击的textview
				// Views are looked up by position in timeViews; their ids equal the position.
				TextView previousTextView = timeViews.get(position);
				// 如果点击时间是无效时间,则直接无操作
				if (disabledPositions != null
						&& disabledPositions.contains(previousTextView.getId())) {
					return;
				}
				// First tap selects a single cell; selectedHours becomes 0.5 in the summary below.
				if (selectedPositions == null
						|| selectedPositions.size() == 0) {
					// 如果没有被选中的，则将被点击的设置为选中
					selectedPositions.add(previousTextView.getId());
					view.setBackgroundResource(R.drawable.worktime_selected);
				} else {// 如果有点击记录
					// Tapping an unselected cell stretches the selection to span the old range
					// plus the tapped cell, then refills it cell by cell from the end that was
					// already selected.
					if (!selectedPositions.contains(previousTextView.getId())) {
						selectedPositions.add(previousTextView.getId());
						int beginIndex = minIndex(selectedPositions);
						int endIndex = maxIndex(selectedPositions);
						selectedPositions.clear();
						// 被选中的新项在原选中区段之前
						if (previousTextView.getId() < endIndex) {
							// The tapped cell is the new start, so filling walks back from the old
							// end and stops at the first disabled cell. The list ends up in
							// descending order.
							for (int i = endIndex; i >= beginIndex; i--) {
								// 如果之间有不可选时间段，则停止添加
								if (disabledPositions
										.contains(timeViews.get(i).getId())) {
									MyToast.show(context,
											"请选择连续的时间段");
									break;
								} else if (i == 0 && position == 0) {
									view.setBackgroundResource(R.drawable.worktime_selected);
								} else {
									timeViews
											.get(i)
											.setBackgroundResource(
													R.drawable.worktime_selected);
								}
								selectedPositions.add(timeViews.get(i).getId());
							}
						} else {
							// The tapped cell is the new end, so filling walks forward. E.g.
							// selected 4–5, tapping 8 with 7 disabled keeps 4, 5, 6 and shows the
							// toast.
							for (int i = beginIndex; i <= endIndex; i++) {
								// 如果之间有不可选时间段，则停止添加
								if (disabledPositions
										.contains(timeViews.get(i).getId())) {
									MyToast.show(context,
											"请选择连续的时间段");
									break;
								} else {
									timeViews
											.get(i)
											.setBackgroundResource(
													R.drawable.worktime_selected);
								}
								selectedPositions.add(timeViews.get(i).getId());
							}
						}
					} else {// 如果选择中已包含
						// 获取当前选择的第一项的位置
						int firstPosition = selectedPositions.get(0);
						// 如果当前选择的不是第一项
						if (firstPosition != previousTextView.getId()) {
							// 取消当前选中的项,并重新选择该项以前的连续时间
							if (workTimeList.get(position) != null
									&& workTimeList.get(position).isTomorrow()) {
								previousTextView
										.setBackgroundResource(R.drawable.worktime_normal_secondday);
							} else {
								previousTextView
										.setBackgroundResource(R.drawable.worktime_normal);
							}
							// Tapping a selected cell other than the first list element unselects
							// it and every later cell, keeping begin..tapped-1; e.g. selection
							// 3–7, tapping 5 leaves 3 and 4. The first element is the latest cell
							// after the backward fill, the earliest otherwise.
							int begin = minIndex(selectedPositions);
							int end = maxIndex(selectedPositions);
							int newEnd = previousTextView.getId();
							// Restores each released cell's normal background, using the next-day
							// style for slots flagged as tomorrow.
							for (int i = newEnd + 1; i <= end; i++) {
								if (i >= 0
										&& workTimeList.size() > i
										&& workTimeList.get(i) != null
										&& workTimeList.get(i).isTomorrow()) {
									timeViews
											.get(i)
											.setBackgroundResource(
													R.drawable.worktime_normal_secondday);
								} else {
									timeViews
											.get(i)
											.setBackgroundResource(
													R.drawable.worktime_normal);
								}
							}
							// 重新选择新的集合
							selectedPositions.clear();
							// Rebuilds the list in ascending order, so after this the first
							// element is the earliest cell.
							for (int j = begin; j <= newEnd - 1; j++) {
								timeViews.get(j).setBackgroundResource(
										R.drawable.worktime_selected);
								selectedPositions.add(timeViews.get(j).getId());
							}
						} else {
							// 取消第一个选中项
							if (workTimeList.get(position) != null
									&& workTimeList.get(position).isTomorrow()) {
								view.setBackgroundResource(R.drawable.worktime_normal_secondday);
							} else {
								view.setBackgroundResource(R.drawable.worktime_normal);
							}
							// Tapping the first list element removes only that element, leaving
							// any other cells selected.
							selectedPositions.remove(0);
						}
					}
				}
				// 此处是记录选择的信息及新预约预览时间信息的显示
				if (selectedPositions != null && selectedPositions.size() > 0) {
					int size = selectedPositions.size();
					// Each cell is half an hour, e.g. 4 cells give 2.0 hours.
					selectedHours = (double) size * 0.5;
					int maxNumberPositon = maxIndex(selectedPositions);
					int minNumberPositon = minIndex(selectedPositions);
					
					if (minNumberPositon >= 0 && workTimeList != null
							&& workTimeList.size() > minNumberPositon
							&& workTimeList.get(minNumberPositon) != null
							&& workTimeList.get(minNumberPositon).getDate() != null
							&& maxNumberPositon >= 0 && workTimeList != null
							&& workTimeList.size() > maxNumberPositon
							&& workTimeList.get(maxNumberPositon) != null
							&& workTimeList.get(maxNumberPositon).getDate() != null) {
						// The end shown is the last cell's start plus 30 minutes: "13:30" gives
						// "14:00", "13:00" gives "13:30", and "23:30" gives "24:00".
						String textString = timeViews.get(maxNumberPositon)
								.getText().toString().trim();
						String[] tta = textString.split(":");
						String endTime = "";
						String endTime2 = "";
						if (tta != null && tta.length >= 2) {
							int tmp1 = Integer.parseInt(tta[0]);
							int tmp2 = Integer.parseInt(tta[1]);
							if (tmp2 == 30) {
								tmp1++;
								if (tmp1 < 10) {
									endTime = "0" + tmp1;
								} else {
									endTime = "" + tmp1;
								}
								endTime2 = "00";
							} else {
								if (tmp1 < 10) {
									endTime = "0" + tmp1;
								} else {
									endTime = "" + tmp1;
								}
								endTime2 = "30";
							}
						}
						
						// If the text couldn't be split into two parts, the preview ends at the
						// dash with no end time.
						if(StringUtils.isEmpty(endTime) || StringUtils.isEmpty(endTime2)){
							endTime = "";
						}else{
							endTime = endTime+":"+endTime2;
						}
						
						// When the range crosses into the appended next-day slots, the dates
						// differ and "次日" marks the end, e.g. 23:00 to 00:30 shows
						// "...23:00-次日01:00".
						if (workTimeList.get(minNumberPositon).getDate()
								.equals(workTimeList.get(maxNumberPositon)
										.getDate())) {
							newTimeText.setText(workTimeList.get(
									minNumberPositon).getDate()
									+ " "
									+ timeViews.get(minNumberPositon).getText()
											.toString().trim()
									+ "-"
									+ endTime);
						} else {
							newTimeText.setText(workTimeList.get(
									minNumberPositon).getDate()
									+ " "
									+ timeViews.get(minNumberPositon).getText()
											.toString().trim()
									+ "-次日"
									+ endTime);
						}
					}
				} else {
					// An empty selection blocks submitChange and shows that nothing is chosen.
					selectedHours = 0;
					newTimeText.setText("没有选定时间");
				}
			}
		});
	}

}
