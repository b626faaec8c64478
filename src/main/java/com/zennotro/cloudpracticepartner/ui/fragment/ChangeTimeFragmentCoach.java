/*
 * Lets the user move an existing booking to another day and a contiguous run of half-hour slots.
 * initView builds the screen, and initData reads the order from the extras under "orderInfo".
 * initData then builds a 30-day list starting today, wires the previous/next-day arrows and calls
 * loadSchedule. WorkScheduleTask fetches the coach's schedule for dates[index] and turns it into
 * one WorkTime per half-hour slot. showTimeSlots binds those slots to the grid through
 * WorkTimeAdapter, whose getView fills timeViews and unavailableIds; taps then keep selectedIds
 * and duration in step. Submitting checks duration against the order and starts ChangeOrderTask,
 * which posts the new start time taken from dates[index] and the earliest selected slot.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.coach.CoachWorkScheduleListResponseV2_1_1;
import com.zennotro.cloudpracticepartner.bean.coach.WorkTime;
import com.zennotro.cloudpracticepartner.bean.order.ChangeOrderTimeResponse;
import com.zennotro.cloudpracticepartner.bean.order.ChangeOrderTimeReuqest;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.myview.MyGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 修改预约时间
 */
public class ChangeTimeFragmentCoach extends BaseActivity implements View.OnClickListener {

    /**
     * Grid of half-hour slot views; its adapter is replaced on every schedule load, which discards
     * the previous day's selection.
     */
    private MyGridView gv_select_time;
    private Button but_submit;
    private TextView tv_pre_time,tv_after_time,tv_date,tv_day_of_week,tv_time_pre,tv_change_time;
    private TextView tv_notice_havanotime_that_day;
    /**
     * Position in dates of the day being shown; 0 is today, which is the only day whose past slots
     * are pruned.
     */
    private int index = 0;
    /**
     * Days offered for rebooking as "yyyy-MM-dd" strings, filled once in initData; the arrows move
     * index within it.
     */
    private List<String> dates;
    private Map<TextView, WorkTime> workTimeViewMap = new HashMap<>();

    @Override
    public View initView(LayoutInflater inflater) {
        // The layout is inflated with the activity as context and no parent; only the submit
        // button is routed to this class's onClick, while the day arrows get their own listeners
        // in initData.
        View view = View.inflate(activity, R.layout.fragment_change_time_user, null);
        gv_select_time = (MyGridView) view.findViewById(R.id.gv_all_time_fragment_change_time_user);
        but_submit = (Button) view.findViewById(R.id.but_submit_fragment_change_time_user);
        but_submit.setOnClickListener(this);
        tv_pre_time = (TextView) view.findViewById(R.id.tv_pre_time_fragment_change_time_user);
        tv_after_time= (TextView) view.findViewById(R.id.tv_after_time_fragment_change_time_user);
        tv_date= (TextView) view.findViewById(R.id.tv_date_fragment_change_time_user);
        tv_day_of_week= (TextView) view.findViewById(R.id.tv_day_of_week_fragment_change_time_user);
        tv_time_pre= (TextView) view.findViewById(R.id.tv_time_pre_fragment_change_time_user);
        tv_change_time= (TextView) view.findViewById(R.id.tv_change_time_fragment_change_time_user);
        tv_notice_havanotime_that_day= (TextView) view.findViewById(R.id.tv_notice_havanotime_that_day_fragment_change_time_user);
        return view;
    }

    /**
     * Background resource for selected slots, chosen once in initData from the order's coach type;
     * it stays 0 if no order was passed.
     */
    private int selectDrawable;
    /**
     * The 48 half-hour slot keys of a day in HHmm form, from "0000" to "2330". They are matched
     * against WorkTime.getTime() strings and also parsed as ints, e.g. "0930" gives 930, so
     * integer order equals time order and they compare directly with prepareNow and the coach's
     * working-hour bounds.
     */
    private String[] times = new String[]{
            "0000",//00:00
            "0030",//00:30
            "0100",//01:00
            "0130",
            "0200",
            "0230",
            "0300",
            "0330",
            "0400",
            "0430",
            "0500",
            "0530",
            "0600",
            "0630",
            "0700",
            "0730",
            "0800",
            "0830",
            "0900",
            "0930",
            "1000",
            "1030",
            "1100",
            "1130",
            "1200",
            "1230",
            "1300",
            "1330",
            "1400",
            "1430",
            "1500",
            "1530",
            "1600",
            "1630",
            "1700",
            "1730",
            "1800",
            "1830",
            "1900",
            "1930",
            "2000",
            "2030",
            "2100",
            "2130",
            "2200",
            "2230",
            "2300",
            "2330",
    };

    /**
     * Both task references are kept only so onDestroy can cancel whatever request is still
     * running.
     */
    private WorkScheduleTask workScheduleTask;
    private ChangeOrderTask changeOrderTask;

