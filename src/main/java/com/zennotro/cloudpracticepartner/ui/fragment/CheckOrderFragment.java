/*
 * Shows a read-only summary of an order before payment, built from the launching bundle and from
 * fields on the shared application object. initData fills in service type, coach name, order way,
 * start time, duration, price and place. It needs application.typeOfCoach to be a key of
 * CoachTypeInfoManager.allCoachTypeInfoMap. The confirm button opens PayWayFragment with the same
 * bundle when the MySp flag "isLoging" is true; otherwise it shows a dialog that can open
 * UserLogingFragment.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.bean.CoachTypeInfoManager;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * @Description：核对练单
 */
public class CheckOrderFragment extends BaseActivity {

    /**
     * Created in initData for the coach-type lookup and released in onDestroy.
     */
    private CoachTypeInfoManager coachTypeInfoManager;
    private TextView tv_service_type_fragment_check_order;
    private TextView tv_coach_name_fragment_check_order;
    private TextView tv_make_order_way_fragment_check_order;
    private TextView tv_start_time_fragment_check_order;
    private TextView tv_duration_fragment_check_order;
    private TextView tv_money_fragment_check_order;
    private TextView tv_service_place_fragment_check_order;
    private Button but_enter_pay_way_fragment_check_order;
    private LinearLayout ll_show_start_time;

    /**
     * Login prompt rebuilt on each confirm tap while the user is logged out; its callbacks dismiss
     * it through this field.
     */
    private MyNoticeDialog thisNoticeLoginDialog;
    
    @Override
    public View initView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_check_order, null);

        tv_service_type_fragment_check_order = (TextView)v.findViewById(R.id.tv_service_type_fragment_check_order);
        tv_coach_name_fragment_check_order = (TextView)v.findViewById(R.id.tv_coach_name_fragment_check_order);
        tv_make_order_way_fragment_check_order = (TextView)v.findViewById(R.id.tv_make_order_way_fragment_check_order);
        tv_start_time_fragment_check_order = (TextView)v.findViewById(R.id.tv_start_time_fragment_check_order);
        tv_duration_fragment_check_order = (TextView)v.findViewById(R.id.tv_duration_fragment_check_order);
        tv_money_fragment_check_order = (TextView)v.findViewById(R.id.tv_money_fragment_check_order);
        tv_service_place_fragment_check_order = (TextView)v.findViewById(R.id.tv_service_place_fragment_check_order);
        but_enter_pay_way_fragment_check_order = (Button)v.findViewById(R.id.but_enter_pay_way_fragment_check_order);
        ll_show_start_time = (LinearLayout)v.findViewById(R.id.ll_show_start_time);
        return v;
    }

    @Override
    public void onResume() {
        setTitleBar(0, 0, "核对练单", View.INVISIBLE, null);
        super.onResume();
    };

    @Override
    public void initData() {
        coachTypeInfoManager = new CoachTypeInfoManager();
        // With no bundle, every label keeps its layout text, but the confirm button below is still
        // wired.
        if (bundle != null) {
        	// The entry for the current coach type has to exist and hold a String under
        	// "coach_type_desc". The suffix 陪练 is appended only when the text lacks it, so a
        	// description that already contains it is shown as is and 陪练 never appears twice.
        	HashMap<String, Object> hashMap = coachTypeInfoManager.allCoachTypeInfoMap.get(application.typeOfCoach);
            
            String coach_type_desc = (String)hashMap.get("coach_type_desc");
            if (coach_type_desc.contains("陪练")) {
                tv_service_type_fragment_check_order.setText(coach_type_desc);
            } else {
                tv_service_type_fragment_check_order.setText(coach_type_desc + "陪练");
            }

            String coachName = "";
            // A missing coachName shows as empty text rather than "null".
            if (bundle.getString("coachName") == null) {
                coachName = "";
            } else {
                
                coachName = bundle.getString("coachName");
            }

            tv_coach_name_fragment_check_order.setText(coachName);

            // Type 1 uses the current time as the start, formatted to the minute; every other type
            // takes dateStr from the bundle.
            if (application.toMakeOrderType == 1) {
                tv_make_order_way_fragment_check_order.setText("随叫随练");
                Date nowDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                tv_start_time_fragment_check_order.setText(sdf.format(nowDate));
            } else {
                tv_make_order_way_fragment_check_order.setText("预约陪练");

                String dateStr = "";
                if (bundle.getString("dateStr") != null) {
                    dateStr = bundle.getString("dateStr");
                }
                // A dateStr of at least five colon-separated parts in the order year, month, day,
                // hour, minute becomes "yyyy年MM月dd日  HH:mm"; a missing one stays empty.
                String[] arr = dateStr.split(":");
                if (arr.length >= 5) {
                    dateStr = arr[0] + "年" + arr[1] + "月" + arr[2] + "日" + "  " + arr[3] + ":" + arr[4];
                }
                tv_start_time_fragment_check_order.setText(dateStr);
            }

            // Missing keys read as 0, which shows "0元" and "0.0小时". The product is truncated, not
            // rounded: 1.5 hours at 99 yuan gives 148.5 and shows "148元". The duration shows in
            // its double form, such as "2.0小时".
            int priceByHourYuan = bundle.getInt("priceByHourYuan");
            double duration = bundle.getDouble("duration");
            double money = duration * priceByHourYuan;
            tv_money_fragment_check_order.setText((int)money + "元");

            tv_duration_fragment_check_order.setText(duration + "小时");

            String address = "";
            if (bundle.getString("address") != null) {
                address = bundle.getString("address");
            }

            // 地址过长时截取
            address = StrUtil.getSimpleStr(address, 50);

            // Types 4 and 5 use the city and county stored for the coach; every other type uses
            // serviceCity and serviceCounty. The shortened address follows with no separator.
            if (application.toMakeOrderType != 4 && application.toMakeOrderType != 5) {
                tv_service_place_fragment_check_order.setText(application.serviceCity + application.serviceCounty
                        + address);
            } else {
                // 使用教练的服务城市与区县
                tv_service_place_fragment_check_order.setText(application.serviceCityOfCoach
                        + application.serviceCountyOfCoach + address);
            }
            
        }

        but_enter_pay_way_fragment_check_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	  // 这里需要判断一下是否要登录，如果没登录就要跳转到登录那边去，否则进入支付方式页面
                if (!new MySp(getApplicationContext()).getBoolean("isLoging", false)) {
                    // 跳转到提示登陆的对话框那边
                	thisNoticeLoginDialog = new MyNoticeDialog(baseContext,"您还未登录，请先登录", "确定", "取消") {
                        
                        @Override
                        public void setNagivMethod() {
                        	thisNoticeLoginDialog.dismiss();
                        }
                        
                        @Override
                        public void setPositiveMethod() {
                        	thisNoticeLoginDialog.dismiss();
                        	// Stores this class on the application before opening the login
                        	// screen.
                        	application.currToLoginActivityClzz = CheckOrderFragment.class;
                            enterActivity(UserLogingFragment.class, null);
                        }
                    };
                    thisNoticeLoginDialog.show();
                }else{
                	 // Passes on the same bundle, so the payment screen receives the order values
                	 // read here.
                	 enterActivity(PayWayFragment.class, bundle);
                }
               
            }
        });
    }
 
    @Override
    protected void onDestroy() {
    	coachTypeInfoManager = null;
        super.onDestroy();
    }
    
    
}
