/*
 * Lets a coach view and edit a weekly work schedule: which weekdays they work, one daily start and
 * end time, and a service city. On creation, initData reads the coach id from the local database
 * and runs QueryCoachWorkTimeAsyncTask. Its result fills the check boxes, the time labels and the
 * city label, and also records baseline values in strDay, startTime, endTime and getCityName.
 * Wheel popups change the time labels and the city fields. The save click validates the input,
 * rebuilds selectedWeekList from the check boxes and compares everything with the baseline. Only
 * if something differs does it run SaveCoachWorkTimeAsyncTask, which posts the values and, on
 * success, copies them into the baseline.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.address.Area;
import com.zennotro.cloudpracticepartner.bean.coach.QueryCoachWorkScheduleSetingResponseV2_1_1;
import com.zennotro.cloudpracticepartner.bean.coach.SaveCoachWorkScheduleRequestV2_1_1;
import com.zennotro.cloudpracticepartner.bean.coach.SaveCoachWorkScheduleResponse;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialogWithTitle;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.manager.MyWheelViewPopupWindowControler;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 设置工作时间
 */
public class SetWorkTimeFragment extends BaseActivity implements OnClickListener, OnCheckedChangeListener {

	/**
	 * Created once, on the first city click, and reused afterwards through selectCityPopupWindow;
	 * its positive callback writes currCityName and currCityCode.
	 */
	private MyWheelViewPopupWindowControler mySelectCityPopupWindowControler;// 选择服务城市的显示器对象
	private SQLiteDao mSQLiteDao;
	private LinearLayout setting_working_time_root;// 弹窗所附加的根布局

	private PopupWindow selectCityPopupWindow;// 选择城市的显示实例
	private CheckBox checkbox1;// 周一
	private CheckBox checkbox2;// 周二
	private CheckBox checkbox3;// 周三
	private CheckBox checkbox4;// 周四
	private CheckBox checkbox5;// 周五
	private CheckBox checkbox6;// 周六
	private CheckBox checkbox7;// 周日

	/**
	 * Day codes "0" (Sunday) to "6" (Saturday) taken from the check boxes by putStringToist just
	 * before a save. It is cleared again when no change is found and after every save reply, so it
	 * only holds data between the save click and the save result.
	 */
	HashSet<String> selectedWeekList = new HashSet<String>();// 存放所有已选中的时间项

	private PopupWindow popupWindow = null; // 选择时间的PopupWindow
	private LinearLayout set_time_lin_start; // 选择开始时间的布局
	private LinearLayout set_time_lin_end; // 选择结束时间的布局
	private TextView set_time_text_start; // 显示开始时间
	private TextView set_time_text_end; // 显示结束时间

	private TextView set_one_day_time; // 设置多天时间
	private TextView save_setting; // 保存数据
	private LinearLayout ll_select_city_fragment_setting_working_time;
	private TextView tv_select_city_fragment_setting_working_time;

	private MyNoticeDialogWithTitle saveSuccessDialog;// 保存成功后的提示

	private QueryCoachWorkTimeAsyncTask queryCoachWorkTimeAsyncTask;// 查询工作时间
	private MyWheelViewPopupWindowControler wheelPopupWindowControler;

	private SaveCoachWorkTimeAsyncTask saveCoachWorkTimeAsyncTask;

	private String[] mProvinceDatas; // 需要给出初始化数据的省数组
	/**
	 * Province name to its city names; filled by initWheelViewData, where a province without
	 * cities maps to a one-element array holding an empty string.
	 */
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * Baseline day list as last loaded from or saved to the server; isAllDataChange compares it
	 * with listToString() to detect whether the days changed.
	 */
	private String strDay = ""; // 存放所有 时间 如(1,2,5,0)
	/**
	 * startTime and endTime are the baseline times in "HH:mm" form; they are compared with the
	 * label texts on save and reset to these defaults when the query fails or returns no times.
	 */
	private String startTime = "08:00"; // 存放开始时间
	private String endTime = "18:00"; // 存放结束时间
	/**
	 * Stays empty when the local database has no coach row, in which case initData skips the
	 * initial query.
	 */
	private String coachId = ""; // 教练的Id
	/**
	 * Currently chosen city, sent on save; it is set from the query reply and from the city wheel,
	 * and compared with getCityName to detect a city change.
	 */
	private String currCityName; // 选中的城市的名字;
	private String currCityCode = ""; // 选中的城市的Code
	private String getProvinceName = ""; // 城市所属的省份名字
	/**
	 * Baseline city name from the query reply, or from the last successful save through
	 * replaceTimeData.
	 */
	private String getCityName = "";// 城市的名字 如果查询出来城市名字为空的时候显示 "未设定"
	
