/*
 * Each getItem call reuses the given view when it is a TextView and otherwise builds one with
 * createTextView, then sets its text for the index. getEmptyItem does the same with empty text.
 * The items array is fixed for the adapter's lifetime.
 */
package com.zennotro.cloudpracticepartner.ui.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter over an array: each item is a centred TextView showing String.valueOf(item).
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private final Context context;
	/**
	 * A null array behaves as an empty list.
	 */
	private final T[] items;
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			// Out-of-range indexes give null, and WheelView skips drawing a null row.
			return null;
		}
		// Any TextView passed back by the wheel is reused, so only its text is changed.
		TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
		// A null element shows as an empty row rather than "null".
		view.setText(items[index] == null ? "" : String.valueOf(items[index]));
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
		view.setText("");
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	private TextView createTextView() {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		view.setTextColor(Color.BLACK);
		// Single-line text keeps every row the same height, and WheelView measures one item for
		// all the rows.
		view.setSingleLine(true);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		return view;
	}
}
