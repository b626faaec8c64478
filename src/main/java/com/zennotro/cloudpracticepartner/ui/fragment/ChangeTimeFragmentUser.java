/*
 * Lets a user move an existing booking to another half-hour slot on one of 30 dates starting
 * today. The order comes from the "orderInfo" extra, and the coach's schedule for the shown date
 * is fetched by ScheduleLoadTask. Its reply carries a day entry for the shown date and one for the
 * next date; buildTimeList turns each into a list of WorkTime cells, and the two are merged so the
 * next day's cells before 05:00 follow the shown day. showTimes renders them in a grid and keeps
 * shared selection state: ids_sels holds the selected grid positions, sel maps each position to
 * its rendered cell, ids_no holds blocked positions, and chooseTime is the selected count times
 * 0.5 hours. Submitting reads that state to build the new start time and sends it through
 * TimeChangeTask.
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
 * 修改时间的fragment
 * 
 */
public class ChangeTimeFragmentUser extends BaseActivity implements
		View.OnClickListener {

	/** 下一天 **/
	private TextView tv_after_time;
	/** 前一天 **/
	private TextView tv_pre_time;
	/** 显示具体日期 **/
	private TextView tv_date;
	/** 原预约时间 **/
	private TextView tv_time_pre;
	/** 选择的时间 **/
	private TextView tv_change_time;
	/** 显示星期概念 **/
	private TextView tv_day_of_week;
	/** 提交修改时间 **/
	private Button but_submit;
	/** 显示无法选择老师时间 **/
	private TextView tv_notice_havanotime_that_day;
	/** 主要内容 **/
	private LinearLayout ll_main;
	/** 日历显示 **/
	private MyGridView gv_all_time;
	/** 天数偏离数 **/
	private int dayOffset = 0;
	/** 日期链表 **/
	private List<String> dataList;
	/** 订单 **/
	private OrderListInfo orderListInfo;
	/** 网络线程 **/
	private ScheduleLoadTask scheduleTaskUser;
	/** 修改时间线程 **/
	private TimeChangeTask task;
	/** 指定背景集合 **/
	private Map<String, Integer> dstyles;
	/** 显示的时间列表 **/
	private List<WorkTime> data;
	/** 显示时间列表 **/
	private Map<TextView, WorkTime> times = new HashMap<TextView, WorkTime>();
	/** 选择id表 **/
	private List<Integer> ids_sels;
	/** 不能选择时间 **/
	private List<Integer> ids_no;
	/** 选择时间标记 **/
	private Map<Integer, TextView> sel;
	/** 当前选择时间 **/
	private double chooseTime = 0;

	/** 时间片集合 **/
	private String[] toTimes = new String[] { "0000", "0030", "0100", "0130",
			"0200", "0230", "0300", "0330", "0400", "0430", "0500", "0530",
			"0600", "0630", "0700", "0730", "0800", "0830", "0900", "0930",
			"1000", "1030", "1100", "1130", "1200", "1230", "1300", "1330",
			"1400", "1430", "1500", "1530", "1600", "1630", "1700", "1730",
			"1800", "1830", "1900", "1930", "2000", "2030", "2100", "2130",
			"2200", "2230", "2300", "2330" };

	/**
	 * Inflates the layout and binds every view field. initData uses tv_time_pre, tv_date and the
	 * day arrows, so it relies on this having run first. The day arrows get their listeners in
	 * initData; only the submit button is wired here.
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(activity, R.layout.fragment_change_time_user,
				null);
		
		ll_main = (LinearLayout) view.findViewById(R.id.ll_main_fragment_change_time_user);

		// gridview 初始化
		gv_all_time = (MyGridView) view
				.findViewById(R.id.gv_all_time_fragment_change_time_user);

		// 提交时间 初始化
		but_submit = (Button) view
				.findViewById(R.id.but_submit_fragment_change_time_user);
		// The screen is its own click listener; onClick routes by view id.
		but_submit.setOnClickListener(this);

		// 前一天 初始化
		tv_pre_time = (TextView) view
				.findViewById(R.id.tv_pre_time_fragment_change_time_user);

		// 后一天 初始化
		tv_after_time = (TextView) view
				.findViewById(R.id.tv_after_time_fragment_change_time_user);

		// 显示日期 初始化
		tv_date = (TextView) view
				.findViewById(R.id.tv_date_fragment_change_time_user);

		// 显示第几天 初始化
		tv_day_of_week = (TextView) view
				.findViewById(R.id.tv_day_of_week_fragment_change_time_user);

		// 显示原预约时间 初始化
		tv_time_pre = (TextView) view
				.findViewById(R.id.tv_time_pre_fragment_change_time_user);

		// 选择时间 初始化
		tv_change_time = (TextView) view
				.findViewById(R.id.tv_change_time_fragment_change_time_user);

		// 无法选择时间提示 初始化
		tv_notice_havanotime_that_day = (TextView) view
				.findViewById(R.id.tv_notice_havanotime_that_day_fragment_change_time_user);

		return view;
	}

	/**
	 * Fills dstyles before anything is rendered, because TimeSlotAdapter and the tap handler look
	 * up every background in it. Then it shows the original booking, builds the 30-entry date
	 * list, wires both day arrows and starts the first schedule load for offset 0.
	 */
	@Override
	public void initData() {
		// 背景设置
		initDrawableStyles();

		// 获取传递进来的值
		if (extras != null) {
			// The order is kept in orderListInfo only for the success message; submitTimeChange
			// and requestSchedules read it from extras again.
			orderListInfo = (OrderListInfo) extras.getSerializable("orderInfo");
			if (orderListInfo != null) {
				Date start = orderListInfo.getAppointmentStartTime();
				Date end = orderListInfo.getAppointmentEndTime();

				String ct = "";
				String ct1 = "";

				// The start gets date and time, the end only its time. If one side is null its
				// part stays empty, and the text still gets the "-" between them.
				if (start != null) {
					SimpleDateFormat ts = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					ct = ts.format(start);
				}

				if (end != null) {
					SimpleDateFormat ts = new SimpleDateFormat("HH:mm");
					ct1 = ts.format(end);
				}

				// getDay is the day of the week, so "次日" marks an end on a different weekday.
				// Example: start 2015-12-16 23:00, end 00:30 the next day gives "2015-12-16
				// 23:00-次日00:30".
				if (start == null || end == null
						|| start.getDay() == end.getDay()) {
					tv_time_pre.setText(ct + "-" + ct1);
				} else {
					tv_time_pre.setText(ct + "-次日" + ct1);
				}
			}
		}

		// 初始化日历数据
		Date data = new Date();
		// Shows today in the Chinese year-month-day form. The arrow handlers rebuild this form
		// from the dataList strings.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		tv_date.setText(sdf.format(data));

		dayOffset = 0;
		Calendar calendar = Calendar.getInstance();
		dataList = new ArrayList<String>();
		// Runs 30 times (i = 1..30), giving today and the next 29 days as zero-padded
		// "yyyy-MM-dd". MONTH is zero-based, hence the +1. Calendar.add rolls over month and year
		// ends, so Dec 31 is followed by "yyyy-01-01" of the next year.
		for (int i = 1; i < 31; i++) {
			int m = calendar.get(Calendar.MONTH) + 1;
			String m1;
			if (m < 10) {
				m1 = "0" + m;
			} else {
				m1 = m + "";
			}

			int d = calendar.get(Calendar.DAY_OF_MONTH);
			String d1;

			if (d < 10) {
				d1 = "0" + d;
			} else {
				d1 = d + "";
			}

			String sn = calendar.get(Calendar.YEAR) + "-" + m1 + "-" + d1;
			dataList.add(sn);

			calendar.add(Calendar.DATE, 1);

		}

		// dataList.get(0) is today, so this shows today's weekday.
		tv_day_of_week.setText(getWeekdayName(dataList.get(0)));

		// 默认学习时长为0
		chooseTime = 0;

		// 设置上一天
		tv_pre_time.setEnabled(false);
		// Moves back one day only when not already on the first date, and disables this arrow on
		// reaching offset 0. The selection text and chooseTime are cleared before reloading,
		// because the grid and selection are rebuilt for the new date.
		tv_pre_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dayOffset != 0) {
					dayOffset--;
					if (dayOffset <= 0) {
						tv_pre_time.setEnabled(false);
					}

					if (dayOffset < dataList.size() - 1) {
						tv_after_time.setEnabled(true);
					}

					// The "yyyy-MM-dd" entry is split on "-" to rebuild the header in the same
					// form that initData used for today.
					String date = dataList.get(dayOffset);
					String[] dataStr = date.split("-");
					String dataStr1 = dataStr[0] + "年" + dataStr[1] + "月"
							+ dataStr[2] + "日";

					tv_date.setText(dataStr1);
					tv_day_of_week.setText(getWeekdayName(date));

					// 删除选择时间
					tv_change_time.setText("");
					chooseTime = 0;

					// 网络时间获取
					requestSchedules();

				}

			}
		});

		// 设置下一天
		tv_after_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Mirrors the previous-day handler. It stops at the last index (29) and disables
				// the next arrow there.
				if (dayOffset != dataList.size() - 1) {
					dayOffset++;
					if (dayOffset > 0) {
						tv_pre_time.setEnabled(true);
					}

					if (dayOffset >= dataList.size() - 1) {
						tv_after_time.setEnabled(false);
					}

					String date = dataList.get(dayOffset);
					String[] dataStr = date.split("-");
					String dataStr1 = dataStr[0] + "年" + dataStr[1] + "月"
							+ dataStr[2] + "日";

					tv_date.setText(dataStr1);
					tv_day_of_week.setText(getWeekdayName(date));

					// 删除选择时间
					tv_change_time.setText("");
					chooseTime = 0;

					// 网络时间获取
					requestSchedules();

				}

			}
		});

		// First load, for today (dayOffset 0).
		requestSchedules();
	}

	/**
	 * Only the submit button is handled; other ids fall through.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.but_submit_fragment_change_time_user:
			// 修改时间
			submitTimeChange();
			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		// The title bar is set on every resume, before the base class runs its own onResume.
		setTitleBar(0, 0, "修改预约时间", 4, null);
		super.onResume();
	}

	/**
	 * 提交订单修改时间
	 */
	private void submitTimeChange() {
		// chooseTime is non-zero only after a tap leaves ids_sels non-empty, so a zero here means
		// no slots are selected.
		if (chooseTime == 0) {
			MyToast.show(activity, "请选择时间");
			return;
		}

		if (extras != null) {
			OrderListInfo o = (OrderListInfo) extras.getSerializable("orderInfo");
			// chooseTime moves in 0.5-hour steps, so a 2-hour order needs exactly four selected
			// cells.
			if (o.getEstimatedDuration() != chooseTime) {
				MyToast.show(activity, "修改后的时长必须和原定时长相等");
				return;
			}
			
			// One hour is the minimum, which is two cells.
			if (chooseTime < 1) {
				MyToast.show(activity, "陪练时长不得少于1小时");
				return;
			}
			
			if (o != null && o.getOrderId() != null) {
				String orderId = o.getOrderId();

				if (ids_sels != null) {
					int count = ids_sels.size();
				}
				
				// The earliest selected position gives the date of the new start. For a next-day
				// early cell this is the following date, because that cell carries the next day's
				// dateStrOfTime.
				int id_min = findMinId(ids_sels);
				if (id_min >= 0 && data != null && data.size() > id_min) {
					if (data.get(id_min) != null
							&& data.get(id_min).getDateStrOfTime() != null) {
						String timeString = data.get(id_min)
								.getDateStrOfTime();

						if (loadingDialog != null && !loadingDialog.isShowing()) {
							loadingDialog.show();
						}

						// The task is stored so onDestroy can cancel it. In the background it
						// reads ids_sels and sel to get the clock time of the first cell.
						task = new TimeChangeTask();
						task.startTask(orderId,
								timeString);
					}
				}
			} else {
				MyToast.show(activity, "抱歉，预约时间无法修改");
			}
		}
	}

	/**
	 * 根据数组里面的时间，显示这天的时间段
	 * 
	 * @param workTimes 要显示的时间段
	 */
	private void showTimes(List<WorkTime> workTimes) {

		// Replaces the shown cells and resets the selection state. ids_no and sel start empty and
		// are filled by TimeSlotAdapter.getView as cells render. Since getView sets each cell's id
		// to its position, tv.getId() and position name the same grid index.
		data = workTimes;
		tv_change_time.setText("");
		ids_sels = new ArrayList<Integer>();
		ids_no = new ArrayList<Integer>();
		sel = new HashMap<Integer, TextView>();

		final TimeSlotAdapter adapter = new TimeSlotAdapter(data);
		gv_all_time.setAdapter(adapter);

		// 设置监听器
		gv_all_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Four cases. An empty selection starts with this cell. A cell outside the selection
			// extends it to the whole range between the old and new ends. The first list entry is
			// dropped on its own. Any other selected cell cuts the selection back to the cells
			// before it.
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				// 点击不可选中的直接返回
				if (ids_no != null && ids_no.contains(position))
					return;

				// The cell comes from sel, which getView filled for this position.
				TextView tv = sel.get(position);

				// 判断点击的是否是无法选择的
				if (ids_no != null && ids_no.contains(tv.getId())) {
					return;
				}

				if (ids_sels == null || ids_sels.size() == 0) {
					ids_sels.add(tv.getId());
					view.setBackgroundResource(dstyles.get("type_selected"));
				} else if (!ids_sels.contains(tv.getId())) {
					ids_sels.add(tv.getId());
					int min = findMinId(ids_sels);
					int max = findMaxId(ids_sels);
					ids_sels.clear();
					// 从小值一直选到大值
					// 如果点击的位置比当前选择中的最大值小 就从最大值往下走
					if (tv.getId() < max) {
						while (max >= min) {
							if (ids_no.contains(sel.get(max).getId())) {
								// 请选择连续的时间段
								MyToast.show(activity, "请选择连续的时间段");
								break;
							} else {
								// For position 0 the clicked view itself is painted, not the cell
								// stored in sel for that position.
								if (max == 0
										&& position == 0) {
									view.setBackgroundResource(dstyles
											.get("type_selected"));
								} else {
									sel.get(max).setBackgroundResource(
											dstyles.get("type_selected"));
								}

								ids_sels.add(sel.get(max).getId());
								max--;
							}
						}

					} else {
						while (min <= max) {
							if (ids_no.contains(sel.get(min).getId())) {
								// 请选择连续的时间段
								MyToast.show(activity, "请选择连续的时间段");
								break;
							} else {
								sel.get(min).setBackgroundResource(
										dstyles.get("type_selected"));
								ids_sels.add(sel.get(min).getId());
								min++;
							}

						}

					}

				} else if (ids_sels.get(0) == tv.getId()) {
					// 点击的是第一个选中的时间，取消选择
					if (data.get(position) != null
							&& data.get(position).isTomorrow()) {
						view.setBackgroundResource(dstyles
								.get("type_nomal_secondday"));
					} else {
						view.setBackgroundResource(dstyles.get("type_nomal"));
					}

					ids_sels.remove(0);
				} else {
					if (data.get(position) != null
							&& data.get(position).isTomorrow()) {
						view.setBackgroundResource(dstyles
								.get("type_nomal_secondday"));
					} else {
						view.setBackgroundResource(dstyles.get("type_nomal"));
					}
					
					int min = findMinId(ids_sels);
					int max = findMaxId(ids_sels);

					// 点击的是选择区域中间的时间 之后的区域恢复， 选择区域变换成点击位置之前的区域
					int i = tv.getId();
					i += 1;
					for (; i <= max; i++) {
						// Next-day cells (isTomorrow) get the second-day background back; every
						// other cell gets the normal one.
						if (i < 0 || !(data.size() > i) || data.get(i) == null
								|| !data.get(i).isTomorrow()) {
							sel.get(i).setBackgroundResource(
									dstyles.get("type_nomal"));
						} else {
							sel.get(i).setBackgroundResource(
									dstyles.get("type_nomal_secondday"));
						}
						
					}

					ids_sels.clear();
					for (int j = min; j <= tv.getId() - 1; j++) {
						sel.get(j).setBackgroundResource(
								dstyles.get("type_selected"));
						ids_sels.add(sel.get(j).getId());
					}
				}

				// 显示 选择的日期
				if (ids_sels != null && ids_sels.size() > 0) {
					// Each cell is half an hour, so four selected cells give 2.0 hours.
					chooseTime = ids_sels.size() * 0.5;
					int min = findMinId(ids_sels);
					int max = findMaxId(ids_sels);
					if (min >= 0 && data.size() > min && data.get(min) != null
							&& data.get(min).getDateStrOfTime() != null
							&& max >= 0 && data.size() > max
							&& data.get(max) != null
							&& data.get(max).getDateStrOfTime() != null) {
						// The end label is the last cell's start plus 30 minutes. "09:30" gives
						// "10:00", "09:00" gives "09:30", and "23:30" gives "24:00", because the
						// hour is incremented without wrapping.
						String tn = sel.get(max).getText().toString().trim();

						String mt = "";
						String st = "";
						String[] ts = tn.split(":");
						if (ts != null && ts.length >= 2) {
							int start = Integer.parseInt(ts[0]);
							int start1 = Integer.parseInt(ts[1]);

							if (start1 == 30) {
								start++;
								if (start < 10) {
									mt = "0" + start;
								} else {
									mt = start + "";
								}
								st = "00";
							} else {
								if (start < 10) {
									mt = "0" + start;
								} else {
									mt = start + "";
								}
								st = 30 + "";
							}
						}

						// If the label could not be split into hour and minute, the end part is
						// left empty.
						if (StringUtils.isEmpty(mt) || StringUtils.isEmpty(st)) {
							mt = "";
							st = "";
						} else {
							mt = mt + ":" + st;
						}

						// If the first and last cells share a date, a plain range is shown.
						// Otherwise "次日" is inserted, e.g. 23:00 on 2015-12-16 through a next-day
						// 00:30 cell shows "2015-12-16 23:00-次日01:00".
						if (data.get(min).getDateStrOfTime()
								.equals(data.get(max).getDateStrOfTime())) {
							tv_change_time.setText(data.get(min)
									.getDateStrOfTime()
									+ " "
									+ sel.get(min).getText().toString().trim()
									+ "-" + mt);
						} else {
							tv_change_time.setText(data.get(min)
									.getDateStrOfTime()
									+ " "
									+ sel.get(min).getText().toString().trim()
									+ "-次日" + mt);
						}
					}
				} else {
					// An emptied selection resets the duration, so submitTimeChange rejects the
					// submission.
					chooseTime = 0;
					tv_change_time.setText("没有选定时间");
				}

			}
		});
	}

	/**
	 * 找出id_sels数组中最小的，例如{1,3,4} 结果是1
	 * 
	 * @param ids 选中的id
	 * @return 最小的id
	 */
	public int findMinId(List<Integer> ids) {
		// Copies the list and scans it once, keeping the smaller value in i. Example: {4,1,3}
		// starts at 4, takes 1 at j=1 and returns 1. An empty list makes o[0] throw, so callers
		// must pass at least one id.
		Integer[] o = ids.toArray(new Integer[ids.size()]);

		int i = o[0];
		for (int j = 0; j < o.length; j++) {
			if (i > o[j]) {
				int temp = o[j];
				o[j] = i;
				i = temp;
			}
		}
		return i;
	}

	/**
	 * 找出id_sels数组中最大的，例如{1,3,4} 结果是4
	 * 
	 * @param ids 选中的id
	 * @return 最大的id
	 */
	public int findMaxId(List<Integer> ids) {
		// Same scan as findMinId with the comparison reversed. Example: {1,4,3} returns 4. It
		// needs a non-empty list.
		Integer[] o = ids.toArray(new Integer[ids.size()]);
		int i = o[0];
		for (int j = 0; j < o.length; j++) {
			if (i < o[j]) {
				int temp = o[j];
				o[j] = i;
				i = temp;
			}
		}
		return i;
	}

	/**
	 * Each call replaces scheduleTaskUser. ScheduleLoadTask.onPostExecute ignores any task that is
	 * no longer the current one, so quick day changes render only the latest reply. The load
	 * starts only when the order carries a coach with an id.
	 */
	public void requestSchedules() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}

		// 获取传递进来的值
		if (extras != null) {
			OrderListInfo oi = (OrderListInfo) extras.getSerializable("orderInfo");
			if (oi != null) {
				CoachInfo ci = oi.getCoachInfo();
				if (ci != null && ci.getCoachId() != null) {
					scheduleTaskUser = new ScheduleLoadTask();
					scheduleTaskUser.startTask(ci.getCoachId());
				}
			}
		}

	}
	
	/**
	 * 获取按照日期获取星期几
	 * @param dataTime  格式：2015-12-16
	 * @return 星期几
	 */
	public String getWeekdayName(String dataTime) {

		// Parses "yyyy-MM-dd" and maps DAY_OF_WEEK (1 is Sunday through 7 is Saturday) to index
		// 0..6. Example: "2015-12-16" is a Wednesday, so it returns "星期三". If parsing fails it
		// returns "星期一".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {

			date = sdf.parse(dataTime);
			final Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			final String[] weekdayNames = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

			return weekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "星期一";
	}

	/**
	 * 创建timelist
	 * 
	 * @param user 教练的日程
	 * @param isThisDay 是否过滤掉已经过去的时间
	 * @param dataStr 时间所属日期
	 * @param isNotTwelve 是否一直显示到23:30
	 * @return 时间列表，没有可显示的时间时为null
	 */
	private List<WorkTime> buildTimeList(CoachWorkSchedule user,
			boolean isThisDay, String dataStr, boolean isNotTwelve) {
		// Returns null when the schedule yields no cells; otherwise it also hides the no-time
		// notice. The cutoff toTime is now plus the schedule's interval minutes, written as an
		// HHmm integer. For example, 14:07 plus 60 gives 1507. If the interval carries past
		// midnight, the cutoff becomes 2400, so every slot on a filtered day is dropped.
		List<WorkTime> wt = null;
		int interval_minute = user.getIntervalMinute();
		// A negative interval is treated as zero minutes.
		if (interval_minute < 0) {
			interval_minute = 0;
		}

		// 创建一个数组时间链表
		List<String> to2 = Arrays.asList(toTimes);

		// 计算当前时间
		Calendar calendar = Calendar.getInstance();
		int oldCaldendarDay = calendar.get(Calendar.DAY_OF_YEAR);
		calendar.add(Calendar.MINUTE, interval_minute);
		int nowCaldendarDay = calendar.get(Calendar.DAY_OF_YEAR);

		int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
		int nowMinute = calendar.get(Calendar.MINUTE);

		int toTime = 0;
		String mm = "";

		// The hour is not padded, but the value is compared as an integer, so 9:05 becomes 905 and
		// still orders correctly against "0900".
		if (oldCaldendarDay != nowCaldendarDay) {
			toTime = 2400;
		} else {
			if (nowMinute < 10) {
				mm = "0" + nowMinute;
			} else {
				mm = nowMinute + "";
			}
			toTime = Integer.parseInt(nowHour + mm);
		}

		// On a work day only the first work-time entry is used. Its startTime and endTime are HHmm
		// strings, parsed to integers for range checks.
		if (user.isWorkDay()) {
			int endTime = 0;
			int startTime = 0;

			// 获取每天的工作时间区间
			List<Map<String, String>> works = user.getWorkTime();

			// 工作时间不为空的情况下
			if (works != null && works.size() > 0) {

				// 取工作时间的第一个
				Map<String, String> workTime = works.get(0);

				// 时间不为空
				if (workTime != null && workTime.get("startTime") != null
						&& workTime.get("endTime") != null) {
					// 隐藏提示
					tv_notice_havanotime_that_day.setVisibility(View.GONE);
					
					// 时间叠加
					wt = new ArrayList<WorkTime>();
					
					// 获取开始时间
					String start = workTime.get("startTime");
					startTime = Integer.parseInt(start);

					// 获取结束时间
					String end = workTime.get("endTime");
					endTime = Integer.parseInt(end);

					// 获取被占用的时间表
					List<WorkTime> list = user.getWorkTimes();
					// With booked entries, the shown range runs from the smallest to the largest
					// of start, end and every entry time. Entries are matched to slots by their
					// time string through ts.
					if (list != null && list.size() > 0) {
						List<String> ts = new ArrayList<String>();
						List<Integer> ti = new ArrayList<Integer>();
						
						// 时间加入临时链表
						ti.add(startTime);
						ti.add(endTime);

						for (WorkTime time : list) {
							ts.add(time.getTime());
							ti.add(Integer.parseInt(time.getTime()));
						}

						Collections.sort(ti);

						String okstart = ti.get(0) + "";
						String okend = ti.get(ti.size() - 1) + "";

						// 起始时间取数组的下标
						int start_id = to2.indexOf(padTime(okstart));
						int end_id;
						
						// When isNotTwelve is set, the range always runs to the last slot, 23:30.
						if (isNotTwelve) {
							end_id = to2.indexOf("2330");
						} else {
							end_id = to2.indexOf(padTime(okend));
						}
						
						List<String> t = new ArrayList<String>();
						if (start_id == end_id) {
							t.add(to2.get(start_id));
						} else {
							t = to2.subList(start_id, end_id + 1);
						}

						// 开始标记
						boolean isStart = false;
						// 循环输所取的数组的时间，去除掉已点的时间
						for (String t1 : t) {
							
							//如果不为今天，就不过滤输入时间
							if (isThisDay) {
								// When filtering the current day, slots before the cutoff are
								// skipped.
								if (Integer.parseInt(t1) < toTime) {
									continue;
								}
							} 
							
							// A listed slot with status "4", or "3" not owned by the user, is
							// blocked. Blocked cells are added only after the first usable cell
							// (isStart), so leading blocked slots are dropped. The listed WorkTime
							// object itself is stamped with the date and reused.
							if (ts.contains(t1)) {
								// 这个时间被占用了
								WorkTime wt1 = list.get(ts.indexOf(t1));
								wt1.setDateStrOfTime(dataStr);

								if ("4".equals(wt1.getStatus())
										|| ("3".equals(wt1.getStatus()) && !wt1
												.isOwner())) {

									if (isStart) {
										wt.add(wt1);
									}

								} else {
									isStart = true;
									wt.add(wt1);
								}

							} else {
								// An unlisted slot inside the working hours becomes a usable cell
								// with status "1". One outside them becomes a blocked "4" cell,
								// but only after the first usable cell.
								if (Integer.parseInt(t1) >= startTime
										&& Integer.parseInt(t1) <= endTime) {
									// 可点击 显示可以上的点
									WorkTime wt1 = new WorkTime();
									wt1.setTime(t1);
									wt1.setStatus("1");
									wt1.setOwner(false);
									wt1.setDateStrOfTime(dataStr);
									isStart = true;
									wt.add(wt1);
								} else {
									if (isStart) {
										// 不可点击 显示已占用
										WorkTime wt1 = new WorkTime();
										wt1.setTime(t1);
										wt1.setStatus("4");
										wt1.setOwner(false);
										wt1.setDateStrOfTime(dataStr);
										wt.add(wt1);
									}
								}
							}
						}
					} else {
						// 创建起始时间数组
						List<String> t = new ArrayList<String>();
						// 起始时间取数组的下标
						int start_id = to2.indexOf(start);
						int end_id;
						
						if (isNotTwelve) {
							end_id = to2.indexOf("2330");
						} else {
							end_id = to2.indexOf(end);
						}
						
						if (start_id == end_id) {
							t.add(to2.get(start_id));
						} else {
							t = to2.subList(start_id, end_id + 1);
						}
						
						
						// 开始标记
						boolean isStart = false;
						
						// 循环输所取的数组的时间
						for (String t1 : t) {
							
							int time = Integer.parseInt(t1);
							
							//如果不为今天，就不过滤输入时间
							if (isThisDay) {
								if (time < toTime) {
									continue;
								}
							}

							// 显示到23:30时，结束时间之后的部分显示为已占用
							if (isNotTwelve) {
								// When extended to 23:30, slots after the working end become
								// blocked "4" cells once a usable cell has been seen, so the grid
								// runs on to the next day's early cells.
								if (time <= 2330 && time > endTime) {
									if (isStart) {
										// 不可点击 显示已占用
										WorkTime wt1 = new WorkTime();
										wt1.setTime(t1);
										wt1.setStatus("4");
										wt1.setOwner(false);
										wt1.setDateStrOfTime(dataStr);
										wt.add(wt1);
									}
									continue;
								}
							}

							isStart = true;
							// 可点击 显示可以上的点
							WorkTime wt1 = new WorkTime();
							wt1.setTime(t1);
							wt1.setStatus("1");
							wt1.setOwner(false);
							wt1.setDateStrOfTime(dataStr);
							wt.add(wt1);

						}

					}

				}
			}
		} else {
			// On a non-working day only the listed entries count. The range spans the earliest to
			// the latest entry (or to 23:30), and unlisted slots become blocked "4" cells after
			// the first usable one.
			List<WorkTime> list = user.getWorkTimes();
			if (list != null && list.size() > 0) {
				// 隐藏提示
				tv_notice_havanotime_that_day.setVisibility(View.GONE);
				wt = new ArrayList<WorkTime>();

				List<String> ts = new ArrayList<String>();
				List<Integer> ti = new ArrayList<Integer>();
				for (WorkTime time : list) {
					ts.add(time.getTime());
					ti.add(Integer.parseInt(time.getTime()));
				}

				Collections.sort(ti);

				// 创建起始时间数组
				List<String> t = new ArrayList<String>();

				String okstart = ti.get(0) + "";
				String okend = ti.get(ti.size() - 1) + "";

				// 起始时间取数组的下标
				int start_id = to2.indexOf(padTime(okstart));
				int end_id = to2.indexOf(padTime(okend));
				
				// end_id is set again here, so the isNotTwelve choice decides the range end.
				if (isNotTwelve) {
					end_id = to2.indexOf("2330");
				} else {
					end_id = to2.indexOf(padTime(okend));
				}
				
				if (start_id == end_id) {
					t.add(to2.get(start_id));
				} else {
					t = to2.subList(start_id, end_id + 1);
				}

				// 开始标记
				boolean isStart = false;

				// 循环输所取的数组的时间，去除掉已点的时间
				for (String t1 : t) {

					if (isThisDay) {
						if (Integer.parseInt(t1) < toTime) {
							continue;
						}
					}

					if (ts.contains(t1)) {
						// 这个时间被占用了
						WorkTime wt1 = list.get(ts.indexOf(t1));
						wt1.setDateStrOfTime(dataStr);

						if ("4".equals(wt1.getStatus())
								|| ("3".equals(wt1.getStatus()) && !wt1
										.isOwner())) {

							if (isStart) {
								wt.add(wt1);
							}

						} else {
							isStart = true;
							wt.add(wt1);
						}

					} else {
						if (isStart) {
							// 不可点击 显示已占用
							WorkTime wt1 = new WorkTime();
							wt1.setTime(t1);
							wt1.setStatus("4");
							wt1.setOwner(false);
							wt1.setDateStrOfTime(dataStr);
							wt.add(wt1);
						}

					}
				}
			}
		}

		// A null result tells callers to fall back to other cells or to showEmptyTimes.
		return wt;
	}

	/**
	 * 显示没有时间
	 */
	private void showEmptyTimes() {
		// Clears the grid with an empty adapter and shows the notice that no time is available
		// that day.
		List<WorkTime> emptyList = new ArrayList<WorkTime>();
		TimeSlotAdapter adapter = new TimeSlotAdapter(emptyList);
		gv_all_time.setAdapter(adapter);
		tv_notice_havanotime_that_day.setVisibility(View.VISIBLE);
	}

	class TimeSlotAdapter extends BaseAdapter {
		private List<WorkTime> item;
		private int height;

		TimeSlotAdapter(List<WorkTime> item) {
			this.item = item;
			// Each cell's height is one sixth of the screen width less 20dp. For example, 1080px
			// at 3x density gives (1080 - 60) / 6 = 170px.
			int width = ScreenUtil.getScreenWidth(activity)
					- DpAndPxUtil.dp2px(20, getApplicationContext());
			height = width / 6;
		}

		@Override
		public int getCount() {
			return item.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; the cells are read through the item list, not through
			// this.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated on every call and convertView is not reused, so sel always
			// maps a position to the most recent view built for it.
			TextView tv = (TextView) View.inflate(activity,
					R.layout.item_gv_select_time_fragment, null);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, height);
			tv.setLayoutParams(params);

			WorkTime t = item.get(position);
			// Status "1" is selectable. "2" uses the cannot-select background. "3" is selectable
			// only when owned by the user. "4" is shown as occupied. Every non-selectable case
			// records the position in ids_no, which the tap handler checks. Repeated getView calls
			// can add a position more than once, which contains() ignores.
			int status = Integer.parseInt(t.getStatus());
			switch (status) {
			case 1:
				if (t.isTomorrow()) {
					tv.setBackgroundResource(dstyles.get("type_nomal_secondday"));
				} else {
					tv.setBackgroundResource(dstyles.get("type_nomal"));
				}
				tv.setTextColor(getResources().getColor(R.color.white));
				break;
			case 2:
				tv.setBackgroundResource(dstyles.get("type_cannot_selected"));
				tv.setClickable(false);
				tv.setTextColor(getResources().getColor(
						R.color.my_gray_item_text));
				ids_no.add(position);
				break;
			case 3:
				if (t.isOwner()) {
					if (t.isTomorrow()) {
						tv.setBackgroundResource(dstyles.get("type_nomal_secondday"));
					} else {
						tv.setBackgroundResource(dstyles.get("type_nomal"));
					}
					tv.setTextColor(getResources().getColor(R.color.white));
				} else {
					tv.setBackgroundResource(R.drawable.smile);
					tv.setTextColor(getResources().getColor(
							R.color.my_gray_item_text));
					ids_no.add(position);
				}
				break;
			case 4:
				tv.setBackgroundResource(R.drawable.smile);
				tv.setTextColor(getResources().getColor(
						R.color.my_gray_item_text));
				ids_no.add(position);
				break;

			default:
				break;
			}

			String name = t.getTime();
			// Turns "HHmm" into "HH:mm", e.g. "0930" becomes "09:30". The tap handler and
			// TimeChangeTask parse this label back by splitting on ":".
			tv.setText(name.substring(0, 2) + ":" + name.substring(2, 4));

			// The cell's id is its grid position, which is what ids_sels and ids_no store.
			tv.setId(position);

			sel.put(position, tv);

			return tv;
		}
	}

	/**
	 * 初始化 背景表
	 */
	private void initDrawableStyles() {
		// Builds a table from coach-type code to five backgrounds (normal, second-day, selected,
		// cannot-select, rest), then picks one set into dstyles. The rest entry is the same
		// drawable in every set.
		Map<String, Integer> style100 = new HashMap<String, Integer>();
		style100.put("type_cannot_selected", R.drawable.type1_cannot_selected);
		style100.put("type_nomal", R.drawable.type1_nomal);
		style100.put("type_nomal_secondday", R.drawable.type1_nomal_secondday);
		style100.put("type_selected", R.drawable.type1_selected);
		style100.put("type_rest", R.drawable.smile);

		Map<String, Map<String, Integer>> styles = new HashMap<String, Map<String, Integer>>();
		styles.put("100", style100);

		Map<String, Integer> style200 = new HashMap<String, Integer>();
		style200.put("type_cannot_selected", R.drawable.type2_cannot_selected);
		style200.put("type_nomal", R.drawable.type2_nomal);
		style200.put("type_nomal_secondday", R.drawable.type2_nomal_secondday);
		style200.put("type_selected", R.drawable.type2_selected);
		style200.put("type_rest", R.drawable.smile);
		styles.put("200", style200);

		Map<String, Integer> style300 = new HashMap<String, Integer>();
		style300.put("type_cannot_selected", R.drawable.type3_cannot_selected);
		style300.put("type_nomal", R.drawable.type3_nomal);
		style300.put("type_nomal_secondday", R.drawable.type3_nomal_secondday);
		style300.put("type_selected", R.drawable.type3_selected);
		style300.put("type_rest", R.drawable.smile);
		styles.put("300", style300);

		Map<String, Integer> style400 = new HashMap<String, Integer>();
		style400.put("type_cannot_selected", R.drawable.type4_cannot_selected);
		style400.put("type_nomal", R.drawable.type4_nomal);
		style400.put("type_nomal_secondday", R.drawable.type4_nomal_secondday);
		style400.put("type_selected", R.drawable.type4_selected);
		style400.put("type_rest", R.drawable.smile);
		styles.put("400", style400);

		Map<String, Integer> style500 = new HashMap<String, Integer>();
		style500.put("type_cannot_selected", R.drawable.type5_cannot_selected);
		style500.put("type_nomal", R.drawable.type5_nomal);
		style500.put("type_nomal_secondday", R.drawable.type5_nomal_secondday);
		style500.put("type_selected", R.drawable.type5_selected);
		style500.put("type_rest", R.drawable.smile);
		styles.put("500", style500);

		Map<String, Integer> style600 = new HashMap<String, Integer>();
		style600.put("type_cannot_selected", R.drawable.type6_cannot_selected);
		style600.put("type_nomal", R.drawable.type6_nomal);
		style600.put("type_nomal_secondday", R.drawable.type6_nomal_secondday);
		style600.put("type_selected", R.drawable.type6_selected);
		style600.put("type_rest", R.drawable.smile);
		styles.put("600", style600);

		Map<String, Integer> style700 = new HashMap<String, Integer>();
		style700.put("type_cannot_selected", R.drawable.type7_cannot_selected);
		style700.put("type_nomal", R.drawable.type7_nomal);
		style700.put("type_nomal_secondday", R.drawable.type7_nomal_secondday);
		style700.put("type_selected", R.drawable.type7_selected);
		style700.put("type_rest", R.drawable.smile);
		styles.put("700", style700);

		Map<String, Integer> style800 = new HashMap<String, Integer>();
		style800.put("type_cannot_selected", R.drawable.type8_cannot_selected);
		style800.put("type_nomal", R.drawable.type8_nomal);
		style800.put("type_nomal_secondday", R.drawable.type8_nomal_secondday);
		style800.put("type_selected", R.drawable.type8_selected);
		style800.put("type_rest", R.drawable.smile);
		styles.put("800", style800);

		Map<String, Integer> style900 = new HashMap<String, Integer>();
		style900.put("type_cannot_selected", R.drawable.type9_cannot_selected);
		style900.put("type_nomal", R.drawable.type9_nomal);
		style900.put("type_nomal_secondday", R.drawable.type9_nomal_secondday);
		style900.put("type_selected", R.drawable.type9_selected);
		style900.put("type_rest", R.drawable.smile);
		styles.put("900", style900);

		Map<String, Integer> style1100 = new HashMap<String, Integer>();
		style1100.put("type_cannot_selected", R.drawable.type11_cannot_selected);
		style1100.put("type_nomal", R.drawable.type11_nomal);
		style1100.put("type_nomal_secondday", R.drawable.type11_nomal_secondday);
		style1100.put("type_selected", R.drawable.type11_selected);
		style1100.put("type_rest", R.drawable.smile);
		styles.put("1100", style1100);

		Map<String, Integer> style1200 = new HashMap<String, Integer>();
		style1200.put("type_cannot_selected", R.drawable.type12_cannot_selected);
		style1200.put("type_nomal", R.drawable.type12_nomal);
		style1200.put("type_nomal_secondday", R.drawable.type12_nomal_secondday);
		style1200.put("type_selected", R.drawable.type12_selected);
		style1200.put("type_rest", R.drawable.smile);
		styles.put("1200", style1200);

		Map<String, Integer> style1300 = new HashMap<String, Integer>();
		style1300.put("type_cannot_selected", R.drawable.type13_cannot_selected);
		style1300.put("type_nomal", R.drawable.type13_nomal);
		style1300.put("type_nomal_secondday", R.drawable.type13_nomal_secondday);
		style1300.put("type_selected", R.drawable.type13_selected);
		style1300.put("type_rest", R.drawable.smile);
		styles.put("1300", style1300);

		Map<String, Integer> style1001 = new HashMap<String, Integer>();
		style1001.put("type_cannot_selected", R.drawable.type1001_cannot_selected);
		style1001.put("type_nomal", R.drawable.type1001_nomal);
		style1001.put("type_nomal_secondday", R.drawable.type1001_nomal_secondday);
		style1001.put("type_selected", R.drawable.type1001_selected);
		style1001.put("type_rest", R.drawable.smile);
		styles.put("1001", style1001);

		Map<String, Integer> style1002 = new HashMap<String, Integer>();
		style1002.put("type_cannot_selected", R.drawable.type1002_cannot_selected);
		style1002.put("type_nomal", R.drawable.type1002_nomal);
		style1002.put("type_nomal_secondday", R.drawable.type1002_nomal_secondday);
		style1002.put("type_selected", R.drawable.type1002_selected);
		style1002.put("type_rest", R.drawable.smile);
		styles.put("1002", style1002);

		Map<String, Integer> style1003 = new HashMap<String, Integer>();
		style1003.put("type_cannot_selected", R.drawable.type1003_cannot_selected);
		style1003.put("type_nomal", R.drawable.type1003_nomal);
		style1003.put("type_nomal_secondday", R.drawable.type1003_nomal_secondday);
		style1003.put("type_selected", R.drawable.type1003_selected);
		style1003.put("type_rest", R.drawable.smile);
		styles.put("1003", style1003);

		Map<String, Integer> style1004 = new HashMap<String, Integer>();
		style1004.put("type_cannot_selected", R.drawable.type1004_cannot_selected);
		style1004.put("type_nomal", R.drawable.type1004_nomal);
		style1004.put("type_nomal_secondday", R.drawable.type1004_nomal_secondday);
		style1004.put("type_selected", R.drawable.type1004_selected);
		style1004.put("type_rest", R.drawable.smile);
		styles.put("1004", style1004);

		Map<String, Integer> style1005 = new HashMap<String, Integer>();
		style1005.put("type_cannot_selected", R.drawable.type1005_cannot_selected);
		style1005.put("type_nomal", R.drawable.type1005_nomal);
		style1005.put("type_nomal_secondday", R.drawable.type1005_nomal_secondday);
		style1005.put("type_selected", R.drawable.type1005_selected);
		style1005.put("type_rest", R.drawable.smile);
		styles.put("1005", style1005);

		Map<String, Integer> style1006 = new HashMap<String, Integer>();
		style1006.put("type_cannot_selected", R.drawable.type1006_cannot_selected);
		style1006.put("type_nomal", R.drawable.type1006_nomal);
		style1006.put("type_nomal_secondday", R.drawable.type1006_nomal_secondday);
		style1006.put("type_selected", R.drawable.type1006_selected);
		style1006.put("type_rest", R.drawable.smile);
		styles.put("1006", style1006);

		Map<String, Integer> style1007 = new HashMap<String, Integer>();
		style1007.put("type_cannot_selected", R.drawable.type1007_cannot_selected);
		style1007.put("type_nomal", R.drawable.type1007_nomal);
		style1007.put("type_nomal_secondday", R.drawable.type1007_nomal_secondday);
		style1007.put("type_selected", R.drawable.type1007_selected);
		style1007.put("type_rest", R.drawable.smile);
		styles.put("1007", style1007);

		Map<String, Integer> style1008 = new HashMap<String, Integer>();
		style1008.put("type_cannot_selected", R.drawable.type1008_cannot_selected);
		style1008.put("type_nomal", R.drawable.type1008_nomal);
		style1008.put("type_nomal_secondday", R.drawable.type1008_nomal_secondday);
		style1008.put("type_selected", R.drawable.type1008_selected);
		style1008.put("type_rest", R.drawable.smile);
		styles.put("1008", style1008);

		Map<String, Integer> style1009 = new HashMap<String, Integer>();
		style1009.put("type_cannot_selected", R.drawable.type1009_cannot_selected);
		style1009.put("type_nomal", R.drawable.type1009_nomal);
		style1009.put("type_nomal_secondday", R.drawable.type1009_nomal_secondday);
		style1009.put("type_selected", R.drawable.type1009_selected);
		style1009.put("type_rest", R.drawable.smile);
		styles.put("1009", style1009);

		Map<String, Integer> style1010 = new HashMap<String, Integer>();
		style1010.put("type_cannot_selected", R.drawable.type1010_cannot_selected);
		style1010.put("type_nomal", R.drawable.type1010_nomal);
		style1010.put("type_nomal_secondday", R.drawable.type1010_nomal_secondday);
		style1010.put("type_selected", R.drawable.type1010_selected);
		style1010.put("type_rest", R.drawable.smile);
		styles.put("1010", style1010);

		Map<String, Integer> style1011 = new HashMap<String, Integer>();
		style1011.put("type_cannot_selected", R.drawable.type1011_cannot_selected);
		style1011.put("type_nomal", R.drawable.type1011_nomal);
		style1011.put("type_nomal_secondday", R.drawable.type1011_nomal_secondday);
		style1011.put("type_selected", R.drawable.type1011_selected);
		style1011.put("type_rest", R.drawable.smile);
		styles.put("1011", style1011);

		Map<String, Integer> userDefined = new HashMap<String, Integer>();
		userDefined.put("type_cannot_selected",
				R.drawable.type_userdefined_cannot_selected);
		userDefined.put("type_nomal", R.drawable.type_userdefined_nomal);
		userDefined.put("type_nomal_secondday",
				R.drawable.type_userdefined_nomal_secondday);
		userDefined.put("type_selected", R.drawable.type_userdefined_selected);
		userDefined.put("type_rest", R.drawable.smile);

		// Codes of 100000 or more use the user-defined set, and codes 1001 to 1011 use their own
		// set. Any other code, such as "200", is looked up by the parent coach type, so keys 100
		// to 1300 are reached only through typeOfCoachOfParent.
		String cot = application.typeOfCoach;
		if (Integer.parseInt(cot) >= 100000) {
			dstyles = userDefined;
		} else {
			if (cot.equals("1001") || cot.equals("1002")
					|| cot.equals("1003") || cot.equals("1004")
					|| cot.equals("1005") || cot.equals("1006")
					|| cot.equals("1007") || cot.equals("1008")
					|| cot.equals("1009") || cot.equals("1010")
					|| cot.equals("1011")) {
				dstyles = styles.get(application.typeOfCoach);
			} else {
				dstyles = styles.get(application.typeOfCoachOfParent);
			}
		}
	}

	/**
	 * Left-pads an HHmm value to four digits, e.g. "30" becomes "0030" and "900" becomes "0900".
	 * Longer input returns "", and null or empty input returns null.
	 */
	private String padTime(String u) {
		if (u != null && !"".equals(u)) {
			switch (u.length()) {
			case 1:
				u = "000" + u;
				break;
			case 2:
				u = "00" + u;
				break;
			case 3:
				u = "0" + u;
				break;
			case 4:
				break;
			default:
				u = "";
				break;
			}
		} else {
			u = null;
		}
		return u;
	}

	@Override
	protected void onDestroy() {

		// Cancels both network tasks and clears their references. A schedule task still pending
		// then fails the identity check in its onPostExecute.
		if (scheduleTaskUser != null) {
			scheduleTaskUser.cancel(true);
			scheduleTaskUser = null;
		}

		if (task != null) {
			task.cancel(true);
			task = null;
		}
		super.onDestroy();
	}

	/**
	 * 从网络上获取老师的时间日期
	 */
	public class ScheduleLoadTask extends MyHttpAsyncTask {
		/**
		 * The date is read from dataList at dayOffset when this runs, and params[0] is the coach
		 * id. The request also sends the stored userId, usertype "1", coachtype and laterday "2".
		 * A URL-encoding failure returns null, which onPostExecute treats as a busy server.
		 */
		@Override
		protected Object doInBackground(final Object... params) {
			ZpmsResponseMessage message = null;
			try {
				String date = dataList.get(dayOffset);
				Map<String, String> post_params = new HashMap<String, String>();
				post_params.put("coachid", (String) params[0]);
				post_params.put("userid",
						new MySp(getApplicationContext()).getString(
								"userId", ""));

				post_params.put("usertype", "1");

				post_params.put("date", URLEncoder.encode(date, "utf-8"));

				post_params.put("coachtype", application.typeOfCoach);

				post_params.put("laterday", "2");

				message = MyHttpUtil.getNew(
						CoachWorkScheduleListResponse.class,
						ConstantValue.URL_QUERY_COACH_WORK_TIME_LIST, post_params);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return message;
		}

		@Override
		protected void onPostExecute(final Object result) {
			super.onPostExecute(result);
			// Results from any task that is not the latest one started are ignored.
			if (this != scheduleTaskUser) {
				return;
			}
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			// With no response, the grid is cleared and a busy-server toast is shown.
			ZpmsResponseMessage message = (ZpmsResponseMessage) result;
			if (message == null) {
				List<WorkTime> data1 = new ArrayList<WorkTime>();
				TimeSlotAdapter adapter = new TimeSlotAdapter(data1);
				gv_all_time.setAdapter(adapter);

				MyToast.show(activity, "服务器繁忙");
			} else {
				int code = message.getCode();
				CoachWorkScheduleListResponse wc = (CoachWorkScheduleListResponse) message
						.getBizData();
				if (code == 0) {

					ll_main.setVisibility(View.VISIBLE);
					if (!(wc == null)) {
						// 显示时间，或者星期几显示
						List<CoachWorkSchedule> ds = wc.getCoachWorkSchedules();
						
						if (ds != null && ds.size() != 0) {
							// Index 0 is the shown date and index 1 the following date. With fewer
							// than two entries the grid is cleared and showError is called.
							if (ds.size() >= 2 && ds.get(1) != null) {
								CoachWorkSchedule cws = ds.get(1);							
								
								String dataStr = "";
								//预取第二天的时间
								if (dayOffset + 1 < dataList.size()) {
									dataStr = dataList.get(dayOffset + 1);
								} else {
									String dataStr1 = dataList.get(dayOffset);
									String[] dss = dataStr1.split("-");
									
									Date date1 = new Date(Integer.parseInt(dss[0])-1900, Integer.parseInt(dss[1])-1, Integer.parseInt(dss[2]), 0, 0, 0);
									
									Calendar cl = Calendar.getInstance();
									cl.setTime(date1);

									// 加一天
									cl.add(Calendar.DAY_OF_YEAR, 1);

									String m = "";
									String d = "";
									if (cl.get(Calendar.MONTH) + 1 < 10) {
										m = "0" + (cl.get(Calendar.MONTH) + 1);
									} else {
										m = cl.get(Calendar.MONTH) + 1 + "";
									}

									if (cl.get(Calendar.DATE) < 10) {
										d = "0" + cl.get(Calendar.DATE);
									} else {
										d = cl.get(Calendar.DATE) + "";
									}

									dataStr = cl.get(Calendar.YEAR) + "-" + m + "-"
											+ d;
									
								}
								
								// The next day is built unfiltered and not extended to 23:30; only
								// its early cells are used below.
								List<WorkTime> dataList1 = buildTimeList(cws, false, dataStr, false);

								// 为第一天的时间预留
								List<WorkTime> data3 = new ArrayList<WorkTime>();

								if (dataList1 != null && dataList1.size() > 0) {

									// 取第二天凌晨的时间接在第一天后面显示
									List<String> to3 = Arrays.asList(toTimes)
											.subList(0, 10);

									List<String> workT = new ArrayList<String>();
									boolean isTa = false;

									boolean isOk = false;
									for (WorkTime wt : dataList1) {
										String s = wt.getTime();
										// Next-day cells before 05:00 are marked as tomorrow.
										// workT keeps their times in order, and data3 keeps them
										// for the case where the shown day has no cells.
										if (s != null
												&& Integer.parseInt(s) < 500) {
											isTa = true;
											workT.add(s);
											wt.setTomorrow(true);

											// 今天的 处理掉已到的
											if (dayOffset == 0) {
												Calendar ca1 = Calendar
														.getInstance();
												int oldCaldendarDay = ca1
														.get(Calendar.DAY_OF_YEAR);
												ca1.add(Calendar.MINUTE,
														cws.getIntervalMinute());
												int nowCaldendarDay = ca1
														.get(Calendar.DAY_OF_YEAR);

												int nowHour = ca1
														.get(Calendar.HOUR_OF_DAY);
												int nowMinute = ca1
														.get(Calendar.MINUTE);

												int toTime1 = 0;
												String mm1 = "";
												if (oldCaldendarDay != nowCaldendarDay) {
													// 已到第二天，过滤掉已过去的时间
													int t = Integer.parseInt(s);
													if (nowMinute < 10) {
														mm1 = "0" + nowMinute;
													} else {
														mm1 = nowMinute + "";
													}
													toTime1 = Integer
															.parseInt(nowHour
																	+ mm1);
													if (t > toTime1) {
														if (wt.getStatus() != null
																&& ("4"
																		.equals(wt
																				.getStatus()) || ("3"
																		.equals(wt
																				.getStatus()) && !wt
																		.isOwner()))) {
															if (isOk) {
																data3.add(wt);
															}
														} else {
															isOk = true;
															data3.add(wt);
														}
													}
												} else {
													data3.add(wt);
												}

											} else {
												data3.add(wt);
											}

										}
									}

									List<WorkTime> fg = new ArrayList<WorkTime>();
									// Fills all ten early slots, using the built cell where one
									// exists and a blocked "4" filler otherwise. workT.indexOf
									// matches dataList1 positions because buildTimeList emits
									// cells in ascending time order, so the early cells come
									// first.
									if (isTa) {
										for (String to : to3) {
											if (workT.contains(to)) {

												// 为0-500的部分
												WorkTime wt = dataList1.get(workT
														.indexOf(to));
												wt.setTomorrow(true);
												fg.add(wt);

											} else {
												WorkTime wt = new WorkTime();
												wt.setTime(to);
												wt.setStatus("4");
												wt.setOwner(false);
												wt.setDateStrOfTime(dataStr);
												wt.setTomorrow(true);
												fg.add(wt);
											}
										}
									}

									// 删除末尾不可选的时间
									if (data3 != null && data3.size() > 0) {
										for (int i = data3.size() - 1; i >= 0; i--) {
											if (i <= data3.size() - 1) {
												String s = data3.get(i).getStatus();
												if (s != null
														&& ("4".equals(s) || ("3"
																.equals(s) && !data3
																.get(i)
																.isOwner()))) {
													data3.remove(i);
												} else {
													break;
												}
											}
										}
									}

									// 删除末尾占用
									if (fg != null && fg.size() > 0) {
										for (int i = fg.size() - 1; i >= 0; i--) {
											if (i <= fg.size() - 1) {
												String s = fg.get(i).getStatus();
												if (s != null
														&& ("4".equals(s) || ("3"
																.equals(s) && !fg
																.get(i)
																.isOwner()))) {
													fg.remove(i);
												} else {
													break;
												}
											}
										}
									}

									CoachWorkSchedule cws1 = ds.get(0);
									List<WorkTime> dataList2 = new ArrayList<WorkTime>();
									boolean isHas = false;
									if (cws1 != null) {
										//显示所选日期的时间，今天要过滤掉已过去的时间
										if (dayOffset == 0) {
											// isTa is passed as isNotTwelve, so when next-day
											// early cells exist, the shown day runs to 23:30 and
											// the appended 00:00 cells follow directly.
											dataList2 = buildTimeList(cws1, true, dataList
													.get(dayOffset), isTa);
										} else {
											dataList2 = buildTimeList(cws1, false,
													dataList.get(dayOffset), isTa);
										}
										
										if (dataList2 != null && dataList2.size() > 0) {
											isHas = true;
										}
									}

									// Shows, in order of preference: the shown day plus the early
									// next-day cells, the shown day alone, only the early next-day
									// cells, or the empty notice.
									if (isHas && dataList2.size() > 0) {
										// 这里开始 显示时间段
										if (isTa && fg.size() > 0) {
											dataList2.addAll(fg);
											showTimes(dataList2);
										} else {
											showTimes(dataList2);
										}
									} else {
										if (isTa && data3.size() > 0) {
											showTimes(data3);
										} else {
											showEmptyTimes();
										}
									}
								} else {
									// Without usable next-day cells, only the shown day is built;
									// today is filtered by the cutoff.
									CoachWorkSchedule cws4 = ds.get(0);
									if (cws4 != null) {
										List<WorkTime> wsa = new ArrayList<WorkTime>();
										if (dayOffset == 0) {
											wsa = buildTimeList(cws4, true,
													dataList.get(dayOffset), false);
										} else {
											wsa = buildTimeList(cws4, false,
													dataList.get(dayOffset), false);
										}
										
										if (wsa != null && wsa.size() > 0) {
											showTimes(wsa);
										} else {
											showEmptyTimes();
										}
											
									} else {
										showEmptyTimes();
									}
								}

							} else {
								List<WorkTime> data3 = new ArrayList<WorkTime>();
								TimeSlotAdapter adapter = new TimeSlotAdapter(
										data3);
								gv_all_time.setAdapter(adapter);
								showError(code, StringUtils.isEmpty(message
										.getErr()) ? "服务器繁忙" : message.getErr());
							}

						} else {
							showEmptyTimes();
						}

					} else {
						showEmptyTimes();
					}
				} else {
					// A non-zero code clears the grid and shows the server's message, or a
					// busy-server text when that message is empty.
					List<WorkTime> data3 = new ArrayList<WorkTime>();
					TimeSlotAdapter adapter = new TimeSlotAdapter(data3);
					gv_all_time.setAdapter(adapter);
					showError(code, StringUtils.isEmpty(message
							.getErr()) ? "服务器繁忙" : message.getErr());
				}
			}

		}
	}

	public class TimeChangeTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(final Object... params) {
			// The request carries chooseTime as the duration, params[0] as the order id, and a
			// start built from params[1] ("yyyy-MM-dd") plus the earliest selected cell's "HH:mm"
			// label. Example: "2015-12-17" with "00:30" gives Dec 17 2015 at 00:30 local time.
			// findMinId makes the order of ids_sels irrelevant.
			ChangeOrderTimeReuqest request = new ChangeOrderTimeReuqest();

			request.setDuration(chooseTime);
			request.setOrderId((String) params[0]);
			
			String day = (String) params[1];
			String[] dayStr = day.split("-");

			String timeStr = sel.get(findMinId(ids_sels)).getText().toString()
					.trim();
			String[] timeStr1 = timeStr.split(":");

			Date date = new Date(Integer.parseInt(dayStr[0])-1900, Integer.parseInt(dayStr[1])-1, Integer.parseInt(dayStr[2]),Integer.parseInt(timeStr1[0]), Integer.parseInt(timeStr1[1]));
			request.setStartTime(date);

			request.setUserId(new MySp(getApplicationContext())
					.getString("userId", ""));

			request.setUserType(1);

			// The change is posted with the activity passed along for the token, and the parsed
			// response is returned to onPostExecute.
			return MyHttpUtil.postWithTokenNew(request, ChangeOrderTimeResponse.class,
					ConstantValue.URL_CHANGE_ORDER_TIME, activity);
		}

		@Override
		protected void onPostExecute(final Object result) {
			super.onPostExecute(result);

			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			ZpmsResponseMessage msg = (ZpmsResponseMessage) result;
			if (msg == null) {
				MyToast.show(activity, "服务器繁忙");
			} else {
				int code = msg.getCode();
				// On success, needBackToRefresh is set to 1 and the screen goes back. The message
				// uses the shown range from tv_change_time and, when known, the coach's display
				// name.
				if (code == 0) {
					application.needBackToRefresh = 1;
					String timeStr = tv_change_time.getText().toString().trim();
					if (orderListInfo != null) {
						CoachInfo ci = orderListInfo.getCoachInfo();
						String coachName = "";
						if (ci != null && ci.getUserInfo() != null) {
							UserInfo ul = ci.getUserInfo();
							if (!StringUtils.isEmpty(ul.getDisplayName())) {
								coachName = ul.getDisplayName();
							}
						}

						if (!StringUtils.isEmpty(coachName)) {
							MyToast
							.show(activity, "您已成功将练单时间调整为" + timeStr
									+ "，调整通知已经成功发送至陪练"
									+ coachName);
						} else {
							MyToast
							.show(activity, "修改预约时间成功");
						}
					} else {
						MyToast.show(activity, "修改预约时间成功");
					}

					goBack();
				} else {
					// A failure code shows the server's message, or a busy-server text when it is
					// empty.
					showError(code,
							StringUtils.isEmpty(msg.getErr()) ? "服务器繁忙" : msg
									.getErr());
				}
			}
		}

	}

}
