/*
 * Lets the user choose one of three free-ride degree settings: it loads the saved value from the
 * server and posts a new one back. The three rows form a single-choice group, since each row tap
 * ticks its own box and clears the other two. The boxes are made non-clickable so that taps reach
 * the rows. A box's position plus one is the value, from 1 to 3, that LoadDegreeTask and
 * SaveDegreeTask exchange with the server. Both tasks send the stored user id and an optional
 * coach id from the launching extras, and share the inherited progress dialog.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.ride.ModifyRideSettingRequest;
import com.zennotro.cloudpracticepartner.bean.ride.RideResponse;
import com.zennotro.cloudpracticepartner.bean.ride.RideSettingInfo;
import com.zennotro.cloudpracticepartner.bean.ride.RideSettingResponse;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 设置顺路程度
 */
public class SetFreeRideDegreeFragment extends BaseActivity implements View.OnClickListener {

    /**
     * Kept in a field so onDestroy can cancel a load still in flight.
     */
    private LoadDegreeTask loadTask;

    /**
     * Tappable rows; each one selects its own box in onClick.
     */
    private LinearLayout degreeRow1;
    private LinearLayout degreeRow2;
    private LinearLayout degreeRow3;
    private CheckBox degreeBox1;
    private CheckBox degreeBox2;
    private CheckBox degreeBox3;
    /**
     * Also kept so onDestroy can cancel it.
     */
    private SaveDegreeTask saveTask;
    private Button submitButton;

    /**
     * Position i holds the box for degree value i+1; load, row taps and save all rely on this
     * order.
     */
    private List<CheckBox> degreeBoxes;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = View.inflate(context, R.layout.fragment_set_freeride_degree, null);

        degreeRow1 = (LinearLayout) view.findViewById(R.id.ll1_fragment_set_freeride_degree);
        degreeRow1.setOnClickListener(this);
        degreeRow2 = (LinearLayout) view.findViewById(R.id.ll2_fragment_set_freeride_degree);
        degreeRow2.setOnClickListener(this);
        degreeRow3 = (LinearLayout) view.findViewById(R.id.ll3_fragment_set_freeride_degree);
        degreeRow3.setOnClickListener(this);

        degreeBox1 = (CheckBox) view.findViewById(R.id.cb1_fragment_set_freeride_degree);
        degreeBox2 = (CheckBox) view.findViewById(R.id.cb2_fragment_set_freeride_degree);
        degreeBox3 = (CheckBox) view.findViewById(R.id.cb3_fragment_set_freeride_degree);
        // Because the boxes are not clickable, a tap on a box is handled by its row, so the
        // single-choice logic in onClick cannot be bypassed.
        degreeBox1.setClickable(false);
        degreeBox2.setClickable(false);
        degreeBox3.setClickable(false);

        degreeBoxes = new ArrayList<CheckBox>();
        degreeBoxes.add(degreeBox1);
        degreeBoxes.add(degreeBox2);
        degreeBoxes.add(degreeBox3);


