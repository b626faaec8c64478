/*
 * Collects the practice time, duration and service area for a new order and hands them to the
 * coach search screen. initView binds the views, initData seeds a default start time when the
 * order type is 2, and onResume sets the title and login line from shared preferences. Taps on the
 * time, duration and area rows set isSelectWhat and open a wheel popup, whose confirm callback
 * writes the choice back into the TextViews and into application state. The confirm button checks
 * the fields, turns the displayed strings into a start-time string and a numeric duration, and
 * passes them on in a Bundle.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.manager.MyWheelViewPopupWindowControler;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * @描述 选择时间、时长、地点页面
 * 
 */

public class SuijiaoFragment extends BaseActivity implements View.OnClickListener {
	/** 所有的布局(非标题栏以下的) */
	private LinearLayout ll_all_layout_fragment_suilian;
	/**
	 * Filled from the stored phone number in onResume, and only when the user is logged in.
	 */
	private TextView tv_userphonenum_fragment_suilian;
	private TextView tv_username_fragment_suilian;
	/**
	 * The whole user row is clickable and opens the login screen when the user is not logged in.
	 */
	private LinearLayout ll_username_phone_fragment_suilian;
	/** 年/月 */
	private TextView tv_year_month;
	/** 时:分 */
	private TextView tv_dayofmonth;

	/**
	 * Registered as a click listener in initData, but onClick has no case for its id, so a tap
	 * only hides the soft keyboard.
	 */
	private ImageView iv_address;
	/** 陪练时长 */
	private TextView tv_duration_fragment_suilian;
	/** 城市名(区域) */
	private TextView tv_address1_fragment_suilian;
	/** 区域内的详细地址 */
	private EditText et_address2_fragment_suilian;

	/**
	 * Tapping this row opens the time wheel (isSelectWhat 1).
	 */
	private LinearLayout ll_show_select_time;
	private LinearLayout ll_select_duration_fragment_suilian;
	private RelativeLayout rl_select_address_fragment_suilian;
	/**
	 * Validates the inputs and moves on to the coach search screen.
	 */
	private Button but_enter_select_coach_fragment_suilian;

	/** 弹出选择窗口 */
	private PopupWindow popupWindow;
	/**
	 * Rebuilt on each opening of a wheel; the anonymous subclass reads its current selections in
	 * setPositiveMethod.
	 */
	private MyWheelViewPopupWindowControler myWheelViewPopupWindowControler;

	/**
	 * 1 = time, 2 = duration, 3 = area; it is passed to the wheel controller and read again in the
	 * confirm callback to decide which field to fill.
	 */
	private int isSelectWhat;