	@Override
	public View initView(LayoutInflater inflater) {
		// The layout holds seven day check boxes, the start and end time rows, the city row and
		// the save button; the root layout is also the anchor for every bottom popup.
		View view = View.inflate(baseContext,R.layout.fragment_setting_working_time, null);
		setting_working_time_root = (LinearLayout) view
				.findViewById(R.id.setting_working_time_root);

		checkbox1 = (CheckBox) view.findViewById(R.id.checkbox_one);
		// Each day box registers the listener, but onCheckedChanged is empty, so the boxes are
		// only read when saving.
		checkbox1.setOnCheckedChangeListener(this);
		checkbox2 = (CheckBox) view.findViewById(R.id.checkbox_two);
		checkbox2.setOnCheckedChangeListener(this);
		checkbox3 = (CheckBox) view.findViewById(R.id.checkbox_three);
		checkbox3.setOnCheckedChangeListener(this);
		checkbox4 = (CheckBox) view.findViewById(R.id.checkbox_four);
		checkbox4.setOnCheckedChangeListener(this);
		checkbox5 = (CheckBox) view.findViewById(R.id.checkbox_five);
		checkbox5.setOnCheckedChangeListener(this);
		checkbox6 = (CheckBox) view.findViewById(R.id.checkbox_six);
		checkbox6.setOnCheckedChangeListener(this);
		checkbox7 = (CheckBox) view.findViewById(R.id.checkbox_seven);
		checkbox7.setOnCheckedChangeListener(this);
		
		set_time_lin_start = (LinearLayout) view.findViewById(R.id.set_time_lin_start); // 选择开始时间
		set_time_lin_start.setOnClickListener(this);
		
		set_time_lin_end = (LinearLayout) view.findViewById(R.id.set_time_lin_end); // 选择结束时间
		set_time_lin_end.setOnClickListener(this);
		
		set_time_text_start = (TextView) view.findViewById(R.id.set_time_text_start); // 开始时间
		set_time_text_end = (TextView) view.findViewById(R.id.set_time_text_end);// 结束时间
		set_one_day_time = (TextView) view.findViewById(R.id.set_one_day_time);// 设置多天时间
		set_one_day_time.setOnClickListener(this);
		
		save_setting = (TextView) view.findViewById(R.id.save_setting);// 确定保存数据
		save_setting.setOnClickListener(this);
		ll_select_city_fragment_setting_working_time = (LinearLayout) view.findViewById(R.id.ll_select_city_fragment_setting_working_time);// 服务城市布局
		tv_select_city_fragment_setting_working_time = (TextView) view.findViewById(R.id.tv_select_city_fragment_setting_working_time);// 显示服务的城市
		ll_select_city_fragment_setting_working_time.setOnClickListener(this);
		return view;
	}

	@Override
	public void initData() {
		// Only the first row of the applied-coach query is used; its "coachId" entry becomes the
		// id for the schedule query.
		mSQLiteDao = new SQLiteDao(baseContext);
		// 只查询第0条数据
		ArrayList<HashMap<String, String>> coachMapList = mSQLiteDao.queryApplyedCoachNew();
		if (coachMapList != null&&coachMapList.size()>0) {
			coachId = coachMapList.get(0).get("coachId");
		}
		if (coachId != null&&!"".equals(coachId)) {// 刚一进来就执行查询
			// The progress dialog is only shown if it exists and is not already visible; the query
			// task's onPostExecute dismisses it.
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			queryCoachWorkTimeAsyncTask = new QueryCoachWorkTimeAsyncTask();
			queryCoachWorkTimeAsyncTask.executeProxy(coachId);
		}
	}

