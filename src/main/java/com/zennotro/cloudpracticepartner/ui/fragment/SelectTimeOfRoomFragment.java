/*
 * Lets a user pick a run of back-to-back half-hour slots on one of 30 days, starting today, and
 * book a room for them. initData builds the day list and the day-switch buttons, and every day
 * change calls loadSchedule. The LoadScheduleTask reply is turned into WorkTime lists by
 * buildWorkTimes, which may add the next day's small hours, and showTimes puts them in the grid.
 * TimeSlotAdapter fills timeViews and disabledIds as it draws each cell, and the click listener
 * keeps selectedIds and selectedHours up to date. submitOrder checks login and the minimum length,
 * then SubmitOrderTask posts the order; each cell id equals its grid position, so ids index
 * workTimes directly.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.address.Area;
import com.zennotro.cloudpracticepartner.bean.order.AppointmentInfo;
import com.zennotro.cloudpracticepartner.bean.order.SubmitCoachOrderExRequest;
import com.zennotro.cloudpracticepartner.bean.order.SubmitCoachOrderExResponse;
import com.zennotro.cloudpracticepartner.bean.site.SiteWorkSchedule;
import com.zennotro.cloudpracticepartner.bean.site.SiteWorkScheduleResponse;
import com.zennotro.cloudpracticepartner.bean.site.WorkTime;
import com.zennotro.cloudpracticepartner.dao.AreaRepository;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.utils.DpAndPxUtil;
import com.zennotro.cloudpracticepartner.util.DistanceFormatter;
import com.zennotro.cloudpracticepartner.util.screen.ScreenUtil;
import com.zennotro.cloudpracticepartner.manager.AppSettings;
import com.zennotro.cloudpracticepartner.manager.ConfirmDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.myview.MyGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 描述：选择时间片段
 */
public class SelectTimeOfRoomFragment extends BaseActivity implements View.OnClickListener {
    // 时间片label集合
    private Map<Integer, TextView> timeViews;
    // 可选日期的全集（30天）
    private List<String> dateList;
    // 未登录提示框
    private ConfirmDialog confirmDialog;
    // 加载排班表任务
    private LoadScheduleTask loadTask;
    /**************
     * view 声明
     ***********************************************/
    private MyGridView timeGrid;// 主内容区-时段列表
    private Button submitButton;// 按钮-提交订单
    private TextView prevDayText;// 按钮-前一天
    private TextView nextDayText;// 按钮-后一天
    private TextView dateText;// 日期
    private TextView weekdayText;// 星期几
    private TextView selectedTimeText;// 已选时间
    private TextView hourCountText;// 小时数
    private TextView noticeText;// 提示--没有可预约时间
    /**
     * Holds grid positions, since each cell's id is set to its position. They form one run of
     * neighbouring slots, but not always in ascending order: a backward fill stores the latest
     * slot first. The list is replaced each time showTimes runs.
     */
    private List<Integer> selectedIds;// 已选的工作时段标识Id
    /**
     * Filled by TimeSlotAdapter.getView for cells with status 2, 3 or 4, so it only knows
     * positions that have already been drawn. A position may appear more than once, which does no
     * harm because only contains() is used.
     */
    private List<Integer> disabledIds;// 不可选工作时段标识Id
    /**
     * Made visible only when the schedule request comes back with code 0.
     */
    private LinearLayout contentLayout;

