/*
 * Shows the registration-success screen and blocks the back key, so the user leaves only through
 * its two buttons. The first button returns to SuijiaoFragment or CheckOrderFragment when login
 * was entered from one of them, and otherwise opens MainActivity. The second opens GuideActivity
 * with guideType 3 and finishes this screen.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.activity.MainActivity;

public class UserRegSuccessFragment extends BaseActivity implements View.OnClickListener {
	private Button btn_jump;
	private Button btn_be_coach;
	
	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.fragment_reg_success, null);
		this.btn_jump = (Button) view.findViewById(R.id.reg_success_btn1);
		this.btn_jump.setOnClickListener(this);
		btn_be_coach = (Button)view.findViewById(R.id.reg_success_btn2);
		btn_be_coach.setOnClickListener(this);
		return view;
	}

	@Override
	public void initData() {
		
	}
	
	@Override
	public void onResume() {
		setTitleBar(4, 0, "云陪练", 4, "");
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_success_btn1:
			// A null origin and any origin other than the two listed both lead to MainActivity.
			if(application.currToLoginActivityClzz != null){
				if(application.currToLoginActivityClzz == SuijiaoFragment.class || application.currToLoginActivityClzz == CheckOrderFragment.class){
					enterActivity(application.currToLoginActivityClzz, null);
				}else{
					enterActivity(MainActivity.class, null);
				}
			}else{
				enterActivity(MainActivity.class, null);
			}
			break;
		case R.id.reg_success_btn2:
			Bundle bundle = new Bundle();
			bundle.putInt("guideType",3);
			enterActivity(GuideActivity.class, bundle);
			// Only this branch finishes the screen; the first button leaves it on the back stack.
			finish();
			break;
		}
	}
	//在注册成功页面屏蔽返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
