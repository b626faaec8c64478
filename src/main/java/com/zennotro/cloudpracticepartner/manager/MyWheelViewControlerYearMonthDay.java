/*
 * Three-wheel date picker. The year and month wheels are filled once, and updateDays rebuilds the
 * day wheel whenever either of them moves, so it always holds the chosen month's day count.
 * getView must run before the getters, which index their arrays by each wheel's current item.
 */
package com.zennotro.cloudpracticepartner.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ui.wheelview.OnWheelChangedListener;
import com.zennotro.cloudpracticepartner.ui.wheelview.WheelView;
import com.zennotro.cloudpracticepartner.ui.wheelview.adapters.ArrayWheelAdapter;

import java.util.Calendar;

/**
 * Year, month and day wheels of view_my_wheelview_year_month_day. Values read back unpadded
 * ("1990", "3", "7"); the day wheel follows the chosen year and month. Mode 6 (birth date) runs
 * from 1930 and starts on 1990; other modes run from 1960 and start on the current year.
 */
public class MyWheelViewControlerYearMonthDay implements OnWheelChangedListener {
	private Context context;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private String[] years;
	private String[] months;
	private String[] days;

	public View getView(Context context, int isSelectWhat) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_my_wheelview_year_month_day, null);
		yearWheel = (WheelView) view.findViewById(R.id.wheel1_view_my_wheelview);
		monthWheel = (WheelView) view.findViewById(R.id.wheel2_view_my_wheelview);
		dayWheel = (WheelView) view.findViewById(R.id.wheel3_view_my_wheelview);

		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		int firstYear = isSelectWhat == 6 ? 1930 : 1960;
		years = range(firstYear, thisYear);
		months = range(1, 12);
		setUp(yearWheel, years);
		setUp(monthWheel, months);
		// Mode 6 opens on index 1990 − 1930 = 60, which is "1990". Other modes open on the last
		// index, which is the current year.
		yearWheel.setCurrentItem(isSelectWhat == 6 ? 1990 - firstYear : years.length - 1);
		// updateDays runs while days is still null and before the listeners exist, so it always
		// builds the day wheel and starts it on day 1.
		updateDays();
		yearWheel.addChangingListener(this);
		monthWheel.addChangingListener(this);
		return view;
	}

	public String getCurrFirstDes() {
		return years[yearWheel.getCurrentItem()];
	}

	public String getCurrSecondDes() {
		return months[monthWheel.getCurrentItem()];
	}

	public String getCurrThirdDes() {
		return days[dayWheel.getCurrentItem()];
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		updateDays();
	}

	/** Fills the day wheel with the days of the chosen month, keeping the day where it fits. */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time fields, so only the year, the month and day 1 count when
		// the month length is measured.
		calendar.clear();
		// The month wheel index is 0-based, like Calendar's months, so index 1 is February.
		calendar.set(Integer.parseInt(getCurrFirstDes()), monthWheel.getCurrentItem(), 1);
		// For example, February 1992 gives 29 and February 1990 gives 28.
		int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// When the month length is unchanged, the wheel is left as it is and keeps its day.
		if (days != null && days.length == count) {
			return;
		}
		// Keeps the chosen day, clamped to the new month: day 31 (index 30) moving to a 30-day
		// month becomes index 29, which is day 30.
		int day = days == null ? 0 : Math.min(dayWheel.getCurrentItem(), count - 1);
		days = range(1, count);
		setUp(dayWheel, days);
		dayWheel.setCurrentItem(day);
	}

	private void setUp(WheelView wheel, String[] datas) {
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(context, datas));
		wheel.setVisibleItems(5);
		wheel.setVisibility(View.VISIBLE);
	}

	/**
	 * Both ends are inclusive, so range(1, 12) gives 12 items.
	 */
	private String[] range(int from, int to) {
		String[] datas = new String[to - from + 1];
		for (int i = from; i <= to; i++) {
			datas[i - from] = String.valueOf(i);
		}
		return datas;
	}
}
