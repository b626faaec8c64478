/*
 * Popup that picks a day and a time. It reuses the parent's three wheels: days on the first, hours
 * on the second, minutes on the third. getDate, getHour and getMinute read them back.
 */
package com.zennotro.cloudpracticepartner.manager;

import android.content.Context;
import android.widget.PopupWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * TimePickerHelper with a day wheel in front: "今天", then the next six days as "yyyy年MM月dd日".
 */
public abstract class DateTimePickerPopup extends TimePickerHelper {
	private final String[] days = new String[7];

	public DateTimePickerPopup(Context context, int style, int width, int height) {
		super(context, style, width, height);
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		days[0] = "今天";
		for (int i = 1; i < days.length; i++) {
			// The calendar advances before each format, so days[1] is tomorrow.
			calendar.add(Calendar.DATE, 1);
			days[i] = format.format(calendar.getTime());
		}
		fill(wheel1, days);
		// Moves hours and minutes off wheels 1 and 2, where the parent's constructor put them,
		// onto wheels 2 and 3. fill also makes the hidden wheel3 visible again.
		setTimeWheels(wheel2, wheel3);
	}

	public String getDate() {
		return days[wheel1.getCurrentItem()];
	}

	public PopupWindow createPopupWindow() {
		return create();
	}
}
