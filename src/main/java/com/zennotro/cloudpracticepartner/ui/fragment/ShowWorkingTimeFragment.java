/*
 * Shows one coach's schedule for a single day as a grid of half-hour cells, and lets the user step
 * day by day with the arrow buttons or with horizontal swipes. initData reads the coach id from
 * the local database, shows the current date and starts a query. Every day change rewrites the
 * date and weekday labels and starts a new QueryWorkTimeListAsyncTask, whose constructor cancels
 * the task still held in queryWorkTimeListAsyncTask. The background step reads the date from the
 * label, so the label must be set before each query starts. onPostExecute builds one TimeBean per
 * timesArr entry and installs a new MyGridViewAdapter, which colours cells by status and coach
 * type; tapping a cell that carries an order opens the order detail screen.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.CoachTypeInfoManager;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.coach.CoachWorkScheduleListResponseV2_1_1;
import com.zennotro.cloudpracticepartner.bean.coach.WorkTime;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.myview.MyGridView;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.core.Arrays;

/**
 * An activity screen built on BaseActivity. It relies on that base class for baseContext, dialog,
 * setTitleBar, enterActivity, dealWithWrongCode and the MyHttpAsyncTask base.
 */
public class ShowWorkingTimeFragment extends BaseActivity implements View.OnClickListener {
    private RelativeLayout work_time_show_root;
    private MyGridView gv_fragment_working_time_show;
    private ImageView work_time_previous;
    private ImageView work_time_next;
    private TextView work_time_show;
    private TextView work_week_show;

    /**
     * Starting date text from StrUtil.getSystemCurrentTime; it is also the input used to build
     * listDay.
     */
    private String strTime = "";
    /**
     * Date strings for day offsets of zero and above, indexed by postsion.
     */
    private ArrayList<String> listDay = new ArrayList<String>();
    /**
     * Day offset from the starting day. Zero and positive values index listDay. Negative values
     * are dates before the start, computed from today's Calendar. The offset only moves one step
     * per navigation call.
     */
    private int postsion = 0;
    private SQLiteDao mSQLiteDao;
    /**
     * Stays empty when the database returns no rows; in that case no query is ever sent and the
     * grid stays unfilled.
     */
    private String coachId = "";
    /**
     * The cells shown in the grid. It is replaced with a new list on each successful response, and
     * the item click listener reads it by grid position, so it must stay index-aligned with the
     * adapter's list.
     */
    private List<TimeBean> myGridViewAdapterList = new ArrayList<TimeBean>();
    /**
     * The latest query. It is kept so that a newer query, or onDestroy, can cancel it.
     */
    private QueryWorkTimeListAsyncTask queryWorkTimeListAsyncTask;

    private CoachTypeInfoManager coachTypeInfoManager;

    /**
     * Touch-down coordinates, compared with later move and up events to detect a horizontal swipe.
     */
    private float startX;
    private float startY;

