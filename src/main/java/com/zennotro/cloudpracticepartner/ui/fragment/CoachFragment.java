/*
 * Shows the coach's home screen. initData reads the coach name and type from the incoming bundle.
 * onResume puts the reworked name in the title bar. Each of the three clickable rows opens another
 * screen and passes coachType on in a new Bundle.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

/**
 * 我是教练
 */
public class CoachFragment extends BaseActivity implements View.OnClickListener {
	private LinearLayout coach_info;
	private LinearLayout coach_current_order;
	private LinearLayout coach_order_list;
	/**
	 * These defaults stay in place when no bundle data arrives, so each screen opened from onClick
	 * then gets coachType "0".
	 */
	private String coachName = "";
	private String coachType = "0";

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.fragment_coach, null);
		coach_info = (LinearLayout) view.findViewById(R.id.coach_info);
		coach_info.setOnClickListener(this);

		coach_current_order = (LinearLayout) view
				.findViewById(R.id.coach_current_order);
		coach_current_order.setOnClickListener(this);

		coach_order_list = (LinearLayout) view
				.findViewById(R.id.coach_order_list);
		coach_order_list.setOnClickListener(this);
		return view;
	}

	@Override
	public void initData() {
		// Both keys are read only when the bundle exists and has entries.
		if (bundle != null && !bundle.isEmpty()) {
			coachName = bundle.getString("coachName");
			coachType = bundle.getString("coachType");
		}

		// Example: "X陪练" becomes "X" and then "X教练". A name without 陪练 just has 教练 appended, and
		// the empty default gives "教练".
		coachName = coachName.replace("陪练", "");
		coachName = coachName + "教练";

	}

	@Override
	public void onResume() {
		// Uses coachName as initData built it.
		setTitleBar(0, 0, coachName, 4, null);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coach_info:

			Bundle coachBundle = new Bundle();// 创建Bundle对象
			coachBundle.putString("coachType", coachType);// 装入数据
			// Only coachType "1001" opens CoachCarFragment. Any other value, including the default
			// "0", opens CoachYogaFragment.
			if ("1001".equals(coachType)) {
				this.enterActivity(CoachCarFragment.class, coachBundle);
			} else {
				this.enterActivity(CoachYogaFragment.class, coachBundle);
			}
			break;
		case R.id.coach_current_order:
			coachBundle = new Bundle();// 创建Bundle对象
			coachBundle.putString("coachType", coachType);// 装入数据
			this.enterActivity(CoachCurrentOrdeFragmentFromOrderEnter.class, coachBundle);
			break;
		case R.id.coach_order_list:
			coachBundle = new Bundle();// 创建Bundle对象
			coachBundle.putString("coachType", coachType);// 装入数据
			this.enterActivity(CoachOrderListFragment.class, coachBundle);
			break;
		default:
			break;
		}
	}
}
