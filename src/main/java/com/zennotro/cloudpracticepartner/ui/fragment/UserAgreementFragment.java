/*
 * Lists two agreements. Tapping either one opens WebviewRegistFragment with that agreement's title
 * and URL from ConstantValue.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

/**
 * @描述 用户协议
 * 
 */
public class UserAgreementFragment extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_enter_user_regest_fragment_user_agreement;
	private LinearLayout ll_enter_pay_fragment_user_agreement;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.fragment_user_agreement,
				null);

		ll_enter_user_regest_fragment_user_agreement = (LinearLayout) view
				.findViewById(R.id.ll_enter_user_regest_fragment_user_agreement);
		ll_enter_pay_fragment_user_agreement = (LinearLayout) view
				.findViewById(R.id.ll_enter_pay_fragment_user_agreement);

		return view;
	}

	@Override
	public void initData() {
		ll_enter_user_regest_fragment_user_agreement.setOnClickListener(this);
		ll_enter_pay_fragment_user_agreement.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, "用户协议", View.INVISIBLE, null);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Each recognised row sets both values. A tap on any other view leaves them empty but
		// still opens the web screen.
		String titleName="";
		String url="";
		switch (v.getId()) {
		case R.id.ll_enter_user_regest_fragment_user_agreement:
			titleName="会员注册协议";
			url=ConstantValue.URL_AGREEMENT_USER_REGIST;
			break;
		case R.id.ll_enter_pay_fragment_user_agreement:
			titleName="支付授权协议";
			url=ConstantValue.URL_AGREEMENT_PAY_AUTHORIZATION;
			break;

		default:
			break;
		}
		
		Bundle bundle=new Bundle();
		// The web screen receives its title and page through the "titleName" and "url" keys.
		bundle.putString("titleName", titleName);
		bundle.putString("url", url);
		
		enterActivity(WebviewRegistFragment.class, bundle);
	}
}