    /**
     * Inflates the layout, caches the views that later steps write to and wires both arrow images
     * to onClick. The returned view is the screen content.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        View view = View.inflate(baseContext, R.layout.fragment_working_time_show, null);
        work_time_show_root = (RelativeLayout) view.findViewById(R.id.work_time_show_root);
        gv_fragment_working_time_show = (MyGridView) view.findViewById(R.id.gv_fragment_working_time_show);
        work_time_previous = (ImageView) view.findViewById(R.id.work_time_previous);
        work_time_previous.setOnClickListener(this);
        work_time_next = (ImageView) view.findViewById(R.id.work_time_next);
        work_time_next.setOnClickListener(this);
        work_time_show = (TextView) view.findViewById(R.id.work_time_show);
        work_week_show = (TextView) view.findViewById(R.id.work_week_show);
        return view;
    }

    @Override
    public void initData() {
        coachTypeInfoManager = new CoachTypeInfoManager();
        mSQLiteDao = new SQLiteDao(getApplicationContext());
        // Only the first row's coachId is used; any further rows are ignored.
        ArrayList<HashMap<String, String>> arrayList = mSQLiteDao.queryApplyedCoachNew();
        if (arrayList != null && arrayList.size() > 0) {
            coachId = arrayList.get(0).get("coachId");
        }



        // The labels are set before the first query because doInBackground reads the date back
        // from work_time_show.
        strTime = StrUtil.getSystemCurrentTime();
        work_time_show.setText(strTime);
        work_week_show.setText(StrUtil.getWeekByDay(strTime));
        listDay = StrUtil.getListDay(strTime);

        if (coachId != null && !"".equals(coachId)) {
            // The loading dialog is shown only if it exists and is not already visible, so
            // overlapping queries never call show twice.
            if (dialog != null && !dialog.isShowing())
                dialog.show();
            queryWorkTimeListAsyncTask = new QueryWorkTimeListAsyncTask();
            queryWorkTimeListAsyncTask.executeProxy(coachId);//动态加载教练时间
        }

        // Opens the order detail only for cells with a non-null orderId and a type other than -1.
        // Cells built locally for slots without server data never get an orderId, so tapping them
        // does nothing.
        gv_fragment_working_time_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TimeBean timeBean = myGridViewAdapterList.get(position);
                String orderId = timeBean.getOrderId();
                int type = timeBean.getType();
                if (orderId != null
                        && type != -1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderid", orderId);
                    enterActivity(OrderDetailCocahFragment.class,bundle);
                }
            }
        });


        // Distinguishes horizontal swipes from vertical scrolling. Returning false leaves the
        // event to the grid, so item clicks still work.
        gv_fragment_working_time_show.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getX();
                        float moveY = event.getY();
                        float absMoveX = Math.abs(startX - moveX);
                        float absMoveY = Math.abs(startY - moveY);

                        // On a mostly horizontal drag, the parent is asked not to intercept, so
                        // the container does not take the gesture as a scroll before ACTION_UP
                        // arrives here.
                        if (absMoveX > absMoveY) {
                            gv_fragment_working_time_show.getParent().requestDisallowInterceptTouchEvent(true);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = event.getX();
                        float endY = event.getY();
                        float abs = Math.abs(startX - endX);
                        // A swipe counts only if the horizontal travel exceeds the vertical travel
                        // and is more than 80 pixels. For example, start x=300 and end x=150 is
                        // 150 to the left, so it moves to the next day; a 60-pixel drag is
                        // ignored.
                        if (abs > Math.abs(startY - endY)) {
                            if (startX > endX && (startX - endX) > 80) {
                                //左滑
                                getNextWorkTime();
                            } else if (startX < endX && (endX - startX) > 80) {
                                //右滑
                                getPreWorkTime();
                            }

                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the title bar is reset whenever the screen comes back to the
        // front.
        setTitleBar(0, 0, "我的工作时间表", 4, null);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Both arrows go through the same day-step methods as the swipes, so button and gesture
        // navigation stay in step.
        switch (v.getId()) {
            case R.id.work_time_previous:
                getPreWorkTime();
                break;
            case R.id.work_time_next:
                getNextWorkTime();
                break;

            default:
                break;
        }

    }

    /**
     * 获得下一天的工作时间
     */
    private void getNextWorkTime() {
        // Forward steps are allowed while postsion is between -1 and 29. The new offset, 0 to 30,
        // indexes listDay. At 30 nothing happens, so the user cannot move past that point.
        if (postsion < 30 && postsion >= -1) {
            postsion++;
            work_time_show.setText(listDay.get(postsion));
            work_week_show.setText(StrUtil.getWeekByDay(listDay.get(postsion)));
            if (coachId != null && !"".equals(coachId)) {
                if (dialog != null && !dialog.isShowing())
                    dialog.show();
                queryWorkTimeListAsyncTask = new QueryWorkTimeListAsyncTask();
                queryWorkTimeListAsyncTask.executeProxy(coachId);//动态加载教练时间
            }
        } else if (postsion < -1) {
            postsion++;
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.add(Calendar.DATE,postsion);
            // The displayed label has a zero-padded month and day, since doInBackground turns this
            // text into the request date.
            work_time_show.setText(nowCalendar.get(Calendar.YEAR) + "年" + printMonth(nowCalendar.get(Calendar.MONTH) + 1) + "月" + printMonth(nowCalendar.get(Calendar.DAY_OF_MONTH)) + "日");
            work_week_show.setText(StrUtil.getWeekByDay(nowCalendar.get(Calendar.YEAR) + "年" + printMonth(nowCalendar.get(Calendar.MONTH) + 1) + "月" + nowCalendar.get(Calendar.DAY_OF_MONTH) + "日"));
            if (coachId != null && !"".equals(coachId)) {
                if (dialog != null && !dialog.isShowing())
                    dialog.show();
                queryWorkTimeListAsyncTask = new QueryWorkTimeListAsyncTask();
                queryWorkTimeListAsyncTask.executeProxy(coachId);//动态加载教练时间
            }
        }

    }