	@Override
	public void onResume() {
		// The title is set before super.onResume runs.
		setTitleBar(0, 0, "设置工作时间", 4, null);
		super.onResume();
	}
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_select_city_fragment_setting_working_time: // 选择城市
			// Ignoring clicks while the popup is visible stops a second window from stacking over
			// the first.
			if (selectCityPopupWindow != null&&selectCityPopupWindow.isShowing()) {
				return;
			}
			// 初始化城市数据源
			initWheelViewData();
			if (selectCityPopupWindow == null) {
				showSelectCityWheelView();
			} else {
				selectCityPopupWindow.showAtLocation(setting_working_time_root, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.set_time_lin_start: // 开始时间
			// Both time rows share one popupWindow field, so while either time wheel is visible,
			// clicks on both rows are ignored.
			if (popupWindow != null&&popupWindow.isShowing()) {
				return;
			}
			showSelectTimeWheel2(set_time_text_start);
			break;
		case R.id.set_time_lin_end: // 结束时间
			if (popupWindow != null&&popupWindow.isShowing()) {
				return;
			}
			showSelectTimeWheel2(set_time_text_end);
			break;
		case R.id.set_one_day_time: // 设置多天时间
			this.enterActivity(SetOneDayWordTimeFragment.class, null);
			break;

		case R.id.save_setting: // 保存
			// An empty city label or one containing "未设定" (the text shown when the server gave a
			// city without a name) both block saving.
			if (StringUtils.isEmpty(tv_select_city_fragment_setting_working_time.getText().toString().trim())) {//服务城市
				MyToast.show(baseContext, "请选择服务城市");
				return;
			}
			if (tv_select_city_fragment_setting_working_time.getText().toString().trim().contains("未设定")) {//服务城市
				MyToast.show(baseContext, "请选择服务城市");
				return;
			}
			if (!StringUtils.isEmpty(set_time_text_start.getText().toString().trim())&&!"未设定".equals(set_time_text_start.getText().toString().trim())) {// 开始时间不能为空
				if (!StringUtils.isEmpty(set_time_text_end.getText().toString().trim())&&!"未设定".equals(set_time_text_end.getText().toString().trim())) { // 结束时间不能为空
					// Times are compared as integers after the colon is removed: "08:00" and
					// "18:00" become 800 and 1800, which passes. Equal times, such as 900 and 900,
					// are rejected because start must be strictly earlier.
					String replaceStartTimeStr = set_time_text_start.getText().toString().trim().replace(":", "");
					String replaceEndTimeStr = set_time_text_end.getText().toString().trim().replace(":", "");
					int startTimeInt = Integer.parseInt(replaceStartTimeStr);
					int endTimeInt = Integer.parseInt(replaceEndTimeStr);
					if (startTimeInt >= endTimeInt) {
						MyToast.show(baseContext, "开始时间必须早于结束时间");
						return;
					}
					// This must run before isAllDataChange and before the save task, because both
					// read selectedWeekList rather than the check boxes.
					putStringToist(); // 先把check改变成String集合

					if(isAllDataChange()){
						// On "no change" the day list is emptied again, so nothing built here
						// lingers until the next save click.
						if(selectedWeekList!=null &&selectedWeekList.size()>0){
							selectedWeekList.clear();
						}
						MyToast.show(baseContext, "无数据变动，无需提交");
						return;
					}

					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
					saveCoachWorkTimeAsyncTask = new SaveCoachWorkTimeAsyncTask();
					// The task takes no parameters; doInBackground reads the labels, the city
					// fields and selectedWeekList directly.
					saveCoachWorkTimeAsyncTask.executeProxy();
				} else {
					MyToast.show(baseContext, "请选择每天工作结束时间");
				}
			} else {
				MyToast.show(baseContext, "请选择每天工作开始时间");
			}
			break;
		}
	}
	/**
	 * 显示选择城市的数据
	 */
	private void showSelectCityWheelView() {
		// Wheel type 7 is the two-column province/city picker; the popup spans the full width and
		// sits at the bottom of the root layout.
		mySelectCityPopupWindowControler = new MyWheelViewPopupWindowControler(
				baseContext, 7, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT) {
			@Override
			public void setPositiveMethod() {
				selectCityPopupWindow.dismiss();
				// The province name is read from the first wheel column and the city from the
				// second; the province code found by name is needed because city lookups are made
				// by name together with the parent code.
				String provinceName = mySelectCityPopupWindowControler
						.getCurrFirstDes().trim();
				if (provinceName == null) {
					provinceName = "北京市";
				}
				// 获取城市需要,省份的code
				SQLiteDao mSQLiteDao = new SQLiteDao(getApplicationContext());
				String provinceCode = mSQLiteDao
						.selectProvinceCodeByProvinceName(provinceName);
				currCityName = mySelectCityPopupWindowControler
						.getCurrSecondDes().trim();
				// 点击确定之后从数据表中查询城市对应的AreaCode
				if (currCityName != null) {
					// currCityCode is only replaced when a city name was read, so otherwise it
					// keeps the code from the query or from an earlier pick.
					currCityCode = mSQLiteDao.selectCityCodeByCityNameAndParentCode(currCityName, provinceCode);
				}
				// For province names containing 北京, 天津, 上海 or 重庆 only the city is shown. Any other
				// province is shown as "province city", for example a province name, a space and
				// then the city name.
				if(provinceName.contains("北京")||provinceName.contains("天津")||provinceName.contains("上海")||provinceName.contains("重庆")){
					tv_select_city_fragment_setting_working_time
					.setText(currCityName);
				}else{
					tv_select_city_fragment_setting_working_time
					.setText(provinceName + " " + currCityName);
				}
			}
			@Override
			public void setNagivMethod() {
				selectCityPopupWindow.dismiss();
			}
		};
		selectCityPopupWindow = mySelectCityPopupWindowControler.getPopupWindow();
		selectCityPopupWindow.showAtLocation(setting_working_time_root,Gravity.BOTTOM, 0, 0);
	}

