/*
 * Lets the user pick one of six driving levels on a snapping seek bar, then saves it either as the
 * user's own driving experience (opType 1) or as the level expected of users who order a ride
 * (opType 2). initView binds the views, and initData reads the extras, sets up the seek bar
 * listener and loads the starting level. For opType 1 that level comes from shared preferences
 * through a 300 ms timer and the handler; for opType 2 it comes from the server through
 * RideSettingLoadTask. Each of these paths, and every release of the thumb, ends in updateLevel,
 * which snaps the progress to a multiple of 20, recolours the dots, rewrites the notice and opens
 * a new popup bubble. The confirm button sends progress / 20 to UserLevelSaveTask or
 * RideSettingSaveTask, and on code 0 either task hides the shared loading dialog and closes the
 * screen.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.GenderEnum;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.ride.ModifyRideSettingRequest;
import com.zennotro.cloudpracticepartner.bean.ride.RideResponse;
import com.zennotro.cloudpracticepartner.bean.ride.RideSettingInfo;
import com.zennotro.cloudpracticepartner.bean.ride.RideSettingResponse;
import com.zennotro.cloudpracticepartner.bean.user.ModifyUserInfoRequest;
import com.zennotro.cloudpracticepartner.bean.user.ModifyUserInfoResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

/**
 * Runs as an activity, since it extends BaseActivity; popupWindow, params and opType are shared by
 * the seek bar listener, the handler and the three inner tasks.
 */
public class SetHopeUserLevelFragment extends BaseActivity implements View.OnClickListener {
    private LinearLayout seekBarLayout;
    private SeekBar seekBar;
    /**
     * Dots along the bar: poiLeft marks progress 0, poiTwo to poiFive mark 20 to 80 and poiRight
     * marks 100, and updateLevel anchors the bubble to the dot of the chosen step.
     */
    private ImageView poiTwo, poiThree, poiFour, poiFive, poiLeft, poiRight;
    private Button confirmButton;
    /**
     * Task fields are kept so onDestroy can cancel whichever task is still running; each is
     * replaced by a new instance every time it is started.
     */
    private RideSettingLoadTask rideSettingLoadTask;
    private TextView noticeText;
    private RideSettingSaveTask rideSettingSaveTask;
    private UserLevelSaveTask userLevelSaveTask;
    /**
     * At most one bubble is open at a time, because updateLevel and onStartTrackingTouch dismiss
     * and null it before a new one is made.
     */
    private PopupWindow popupWindow;
    /**
     * Holds the screen extras; the two ride setting tasks read its coachId key inside
     * doInBackground.
     */
    private Bundle params;
    /**
     * Picks the save path in onClick; it stays 1 when there are no extras and becomes 0 when the
     * extras lack the opType key, in which case the button shows the loading dialog but starts no
     * task.
     */
    private int opType = 1;// 1：我的驾驶经验，2：期望下单用户驾驶水平

    @Override
    public View initView(LayoutInflater inflater) {
        View fragmentView = View.inflate(context, R.layout.fragment_hope_user_level, null);
        seekBarLayout = (LinearLayout) fragmentView.findViewById(R.id.sb_ll_fragment_hope_user_level);
        seekBar = (SeekBar) fragmentView.findViewById(R.id.sb_viewgroup_my_seekbar);
        poiTwo = (ImageView) fragmentView.findViewById(R.id.poi2_viewgroup_my_seekbar);
        poiThree = (ImageView) fragmentView.findViewById(R.id.poi3_viewgroup_my_seekbar);
        poiFour = (ImageView) fragmentView.findViewById(R.id.poi4_viewgroup_my_seekbar);
        poiFive = (ImageView) fragmentView.findViewById(R.id.poi5_viewgroup_my_seekbar);
        poiRight = (ImageView) fragmentView.findViewById(R.id.poi_right_viewgroup_my_seekbar);
        poiLeft = (ImageView) fragmentView.findViewById(R.id.poi_left_viewgroup_my_seekbar);
        confirmButton = (Button) fragmentView.findViewById(R.id.but_fragment_hope_user_level);
        // onClick reacts only to this button's id; any other id falls to the empty default branch.
        confirmButton.setOnClickListener(this);
        noticeText = (TextView) fragmentView.findViewById(R.id.tv_notice_level_fragment_hopt_user_level);
        return fragmentView;
    }

