package com.zennotro.cloudpracticepartner.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as tall as all its rows, so it can sit inside a ScrollView without scrolling itself.
 */
public class MyListViewUserConment extends ListView {

	public MyListViewUserConment(Context context) {
		super(context);
	}

	public MyListViewUserConment(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListViewUserConment(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