        submitButton = (Button) view.findViewById(R.id.but_fragment_set_freeride_degree);
        submitButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        // The saved degree is loaded once, whenever initData runs.
        loadSettings();
    }

    @Override
    public void onResume() {
        // 设置标题
        this.setTitleBar(0, 0, "顺路程度", 4, null);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each row case clears the other two boxes before ticking its own, so at most one box
            // is ticked. The size check protects the fixed indexes 0 to 2.
            case R.id.ll1_fragment_set_freeride_degree:
                if (degreeBoxes != null && degreeBoxes.size() >= 3) {
                    degreeBoxes.get(1).setChecked(false);
                    degreeBoxes.get(2).setChecked(false);
                    degreeBoxes.get(0).setChecked(true);
                }
                break;
            case R.id.ll2_fragment_set_freeride_degree:
                if (degreeBoxes != null && degreeBoxes.size() >= 3) {
                    degreeBoxes.get(0).setChecked(false);
                    degreeBoxes.get(2).setChecked(false);
                    degreeBoxes.get(1).setChecked(true);
                }
                break;
            case R.id.ll3_fragment_set_freeride_degree:
                if (degreeBoxes != null && degreeBoxes.size() >= 3) {
                    degreeBoxes.get(0).setChecked(false);
                    degreeBoxes.get(1).setChecked(false);
                    degreeBoxes.get(2).setChecked(true);
                }
                break;
            case R.id.but_fragment_set_freeride_degree:
                if (degreeBoxes != null && degreeBoxes.size() > 0) {
                    // 顺路程度取值 1-3，0 表示未选择
                    int ride_type = 0;
                    // The loop stops at the first ticked box. For example, with the second box
                    // ticked, index 1 gives value 2.
                    for (CheckBox box : degreeBoxes) {
                        if (box.isChecked()) {
                            int index = degreeBoxes.indexOf(box);
                            ride_type = index + 1;
                            break;
                        }
                    }
                    // A value of 0 means no box is ticked, for example when the loaded value was
                    // outside 1 to 3 and no row has been tapped. The user is prompted to choose
                    // and nothing is sent.
                    if (ride_type == 0) {
                        MyToast.show(context, "请选择顺风程度");
                    } else {
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        // The value is boxed to an Integer on the way into start and cast back
                        // from params[0] in SaveDegreeTask.
                        saveTask = new SaveDegreeTask();
                        saveTask.start(ride_type);
                    }
                }
                break;

            default:
                break;
        }
    }

    private void loadSettings() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        //加载已设置的顺路程度
        loadTask = new LoadDegreeTask();
        // The dialog shown just above is dismissed by LoadDegreeTask's result handler.
        loadTask.start();

    }

    @Override
    protected void onDestroy() {
        // Cancels a pending load or save when the screen is destroyed and drops the references to
        // them. A running save is not interrupted, so the choice still goes out; only its result
        // is no longer shown on this screen.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (saveTask != null) {
            saveTask.cancel(false);
            saveTask = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches the ride setting for the user, or for the coach named in extras, and ticks the box
     * matching its ride type.
     */
    public class LoadDegreeTask extends MyHttpAsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            Map<String, String> infoParamMap = new HashMap<String, String>();
            // A missing stored user id is sent as an empty string; the coach id is added only when
            // non-empty.
            infoParamMap.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
            if (extras != null) {
                String coachId = (String) extras.get("coachId");
                if(!StringUtils.isEmpty(coachId)){
                    infoParamMap.put("coachid",coachId);
                }
            }
            return MyHttpUtil.getWithTokenNew(RideSettingResponse.class, ConstantValue.URL_GET_RIDE_SETTING, infoParamMap, getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any checks, so it closes on every outcome.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            ZpmsResponseMessage response = (ZpmsResponseMessage) result;
            // A null response is reported as the server being busy.
            if (response == null) {
                MyToast.show(context, "服务器繁忙");
            } else {
                int code = response.getCode();
                RideSettingResponse rideSettingResponse = (RideSettingResponse) response.getBizData();
                // Only code 0 changes a box. Other codes go to the inherited error handler with
                // the server's message, or a server-busy text when that message is empty.
                if (code == 0) {
                    // 获取设置成功
                    if (rideSettingResponse != null) {
                        RideSettingInfo rideSettingInfo = rideSettingResponse.getRideSetting();

                        if (rideSettingInfo != null) {
                            // Only values 1 to 3 map to a box, so a ride_type of 2 ticks the box
                            // at index 1. Other values leave the boxes as they are.
                            int ride_type = rideSettingInfo.getRideType();
                            // The range check comes first, so the get never goes past the
                            // three-entry list.
                            if (ride_type >= 1 && ride_type <= 3 && degreeBoxes != null && degreeBoxes.get(ride_type - 1) != null) {
                                degreeBoxes.get(ride_type - 1).setChecked(true);
                            }
                        }
                    }
                } else {
                    // 失败
                    SetFreeRideDegreeFragment.this.handleErrorCode(code, StringUtils.isEmpty(response.getErr()) ? "服务器繁忙" : response.getErr());
                }
            }
        }
    }


    /**
     * Posts the chosen degree value as a modify request and reports the result.
     */
    class SaveDegreeTask extends MyHttpAsyncTask {

        @Override
        protected Object doInBackground(Object... params) {

            // Op type 2 separates this request from the days screen's, which posts op type 1 to
            // the same endpoint.
            ModifyRideSettingRequest settingRequest = new ModifyRideSettingRequest();
            // 2-修改顺路程度
            settingRequest.setOpType(2);
            RideSettingInfo settingInfo = new RideSettingInfo();
            settingInfo.setUserId(new MySp(getApplicationContext()).getString("userId", ""));
            if (extras != null) {
                String coachId = (String) extras.get("coachId");
                if(!StringUtils.isEmpty(coachId)){
                    settingInfo.setCoachId(coachId);
                }
            }
            // The cast matches the Integer passed to start from onClick.
            settingInfo.setRideType((Integer)params[0]);
            settingRequest.setSettingInfo(settingInfo);

            // The response is parsed as a RideResponse and returned as the plain Object handed to
            // onPostExecute.
            return MyHttpUtil.postWithTokenNew(settingRequest, RideResponse.class, ConstantValue.URL_MODIFY_RIDE_SETTING, getApplicationContext());

        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            ZpmsResponseMessage response = (ZpmsResponseMessage) result;

            // The dialog is dismissed before the null check, so it closes on every outcome.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (response == null) {
                MyToast.show(context, "服务器繁忙");
            } else {
                int code = response.getCode();
                if (code == 0) {
                    // 保存成功
                    MyToast.show(context, "保存顺路程度成功");
                    // On success a toast is shown and the inherited goBack leaves the screen. On
                    // failure the screen stays open so the user can submit again.
                    SetFreeRideDegreeFragment.this.goBack();
                } else {
                    // 失败
                    SetFreeRideDegreeFragment.this.handleErrorCode(code, StringUtils.isEmpty(response.getErr()) ? "服务器繁忙" : response.getErr());
                }
            }

        }
    }


}
