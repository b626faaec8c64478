/*
 * A settings screen with two entries that open the work-time editor and the work-time viewer. Both
 * the title-bar back button and the hardware back key check the bundle's "enterFragmentName". When
 * it equals "UserRegSuccessFragment", they open MainActivity and finish, so the user lands on the
 * main screen instead of the screen that opened this one.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.activity.MainActivity;

/**
 * Description: 设置界面
 */
public class SettingJobFragment extends BaseActivity implements View.OnClickListener {

    private boolean isOnWork;
    private boolean isOffWork;
    private MyNoticeDialog onOrOffStatusDialog;
    private LinearLayout ll_enter_setting_workingtime_fragment;
    private LinearLayout ll_enter_show_workingtime_fragment;
    private int statusMark = 0;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = View.inflate(baseContext, R.layout.fragment_setting_job, null);

        ll_enter_setting_workingtime_fragment = (LinearLayout) view.findViewById(R.id.ll_enter_setting_workingtime_fragment);
        ll_enter_show_workingtime_fragment = (LinearLayout) view.findViewById(R.id.ll_enter_show_workingtime_fragment);
        return view;
    }

    @Override
    public void initData() {
        // The listeners are attached here, not in initView, so both rows route to onClick.
        ll_enter_setting_workingtime_fragment.setOnClickListener(this);
        ll_enter_show_workingtime_fragment.setOnClickListener(this);

        // Replaces the base title-bar back handling. Other entry paths call back(), whereas the
        // hardware key in onKeyDown calls finish().
        but_back_titlebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bundle != null && bundle.getString("enterFragmentName") != null) {
                    if ("UserRegSuccessFragment".equals(bundle.getString("enterFragmentName"))) {
                        enterActivity(MainActivity.class, null);
                        finish();
                    } else {
                        back();
                    }
                } else {
                    back();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Clears the application-wide isFistApplyCoach flag each time this screen comes to the
        // front.
        application.isFistApplyCoach = false;
        setTitleBar(0, 0, "设置", View.INVISIBLE, null);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_enter_setting_workingtime_fragment:


                enterActivity(SetWorkTimeFragment.class, null);
                break;
            case R.id.ll_enter_show_workingtime_fragment:
                enterActivity(ShowWorkingTimeFragment.class, null);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true so the system's own back handling does not also run after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bundle != null && bundle.getString("enterFragmentName") != null) {
                if ("UserRegSuccessFragment".equals(bundle.getString("enterFragmentName"))) {
                    enterActivity(MainActivity.class, null);
                    finish();
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