    /**
     * 获得上一天的工作时间
     */
    private void getPreWorkTime() {
        // For offsets above zero the previous day comes from listDay. At zero or below, the offset
        // keeps decreasing with no lower limit, and each earlier date is computed from today's
        // Calendar. For example, 0 becomes -1, which is yesterday.
        if (postsion > 0) {
            postsion--;
            work_time_show.setText(listDay.get(postsion));
            work_week_show.setText(StrUtil.getWeekByDay(listDay.get(postsion)));
            if (coachId != null && !"".equals(coachId)) {
                if (dialog != null && !dialog.isShowing())
                    dialog.show();
                queryWorkTimeListAsyncTask = new QueryWorkTimeListAsyncTask();
                queryWorkTimeListAsyncTask.executeProxy(coachId);//动态加载教练时间
            }
        } else {
            postsion--;
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.add(Calendar.DATE,postsion);

            work_time_show.setText(nowCalendar.get(Calendar.YEAR) + "年" + printMonth(nowCalendar.get(Calendar.MONTH) + 1) + "月" + printMonth(nowCalendar.get(Calendar.DAY_OF_MONTH)) + "日");
            work_week_show.setText(StrUtil.getWeekByDay(nowCalendar.get(Calendar.YEAR) + "年" + printMonth(nowCalendar.get(Calendar.MONTH) + 1) + "月" + nowCalendar.get(Calendar.DAY_OF_MONTH) + "日"));
            if (coachId != null && !"".equals(coachId)) {
                if (dialog != null && !dialog.isShowing())
                    dialog.show();
                queryWorkTimeListAsyncTask = new QueryWorkTimeListAsyncTask();
                queryWorkTimeListAsyncTask.executeProxy(coachId);//动态加载教练时间
            }
        }

    }

    /**
     * Pads a month or day number to two digits; 7 gives "07" and 12 stays "12".
     */
    private String printMonth(int month) {
        return month < 10 ? "0" + month : "" + month;
    }

    /**
     * 根据传入的时间(4位的字符串)返回一个插入冒号的字符串
     */
    public String fillSemicolon(String string) {
        // Inserts a colon after the first two characters, so "0930" becomes "09:30". A string
        // shorter than two characters makes StringBuilder.insert throw
        // StringIndexOutOfBoundsException.
        StringBuilder str = new StringBuilder(string);
        str.insert(2, ":");
        return str.toString();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending query before the screen is torn down and drops the reference.
        if(queryWorkTimeListAsyncTask != null) {
            queryWorkTimeListAsyncTask.cancel(true);
            queryWorkTimeListAsyncTask = null;
        }
        coachTypeInfoManager = null;
        super.onDestroy();
    }

    /**
     * Fetches one day's schedule for the coach id given as the first argument, then rebuilds the
     * grid on the UI thread.
     */
    class QueryWorkTimeListAsyncTask extends MyHttpAsyncTask {

