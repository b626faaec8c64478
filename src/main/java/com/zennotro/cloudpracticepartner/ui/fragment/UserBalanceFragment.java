/*
 * Shows the current-balance screen: it inflates a static layout, sets the title in onResume and
 * logs a line in onPause; initData is empty.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.utils.LogUtil;

/**
 * 当前余额
 * 
 */

public class UserBalanceFragment extends BaseActivity {
	
	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.fragment_user_balance, null);
		return view;
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, "当前余额", View.INVISIBLE, null);
		super.onResume();
	}

	@Override
	public void initData() {

	}
	
	@Override
	public void onPause() {
		// The log line is the only work done when the screen is paused.
		LogUtil.log("---onPause()-UserBalanceFragment-");
		super.onPause();
	}

}
