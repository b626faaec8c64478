package com.zennotro.cloudpracticepartner.manager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ui.wheelview.WheelView;
import com.zennotro.cloudpracticepartner.ui.wheelview.adapters.ArrayWheelAdapter;

import java.util.Locale;

/**
 * A popup with an hour wheel ("00"-"23") and a minute wheel ("00", "30") in the app's wheel
 * layout. The buttons only call onConfirm and onCancel; closing the popup is left to them.
 */
public abstract class TimePickerHelper {
	static final String[] HOURS = new String[24];
	static final String[] MINUTES = { "00", "30" };
	static {
		for (int i = 0; i < 24; i++) {
			HOURS[i] = String.format(Locale.US, "%02d", i);
		}
	}

	protected final Context context;
	protected final View view;
	protected final WheelView wheel1;
	protected final WheelView wheel2;
	protected final WheelView wheel3;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private final int width;
	private final int height;

	/**
	 * @param style the kind of picker the caller asks for; this class has one layout
	 */
	public TimePickerHelper(Context context, int style, int width, int height) {
		this.context = context;
		this.width = width;
		this.height = height;
		view = LayoutInflater.from(context).inflate(R.layout.view_my_wheelview, null);
		wheel1 = (WheelView) view.findViewById(R.id.wheel1_view_my_wheelview);
		wheel2 = (WheelView) view.findViewById(R.id.wheel2_view_my_wheelview);
		wheel3 = (WheelView) view.findViewById(R.id.wheel3_view_my_wheelview);
		wheel3.setVisibility(View.GONE);
		setTimeWheels(wheel1, wheel2);
		view.findViewById(R.id.but_select_view_my_wheelview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConfirm();
			}
		});
		view.findViewById(R.id.but_cancle_view_my_wheelview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancel();
			}
		});
	}

	/** Puts the hours and minutes on the given wheels. */
	protected void setTimeWheels(WheelView hours, WheelView minutes) {
		hourWheel = hours;
		minuteWheel = minutes;
		fill(hourWheel, HOURS);
		fill(minuteWheel, MINUTES);
	}

	protected void fill(WheelView wheel, String[] items) {
		wheel.setVisibility(View.VISIBLE);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(context, items));
		wheel.setVisibleItems(7);
		wheel.setCurrentItem(0);
	}

	public String getHour() {
		return HOURS[hourWheel.getCurrentItem()];
	}

	public String getMinute() {
		return MINUTES[minuteWheel.getCurrentItem()];
	}

	/** The popup holding the wheels; show it with showAtLocation. */
	public PopupWindow create() {
		PopupWindow popupWindow = new PopupWindow(view, width, height);
		// With a background and focus, an outside touch or the back key closes it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setFocusable(true);
		return popupWindow;
	}

	public abstract void onConfirm();

	public abstract void onCancel();
}