	public void showSelectTimeWheel2(final TextView view) {
		// A new type-8 wheel is built on every call. Its positive button copies the first column's
		// text into the given label, so the same method serves both the start and the end time.
		wheelPopupWindowControler = new MyWheelViewPopupWindowControler(
				baseContext, 8, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT) {
			@Override
			public void setPositiveMethod() {
				view.setText(wheelPopupWindowControler.getCurrFirstDes());
				popupWindow.dismiss();
			}
			@Override
			public void setNagivMethod() {
				popupWindow.dismiss();
			}
		};
		popupWindow = wheelPopupWindowControler.getPopupWindow();
		popupWindow.showAtLocation(setting_working_time_root,Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 
	 * @param view
	 *            TextView 显示选中的时间
	 */
	public void showSelectTimeWheel(final TextView view) {
		// Same flow as showSelectTimeWheel2 but builds the wheel with type 5.
		wheelPopupWindowControler = new MyWheelViewPopupWindowControler(
				baseContext, 5, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT) {
			@Override
			public void setPositiveMethod() {
				view.setText(wheelPopupWindowControler.getCurrFirstDes());
				popupWindow.dismiss();
			}

			@Override
			public void setNagivMethod() {
				popupWindow.dismiss();
			}
		};
		popupWindow = wheelPopupWindowControler.getPopupWindow();
		popupWindow.showAtLocation(setting_working_time_root,
				Gravity.BOTTOM, 0, 0);
	}

	// 把服务端返回的星期字符串拆分成集合
	public ArrayList<String> getSelectedWeekList(String strDay) {
		// The pieces are copied one by one into a new list, keeping the order of the split result.
		String[] splitString = StrUtil.splitString(strDay);
		ArrayList<String> getList = new ArrayList<String>();
		for (String str : splitString) {
			getList.add(str);
		}
		return getList;
	}

	// 显示选中的时间项 例：6,2,5,0
	public void showSelectedWeek(ArrayList<String> getSelectedWeekList) {
		// A null or empty list returns at once and leaves every box as it is.
		if(getSelectedWeekList==null||getSelectedWeekList.size()<=0){
			return ;
		}
		// Codes only ever check boxes, never uncheck them, and any value other than "0" to "6" is
		// ignored. For "6,2,5,0" the Saturday, Tuesday, Friday and Sunday boxes get checked; "0"
		// maps to checkbox7, not checkbox0.
		for (String str : getSelectedWeekList) {
			if ("0".equals(str)) {
				checkbox7.setChecked(true);
			} else if ("1".equals(str)) {
				checkbox1.setChecked(true);
			} else if ("2".equals(str)) {
				checkbox2.setChecked(true);
			} else if ("3".equals(str)) {
				checkbox3.setChecked(true);
			} else if ("4".equals(str)) {
				checkbox4.setChecked(true);
			} else if ("5".equals(str)) {
				checkbox5.setChecked(true);
			} else if ("6".equals(str)) {
				checkbox6.setChecked(true);
			}
		}
	}
	/**
	 * 去除时间点 例如:09:10 变成 0910
	 * @param current_work_start_date_time
	 * @return
	 */
	public String removeSemicolon(String current_work_start_date_time) {
		// The character at index 2 is deleted whatever it is, so the input must have at least
		// three characters; "18:00" becomes "1800".
		StringBuilder StringBuilder = new StringBuilder(current_work_start_date_time);
		StringBuilder.deleteCharAt(2);
		return StringBuilder.toString();
	}

	/**
	 *填充时间点 例如:0910 变成 09:10
	 * @param current_work_start_date_time
	 * @return
	 */
	public String fillSemicolon(String current_work_start_date_time) {
		// A colon is inserted at index 2, so the input needs at least two characters; "0800"
		// becomes "08:00" and "1800" becomes "18:00".
		StringBuilder StringBuilder = new StringBuilder(current_work_start_date_time);
		StringBuilder.insert(2, ":");
		return StringBuilder.toString();
	}

	/**
	 * list集合转换成 String类型
	 * @return
	 */
	public String listToString(){
		// An empty set gives "" so it can match a baseline of "" when no days are selected.
		if(selectedWeekList==null||selectedWeekList.size()<=0){
			return "";
		}
		StringBuilder StringBuilder = new StringBuilder();
		// Each value is joined with a trailing comma and the last comma removed, so {"1","5"}
		// gives "1,5" or "5,1"; the order follows the HashSet's iteration, not the order the
		// values were added.
		for (String s : selectedWeekList)
		{
			StringBuilder.append(s+",");
		}
		StringBuilder = StringBuilder.deleteCharAt(StringBuilder.length() - 1);
		return StringBuilder.toString();
	}
	/**
	 * 存放所有已选中的item 项(以7为一周期)
	 */
	public void putStringToist() {
		if (selectedWeekList != null) {
			// Cleared first so that boxes which were unchecked since the last build leave the set.
			selectedWeekList.clear();
		}
		if (checkbox7.isChecked()) {
			selectedWeekList.add("0");
		}
		if (checkbox1.isChecked()) {
			selectedWeekList.add("1");
		}
		if (checkbox2.isChecked()) {
			selectedWeekList.add("2");
		}
		if (checkbox3.isChecked()) {
			selectedWeekList.add("3");
		}
		if (checkbox4.isChecked()) {
			selectedWeekList.add("4");
		}
		if (checkbox5.isChecked()) {
			selectedWeekList.add("5");
		}
		if (checkbox6.isChecked()) {
			selectedWeekList.add("6");
		}

	}
    /**
     * 判断所有数据是否都没有变化
     * @return
     */
	public boolean isAllDataChange(){
		// Returns true only when all four values match their baselines: city name, start label,
		// end label, and the joined day list compared with strDay as plain strings.
		boolean isNoChange = false;
		if(getCityName.equals(currCityName)
				&&startTime.equals(set_time_text_start.getText().toString().trim())
				&&endTime.equals(set_time_text_end.getText().toString().trim())
				&&strDay.equals(listToString())
				){
			Log.i("strDay", "isAllDataChange: "+listToString());
			isNoChange=true;
		}
		return isNoChange;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	// 初始化 城市 数据源
	private void initWheelViewData() {
		SQLiteDao mSQLiteDao = new SQLiteDao(getApplicationContext());
		List<String> provList = mSQLiteDao.selectAllProvinces();
		// One array slot per province, in the order the database returns them.
		mProvinceDatas = new String[provList.size()];
		List<String> cityList;
		String code;
		String mCitiesDatas[];
		for (int i = 0; i < mProvinceDatas.length; i++) {
			mProvinceDatas[i] = provList.get(i);
			code = mSQLiteDao.selectProvinceCodeByProvinceName(mProvinceDatas[i]);
			cityList = mSQLiteDao.selectAllCitysByProvinceCode(code);
			// An empty or null city list becomes a single empty string, so every province maps to
			// an array with at least one element.
			if (cityList == null || cityList.isEmpty()) {
				mCitiesDatas = new String[] {""};
			} else {
				mCitiesDatas = new String[cityList.size()];
				for (int j = 0; j < mCitiesDatas.length; j++) {
					mCitiesDatas[j] = cityList.get(j);
				}
			}
			mCitisDatasMap.put(mProvinceDatas[i], mCitiesDatas);
		}
		// Both arrays are also stored on the shared application object, where code outside this
		// class can read them.
		application.mCitisDatasMap = mCitisDatasMap;
		application.mProvinceDatas = mProvinceDatas;
	}
	// 保存成功后替换值的操作
	public void replaceTimeData(){
		// Called only after a successful save, so the next save compares against what the server
		// now holds. putStringToist runs again because onPostExecute has already cleared
		// selectedWeekList by this point.
		getCityName=currCityName;// 城市名字
		startTime=set_time_text_start.getText().toString().trim();// 开始时间
		endTime=set_time_text_end.getText().toString().trim();// 结束时间
		putStringToist();
	    strDay=listToString();// 每周选中的时间
	}
	@Override
	protected void onDestroy() {
		// Both tasks are cancelled with interruption allowed and the references dropped before the
		// base class tears down.
		if(queryCoachWorkTimeAsyncTask!=null){
			queryCoachWorkTimeAsyncTask.cancel(true);
			queryCoachWorkTimeAsyncTask=null;
		}
		if(saveCoachWorkTimeAsyncTask!=null){
			saveCoachWorkTimeAsyncTask.cancel(true);
			saveCoachWorkTimeAsyncTask=null;
		}
		super.onDestroy();
	}

	/**
	 * 查询教练的工作时间
	 */
	class QueryCoachWorkTimeAsyncTask extends MyHttpAsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			Map<String, String> params2 = new HashMap<String, String>();
			// params[0] is the coach id passed by initData, sent under the query key "coachid".
			params2.put("coachid", String.valueOf(params[0]));
			ZpmsResponseMessage<QueryCoachWorkScheduleSetingResponseV2_1_1> resMes = MyHttpUtil
					.getWithTokenNew(QueryCoachWorkScheduleSetingResponseV2_1_1.class,
							ConstantValue.URL_QUERY_COACH_WORK_TIME_V_2_1_1, params2,
							getApplicationContext());
			return resMes;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null result is treated as a failed call.
			ZpmsResponseMessage<QueryCoachWorkScheduleSetingResponseV2_1_1> zpmsResponseMessage = (ZpmsResponseMessage<QueryCoachWorkScheduleSetingResponseV2_1_1>) result;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// On a failed call the baseline times and the labels are reset to 08:00 and 18:00,
			// while the city and days keep their earlier values.
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
				startTime = "08:00";
				endTime = "18:00";
				set_time_text_start.setText(startTime);
				set_time_text_end.setText(endTime);
				return;
			}
			int resCode = zpmsResponseMessage.getCode();
			QueryCoachWorkScheduleSetingResponseV2_1_1 responseData = zpmsResponseMessage.getBizData();
			if (resCode == 0) {
				if (responseData == null) {
					startTime = "08:00";
					endTime = "18:00";
					set_time_text_start.setText(startTime);
					set_time_text_end.setText(endTime);
				}else{
				  	// 城市的code 和 名字
					Area getProvince = responseData.getProvince();
					if(getProvince!=null){
						getProvinceName = getProvince.getName()==null?"":getProvince.getName();
					}
					Area getCity = responseData.getCity();
					 if(getCity!=null){
						// A city object with a null name shows "未设定", which the save click then
						// refuses until a city is picked.
						getCityName = getCity.getName()==null?"未设定":getCity.getName();
						currCityName = getCityName; // 用来保存时传过去
						currCityCode = getCity.getCode();
					}
					if(getProvinceName.contains("北京")||getProvinceName.contains("天津")||getProvinceName.contains("上海")||getProvinceName.contains("重庆")){
						tv_select_city_fragment_setting_working_time.setText(getCityName);
					 }else{
						tv_select_city_fragment_setting_working_time.setText(getProvinceName + " " + getCityName);
					}
					
					//获取 星期 的集合数据
					strDay = responseData.getWorkDay();
					// Boxes are checked only for a non-empty day string; otherwise strDay is
					// normalised from null to "" so equals calls on it stay valid.
					if(strDay!=null&&strDay.length()>0){
						showSelectedWeek(getSelectedWeekList(strDay));
					}else{
						strDay = "";
					}
					//获取 时间段
					List<Map<String, String>> workTime = responseData.getWorkTime();
					// Only the first entry of the time list is used, and only when that entry
					// exists and is not empty; otherwise both times fall back to defaults.
					if (workTime != null&&workTime.size()>0&&workTime.get(0)!=null&&workTime.get(0).size()>0) {
						Map<String, String> timeMap = workTime.get(0);

						// 开始时间 (例如 0800 变成08:00)
						startTime = timeMap.get("startTime");
						if(startTime!=null&&startTime.length()>0){
							startTime = fillSemicolon(startTime);
						}else{
							startTime = "08:00";
						}
						set_time_text_start.setText(startTime);
						//结束时间 (例如 1800 变成18:00)
						endTime = timeMap.get("endTime");
						if(endTime!=null&&endTime.length()>0){
							endTime = fillSemicolon(endTime);
						}else{
							endTime = "18:00";
						}
						set_time_text_end.setText(endTime);
					} else {
						startTime = "08:00";
						endTime = "18:00";
						set_time_text_start.setText(startTime);
						set_time_text_end.setText(endTime);
					}
				}
			} else {
				// For a non-zero code the labels show the defaults while the baseline fields keep
				// their earlier values, and the code is handed to dealWithWrongCode.
				set_time_text_start.setText("08:00");
				set_time_text_end.setText("18:00");
				dealWithWrongCode(resCode);
			}
		}

	}