    @Override
    public void initData() {
        // Without an order in the extras, the original-time label stays unset and selectDrawable
        // keeps its default.
        if (extras != null) {
            OrderListInfo orderInfo = (OrderListInfo) extras.getSerializable("orderInfo");
            if (orderInfo != null) {
                selectDrawable = getSelectedDrawable(orderInfo.getCoachType());
                Date startTime = orderInfo.getAppointmentStartTime();
                Date endTime = orderInfo.getAppointmentEndTime();
                String startTimeStr = "";
                String endTimeStr = "";
                if (startTime != null) {
                    // The start is shown with its date and the end with time only; a missing side
                    // is left empty, so with neither the label is just "-".
                    startTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(startTime);
                }
                if (endTime != null) {
                    endTimeStr = new SimpleDateFormat("HH:mm").format(endTime);
                }
                tv_time_pre.setText(startTimeStr + "-" + endTimeStr);
            }
        }

        Date now = new Date();
        // The header shows today in Chinese year-month-day form; the arrow handlers rebuild the
        // same form from dates entries.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        tv_date.setText(simpleDateFormat.format(now));
        // Reset so the first load always targets today.
        index = 0;
        Calendar calendar = Calendar.getInstance();
        dates = new ArrayList<String>();
        // The loop runs 30 times (i = 1..30) and adds one day per pass, so Calendar handles month
        // and year rollover. Calendar.MONTH is zero-based, hence the +1. Month and day are
        // zero-padded into "yyyy-MM-dd" because getWeekdayName parses that pattern and
        // WorkScheduleTask sends it as the date.
        for (int i = 1; i < 31; i++) {
            int month = calendar.get(Calendar.MONTH) + 1;
            String month_str = "";
            if (month < 10) {
                month_str = "0" + month;
            } else {
                month_str = month + "";
            }
            int day = calendar.get(Calendar.DATE);
            String day_str = "";
            if (day < 10) {
                day_str = "0" + day;
            } else {
                day_str = day + "";
            }
            String date = calendar.get(Calendar.YEAR) + "-" + month_str + "-" + day_str;
            dates.add(date);
            calendar.add( Calendar.DATE, 1);
        }
        tv_day_of_week.setText(getWeekdayName(dates.get(0)));
        // Cleared so that submitting before any tap hits the "choose a time" toast.
        duration = 0;
        tv_pre_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous-day arrow stops at today; there is no way back before dates[0].
                if (index == 0) {
                    return;
                }
                index--;
                String currentDate = dates.get(index);
                // Rebuilds the header from the "yyyy-MM-dd" entry, e.g. year, "年", month, "月",
                // day, "日".
                String[] dateSplit = currentDate.split("-");
                StringBuilder sb = new StringBuilder();
                sb.append(dateSplit[0]).append("年")
                        .append(dateSplit[1]).append("月")
                        .append(dateSplit[2]).append("日");
                tv_date.setText(sb.toString());
                tv_day_of_week.setText(getWeekdayName(currentDate));
                // The old day's chosen range text and duration are cleared before reloading; the
                // grid's selection lists are rebuilt by showTimeSlots only when the new response
                // arrives.
                tv_change_time.setText("");
                duration = 0;
                loadSchedule();
            }
        });
        tv_after_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next-day arrow stops at the 30th entry.
                if (index == (dates.size() - 1)) {
                    return;
                }
                index++;
                String currentDate = dates.get(index);
                String[] dateSplit = currentDate.split("-");
                StringBuilder sb = new StringBuilder();
                sb.append(dateSplit[0]).append("年")
                        .append(dateSplit[1]).append("月")
                        .append(dateSplit[2]).append("日");
                tv_date.setText(sb.toString());
                tv_day_of_week.setText(getWeekdayName(currentDate));
                tv_change_time.setText("");
                duration = 0;
                loadSchedule();
            }
        });
        //默认加载
        loadSchedule();
    }


    @Override
    public void onClick(View v) {
        // Only the submit button is handled; any other id falls through unchanged.
        switch (v.getId()) {
            case R.id.but_submit_fragment_change_time_user:
                submitChange();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // The screen title is set before the base class resumes; the remaining arguments go
        // straight to BaseActivity.
        setTitleBar(0, 0, "修改预约时间", 4, null);
        super.onResume();
    }

    /**
     * Hours currently selected, 0.5 per half-hour slot, e.g. three slots give 1.5; 0 means nothing
     * is chosen.
     */
    private double duration = 0;

    /**
     * Checks run in order: something is selected, the new length equals the order's estimated
     * duration, the length is at least one hour, and the order has an id. Only then is the request
     * sent. When extras is null and a time is chosen, nothing happens.
     */
    private void submitChange() {
        if (duration == 0) {
            MyToast.show(activity, "请选择时间");
        } else {
            if (extras != null) {
                OrderListInfo orderInfo = (OrderListInfo) extras.getSerializable("orderInfo");
                // duration is always a multiple of 0.5, so the comparison is exact: four slots
                // give 2.0 and pass only if the estimated duration is 2.0.
                if (orderInfo.getEstimatedDuration() != duration) {
                    MyToast.show(activity,"修改后的时长必须和原定时长相等");
                    return;
                }
                // A one-hour minimum is enforced after the equality check, so a single 0.5 slot is
                // refused here even when it matches the original length.
                if (duration < 1){
                MyToast.show(activity, "陪练时长不得少于1小时");
                return;
            }
            if (orderInfo != null && orderInfo.getOrderId() != null) {
                String orderId = orderInfo.getOrderId();
                // The dialog is shown only if not already visible; ChangeOrderTask.onPostExecute
                // dismisses it.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // A fresh task is made per submit; doInBackground reads the order id from
                // objects[0].
                changeOrderTask = new ChangeOrderTask();
                changeOrderTask.start(orderId);
            } else {
                MyToast.show(activity, "抱歉，预约时间无法修改");
            }
        }
    }
}

    /**
     * Positions of the chosen slots, kept as one contiguous run; since getView sets each view's id
     * to its position, ids and positions are interchangeable here.
     */
    private List<Integer> selectedIds;
    /**
     * Positions whose status is 2 or 4, appended by getView as rows are drawn; repeated entries do
     * not change the contains checks.
     */
    private List<Integer> unavailableIds;

    /**
     * Clears the chosen-range text and all three collections before setting the adapter, because
     * getView writes into timeViews and unavailableIds as soon as the grid draws rows. Each tap
     * then maps the clicked position to its view through timeViews.
     */
    private void showTimeSlots(List<WorkTime> workTimes) {
        tv_change_time.setText("");
        selectedIds = new ArrayList<>();
        unavailableIds =new ArrayList<>();
        timeViews = new HashMap<>();
        WorkTimeAdapter workTimeAdapter = new WorkTimeAdapter(workTimes);
        gv_select_time.setAdapter(workTimeAdapter);
        gv_select_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //不可点击的时间
                if (unavailableIds!=null && unavailableIds.contains(position)){
                    return;
                }
                // Because view ids equal positions, this check repeats the one above for the same
                // slot.
                final TextView textView = timeViews.get(position);
                if (unavailableIds!=null && unavailableIds.contains(textView.getId())){
                    return;
                }else {
                    // First pick: the slot becomes the whole selection and is highlighted
                    // directly.
                    if (selectedIds==null || selectedIds.size()==0){
                        selectedIds.add(textView.getId());
                        view.setBackgroundResource(selectDrawable);
                    }else {
                        // Tapping an unselected slot extends the run to cover it. The min and max
                        // of old and new ids are taken, the list is cleared and the whole span is
                        // repainted. Example: [4,5] plus a tap on 8 walks 4..8; if 6 is blocked, a
                        // toast shows and the selection ends as [4,5].
                        if (!selectedIds.contains(textView.getId())) {
                            selectedIds.add(textView.getId());
                            int minSelectedId = getMinSelectedId(selectedIds);
                            int maxSelectedId = getMaxSelectedId(selectedIds);
                            selectedIds.clear();
                            // Tapping below the run walks downward from max, e.g. [4,5] plus a tap
                            // on 2 adds 5,4,3,2. A blocked slot stops the walk, keeping only the
                            // slots above it, and leaves the list in descending order.
                            if (textView.getId() < maxSelectedId) {
                                for (int i = maxSelectedId; i >= minSelectedId; i--) {
                                    if (unavailableIds.contains(timeViews.get(i).getId())) {
                                        MyToast.show(activity, "请选择连续的时间段");
                                        break;
                                    } else {
                                        // For slot 0 the clicked view itself is painted, not the
                                        // map entry, since getView inflates a new view on every
                                        // call and timeViews keeps only the latest one made for a
                                        // position.
                                        if (i == 0 && position == 0) {
                                            view.setBackgroundResource(selectDrawable);
                                        } else {
                                            timeViews.get(i).setBackgroundResource(selectDrawable);
                                        }
                                        selectedIds.add(timeViews.get(i).getId());
                                    }
                                }
                            } else {
                                for (int i = minSelectedId; i <= maxSelectedId; i++) {
                                    if (unavailableIds.contains(timeViews.get(i).getId())) {
                                        MyToast.show(activity, "请选择连续的时间段");
                                        break;
                                    } else {
                                        timeViews.get(i).setBackgroundResource(selectDrawable);
                                        selectedIds.add(timeViews.get(i).getId());
                                    }
                                }
                            }
                        }else {
                            // Tapping inside the run trims it to the slots below the tapped one:
                            // [3,4,5,6] with a tap on 5 resets 5 and 6 and keeps [3,4]. get(0) is
                            // always one end of the run because both fill loops start at an end.
                            // In the descending order that the downward walk leaves, tapping the
                            // minimum empties the selection.
                            if (selectedIds.get(0)!=textView.getId()){//点击已选中的时间
                                textView.setBackgroundResource(R.drawable.car_example_11);
                                int minSelectedId = getMinSelectedId(selectedIds);
                                int maxSelectedId = getMaxSelectedId(selectedIds);
                                int clickId = textView.getId();
                                for (int i = clickId+1; i <= maxSelectedId; i++) {
                                    timeViews.get(i).setBackgroundResource(R.drawable.car_example_11);
                                }
                                selectedIds.clear();
                                for (int i = minSelectedId; i <= clickId-1; i++) {
                                    timeViews.get(i).setBackgroundResource(selectDrawable);
                                    selectedIds.add(timeViews.get(i).getId());
                                }
                            }else {
                                // Tapping the slot at index 0 of the list drops just that end,
                                // e.g. [3,4,5] becomes [4,5] or [6,5,4] becomes [5,4], so the run
                                // stays contiguous.
                                view.setBackgroundResource(R.drawable.car_example_11);
                                selectedIds.remove(0);
                            }
                        }
                    }
                    // Recomputed after every tap, so it always matches the number of highlighted
                    // slots.
                    duration = 0.5 * selectedIds.size();
                    if (selectedIds.size()!=0) {
                        // The end time is the label of the last selected slot plus 30 minutes:
                        // "09:30" gives "10:00" and "10:00" gives "10:30"; "23:30" gives "24:00".
                        int maxSelectedId = getMaxSelectedId(selectedIds);
                        String timeStrSelected = timeViews.get(maxSelectedId).getText().toString().trim();
                        String[] split = timeStrSelected.split(":");
                        String hour_str="";
                        String min_str="";
                        if (split != null && split.length >= 2) {
                            int hour = Integer.parseInt(split[0]);
                            int min = Integer.parseInt(split[1]);
                            if (min == 30) {
                                if (hour + 1 < 10) {
                                    hour_str="0" + (hour+1);
                                } else {
                                    hour_str=(hour+1)+"";
                                }
                                min_str = "00";
                            } else {
                                if (hour<10) {
                                    hour_str="0" + hour;
                                } else {
                                    hour_str=hour+"";
                                }
                                min_str = "30";
                            }
                        }
                        String endTime="";
                        // If the label does not split into hour and minute, the end is left blank
                        // rather than guessed.
                        if (!StringUtils.isEmpty(hour_str) && !StringUtils.isEmpty(min_str)){
                            endTime=hour_str+":"+min_str;
                        }
                        // Shown as the day's "yyyy-MM-dd", a space, the first slot's label, "-"
                        // and the computed end.
                        tv_change_time.setText(dates.get(index) + " " + timeViews.get(getMinSelectedId(selectedIds)).getText().toString().trim() + "-" + endTime);
                    } else {
                        tv_change_time.setText("没有选定时间");
                    }
                }
            }
        });
    }

    //选中的时间
    private int getSelectedDrawable(int coachType) {
        // Types of 100000 or more share one drawable; 1001 through 1011 each have their own. Any
        // other type is grouped by coachType / 100, e.g. 250 gives 2 and 1150 gives 11. Values
        // that match no group, such as 1012 (giving 10) or anything under 100 (giving 0), keep the
        // type1001 default.
        int drawableId = R.drawable.type1001_selected;
        if (coachType >= 100000) {
            drawableId = R.drawable.type_userdefined_selected;
        } else {
            switch (coachType) {
                case 1001:
                    drawableId = R.drawable.type1001_selected;
                    break;
                case 1002:
                    drawableId = R.drawable.type1002_selected;
                    break;
                case 1003:
                    drawableId = R.drawable.type1003_selected;
                    break;
                case 1004:
                    drawableId = R.drawable.type1004_selected;
                    break;
                case 1005:
                    drawableId = R.drawable.type1005_selected;
                    break;
                case 1006:
                    drawableId = R.drawable.type1006_selected;
                    break;
                case 1007:
                    drawableId = R.drawable.type1007_selected;
                    break;
                case 1008:
                    drawableId = R.drawable.type1008_selected;
                    break;
                case 1009:
                    drawableId = R.drawable.type1009_selected;
                    break;
                case 1010:
                    drawableId = R.drawable.type1010_selected;
                    break;
                case 1011:
                    drawableId = R.drawable.type1011_selected;
                    break;
                default:
                    // other types are grouped by hundreds
                    switch (coachType / 100) {
                        case 1:
                            drawableId = R.drawable.type1_selected;
                            break;
                        case 2:
                            drawableId = R.drawable.type2_selected;
                            break;
                        case 3:
                            drawableId = R.drawable.type3_selected;
                            break;
                        case 4:
                            drawableId = R.drawable.type4_selected;
                            break;
                        case 5:
                            drawableId = R.drawable.type5_selected;
                            break;
                        case 6:
                            drawableId = R.drawable.type6_selected;
                            break;
                        case 7:
                            drawableId = R.drawable.type7_selected;
                            break;
                        case 8:
                            drawableId = R.drawable.type8_selected;
                            break;
                        case 9:
                            drawableId = R.drawable.type9_selected;
                            break;
                        case 11:
                            drawableId = R.drawable.type11_selected;
                            break;
                        case 12:
                            drawableId = R.drawable.type12_selected;
                            break;
                        case 13:
                            drawableId = R.drawable.type13_selected;
                            break;
                    }
                    break;
            }
        }
        return drawableId;
    }

    //不可选的时间
    private int getUnavailableDrawable(int coachType) {
        // Same grouping as getSelectedDrawable, but it picks the blocked look; getView uses it
        // only for status 2, with that slot's own coach type.
        int drawableId = R.drawable.type1001_cannot_selected;
        if (coachType >= 100000) {
            drawableId = R.drawable.type_userdefined_cannot_selected;
        } else {
            switch (coachType) {
                case 1001:
                    drawableId = R.drawable.type1001_cannot_selected;
                    break;
                case 1002:
                    drawableId = R.drawable.type1002_cannot_selected;
                    break;
                case 1003:
                    drawableId = R.drawable.type1003_cannot_selected;
                    break;
                case 1004:
                    drawableId = R.drawable.type1004_cannot_selected;
                    break;
                case 1005:
                    drawableId = R.drawable.type1005_cannot_selected;
                    break;
                case 1006:
                    drawableId = R.drawable.type1006_cannot_selected;
                    break;
                case 1007:
                    drawableId = R.drawable.type1007_cannot_selected;
                    break;
                case 1008:
                    drawableId = R.drawable.type1008_cannot_selected;
                    break;
                case 1009:
                    drawableId = R.drawable.type1009_cannot_selected;
                    break;
                case 1010:
                    drawableId = R.drawable.type1010_cannot_selected;
                    break;
                case 1011:
                    drawableId = R.drawable.type1011_cannot_selected;
                    break;
                default:
                    // other types are grouped by hundreds
                    switch (coachType / 100) {
                        case 1:
                            drawableId = R.drawable.type1_cannot_selected;
                            break;
                        case 2:
                            drawableId = R.drawable.type2_cannot_selected;
                            break;
                        case 3:
                            drawableId = R.drawable.type3_cannot_selected;
                            break;
                        case 4:
                            drawableId = R.drawable.type4_cannot_selected;
                            break;
                        case 5:
                            drawableId = R.drawable.type5_cannot_selected;
                            break;
                        case 6:
                            drawableId = R.drawable.type6_cannot_selected;
                            break;
                        case 7:
                            drawableId = R.drawable.type7_cannot_selected;
                            break;
                        case 8:
                            drawableId = R.drawable.type8_cannot_selected;
                            break;
                        case 9:
                            drawableId = R.drawable.type9_cannot_selected;
                            break;
                        case 11:
                            drawableId = R.drawable.type11_cannot_selected;
                            break;
                        case 12:
                            drawableId = R.drawable.type12_cannot_selected;
                            break;
                        case 13:
                            drawableId = R.drawable.type13_cannot_selected;
                            break;
                    }
                    break;
            }
        }
        return drawableId;
    }


    /**
     * Holds the slot list as given; getItem and getItemId both return the position rather than the
     * WorkTime.
     */
    class WorkTimeAdapter extends BaseAdapter{

        private List<WorkTime> workTimes;
        WorkTimeAdapter(List<WorkTime> workTimes){
            this.workTimes=workTimes;
        }

        @Override
        public int getCount() {
            return workTimes.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is never reused, so each call
            // also replaces the timeViews entry for its position.
            TextView tv = (TextView) View.inflate(activity, R.layout.item_gv_select_time_fragment, null);
            int size = timeViews.size();
            WorkTime workTime = workTimes.get(position);
             // The status string must be numeric or parseInt throws. 1 and 3 look identical and
             // stay selectable; 2 is a booked slot drawn with its coach-type drawable; 4 marks
             // slots outside the coach's hours, built in WorkScheduleTask. Any other value keeps
             // the layout's default background.
             switch (Integer.parseInt(workTime.getStatus())) {
                 case 1://可选
                     tv.setBackgroundResource(R.drawable.car_example_11);
                     tv.setTextColor(getResources().getColor(R.color.white));
                     break;
                 case 2://不可选
                     int coachType = workTime.getCoachType();
                     tv.setBackgroundResource(getUnavailableDrawable(coachType));
                     tv.setClickable(false);
                     tv.setTextColor(getResources().getColor(R.color.my_gray_item_text));
                     unavailableIds.add(position);
                     break;
                 case 3:
                     tv.setBackgroundResource(R.drawable.car_example_11);
                     tv.setTextColor(getResources().getColor(R.color.white));
                     break;
                 case 4:
                     tv.setBackgroundResource(R.drawable.smile);
                     tv.setTextColor(getResources().getColor(R.color.my_gray_item_text));
                     unavailableIds.add(position);
                     break;
            }
            String workTimeStr = workTime.getTime();
            StringBuilder workTimeSb = new StringBuilder();
            // Turns an HHmm key into a label, e.g. "0930" becomes "09:30"; the time string must
            // have at least four characters.
            workTimeSb.append(workTimeStr.substring(0, 2)).append(":").append(workTimeStr.substring(2, 4));
            tv.setText(workTimeSb.toString());
            // Using the position as id keeps textView.getId() in the click handler aligned with
            // the timeViews keys.
            tv.setId(position);
            timeViews.put(position, tv);
            return tv;
        }
    }


    /**
     * Walks a copy of the list, keeping the smallest value seen in tmp; the swaps only touch the
     * copy. For [5,3,4] it returns 3. An empty list throws at selects[0]; every caller has at
     * least one selected id by then.
     */
    public int getMinSelectedId(List<Integer> selectedIds) {
        Integer[] selects = selectedIds.toArray(new Integer[selectedIds.size()]);
        int tmp = selects[0];
        for (int i = 0; i < selects.length; i++) {
            if (tmp > selects[i]) {
                int t = selects[i];
                selects[i] = tmp;
                tmp = t;
            }
        }
        return tmp;
    }

    /**
     * Position to the most recently inflated slot view; replaced with an empty map in
     * showTimeSlots.
     */
    private Map<Integer ,TextView> timeViews ;

    /**
     * Mirror of getMinSelectedId keeping the largest value, e.g. [5,3,4] gives 5; also needs a
     * non-empty list.
     */
    public int getMaxSelectedId(List<Integer> selectedIds) {
        Integer[] selects = selectedIds.toArray(new Integer[selectedIds.size()]);
        int tmp = selects[0];
        for (int i = 0; i < selects.length; i++) {
            if (tmp < selects[i]) {
                int t = selects[i];
                selects[i] = tmp;
                tmp = t;
            }
        }
        return tmp;
    }

    /**
     * The request runs only when the order carries a coach id; the task reads dates.get(index) in
     * the background, so index must already point at the day to load.
     */
    public void loadSchedule() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        if (extras != null) {
            OrderListInfo orderInfo = (OrderListInfo) extras.getSerializable("orderInfo");
            if (orderInfo != null) {
                CoachInfo coachInfo = orderInfo.getCoachInfo();
                if (coachInfo != null && coachInfo.getCoachId() != null) {
                    workScheduleTask = new WorkScheduleTask();
                    workScheduleTask.start(coachInfo.getCoachId());
                }
            }
        }
    }

    //获取星期几
    public String getWeekdayName(String date) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes weekdays directly. If
        // the string fails to parse, the Monday default is returned.
        SimpleDateFormat sdf_yMd = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        Calendar c;
        String weekdays[] = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        String weekday = "星期一";
        try {
            d = sdf_yMd.parse(date);
            c = Calendar.getInstance();
            c.setTime(d);
            weekday = weekdays[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return weekday;
    }

    public class WorkScheduleTask extends MyHttpAsyncTask {
        @Override
        protected Object doInBackground(Object... objects) {
            ZpmsResponseMessage responseMessage = null;
            try {
                Map<String, String> params = new HashMap<>();
                // usertype is fixed to "2" for every request; the date holds only digits and
                // hyphens, which URL encoding leaves unchanged.
                params.put("coachid", (String) objects[0]);
                params.put("usertype", "2");
                params.put("date", URLEncoder.encode(dates.get(index), "utf-8"));
                params.put("coachtype", application.typeOfCoach);
                // If the encoding step throws, null is returned and onPostExecute treats it as
                // "server busy".
                responseMessage = MyHttpUtil.getWithTokenNew(CoachWorkScheduleListResponseV2_1_1.class, ConstantValue.URL_QUERY_COACH_WORK_TIME_LIST_V_2_1_1, params, getApplicationContext());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return responseMessage;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A null result clears the grid with an empty adapter and shows the busy toast; code 0
            // builds the slots; any other code shows the server's message.
            ZpmsResponseMessage responseResult = (ZpmsResponseMessage) o;
            if (responseResult == null) {
                List<WorkTime> list = new ArrayList<>();
                gv_select_time.setAdapter(new WorkTimeAdapter(list));
                MyToast.show(activity, "服务器繁忙");
            } else {
                int retCode = responseResult.getCode();
                CoachWorkScheduleListResponseV2_1_1 work = (CoachWorkScheduleListResponseV2_1_1) responseResult.getBizData();
                switch (retCode) {
                    case 0:
                        if (work == null) {
                            //显示当天没有可用时间
                            List<WorkTime> list = new ArrayList<>();
                            gv_select_time.setAdapter(new WorkTimeAdapter(list));
                            tv_notice_havanotime_that_day.setVisibility(View.VISIBLE);
                            MyToast.show(activity, "服务器繁忙");
                        } else {
                            // A negative lead time is treated as 0. prepareNow is now plus the
                            // lead time as an HHmm integer: at 14:05 with 120 minutes it is 1605,
                            // so on today "1600" and earlier are dropped and "1630" is first. If
                            // the addition crosses midnight, prepareNow becomes 2400, above every
                            // slot, so today shows nothing.
                            int intervalMinute = work.getIntervalMinute();
                            if (intervalMinute < 0) {
                                intervalMinute = 0;
                            }
                            List<String> timeSlots = Arrays.asList(times);
                            Calendar calendar = Calendar.getInstance();
                            int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
                            calendar.add(Calendar.MINUTE, intervalMinute);
                            int prepareDay = calendar.get(Calendar.DAY_OF_YEAR);
                            int prepareHour = calendar.get(Calendar.HOUR_OF_DAY);
                            int prepareMinute = calendar.get(Calendar.MINUTE);
                            int prepareNow = 0;
                            if (nowDay != prepareDay) {
                                prepareNow = 2400;
                            } else {
                                String minStr;
                                if (prepareMinute < 10) {
                                    minStr = "0" + prepareMinute;
                                } else {
                                    minStr = prepareMinute + "";
                                }
                                // The hour is not padded, so 9:05 yields "905", which as an int
                                // still compares correctly with the slot keys.
                                prepareNow = Integer.parseInt(prepareHour + minStr);
                            }
                            // On a non-working day, only slots the server lists keep their own
                            // status; every other slot is status 4.
                            boolean workDay = work.isWorkDay();
                            if (!workDay) {//教练当天不上班
                                List<WorkTime> temp = new ArrayList<>();
                                List<WorkTime> workTimes = work.getWorkTimes();
                                if (workTimes != null && workTimes.size() > 0) {//但是有具体的教练可用时间
                                    tv_notice_havanotime_that_day.setVisibility(View.GONE);
                                    List<String> workTimesStr = new ArrayList<String>();
                                    for (WorkTime time : workTimes) {
                                        workTimesStr.add(time.getTime());
                                    }
                                    // Walks all 48 slots in order, taking the server's WorkTime
                                    // when its time string matches and otherwise a blocked
                                    // placeholder, so the grid always follows the times array
                                    // order.
                                    for (String time : timeSlots) {
                                        if (index == 0 && Integer.parseInt(time) < prepareNow) {//忽略当前时间之前的时间段
                                            continue;
                                        }
                                        if (workTimesStr.contains(time)) {
                                            temp.add(workTimes.get(workTimesStr.indexOf(time)));
                                        } else {
                                            WorkTime workTime = new WorkTime();
                                            workTime.setTime(time);
                                            workTime.setStatus("4");
                                            workTime.setCoachType(0);
                                            temp.add(workTime);
                                        }
                                    }
                                    // An empty list can only come from today's pruning removing
                                    // every slot.
                                    if (temp != null && temp.size() <= 0) {
                                        showEmptyState();
                                        return;
                                    }
                                    showTimeSlots(temp);
                                    return;
                                } else {
                                    // With no listed times, all 48 slots come back as status 4 and
                                    // no past-time pruning is applied.
                                    for (String time : timeSlots) {
                                        WorkTime workTime = new WorkTime();
                                        workTime.setTime(time);
                                        workTime.setStatus("4");
                                        workTime.setCoachType(0);
                                        temp.add(workTime);
                                    }
                                    showTimeSlots(temp);
                                    return;
                                }
                            } else {//教练当天上班，显示当天教练可用时间
                                // Only the first working-hour range is used; its startTime and
                                // endTime are read as HHmm integers.
                                List<Map<String, String>> times = work.getWorkTime();
                                if (times != null && times.size() > 0) {
                                    Map<String, String> time = times.get(0);
                                    if (time != null) {
                                        String startTime = time.get("startTime");
                                        String endTime = time.get("endTime");
                                        if (startTime != null && endTime != null) {
                                            tv_notice_havanotime_that_day.setVisibility(View.GONE);
                                            int countStart = Integer.parseInt(startTime);
                                            int countEnd = Integer.parseInt(endTime);
                                            List<WorkTime> workTimes = work.getWorkTimes();
                                            if (workTimes != null && workTimes.size() > 0) {//但是有具体的教练可用时间
                                                List<String> workTimesStr = new ArrayList<String>();
                                                for (WorkTime time1 : workTimes) {
                                                    workTimesStr.add(time1.getTime());
                                                }
                                                List<WorkTime> temp = new ArrayList<>();
                                                for (String time1 : timeSlots) {
                                                    int currentTime = Integer.parseInt(time1);
                                                    if (index == 0 && currentTime < prepareNow) {//忽略当前时间之前的时间段
                                                        continue;
                                                    }
                                                    if (workTimesStr.contains(time1)) {//有
                                                        temp.add(workTimes.get(workTimesStr.indexOf(time1)));
                                                    } else {//没有
                                                        WorkTime workTime = new WorkTime();
                                                        workTime.setTime(time1);
                                                        workTime.setCoachType(0);
                                                        // Bounds are inclusive: with "0900" to "1800", slot
                                                        // "1800" is open and "1830" is blocked.
                                                        if (currentTime >= countStart && currentTime <= countEnd) {
                                                            workTime.setStatus("1");
                                                        } else {
                                                            workTime.setStatus("4");
                                                        }
                                                        temp.add(workTime);
                                                    }
                                                }
                                                if (temp != null && temp.size() <= 0) {
                                                    showEmptyState();
                                                    return;
                                                }
                                                showTimeSlots(temp);
                                            } else {
                                                // The same walk without server entries: open inside
                                                // the working range and blocked outside it, with
                                                // today's past slots pruned.
                                                List<WorkTime> temp1 = new ArrayList<>();
                                                for (String time1 : timeSlots) {
                                                    int currentTime = Integer.parseInt(time1);
                                                    if (index == 0 && currentTime < prepareNow) {//忽略当前时间之前的时间段
                                                        continue;
                                                    }
                                                    WorkTime workTime = new WorkTime();
                                                    workTime.setTime(time1);
                                                    workTime.setCoachType(0);
                                                    if (currentTime >= countStart && currentTime <= countEnd) {
                                                        workTime.setStatus("1");
                                                    } else {
                                                        workTime.setStatus("4");
                                                    }
                                                    temp1.add(workTime);
                                                }

                                                if (temp1 != null && temp1.size() <= 0) {
                                                    showEmptyState();
                                                    return;
                                                }
                                                showTimeSlots(temp1);
                                            }
                                        } else {
                                            // Missing bounds, a null first range or no ranges at
                                            // all show the empty-day notice.
                                            showEmptyState();
                                        }
                                    } else {
                                        showEmptyState();
                                    }
                                } else {
                                    showEmptyState();
                                }
                            }
                        }
                        break;
                    default:
                        // Any non-zero code empties the grid before showError receives the code
                        // and the server text, or the fallback message if the text is empty.
                        List<WorkTime> list = new ArrayList<>();
                        gv_select_time.setAdapter(new WorkTimeAdapter(list));
                        String message = responseResult.getErr();
                        if (StringUtils.isEmpty(message)) {
                            message = "服务器繁忙";
                        }
                        showError(retCode, message);
                        break;
                }
            }
        }
    }


    //显示当天没有可用时间
    private void showEmptyState() {
        // Only swaps in an empty adapter and shows the notice; selectedIds, unavailableIds and
        // timeViews keep their previous contents.
        List<WorkTime> list = new ArrayList<>();
        gv_select_time.setAdapter(new WorkTimeAdapter(list));
        tv_notice_havanotime_that_day.setVisibility(View.VISIBLE);
    }


    /**
     * Sends the rebooking with the current duration, the order id, a start time built from
     * dates[index] and the earliest selected slot's label, the stored "userId" (empty if none) and
     * user type 2.
     */
    public class ChangeOrderTask extends MyHttpAsyncTask {
        @Override
        protected Object doInBackground(Object... objects) {
            ChangeOrderTimeReuqest orderRequest = new ChangeOrderTimeReuqest();
            orderRequest.setDuration(duration);
            orderRequest.setOrderId((String) objects[0]);
            String currentDate = dates.get(index);
            String[] dateSplit = currentDate.split("-");
            // Because submitChange only runs with a non-zero duration, selectedIds has at least
            // one entry here.
            int selectID = getMinSelectedId(selectedIds);
            String timeStr = timeViews.get(selectID).getText().toString().trim();
            String[] timeSplit = timeStr.split(":");
            // The deprecated Date constructor takes the year minus 1900 and a zero-based month,
            // hence the offsets; a label "09:30" supplies hour 9 and minute 30, in the device's
            // default time zone.
            Date date = new Date(
                    Integer.parseInt(dateSplit[0]) - 1900,
                    Integer.parseInt(dateSplit[1]) - 1,
                    Integer.parseInt(dateSplit[2]),
                    Integer.parseInt(timeSplit[0]),
                    Integer.parseInt(timeSplit[1]));
            orderRequest.setStartTime(date);
            orderRequest.setUserId(new MySp(getApplicationContext()).getString("userId", ""));
            orderRequest.setUserType(2);
            return MyHttpUtil.postWithTokenNew(orderRequest,ChangeOrderTimeResponse.class, ConstantValue.URL_CHANGE_ORDER_TIME, activity);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ZpmsResponseMessage responseResult = (ZpmsResponseMessage) o;
            if (responseResult == null) {
                MyToast.show(activity, "服务器繁忙");
            } else {
                int code = responseResult.getCode();
                switch (code) {
                    case 0:
                        // On success a refresh flag is raised on the application before the toast
                        // and goBack; failures go to showError with the server text or the
                        // fallback message.
                        application.needBackToRefresh = 1;
                        MyToast.show(activity, "修改预约时间成功");
                        goBack();
                        break;
                    default:
                        String err = responseResult.getErr();
                        if (StringUtils.isEmpty(err)) {
                            err = "服务器繁忙";
                        }
                        showError(code, err);
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (workScheduleTask != null) {
            workScheduleTask.cancel(true);
            workScheduleTask = null;
        }
        if (changeOrderTask != null) {
            changeOrderTask.cancel(true);
            changeOrderTask = null;
        }
        super.onDestroy();
    }
}