        // Each new query replaces the one held in the field, so the earlier one is cancelled.
        QueryWorkTimeListAsyncTask() {
            if (queryWorkTimeListAsyncTask != null) {
                queryWorkTimeListAsyncTask.cancel(true);
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            HashMap<String, String> params1 = new HashMap<>();
            // The coach id arrives as the first argument to executeProxy. It is turned into a
            // string, so a null id is sent as the text "null".
            params1.put("coachid", params[0] + "");
            params1.put("usertype", "2");
            // Turns the displayed "YYYY年MM月DD日" label into "YYYY-MM-DD" for the request, by
            // replacing the year and month markers with dashes and removing the day marker.
            String time = work_time_show.getText().toString().trim().replace("年", "-").replace("月", "-").replace("日", "");
            params1.put("date", time);
            ZpmsResponseMessage<CoachWorkScheduleListResponseV2_1_1> response = MyHttpUtil.getWithTokenNew(CoachWorkScheduleListResponseV2_1_1.class , ConstantValue.URL_QUERY_COACH_WORK_TIME_LIST_V_2_1_1, params1, getApplicationContext());
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            ZpmsResponseMessage<CoachWorkScheduleListResponseV2_1_1> zpmsResponseMessage = (ZpmsResponseMessage<CoachWorkScheduleListResponseV2_1_1>)result;
            // The dialog is dismissed before the result is checked, so it closes on every outcome,
            // including a null response.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            // A null response only shows a toast; the grid keeps whatever it showed before.
            if (zpmsResponseMessage == null) {
                MyToast.show(baseContext, "服务器繁忙");
            } else {
                int resCode = zpmsResponseMessage.getCode();
                CoachWorkScheduleListResponseV2_1_1 responseData = zpmsResponseMessage.getBizData();
                // Code 0 is the only success path. Only on success is the grid area made visible
                // and the list replaced.
                if (resCode == 0) {

                    myGridViewAdapterList = new ArrayList<TimeBean>();
                    work_time_show_root.setVisibility(View.VISIBLE);

                    // Success with no business data shows an empty grid.
                    if(responseData == null) {
                        if (myGridViewAdapterList != null) {
                            myGridViewAdapterList.clear();
                        }
                        gv_fragment_working_time_show.setAdapter(new MyGridViewAdapter(myGridViewAdapterList));
                        return;
                    }

                    // Wraps the fixed 48 slot start times so that each response is turned into
                    // exactly one cell per half hour, in timesArr order.
                    List<String> timesList = Arrays.asList(timesArr);

                    // Non-working days, including holidays, ignore the normal working range. Only
                    // slots listed in getWorkTimes keep server data, and every other slot gets
                    // status 4.
                    if (!responseData.isWorkDay()) {

                        //非工作日，工作日休息包括节假日
                        List<WorkTime> extraTimeQuantumList = responseData.getWorkTimes();
                        // Parallel list of the slot times from getWorkTimes, used to find a
                        // WorkTime by its "HHMM" text. With duplicate times, indexOf returns the
                        // first one.
                        List<String> extraTimeList = new ArrayList();
                        if (extraTimeQuantumList != null) {
                            for (WorkTime time : extraTimeQuantumList) {
                                extraTimeList.add(time.getTime());
                            }
                        }

                        if (extraTimeQuantumList != null && extraTimeQuantumList.size() > 0) {



                            for (String timeStr : timesList) {
                                if(extraTimeList.contains(timeStr)) {
                                    int indexOfExtraTimeList = extraTimeList.indexOf(timeStr);
                                    WorkTime workTime = extraTimeQuantumList.get(indexOfExtraTimeList);
                                    TimeBean tb = new TimeBean();
                                    // The server status must be a numeric string; Integer.parseInt
                                    // throws NumberFormatException otherwise. An empty orderId is
                                    // left unset, so such a cell is not clickable.
                                    tb.setStatus(Integer.parseInt(workTime.getStatus()));
                                    // "HHMM" becomes "HH:MM", for example "1200" becomes "12:00".
                                    // This requires a time of at least two characters.
                                    tb.setTime(workTime.getTime().substring(0,2) + ":" + workTime.getTime().substring(2));//"12:00"
                                    tb.setType(workTime.getCoachType());
                                    if(workTime.getOrderId() != null && !"".equals(workTime.getOrderId())) {
                                        tb.setOrderId(workTime.getOrderId());
                                    }
                                    myGridViewAdapterList.add(tb);
                                } else {
                                    TimeBean newWt = new TimeBean();
                                    newWt.setTime(timeStr.substring(0,2) + ":" + timeStr.substring(2));
                                    // Status 4 marks a slot with no server entry on a non-working
                                    // day. The adapter sets no background for status 4.
                                    newWt.setStatus(4);
                                    newWt.setType(0);
                                    myGridViewAdapterList.add(newWt);
                                }
                            }
                            gv_fragment_working_time_show.setAdapter(new MyGridViewAdapter(myGridViewAdapterList));
                        } else {
                            // With no listed slots, all 48 cells get status 4.
                            for (String s : timesList) {
                                TimeBean newWt = new TimeBean();
                                newWt.setTime(s.substring(0,2) + ":" + s.substring(2));
                                newWt.setStatus(4);
                                newWt.setType(0);
                                myGridViewAdapterList.add(newWt);
                            }
                            gv_fragment_working_time_show.setAdapter(new MyGridViewAdapter(myGridViewAdapterList));
                        }


                    } else {

                        //工作日，只有工作日才拿普通时间段，称为工作时间

                        List<Map<String, String>> normalTimeQuantumList = responseData.getWorkTime();
                        if (normalTimeQuantumList != null && normalTimeQuantumList.size() > 0) {
                            // Only the first map in the list gives the working range; any later
                            // maps are ignored.
                            Map<String, String> map = normalTimeQuantumList.get(0);
                            if (map != null && map.get("startTime") != null && map.get("endTime") != null) {
                                String startTimeStr =  map.get("startTime");
                                // Both bounds are parsed as plain integers from "HHMM", so "0900"
                                // becomes 900 and slot comparisons are numeric.
                                int startTimeInt = Integer.parseInt(startTimeStr);
                                String endTimeStr = map.get("endTime");
                                int endTimeInt = Integer.parseInt(endTimeStr);
                                List<WorkTime> extraTimeQuantumList = responseData.getWorkTimes();
                                if (extraTimeQuantumList != null && extraTimeQuantumList.size() > 0) {
                                    List<String> extraTimeList = new ArrayList();
                                    for (WorkTime time : extraTimeQuantumList) {
                                        extraTimeList.add(time.getTime());
                                    }

                                    // On working days, a slot listed in getWorkTimes takes the
                                    // server's status, type and order. Any other slot gets status
                                    // 1 when it lies inside the normal range and status 4 when it
                                    // does not.
                                    for (String timeStr : timesList) {
                                        if(extraTimeList.contains(timeStr)) {
                                            int indexOfExtraTimeList = extraTimeList.indexOf(timeStr);
                                            WorkTime workTime = extraTimeQuantumList.get(indexOfExtraTimeList);
                                            TimeBean tb = new TimeBean();
                                            tb.setStatus(Integer.parseInt(workTime.getStatus()));
                                            tb.setTime(workTime.getTime().substring(0,2) + ":" + workTime.getTime().substring(2));//"12:00"
                                            tb.setType(workTime.getCoachType());
                                            if(workTime.getOrderId() != null && !"".equals(workTime.getOrderId())) {
                                                tb.setOrderId(workTime.getOrderId());
                                            }
                                            myGridViewAdapterList.add(tb);
                                        } else {
                                            int timeInt = Integer.parseInt(timeStr);
                                            // Both ends are inclusive. With a range of 900 to
                                            // 1800, slot "1800" is marked as working and "0830"
                                            // (830) is not.
                                            if(timeInt >= startTimeInt && timeInt <= endTimeInt) {
                                                TimeBean newWt = new TimeBean();
                                                newWt.setTime(timeStr.substring(0,2) + ":" + timeStr.substring(2));
                                                newWt.setStatus(1);
                                                newWt.setType(0);
                                                myGridViewAdapterList.add(newWt);
                                            } else {
                                                TimeBean newWt = new TimeBean();
                                                newWt.setTime(timeStr.substring(0,2) + ":" + timeStr.substring(2));
                                                newWt.setStatus(4);
                                                newWt.setType(0);
                                                myGridViewAdapterList.add(newWt);
                                            }
                                        }
                                    }
                                } else {
                                    // Same range rule when there are no listed slots: every cell
                                    // is either status 1 or status 4.
                                    for (String s : timesList) {
                                        int timeInt = Integer.parseInt(s);
                                        if(timeInt >= startTimeInt && timeInt <= endTimeInt) {
                                            TimeBean newWt = new TimeBean();
                                            newWt.setTime(s.substring(0,2) + ":" + s.substring(2));
                                            newWt.setStatus(1);
                                            newWt.setType(0);
                                            myGridViewAdapterList.add(newWt);
                                        } else {
                                            TimeBean newWt = new TimeBean();
                                            newWt.setTime(s.substring(0,2) + ":" + s.substring(2));
                                            newWt.setStatus(4);
                                            newWt.setType(0);
                                            myGridViewAdapterList.add(newWt);
                                        }
                                    }
                                }
                                gv_fragment_working_time_show.setAdapter(new MyGridViewAdapter(myGridViewAdapterList));
                            } else {
                                if (myGridViewAdapterList != null) {
                                    myGridViewAdapterList.clear();
                                }
                                gv_fragment_working_time_show.setAdapter(new MyGridViewAdapter(myGridViewAdapterList));
                            }
                        } else {
                            // A working day with no working range shows an empty grid.
                            if (myGridViewAdapterList != null) {
                                myGridViewAdapterList.clear();
                            }
                            gv_fragment_working_time_show.setAdapter(new MyGridViewAdapter(myGridViewAdapterList));
                        }

                    }

                } else {
                    // Non-zero codes are handed to the base class handler, and the grid is left
                    // untouched.
                    dealWithWrongCode(resCode);
                }
            }
        }
    }