	/**
	 * 保存教练的工作时间
	 */
	@SuppressWarnings("unchecked")
	class SaveCoachWorkTimeAsyncTask extends MyHttpAsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			SaveCoachWorkScheduleRequestV2_1_1 rModel = new SaveCoachWorkScheduleRequestV2_1_1();
			MySp mSp = new MySp(getApplicationContext());
			// The user id comes from stored preferences under "userId", with "" when it is
			// missing; the city is sent as both name and code.
			rModel.setCoachUserId(mSp.getString("userId", ""));
			Area upCity = new Area();
			upCity.setName(currCityName);
			upCity.setCode(currCityCode);
			rModel.setCity(upCity);
			// selectedWeekList was rebuilt by the save click just before the task started, so an
			// empty set here means no day box was checked and "" is sent.
			if (selectedWeekList != null && selectedWeekList.size() > 0) {
				rModel.setWorkDay(listToString());
			}else{
				rModel.setWorkDay("");// 没有选中的星期时上传空字符串
			}
			List<Map<String, String>> wT = new ArrayList<Map<String, String>>();
			Map<String, String> tM = new HashMap<String, String>();
			// One time range is sent, with both times stripped of the colon, for example "08:00"
			// to "18:00" becomes "0800" to "1800".
			tM.put("startTime", removeSemicolon(set_time_text_start.getText().toString().trim()));
			tM.put("endTime", removeSemicolon(set_time_text_end.getText().toString().trim()));
			wT.add(tM);
			rModel.setWorkTime(wT);
			ZpmsResponseMessage<SaveCoachWorkScheduleResponse> zpmsResponseMessage = MyHttpUtil
					.postWithTokenNew(
							rModel,
							SaveCoachWorkScheduleResponse.class,
							ConstantValue.URL_SAVE_COACH_WORK_TIME_V_2_1_1,
							getApplicationContext());
			return zpmsResponseMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<SaveCoachWorkScheduleResponse> zpmsResponseMessage = (ZpmsResponseMessage<SaveCoachWorkScheduleResponse>) result;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// 清空List中的数据
			if(selectedWeekList!=null&&selectedWeekList.size()>0){
				selectedWeekList.clear();
			}
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
				return;
			}
			int resCode = zpmsResponseMessage.getCode();
			@SuppressWarnings("unused")
			SaveCoachWorkScheduleResponse responseData = zpmsResponseMessage.getBizData();
			if (resCode == 0) {
				// On success the notice dialog hides its negative button, leaving one button that
				// dismisses it.
				saveSuccessDialog = new MyNoticeDialogWithTitle(baseContext,
						"保存成功",
						"您还必须到我的职业中完善每个陪练信息，才能开始赚钱，用户才能查到您", 
						"确定", "取消") {
					@Override
					public void setPositiveMethod() {
						saveSuccessDialog.dismiss();
					}
					@Override
					public void setNagivMethod() {
						saveSuccessDialog.dismiss();
					}
				};
				saveSuccessDialog.setNagivGone();
				saveSuccessDialog.show();
				// The baseline is updated only on success; after a failed save the next click
				// still compares against the old values.
				replaceTimeData();
			} else {
				dealWithWrongCode(resCode);
			}

		}

	}

}
