/*
 * Shows the QR-code screen: the layout is inflated as-is and onResume sets the title, while
 * initData does nothing.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

/**
 * 二维码页面
 * 
 */

public class TwoDimensionCodeFragment extends BaseActivity {
	/**
	 * Declared but never looked up from the layout.
	 */
	private ImageView iv_two_dimension_code_fragment_two_dimension_code;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.fragment_two_dimension_code, null);
		return view;
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, "二维码", View.INVISIBLE, null);
		super.onResume();
	}
	@Override
	public void initData() {
		
		
	}
}