    /**
     * Adapter over a fixed list passed at construction. Each response creates a new adapter rather
     * than updating this one.
     */
    public class MyGridViewAdapter extends BaseAdapter {
        private List<TimeBean> myGridViewAdapterList;

        public MyGridViewAdapter(List<TimeBean> list) {
            myGridViewAdapterList = list;
        }

        @Override
        public int getCount() {
            return myGridViewAdapterList.size();
        }

        @Override
        public Object getItem(int item) {
            return item;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            // Standard view-holder reuse: new cells are inflated and tagged, and recycled cells
            // get their holder back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(baseContext, R.layout.item_gv_show_working_time_fragment, null);
                viewHolder.tv_item_gv_show_working_time_fragment = (TextView) view.findViewById(R.id.tv_item_gv_show_working_time_fragment);
                viewHolder.show_working_time_root = (RelativeLayout) view.findViewById(R.id.show_working_time_root);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_item_gv_show_working_time_fragment.setText(myGridViewAdapterList.get(position).getTime());

            // Statuses 1 and 3 share one drawable. Status 2 is coloured by the coach type's parent
            // type. Other statuses, such as 4, set no background here.
            if (1 == myGridViewAdapterList.get(position).getStatus()) {
                viewHolder.show_working_time_root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_rockfall);
            } else if (2 == myGridViewAdapterList.get(position).getStatus()) {
                int type = myGridViewAdapterList.get(position).getType();
                // Looks up the slot's coach type by its decimal string. An unknown type falls back
                // to the status-1 drawable and returns at once.
                HashMap<String, Object> hashMap = coachTypeInfoManager.allCoachTypeInfoMap.get(String.valueOf(type));
                if(hashMap == null) {
                    viewHolder.show_working_time_root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_rockfall);
                    return view;
                }
                String parentType = (String)hashMap.get("coach_type_parent_type");

