/*
 * Lets a coach move an existing booking to a new contiguous run of half-hour slots on one of the
 * next 30 days, starting today. initData reads the order from the bundle, builds the date list and
 * wires the previous/next day buttons, each of which calls loadSchedule. ScheduleLoadTask fetches
 * that day's and the following day's schedules, turns them into WorkTime lists with
 * buildTimeSlots, may append the next day's slots before 05:00, and hands the result to
 * showTimeSlots. TimeSlotAdapter.getView fills timeViewMap and unavailableIds as cells are drawn,
 * and the grid click handler reads both to grow or shrink selectedIds and recompute duration.
 * submitChange checks duration against the order and starts ChangeTask, which posts the earliest
 * selected slot as the new start time.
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
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.coach.CoachWorkSchedule;
import com.zennotro.cloudpracticepartner.bean.coach.CoachWorkScheduleListResponse;
import com.zennotro.cloudpracticepartner.bean.coach.WorkTime;
import com.zennotro.cloudpracticepartner.bean.order.ChangeOrderTimeResponse;
import com.zennotro.cloudpracticepartner.bean.order.ChangeOrderTimeReuqest;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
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
 * 教练修改预约时间
 */
public class ChangeTimeFragmentCoach2 extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 内容布局
	 */
	private LinearLayout contentLayout;
	
	/**
	 * 所有时间段
	 */
	private MyGridView timeGrid;

	/**
	 * 提交修改按钮
	 */
	private Button submitButton;
	
	/**
	 * 前一天
	 */
	private TextView prevDayView;
	
	/**
	 * 后一天
	 */
	private TextView nextDayView;

    /**
     * 显示日期
     */
    private TextView dateView;

    /**
     * 显示星期
     */
    private TextView weekView;

    /**
     * 原定的时间段
     */
    private TextView orderTimeView;
    
    /**
     * 被选中时间段
     */
    private TextView selectedTimeView;
    
    /**
     * 当天无可选时间的提示
     */
    private TextView noticeView;
    
    /**
     * 订单信息
     */
    private OrderListInfo orderInfo;
	
    /**
     * 日期在数组内的下标
     */
    private int dayIndex = 0;

    /**
     * 当前显示的时间对象集合
     */
    private List<WorkTime> workTimeList;

	/**
	 * 选定时间段的id集合
	 */
	private List<Integer> selectedIds;

	/**
	 * 所有不可用时间段的下标集合
	 */
	private List<Integer> unavailableIds;

	/**
	 * 时间段下标和Gridview元素的对应的Map
	 */
	private Map<Integer,TextView> timeViewMap;
	
	/**
	 * 保存每个时间的对象和Gridview元素的对应的Map
	 */
	private Map<TextView,WorkTime> viewToTimeMap = new HashMap<TextView,WorkTime>();
	
	/**
	 * 时长
	 */
	private double duration = 0;
	
	/**
	 * 选定时间段的背景
	 */
	private int selectedBgRes;
	
	/**
	 * 所有的时间段数组
	 */
	private String[] allTimeSlots = {
			"0000", "0030", "0100", "0130", "0200", "0230", 
			"0300", "0330", "0400", "0430", "0500", "0530",
			"0600", "0630", "0700", "0730", "0800", "0830",
			"0900", "0930", "1000", "1030", "1100", "1130",
			"1200", "1230", "1300", "1330", "1400", "1430",
			"1500", "1530", "1600", "1630", "1700", "1730",
			"1800", "1830", "1900", "1930", "2000", "2030",
			"2100", "2130", "2200", "2230", "2300", "2330"
	};
	
	/**
	 * 日期时间集合
	 */
	private List<String> dateList;

    /**
     * 网络请求对象
     */
    private ScheduleLoadTask scheduleTask;

    /**
     * 改期请求
     */
    private ChangeTask changeTask;

	/**
	 * Inflates the layout and looks up every view the other methods use; it must run before
	 * initData, which writes into these views.
	 */
	@Override
    public View initView(LayoutInflater layoutInflater) {
        View contentView = View.inflate(context, R.layout.fragment_change_time_user, null);
        contentLayout = (LinearLayout)contentView.findViewById(R.id.ll_main_fragment_change_time_user);
		timeGrid = (MyGridView)contentView.findViewById(R.id.gv_all_time_fragment_change_time_user);
		submitButton = (Button)contentView.findViewById(R.id.but_submit_fragment_change_time_user);
		submitButton.setOnClickListener(this);
		prevDayView = (TextView)contentView.findViewById(R.id.tv_pre_time_fragment_change_time_user);
		nextDayView = (TextView)contentView.findViewById(R.id.tv_after_time_fragment_change_time_user);
        dateView = (TextView)contentView.findViewById(R.id.tv_date_fragment_change_time_user);
        weekView = (TextView)contentView.findViewById(R.id.tv_day_of_week_fragment_change_time_user);
        orderTimeView = (TextView)contentView.findViewById(R.id.tv_time_pre_fragment_change_time_user);
		selectedTimeView = (TextView)contentView.findViewById(R.id.tv_change_time_fragment_change_time_user);
		noticeView = (TextView)contentView.findViewById(R.id.tv_notice_havanotime_that_day_fragment_change_time_user);
		return contentView;
    }

	/**
	 * Fills the booked-time label, builds the 30-day date list, wires day navigation and starts
	 * the first schedule load.
	 */
	@Override
	public void initData() {
		if(bundle != null){
			orderInfo = (OrderListInfo) bundle.getSerializable("orderInfo");
			if (orderInfo != null) {
				// 设置选定时间的背景
				selectedBgRes = getTypeSelectedDrawable(orderInfo.getCoachType());
				Date startTime = orderInfo.getAppointmentStartTime();
				Date endTime = orderInfo.getAppointmentEndTime();
				String startString = "";
				String endString = "";
				if(startTime != null){
                    // The start is shown with its date and the end only as a time, so the label
                    // reads like "yyyy-MM-dd 23:00-00:30".
                    startString = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(startTime);
                }
                if(endTime != null){
                    endString = new SimpleDateFormat("HH:mm").format(endTime);
                }
                // getDay() gives the day of the week, so a booking from 23:00 to 00:30 on the next
                // day gets "次日" before its end time; a missing start or end falls back to the
                // plain form.
                if(startTime == null || endTime == null || startTime.getDay() == endTime.getDay()){
                    orderTimeView.setText(startString + "-" + endString);
                }else{
                    orderTimeView.setText(startString + "-次日" + endString);
                }
			}
		}
		
		// 获取当前日期
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		String dateString = format.format(date);
		dateView.setText(dateString);
		// Today is always the first entry of dateList, so navigation restarts at index 0.
		dayIndex = 0;
		
		// 获取日期集合
		Calendar calendar = Calendar.getInstance();
		dateList = new ArrayList<String>(); 
		// Runs 30 times, zero-padding month and day to two digits (month 3 becomes "03") and
		// advancing the calendar one day per pass, so month and year rollovers come from Calendar.
		for(int j = 1; j < 31; j ++){
			int month = calendar.get(Calendar.MONTH) + 1;
			String monthString = "";
			if(month<10){
				monthString += "0"+month;
			}else {
				monthString = month+"";
			}
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			String dayString = "";
			if(day<10){
				dayString += "0"+day;
			}else {
				dayString = day+"";
			}
			String dateTimeString = calendar.get(Calendar.YEAR)+"-"+ monthString + "-" + dayString;
			dateList.add(dateTimeString);
			calendar.add(Calendar.DATE, 1);
		}

        String weekDay = getWeekdayName(dateList.get(dayIndex));
        weekView.setText(weekDay);
        duration = 0;

		// Previous-day is off at the start because index 0 is today and no earlier date is listed.
		prevDayView.setEnabled(false);
		prevDayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dayIndex != 0) {
					dayIndex--;
					// Going back re-enables next-day and disables previous-day once index 0 is
					// reached again.
					if(dayIndex <= 0){
						prevDayView.setEnabled(false);
					}
					if(dayIndex < dateList.size() - 1){
						nextDayView.setEnabled(true);
					}
					String dateTime = dateList.get(dayIndex);
					String[] element = dateTime.split("-");
					// Turns "yyyy-MM-dd" into the 年月日 form used by the date label.
					String monthDayAtTime = element[0]+"年"+element[1]+"月"+element[2]+"日";
					dateView.setText(monthDayAtTime);
					weekView.setText(getWeekdayName(dateTime));
					// Clears the old selection text and duration before reloading, so a selection
					// from the previous day can't be submitted while the new schedule is loading.
					selectedTimeView.setText("");
					duration = 0;
					loadSchedule();
				}
			}
		});
		
		nextDayView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirror of the previous-day handler; next-day is disabled once the last of the 30
				// dates is shown.
				if (dayIndex != dateList.size() - 1) {
					dayIndex++;
					if(dayIndex > 0){
						prevDayView.setEnabled(true);
					}
					if(dayIndex >= dateList.size() - 1){
						nextDayView.setEnabled(false);
					}
					String dateTime = dateList.get(dayIndex);
					String[] element = dateTime.split("-");
					String monthDayAtTime = element[0]+"年"+element[1]+"月"+element[2]+"日";
					dateView.setText(monthDayAtTime);
					weekView.setText(getWeekdayName(dateTime));
					selectedTimeView.setText("");
					duration = 0;
					loadSchedule();
				}
			}
		});
		// Loads today's schedule; later loads only come from the day buttons.
		loadSchedule();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_submit_fragment_change_time_user:
			submitChange();
			break;
		}
	}

	@Override
	public void onResume() {
		setTitleBar(0,0,"修改预约时间",4,null);
		super.onResume();
	}

	/**
	 * Checks run in order: something selected, duration equal to the order's estimated duration,
	 * at least one hour, an order id present. With a 2.0-hour order, exactly four cells must be
	 * selected.
	 */
	private void submitChange() {
		if (duration == 0) {
			MyToast.show(context,"请选择时间");
		} else {
			if (bundle != null) {
				OrderListInfo currentOrder = (OrderListInfo) bundle.getSerializable("orderInfo");
				if (currentOrder.getEstimatedDuration() != duration) {
					MyToast.show(context,"修改后的时长必须和原定时长相等");
				} else if (duration < 1.0) {
					MyToast.show(context,"陪练时长不得少于1小时");
				} else if (currentOrder != null && currentOrder.getOrderId() != null) {
					String orderId = currentOrder.getOrderId();
					int dateIndex;
					if (selectedIds != null) {
						dateIndex = selectedIds.size() ;
					} else {
						dateIndex = 0;
					}
					// The earliest selected position picks the WorkTime whose date string is sent;
					// for a slot taken from the following day that date is the next day's.
					int id = findMinId(selectedIds);
					// Guards the index against the current list before reading its date; if any
					// check fails nothing is sent and no message is shown.
					if (id >= 0 && workTimeList != null && workTimeList.size() > id && workTimeList.get(id) != null && workTimeList.get(id).getDateStrOfTime() != null) {
						if (loadingDialog != null && !loadingDialog.isShowing()) {
							loadingDialog.show();
						}
						changeTask = new ChangeTask();
						// Only the order id and date go in as parameters; ChangeTask reads the
						// start hour and minute from the earliest selected cell's text itself.
						changeTask.startTask(orderId,workTimeList.get(id).getDateStrOfTime());
					}
				} else {
					MyToast.show(context,"抱歉，预约时间无法修改");
				}
			}
		}
	}

	/**
	 * 显示时间段日程表
	 */
	private void showTimeSlots(final List<WorkTime> workTimeList){
		this.workTimeList = workTimeList;// 保存当前显示的日程表
		selectedTimeView.setText("");
		selectedIds = new ArrayList<Integer>();
		unavailableIds = new ArrayList<Integer>();
		timeViewMap = new HashMap<Integer,TextView>();
		TimeSlotAdapter adapter = new TimeSlotAdapter(workTimeList);
		timeGrid.setAdapter(adapter);
		timeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cells with status 2 or 4 ignore taps; the second check repeats the first because
				// a cell's view id is its position.
				if (unavailableIds == null || !unavailableIds.contains(position)) {
					TextView textView = timeViewMap.get(position);
					if (unavailableIds == null || !unavailableIds.contains(textView.getId())) {
						// 未有选定项
						if (selectedIds == null || selectedIds.size() == 0) {
                            selectedIds.add(textView.getId());
							view.setBackgroundResource(selectedBgRes);
						} else if (!selectedIds.contains(textView.getId())) {   // 点击未选定项
                            selectedIds.add(textView.getId());
							int startMinId = findMinId(selectedIds);
							int endMaxId = findMaxId(selectedIds);
							selectedIds.clear();
							// 点击项在最后选定项之前
							if (textView.getId() < endMaxId) {
								for (int index = endMaxId; index >= startMinId; index--) {
									if (unavailableIds.contains(timeViewMap.get(index).getId())) {
										MyToast.show(context,"请选择连续的时间段");
										break;
									}
									// For position 0 the tapped view is painted instead of the map
									// entry, because the map keeps only the last view getView
									// built for a position, which may not be the one on screen.
									if (index == 0 && position == 0) {
										view.setBackgroundResource(selectedBgRes);
									} else {
										timeViewMap.get(index).setBackgroundResource(selectedBgRes);
									}
									selectedIds.add(timeViewMap.get(index).getId());
								}
							} else {
								// 点击项在选定项之后
								for (int index = startMinId; index <= endMaxId; index++) {
									if (unavailableIds.contains(timeViewMap.get(index).getId())) {
										MyToast.show(context,"请选择连续的时间段");
										break;
									}
									timeViewMap.get(index).setBackgroundResource(selectedBgRes);
									selectedIds.add(timeViewMap.get(index).getId());
								}
							}
						} else {  // 点击被选定项
							// get(0) is the first id added in the last fill: the lowest after an
							// upward fill, the highest after a downward one. Tapping any other
							// selected cell deselects it and everything after it.
							if (selectedIds.get(0) != textView.getId()) {   // 未点击已被选定的第一项
								// 恢复未选定背景
								if (workTimeList.get(position) != null && workTimeList.get(position).isTomorrow()) {
									view.setBackgroundResource(R.drawable.car_example_11_secondday);
								} else {
									view.setBackgroundResource(R.drawable.car_example_11);
								}
								int startedId = findMinId(selectedIds);
								int endedId = findMaxId(selectedIds);
								int textViewId = textView.getId();
								
								// 清除之后的时间段
								for (int index = textViewId + 1;index <= endedId; index++) {
                                    if (index >= 0 && workTimeList.size() > index && workTimeList.get(index) != null && workTimeList.get(index).isTomorrow()) {
                                        timeViewMap.get(index).setBackgroundResource(R.drawable.car_example_11_secondday);
                                    } else {
                                        timeViewMap.get(index).setBackgroundResource(R.drawable.car_example_11);
                                    }
								}
								selectedIds.clear();
								// 保存该时间之前的时间
								for (int index = startedId; index <= textViewId - 1; index++) {
									timeViewMap.get(index).setBackgroundResource(selectedBgRes);
									selectedIds.add(timeViewMap.get(index).getId());
								}
							} else {
								// 恢复未选定背景
								if (workTimeList.get(position) != null && workTimeList.get(position).isTomorrow()) {
									view.setBackgroundResource(R.drawable.car_example_11_secondday);
								} else {
									view.setBackgroundResource(R.drawable.car_example_11);
								}
								// 将这一项清除
								selectedIds.remove(0);
							}
						}
						// Each slot is half an hour, so four selected cells give 2.0 hours.
						duration = selectedIds.size() * 0.5;

						// 设置选定时间段的时间说明
						if (selectedIds != null && selectedIds.size() > 0) {
							int startId = findMinId(selectedIds);
							int endId = findMaxId(selectedIds);
							if (startId >= 0 && workTimeList.size() > startId && workTimeList.get(startId) != null && workTimeList.get(startId).getDateStrOfTime() != null &&
									endId >= 0 && workTimeList.size() > endId && workTimeList.get(endId) != null && workTimeList.get(endId).getDateStrOfTime() != null) {
								// Despite its name this holds the last selected cell's text; the
								// end shown is that time plus 30 minutes, so "09:30" gives
								// "10:00", "14:00" gives "14:30" and "23:30" gives "24:00".
								String startTimeString = timeViewMap.get(endId).getText().toString().trim();
								String endTimeString = "";
								String[] split = startTimeString.split(":");
								String hourString = "";
								String minString = "";
								if (split != null &&split.length >= 2) {
									int hour = Integer.parseInt(split[0]);
									int min  = Integer.parseInt(split[1]);
									if (min == 30) {
										if (hour + 1 < 10 ) {
											hour += 1;
											hourString = "0" + hour;
										} else {
											hour += 1;
											hourString = hour + "";
										}
										minString = "00";
									} else {
										if (hour < 10) {
											hourString = "0" + hour;
										} else {
											hourString = hour + "";
										}
										minString = "30";
									}
								} 
								if (StringUtils.isEmpty(hourString) || StringUtils.isEmpty(minString)) {
									endTimeString = "";
								} else {
									endTimeString = hourString + ":" + minString;
								}
								// When the first and last slots carry different date strings the
								// run crosses midnight, and "次日" is put before the end time.
								if (workTimeList.get(startId).getDateStrOfTime().equals(workTimeList.get(endId).getDateStrOfTime())) {
									selectedTimeView.setText(workTimeList.get(startId).getDateStrOfTime() + " " + timeViewMap.get(startId).getText().toString().trim() + "-" + endTimeString);
								} else {
									selectedTimeView.setText(workTimeList.get(startId).getDateStrOfTime() + " " + timeViewMap.get(startId).getText().toString().trim() + "-次日" + endTimeString);
								}
							}
						} else {
							// Reached when the last selected cell was just deselected.
							selectedTimeView.setText("没有选定时间");
						}
					}
				}
			}
		});
	}

	/**
	 * 获取集合中最小的元素
	 */
	public int findMinId( List<Integer> list){
		Integer[] a = list.toArray(new Integer[list.size()]);
		//以第一个元素为min
	    int tmp = (int)a[0]; 
	    for(int i=0; i < a.length; i++){
	        if(tmp > (int)a[i]){
				//交换
	            int temp = a[i];
	            a[i] = tmp;
	            tmp = temp;
	        }
	    }
		return tmp;
	}

	/**
	 * 获取集合中最大的值
	 */
	public int findMaxId( List<Integer> list){
		Integer[] a = list.toArray(new Integer[list.size()]);
		//以第一个元素为max
	    int tmp = (int)a[0]; 
	    for(int i=0; i < a.length; i++){
	        if(tmp < (int)a[i]){
				//交换
	            int temp = a[i];
	            a[i] = tmp;
	            tmp = temp;
	        }
	    }
		return tmp;
	}

	/**
	 * 加载日程表
	 */
	public void loadSchedule(){
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		if(bundle != null){
			OrderListInfo orderInfo = (OrderListInfo) bundle.getSerializable("orderInfo");
			if(orderInfo != null){
				CoachInfo coachInfo = orderInfo.getCoachInfo();
				if(coachInfo != null&& coachInfo.getCoachId() != null){
					scheduleTask = new ScheduleLoadTask();
				    scheduleTask.startTask(coachInfo.getCoachId());
				}
			}
		}
	}

	/**
	 * 获取星期
	 */
	public String getWeekdayName(String dateString){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		Date date;
		String s="星期一";
		try {
			date = sdf.parse(dateString);
			c.setTime(date);
			int day_of_week=c.get(Calendar.DAY_OF_WEEK)-1;
			String[] str={"星期日", "星期一","星期二","星期三","星期四","星期五","星期六"};
			s=str[day_of_week];
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 构建时间段队列
	 */
	private List<WorkTime> buildTimeSlots(CoachWorkSchedule workSchedule, boolean deleteUseLessTime,String dateStr , boolean needAllTimeSlots) {
		int intervalMinute_Book = workSchedule.getIntervalMinute();  // 小休时间
		if (intervalMinute_Book < 0) {
			intervalMinute_Book = 0;
		}
		List<String> slots = Arrays.asList(allTimeSlots);// 标准时间数组
		Calendar calendar = Calendar.getInstance();
		int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
		List<String> useScheduleList;
		List<WorkTime> listOfWorkTime = new ArrayList<WorkTime>();
		// rightTime is now plus the break interval as an HHmm integer: 14:07 plus 30 minutes gives
		// "14" + "37" = 1437, so slot 1430 is dropped and 1500 kept; 9:05 gives 905, which
		// compares correctly with slot "0900" parsed as 900.
		calendar.add(Calendar.MINUTE, intervalMinute_Book);  // 当前时间加上小休时间
		int bookDay = calendar.get(Calendar.DAY_OF_YEAR);  // 预定时间
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		int rightTime = 0; // 小休时间后应该显示的时间的工时时间
		// 当前日期加上小休时间后已到后一天,表示当天所有时间都不可选
		if (currentDay != bookDay) {
			rightTime = 2400;
		} else {
			rightTime =  Integer.parseInt(hour + (min < 10 ? "0" + min : min + "")); // 当前小休时间的24小时小时形式
		}
		// Stays true until the first bookable slot is added; while it is true, unavailable slots
		// are skipped instead of added.
		boolean noScheduleArea = true;
		if(workSchedule.isWorkDay()){// 工作日
			List<Map<String, String>> workTimes = workSchedule.getWorkTime();
			if (workTimes != null &&workTimes.size() > 0) {
				// On a work day only the first startTime/endTime pair is used, both parsed as HHmm
				// integers.
				Map<String, String> scheduleMap = workTimes.get(0);
				if (scheduleMap != null && scheduleMap.get("startTime") != null && scheduleMap.get("endTime") != null) {
                    noticeView.setVisibility(View.GONE);
                    /** 开始时间 */
					String startTime = scheduleMap.get("startTime");
					int laborStartTime = Integer.parseInt(startTime);
					/** 结束时间 */
					String endTime = scheduleMap.get("endTime");
					int laborEndTime = Integer.parseInt(endTime);
					List<WorkTime> workTimeList = workSchedule.getWorkTimes();
					if(workTimeList != null && workTimeList.size() > 0){
						listOfWorkTime = new ArrayList<WorkTime>();
						// The range starts at the earliest and ends at the latest of the working
						// hours and the server's slot times; these values are padded back to four
						// digits so indexOf can find them in allTimeSlots (900 becomes "0900").
						List<String> keyOfMap = new ArrayList<String>();
						List<Integer> list = new ArrayList<Integer>();
						list.add(laborStartTime);
						list.add(laborEndTime);
						for(WorkTime workTime : workTimeList){
							keyOfMap.add(workTime.getTime());
							list.add(Integer.parseInt(workTime.getTime()));
						}
						Collections.sort(list);
						String startTimeOfWork = list.get(0)+"";
						String endTimeOfWork = list.get(list.size()-1)+"";
						startTimeOfWork=padTimeString(startTimeOfWork);
						endTimeOfWork=padTimeString(endTimeOfWork);
						int indexOfStart = slots.indexOf(startTimeOfWork);
						int indexOfEnd;
						if (needAllTimeSlots) {
							indexOfEnd = slots.indexOf("2330");
						} else {
							indexOfEnd = slots.indexOf(endTimeOfWork);
						}
						
						// 生成工时时间段
						List<String> slotTime = new ArrayList<String>() ;
						
						// Equal ends give a single slot; otherwise subList's end is exclusive,
						// hence the + 1.
						if (indexOfStart == indexOfEnd) {   // 只有一个时段时
							slotTime.add(slots.get(indexOfStart));
						} else {
							slotTime = slots.subList(indexOfStart, indexOfEnd + 1);
						}
						for(String time : slotTime){
							// 是否删除当前时间以前的时间
							if (deleteUseLessTime) {
								if (Integer.parseInt(time) < rightTime) {    // 检查是否在当前时间和小休时间之前
									continue;
								}
							}
							if(keyOfMap.contains(time)){
								WorkTime workTime = workTimeList.get(keyOfMap.indexOf(time));
								workTime.setDateStrOfTime(dateStr);
								// 不可用日程时间段
								if ("4".equals(workTime.getStatus()) || ("3".equals(workTime.getStatus()) && !workTime.isOwner())) {
									if (!noScheduleArea) {
										listOfWorkTime.add(workTime);
									}
									continue;
								}
								listOfWorkTime.add(workTime);
								noScheduleArea = false;
							}else{
								// Times the server didn't list get a generated WorkTime: status
								// "1" inside the working hours, status "4" outside them once a
								// bookable slot exists.
								int timeValue = Integer.parseInt(time);
								if(timeValue >= laborStartTime && timeValue <= laborEndTime){
									WorkTime workTime = new WorkTime();
									workTime.setTime(time);
									workTime.setStatus("1");
									workTime.setOwner(false);
									workTime.setDateStrOfTime(dateStr);
									listOfWorkTime.add(workTime);
									noScheduleArea = false;
								}else{
									if(noScheduleArea){
										continue;
									}
									WorkTime workTime = new WorkTime();
									workTime.setTime(time);
									workTime.setStatus("4");
									workTime.setOwner(false);
									workTime.setDateStrOfTime(dateStr);
									listOfWorkTime.add(workTime);
								}
							}
						}
						return listOfWorkTime;
					} else {// API返回的schedule中没有workTimes返回,时间以schedule以内
						// Without server slots, startTime and endTime are looked up as they stand,
						// so they must be four-digit strings from allTimeSlots for indexOf to find
						// them.
						int indexOfStart = slots.indexOf(startTime);
						int indexOfEnd;
						if (needAllTimeSlots) {
							indexOfEnd = slots.indexOf("2330");
						} else {
							indexOfEnd = slots.indexOf(endTime);
						}
						//生成工时时间段
						List<String> slotTime = new ArrayList<String>();
						if (indexOfStart == indexOfEnd) {
							slotTime.add(slots.get(indexOfStart));
						} else {
							slotTime = slots.subList(indexOfStart, indexOfEnd + 1);
						}
						for (String slot : slotTime) {
							int slotHour = Integer.parseInt(slot);
							if (deleteUseLessTime) {
								if (slotHour < rightTime) {    // 检查是否在当前时间和小休时间之前
									continue;
								}
							}
							// Only when extending to 23:30 do slots after the working end become
							// status "4" fillers; everything else in range is bookable.
							if (needAllTimeSlots && slotHour <= 2330 && slotHour> laborEndTime ) {
								if (noScheduleArea) {
									continue;
								}
								WorkTime workTime = new WorkTime();
								workTime.setTime(slot);
								workTime.setStatus("4");
								workTime.setOwner(false);
								workTime.setDateStrOfTime(dateStr);
								listOfWorkTime.add(workTime);
							} else {
								WorkTime workTime = new WorkTime();
								workTime.setTime(slot);
								workTime.setStatus("1");
								workTime.setOwner(false);
								workTime.setDateStrOfTime(dateStr);
								listOfWorkTime.add(workTime);
								noScheduleArea = false;
							}
						}
						return listOfWorkTime;
					}
				} else {  // 工作日,但schedule为null返回(API异常)
					return null;
				}
			} else {  //  工作日,且workTimes为空返回
				return null;
			}
		} else {// 非工作日
			// On a non-working day only the server's own slots define the range, from its earliest
			// to its latest time.
			List<WorkTime> workTimes = workSchedule.getWorkTimes();
			if(workTimes != null && workTimes.size() > 0){
                noticeView.setVisibility(View.GONE);
				listOfWorkTime = new ArrayList<WorkTime>();
				useScheduleList = new ArrayList<String>();
				List<Integer> list = new ArrayList<Integer>();
				for(WorkTime workTime : workTimes){
					useScheduleList.add(workTime.getTime());
					list.add(Integer.parseInt(workTime.getTime()));
				}
				Collections.sort(list);
				String startTimeOfWork = list.get(0)+"";
				String endTimeOfWork = list.get(list.size()-1)+"";
				
				startTimeOfWork=padTimeString(startTimeOfWork);
				endTimeOfWork=padTimeString(endTimeOfWork);
				int indexOfStart = slots.indexOf(startTimeOfWork);
				int indexOfEnd = slots.indexOf(endTimeOfWork);
				// This overrides the assignment just above when the range is extended to 23:30.
				if (needAllTimeSlots) { // 如果需要需要所有时间，则工时结束时间设定为结尾
					indexOfEnd = slots.indexOf("2330");
				} else {  // 用工时时间结束时间为结束时间
					indexOfEnd = slots.indexOf(endTimeOfWork);
				}
				List<String> slotTime = new ArrayList<String>();
				if (indexOfStart == indexOfEnd) {//只有一个时间段时
					slotTime.add(slots.get(indexOfStart));
				} else {
					slotTime = slots.subList(indexOfStart, indexOfEnd+1);
				}
				for(String slot : slotTime){
					int slotHour = Integer.parseInt(slot);
					if (deleteUseLessTime) {
						if (slotHour < rightTime) {
							continue;
						}
					}
					if (useScheduleList.contains(slot)) {
						WorkTime workTime = workTimes.get(useScheduleList.indexOf(slot));
						workTime.setDateStrOfTime(dateStr);
						// 不可用日程时间段
						if ("4".equals(workTime.getStatus()) || ("3".equals(workTime.getStatus()) && !workTime.isOwner())) {
							if (!noScheduleArea) {
								listOfWorkTime.add(workTime);
							}
						} else {
							listOfWorkTime.add(workTime);
							noScheduleArea = false;
						}
						continue;
					} else {
						// Slots missing from the server data become status "4" fillers, but only
						// after the first bookable slot.
						if(noScheduleArea){
							continue;
						}
						WorkTime workTime = new WorkTime();
						workTime.setTime(slot);
						workTime.setStatus("4");
						workTime.setOwner(false);
						workTime.setDateStrOfTime(dateStr);
						listOfWorkTime.add(workTime);
					}
				}
				return listOfWorkTime;
			} else {// 非工作日,且workTimes返回为null
				return null;
			}
		}
	}
	
	/**
	 * 显示无数据时的空响应
	 */
	private void showEmptyState(){
		ArrayList<WorkTime> list = new ArrayList<WorkTime>();
		timeGrid.setAdapter(new TimeSlotAdapter(list));
        noticeView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 时间字符串补全正确位数
	 */
	private String padTimeString(String dateString){
		if (dateString == null || "".equals(dateString)) {
			return null;
		}
		switch (dateString.length()) {
		case 1:
			dateString = "000" + dateString;
			break;
		case 2:
			dateString = "00" + dateString;
			break;
		case 3:
			dateString = "0" + dateString;
			break;
		case 4:// dateString始终保持4位
			break;
		default:
			dateString = "";
			break;
		}
		return dateString;
	}
	
	/**
	 * Grid适配器
	 *
	 */
	class TimeSlotAdapter extends BaseAdapter{
		private List<WorkTime> slots;
		private int itemHeight;
	    TimeSlotAdapter(List<WorkTime> slots){
	    	this.slots = slots;
	    	// Cell height is one sixth of the screen width minus 20 dp.
	    	itemHeight = (ScreenUtil.getScreenWidth(context) - DpAndPxUtil.dp2px(20, getApplicationContext()))/6;
	    }
		@Override
		public int getCount() {
			return slots.size();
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
			// A new view is inflated on every call and convertView is never reused, so each call
			// replaces the position's entry in timeViewMap.
			TextView slotView = (TextView)View.inflate(context, R.layout.item_gv_select_time_fragment, null);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
					, itemHeight);
			slotView.setLayoutParams(layoutParams);
			WorkTime slotString = slots.get(position);
			// Statuses 1 and 3 look and act selectable, with a separate background for slots
			// marked as tomorrow; 2 gets a coach-type greyed drawable and 4 a fixed one, and both
			// are added to unavailableIds.
			switch (Integer.parseInt(slotString.getStatus())) {
			case 1:
				if (slotString.isTomorrow()) {
					slotView.setBackgroundResource(R.drawable.car_example_11_secondday);
				} else {
					slotView.setBackgroundResource(R.drawable.car_example_11);
				}
				slotView.setTextColor(getResources().getColor(R.color.white));
				break;
			case 3:
				if (slotString.isTomorrow()) {
					slotView.setBackgroundResource(R.drawable.car_example_11_secondday);
				} else {
					slotView.setBackgroundResource(R.drawable.car_example_11);
				}
				slotView.setTextColor(getResources().getColor(R.color.white));
				break;
			case 2:
				int typeOfCoach = slotString.getCoachType();
				slotView.setBackgroundResource(getTypeCannotSelectedDrawable(typeOfCoach));
				slotView.setClickable(false);
				slotView.setTextColor(getResources().getColor(R.color.my_gray_item_text));
				unavailableIds.add(position);
				break;
			case 4:
				slotView.setBackgroundResource(R.drawable.smile);
				slotView.setTextColor(getResources().getColor(R.color.my_gray_item_text));
				unavailableIds.add(position);
				break;
			}
			String time = slotString.getTime();
			// "0930" is shown as "09:30"; ChangeTask and the end-time calculation split this text
			// on ":".
			slotView.setText(time.substring(0, 2) +
					":" + time.substring(2, 4));
			// The view id is set to the position, which the click handler and selectedIds rely on.
			slotView.setId(position);
			timeViewMap.put(position, slotView);
			return slotView;
		}
		
	}
	
	/**
	 * 日程表加载请求
	 *
	 */
	public class ScheduleLoadTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			String coachid = (String) params[0];
			ZpmsResponseMessage responseMsg = null;

			try {
				String date = dateList.get(dayIndex);
				Map<String, String> map = new HashMap<String, String>();
				map.put("coachid", coachid);
				map.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
				map.put("usertype",2 + "");
				map.put("date", URLEncoder.encode(date,"utf-8"));
				map.put("coachtype",application.typeOfCoach);
				map.put("laterday",2+"");

				responseMsg = MyHttpUtil.getWithTokenNew(CoachWorkScheduleListResponse.class,
						ConstantValue.URL_QUERY_COACH_WORK_TIME_LIST, map, getApplicationContext());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return responseMsg;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Results from any task other than the latest are discarded, which is why it runs
			// before the dialog is dismissed.
			if (this != scheduleTask) {
				return;
			}
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			ZpmsResponseMessage responseMsg = (ZpmsResponseMessage)result;
			if(responseMsg == null){
				ArrayList<WorkTime> list = new ArrayList<WorkTime>();
				timeGrid.setAdapter(new TimeSlotAdapter(list));
				MyToast.show(context,"服务器繁忙");
			}else{
				int errno = responseMsg.getCode();
				CoachWorkScheduleListResponse scheduleListResponse = (CoachWorkScheduleListResponse)responseMsg.getBizData();
				if (errno == 0) {
					contentLayout.setVisibility(View.VISIBLE);
					if(scheduleListResponse == null){
						showEmptyState();
					}else{
						List<CoachWorkSchedule> listOfSchedule = scheduleListResponse.getCoachWorkSchedules();
						if(listOfSchedule == null || listOfSchedule.size() == 0){
							showEmptyState();
							return;
						}
						// Fewer than two schedules, or a null second one, is shown as an error
						// with an empty grid even though the code is 0.
						if(listOfSchedule.size() < 2 || listOfSchedule.get(1) ==null){
							ArrayList<WorkTime> list = new ArrayList<WorkTime>();
							timeGrid.setAdapter(new TimeSlotAdapter(list));
							showError(errno,StringUtils.isEmpty(responseMsg.getErr())?"服务器繁忙":responseMsg.getErr());
							return;
						}
						CoachWorkSchedule laterWorkSchedule = listOfSchedule.get(1);// 获取之后的时间表
						int headerCount = 0;
						String date;
						// The next day's date comes from dateList when there is one; on the last
						// of the 30 days it is computed by adding a day with Calendar, which
						// handles month and year rollover.
						if (dayIndex + 1 < dateList.size()) {
							date = dateList.get(dayIndex + 1);// 最后一天时dayIndex + 1超出下标,需另行计算
						} else {
							String[] times = dateList.get(dayIndex).split("-");
							Date dateTemp = new Date(Integer.parseInt(times[0])-1900, Integer.parseInt(times[1])-1, Integer.parseInt(times[2]), 0, 0, 0);
							// 强制转换成Calendar类型
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(dateTemp);
							calendar.add(Calendar.DAY_OF_YEAR, +1); // 加一天
							String year = calendar.get(Calendar.YEAR)+"";
							String month = calendar.get(Calendar.MONTH)+1+"";
							String day = calendar.get(Calendar.DAY_OF_MONTH)+"";
							if (Integer.parseInt(month) < 10) {
								month = "0" + month;
							}
							if (Integer.parseInt(day) < 10) {
								day = "0" + day;
							}
							date = year + "-" + month + "-" + day;
						}
						// The next day's slots are built without filtering past times and only up
						// to its own last working slot.
						List<WorkTime> dailyTimeList_After = buildTimeSlots(laterWorkSchedule, false,date,false);

						List<WorkTime> listOfHeader = new ArrayList<WorkTime>();
						if(dailyTimeList_After != null && dailyTimeList_After.size() > 0){
							// The first ten standard slots, 00:00 to 04:30, are the next-day times
							// that can appear after today's slots.
							List<String> listOfTimeNeed = Arrays.asList(allTimeSlots).subList(0, 10);
							int indexOfStart = 0;
							List<String> listOfTime = new ArrayList<String>();
							for (WorkTime slotTime : dailyTimeList_After) {   // 后一天可用时间
								String tempTime = slotTime.getTime();
								if (tempTime != null) {
									int intTempTime = Integer.parseInt(tempTime);
									// Next-day slots before 05:00 are marked as tomorrow and
									// counted; headerCount > 0 decides whether today is extended
									// to 23:30 and the next day appended.
									if (intTempTime < 500) {   // 0:00-4:30,统计后一天可用时间
										headerCount++;
										listOfTime.add(tempTime);
										slotTime.setTomorrow(true);
										// On today only, if now plus the break already reaches
										// tomorrow, listOfHeader keeps next-day slots at or after
										// that time and skips leading unavailable ones until a
										// bookable one sets indexOfStart to 1; otherwise every
										// early slot goes in.
										if (dayIndex == 0) { // 如果是第一天
											Calendar calendar = Calendar.getInstance();
											int toDay =calendar.get(Calendar.DAY_OF_YEAR);
											calendar.add(Calendar.MINUTE,laterWorkSchedule.getIntervalMinute());
											int bookDay = calendar.get(Calendar.DAY_OF_YEAR);
											int hour = calendar.get(Calendar.HOUR_OF_DAY);
											int min = calendar.get(Calendar.MINUTE);
											if (toDay != bookDay) {   // 加上小休时间后已到后一天
												int rightTime = Integer.parseInt(hour + (min < 10 ? "0" + min : min + "")); // 当前小休时间的24小时小时形式
												if (intTempTime >= rightTime) {  // 后一天时间>=预定时间
													if (slotTime.getStatus() != null &&
															("4".equals(slotTime.getStatus()) ||
																	("3".equals(slotTime.getStatus()) && !slotTime.isOwner()))) { // 该时间不可预约
														if (indexOfStart == 1) {   //第0个时间段不可选的情况不统计
															listOfHeader.add(slotTime);
														}
													} else {
														indexOfStart = 1;
														listOfHeader.add(slotTime);
													}

												}
											} else {
												listOfHeader.add(slotTime);
											}
										} else {
											listOfHeader.add(slotTime);
										}
									}
								}
							}
							List<WorkTime> listOfTomorrow = new ArrayList<WorkTime>();
							if(headerCount > 0){ // 需要数据
								// Builds all ten 00:00–04:30 slots, using the server's WorkTime
								// where one exists and a status "4" filler otherwise, so the grid
								// continues without gaps after 23:30.
								for(String time : listOfTimeNeed){
									if(listOfTime.contains(time)){
										// Indexing dailyTimeList_After by the listOfTime position
										// works because buildTimeSlots returns slots in ascending
										// time, so the entries before 05:00 come first in both
										// lists.
										WorkTime slotTime = dailyTimeList_After.get(listOfTime.indexOf(time));
										slotTime.setTomorrow(true);
										listOfTomorrow.add(slotTime);
									}else{
										WorkTime slotTime = new WorkTime();
										slotTime.setTime(time);
										slotTime.setStatus("4");
										slotTime.setOwner(false);
										slotTime.setDateStrOfTime(date);
										slotTime.setTomorrow(true);
										listOfTomorrow.add(slotTime);
									}
								}

							}

							// 删除listOfHeader后部不必要的不可选时间段
							if (listOfHeader != null && listOfHeader.size() > 0) {   // 后一天可用时间
								// Drops unavailable slots from the end of the list so the grid
								// doesn't finish on cells that can't be picked; it stops at the
								// first bookable slot from the end.
								for (int i = listOfHeader.size() - 1; i >= 0; i--) {
									if (i <= listOfHeader.size() -1) {
										String status = listOfHeader.get(i).getStatus();
										if (status != null && ("4".equals(status)
												|| ("3".equals(status)
												&& !listOfHeader.get(i).isOwner()))) {  // 最后时间段无法选择
											listOfHeader.remove(i);
										} else {
											break;
										}
									}
								}
							}
							// 删除listOfTomorrow后部不必要的不可选时间段
							if (listOfTomorrow != null && listOfTomorrow.size() > 0) {
								for (int j = listOfTomorrow.size() - 1; j >=  0; j--) {
									if (j <= listOfTomorrow.size() -1) {
										String status = listOfTomorrow.get(j).getStatus();
										if (status != null && ("4".equals(status)
												|| ("3".equals(status)
												&& !listOfTomorrow.get(j).isOwner()))) {  // 最后时间段无法选择
											listOfTomorrow.remove(j);
										} else {
											break;
										}
									}
								}
							}
							CoachWorkSchedule dailyWorkSchedule = listOfSchedule.get(0); // 当天数据
							boolean isDoday = true;
							List<WorkTime> dailyTimeList = new ArrayList<WorkTime>();
							if (dailyWorkSchedule != null) {
								// Only today filters out past slots; when next-day early slots
								// exist, today is extended to 23:30 so it joins up with 00:00 of
								// the next day.
								if (dayIndex == 0) {
									dailyTimeList = buildTimeSlots(dailyWorkSchedule,true,dateList.get(dayIndex),headerCount != 0 ? true : false);
								} else {
									dailyTimeList = buildTimeSlots(dailyWorkSchedule,false,dateList.get(dayIndex),headerCount != 0 ? true : false);
								}
								isDoday = dailyTimeList != null && dailyTimeList.size() > 0;
							} else {
								isDoday = false;
							}
							// Picks the grid contents: today plus the appended next-day slots,
							// today alone, the next-day slots alone when today has nothing, or the
							// empty notice.
							if(isDoday && dailyTimeList.size() > 0){
								if(headerCount != 0 && listOfTomorrow.size() > 0){
									dailyTimeList.addAll(listOfTomorrow);// 将后一天的数据加到dailyTimeList后面
									showTimeSlots(dailyTimeList);
								} else {
									showTimeSlots(dailyTimeList);
								}
							} else if(headerCount != 0 && listOfHeader.size() > 0){
								showTimeSlots(listOfHeader);
							} else {
								showEmptyState();
							}


						} else {
							// No next-day slots: today is built the same way but never extended to
							// 23:30.
							CoachWorkSchedule dailyWorkSchedule = listOfSchedule.get(0); // 当天数据
							if(dailyWorkSchedule == null){
								showEmptyState();
							} else {
								List<WorkTime> dailyTimeList = new ArrayList<WorkTime>();
								if (dayIndex == 0) {
									dailyTimeList = buildTimeSlots(dailyWorkSchedule,true,dateList.get(dayIndex),false);
								} else {
									dailyTimeList = buildTimeSlots(dailyWorkSchedule,false,dateList.get(dayIndex),false);
								}
								if(dailyTimeList != null && dailyTimeList.size() > 0){
									showTimeSlots(dailyTimeList);
								}else {
									showEmptyState();
								}
							}
						}
					}

				} else {
					ArrayList<WorkTime> list = new ArrayList<WorkTime>();
					timeGrid.setAdapter(new TimeSlotAdapter(list));
					showError(errno,StringUtils.isEmpty(responseMsg.getErr())?"服务器繁忙":responseMsg.getErr());
				}
			}
		}
	}

	/**
	 * 改时间请求
	 *
	 */
	public class ChangeTask extends MyHttpAsyncTask{
		@Override
		protected Object doInBackground(Object... params) {
			ChangeOrderTimeReuqest  changeOrderTimeReuqest = new ChangeOrderTimeReuqest();
			changeOrderTimeReuqest.setDuration(duration);
			changeOrderTimeReuqest.setOrderId( (String) params[0]);
			String date = (String) params[1];
			String[] split = date.split("-");
			String startTime = timeViewMap.get(findMinId(selectedIds)).getText().toString().trim();
			String hour = startTime.split(":")[0];
			String min  = startTime.split(":")[1];
			changeOrderTimeReuqest.setStartTime(new Date(Integer.parseInt(split[0])-1900,Integer.parseInt(split[1])-1,Integer.parseInt(split[2]),Integer.parseInt(hour),Integer.parseInt(min)));
			changeOrderTimeReuqest.setUserId(new MySp(getApplicationContext()).getString("userId", ""));
			changeOrderTimeReuqest.setUserType(2);
			ZpmsResponseMessage responseMsg = MyHttpUtil.postWithTokenNew(changeOrderTimeReuqest, ChangeOrderTimeResponse.class, ConstantValue.URL_CHANGE_ORDER_TIME,context);
			return responseMsg;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			ZpmsResponseMessage responseMsg = (ZpmsResponseMessage)result;
			if(responseMsg == null){
				MyToast.show(context,"服务器繁忙");
			}else{
				int errno = responseMsg.getCode();
				if (errno == 0) {
					application.needBackToRefresh = 1;
					String time = selectedTimeView.getText().toString().trim();
					String userName;
					if (orderInfo != null) {
						userName = "";
						UserInfo userInfo = orderInfo.getUserInfo();
						if (userInfo != null && !StringUtils.isEmpty(userInfo.getDisplayName())) {
							userName = userInfo.getDisplayName();
						}
						if (!StringUtils.isEmpty(userName)) {
							MyToast.show(context,"您已成功将练单时间调整为" + time + "，调整通知已经成功发送至用户" + userName);
						} else {
							MyToast.show(context,"修改预约时间成功");
						}
					} else {
						MyToast.show(context,"修改预约时间成功");
					}
                    goBack();
				}else{
					showError(errno,StringUtils.isEmpty(responseMsg.getErr())?"服务器繁忙":responseMsg.getErr());
				}
			}
		}
	}

	/**
	 * 获取选定“车型”缩影图
	 */
	private int getTypeSelectedDrawable(int type) {
		int typeResId = R.drawable.type1001_selected;
		if (type >= 100000) {
			typeResId = R.drawable.type_userdefined_selected;
		} else if (type == 1001) {
			typeResId = R.drawable.type1001_selected;
		} else if (type == 1002) {
			typeResId = R.drawable.type1002_selected;
		} else if (type == 1003) {
			typeResId = R.drawable.type1003_selected;
		} else if (type == 1004) {
			typeResId = R.drawable.type1004_selected;
		} else if (type == 1005) {
			typeResId = R.drawable.type1005_selected;
		} else if (type == 1006) {
			typeResId = R.drawable.type1006_selected;
		} else if (type == 1007) {
			typeResId = R.drawable.type1007_selected;
		} else if (type == 1008) {
			typeResId = R.drawable.type1008_selected;
		} else if (type == 1009) {
			typeResId = R.drawable.type1009_selected;
		} else if (type == 1010) {
			typeResId = R.drawable.type1010_selected;
		} else if (type == 1011) {
			typeResId = R.drawable.type1011_selected;
		}else {
			switch (type / 100) {
			case 1:
				typeResId = R.drawable.type1_selected;
				break;
			case 2:
				typeResId = R.drawable.type2_selected;
				break;
			case 3:
				typeResId = R.drawable.type3_selected;
				break;
			case 4:
				typeResId = R.drawable.type4_selected;
				break;
			case 5:
				typeResId = R.drawable.type5_selected;
				break;
			case 6:
				typeResId = R.drawable.type6_selected;
				break;
			case 7:
				typeResId = R.drawable.type7_selected;
				break;
			case 8:
				typeResId = R.drawable.type8_selected;
				break;
			case 9:
				typeResId = R.drawable.type9_selected;
				break;
			case 11:
				typeResId = R.drawable.type11_selected;
				break;
			case 12:
				typeResId = R.drawable.type12_selected;
				break;
			case 13:
				typeResId = R.drawable.type13_selected;
				break;

			default:
				break;
			}
		}
		return typeResId;
	}

	/**
	 * 获取未被选定“车型”缩影图
	 */
	private int getTypeCannotSelectedDrawable(int type) {
		int typeResId = R.drawable.type1001_cannot_selected;
		if (type >= 100000) {
			typeResId = R.drawable.type_userdefined_cannot_selected;
		} else if (type == 1001) {
			typeResId = R.drawable.type1001_cannot_selected;
		} else if (type == 1002) {
			typeResId = R.drawable.type1002_cannot_selected;
		} else if (type == 1003) {
			typeResId = R.drawable.type1003_cannot_selected;
		} else if (type == 1004) {
			typeResId = R.drawable.type1004_cannot_selected;
		} else if (type == 1005) {
			typeResId = R.drawable.type1005_cannot_selected;
		} else if (type == 1006) {
			typeResId = R.drawable.type1006_cannot_selected;
		} else if (type == 1007) {
			typeResId = R.drawable.type1007_cannot_selected;
		} else if (type == 1008) {
			typeResId = R.drawable.type1008_cannot_selected;
		} else if (type == 1009) {
			typeResId = R.drawable.type1009_cannot_selected;
		} else if (type == 1010) {
			typeResId = R.drawable.type1010_cannot_selected;
		} else if (type == 1011) {
			typeResId = R.drawable.type1011_cannot_selected;
		}else {
			switch (type / 100) {
			case 1:
				typeResId = R.drawable.type1_cannot_selected;
				break;
			case 2:
				typeResId = R.drawable.type2_cannot_selected;
				break;
			case 3:
				typeResId = R.drawable.type3_cannot_selected;
				break;
			case 4:
				typeResId = R.drawable.type4_cannot_selected;
				break;
			case 5:
				typeResId = R.drawable.type5_cannot_selected;
				break;
			case 6:
				typeResId = R.drawable.type6_cannot_selected;
				break;
			case 7:
				typeResId = R.drawable.type7_cannot_selected;
				break;
			case 8:
				typeResId = R.drawable.type8_cannot_selected;
				break;
			case 9:
				typeResId = R.drawable.type9_cannot_selected;
				break;
			case 11:
				typeResId = R.drawable.type11_cannot_selected;
				break;
			case 12:
				typeResId = R.drawable.type12_cannot_selected;
				break;
			case 13:
				typeResId = R.drawable.type13_cannot_selected;
				break;

			default:
				break;
			}
		}
		return typeResId;
	}

	@Override
	protected void onDestroy() {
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
