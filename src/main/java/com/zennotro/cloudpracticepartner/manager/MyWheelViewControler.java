/*
 * Builds a picker of one to three wheels for a chosen mode and reports what the wheels show as
 * strings. getView must be called first: it inflates the layout, fills the wheels the mode needs,
 * and only then starts listening for changes. Each wheel's items are kept in a parallel array, so
 * the getters can bounds-check before reading. In modes 4 and 7, onChanged refills the lower
 * wheels from SQLiteDao or the application's maps whenever an upper wheel moves.
 */
package com.zennotro.cloudpracticepartner.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;
import com.zennotro.cloudpracticepartner.ui.wheelview.OnWheelChangedListener;
import com.zennotro.cloudpracticepartner.ui.wheelview.WheelView;
import com.zennotro.cloudpracticepartner.ui.wheelview.adapters.ArrayWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Builds the wheels of view_my_wheelview for one mode and reads back what they show.
 * Modes: 1 start time ("现在  随叫随练", "今天" or a date, then hour and minute), 2 practice
 * duration, 3 county of the user's service city, 4 province, city and county, 5 whole hours,
 * 7 province and city (application.mProvinceDatas and mCitisDatasMap), 8 half hours, 9 county of
 * the coach's service city. A wheel the mode does not use is hidden and reads as "".
 */
public class MyWheelViewControler implements OnWheelChangedListener {
	/**
	 * Shown first on mode 1's day wheel. The two spaces are part of the value that getCurrFirstDes
	 * returns.
	 */
	private static final String NOW = "现在  随叫随练";

	private Context context;
	private MyApplication application;
	private int isSelectWhat;
	private WheelView wheel1;
	private WheelView wheel2;
	private WheelView wheel3;
	/**
	 * Items behind each wheel, replaced together with the wheel's adapter in fill. They start as
	 * empty arrays, not null, so current() can bounds-check them before getView has run.
	 */
	private String[] firstDatas = new String[0];
	private String[] secondDatas = new String[0];
	private String[] thirdDatas = new String[0];

	public View getView(Context context, int isSelectWhat) {
		this.context = context;
		this.isSelectWhat = isSelectWhat;
		this.application = (MyApplication) context.getApplicationContext();
		View view = LayoutInflater.from(context).inflate(R.layout.view_my_wheelview, null);
		wheel1 = (WheelView) view.findViewById(R.id.wheel1_view_my_wheelview);
		wheel2 = (WheelView) view.findViewById(R.id.wheel2_view_my_wheelview);
		wheel3 = (WheelView) view.findViewById(R.id.wheel3_view_my_wheelview);
		// Both lower wheels start hidden and only fill shows a wheel again, so a mode ends up
		// showing exactly the wheels it fills.
		wheel2.setVisibility(View.GONE);
		wheel3.setVisibility(View.GONE);

		switch (isSelectWhat) {
		case 1:
			setFirst(startDays());
			// Hours run 00 to 23 in steps of 1, and minutes run 00, 10, …, 50 in steps of 10. Both
			// wheels are cyclic, so scrolling past 23 wraps to 00.
			setSecond(numbers(0, 23, 1));
			setThird(numbers(0, 50, 10));
			wheel2.setCyclic(true);
			wheel3.setCyclic(true);
			break;
		case 2:
			List<String> durations = new ArrayList<String>();
			// Produces 15 items: 1小时, 1小时30分钟, …, 7小时30分钟, 8小时. The half hour is skipped at 8, so
			// the list ends at exactly eight hours.
			for (int hour = 1; hour <= 8; hour++) {
				durations.add(hour + "小时");
				if (hour < 8) {
					durations.add(hour + "小时30分钟");
				}
			}
			setFirst(durations.toArray(new String[durations.size()]));
			break;
		case 3:
			// The city wheel has a single fixed item. The county wheel then starts on the stored
			// county when that county is in the list, and otherwise stays on the first item.
			setFirst(new String[] { application.serviceCity });
			setSecond(countysOf(application.serviceCityCode));
			selectValue(wheel2, secondDatas, application.serviceCounty);
			break;
		case 9:
			setFirst(new String[] { application.serviceCityOfCoach });
			setSecond(countysOf(application.serviceCityCodeOfCoach));
			selectValue(wheel2, secondDatas, application.serviceCountyOfCoach);
			break;
		case 4:
			SQLiteDao dao = new SQLiteDao(context);
			setFirst(toArray(dao.selectAllProvinces()));
			// Each lower wheel is filled from what the wheel above shows after fill reset it to
			// item 0. The picker therefore opens on the first province, that province's first city
			// and that city's first county.
			setSecond(citysOf(getCurrFirstDes()));
			setThird(countysOf(getCurrFirstDes(), getCurrSecondDes()));
			break;
		case 5:
			setFirst(times(60));
			break;
		case 7:
			// A province with no entry in mCitisDatasMap yields null, which fill shows as an empty
			// city wheel.
			setFirst(application.mProvinceDatas == null ? new String[0] : application.mProvinceDatas);
			setSecond(application.mCitisDatasMap.get(getCurrFirstDes()));
			break;
		case 8:
			setFirst(times(30));
			break;
		default:
			break;
		}
		// Listeners are added only after filling, so the setCurrentItem calls above reach no
		// listener. wheel3 gets no listener because no wheel depends on it.
		wheel1.addChangingListener(this);
		wheel2.addChangingListener(this);
		return view;
	}