                // Each known parent type code has its own drawable. A null or unlisted code sets
                // no background.
                if(parentType != null) {
                    if ("100".equals(parentType)) {
                        viewHolder.show_working_time_root.setBackgroundResource(R.drawable.type1_cannot_selected);
                    } else if ("200".equals(parentType)) {
                        viewHolder.show_working_time_root.setBackgroundResource(R.drawable.type2_cannot_selected);
                    } else if ("300".equals(parentType)) {
                        viewHolder.show_working_time_root.setBackgroundResource(R.drawable.type3_cannot_selected);
                    } else if ("400".equals(parentType)) {
                        viewHolder.show_working_time_root.setBackgroundResource(R.drawable.type4_cannot_selected);
                    } else if ("500".equals(parentType)) {
                        viewHolder.show_working_time_root.setBackgroundResource(R.drawable.type5_cannot_selected);
                    } else if ("600".equals(parentType)) {
                        viewHolder.show_working_time_root.setBackgroundResource(R.drawable.type6_cannot_selected);
                    } else if ("700".equals(parentType)) {
                        viewHolder.show_working_time_root.setBackgroundResource(R.drawable.type7_cannot_selected);
                    } else if ("800".equals(parentType)) {
                        viewHolder.show_working_time_root.setBackgroundResource(R.drawable.type8_cannot_selected);
                    } else if ("900".equals(parentType)) {
                        viewHolder.show_working_time_root.setBackgroundResource(R.drawable.type9_cannot_selected);
                    } else if ("1100".equals(parentType)) {
                        viewHolder.show_working_time_root.setBackgroundResource(R.drawable.type11_cannot_selected);
                    } else if ("1200".equals(parentType)) {
                        viewHolder.show_working_time_root.setBackgroundResource(R.drawable.type12_cannot_selected);
                    } else if ("1300".equals(parentType)) {
                        viewHolder.show_working_time_root.setBackgroundResource(R.drawable.type13_cannot_selected);
                    } else if ("1001".equals(parentType)) {
                        viewHolder.show_working_time_root.setBackgroundResource(R.drawable.type1001_cannot_selected);
                    } else if ("1002".equals(parentType)) {
                        viewHolder.show_working_time_root.setBackgroundResource(R.drawable.type1002_cannot_selected);
                    } else if ("1003".equals(parentType)) {
                        viewHolder.show_working_time_root.setBackgroundResource(R.drawable.type1003_cannot_selected);
                    } else if ("1004".equals(parentType)) {
                        viewHolder.show_working_time_root.setBackgroundResource(R.drawable.type1004_cannot_selected);
                    }
                }

            } else if (3 == myGridViewAdapterList.get(position).getStatus()) {
                viewHolder.show_working_time_root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_rockfall);
            }
            return view;
        }
    }

    /**
     * Caches the text and root views of a grid cell so that recycled cells skip findViewById.
     */
    class ViewHolder {
        public TextView tv_item_gv_show_working_time_fragment;
        public RelativeLayout show_working_time_root;
    }

    /**
     * One grid cell. time is the "HH:MM" label, status selects the colouring, type is the coach
     * type key, and orderId is non-null only for slots with a server order.
     */
    class TimeBean {
        private String time;
        private int status;
        private String orderId;
        private int type;

        public TimeBean() {
        }

        public TimeBean(String time, int status) {
            this.time = time;
            this.status = status;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderId() {
            return orderId;
        }
    }



    /**
     * Start times of the 48 half-hour slots in a day, as "HHMM" strings in ascending order. The
     * slot-building code relies on exactly four digits for its substring split and for the numeric
     * range check.
     */
    private String[] timesArr = new String[]{
            "0000",//00:00-00:30
            "0030",//00:30-01:00
            "0100",//01:00-01:30
            "0130",//01:30-02:00
            "0200",//02:00-02:30
            "0230",//02:30-03:00
            "0300",//03:00-03:30
            "0330",//03:30-04:00
            "0400",//04:00-04:30
            "0430",//04:30-05:00
            "0500",//05:00-05:30
            "0530",//05:30-06:00
            "0600",//06:00-06:30
            "0630",//06:30-07:00
            "0700",//07:00-07:30
            "0730",//07:30-08:00
            "0800",//08:00-08:30
            "0830",//08:30-09:00
            "0900",//09:00-09:30
            "0930",//09:30-10:00
            "1000",//10:00-10:30
            "1030",//10:30-11:00
            "1100",//11:00-11:30
            "1130",//11:30-12:00
            "1200",//12:00-12:30
            "1230",//12:30-13:00
            "1300",//13:00-13:30
            "1330",//13:30-14:00
            "1400",//14:00-14:30
            "1430",//14:30-15:00
            "1500",//15:00-15:30
            "1530",//15:30-16:00
            "1600",//16:00-16:30
            "1630",//16:30-17:00
            "1700",//17:00-17:30
            "1730",//17:30-18:00
            "1800",//18:00-18:30
            "1830",//18:30-19:00
            "1900",//19:00-19:30
            "1930",//19:30-20:00
            "2000",//20:00-20:30
            "2030",//20:30-21:00
            "2100",//21:00-21:30
            "2130",//21:30-22:00
            "2200",//22:00-22:30
            "2230",//22:30-23:00
            "2300",//23:00-23:30
            "2330",//23:30-24:00
    };
}
