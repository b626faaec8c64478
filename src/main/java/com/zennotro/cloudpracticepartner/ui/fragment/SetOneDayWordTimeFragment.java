/*
 * Shows one day's half-hour slots as a grid for the coach whose id is read from local SQLite, lets
 * the user toggle slots between rest and work, and saves the changes to the server. initView must
 * run before initData, because initData starts the query task that fills the grid. When the query
 * finishes, onPostExecute clears every shared list, expands the server schedule into
 * newWorkTimeList, copies it into workTimeList and bookTimeList, and then
 * initMyGridViewAdapterData builds myGridViewAdapterList for the adapter. Taps go through
 * setItmeStatus, which records pending changes in addWorkTimeList and addRestTimeList and renders
 * them as sorted text in two labels. The save task sends only the text of those two labels.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.coach.CoachWorkScheduleListResponseV2_1_1;
import com.zennotro.cloudpracticepartner.bean.coach.ModifyCoachWorkScheduleRequest;
import com.zennotro.cloudpracticepartner.bean.coach.WorkTime;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;
import com.zennotro.cloudpracticepartner.manager.CoachWheelViewPopupwindow;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.myview.MyGridView;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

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

@SuppressLint("ResourceAsColor")
public class SetOneDayWordTimeFragment extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Kept in fields so that onDestroy can cancel whichever request is still running.
	 */
	private QueryWorkTimeListAsyncTask queryWorkTimeListAsyncTask;
	private SaveWorkTimeListAsyncTask saveWorkTimeListAsyncTask;
	private TextView set_one_day_time_save;
	private TextView set_one_day_time_show_date;
	private MyGridView mMyGridView;
	private TextView addad_work_time;
	private TextView addad_rest_time;
	/**
	 * The selected day. It starts as today, and after a wheel pick it holds the wheel text with
	 * its weekday suffix, so readers trim it with dealWithDateString before using it.
	 */
	private String strTime;
	/**
	 * Today, fixed when the screen opens; it is the base for the wheel's day list and the fallback
	 * in dealWithDateString.
	 */
	private String strCurrentTime;
	/**
	 * Stays "" when no applied-coach row exists, and in that case neither the query nor the save
	 * is started.
	 */
	private String coachId = "";

	private TextView tv_notice_havano_time_tochange_fragment_set_one_day_time;

	private com.zennotro.cloudpracticepartner.dao.SQLiteDao mSQLiteDao;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext,
				R.layout.fragment_set_one_day_time, null);

		// This root is made visible on a successful query and also serves as the anchor view for
		// the date wheel popup.
		set_one_day_time_root = (LinearLayout) view
				.findViewById(R.id.set_one_day_time_root);

		addad_work_time = (TextView) view
				.findViewById(R.id.set_one_day_time_addad_work_time);
		addad_rest_time = (TextView) view
				.findViewById(R.id.set_one_day_time_addad_rest_time);

		set_one_day_time_save = (TextView) view
				.findViewById(R.id.set_one_day_time_save);
		set_one_day_time_save.setOnClickListener(this);

		set_one_day_time_show_date = (TextView) view
				.findViewById(R.id.set_one_day_time_show_date);
		set_one_day_time_show_date.setOnClickListener(this);

		mMyGridView = (MyGridView) view
				.findViewById(R.id.set_one_day_time_MyGridView);

		tv_notice_havano_time_tochange_fragment_set_one_day_time = (TextView) view // 提示语句
				.findViewById(R.id.tv_notice_havano_time_tochange_fragment_set_one_day_time);

		return view;
	}

	@Override
	public void initData() {

		// Both start as today; strTime alone changes when the user picks another day.
		strCurrentTime = StrUtil.getSystemCurrentTime();
		strTime=StrUtil.getSystemCurrentTime();
		set_one_day_time_show_date.setText(strTime+"  "+StrUtil.getWeekByDay(strTime));
		mSQLiteDao = new SQLiteDao(getApplicationContext());
		// Only the first row's "coachId" is used, even if the query returns several rows.
		ArrayList<HashMap<String, String>> mList = mSQLiteDao
				.queryApplyedCoachNew();
		if (mList != null && mList.size() > 0) {
			coachId = mList.get(0).get("coachId");
		}

		// Without a coach id no request runs, so the grid keeps no adapter and stays empty.
		if (coachId != null && !"".equals(coachId)) {
			// The dialog is shown only if it is not already visible; the task's onPostExecute
			// dismisses it.
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			queryWorkTimeListAsyncTask = new QueryWorkTimeListAsyncTask();
			queryWorkTimeListAsyncTask.executeProxy(coachId);
		}

		// A tap flips the slot's status and records the pending change, then notifies the adapter
		// so the cell color is redrawn.
		mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setItmeStatus(position);
				myGridViewAdapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public void onResume() {
		setTitleBar(0, 0, "调整某日工作时间", 4, null);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
        ArrayList<String> dateAndWeekList;
		switch (v.getId()) {
		case R.id.set_one_day_time_show_date:
			// Wheel entries are built as "date  weekday" for each day that StrUtil.getListDay
			// derives from today.
			ArrayList<String> listDay = StrUtil.getListDay(strCurrentTime);
            dateAndWeekList = new ArrayList<>();
			for (String tempDate : listDay) {
               dateAndWeekList.add(tempDate+"  "+StrUtil.getWeekByDay(tempDate));
            }
			// The popup is stored in coach so that the positive callback can read the chosen row
			// through it.
			coach = new CoachWheelViewPopupwindow(baseContext,set_one_day_time_root, dateAndWeekList) {
				@Override
				public void setNagivMethod() {

				}

				@Override
				public void setPositiveMethod() {
					// The chosen text still carries the weekday suffix; the query trims it through
					// dealWithDateString.
					SetOneDayWordTimeFragment.this.strTime = SetOneDayWordTimeFragment.this.coach.getSelectWheelViewData();

					SetOneDayWordTimeFragment.this.set_one_day_time_show_date.setText(SetOneDayWordTimeFragment.this.strTime);

					// Picking a day re-runs the query. Its onPostExecute clears every pending
					// change, so unsaved toggles for the previous day are discarded.
					if (SetOneDayWordTimeFragment.this.coachId != null && !"".equals(SetOneDayWordTimeFragment.this.coachId)) {
						if (SetOneDayWordTimeFragment.this.dialog != null && !SetOneDayWordTimeFragment.this.dialog.isShowing()) {
							SetOneDayWordTimeFragment.this.dialog.show();
						}
						SetOneDayWordTimeFragment.this.queryWorkTimeListAsyncTask = new QueryWorkTimeListAsyncTask();
						SetOneDayWordTimeFragment.this.queryWorkTimeListAsyncTask.executeProxy(SetOneDayWordTimeFragment.this.coachId);
					}
				}
			};

			break;
		case R.id.set_one_day_time_save:
			// When both pending-change labels are empty, no toggle is outstanding, so a toast is
			// shown and nothing is sent.
			if ("".equals(addad_work_time.getText())
					&& "".equals(addad_rest_time.getText())) {
				MyToast.show(baseContext, "没有改动，无需保存");

				return;
			}

			// The save needs a coach id to run; the dialog is dismissed again in the save task's
			// onPostExecute.
			if (coachId != null && !"".equals(coachId)) {
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
				saveWorkTimeListAsyncTask = new SaveWorkTimeListAsyncTask();
				saveWorkTimeListAsyncTask.executeProxy(coachId);
			}
			break;
		}
	}

	private CoachWheelViewPopupwindow coach;
	private LinearLayout set_one_day_time_root;

	private MyGridViewAdapter myGridViewAdapter;

	/**
	 * Renders each TimeBean in myGridViewAdapterList as one TextView cell, colored by its status
	 * code.
	 */
	class MyGridViewAdapter extends BaseAdapter {

		LayoutInflater inflater = null;
		/**
		 * A single holder field is reassigned on every getView call and is only used within that
		 * call.
		 */
		TimeHolder mTimeHolder = null;

		public MyGridViewAdapter() {
			inflater = LayoutInflater.from(baseContext);
		}

		@Override
		public int getCount() {
			return myGridViewAdapterList.size();
		}

		@Override
		public Object getItem(int position) {
			return myGridViewAdapterList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A new cell is inflated and tagged with its holder; a recycled cell reuses the tagged
			// holder, which avoids repeated findViewById calls.
			if (view == null) {
				view = inflater.inflate(R.layout.set_one_day_time_time,
						null);
				mTimeHolder = new TimeHolder();
				mTimeHolder.time = (TextView) view
						.findViewById(R.id.set_one_day_work_time_text);

				view.setTag(mTimeHolder);
			} else {
				mTimeHolder = (TimeHolder) view.getTag();
			}
			mTimeHolder.time.setText(myGridViewAdapterList.get(position)
					.getTime());
			// Status 4 (rest) and any unrecognized code share the gray color, 1 (work) is green
			// and 2 (booked) is red.
			if (myGridViewAdapterList.get(position).getStatus() == 4) {// 是休息
				mTimeHolder.time.setBackgroundColor(baseContext
						.getResources().getColor(R.color.MyGridView_gary));
			} else if (myGridViewAdapterList.get(position).getStatus() == 1) { // 是工作
				mTimeHolder.time.setBackgroundColor(baseContext
						.getResources().getColor(R.color.MyGridView_green));
			} else if (myGridViewAdapterList.get(position).getStatus() == 2) { // 是预约
				mTimeHolder.time.setBackgroundColor(baseContext
						.getResources().getColor(R.color.MyGridView_red));
			} else {
				mTimeHolder.time.setBackgroundColor(baseContext
						.getResources().getColor(R.color.MyGridView_gary));
			}
			return view;
		}

	}

	class TimeHolder {
		TextView time;
	}

	/**
	 * Flips rest (4) and work (1) only, so booked slots (2) cannot be changed. A slot becomes a
	 * pending change only if it differs from what the server sent. For example, an originally
	 * working "10:00" turned to rest goes into addRestTimeList because restTimeList lacks it.
	 * Turned back to work, it is not added to addWorkTimeList, because workTimeList contains it,
	 * and it is removed from addRestTimeList, so the net change is zero.
	 */
	public void setItmeStatus(int pos) {

		if (myGridViewAdapterList.get(pos).getStatus() == 4) {

			myGridViewAdapterList.get(pos).setStatus(1);

			String time = myGridViewAdapterList.get(pos).getTime();

			// workTimeList holds the slots the server reported as work, so only slots that were
			// originally rest are recorded as new work.
			if (!workTimeList.contains(time)) {
				addWorkTimeList.add(time);

			}
			// Undoes an earlier pending rest change for the same slot.
			if (addRestTimeList != null && addRestTimeList.size() > 0) {
				for (int i = 0; i < addRestTimeList.size(); i++) {
					if (time.equals(addRestTimeList.get(i))) {
						addRestTimeList.remove(i);
					}
				}
			}
		} else if (myGridViewAdapterList.get(pos).getStatus() == 1) {

			myGridViewAdapterList.get(pos).setStatus(4);

			String time = myGridViewAdapterList.get(pos).getTime();

			// restTimeList holds the slots that were originally rest, so only slots that were
			// originally work are recorded as new rest.
			if (!restTimeList.contains(time)) {
				addRestTimeList.add(time);
			}
			if (addWorkTimeList != null && addWorkTimeList.size() > 0) {
				for (int i = 0; i < addWorkTimeList.size(); i++) {
					if (time.equals(addWorkTimeList.get(i))) {
						addWorkTimeList.remove(i);
					}
				}
			}
		}

		// Both labels are rebuilt from the pending lists after every tap. The save step reads
		// these labels, and an empty label means no change of that kind.
		if (addWorkTimeList != null && addWorkTimeList.size() > 0) {
			addad_work_time.setText(sequenceList(addWorkTimeList));
		} else {
			addad_work_time.setText("");
		}

		if (addRestTimeList != null && addRestTimeList.size() > 0) {
			addad_rest_time.setText(sequenceList(addRestTimeList));
		} else {
			addad_rest_time.setText("");
		}
	}

	/**
	 * Sorts "HH:MM" strings numerically by turning them into floats "HH.MM" and formats them back.
	 * Example: "09:30" parses to 9.3 and prints as "9.3". It fails the two-digit check and becomes
	 * "09.3", then fails the two-decimal check and becomes "09.30", and finally "09:30". "10:00"
	 * gives "10.0" and then "10.00". Each entry is followed by a space, so the result ends with a
	 * space. The callers here only pass non-empty lists.
	 */
	private StringBuffer sequenceList(List<String> set) {
		if ((set.size() == 0) || (set == null))
			return null;
		StringBuffer buffer = new StringBuffer();
		float[] arr = new float[set.size()];
		String arrString[] = new String[set.size()];
		set.toArray(arrString);
		for (int i = 0; i < set.size(); i++) {
			String tempStr = arrString[i].replace(":", ".");
			float temp = Float.parseFloat(tempStr);
			arr[i] = temp;
		}
		Arrays.sort(arr);

		for (int i = 0; i < arr.length; i++) {

			String tempStr = String.valueOf(arr[i]);

			if (!tempStr.matches("[0-9]{2}[.][0-9]+")) {
				tempStr = "0" + tempStr;
			}

			if (!tempStr.matches("[0-9]{2}[.][0-9]{2}")) {
				tempStr = tempStr + "0";
			}
			String newStr = tempStr.replace(".", ":");

			buffer.append(newStr + " ");
		}
		return buffer;
	}

	// 截取到“日”为止，去掉后面的星期
	public String dealWithDateString(String noChangeStr) {
		// Cuts the text right after the first "日", so a value like "…日  weekday" loses its
		// weekday. Null or empty input falls back to today's string.
		String lastStr = "";
		if (noChangeStr != null && noChangeStr.length() > 0) {
			lastStr = noChangeStr.substring(0, noChangeStr.indexOf("日") + 1);
		} else {
			lastStr = strCurrentTime;
		}
		return lastStr;
	}

	public void initMyGridViewAdapterData() {
		// Each of the 48 slots is classified in this order: work, then booked, then rest. Every
		// rest slot is also appended to restTimeList, which setItmeStatus uses to tell original
		// rest slots apart. This method only appends, so callers clear the lists first.
		timeList = StrUtil.getTimeList();// 48个时间点
		for (int i = 0; i < 48; i++) {
			TimeBean timeBean = new TimeBean();
			String time = timeList.get(i);// 取时间点
			timeBean.setTime(time);
			if (workTimeList.contains(time)) { // 工作,就是1
				timeBean.setStatus(1);
			} else if (bookTimeList.contains(time)) { // 是预约 ，就是2
				timeBean.setStatus(2);
			} else {
				restTimeList.add(time);// 是休息的话，传time => restTimeList
				timeBean.setStatus(4);// 是休息，4
			}
			// For today, only slots strictly later than the current time are shown. Example: at
			// 9:05 the value is "9" + "05", which is 905. Slot "09:00" becomes 900 and is skipped,
			// while "09:30" becomes 930 and is shown. A skipped slot is still recorded in
			// restTimeList.
			if (dealWithDateString(strTime).equals(StrUtil.getSystemCurrentTime())) {
				Calendar c = Calendar.getInstance();
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);
				String hourAndMinuteStr = String.valueOf(hour) + (minute < 10 ? "0" + minute : minute);
				int hourAndMinuteInt = Integer.parseInt(hourAndMinuteStr);
				String replace = time.replace(":", "");
				int timeInt = Integer.parseInt(replace);
				if (hourAndMinuteInt < timeInt) {
					myGridViewAdapterList.add(timeBean);// 添加到gridView列表里
				}
        } else {
				myGridViewAdapterList.add(timeBean);// 添加到gridView列表里
			}
		}
	}

	/**
	 * One grid cell holds the time in "HH:MM" form and a status: 1 work, 2 booked, 4 rest.
	 */
	class TimeBean {
		private String time;
		private int status;

		public TimeBean() {
		}

		public TimeBean(String time, int status) {
			this.time = time;
			this.status = status;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}

	List<String> timeList;// 一天的时间组成的集合

	/**
	 * 把不足四位的时间左补"0"到四位，如"30"变成"0030"
	 */
	private String timeToFourBit(String firstSortListStr) {
		// Null or empty input returns null, and input longer than four characters returns "". The
		// padding is needed because parsing times to int drops leading zeros, e.g. "0030" becomes
		// 30, and timesArr lookups require four digits.
		if (firstSortListStr == null || "".equals(firstSortListStr)) {
			return null;
		}
		String firstSortListStrFourBit = "";
		int length = firstSortListStr.length();
		switch (length) {
		case 1:
			firstSortListStrFourBit = "000" + firstSortListStr;

			break;
		case 2:
			firstSortListStrFourBit = "00" + firstSortListStr;
			break;

		case 3:
			firstSortListStrFourBit = "0" + firstSortListStr;
			break;

		case 4:
			firstSortListStrFourBit = firstSortListStr;
			break;

		default:
			break;
		}

		return firstSortListStrFourBit;
	}

	/**
	 * 把本来用空格分隔的数据换成用“,”分隔
	 */
	public String changeBlankToComma(String strTemp) {
		// Example: "09:30 10:00 " becomes "09:30,10:00,", with the trailing space turned into a
		// comma as well.
		StringBuilder strBuilderTemp = new StringBuilder(strTemp);

		String dealedTempStr = strTemp.replace(" ", ",");

		return dealedTempStr;
	}

	/* 定义集合用于存储数据 */
	List<String> restTimeList = new ArrayList<String>(); // 休息时间点list
	List<String> addRestTimeList = new ArrayList<String>(); // 新增时间点
	/**
	 * Slots the server reported with status 1 or 3, converted to "HH:MM" by fillSemicolon.
	 */
	List<String> workTimeList = new ArrayList<String>(); // 工作时间点list
	List<String> addWorkTimeList = new ArrayList<String>(); // 新增时间点

	/**
	 * Slots the server reported as booked (status 2); these render red and cannot be toggled.
	 */
	List<String> bookTimeList = new ArrayList<String>();

	/**
	 * The cells the adapter shows. Past slots are left out for today, so it can hold fewer than 48
	 * entries or none.
	 */
	List<TimeBean> myGridViewAdapterList = new ArrayList<TimeBean>();

	/**
	 * The time of the first non-rest entry in the expanded schedule, in the server's four-digit
	 * form.
	 */
	private String startTimeFromService = "";

	class QueryWorkTimeListAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {

			// Turns the selected day into "yyyy-MM-dd" form by replacing "年" and "月" with "-" and
			// dropping "日"; params[0] is the coach id.
			String dealtimeStr = dealWithDateString(strTime);

			HashMap<String, String> mMap = new HashMap<String, String>();
			mMap.put("coachid", String.valueOf(params[0]));
			mMap.put("date",
					dealtimeStr.replace("年", "-").replace("月", "-")
							.replace("日", ""));
			ZpmsResponseMessage<CoachWorkScheduleListResponseV2_1_1> response = MyHttpUtil
					.getWithTokenNew(CoachWorkScheduleListResponseV2_1_1.class,
							ConstantValue.URL_QUERY_COACH_WORK_TIME_LIST_V_2_1_1,
							mMap, getApplicationContext());
			return response;
		}

        /**
         * All 48 half-hour slots as four-digit strings. A server range is expanded by taking the
         * index of its first and last time and copying everything between them.
         */
        final private String[] timesArr={"0000","0030","0100","0130","0200","0230",
                "0300","0330","0400","0430","0500","0530","0600","0630",
                "0700","0730","0800","0830","0900","0930","1000","1030",
                "1100","1130","1200","1230","1300","1330","1400","1430",
                "1500","1530","1600","1630","1700","1730","1800","1830",
                "1900","1930","2000","2030","2100","2130","2200","2230",
                "2300","2330"
		};// 48个时间点

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<CoachWorkScheduleListResponseV2_1_1> zpmsResponseMessage = (ZpmsResponseMessage<CoachWorkScheduleListResponseV2_1_1>) result;
			// The dialog is dismissed before the result is checked so it closes on every outcome.
			// A null response is reported as a busy server.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
                int resCode = zpmsResponseMessage.getCode();
                CoachWorkScheduleListResponseV2_1_1 responseData = zpmsResponseMessage.getBizData();

                if (resCode == 0) {
					set_one_day_time_root.setVisibility(View.VISIBLE);
					// A successful query discards all previous state, including unsaved toggles,
					// before the grid is rebuilt.
					clearAllListData();
					/* 但凡初始化数据，addad_work_time、addad_rest_time置空 */
					addad_work_time.setText("");
					addad_rest_time.setText("");
					tv_notice_havano_time_tochange_fragment_set_one_day_time
							.setVisibility(View.GONE); // 隐藏提示语句

					// With no schedule data, every slot becomes rest.
					if (responseData == null) {
						if (myGridViewAdapterList != null) {
							myGridViewAdapterList.clear();
						}
						initMyGridViewAdapterData();

						if (myGridViewAdapter == null) {
							myGridViewAdapter = new MyGridViewAdapter();
							mMyGridView.setAdapter(myGridViewAdapter);
						} else {
							myGridViewAdapter.notifyDataSetChanged();
						}

						return;
					}

                    List<String> timesList = Arrays.asList(timesArr);
                    Calendar c = Calendar.getInstance();
                    int minute = c.get(Calendar.MINUTE);
                    // The current time as an int, e.g. 14:30 gives 1430, which is compared with
                    // slot values to skip slots that have passed today.
                    int nowTimeInt = Integer.parseInt(String.valueOf(c.get(Calendar.HOUR_OF_DAY)) + (minute < 10 ? "0" + minute : minute));
                    // Rest entries (status "4") are dropped until the first work or booked slot is
                    // added. This makes the schedule start with a non-rest slot, which
                    // startTimeFromService then records.
                    boolean havaInsertFirstTime=false;
                    List<WorkTime> newWorkTimeList = new ArrayList<WorkTime>();

                    if (responseData.isWorkDay()) {//正常工作日
                        // On a work day, the first map gives the normal range as "startTime" and
                        // "endTime". If either is missing, every slot becomes rest.
                        List<Map<String, String>> normalTimeQuantumList = responseData.getWorkTime();
                        if (normalTimeQuantumList != null && normalTimeQuantumList.size() > 0) {
                            Map<String, String> map = normalTimeQuantumList.get(0);
                            if(map==null||map.get("startTime")==null||map.get("endTime")==null){
                                if (myGridViewAdapterList != null) {
                                    myGridViewAdapterList.clear();
                                }
                                initMyGridViewAdapterData();

                                if (myGridViewAdapter == null) {
                                    myGridViewAdapter = new MyGridViewAdapter();
                                    mMyGridView.setAdapter(myGridViewAdapter);
                                } else {
                                    myGridViewAdapter.notifyDataSetChanged();
                                }
                                return;
                            }
                            String firstSortListStr = map.get("startTime");
                            int firstSortListInt = Integer.parseInt(firstSortListStr);

                            String lastSortListStr = map.get("endTime");
                            int lastSortListInt = Integer.parseInt(lastSortListStr);

                            // Extra per-slot entries widen the range to span the earliest and
                            // latest time among the normal bounds and the extras.
                            List<WorkTime> extraTimeQuantumList = responseData.getWorkTimes();
                            if(extraTimeQuantumList!=null&&extraTimeQuantumList.size()>0) {

                                List<String> extraTimeList=new ArrayList<>();
                                List<Integer> sortList = new ArrayList<Integer>();
                                sortList.add(firstSortListInt);
                                sortList.add(lastSortListInt);
                                for(WorkTime wt:extraTimeQuantumList){
                                    extraTimeList.add(wt.getTime());
                                    int extraTimeInt = Integer.parseInt(wt.getTime());
                                    sortList.add(extraTimeInt);
                                }
                                // Example: a normal range of 0800–1200 with extras 0700 (status 1)
                                // and 1300 (status 4) sorts to [700, 800, 1200, 1300]. The range
                                // padded back to four digits is "0700" to "1300". 0700 is kept as
                                // an extra, 0730 becomes rest, 0800 to 1200 become work, 1230
                                // becomes rest, and 1300 is kept with status 4.
                                Collections.sort(sortList);//排序

                                firstSortListStr = "" + sortList.get(0);//格式30 则为:0030
                                lastSortListStr = "" + (sortList.get(sortList.size() - 1));//格式2330 则为:2330

                                int indexOne = timesList.indexOf(timeToFourBit(firstSortListStr));
                                int indexTwo = timesList.indexOf(timeToFourBit(lastSortListStr));

                                List<String> subList=new ArrayList<String>();
                                // When both ends fall on the same slot, a single-item list is
                                // built; otherwise the slice is a view of timesList that is only
                                // iterated.
                                if(indexOne==indexTwo){
                                    subList.add(timesList.get(indexOne));
                                }else{
                                    subList = timesList.subList(indexOne, indexTwo + 1);//从list中截取一段数据
                                }

                                for(String s:subList){
                                    if(dealWithDateString(strTime).equals(StrUtil.getSystemCurrentTime()) && Integer.parseInt(s)<nowTimeInt)continue;
                                    // An extra entry overrides the normal range for its slot, and
                                    // its own status is used.
                                    if(extraTimeList.contains(s)){
                                        int indexOfExtraTimeList = extraTimeList.indexOf(s);
                                        WorkTime existingWorkTime = extraTimeQuantumList.get(indexOfExtraTimeList);
                                        if("4".equals(existingWorkTime.getStatus())){
                                            if(havaInsertFirstTime) {
                                                newWorkTimeList.add(existingWorkTime);
                                            }
                                        }else{
                                            newWorkTimeList.add(existingWorkTime);
                                            havaInsertFirstTime=true;
                                        }
                                        continue;
                                    }
                                    int sInt = Integer.parseInt(s);
                                    // Slots inside the normal range that have no extra entry count
                                    // as work.
                                    if(sInt >= firstSortListInt && sInt <= lastSortListInt){
                                        WorkTime newWt  = new WorkTime();
                                        newWt.setTime(s);
                                        newWt.setStatus("1");
                                        newWt.setOwner(false);
                                        newWorkTimeList.add(newWt);
                                        havaInsertFirstTime=true;
                                        continue;
                                    }
                                    if(havaInsertFirstTime) {
                                        WorkTime newWt = new WorkTime();
                                        newWt.setTime(s);
                                        newWt.setStatus("4");
                                        newWt.setOwner(false);
                                        newWorkTimeList.add(newWt);
                                    }
                                }
                            }else{
                                // Without extras, the raw startTime and endTime are looked up
                                // unpadded, so this path expects them as four-digit strings.
                                int indexOne = timesList.indexOf(firstSortListStr);
                                int indexTwo = timesList.indexOf(lastSortListStr);

                                List<String> subList=new ArrayList<String>();
                                if(indexOne==indexTwo){
                                    subList.add(timesList.get(indexOne));
                                }else{
                                    subList = timesList.subList(indexOne, indexTwo + 1);//从list中截取一段数据
                                }
                                for(String s:subList){
                                    if(dealWithDateString(strTime).equals(StrUtil.getSystemCurrentTime()) && Integer.parseInt(s)<nowTimeInt)continue;
                                    WorkTime newWt  = new WorkTime();
                                    newWt.setTime(s);
                                    newWt.setStatus("1");
                                    newWt.setOwner(false);
                                    newWorkTimeList.add(newWt);
                                }
                            }
                        } else {//工作日但没有正常工作时间段
                            if (myGridViewAdapterList != null) {
                                myGridViewAdapterList.clear();
                            }
                            initMyGridViewAdapterData();

                            if (myGridViewAdapter == null) {
                                myGridViewAdapter = new MyGridViewAdapter();
                                mMyGridView.setAdapter(myGridViewAdapter);
                            } else {
                                myGridViewAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                    } else {//非正常工作日
                        // On a non-work day, only the extra entries define the schedule. Slots
                        // between the earliest and latest extra that have no entry become rest
                        // once the first non-rest entry has been added.
                        List<WorkTime> extraTimeQuantumList = responseData.getWorkTimes();
						if(extraTimeQuantumList!=null&&extraTimeQuantumList.size()>0) {

                            List<String> extraTimeList=new ArrayList<>();
                            List<Integer> sortList = new ArrayList<Integer>();
                            for(WorkTime wt:extraTimeQuantumList){
                                extraTimeList.add(wt.getTime());
                                int extraTimeInt = Integer.parseInt(wt.getTime());
                                sortList.add(extraTimeInt);
                            }
                            Collections.sort(sortList);//排序

                            String firstSortListStr = "" + sortList.get(0);//格式30 则为:0030
                            String lastSortListStr = "" + (sortList.get(sortList.size() - 1));//格式2330 则为:2330

                            int indexOne = timesList.indexOf(timeToFourBit(firstSortListStr));
                            int indexTwo = timesList.indexOf(timeToFourBit(lastSortListStr));

                            List<String> subList=new ArrayList<String>();
                            if(indexOne==indexTwo){
                                subList.add(timesList.get(indexOne));
                            }else{
                                subList = timesList.subList(indexOne, indexTwo + 1);//从list中截取一段数据
                            }

                            for(String s:subList){
                                if(dealWithDateString(strTime).equals(StrUtil.getSystemCurrentTime()) && Integer.parseInt(s)<nowTimeInt)continue;
                                if(extraTimeList.contains(s)){
                                    int indexOfExtraTimeList = extraTimeList.indexOf(s);
									WorkTime existingWorkTime = extraTimeQuantumList.get(indexOfExtraTimeList);
                                    if("4".equals(existingWorkTime.getStatus())){
                                        if(havaInsertFirstTime){
                                            newWorkTimeList.add(existingWorkTime);
                                        }
                                    }else{
                                        newWorkTimeList.add(existingWorkTime);
                                        havaInsertFirstTime=true;
									}
                                    continue;
                                }
                                if(havaInsertFirstTime) {
									WorkTime newWt = new WorkTime();
									newWt.setTime(s);
									newWt.setStatus("4");
                                    newWt.setOwner(false);
									newWorkTimeList.add(newWt);
								}
							}
                        }
					}
                    // Only statuses 1 and 3 (as work) and 2 (as booked) are copied. Status 4 is
                    // skipped because initMyGridViewAdapterData treats any slot missing from both
                    // lists as rest. A non-numeric status would make Integer.valueOf throw.
                    if(newWorkTimeList!=null&&newWorkTimeList.size()>0) {
                        // 记录第一个时间点
                        startTimeFromService = newWorkTimeList.get(0).getTime();
                        for (WorkTime workTime : newWorkTimeList) {
                            if (Integer.valueOf(workTime.getStatus()) == 1||Integer.valueOf(workTime.getStatus()) == 3) {
                                // fillSemicolon turns "0930" into "09:30" so that the entry
                                // matches the "HH:MM" slots from StrUtil.getTimeList.
                                workTimeList.add(fillSemicolon(workTime.getTime()));
                            } else if (Integer.valueOf(workTime.getStatus()) == 2) {
                                bookTimeList.add(fillSemicolon(workTime.getTime()));
                            } else if (Integer.valueOf(workTime.getStatus()) == 4) {
                            }
					}
				}
					// The grid is rebuilt from the lists filled above. An empty result, e.g. late
					// on today when every slot has passed, shows the notice text instead.
					initMyGridViewAdapterData();

					if (myGridViewAdapterList != null
							&& myGridViewAdapterList.size() > 0) {
						tv_notice_havano_time_tochange_fragment_set_one_day_time
								.setVisibility(View.GONE); // 隐藏提示语句
						if (myGridViewAdapter == null) {
							myGridViewAdapter = new MyGridViewAdapter();
							mMyGridView.setAdapter(myGridViewAdapter);
						} else {
							myGridViewAdapter.notifyDataSetChanged();
						}

					} else {
						tv_notice_havano_time_tochange_fragment_set_one_day_time
								.setVisibility(View.VISIBLE); // 显示提示语句
						if (myGridViewAdapter != null) {
							myGridViewAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// Any non-zero result code is handed to dealWithWrongCode.
					dealWithWrongCode(resCode);
				}
			}
		}
	}

	class SaveWorkTimeListAsyncTask extends MyHttpAsyncTask {

        @SuppressLint("SimpleDateFormat")
        @Override
		protected Object doInBackground(Object... params) {
            ModifyCoachWorkScheduleRequest request = new ModifyCoachWorkScheduleRequest();
            // The coach user id is read through MySp under the key "userId", with "" as the
            // default.
            request.setCoachUserId(new com.zennotro.cloudpracticepartner.manager.MySp(getApplicationContext()).getString("userId", ""));
            // DateFormat.parse(String) stops after the pattern, so a trailing weekday is ignored.
            // If parsing fails, the request keeps the current date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			Date date = new Date();
            String currentDate = strTime;
			try {
				date = sdf.parse(strTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
            request.setDate(date);

            // The labels are the source of the change lists. Example: "09:30 10:00 " is trimmed,
            // then spaces become commas and colons are removed, giving "0930,1000". An empty label
            // is sent as "".
            if("".equals(addad_work_time.getText().toString())) {
                request.setWorkTime("");
            }else {
				String working = addad_work_time.getText().toString().trim();
				// 把空格换成“,”
                request.setWorkTime(working.replace(" ", ",").replace(":", ""));
            }
            if("".equals(addad_rest_time.getText().toString())) {
                request.setRestTime("");
            }else {
                String restTime = addad_rest_time.getText().toString().trim();
                request.setRestTime(restTime.replace(" ", ",").replace(":", ""));
            }
            ZpmsResponseMessage<ModifyCoachWorkScheduleRequest> response = MyHttpUtil.postWithTokenNew(request,ModifyCoachWorkScheduleRequest.class, ConstantValue.URL_SAVE_COACH_WORK_TIME_LIST_V_2_1_1,
                    getApplicationContext());

			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
            @SuppressWarnings("unchecked")
			ZpmsResponseMessage<ModifyCoachWorkScheduleRequest> zpmsResponseMessage = (ZpmsResponseMessage<ModifyCoachWorkScheduleRequest>) result;

            if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

            if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				ModifyCoachWorkScheduleRequest bizData = zpmsResponseMessage.getBizData();

				// On success, both pending-change labels are cleared and the screen is left
				// through back().
				if (resCode == 0) {
					MyToast.show(baseContext, "保存成功");
					addad_work_time.setText("");
					addad_rest_time.setText("");
					back();
				} else {
					dealWithWrongCode(resCode);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Both running requests are cancelled with interruption allowed, so their results are not
		// applied after the screen is destroyed.
		if (queryWorkTimeListAsyncTask != null) {
			queryWorkTimeListAsyncTask.cancel(true);
			queryWorkTimeListAsyncTask = null;
		}

		if (saveWorkTimeListAsyncTask != null) {
			saveWorkTimeListAsyncTask.cancel(true);
			saveWorkTimeListAsyncTask = null;
		}

		super.onDestroy();
	}

	public String removeSemicolon(String time) {
		// Drops the character at index 2, e.g. "09:00" becomes "0900"; the input must be at least
		// three characters long.
		StringBuilder strBuilder1 = new StringBuilder(time);// 格式形如: 09:00
		strBuilder1.deleteCharAt(2);
		String time2 = strBuilder1.toString();
		return time2;
	}

	public String fillSemicolon(String time2) {
		// Inserts ":" at index 2, e.g. "0900" becomes "09:00"; the input must have at least two
		// characters.
		StringBuilder strBuilder2 = new StringBuilder(time2);// 格式形如:0900
		strBuilder2.insert(2, ":");// 01:56
		String time3 = strBuilder2.toString();
		return time3;
	}

	public void clearAllListData() {

		// Clears every list, including the pending changes, so a new query always starts from what
		// the server returns.
		if (timeList != null && timeList.size() > 0) {
			timeList.clear();
		}

		if (restTimeList != null && restTimeList.size() > 0) {
			restTimeList.clear();
		}
		if (workTimeList != null && workTimeList.size() > 0) {
			workTimeList.clear();
		}
		if (bookTimeList != null && bookTimeList.size() > 0) {
			bookTimeList.clear();
		}
		if (myGridViewAdapterList != null && myGridViewAdapterList.size() > 0) {
			myGridViewAdapterList.clear();
		}
		if (addWorkTimeList != null && addWorkTimeList.size() > 0) {
			addWorkTimeList.clear();
		}
		if (addRestTimeList != null && addRestTimeList.size() > 0) {
			addRestTimeList.clear();
		}
	}
}