    @Override
    public void initData() {
        // Copied once so the tasks can still read the extras after initData has returned.
        params = extras;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // 当拖动停止后
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb snaps it: letting go at 47 calls updateLevel(47), which sets
                // progress 40 and shows the 40-drives bubble.
                int progress = seekBar.getProgress();
                updateLevel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 若正在显示，则关闭
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }

            // 进度改变后
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Colours the dots live while dragging, in bands of 20, and only exactly 100 turns
                // the right end green; updateLevel's thresholds sit 10 lower, so a release at 35
                // jumps to 40 and gets two green dots.
                if (progress >= 0 && progress < 20) {
                    poiTwo.setImageResource(R.drawable.seekbar_poi_gray);
                    poiThree.setImageResource(R.drawable.seekbar_poi_gray);
                    poiFour.setImageResource(R.drawable.seekbar_poi_gray);
                    poiFive.setImageResource(R.drawable.seekbar_poi_gray);
                    poiRight.setImageResource(R.drawable.seekbar_poi_gray_2_right);
                } else if (progress >= 20 && progress < 40) {
                    poiTwo.setImageResource(R.drawable.seekbar_poi_green);
                    poiThree.setImageResource(R.drawable.seekbar_poi_gray);
                    poiFour.setImageResource(R.drawable.seekbar_poi_gray);
                    poiFive.setImageResource(R.drawable.seekbar_poi_gray);
                    poiRight.setImageResource(R.drawable.seekbar_poi_gray_2_right);
                } else if (progress >= 40 && progress < 60) {
                    poiTwo.setImageResource(R.drawable.seekbar_poi_green);
                    poiThree.setImageResource(R.drawable.seekbar_poi_green);
                    poiFour.setImageResource(R.drawable.seekbar_poi_gray);
                    poiFive.setImageResource(R.drawable.seekbar_poi_gray);
                    poiRight.setImageResource(R.drawable.seekbar_poi_gray_2_right);
                } else if (progress >= 60 && progress < 80) {
                    poiTwo.setImageResource(R.drawable.seekbar_poi_green);
                    poiThree.setImageResource(R.drawable.seekbar_poi_green);
                    poiFour.setImageResource(R.drawable.seekbar_poi_green);
                    poiFive.setImageResource(R.drawable.seekbar_poi_gray);
                    poiRight.setImageResource(R.drawable.seekbar_poi_gray_2_right);
                } else if (progress >= 80 && progress < 100) {
                    poiTwo.setImageResource(R.drawable.seekbar_poi_green);
                    poiThree.setImageResource(R.drawable.seekbar_poi_green);
                    poiFour.setImageResource(R.drawable.seekbar_poi_green);
                    poiFive.setImageResource(R.drawable.seekbar_poi_green);
                    poiRight.setImageResource(R.drawable.seekbar_poi_gray_2_right);
                } else if (progress == 100) {
                    poiTwo.setImageResource(R.drawable.seekbar_poi_green);
                    poiThree.setImageResource(R.drawable.seekbar_poi_green);
                    poiFour.setImageResource(R.drawable.seekbar_poi_green);
                    poiFive.setImageResource(R.drawable.seekbar_poi_green);
                    poiRight.setImageResource(R.drawable.seekbar_poi_green_2_right);
                }

            }
        });
        // Without extras the screen shows the expected-level title and notice but loads nothing
        // and keeps opType 1, so confirm saves through UserLevelSaveTask.
        if (null != params) {
            opType = params.getInt("opType");
            if (opType == 1) {
                this.setTitleBar(0, 0, "我的驾驶经验", View.INVISIBLE, null);
                // The notice is hidden for opType 1, although updateLevel still writes its text.
                noticeText.setVisibility(View.GONE);
                MySp sp = new MySp(getApplicationContext());
                // The stored value is the progress / 20 level written by UserLevelSaveTask, 0 to
                // 5; 0 or a missing key starts at progress 0, levels 1 to 4 give 20 times the
                // level, and anything above 4 gives 100.
                int driveLevel = sp.getInt("driveLevel", 0);
                final int initialProgress;
                if(driveLevel>0){
                    if(driveLevel==1)
                        initialProgress=20;
                    else if(driveLevel==2)
                        initialProgress=40;
                    else if(driveLevel==3)
                        initialProgress=60;
                    else if(driveLevel==4)
                        initialProgress=80;
                    else
                        initialProgress=100;
                }else {
                    initialProgress=0;
                }
                // The first updateLevel call happens 300 ms after initData; run() executes on the
                // timer's own thread, so it passes the value to handler instead of touching views
                // and cancels the timer after its single run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = initialProgress;
                        handler.sendMessage(message);
                        timer.cancel();
                    }
                }, 300);
            } else if (opType == 2) {
                this.setTitleBar(0, 0, "期望下单用户驾驶水平", View.INVISIBLE, null);
                noticeText.setVisibility(View.VISIBLE);
                // Starts the server load; the bar is only moved when RideSettingLoadTask's
                // onPostExecute calls updateLevel.
                fetchRideSetting();
            }
        } else {
            this.setTitleBar(0, 0, "期望下单用户驾驶水平", View.INVISIBLE, null);
            noticeText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Created on the thread that builds the activity, so handleMessage and updateLevel run on the
     * main thread. what == 1 is the only message this screen sends; it is dropped once the screen
     * is finishing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
           if (msg.what == 1 && !isFinishing()) {
                updateLevel(msg.arg1);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_fragment_hope_user_level:
                // Integer division maps the bar to level 0 to 5: 60 sends 3 and 100 sends 5, while
                // an unsnapped 59 would send 2.
                int progress=seekBar.getProgress();
                // The dialog is hidden again in each save task's onPostExecute, whatever the
                // result.
                if (null != loadingDialog && !loadingDialog.isShowing())
                    loadingDialog.show();
                if (this.opType == 1) {
                    userLevelSaveTask = new UserLevelSaveTask();
                    userLevelSaveTask.doTask(progress / 20);
                } else if (this.opType == 2) {
                    rideSettingSaveTask = new RideSettingSaveTask();
                    rideSettingSaveTask.doTask(progress / 20);
                }

                break;
            default:
                break;
        }

    }

    /**
     * 更新用户等级
     *
     * @param progress
     */
    private void updateLevel(int progress) {
        // Closes the previous bubble first so that only the new one stays open.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // Snaps to the nearest multiple of 20 with thresholds halfway between steps: 0..9 gives 0,
        // 10..29 gives 20, and so on up to 90..100 giving 100, so 73 lands on 80; values outside
        // 0..100 only close the bubble.
        if (progress >= 0 && progress < 10) {
            poiTwo.setImageResource(R.drawable.seekbar_poi_gray);
            poiThree.setImageResource(R.drawable.seekbar_poi_gray);
            poiFour.setImageResource(R.drawable.seekbar_poi_gray);
            poiFive.setImageResource(R.drawable.seekbar_poi_gray);
            poiRight.setImageResource(R.drawable.seekbar_poi_gray_2_right);
            // When the value changes, setProgress fires onProgressChanged, which repaints the same
            // dots for the snapped value.
            seekBar.setProgress(0);
            // Step 0 is described as 10 drives, while for every other step the count equals the
            // progress.
            noticeText.setText("只接：有驾照，且驾驶次数10次以上用户");
            showLevelPopup(poiLeft, 10);
        } else if (progress >= 10 && progress < 30) {
            poiTwo.setImageResource(R.drawable.seekbar_poi_green);
            poiThree.setImageResource(R.drawable.seekbar_poi_gray);
            poiFour.setImageResource(R.drawable.seekbar_poi_gray);
            poiFive.setImageResource(R.drawable.seekbar_poi_gray);
            poiRight.setImageResource(R.drawable.seekbar_poi_gray_2_right);
            seekBar.setProgress(20);
            noticeText.setText("只接：有驾照，且驾驶次数20次以上用户");
            showLevelPopup(poiTwo, 20);
        } else if (progress >= 30 && progress < 50) {
            poiTwo.setImageResource(R.drawable.seekbar_poi_green);
            poiThree.setImageResource(R.drawable.seekbar_poi_green);
            poiFour.setImageResource(R.drawable.seekbar_poi_gray);
            poiFive.setImageResource(R.drawable.seekbar_poi_gray);
            poiRight.setImageResource(R.drawable.seekbar_poi_gray_2_right);
            seekBar.setProgress(40);
            noticeText.setText("只接：有驾照，且驾驶次数40次以上用户");
            showLevelPopup(poiThree, 40);
        } else if (progress >= 50 && progress < 70) {
            poiTwo.setImageResource(R.drawable.seekbar_poi_green);
            poiThree.setImageResource(R.drawable.seekbar_poi_green);
            poiFour.setImageResource(R.drawable.seekbar_poi_green);
            poiFive.setImageResource(R.drawable.seekbar_poi_gray);
            poiRight.setImageResource(R.drawable.seekbar_poi_gray_2_right);
            seekBar.setProgress(60);
            noticeText.setText("只接：有驾照，且驾驶次数60次以上用户");
            showLevelPopup(poiFour, 60);
        } else if (progress >= 70 && progress < 90) {
            poiTwo.setImageResource(R.drawable.seekbar_poi_green);
            poiThree.setImageResource(R.drawable.seekbar_poi_green);
            poiFour.setImageResource(R.drawable.seekbar_poi_green);
            poiFive.setImageResource(R.drawable.seekbar_poi_green);
            poiRight.setImageResource(R.drawable.seekbar_poi_gray_2_right);
            seekBar.setProgress(80);
            noticeText.setText("只接：有驾照，且驾驶次数80次以上用户");
            showLevelPopup(poiFive, 80);
        } else if (progress >= 90 && progress <= 100) {
            poiTwo.setImageResource(R.drawable.seekbar_poi_green);
            poiThree.setImageResource(R.drawable.seekbar_poi_green);
            poiFour.setImageResource(R.drawable.seekbar_poi_green);
            poiFive.setImageResource(R.drawable.seekbar_poi_green);
            poiRight.setImageResource(R.drawable.seekbar_poi_green_2_right);
            seekBar.setProgress(100);
            noticeText.setText("只接：有驾照，且驾驶次数100次以上用户");
            showLevelPopup(poiRight, 100);
        }
    }

    /**
     * 显示对应等级的悬浮窗
     *
     * @param view 显示所在的原点
     * @param num  对应次数
     */
    private void showLevelPopup(ImageView view, int num) {
        // A new window is built on every call, and the field keeps it so later calls and onDestroy
        // can dismiss it.
        View popupView = View.inflate(context, R.layout.view_popwindow_show_drivelevel, null);
        TextView textView = (TextView) popupView.findViewById(R.id.tv_view_popwindow_show_drivelevel);
        textView.setText("有驾照，驾驶次数" + num + "次");
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        // Measured with unspecified specs because the text has not been laid out yet, which gives
        // its natural size for placing the bubble above the dot.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int tvHeight = textView.getMeasuredHeight();
        int tvWidth = textView.getMeasuredWidth();
        // Bubbles for 10 to 40 start 10 px left of the dot and extend rightward; bubbles for 60 to
        // 100 end 15 px right of the dot's left edge, so a dot at x 500 with a 120 px text gives x
        // 395. Both kinds sit tvHeight + 15 px above the dot's top.
        if (num <= 40) {
            textView.setBackgroundResource(R.drawable.bg_tv_show_drivecount_1);
            popupWindow.showAtLocation(seekBarLayout, Gravity.NO_GRAVITY, locations[0] - 10, locations[1] - tvHeight - 15);
        } else {
            textView.setBackgroundResource(R.drawable.bg_tv_show_drivecount_2);
            popupWindow.showAtLocation(seekBarLayout, Gravity.NO_GRAVITY, locations[0] - tvWidth + 15, locations[1] - tvHeight - 15);
        }
    }

    /**
     * 获取行程参数
     */
    private void fetchRideSetting() {
        // Shares the loading dialog with the save tasks; RideSettingLoadTask hides it when it
        // finishes.
        if (null != loadingDialog && !loadingDialog.isShowing())
            loadingDialog.show();
        rideSettingLoadTask = new RideSettingLoadTask();
        rideSettingLoadTask.doTask();
    }

    @Override
    protected void onDestroy() {
        // popupWindow is null only before the first bubble or right after a drag starts; otherwise
        // it is dismissed here even if already closed.
        if (null != popupWindow)
            popupWindow.dismiss();
        // The load and user-level tasks are cancelled with true and the ride-setting save with
        // false, and each field is cleared; a late handler message is dropped by its isFinishing
        // check.
        if (null != rideSettingLoadTask) {
            rideSettingLoadTask.cancel(true);
            rideSettingLoadTask = null;
        }
        if (null != userLevelSaveTask) {
            userLevelSaveTask.cancel(true);
            userLevelSaveTask = null;
        }
        if (null != rideSettingSaveTask) {
            rideSettingSaveTask.cancel(false);
            rideSettingSaveTask = null;
        }
        super.onDestroy();
    }

    /**
     * 更新用户的驾驶水平
     */
    public class UserLevelSaveTask extends MyHttpAsyncTask {
        /**
         * Set in doInBackground and written to preferences only after a code-0 reply, so a failed
         * save leaves the stored level unchanged.
         */
        private int driveLevel = 0;
        /**
         * Created in doInBackground, and onPostExecute creates it again if it is still null.
         */
        private MySp prefs;

        @SuppressWarnings("deprecation")
        @Override
        protected Object doInBackground(final Object... params) {
            ModifyUserInfoRequest userRequest = new ModifyUserInfoRequest();
            UserInfo userInfo = new UserInfo();
            prefs = new MySp(getApplicationContext());
            // Digits before 年 become the year, digits between 年 and 月 the month, and digits
            // between 月 and 日 the day; if a marker is missing or the parts are not digits,
            // substring or parseInt throws inside doInBackground. An empty string leaves the
            // birthday unset.
            String birthdayStr = prefs.getString("userBirthStr", "");
            if (!StringUtils.isEmpty(birthdayStr)) {
                int year = Integer.parseInt(birthdayStr.substring(0, birthdayStr.indexOf("年")));
                int month = Integer.parseInt(birthdayStr.substring(birthdayStr.indexOf("年") + 1,
                        birthdayStr.indexOf("月")));
                int day = Integer.parseInt(birthdayStr.substring(
                        birthdayStr.indexOf("月") + 1,
                        birthdayStr.indexOf("日")));
                // The deprecated Date constructor takes years since 1900 and a zero-based month,
                // so month 5 is passed as 4.
                Date date = new Date(year - 1900, month - 1,
                        day);
                if (null != date) {
                    userInfo.setBirthday(date);
                }
            }
            // The request sends the stored name, gender, birthday and user id together with the
            // new level.
            userInfo.setDisplayName(prefs.getString("userName", ""));
            // Code 1, which is also the default, maps to MALE, 2 maps to FEMALE, and anything else
            // maps to UNKNOWN.
            int genderCode = prefs.getInt("genderCode", 1);
            GenderEnum gender = GenderEnum.UNKNOWN;
            if (genderCode == 1)
                gender = GenderEnum.MALE;
            else if (genderCode == 2)
                gender = GenderEnum.FEMALE;
            // params[0] is the boxed int from onClick; it is kept in the field so onPostExecute
            // can store it.
            driveLevel = (Integer) params[0];
            userInfo.setDriveLevel((Integer) params[0]);
            userInfo.setGender(gender);
            userInfo.setUserId(prefs.getString("userId", ""));
            userRequest.setUserInfo(userInfo);
            return MyHttpUtil.postWithToken(userRequest, ModifyUserInfoResponse.class, ConstantValue.URL_UPDATE_USER_INFO, getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object obj) {
            if (null != loadingDialog && loadingDialog.isShowing())
                loadingDialog.dismiss();
            // A null result is shown as a busy-server toast, and any non-zero code goes to
            // showError with the server's text or the same fallback.
            ZpmsResponseMessage responseMessage = (ZpmsResponseMessage) obj;
            if (responseMessage == null) {
                MyToast.show(context, "服务器繁忙");
            } else {
                int errCode = responseMessage.getCode();
                @SuppressWarnings("unused")
                ModifyUserInfoResponse response = (ModifyUserInfoResponse) responseMessage.getBizData();
                if (errCode == 0) {
                    if (prefs == null) {
                        prefs = new MySp(getApplicationContext());
                    }
                    // Saved only on success, so the next opening with opType 1 starts from the new
                    // level.
                    prefs.putInt("driveLevel", driveLevel);
                    prefs.commit();
                    MyToast.show(context,"保存成功！");
                    finishPage();
                } else {
                    showError(errCode, StringUtils.isEmpty(responseMessage.getErr()) ? "服务器繁忙" : responseMessage.getErr());
                }
            }


        }
    }

    /**
     * 保存行程设置
     */
    class RideSettingSaveTask extends MyHttpAsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            ModifyRideSettingRequest settingRequest = new ModifyRideSettingRequest();
            // Sends opType 3 with only userId, the optional coachId and the expected level filled
            // in.
            settingRequest.setOpType(3);
            RideSettingInfo settingInfo = new RideSettingInfo();
            MySp sp = new MySp(
                    getApplicationContext());
            settingInfo.setUserId(sp.getString("userId", ""));
            // Reads the outer Bundle through the qualified this, because doInBackground's own
            // parameter is also named params; coachId is added only when it is non-empty.
            if (null != SetHopeUserLevelFragment.this.params) {
                String coachId = (String) SetHopeUserLevelFragment.this.params
                        .get("coachId");
                if (!StringUtils.isEmpty(coachId)) {
                    settingInfo.setCoachId(coachId);
                }
            }
            settingInfo.setExpectDriveLevel((Integer) params[0]);
            settingRequest.setSettingInfo(settingInfo);
            return MyHttpUtil.postWithTokenNew(settingRequest, RideResponse.class,
                    ConstantValue.URL_MODIFY_RIDE_SETTING, getApplicationContext());

        }

        @Override
        protected void onPostExecute(Object result) {
            // Calls the base onPostExecute before handling the reply, unlike UserLevelSaveTask.
            super.onPostExecute(result);
            ZpmsResponseMessage responseMessage = (ZpmsResponseMessage) result;
            if (null != loadingDialog && loadingDialog.isShowing())
                loadingDialog.dismiss();
            if (responseMessage == null) {
                MyToast.show(context, "服务器繁忙");
            } else {
                int errCode = responseMessage.getCode();

                // On success the screen closes; the expected level is not cached locally and is
                // loaded again from the server on the next opening.
                if (errCode == 0) {
                    MyToast.show(context, "保存成功");
                    finishPage();
                } else {
                    showError(errCode, StringUtils.isEmpty(responseMessage
                            .getErr()) ? "服务器繁忙"
                            : responseMessage.getErr());
                }
            }

        }
    }

    /**
     * 获取行程设置信息
     */
    public class RideSettingLoadTask extends MyHttpAsyncTask {
        @Override
        protected Object doInBackground(final Object... p) {
            // This local map hides the outer params field, so the Bundle is reached through the
            // qualified this; the query keys are the lower-case userid and coachid.
            Map<String, String> params = new HashMap<String, String>();
            MySp preferences = new MySp(getApplicationContext());
            params.put("userid", preferences.getString("userId", ""));
            if (null != SetHopeUserLevelFragment.this.params) {
                String coachId = (String) SetHopeUserLevelFragment.this.params.get("coachId");
                if (!StringUtils.isEmpty(coachId)) {
                    params.put("coachid", coachId);
                }
            }
            return MyHttpUtil.getWithTokenNew(RideSettingResponse.class, ConstantValue.URL_GET_RIDE_SETTING, params, getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            if (null != loadingDialog && loadingDialog.isShowing())
                loadingDialog.dismiss();
            ZpmsResponseMessage responseMessage = (ZpmsResponseMessage) obj;
            if (responseMessage == null) {
                MyToast.show(context, "服务器繁忙");
            } else {
                int errCode = responseMessage.getCode();
                RideSettingResponse settingResponse = (RideSettingResponse) responseMessage.getBizData();
                if (errCode == 0) {
                    // A code-0 reply with no settings or no rideSetting leaves the bar where it
                    // was and shows no message.
                    if (null != settingResponse) {
                        RideSettingInfo info = settingResponse.getRideSetting();
                        if (null != info) {
                            // Reverses onClick's progress / 20: level 3 gives progress 60, 0 or
                            // below gives 0, and anything above 4 gives 100.
                            int level = (info).getExpectDriveLevel();
                            int num;
                            if (level <= 0) {
                                num = 10;
                                updateLevel(0);
                            } else if (level == 1) {
                                num = 20;
                                updateLevel(20);
                            } else if (level == 2) {
                                num = 40;
                                updateLevel(40);
                            } else if (level == 3) {
                                num = 60;
                                updateLevel(60);
                            } else if (level == 4) {
                                num = 80;
                                updateLevel(80);
                            } else {
                                num = 100;
                                updateLevel(100);
                            }
                            // num repeats the count that updateLevel has just written: 10 for step
                            // 0 and the progress for the other steps.
                            noticeText.setText("只接：有驾照，且驾驶次数" + num + "次以上用户");
                        }
                    }
                } else {
                    showError(errCode, StringUtils.isEmpty(responseMessage.getErr()) ? "服务器繁忙" : responseMessage.getErr());
                }
            }
        }
    }
}