    /**
     * Inflates the layout and keeps the views in fields. initData and both task callbacks use
     * these fields without null checks.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        View view = View.inflate(context, R.layout.fragment_select_time_ofroom, null);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_main_fragment_select_time_ofroom);
        // 主内容区-时段列表
        timeGrid = (MyGridView) view.findViewById(R.id.gv_all_time_fragment_select_time_ofroom);
        // 按钮-提交订单
        submitButton = (Button) view.findViewById(R.id.but_submit_order_fragment_select_time_ofroom);
        // The click goes to this class's onClick, which calls submitOrder when it sees the submit
        // button's id.
        submitButton.setOnClickListener(this);
        // 按钮-前一天
        prevDayText = (TextView) view.findViewById(R.id.tv_pre_time_fragment_select_time_ofroom);
        // The listeners for the previous-day and next-day buttons are attached in initData, not
        // here.
        nextDayText = (TextView) view.findViewById(R.id.tv_after_time_fragment_select_time_ofroom);
        // 日期
        dateText = (TextView) view.findViewById(R.id.tv_date_fragment_select_time_ofroom);
        // 星期几
        weekdayText = (TextView) view.findViewById(R.id.tv_day_of_week_fragment_select_time_ofroom);
        // 所选日期
        selectedTimeText = (TextView) view.findViewById(R.id.tv_print_time_selected_fragment_select_time_ofroom);
        // 时长
        hourCountText = (TextView) view.findViewById(R.id.tv_print_hourCount_fragment_select_time_ofroom);
        // showEmpty makes this notice visible, and buildWorkTimes hides it again whenever a
        // schedule gives a usable range.
        noticeText = (TextView) view.findViewById(R.id.tv_notice_havanotime_that_day_fragment_select_time_ofroom);
        return view;
    }

    @Override
    public void onResume() {
        // The title bar is set again on every resume, before the base class's own onResume runs.
        setTitleBar(0, 0, "选择时间", 4, null);
        super.onResume();
    }

    // 日期下标索引
    private int dayIndex = 0;
    // 已选时间条目label集合
    private Map<TextView, WorkTime> viewToTime = new HashMap<>();

    /**
     * Shows today's label, builds dateList, wires the two day-switch buttons, then starts the
     * first schedule load for index 0.
     */
    @Override
    public void initData() {
        // 取当前日期:
        Date d = new Date();
        // Gives the same 年/月/日 style that the day-switch listeners later build by hand from the
        // yyyy-MM-dd strings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // 显示今天的日期
        dateText.setText(sdf.format(d));
        // 默认选择为取当前日期
        dayIndex = 0;
        // 当前日期
        Calendar cal = Calendar.getInstance();
        // 生成待显示日期全集
        dateList = new ArrayList<>();
        String monthOftime = "";
        String dateOftime = "";
        // Runs 30 times (i from 1 to 30). Each pass adds the calendar's current day and then moves
        // it forward one day, so dateList[0] is today and dateList[29] is 29 days later.
        // Calendar.add handles month and year rollover, so the last day of a month is followed by
        // day 01 of the next month.
        for (int i = 1; i < 31; i++) {
            int month = cal.get(Calendar.MONTH) + 1;
            // Pads month and day to two digits, so month 3 becomes "03". The strings must be
            // exactly yyyy-MM-dd because weekdayOf parses them and onPostExecute compares them
            // with getDateString.
            monthOftime = month < 10 ? "0" + month : month + "";
            int date = cal.get(Calendar.DATE);
            dateOftime = date < 10 ? "0" + date : date + "";
            dateList.add(cal.get(Calendar.YEAR) + "-" + monthOftime + "-" + dateOftime);
            cal.add(Calendar.DATE, 1);
        }
        // 进入此界面时,显示的星期
        weekdayText.setText(weekdayOf(dateList.get(0)));
        // 开始，所选时长为0
        selectedHours = 0;
        // 设置前一天按钮－－初始默认不可用
        prevDayText.setEnabled(false);
        // Steps back one day. At index 0 nothing happens, and the button is disabled there anyway.
        prevDayText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 如果不是第一天就可以切换到前一天
                if (dayIndex > 0) {
                    dayIndex--;
                    // 如果已是第一天,则按钮不可用
                    if (dayIndex <= 0) {
                        // After going back to index 0 the button greys out, because there is no
                        // earlier day in the list.
                        prevDayText.setEnabled(false);
                    }
                    // 如果不是全集里的最后一天，则后一天按钮可用
                    if (dayIndex < dateList.size() - 1) {
                        // Any step back leaves the index at most size-2, so the next-day button is
                        // turned on again even if it was off at the last day.
                        nextDayText.setEnabled(true);
                    }
                    String targetDay = dateList.get(dayIndex);
                    String[] str = targetDay.split("-");
                    // Turns "yyyy-MM-dd" into "yyyy年MM月dd日", so the label matches the one set in
                    // initData.
                    String target = str[0] + "年" + str[1] + "月" + str[2] + "日";
                    dateText.setText(target);
                    weekdayText.setText(weekdayOf(targetDay));
                    // 切换日期时，清除已选的时间
                    selectedTimeText.setText("");
                    hourCountText.setText("");
                    // Setting hours to zero makes submitOrder refuse to submit until the new day's
                    // grid is loaded and a slot is picked. Without it, the previous day's
                    // selection could be sent.
                    selectedHours = 0;
                    // Starts a new task and replaces loadTask, so a slower reply for the day just
                    // left is dropped by the check in onPostExecute.
                    loadSchedule();
                }
            }
        });
        // 设置后一天按钮
        nextDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果不是最后一天就可以切换到后一天
                if (dayIndex < dateList.size() - 1) {
                    // Mirrors the previous-day listener. It only advances while the index is below
                    // 29, the last entry of the 30-day list.
                    dayIndex++;
                    // 如果不是第一天,则前一天按钮可用
                    if (dayIndex > 0) {
                        prevDayText.setEnabled(true);
                    }
                    // 如果是全集里的最后一天，则按钮不可用
                    if (dayIndex >= dateList.size() - 1) {
                        // At the last index (29) the button is disabled.
                        nextDayText.setEnabled(false);
                    }
                    String targetDay = dateList.get(dayIndex);
                    String[] str = targetDay.split("-");
                    String target = str[0] + "年" + str[1] + "月" + str[2] + "日";
                    dateText.setText(target);
                    weekdayText.setText(weekdayOf(targetDay));
                    // 切换日期时，清除已选的时间
                    selectedTimeText.setText("");
                    hourCountText.setText("");
                    selectedHours = 0;
                    // Loads the schedule for the new day with the selection already cleared.
                    loadSchedule();
                }
            }
        });
        // 调用API加载排班表
        // 显示排班
        loadSchedule();
    }

    @Override
    public void onClick(View v) {
        // Only the submit button uses this listener; the day buttons and grid cells have their
        // own.
        switch (v.getId()) {
            case R.id.but_submit_order_fragment_select_time_ofroom:
                submitOrder();
                break;

            default:
                break;
        }
    }

    /**
     * Shows the progress dialog if it is not already open, then starts a fresh LoadScheduleTask
     * and stores it in loadTask. Earlier tasks are not stopped here; their results are ignored
     * because they no longer match loadTask.
     */
    public void loadSchedule() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        loadTask = new LoadScheduleTask();
        loadTask.startTask();
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The login flag is read from MySp under "isLoging" and is taken as false if missing.
        boolean isLoging = new MySp(getApplicationContext()).getBoolean("isLoging", false);
        // 如果用户没有登录,则跳去登录界面
        if (!isLoging) {
            // Logged out: Confirm stores this class on the application object and opens the login
            // screen, while Cancel only closes the dialog.
            confirmDialog = new ConfirmDialog(context, "您还未登录，请先登录", "确定", "取消") {
                @Override
                public void onConfirm() {
                    confirmDialog.dismiss();
                    application.currToLoginActivityClzz = SelectTimeOfRoomFragment.class;
                    navigate(UserLogingFragment.class, null);
                }

                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                }
            };
            confirmDialog.show();
        } else {
            // Hours are zero when nothing is selected or right after a day switch.
            if (selectedHours == 0) {
                MyToast.show(context, "请选择时间");
            } else {
                // 指定的教练类型需满足最短预约时长
                AppSettings appSettings = new AppSettings(getApplicationContext());
                // The minimum-length rule applies only if application.typeOfCoach appears in this
                // comma-separated setting. The limit is the minute setting divided by 60, and it
                // is skipped when that value is zero or less. Example: with 90 minutes the limit
                // is 1.5 h, so three slots (1.5 h) pass and two slots (1.0 h) get the toast.
                String dwLeastAppointmentTimeStr = appSettings.getString("dwLeastAppointmentTimeStr");
                if (!StringUtils.isEmpty(dwLeastAppointmentTimeStr)) {
                    String typeStr[] = dwLeastAppointmentTimeStr.split(",");
                    if (typeStr != null && typeStr.length > 0) {
                        boolean needCheck = Arrays.asList(typeStr).contains(application.typeOfCoach);
                        if (needCheck) {
                            int dwLeastAppointmentTimeMinute = appSettings.getInt("dwLeastAppointmentTimeMinute");
                            if (dwLeastAppointmentTimeMinute > 0) {
                                double hourLimitTab = (double) dwLeastAppointmentTimeMinute / 60d;
                                if (selectedHours < hourLimitTab) {
                                    // The limit is printed as a double, so 60 minutes shows as
                                    // "1.0".
                                    MyToast.show(context, "时间不得少于" + hourLimitTab + "小时");
                                    return;
                                }
                            }
                        }
                    }
                }
                // 提交订单的预计开始时间
                String appointmentTimeStr = "";
                // 取第一个已选的工时片段作为订单的预计开始时间
                int key = findMin(selectedIds);
                // The smallest selected position is the earliest slot, because positions follow
                // time order. The appointment string is the slot's yyyy-MM-dd date with dashes
                // turned into colons, then the cell label, then ":00". A "09:30" cell gives
                // "yyyy:MM:dd:09:30:00", six fields that SubmitOrderTask splits on ':'. If the key
                // is out of range or has no date, the string stays empty.
                if (key >= 0 && workTimes.size() > key && workTimes.get(key) != null && workTimes.get(key).getDate() != null) {
                    appointmentTimeStr = workTimes.get(key).getDate().replace("-", ":") + ":" + timeViews.get(key).getText().toString().trim() + ":00";
                }
                // The dialog opened here is closed in SubmitOrderTask.onPostExecute.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // 提交订单
                new SubmitOrderTask(selectedHours, appointmentTimeStr).startTask();
            }
        }
    }

    /**
     * 描述：加载指定日期排班表
     */
    public class LoadScheduleTask extends MyHttpAsyncTask {
        /**
         * Builds the query: "siteid" from the "roomId" argument when it is present, the selected
         * day's date, and "afterday"=1 so the following day's schedule comes back too. dayIndex is
         * read when the background work runs, not when the task was created.
         */
        @Override
        protected Object doInBackground(Object... params) {
            ZpmsResponseMessage message = null;
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                if (arguments != null) {
                    String roomId = arguments.getString("roomId");
                    if (!StringUtils.isEmpty(roomId)) {
                        map.put("siteid", roomId);
                    }
                }
                // The date has only digits and dashes, which URLEncoder leaves unchanged.
                map.put("date", URLEncoder.encode(dateList.get(dayIndex), "utf-8"));
                // 同时加载后一天的排班
                map.put("afterday", "1");
                message = MyHttpUtil.getNew(SiteWorkScheduleResponse.class, ConstantValue.URL_GET_SITE_WORK_SCHEDULE, map);
            } catch (UnsupportedEncodingException e) {
                // On an encoding error the message stays null, which onPostExecute treats as a
                // busy server.
                e.printStackTrace();
            }
            return message;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Only the task most recently stored in loadTask may update the screen. Replies from
            // earlier day switches return here without touching the dialog or the grid.
            if (this != loadTask) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ZpmsResponseMessage message = (ZpmsResponseMessage) result;
            // 服务器异常
            if (message == null) {
                // 设置空提示
                List<WorkTime> emptyList = new ArrayList<>();
                // A null reply clears the grid and shows a toast, but leaves the no-times notice
                // as it was.
                timeGrid.setAdapter(new TimeSlotAdapter(emptyList));
                MyToast.show(context, "服务器繁忙");
            } else {
                int errCode = message.getCode();
                SiteWorkScheduleResponse responseObj = (SiteWorkScheduleResponse) message.getBizData();
                // Code 0 means success. Any other code clears the grid and passes the server's
                // error text, or 服务器繁忙 when it is empty, to showError.
                if (errCode == 0) {
                    contentLayout.setVisibility(View.VISIBLE);
                    if (responseObj == null) {
                        showEmpty();
                    } else {
                        List<SiteWorkSchedule> scheduleList = responseObj.getWorkScheduleList();
                        if (scheduleList == null || scheduleList.size() == 0) {
                            showEmpty();
                        } else {
                            List<SiteWorkSchedule> sortedList = new ArrayList<SiteWorkSchedule>();
                            // 排序，以方便后面计算明天的排班信息
                            if (scheduleList.size() >= 2) {
                                SiteWorkSchedule schedule1 = scheduleList.get(0);
                                SiteWorkSchedule schedule2 = scheduleList.get(1);
                                // 确定排序
                                boolean orderOfRight = false;
                                if (schedule1 != null) {
                                    if (schedule1.getDateString() != null) {
                                        if (schedule1.getDateString().equals(dateList.get(dayIndex))) {
                                            orderOfRight = true;
                                        }
                                    }
                                }
                                if (orderOfRight) {
                                    sortedList.add(schedule1);
                                    sortedList.add(schedule2);
                                } else {
                                    sortedList.add(schedule2);
                                    sortedList.add(schedule1);
                                }
                            } else {
                                sortedList.add(scheduleList.get(0));
                            }
                            if (sortedList.size() == 0) {
                            } else {
                                SiteWorkSchedule todaySchedule = sortedList.get(0);
                                if (todaySchedule == null) {
                                    showEmpty();
                                } else {
                                    List<WorkTime> currWorkTimes = new ArrayList<WorkTime>();
                                    // after=true only for index 0, so slots earlier than now plus
                                    // the schedule's interval are dropped only on today's grid.
                                    if (dayIndex == 0) {
                                        currWorkTimes = buildWorkTimes(todaySchedule, true, dateList.get(dayIndex));
                                    } else {
                                        currWorkTimes = buildWorkTimes(todaySchedule, false, dateList.get(dayIndex));
                                    }
                                    // buildWorkTimes returns null when the day has no usable
                                    // range; null and empty both lead to the no-times notice.
                                    if (currWorkTimes == null || currWorkTimes.size() <= 0) {
                                        showEmpty();
                                    } else {
                                        // 判断是否有2330，即今天的时段是否排到了深夜
                                        boolean hasNightStraw = false;
                                        for (WorkTime workTime : currWorkTimes) {
                                            // "2330" is the last entry of timeSlots. Only when the
                                            // selected day's list reaches it does the code look at
                                            // the next day's small hours.
                                            if (workTime.getTime() != null && "2330".equals(workTime.getTime())) {
                                                hasNightStraw = true;
                                                break;
                                            }
                                        }
                                        if (hasNightStraw) {
                                            // 显示今天晚上的时间 && 显示明天凌晨的时间
                                            if (sortedList.size() >= 2 && sortedList.get(1) != null) {
                                                SiteWorkSchedule tomorrowSchedule = sortedList.get(1);
                                                String tmpDate;
                                                // Normally the next date is the next entry of
                                                // dateList. At index 29 there is none, so it is
                                                // worked out with a Calendar.
                                                if (dayIndex + 1 < dateList.size()) {
                                                    tmpDate = dateList.get(dayIndex + 1);
                                                } else {
                                                    // 手工取明天日期
                                                    // 明天的排班date
                                                    String dateStr = dateList.get(dayIndex);
                                                    String[] dateStrs = dateStr.split("-");
                                                    String yearStr = dateStrs[0];
                                                    String monthStr = dateStrs[1];
                                                    String dayStr = dateStrs[2];
                                                    // 系统中当前日期的date对象
                                                    Date todayDate = new Date(Integer.parseInt(yearStr) - 1900, Integer.parseInt(monthStr) - 1, Integer.parseInt(dayStr), 0, 0, 0);
                                                    Calendar c = Calendar.getInstance();
                                                    c.setTime(todayDate);
                                                    c.add(Calendar.DAY_OF_YEAR, 1);
                                                    tmpDate = c.get(Calendar.YEAR) + "-" + ((c.get(Calendar.MONTH) + 1) < 10 ? "0" + (c.get(Calendar.MONTH) + 1) : (c.get(Calendar.MONTH) + 1)) + "-" + (c.get(Calendar.DATE) < 10 ? "0" + c.get(Calendar.DATE) : c.get(Calendar.DATE));
                                                }
                                                // 显示非今天的排班时间
                                                List<WorkTime> nextWorkTimes = buildWorkTimes(tomorrowSchedule, false, tmpDate);
                                                if (nextWorkTimes == null || nextWorkTimes.size() <= 0) {
                                                    // 为空时仅显示今天晚上的时间就行
                                                    showTimes(currWorkTimes);
                                                } else {
                                                    boolean hasBigZero = false;
                                                    List<WorkTime> tomorrowLateTimes = new ArrayList<WorkTime>();
                                                    for (WorkTime tmpTime : nextWorkTimes) {
                                                        String timeStr = tmpTime.getTime();
                                                        if (timeStr != null) {
                                                            // 明天有0000时段，才拼接明天凌晨的时段
                                                            if ("0000".equals(timeStr)) {
                                                                hasBigZero = true;
                                                            }
                                                            // 明天的时间只显示 凌晨12点 到 早上5点的时间段
                                                            if (Integer.parseInt(timeStr) < 500) {
                                                                tmpTime.setTomorrow(true);
                                                                tomorrowLateTimes.add(tmpTime);
                                                            }
                                                        }
                                                    }
                                                    if (hasBigZero) {
                                                        if (tomorrowLateTimes != null && tomorrowLateTimes.size() > 0) {
                                                            currWorkTimes.addAll(tomorrowLateTimes);
                                                        }
                                                    }
                                                    // The list now holds the selected day first and then
                                                    // the next day's small hours, in time order, so
                                                    // positions still follow time.
                                                    showTimes(currWorkTimes);
                                                }
                                            } else {
                                                // 仅显示今天晚上的时间
                                                showTimes(currWorkTimes);
                                            }
                                        } else {
                                            // 仅显示今天晚上的时间
                                            showTimes(currWorkTimes);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // 设置空提示
                    List<WorkTime> emptyList = new ArrayList<>();
                    // On an error code the grid is cleared, but the notice text is left as it was.
                    timeGrid.setAdapter(new TimeSlotAdapter(emptyList));
                    String errMessage = "";
                    if (StringUtils.isEmpty(message.getErr())) {
                        errMessage = "服务器繁忙";
                    } else {
                        errMessage = message.getErr();
                    }
                    showError(errCode, errMessage);
                }
            }
        }
    }

    /**
     * 参数：工作时间集合
     **********************************************/
    private List<WorkTime> workTimes;

    /**
     * 描述：显示工作时段列表
     */
    private void showTimes(final List<WorkTime> listObj) {
        // The list is stored for submitOrder, and the selection, disabled list and view map are
        // replaced before the new adapter draws. getView then fills the fresh disabledIds and
        // timeViews.
        this.workTimes = listObj;
        selectedTimeText.setText("");
        selectedIds = new ArrayList<>();
        disabledIds = new ArrayList<>();
        timeViews = new HashMap<>();
        // 填充工作时段列表
        TimeSlotAdapter adapter = new TimeSlotAdapter(listObj);
        timeGrid.setAdapter(adapter);
        // 条目点击事件
        timeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position equals the id of timeViews.get(position), so the two disabled checks below
            // test the same value.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 禁用状态的，不能点
                if (disabledIds != null && disabledIds.contains(position)) {
                } else {
                    // 点击的时段控件
                    TextView tv = timeViews.get(position);
                    // 禁用状态的，不能点
                    if (disabledIds == null || !disabledIds.contains(tv.getId())) {
                        // 一次都没有选过
                        if (selectedIds == null || selectedIds.size() == 0) {
                            // The first pick selects just the clicked slot.
                            selectedIds.add(tv.getId());
                            view.setBackgroundResource(R.drawable.worktime_selected);
                        }
                        // 已经选过
                        else {
                            // 点击的是已选的时段
                            if (selectedIds.contains(tv.getId())) {
                                // 已选择的开始
                                if (selectedIds.get(0) == tv.getId()) {
                                    // Clicking the slot at index 0 of selectedIds deselects only
                                    // that slot, and the rest stay selected. After a forward fill
                                    // index 0 is the earliest slot, after a backward fill it is
                                    // the latest: [4,5,6] built forward loses 4, while [6,5,4]
                                    // built backward loses 6.
                                    if (listObj.get(position) != null && listObj.get(position).isTomorrow()) {
                                        view.setBackgroundResource(R.drawable.worktime_normal_secondday);
                                    } else {
                                        view.setBackgroundResource(R.drawable.worktime_normal);
                                    }
                                    selectedIds.remove(0);
                                }
                                // 已选时段中非开始的一格：保留它之前的时段
                                else {
                                    if (listObj.get(position) != null && listObj.get(position).isTomorrow()) {
                                        tv.setBackgroundResource(R.drawable.worktime_normal_secondday);
                                    } else {
                                        tv.setBackgroundResource(R.drawable.worktime_normal);
                                    }
                                    // 已选时段中的 最小值和最大值
                                    int min = findMin(selectedIds);
                                    int max = findMax(selectedIds);
                                    // 当前点击的Id
                                    int currId = tv.getId();
                                    // Each reset cell gets back the second-day or normal
                                    // background that matches its WorkTime.
                                    for (int current = currId + 1; current <= max; current++) {
                                        if (current >= 0 && listObj.size() > current && listObj.get(current) != null && listObj.get(current).isTomorrow()) {
                                            timeViews.get(current).setBackgroundResource(R.drawable.worktime_normal_secondday);
                                        } else {
                                            // 取消背景被选中的效果
                                            timeViews.get(current).setBackgroundResource(R.drawable.worktime_normal);
                                        }
                                    }
                                    selectedIds.clear();
                                    for (int current = min; current <= currId - 1; current++) {
                                        timeViews.get(current).setBackgroundResource(R.drawable.worktime_selected);
                                        selectedIds.add(timeViews.get(current).getId());
                                    }
                                }
                            }
                            // 点击的是未选的时段
                            else {
                                // Clicking an unselected slot stretches the run to cover every
                                // slot between the old selection and the new one. The run is
                                // rebuilt from the new min and max.
                                int appendId = tv.getId();
                                selectedIds.add(appendId);
                                // 取已选时段的最小值和最大值
                                int min = findMin(selectedIds);
                                int max = findMax(selectedIds);
                                selectedIds.clear();
                                // 向前填充
                                if (appendId < max) {
                                    for (int i = max; i >= min; i--) {
                                        // 遇到不可点的就断开
                                        if (disabledIds.contains(timeViews.get(i).getId())) {
                                            MyToast.show(context, "请选择连续的时间段");
                                            break;
                                        } else {
                                            // When position 0 is the clicked cell, its background
                                            // is set on the view the grid passed in. timeViews
                                            // holds whichever view getView built last for that
                                            // position.
                                            if (i == 0 && position == 0) {
                                                view.setBackgroundResource(R.drawable.worktime_selected);
                                            } else {
                                                timeViews.get(i).setBackgroundResource(R.drawable.worktime_selected);
                                            }
                                            selectedIds.add(timeViews.get(i).getId());
                                        }
                                    }
                                }
                                // 向后填充
                                else {
                                    for (int i = min; i <= max; i++) {
                                        // 遇到不可点的就断开
                                        if (disabledIds.contains(timeViews.get(i).getId())) {
                                            MyToast.show(context, "请选择连续的时间段");
                                            break;
                                        } else {
                                            timeViews.get(i).setBackgroundResource(R.drawable.worktime_selected);
                                            selectedIds.add(timeViews.get(i).getId());
                                        }
                                    }
                                }
                            }
                        }
                        // 显示所选的时间
                        selectedHours = selectedIds.size() * 0.5;
                        // Each slot is half an hour, so 3 slots show as 1.5小时.
                        if (selectedHours == 0) {
                            hourCountText.setText("0小时");
                        } else {
                            hourCountText.setText(selectedHours + "小时");
                        }
                        if (selectedIds.size() != 0) {
                            // The label shows the earliest selected slot's date and its cell text,
                            // for example "yyyy-MM-dd 09:30".
                            int key = findMin(selectedIds);
                            if (key >= 0 && listObj.size() > key && listObj.get(key) != null && listObj.get(key).getDate() != null) {
                                selectedTimeText.setText(listObj.get(key).getDate() + " " + timeViews.get(key).getText().toString().trim());
                            }
                        } else {
                            selectedTimeText.setText("没有选定时间");
                        }
                    }
                }
            }
        });
    }

    /**
     * Set by the grid click listener, reset to 0 by initData and the day switches, and read by
     * submitOrder, both for its checks and as the order's duration.
     */
    private double selectedHours = 0d;

    private int selectedCount = 0;

    /**
     * 找到最小值
     */
    public int findMin(List<Integer> list) {
        Integer[] arr = list.toArray(new Integer[list.size()]);
        int min = arr[0];
        for (int i = 0; i < arr.length; i++) {
            if (min > arr[i].intValue()) {
                int temp = arr[i];
                arr[i] = min;
                min = temp;
            }
        }
        return min;
    }

    /**
     * 找到最大值
     */
    public int findMax(List<Integer> list) {
        // Works the same way as findMin with the comparison flipped: [6,3,8] returns 8.
        Integer[] arr = list.toArray(new Integer[list.size()]);
        int max = arr[0];
        for (int i = 0; i < arr.length; i++) {
            if (max < arr[i].intValue()) {
                int temp = arr[i];
                arr[i] = max;
                max = temp;
            }
        }
        return max;
    }

    /**
     * 描述：取星期几
     */
    public String weekdayOf(String day) {
        // Returned only when the string does not parse as yyyy-MM-dd.
        String weekOfDay = "星期一";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = null;
            date = sdf.parse(day);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array
            // that starts with 星期日. For example, 2 gives 星期一.
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            return weekDays[w];
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return weekOfDay;
    }

    /**
     * 描述：按指定排班表封装 工作时段(WorkTime) 并填充状态
     * 1空闲,2被约,4休息
     * 描述：after为true时，早于当前可约时间的时段不显示
     */
    private List<WorkTime> buildWorkTimes(SiteWorkSchedule currSchedule, boolean after, String nextDate) {
        // 全天时段
        List<String> allTimes = Arrays.asList(timeSlots);
        // 第一步：如果当天有两段工作时间,则把两段之间的空档作为休息时段加入到“排班时间段”中
        if (currSchedule.isWorkDay()) {
            // Step one runs only on a work day with at least two ranges that both have start and
            // end; only the first two ranges are looked at. Times are compared as HHmm numbers.
            // Their strings must match timeSlots entries exactly, or indexOf returns -1.
            List<Map<String, String>> workTimes = currSchedule.getWorkTime();
            if (workTimes != null && workTimes.size() >= 2) {
                Map<String, String> workTime1 = workTimes.get(0);
                Map<String, String> workTime2 = workTimes.get(1);
                if (workTime1 != null && !StringUtils.isEmpty(workTime1.get("startTime")) && !StringUtils.isEmpty(workTime1.get("endTime")) && workTime2 != null && !StringUtils.isEmpty(workTime2.get("startTime")) && !StringUtils.isEmpty(workTime2.get("endTime"))) {
                    // 判断两段有无交集
                    String session1StartStr = workTime1.get("startTime");
                    int session1Start = Integer.parseInt(session1StartStr);
                    String session1EndStr = workTime1.get("endTime");
                    int session1End = Integer.parseInt(session1EndStr);
                    String session2StartStr = workTime2.get("startTime");
                    int session2Start = Integer.parseInt(session2StartStr);
                    String session2EndStr = workTime2.get("endTime");
                    int session2End = Integer.parseInt(session2EndStr);
                    // 区间2在区间1的右边 或 区间2在区间1的左边
                    if (session1End < session2Start || session1Start > session2End) {
                        // 空档的首尾下标，并把第一段扩展为覆盖两段的整个区间
                        int startIndex, endIndex;
                        if (session1Start > session2End) {
                            startIndex = allTimes.indexOf(session2EndStr) + 1;
                            endIndex = allTimes.indexOf(session1StartStr) - 1;
                            workTime1.put("startTime", session2StartStr);
                            workTime1.put("endTime", session1EndStr);
                        } else {
                            startIndex = allTimes.indexOf(session1EndStr) + 1;
                            endIndex = allTimes.indexOf(session2StartStr) - 1;
                            workTime1.put("startTime", session1StartStr);
                            workTime1.put("endTime", session2EndStr);

                        }
                        // Ranges that touch, such as one ending at 1130 and the next starting at
                        // 1200, give a start index past the end index. Nothing is added, but the
                        // range is still widened.
                        if (startIndex <= endIndex) {
                            // 原排班时间段
                            List<WorkTime> orgWorkTimes = currSchedule.getWorkTimes();
                            // 如果排班时间段为空，则new 一个对象
                            if (orgWorkTimes == null) {
                                orgWorkTimes = new ArrayList<WorkTime>();
                                currSchedule.setWorkTimes(orgWorkTimes);
                            }
                            List<String> orgWorkTimeStr = new ArrayList<String>();
                            if (orgWorkTimes.size() > 0) {
                                for (WorkTime time : orgWorkTimes) {
                                    if (StringUtils.isEmpty(time.getTime())) {

                                    } else {
                                        orgWorkTimeStr.add(time.getTime());
                                    }
                                }
                            }
                            for (int i = startIndex; i <= endIndex; i++) {
                                String tmpTimeStr = allTimes.get(i);
                                // A time the server already listed keeps its own entry and is not
                                // added a second time.
                                if (!orgWorkTimeStr.contains(tmpTimeStr)) {
                                    WorkTime tmpWorkTime = new WorkTime();
                                    tmpWorkTime.setTime(tmpTimeStr);
                                    tmpWorkTime.setStatus("4");
                                    orgWorkTimes.add(tmpWorkTime);
                                }
                            }
                        }
                    }
                }
            }
        }
        // 第二步：显示当天排班信息
        // 多分钟后
        int minuteDelay = currSchedule.getIntervalMinute();
        // A negative interval is treated as zero.
        if (minuteDelay < 0) {
            minuteDelay = 0;
        }
        // 当前系统可用日期
        Calendar cal = Calendar.getInstance();
        // 取当前日期
        int nowDay = cal.get(Calendar.DAY_OF_YEAR);
        // 当前系统时间再加上隔开的分钟
        cal.add(Calendar.MINUTE, minuteDelay);
        int theDay = cal.get(Calendar.DAY_OF_YEAR);
        // 分钟延时后对应的小时
        int delayHour = cal.get(Calendar.HOUR_OF_DAY);
        // 分钟延时后对应的分钟
        int delayMinute = cal.get(Calendar.MINUTE);
        // 系统时间=当前时间+间隔时间，为：2159 209等格式
        int currTime = 0;
        // currTime is now plus the interval, written as an HHmm number. 14:05 plus 60 minutes
        // gives "15"+"05", which is 1505, and 9:07 gives 907. If the interval crosses into another
        // day of the year, 2400 is used, so on today's grid every slot (the highest is 2330) is
        // dropped.
        if (nowDay != theDay) {
            currTime = 2400;
        } else {
            String realTime = "" + delayHour + (delayMinute < 10 ? "0" + delayMinute : delayMinute);
            currTime = Integer.parseInt(realTime);
        }
        List<WorkTime> roomAllViews = new ArrayList<>();
        // 情况1：有自己的排班信息
        if (currSchedule.isWorkDay()) {
            List<Map<String, String>> workTimes = currSchedule.getWorkTime();
            // 工作时间
            if (workTimes == null || workTimes.size() <= 0) {
                // A null result is what callers treat as no times, the same as an empty list.
                roomAllViews = null;
            } else {
                Map<String, String> workTime1 = workTimes.get(0);
                if (workTime1 == null || workTime1.get("startTime") == null || workTime1.get("endTime") == null) {
                    roomAllViews = null;
                } else {
                    // Only the first range is used here, after step one may have widened it.
                    noticeText.setVisibility(View.GONE);
                    // 工作时间范围
                    int morningBegin = Integer.parseInt(workTime1.get("startTime"));
                    int morningEnd = Integer.parseInt(workTime1.get("endTime"));
                    // 排班时段列表
                    List<WorkTime> selectedWorktimes = currSchedule.getWorkTimes();
                    // 1.没有排班时段列表
                    if (selectedWorktimes == null || selectedWorktimes.size() <= 0) {
                        // 全天时间中，工作开始和结束的时间索引号
                        int morningBeginIndex = allTimes.indexOf(workTime1.get("startTime"));
                        int morningEndIndex = allTimes.indexOf(workTime1.get("endTime"));
                        // 取出工作时间内的所有时段
                        List<String> morningTimes = new ArrayList<String>();
                        // With no per-slot list, every slot from start to end inclusive is free.
                        // 0900 to 1000 gives 0900, 0930 and 1000; equal indexes give one slot.
                        if (morningBeginIndex == morningEndIndex) {
                            morningTimes.add(allTimes.get(morningBeginIndex));
                        } else {
                            ++morningEndIndex;
                            morningTimes = allTimes.subList(morningBeginIndex, morningEndIndex);
                        }
                        // 展示工作时间内的时段
                        for (String morningPart : morningTimes) {
                            // 如果是今天，则去除不可预约的时间
                            if (after && Integer.parseInt(morningPart) < currTime) {
                            } else {
                                WorkTime workTime = new WorkTime();
                                workTime.setTime(morningPart);
                                // 空闲
                                workTime.setStatus("1");
                                workTime.setDate(nextDate);
                                roomAllViews.add(workTime);
                            }
                        }
                    }
                    // 有排班时段列表
                    else {
                        // The displayed span runs from the smallest to the largest of the range
                        // bounds and the listed times. leastOneNormal turns true at the first
                        // shown slot that is listed without status 3 or 4, or is unlisted but
                        // inside the range. Rest or blocked slots before that point are left out;
                        // later ones are shown.
                        boolean leastOneNormal = false;
                        // 排班时段，转为排序的int集合和字符串集合
                        List<String> selectedTimeStrs = new ArrayList<String>();
                        List<Integer> selectedTimeInts = new ArrayList<Integer>();
                        // 加入工作时间的上下界
                        selectedTimeInts.add(morningBegin);
                        selectedTimeInts.add(morningEnd);
                        for (WorkTime selectedWorkTime : selectedWorktimes) {
                            selectedTimeStrs.add(selectedWorkTime.getTime());
                            selectedTimeInts.add(Integer.parseInt(selectedWorkTime.getTime()));
                        }
                        // 排序取得上下界限
                        Collections.sort(selectedTimeInts);
                        // 第一项
                        String beginTime = selectedTimeInts.get(0) + "";
                        // 最后一项
                        String endTime = selectedTimeInts.get(selectedTimeInts.size() - 1) + "";
                        // 全天时间中，上下界限的时间索引号
                        int morningBeginIndex = allTimes.indexOf(padTime(beginTime));
                        int morningEndIndex = allTimes.indexOf(padTime(endTime));
                        // 取出需要显示的时段
                        List<String> showTimes = new ArrayList<String>();
                        if (morningBeginIndex == morningEndIndex) {
                            showTimes.add(allTimes.get(morningBeginIndex));
                        } else {
                            showTimes = allTimes.subList(morningBeginIndex, morningEndIndex + 1);
                        }
                        // 展示今天的时间
                        for (String morningPart : showTimes) {
                            // 如果是今天
                            if (after) {
                                // 去除不可预约的时间
                                if (Integer.parseInt(morningPart) < currTime) {
                                    // Past slots are skipped before the flag can change, so they
                                    // never count as the first usable slot.
                                    continue;
                                }
                            }
                            // 时间集合中包含此时间
                            if (selectedTimeStrs.contains(morningPart)) {
                                int tmpIndex = selectedTimeStrs.indexOf(morningPart);
                                WorkTime tmpWorkTimeObj = selectedWorktimes.get(tmpIndex);
                                // 把此时间段赋值给指定的日期
                                tmpWorkTimeObj.setDate(nextDate);
                                // 状态为3或4的时段，只在出现过可约时段之后显示
                                if ("4".equals(tmpWorkTimeObj.getStatus()) || "3".equals(tmpWorkTimeObj.getStatus())) {
                                    if (leastOneNormal) {
                                        roomAllViews.add(tmpWorkTimeObj);
                                    }
                                } else {
                                    roomAllViews.add(tmpWorkTimeObj);
                                    leastOneNormal = true;
                                }
                            } else {
                                int tmpTime = Integer.parseInt(morningPart);
                                // An unlisted time inside the range is free. Example: range
                                // 1000-1200 with 0800 listed as status 4: 0800 and the unlisted
                                // 0830-0930 are skipped, then 1000 onward is shown.
                                if (tmpTime >= morningBegin && tmpTime <= morningEnd) {
                                    WorkTime workTime = new WorkTime();
                                    workTime.setTime(morningPart);
                                    // 空闲
                                    workTime.setStatus("1");
                                    workTime.setDate(nextDate);
                                    roomAllViews.add(workTime);
                                    leastOneNormal = true;
                                } else {
                                    if (leastOneNormal) {
                                        WorkTime workTime = new WorkTime();
                                        workTime.setTime(morningPart);
                                        workTime.setStatus("4");
                                        workTime.setDate(nextDate);
                                        roomAllViews.add(workTime);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // 情况2：排休情况(没有排班信息)
        else {
            // 排班时段列表
            List<WorkTime> selectedWorktimes = currSchedule.getWorkTimes();
            // A rest day shows slots only if the server listed some; otherwise the result is null.
            if (selectedWorktimes == null || selectedWorktimes.size() <= 0) {
                roomAllViews = null;
            } else {
                noticeText.setVisibility(View.GONE);
                // 库返回的时段
                List<String> selectedTimeStrs = new ArrayList<String>();
                List<Integer> selectedTimeInts = new ArrayList<Integer>();
                for (WorkTime selectedWorkTime : selectedWorktimes) {
                    selectedTimeStrs.add(selectedWorkTime.getTime());
                    selectedTimeInts.add(Integer.parseInt(selectedWorkTime.getTime()));
                }
                // 排序取得上下界限
                Collections.sort(selectedTimeInts);
                // 第一项
                String beginTime = selectedTimeInts.get(0) + "";
                // 最后一项
                String endTime = selectedTimeInts.get(selectedTimeInts.size() - 1) + "";
                // 全天时间中的 早晨 和 晚上的索引号
                int morningBeginIndex = allTimes.indexOf(padTime(beginTime));
                int morningEndIndex = allTimes.indexOf(padTime(endTime));
                // 上下界限之间的所有时间
                List<String> showTimes = new ArrayList<String>();
                if (morningBeginIndex == morningEndIndex) {
                    showTimes.add(allTimes.get(morningBeginIndex));
                } else {
                    showTimes = allTimes.subList(morningBeginIndex, morningEndIndex + 1);
                }
                // 展示今天的所有时间
                boolean leastOneNormal = false;
                for (String morningPart : showTimes) {
                    // 如果是今天
                    if (after) {
                        // 去除不可预约的时间
                        if (Integer.parseInt(morningPart) < currTime) {
                            continue;
                        }
                    }
                    // 时间集合中包含此时间
                    if (selectedTimeStrs.contains(morningPart)) {
                        int tmpIndex = selectedTimeStrs.indexOf(morningPart);
                        WorkTime tmpWorkTimeObj = selectedWorktimes.get(tmpIndex);
                        // 把此时间段赋值给指定的日期
                        tmpWorkTimeObj.setDate(nextDate);
                        if ("4".equals(tmpWorkTimeObj.getStatus()) || "3".equals(tmpWorkTimeObj.getStatus())) {
                            // 可约时段之前的时间段不显示，针对排休情况
                            if (leastOneNormal) {
                                roomAllViews.add(tmpWorkTimeObj);
                            }
                        } else {
                            roomAllViews.add(tmpWorkTimeObj);
                            leastOneNormal = true;
                        }

                    } else {
                        // On a rest day an unlisted time inside the span is shown as rest only
                        // after a usable listed slot. If no listed slot is usable, the result is
                        // an empty list.
                        if (leastOneNormal) {
                            WorkTime workTime = new WorkTime();
                            workTime.setTime(morningPart);
                            workTime.setStatus("4");
                            workTime.setDate(nextDate);
                            roomAllViews.add(workTime);
                        }
                    }
                }
            }
        }
        // Returns null or a list in time order; both callers treat null and empty alike.
        return roomAllViews;
    }

    /**
     * 描述：显示空提示
     */
    private void showEmpty() {
        // Clears the grid and shows the no-times notice. Used for every empty case of a successful
        // reply.
        List<WorkTime> emptyList = new ArrayList<>();
        timeGrid.setAdapter(new TimeSlotAdapter(emptyList));
        noticeText.setVisibility(View.VISIBLE);
    }

    // 把时间补齐为4位，如 30 -> 0030
    private String padTime(String timeStr) {
        // Pads a 1- to 3-digit time to four digits: "0" gives "0000" and "930" gives "0930". A
        // longer string gives "", which indexOf will not find among the 48 timeSlots entries. Null
        // or empty input gives null.
        if (timeStr == null || "".equals(timeStr)) {
            return null;
        }
        int len = timeStr.length();
        switch (len) {
            case 1:
                timeStr = "000" + timeStr;
                break;
            case 2:
                timeStr = "00" + timeStr;
                break;
            case 3:
                timeStr = "0" + timeStr;
                break;
            case 4:
                break;
            default:
                timeStr = "";
                break;
        }
        return timeStr;
    }

    /**
     * 描述：条目数据适配器
     */
    class TimeSlotAdapter extends BaseAdapter {
        // 时段列表
        private List<WorkTime> times;
        // 方格边长
        private int itemSize;

        TimeSlotAdapter(List<WorkTime> times) {
            this.times = times;
            int screenWidth = ScreenUtil.getScreenWidth(context);
            // Each cell's side is one sixth of the screen width after taking off 20dp. At 1080px
            // wide with 20dp equal to 60px, that is 1020/6 = 170px.
            this.itemSize = (screenWidth - DpAndPxUtil.dp2px(20, getApplicationContext())) / 6;
        }

        @Override
        public int getCount() {
            // Every adapter is built with a non-null list, either from buildWorkTimes or a new
            // empty one.
            return times.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the WorkTime; nothing in this class calls it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so each call builds a new cell. That cell replaces the
            // timeViews entry for its position and adds to disabledIds again for statuses 2, 3 and
            // 4. Status must be a numeric string.
            TextView timeSlot = (TextView) View.inflate(context, R.layout.item_gv_select_time_fragment, null);
            timeSlot.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));
            WorkTime timeModel = times.get(position);
            String status = timeModel.getStatus();
            switch (Integer.parseInt(status)) {
                // 空闲
                case 1:
                    if (timeModel.isTomorrow()) {
                        timeSlot.setBackgroundResource(R.drawable.worktime_normal_secondday);
                    } else {
                        timeSlot.setBackgroundResource(R.drawable.worktime_normal);
                    }
                    timeSlot.setTextColor(getResources().getColor(R.color.white));
                    break;
                // 被约
                case 2:
                    // A booked slot (2) is greyed and added to disabledIds. Statuses 3 and 4 look
                    // the same and are disabled the same way.
                    timeSlot.setBackgroundResource(R.drawable.worktime_connot_select);
                    timeSlot.setClickable(false);
                    timeSlot.setTextColor(getResources().getColor(R.color.my_gray_item_text));
                    disabledIds.add(position);
                    break;
                case 3:
                    timeSlot.setBackgroundResource(R.drawable.smile);
                    timeSlot.setTextColor(getResources().getColor(R.color.my_gray_item_text));
                    disabledIds.add(position);
                    break;
                // 休息
                case 4:
                    timeSlot.setBackgroundResource(R.drawable.smile);
                    timeSlot.setTextColor(getResources().getColor(R.color.my_gray_item_text));
                    disabledIds.add(position);
                    break;

                default:
                    break;
            }
            String time = times.get(position).getTime();
            // Time must have four characters: "0930" shows as "09:30". submitOrder and the click
            // handler read this text back to build the start time. The cell's id is then set to
            // its position, which makes ids work as indexes.
            timeSlot.setText(time.substring(0, 2) + ":" + time.substring(2, 4));
            // 设置Id 便于在布局之外查询此控件
            timeSlot.setId(position);
            // 加载完数据后，添加到标签集合timeViews里
            timeViews.put(position, timeSlot);
            return timeSlot;
        }
    }

    // 全天时段表
    private String timeSlots[] = { //
            "0000", "0030", "0100", "0130", "0200", "0230", "0300", "0330", "0400", "0430", "0500", "0530", //
            "0600", "0630", "0700", "0730", "0800", "0830", "0900", "0930", "1000", "1030", "1100", "1130", //
            "1200", "1230", "1300", "1330", "1400", "1430", "1500", "1530", "1600", "1630", "1700", "1730", //
            "1800", "1830", "1900", "1930", "2000", "2030", "2100", "2130", "2200", "2230", "2300", "2330" //
    };

    /**
     * 提交订单
     **********************************************/
    public class SubmitOrderTask extends MyHttpAsyncTask {
        /**
         * Error dialog for codes 460, 470 and 480; it is closed from its own buttons.
         */
        private ConfirmDialog cancelDialog;
        private double duration;
        private String appointmentTime;

        /**
         * Duration and start string are fixed when the user submits, so later grid clicks do not
         * change them.
         */
        public SubmitOrderTask(double duration, String appointmentTime) {
            this.duration = duration;
            this.appointmentTime = appointmentTime;
        }

        @Override
        protected Object doInBackground(Object... params) {
            if (application == null) {
                // application is fetched again if it is null, because the fields below read its
                // city and coach type.
                application = (MyApplication) getApplication();
            }
            SubmitCoachOrderExRequest request = new SubmitCoachOrderExRequest();
            // 下单用户ID
            request.setUserId(new MySp(getApplicationContext()).getString("userId", ""));
            AppointmentInfo appointmentInfo = new AppointmentInfo();
            // 支付方式：线下
            appointmentInfo.setPaymentMethod(2);
            // 设置省份
            AreaRepository areaRepo = new AreaRepository(getApplicationContext());
            // 下单省份
            Area province = new Area();
            String result = areaRepo.getCityByCode(application.serviceCityCode);
            // When the repository returns a value, its first two comma-separated fields become the
            // province code and name. Otherwise a fixed default province is used.
            if (result != null && result.split(",").length > 0) {
                String[] cityStr = result.split(",");
                province.setCode(cityStr[0]);
                province.setName(cityStr[1]);
            } else {
                province.setCode("110000");
                province.setName("北京市");
            }
            appointmentInfo.setProvince(province);
            // 设置城市
            // 下单城市
            Area city = new Area();
            // The city's code and name come straight from the application's current service city.
            city.setCode(application.serviceCityCode);
            city.setName(application.serviceCity);
            appointmentInfo.setCity(city);
            // 教练Id
            appointmentInfo.setCoachId("-1");
            // 预约时间
            if (appointmentTime != null) {
                // Splits the "yyyy:MM:dd:HH:mm:ss" string built in submitOrder into six integers
                // for the old Date constructor, which counts the year from 1900 and months from 0.
                String[] appTimeStrs = appointmentTime.split(":");
                appointmentInfo.setAppointmentTime(new Date(Integer.parseInt(appTimeStrs[0]) - 1900, Integer.parseInt(appTimeStrs[1]) - 1, Integer
                        .parseInt(appTimeStrs[2]), Integer.parseInt(appTimeStrs[3]), Integer.parseInt(appTimeStrs[4]), Integer.parseInt(appTimeStrs[5])));
            }
            // 教练类型
            appointmentInfo.setCoachType(Integer.parseInt(application.typeOfCoach));
            // 订单类型
            appointmentInfo.setOrderType(4);
            // 设置订单-场馆Id
            // 场馆地址
            if (arguments != null) {
                String siteAddress = arguments.getString("siteAddress");
                String siteName = arguments.getString("siteName");
                String roomName = arguments.getString("roomName");
                // Address is siteAddress + siteName + roomName, with any missing part taken as "".
                appointmentInfo.setAppointmentAddress((siteAddress == null ? "" : arguments.getString("siteAddress")) + (siteName == null ? "" : arguments.getString("siteName"))
                        + (roomName == null ? "" : arguments.getString("roomName")));
                // The "siteId" argument becomes the venue id and the "roomId" argument becomes the
                // site id.
                if (arguments.getString("siteId") != null) {
                    appointmentInfo.setVenueId(arguments.getString("siteId"));
                }
                if (arguments.getString("roomId") != null) {
                    appointmentInfo.setSiteId(arguments.getString("roomId"));
                }
            }
            // 设定预约时长
            appointmentInfo.setDuration(duration);
            // The request, with user id, payment method, area, time, coach type and duration, is
            // posted with the stored token; the typed response is parsed by MyHttpUtil.
            request.setAppointmentInfo(appointmentInfo);
            // 调用API下单
            return MyHttpUtil.postWithTokenNew(request, SubmitCoachOrderExResponse.class, ConstantValue.URL_SUBMIT_ORDER, getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Closes the dialog opened in submitOrder. Unlike the load task, this task has no
            // identity check.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ZpmsResponseMessage message = (ZpmsResponseMessage) result;
            if (message == null) {
                MyToast.show(context, "服务器繁忙");
            } else {
                int errCode = message.getCode();
                SubmitCoachOrderExResponse response = (SubmitCoachOrderExResponse) message.getBizData();
                Bundle bundle = new Bundle();
                // On success the order id, formatted price and payment label are added, and the
                // shared code below adds resCode and navigates. Any other code outside 460, 470
                // and 480 reaches the same result screen with only resCode and the notice.
                if (errCode == 0) {
                    // 订单编号
                    String orderId = response.getOrderId();
                    // 支付金额
                    String totalFee = DistanceFormatter.formatPrice(response.getPriceYuan());
                    bundle.putString("orderId", orderId);
                    bundle.putString("salesPriceYuan", totalFee);
                    bundle.putString("paymentWayStr", "当面付");
                } else if (errCode == 460 || errCode == 470 || errCode == 480) {
                    String content = "";
                    if (errCode == 460) {
                        // 所选时间已被预约，请选择其他时间
                        if (application.toMakeOrderType == 1 || application.toMakeOrderType == 2) {
                            // 形成此单的教练，已被抢
                            content = "您选择的教练已被预约，请选择其他教练";
                        } else {
                            // 形成此单的时间，已被约
                            content = "您选择的时间段已被预约，请选择其他时间段";
                        }
                    }
                    // 自己给自己下单
                    else if (errCode == 470) {
                        content = "您不能给自己下单";
                    }
                    // 陪练账户存在异常
                    else if (errCode == 480) {
                        content = "陪练账户存在异常";
                    }
                    cancelDialog = new ConfirmDialog(context, content, "确定", "取消") {
                        @Override
                        public void onConfirm() {
                            cancelDialog.dismiss();
                            // Confirm goes to the coach search for order types 1, 2 and 7, and to
                            // the time picker for any other type.
                            if (application.toMakeOrderType == 1 || application.toMakeOrderType == 2 || application.toMakeOrderType == 7) {
                                navigate(SearchCoachFragment.class, null);
                            } else {
                                navigate(SelectTimeFragment.class, null);
                            }
                        }

                        @Override
                        public void onCancel() {
                            cancelDialog.dismiss();
                        }
                    };
                    cancelDialog.show();
                    return;
                }
                bundle.putInt("resCode", errCode);
                if (StringUtils.isEmpty("")) {
                    // The notice is the server's error text, or 服务器繁忙 when it is empty.
                    bundle.putString("noticeStr", StringUtils.isEmpty(message.getErr()) ? "服务器繁忙" : message.getErr());
                } else {
                    bundle.putString("noticeStr", "");
                }
                // The result screen gets the bundle filled above.
                navigate(PaySuccessFragment.class, bundle);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Only the schedule task is cancelled. Clearing loadTask also makes any late result fail
        // the identity check in onPostExecute.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }
}