	public String getCurrFirstDes() {
		return current(wheel1, firstDatas);
	}

	public String getCurrSecondDes() {
		return current(wheel2, secondDatas);
	}

	public String getCurrThirdDes() {
		return current(wheel3, thirdDatas);
	}

	/** Keeps the lower wheels of modes 4 and 7 in step with the wheel above them. */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// wheel1 and wheel2 report here in every mode, but only modes 7 and 4 react. In mode 4, a
		// province change refills the cities first, which resets the city wheel to item 0, and
		// only then reads that wheel to refill the counties.
		if (wheel == wheel1 && isSelectWhat == 7) {
			setSecond(application.mCitisDatasMap.get(getCurrFirstDes()));
		} else if (wheel == wheel1 && isSelectWhat == 4) {
			setSecond(citysOf(getCurrFirstDes()));
			setThird(countysOf(getCurrFirstDes(), getCurrSecondDes()));
		} else if (wheel == wheel2 && isSelectWhat == 4) {
			setThird(countysOf(getCurrFirstDes(), getCurrSecondDes()));
		}
	}

	/**
	 * Returns "" for a hidden wheel, for an index outside the items (as with an empty list) and
	 * for a null item, so callers never receive null.
	 */
	private String current(WheelView wheel, String[] datas) {
		if (wheel == null || wheel.getVisibility() != View.VISIBLE) {
			return "";
		}
		int index = wheel.getCurrentItem();
		if (index < 0 || index >= datas.length || datas[index] == null) {
			return "";
		}
		return datas[index];
	}

	private void setFirst(String[] datas) {
		firstDatas = fill(wheel1, datas);
	}

	private void setSecond(String[] datas) {
		secondDatas = fill(wheel2, datas);
	}

	private void setThird(String[] datas) {
		thirdDatas = fill(wheel3, datas);
	}

	/**
	 * Null data becomes an empty array, so the adapter and later bounds checks always have an
	 * array. Every fill shows the wheel with five visible rows and resets the selection to the
	 * first item.
	 */
	private String[] fill(WheelView wheel, String[] datas) {
		if (datas == null) {
			datas = new String[0];
		}
		wheel.setVisibility(View.VISIBLE);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(context, datas));
		wheel.setVisibleItems(5);
		wheel.setCurrentItem(0);
		return datas;
	}

	/**
	 * When value is not among the items, the selection stays where fill put it, on item 0.
	 */
	private void selectValue(WheelView wheel, String[] datas, String value) {
		int index = Arrays.asList(datas).indexOf(value);
		if (index >= 0) {
			wheel.setCurrentItem(index);
		}
	}

	/** "现在  随叫随练", "今天", then the next six days as 2014年6月6日. */
	private String[] startDays() {
		List<String> days = new ArrayList<String>();
		days.add(NOW);
		days.add("今天");
		SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		for (int i = 1; i <= 6; i++) {
			// Adding a day to the last day of a month rolls over to the first of the next month.
			// The M and d patterns are unpadded, so day strings here differ from
			// DateTimePickerPopup's MM/dd.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			days.add(format.format(calendar.getTime()));
		}
		return days.toArray(new String[days.size()]);
	}

	/** Two-digit numbers from..to by step: "00", "10", ... */
	private String[] numbers(int from, int to, int step) {
		List<String> list = new ArrayList<String>();
		// The upper bound is inclusive: numbers(0, 50, 10) gives 00, 10, 20, 30, 40, 50, which is
		// six items.
		for (int i = from; i <= to; i += step) {
			list.add(String.format(Locale.US, "%02d", i));
		}
		return list.toArray(new String[list.size()]);
	}

	/** Times of day "00:00" to "23:xx" every stepMinutes. */
	private String[] times(int stepMinutes) {
		List<String> list = new ArrayList<String>();
		// times(60) gives 24 items, 00:00 to 23:00, and times(30) gives 48 items ending at 23:30.
		// For example, 90 minutes splits into 01:30.
		for (int minutes = 0; minutes < 24 * 60; minutes += stepMinutes) {
			list.add(String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60));
		}
		return list.toArray(new String[list.size()]);
	}

	private String[] citysOf(String provinceName) {
		SQLiteDao dao = new SQLiteDao(context);
		// Takes two lookups: the province name to its code, then the cities under that code.
		return toArray(dao.selectAllCitysByProvinceCode(dao.selectProvinceCodeByProvinceName(provinceName)));
	}

	private String[] countysOf(String provinceName, String cityName) {
		SQLiteDao dao = new SQLiteDao(context);
		String provinceCode = dao.selectProvinceCodeByProvinceName(provinceName);
		// The city is looked up by its name within the chosen province's code, and its counties
		// are then listed by the resulting city code.
		return countysOf(dao.selectCityCodeByCityNameAndParentCode(cityName, provinceCode));
	}

	private String[] countysOf(String cityCode) {
		return toArray(new SQLiteDao(context).selectAllCountysByCityCode(cityCode));
	}

	/**
	 * A null list from the dao becomes an empty array, which fill shows as an empty wheel.
	 */
	private String[] toArray(List<String> list) {
		return list == null ? new String[0] : list.toArray(new String[list.size()]);
	}
}
