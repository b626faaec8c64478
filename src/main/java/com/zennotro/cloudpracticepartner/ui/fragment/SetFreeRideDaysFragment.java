/*
 * Lets the user pick the weekdays on which free rides are open: it loads the current setting from
 * the server, shows it as seven checkboxes and posts the edited set back. initView ties seven
 * tappable rows to seven checkboxes and builds dayBoxes, whose positions are the day numbers
 * exchanged with the server. initData starts LoadDaysTask, which ticks the boxes named in the
 * server's comma-separated workDay string. The submit button turns the ticked positions back into
 * such a string for SaveDaysTask, which leaves the screen on success. Both tasks send the stored
 * user id, plus a coach id when the launching extras carry one, and share the inherited progress
 * dialog.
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
 * 设置每周顺风练车时间
 */
public class SetFreeRideDaysFragment extends BaseActivity implements View.OnClickListener {

    /**
     * Kept in a field so onDestroy can cancel a load that is still in flight.
     */
    private LoadDaysTask loadTask;

    /**
     * Tappable rows; in onClick each row flips the checkbox with the same number.
     */
    private LinearLayout dayRow1;
    private LinearLayout dayRow2;
    private LinearLayout dayRow3;
    private LinearLayout dayRow4;
    private LinearLayout dayRow5;
    private LinearLayout dayRow6;
    private LinearLayout dayRow7;
    /**
     * The ticked state of these boxes is the only record of the selection until submit reads it.
     */
    private CheckBox dayBox1;
    private CheckBox dayBox2;
    private CheckBox dayBox3;
    private CheckBox dayBox4;
    private CheckBox dayBox5;
    private CheckBox dayBox6;
    private CheckBox dayBox7;
    /**
     * A new task is created on each submit press.
     */
    private SaveDaysTask saveTask;
    private Button submitButton;

    /**
     * A box's position in this list is the day number sent to and read from the server, so load
     * and save both depend on the order of the adds in initView; reordering them changes which row
     * a stored number ticks.
     */
    private List<CheckBox> dayBoxes;

    @Override
    public View initView(LayoutInflater inflater) {
        // The inflater argument is not used; inflation goes through the inherited context.
        View view = View.inflate(context, R.layout.fragment_set_freeride_days, null);

        dayRow1 = (LinearLayout) view.findViewById(R.id.ll1_fragment_set_freeride_days);
        dayRow1.setOnClickListener(this);
        dayRow2 = (LinearLayout) view.findViewById(R.id.ll2_fragment_set_freeride_days);
        dayRow2.setOnClickListener(this);
        dayRow3 = (LinearLayout) view.findViewById(R.id.ll3_fragment_set_freeride_days);
        dayRow3.setOnClickListener(this);
        dayRow4 = (LinearLayout) view.findViewById(R.id.ll4_fragment_set_freeride_days);
        dayRow4.setOnClickListener(this);
        dayRow5 = (LinearLayout) view.findViewById(R.id.ll5_fragment_set_freeride_days);
        dayRow5.setOnClickListener(this);
        dayRow6 = (LinearLayout) view.findViewById(R.id.ll6_fragment_set_freeride_days);
        dayRow6.setOnClickListener(this);
        dayRow7 = (LinearLayout) view.findViewById(R.id.ll7_fragment_set_freeride_days);
        dayRow7.setOnClickListener(this);

        dayBox1 = (CheckBox) view.findViewById(R.id.cb1_fragment_set_freeride_days);
        dayBox2 = (CheckBox) view.findViewById(R.id.cb2_fragment_set_freeride_days);
        dayBox3 = (CheckBox) view.findViewById(R.id.cb3_fragment_set_freeride_days);
        dayBox4 = (CheckBox) view.findViewById(R.id.cb4_fragment_set_freeride_days);
        dayBox5 = (CheckBox) view.findViewById(R.id.cb5_fragment_set_freeride_days);
        dayBox6 = (CheckBox) view.findViewById(R.id.cb6_fragment_set_freeride_days);
        dayBox7 = (CheckBox) view.findViewById(R.id.cb7_fragment_set_freeride_days);

        // 第七项对应序号 0
        dayBoxes = new ArrayList<CheckBox>();
        // dayBox7 sits at position 0 and dayBoxN at position N for N from 1 to 6, so a stored
        // "0,3" ticks dayBox7 and dayBox3.
        dayBoxes.add(dayBox7);
        dayBoxes.add(dayBox1);
        dayBoxes.add(dayBox2);
        dayBoxes.add(dayBox3);
        dayBoxes.add(dayBox4);
        dayBoxes.add(dayBox5);
        dayBoxes.add(dayBox6);


        // The submit button shares this class's onClick with the rows.
        submitButton = (Button) view.findViewById(R.id.but_fragment_set_freeride_days);
        submitButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        // The saved days are loaded once, whenever initData runs.
        loadSettings();
    }