	@Override
	public void initData() {
		// Only booking mode (type 2) gets a default start time here; the other mode keeps whatever
		// the layout shows.
		if (application.toMakeOrderType == 2) {
			tv_year_month.setText("今天");
			Calendar calendar = Calendar.getInstance(); // 得到一个Calendar的实例
			int h = calendar.get(Calendar.HOUR_OF_DAY); // 获得小时
			int m = calendar.get(Calendar.MINUTE); // 获得分
			// 为显示的时间设置起点时间
			m = (m == 0) ? 0 : m / 15;
			switch (m) {
			// E.g. 10:07 shows "10:30". The hour is not zero-padded, so 9:05 shows "9:30".
			case 0: // [00-15) --> 当前小时:30
				tv_dayofmonth.setText(calendar.get(Calendar.HOUR_OF_DAY) + ":30");
				break;
			case 1: // [15-30) --> 下一小时:00
			case 2: // [30-45) --> 下一小时:00
				// E.g. 10:20 or 10:40 shows "11:00"; at 23:xx the hour wraps to "00:00" rather
				// than "24:00".
				if (h == 23) {
					tv_dayofmonth.setText("00:00");
				} else {
					tv_dayofmonth.setText(calendar.get(Calendar.HOUR_OF_DAY) + 1 + ":00");
				}
				break;
			// E.g. 10:50 shows "11:30"; at 23:50 it wraps to "00:30".
			case 3: // [45-00) --> 下一小时:30
				if (h == 23) {
					tv_dayofmonth.setText("00:30");
				} else {
					tv_dayofmonth.setText(calendar.get(Calendar.HOUR_OF_DAY) + 1 + ":30");
				}
				break;
			default:
				break;
			}
		}

		but_enter_select_coach_fragment_suilian.setOnClickListener(this);
		iv_address.setOnClickListener(this);
	}

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.fragment_suilian, null);

		ll_all_layout_fragment_suilian = (LinearLayout) view.findViewById(R.id.ll_all_layout_fragment_suilian);

		tv_username_fragment_suilian = (TextView) view.findViewById(R.id.tv_username_fragment_suilian);
		tv_userphonenum_fragment_suilian = (TextView) view.findViewById(R.id.tv_userphonenum_fragment_suilian);

		but_enter_select_coach_fragment_suilian = (Button) view.findViewById(R.id.but_enter_select_coach_fragment_suilian);
		iv_address = (ImageView) view.findViewById(R.id.iv_address);

		tv_year_month = (TextView) view.findViewById(R.id.tv_year_month);
		tv_dayofmonth = (TextView) view.findViewById(R.id.tv_dayofmonth);
		tv_duration_fragment_suilian = (TextView) view.findViewById(R.id.tv_duration_fragment_suilian);
		tv_address1_fragment_suilian = (TextView) view.findViewById(R.id.tv_address1_fragment_suilian);
		tv_address1_fragment_suilian.setOnClickListener(this);
		et_address2_fragment_suilian = (EditText) view.findViewById(R.id.et_address2_fragment_suilian);
		et_address2_fragment_suilian.setImeOptions(EditorInfo.IME_ACTION_DONE);

		ll_username_phone_fragment_suilian = (LinearLayout) view.findViewById(R.id.ll_username_phone_fragment_suilian);
		ll_username_phone_fragment_suilian.setOnClickListener(this);
		ll_show_select_time = (LinearLayout) view.findViewById(R.id.ll_show_select_time);
		ll_show_select_time.setOnClickListener(this);
		ll_select_duration_fragment_suilian = (LinearLayout) view.findViewById(R.id.ll_select_duration_fragment_suilian);
		ll_select_duration_fragment_suilian.setOnClickListener(this);
		rl_select_address_fragment_suilian = (RelativeLayout) view.findViewById(R.id.rl_select_address_fragment_suilian);
		rl_select_address_fragment_suilian.setOnClickListener(this);

		return view;
	}

	@Override
	public void onResume() {
		if (application.toMakeOrderType == 1) {
			setTitleBar(0, 0, "随叫随练", View.INVISIBLE, null);
		} else if (application.toMakeOrderType == 2) {
			setTitleBar(0, 0, "预约陪练", View.INVISIBLE, null);
		}

		MySp sp = new MySp(getApplicationContext());
		if (sp.getBoolean("isLoging", false)) {
			tv_username_fragment_suilian.setText(sp.getString("userName", ""));
			tv_userphonenum_fragment_suilian.setText(sp.getString("userPhoneNum", ""));
		} else {
			tv_username_fragment_suilian.setText("您还未登录,点击进行登录");
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the inherited title-bar back button's window token to close the keyboard before any
		// action, so it is hidden after every tap.
		imm.hideSoftInputFromWindow(but_back_titlebar.getWindowToken(), 0);

		switch (v.getId()) {

		case R.id.ll_username_phone_fragment_suilian:
			//判断用户是否登录
			MySp sp = new MySp(getApplicationContext());
			if (!sp.getBoolean("isLoging", false)) {
				application.currToLoginActivityClzz = SuijiaoFragment.class; // 下次登陆时用:登录成功后跳转到这个的Activity
				enterActivity(UserLogingFragment.class, null);
			}
			break;

		case R.id.ll_show_select_time:
			isSelectWhat = 1;
			// A new wheel is built and shown only when no popup exists or the last one has been
			// dismissed.
			if (popupWindow == null || !popupWindow.isShowing()) {
				initSelectWheelView();
			}
			break;

		case R.id.ll_select_duration_fragment_suilian:
			isSelectWhat = 2;
			if (popupWindow == null || !popupWindow.isShowing()) {
				initSelectWheelView();
			}
			break;

		case R.id.tv_address1_fragment_suilian:
			isSelectWhat = 3;
			if (popupWindow == null || !popupWindow.isShowing()) {
				initSelectWheelView();
			}
			break;

		case R.id.but_enter_select_coach_fragment_suilian:
			// Checks run in order: duration, then area, then detailed address. Only the first
			// empty one is reported, and nothing is sent until all three are filled.
			if (StringUtils.isEmpty(tv_duration_fragment_suilian.getText().toString().trim())) {
				MyToast.show(baseContext, "请选择陪练时长");

			} else if (StringUtils.isEmpty(tv_address1_fragment_suilian.getText().toString().trim())) {
				MyToast.show(baseContext, "请选择城市区域");

			} else if (StringUtils.isEmpty(et_address2_fragment_suilian.getText().toString().trim())) {
				MyToast.show(baseContext, "请填写详细地址");

			} else {
				Bundle bundle = new Bundle();

				//选择的时间
				if (tv_year_month.getText().equals("现在")) {
					bundle.putString("startDateStr", null);
				} else {
					
					/** "15:00"转成以冒号分割的字符串组 */
					String arr[] = tv_dayofmonth.getText().toString().trim()
							.split(":");
					/** 判断选择的是"今天"还是2014年6月  */
					String strOfTvYearMonth = tv_year_month.getText().toString().trim();
					// "今天" combines today's date with the chosen hour and minute, and the result
					// is formatted as "yyyy:MM:dd:HH:mm:ss".
					if (strOfTvYearMonth.equals("今天")) {
						Calendar calendar = Calendar.getInstance();
						// 23点之后起点时间跨过零点, 属于明天
						if (calendar.get(Calendar.HOUR_OF_DAY) == 23 && Integer.parseInt(arr[0]) == 0) {
							calendar.add(Calendar.DAY_OF_MONTH, 1);
						}
						// The legacy Date constructor takes the year minus 1900 and a 0-based
						// month, which match Calendar's YEAR and MONTH fields.
						Date startDate = new Date(calendar.get(Calendar.YEAR) - 1900, // 当前的年月日
														calendar.get(Calendar.MONTH),
														calendar.get(Calendar.DAY_OF_MONTH),
														Integer.parseInt(arr[0]), 
														Integer.parseInt(arr[1]));// 自己选定的时分
						SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
						String startDateStr = df.format(startDate);
						bundle.putString("startDateStr", startDateStr);
					} else { //选择的是月份, t_year_month.getText().toString().trim()形如:2014年6月
						// A month label such as Y年6月 with time "15:00" becomes "Y:6:" after both
						// replacements, then "Y:6", then "Y:6:15:00:00". The month is not
						// zero-padded and there is no day field, unlike the "今天" branch.
						String replaceStr1 = tv_year_month.getText().toString().trim().replace("年", ":");
						String replaceStr2 = replaceStr1.replace("月", ":");
						//"2014:6:"--->"2014:6"
						String timeStr = replaceStr2.substring(0, replaceStr2.length()-1);
						String startDateStr = new StringBuilder(timeStr).append(":").append(tv_dayofmonth.getText().toString().trim()).append(":00").toString();
						bundle.putString("startDateStr", startDateStr);
					}
				}

				// Any minutes part is read as half an hour: "2小时30分钟" gives "2.5", "2小时" gives
				// "2", and text without "小时" leaves duration as "".
				String durationStr = tv_duration_fragment_suilian.getText().toString().trim();
				String duration = "";
				//切割字符串, 如果选择了2小时30分钟, 转成2.5
				if (durationStr.contains("小时")) {
					if (durationStr.contains("分钟")) {
						int indexOf = durationStr.indexOf("小时");
						String durationStr2 = durationStr.substring(0, indexOf);
						duration = new StringBuilder(durationStr2).append(".5").toString();
					} else {
						String durationStr2 = durationStr.replace("小时", "");
						duration = durationStr2;
					}
				}
				
				bundle.putString("duration", duration);
				bundle.putString("address", et_address2_fragment_suilian.getText().toString().trim());

				// The next screen receives startDateStr, duration and address; the area itself
				// travels through application.serviceCounty and serviceCountyCode.
				enterActivity(SearchCoachFragment.class, bundle);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 滚轮选择框初始化, 滑到对应的滚轮,设置对应的TextView的内容
	 */
	private void initSelectWheelView() {
		// The wheel type comes from isSelectWhat at the time the wheel is built. The confirm and
		// cancel callbacks both dismiss the popup field, which is assigned just after
		// construction.
		myWheelViewPopupWindowControler = new MyWheelViewPopupWindowControler(baseContext, isSelectWhat, -1, -2) {

			@Override
			public void setPositiveMethod() {
				switch (isSelectWhat) {
				case 1: // 为显示的时间设置起点时间

					// This exact label, with two spaces, stands for on-demand practice. It
					// switches the order type to 1 and replaces the time fields with "现在" /
					// "随叫随练".
					if (myWheelViewPopupWindowControler.getCurrFirstDes().equals("现在  随叫随练")) {
						application.toMakeOrderType = 1; // 点击完成后,随叫随练
						tv_year_month.setText("现在");
						tv_dayofmonth.setText("随叫随练");
						setTitleBar(0, 0, "随叫随练", View.INVISIBLE, null);
					} else {
						application.toMakeOrderType = 2; // 点击完成后, 预约陪练
						tv_year_month.setText(myWheelViewPopupWindowControler.getCurrFirstDes());
						// An empty hour or minute wheel value is shown as "00", so the later
						// split(":") always finds two parts.
						tv_dayofmonth.setText((myWheelViewPopupWindowControler.getCurrSecondDes().equals("") ? "00": myWheelViewPopupWindowControler.getCurrSecondDes()) +     ":"
								+ (myWheelViewPopupWindowControler.getCurrThirdDes().equals("") ? "00" : myWheelViewPopupWindowControler.getCurrThirdDes()));
						setTitleBar(0, 0, "预约陪练", View.INVISIBLE, null);
					}
					break;

				case 2: // 完成选择, 设置陪练时长
					tv_duration_fragment_suilian.setText(myWheelViewPopupWindowControler.getCurrFirstDes());
					break;

				case 3: // 完成选择, 设置选择的区域
					tv_address1_fragment_suilian.setText(myWheelViewPopupWindowControler.getCurrFirstDes() + " " + 
							myWheelViewPopupWindowControler.getCurrSecondDes());
					// The county name is also the key for its code in the map loaded for
					// application.serviceCityCode; if the name is not in that map, Map.get leaves
					// serviceCountyCode null.
					application.serviceCounty = myWheelViewPopupWindowControler.getCurrSecondDes();
					//再放置code
					SQLiteDao sqliteDao = new SQLiteDao(getApplicationContext());
					Map<String, String> serviceCountysMap = sqliteDao.selectAllCountysMapByCityCode(application.serviceCityCode);
					application.serviceCountyCode = serviceCountysMap.get( myWheelViewPopupWindowControler.getCurrSecondDes());
					break;
				}
				popupWindow.dismiss();
			}

			@Override
			public void setNagivMethod() {
				popupWindow.dismiss();
			}

		};
		popupWindow = myWheelViewPopupWindowControler.getPopupWindow();
		// Anchored at the bottom of the content layout, below the title bar.
		popupWindow.showAtLocation(ll_all_layout_fragment_suilian, Gravity.BOTTOM, 0, 0);
	}

}