    @Override
    public void onResume() {
        // 设置标题
        this.setTitleBar(0, 0, "选择每周顺风练车时间", 4, null);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // A row tap flips its own box. The boxes themselves keep their default clickability, so
        // tapping a box also toggles it directly.
        switch (v.getId()) {
            case R.id.ll1_fragment_set_freeride_days:
                if (dayBox1.isChecked()) {
                    dayBox1.setChecked(false);
                } else {
                    dayBox1.setChecked(true);
                }
                break;
            case R.id.ll2_fragment_set_freeride_days:
                if (dayBox2.isChecked()) {
                    dayBox2.setChecked(false);
                } else {
                    dayBox2.setChecked(true);
                }
                break;
            case R.id.ll3_fragment_set_freeride_days:
                if (dayBox3.isChecked()) {
                    dayBox3.setChecked(false);
                } else {
                    dayBox3.setChecked(true);
                }
                break;
            case R.id.ll4_fragment_set_freeride_days:
                if (dayBox4.isChecked()) {
                    dayBox4.setChecked(false);
                } else {
                    dayBox4.setChecked(true);
                }
                break;
            case R.id.ll5_fragment_set_freeride_days:
                if (dayBox5.isChecked()) {
                    dayBox5.setChecked(false);
                } else {
                    dayBox5.setChecked(true);
                }
                break;
            case R.id.ll6_fragment_set_freeride_days:
                if (dayBox6.isChecked()) {
                    dayBox6.setChecked(false);
                } else {
                    dayBox6.setChecked(true);
                }
                break;
            case R.id.ll7_fragment_set_freeride_days:
                if (dayBox7.isChecked()) {
                    dayBox7.setChecked(false);
                } else {
                    dayBox7.setChecked(true);
                }
                break;
            case R.id.but_fragment_set_freeride_days:
                // The guard fails only before initView has built the list.
                if (dayBoxes != null && dayBoxes.size() > 0) {
                    // 提交选中项的序号，以逗号分隔
                    StringBuilder sb = new StringBuilder();
                    // Boxes are visited in list order, so positions come out ascending. With rows
                    // 1 and 7 ticked, dayBox7 (position 0) comes first and the builder holds
                    // "0,1,".
                    for (CheckBox box : dayBoxes) {
                        if (box.isChecked()) {
                            // indexOf returns the right position because each box appears in the
                            // list exactly once.
                            int index = dayBoxes.indexOf(box);
                            sb.append(index + ",");
                        }
                    }
                    saveTask = new SaveDaysTask();
                    // A non-empty builder always ends with a comma, which is removed here, turning
                    // "0,1," into "0,1".
                    if (!StringUtils.isEmpty(sb.toString())) {
                        sb = sb.deleteCharAt(sb.length() - 1);
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        saveTask.start(sb.toString());
                    }else {
                        // With nothing ticked, an empty string is still sent as the work days, and
                        // no progress dialog is shown for that request.
                        saveTask.start(sb.toString());
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the shared dialog before starting the load; LoadDaysTask's result handler dismisses
     * it.
     */
    private void loadSettings() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        //加载已设置的天数
        loadTask = new LoadDaysTask();
        loadTask.start();

    }

    @Override
    protected void onDestroy() {
        // Cancelling with interruption allowed stops a pending load from touching the boxes after
        // the screen is gone, and clearing the field drops the reference.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches the ride setting for the user, or for the coach named in extras, and ticks the
     * matching day boxes.
     */
    public class LoadDaysTask extends MyHttpAsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            Map<String, String> infoParamMap = new HashMap<String, String>();
            // A missing stored user id is sent as an empty string.
            infoParamMap.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
            // extras is inherited; only a non-empty coachId is added, so otherwise the request
            // carries just the user id.
            if (extras != null) {
                String coachId = (String) extras.get("coachId");
                if(!StringUtils.isEmpty(coachId)){
                    infoParamMap.put("coachid",coachId);
                }
            }
            // The response comes back as a plain Object and is cast in onPostExecute.
            return MyHttpUtil.getWithTokenNew(RideSettingResponse.class, ConstantValue.URL_GET_RIDE_SETTING, infoParamMap, getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any checks, so it closes on every outcome, including
            // a null response.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            ZpmsResponseMessage response = (ZpmsResponseMessage) result;
            // A null response is reported to the user as the server being busy.
            if (response == null) {
                MyToast.show(context, "服务器繁忙");
            } else {
                int code = response.getCode();
                RideSettingResponse rideSettingResponse = (RideSettingResponse) response.getBizData();
                // Only code 0 changes the checkboxes. Any other code goes to the inherited error
                // handler with the server's message, or a server-busy text when that message is
                // empty.
                if (code == 0) {
                    // 获取设置成功
                    if (rideSettingResponse != null) {
                        RideSettingInfo rideSettingInfo = rideSettingResponse.getRideSetting();
                        if (rideSettingInfo != null) {
                            String workDay = rideSettingInfo.getWorkDay();
                            if (!StringUtils.isEmpty(workDay)) {
                                // For example, workDay "1,5" ticks dayBox1 and dayBox5. Days that
                                // are not listed keep their current state, so loading only ever
                                // adds ticks.
                                String[] dayWeek = workDay.split(",");
                                if (dayWeek != null && dayWeek.length > 0) {
                                    for (String day : dayWeek) {
                                        int dayIndex = Integer.parseInt(day);
                                        // Numbers outside 0 to 6 are skipped, which keeps get
                                        // within the seven-entry list.
                                        if (dayIndex >= 0 && dayIndex <= 6 && dayBoxes != null && dayBoxes.get(dayIndex) != null) {
                                            dayBoxes.get(dayIndex).setChecked(true);
                                        }
                                    }
                                }
                            }

                        }
                    }
                } else {
                    // 失败
                    SetFreeRideDaysFragment.this.handleErrorCode(code, StringUtils.isEmpty(response.getErr()) ? "服务器繁忙" : response.getErr());
                }
            }
        }
    }


    /**
     * Posts the selected day string as a modify request and reports the result.
     */
    class SaveDaysTask extends MyHttpAsyncTask {

        @Override
        protected Object doInBackground(Object... params) {

            // Op type 1 separates this request from the degree screen's, which posts op type 2 to
            // the same endpoint.
            ModifyRideSettingRequest settingRequest = new ModifyRideSettingRequest();
            // 1-修改顺风开启时间段
            settingRequest.setOpType(1);
            RideSettingInfo settingInfo = new RideSettingInfo();
            settingInfo.setUserId(new MySp(getApplicationContext()).getString("userId", ""));
            if (extras != null) {
                String coachId = (String) extras.get("coachId");
                if(!StringUtils.isEmpty(coachId)){
                    settingInfo.setCoachId(coachId);
                }
            }
            // params[0] is the comma-separated day string passed to start from onClick, possibly
            // empty.
            settingInfo.setWorkDay((String)params[0]);
            settingRequest.setSettingInfo(settingInfo);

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
                    MyToast.show(context, "保存每周顺风练车时间成功");
                    // On success a toast is shown and the inherited goBack leaves the screen. On
                    // failure the screen stays open with the current ticks, so the user can submit
                    // again.
                    SetFreeRideDaysFragment.this.goBack();
                } else {
                    // 失败
                    SetFreeRideDaysFragment.this.handleErrorCode(code, StringUtils.isEmpty(response.getErr()) ? "服务器繁忙" : response.getErr());
                }
            }

        }
    }


}
