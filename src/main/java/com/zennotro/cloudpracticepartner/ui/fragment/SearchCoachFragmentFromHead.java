/*
 * Shows a paged, sortable list of coaches that match a search term taken from the launching
 * bundle, and lets the user open a coach's details or go straight to booking. A pull-down refresh
 * or a sort-button tap resets paging and starts GetCoachInfoListAsyncTask for page 1. Scrolling to
 * the bottom while idle starts the same task for the next page. Its onPostExecute either replaces
 * or extends the shared coachList and then binds it to MyAdapter. The flags isRefreshAll and
 * haveMoreLoadingInfo and the counter pageNum carry state between the scroll listener, the refresh
 * listener and the task, so each load must set them before the task starts.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.CoachTypeInfoManager;
import com.zennotro.cloudpracticepartner.bean.GenderEnum;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.address.Area;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.coach.CoachListResponse;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshBase;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshSwipeMenuListView;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenu;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuCreator;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuItem;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuListView;
import com.zennotro.cloudpracticepartner.utils.CommonUtil;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 描述：搜索教练 名单（从页首
 */

public class SearchCoachFragmentFromHead extends BaseActivity implements View.OnClickListener{
    /**
     * When true, the next successful result replaces coachList; when false, it is appended as a
     * further page and a failure rolls pageNum back.
     */
    private boolean isRefreshAll = true;// 是否重新所有列表
    /**
     * -1 means no fix has arrived from MyLocationListener yet, so requests fall back to the
     * application's stored coordinates.
     */
    private double latitude = -1;//纬度
    private double longitude = -1;//经度
    /**
     * One-based page index sent as "index"; incremented before a page load and decremented again
     * if that load fails or does not start.
     */
    private int pageNum = 1;//页码
    /**
     * Shared by the adapter and both click handlers; stays null until the first successful
     * response with rows.
     */
    private List<CoachInfo> coachList;//存储教练列表数据
    private MyAdapter adapter;
    /**
     * Sent as "sort"; 1, 2 or 3 according to which of the three sort buttons was tapped last.
     */
    private int sortType = 1;//排序方式
    /**
     * Cleared once coachList holds at least the server's total count, after which reaching the
     * bottom only shows the no-more-data footer.
     */
    private boolean haveMoreLoadingInfo = true;// 是否有更多刷新信息
    private LocationClient mLocationClient;
    private PopupWindow selectAreaPopupWindow;//选择所在区的PopupWindow
    private CoachTypeInfoManager coachTypeInfoManager;
    private String searchContent;

    //footerView上的控件
    private View foorterView;
    private TextView tv_view_footer_notice_more_data;
    private ImageView iv_view_footer_notice_more_data;

    //浮于页面顶端的控件
    private LinearLayout ll_buts_select_sort_type_fragment_search_coach_from_head;
    private TextView tv_but1_change_sorttype_fragment_search_coach_from_head;
    private TextView tv_but2_change_sorttype_fragment_search_coach_from_head;
    private TextView tv_but3_change_sorttype_fragment_search_coach_from_head;
    private PullToRefreshSwipeMenuListView lv_coach_list_fragment_search_coach_from_head;

    /**
     * Most recently started load; the scroll listener checks its status so that only one load runs
     * at a time, and onDestroy cancels it.
     */
    private GetCoachInfoListAsyncTask getCoachInfoListAsyncTask;

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflates the page layout and caches the list and the three sort buttons, which initData
        // then wires up.
        View view=View.inflate(baseContext,R.layout.fragment_search_coach_from_head, null);
        lv_coach_list_fragment_search_coach_from_head=(PullToRefreshSwipeMenuListView)view.findViewById(R.id.lv_coach_list_fragment_search_coach_from_head);
        ll_buts_select_sort_type_fragment_search_coach_from_head=(LinearLayout)view.findViewById(R.id.ll_buts_select_sort_type_fragment_search_coach_from_head);
        tv_but1_change_sorttype_fragment_search_coach_from_head=(TextView)view.findViewById(R.id.tv_but1_change_sorttype_fragment_search_coach_from_head);
        tv_but2_change_sorttype_fragment_search_coach_from_head=(TextView)view.findViewById(R.id.tv_but2_change_sorttype_fragment_search_coach_from_head);
        tv_but3_change_sorttype_fragment_search_coach_from_head=(TextView)view.findViewById(R.id.tv_but3_change_sorttype_fragment_search_coach_from_head);
        return view;
    }

    @Override
    public void onResume() {
        // Sets the title bar to "选择陪练" before the base class resumes.
        setTitleBar(0,0,"选择陪练",4,null);
        super.onResume();
    }

    @Override
    public void initData() {
        coachTypeInfoManager=new CoachTypeInfoManager();
        haveMoreLoadingInfo = true;//默认有更多的list信息
        // The first button starts highlighted to match the default sortType of 1.
        tv_but1_change_sorttype_fragment_search_coach_from_head.setTextColor(getResources().getColor(R.color.my_orange_text));
        tv_but1_change_sorttype_fragment_search_coach_from_head.setOnClickListener(this);
        tv_but2_change_sorttype_fragment_search_coach_from_head.setOnClickListener(this);
        tv_but3_change_sorttype_fragment_search_coach_from_head.setOnClickListener(this);
        lv_coach_list_fragment_search_coach_from_head.setPullRefreshEnabled(true);
        lv_coach_list_fragment_search_coach_from_head.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                lv_coach_list_fragment_search_coach_from_head.setLastUpdatedLabel(CommonUtil.getStringDate());
                // A pull-down always restarts from page 1 with the footer hidden and paging
                // re-enabled, so the result replaces the list.
                lv_coach_list_fragment_search_coach_from_head.setFoorterViewVisible(false);
                isRefreshAll = true;
                haveMoreLoadingInfo = true;
                pageNum = 1;
                getCoachInfoListAsyncTask = new GetCoachInfoListAsyncTask();
                getCoachInfoListAsyncTask.executeProxy();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
            }

        });

        lv_coach_list_fragment_search_coach_from_head.initFooterView(baseContext);
        lv_coach_list_fragment_search_coach_from_head.setOnScrollListener(new AbsListView.OnScrollListener(){
            /**
             * 滚动的时候的回掉
             * 一共有三种状态（AbsListView中有定义的参数）
             * 0：空闲状态 1：滚动的时候 2：抛物线（飞滚
             */
            int mCurrentScrollState;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Kept so that onScroll can tell whether the user is still moving the list.
                mCurrentScrollState=scrollState;
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 静止时
                        if(coachList!=null&&coachList.size()>0){//数据有值的时候才回掉
                            // 在此处判断,当list的item数和当前最后可见的item位置相等时，则代表已滑动到列表底部
                            // Nothing starts while the last load, a refresh or a page, is still running.
                            if (getCoachInfoListAsyncTask.getStatus()!=AsyncTask.Status.RUNNING&&(coachList.size()-1) == lv_coach_list_fragment_search_coach_from_head.getRefreshableView().getLastVisiblePosition()-1) {
                                // Set before the haveMoreLoadingInfo check, so the next result is
                                // treated as an appended page, not a replacement.
                                isRefreshAll=false;
                                if(haveMoreLoadingInfo){//有更多加载的信息
                                    lv_coach_list_fragment_search_coach_from_head.setFooterViewLoading();
                                    pageNum=pageNum+1;
                                    getCoachInfoListAsyncTask=new GetCoachInfoListAsyncTask();
                                    // A null return from executeProxy rolls pageNum back, so the
                                    // next idle stop at the bottom asks for the same page again.
                                    if(getCoachInfoListAsyncTask.executeProxy()==null){
                                        pageNum=pageNum-1;
                                    }
                                }else{
                                    // All rows are already loaded, so the footer switches to its
                                    // no-more-data notice instead of loading.
                                    lv_coach_list_fragment_search_coach_from_head.setFooterViewNoticeHavaNoData();
                                }
                            }
                        }
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 滑动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 滑翔时
                    default:
                        break;
                }
            }

            //firstVisibleItem:当前能看见的第一个列表项ID（从0开始）
            //visibleItemCount:当前能看见的列表项个数（小半个也算）
            //totalItemCount:列表项共数
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer is shown only when the rows overflow the screen, the last row is in
                // view and the list is still being touched or flung (state not 0).
                if (visibleItemCount != totalItemCount) {
                    if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {

                        if ((mCurrentScrollState != 0)) {
                            lv_coach_list_fragment_search_coach_from_head.setFoorterViewVisible(true);
                        }

                    }
                }
            }
        });

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Builds the single swipe action, a red 90 dp button titled "选Ta", which is menu index
            // 0 in the click listener.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                        0x00, 0x00)));
                // set item width
                deleteItem.setWidth(dp2px(90));

                // set item title
                deleteItem.setTitle("选Ta");

                // set item title fontsize
                deleteItem.setTitleSize(20);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lv_coach_list_fragment_search_coach_from_head.getRefreshableView().setMenuCreator(creator,10);
        // A tap on the swipe button passes the coach's id, name, phone, service-area names and
        // hourly price to SelectTimeFragment.
        lv_coach_list_fragment_search_coach_from_head.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position必须在coachList.size()范围内
                // 而当滑动list的最后一个item会回弹，这时再调用menu的onItemClick方法就有可能使position超过size导致数组越界
                if (position < coachList.size()) {
                    switch (index) {
                        // Index 0 is the only item the creator adds.
                        case 0:
                            CoachInfo coachInfo=coachList.get(position);
                            Bundle bundle=new Bundle();
                            bundle.putString("coachId",coachInfo.getCoachId());
                            UserInfo userInfo=coachInfo.getUserInfo();
                            if(userInfo!=null){
                                bundle.putString("coachName", userInfo.getDisplayName());
                                bundle.putString("coachPhone",userInfo.getMobile());
                            }
                            List<Area> serviceArea=coachInfo.getServiceArea();
                            final ArrayList<String> areaStrList=new ArrayList<String>();
                            if(serviceArea!=null&&!serviceArea.isEmpty()){
                                for(Area a:serviceArea){
                                    areaStrList.add(a.getName());
                                }
                            }
                            bundle.putStringArrayList("serviceAreaList", areaStrList);
                            // Server prices are divided by 100 with integer division; for example,
                            // 15050 gives 150.
                            bundle.putInt("priceByHourYuan", coachInfo.getServicePrice()/ 100);
                            application.typeOfCoach=coachInfo.getCoachType()+"";//教练的分类
                            // Looks up the coach type's entry to record its parent type; an
                            // unknown type leaves typeOfCoachOfParent unchanged.
                            HashMap<String,Object> hp=coachTypeInfoManager.allCoachTypeInfoMap.get(coachInfo.getCoachType()+"");
                            if(hp!=null){
                                application.typeOfCoachOfParent=(String)hp.get("coach_type_parent_type");
                            }
                            enterActivity(SelectTimeFragment.class,bundle);
                            break;
                    }
                }
            }

        });
        // A row tap builds the same bundle and application fields as the swipe button, but opens
        // ALLCoachInfoFragment instead.
        lv_coach_list_fragment_search_coach_from_head.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long id) {
                // position必须在coachList.size()范围内
                // 而当滑动list的最后一个item会回弹，这时再调用menu的onItemClick方法就有可能使position超过size导致数组越界
                if (position < coachList.size()) {
                    CoachInfo coachInfo=coachList.get(position);
                    String coachId =coachInfo.getCoachId();
                    Bundle bundle=new Bundle();
                    bundle.putString("coachId",coachId);
                    UserInfo userInfo=coachInfo.getUserInfo();
                    if(userInfo!=null){
                        bundle.putString("coachName", userInfo.getDisplayName());
                        bundle.putString("coachPhone",userInfo.getMobile());
                    }
                    // A null or empty service area gives an empty list in the bundle, not a
                    // missing key.
                    List<Area> serviceArea=coachInfo.getServiceArea();
                    final ArrayList<String> areaStrList=new ArrayList<String>();
                    if(serviceArea!=null&&!serviceArea.isEmpty()){
                        for(Area a:serviceArea){
                            areaStrList.add(a.getName());
                        }
                    }
                    bundle.putStringArrayList("serviceAreaList", areaStrList);
                    bundle.putInt("priceByHourYuan", coachInfo.getServicePrice()/ 100);
                    application.typeOfCoach=coachInfo.getCoachType()+"";//教练的分类
                    HashMap<String,Object> hp=coachTypeInfoManager.allCoachTypeInfoMap.get(coachInfo.getCoachType()+"");
                    if(hp!=null){
                        application.typeOfCoachOfParent=(String)hp.get("coach_type_parent_type");
                    }
                    enterActivity(ALLCoachInfoFragment.class,bundle);
                }

            }
        });
        // Triggers the first load when the page opens.
        lv_coach_list_fragment_search_coach_from_head.doPullRefreshing(true,0);
    }

    /**
     * Starts a location client with GPS, high accuracy, bd09ll coordinates, a 60 000 ms interval
     * and address data, and reports each fix to MyLocationListener.
     */
    private void initBaiDuMap(){
        mLocationClient = new LocationClient(getApplicationContext());
        MyLocationListener mMyLocationListener=new MyLocationListener();
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置高精度定位
        option.setCoorType("bd09ll"); // 设置返回经纬度坐标类型
        option.setScanSpan(60000); // 设置发起定位请求的间隔时间为60000ms
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mMyLocationListener);
        mLocationClient.start();

    }

    /**
     * Each fix overwrites longitude and latitude, and later requests send these in preference to
     * the application's coordinates.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            longitude=location.getLongitude();
            latitude=location.getLatitude();
        }
    }

    /**
     * Highlights the tapped sort button in orange and dims the other two, then records its
     * sortType.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_but1_change_sorttype_fragment_search_coach_from_head:
                tv_but1_change_sorttype_fragment_search_coach_from_head.setTextColor(getResources().getColor(R.color.my_orange_text));
                tv_but2_change_sorttype_fragment_search_coach_from_head.setTextColor(getResources().getColor(R.color.my_black_light_text));
                tv_but3_change_sorttype_fragment_search_coach_from_head.setTextColor(getResources().getColor(R.color.my_black_light_text));
                sortType = 1;
                break;
            case R.id.tv_but2_change_sorttype_fragment_search_coach_from_head:
                tv_but1_change_sorttype_fragment_search_coach_from_head.setTextColor(getResources().getColor(R.color.my_black_light_text));
                tv_but2_change_sorttype_fragment_search_coach_from_head.setTextColor(getResources().getColor(R.color.my_orange_text));
                tv_but3_change_sorttype_fragment_search_coach_from_head.setTextColor(getResources().getColor(R.color.my_black_light_text));
                sortType = 2;
                break;
            case R.id.tv_but3_change_sorttype_fragment_search_coach_from_head:
                tv_but1_change_sorttype_fragment_search_coach_from_head.setTextColor(getResources().getColor(R.color.my_black_light_text));
                tv_but2_change_sorttype_fragment_search_coach_from_head.setTextColor(getResources().getColor(R.color.my_black_light_text));
                tv_but3_change_sorttype_fragment_search_coach_from_head.setTextColor(getResources().getColor(R.color.my_orange_text));
                sortType = 3;
                break;
        }
        // Every tap, including one on the already selected button, restarts the list from scratch
        // through the same pull-refresh call that initData ends with.
        isRefreshAll = true;
        lv_coach_list_fragment_search_coach_from_head.doPullRefreshing(true,0);
    }

    public void refreshGetCoachInfoList(){
    }

    /**
     * Fetches one page of coaches in the background and merges it into coachList on the UI thread.
     */
    public class GetCoachInfoListAsyncTask extends MyHttpAsyncTask{
        @Override
        protected Object doInBackground(Object... params) {
            Map<String,String> map=new HashMap<String, String>();
            map.put("index", pageNum+"");
            // The page size is fixed at 10 rows.
            map.put("size",10+"");
            // Own coordinates are used only when both differ from -1; otherwise the
            // application-wide values are sent.
            if(longitude!=-1&&latitude!=-1){
                map.put("lati", latitude+"");
                map.put("longti", longitude+"");
            }
            else{
                map.put("lati", application.latitude+"");
                map.put("longti", application.longitude+"");
            }
            map.put("citycode",application.serviceCityCode);
            map.put("sort",sortType+"");
            MySp spLogin=new MySp(getApplicationContext());
            // userid is added only while the stored "isLoging" flag is true.
            if(spLogin.getBoolean("isLoging",false)){
                map.put("userid",spLogin.getString("userId",""));}
            // Without a non-empty "searchContent" in the bundle, the string "1" is sent as the
            // search content.
            String searchContent="1";
            if(bundle!=null&&!StringUtils.isEmpty(bundle.getString("searchContent"))){
                searchContent=bundle.getString("searchContent");
            }
            try {
                // Encoded as UTF-8 for the query; if the encoding throws, "content" is left out of
                // the map.
                map.put("content",URLEncoder.encode(searchContent,"utf-8"));//中文需要转码
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The response object, which may be null, is handed to onPostExecute unchanged.
            ZpmsResponseMessage<CoachListResponse> zpmsResponseMessage= MyHttpUtil.getNew(CoachListResponse.class, ConstantValue.URL_SEARCH_COACH_FROM_HEAD,map);
            return zpmsResponseMessage;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Closes any progress dialog and ends the pull animation, whatever the outcome.
            if(dialog!=null&&dialog.isShowing()){
                dialog.dismiss();
            }
            lv_coach_list_fragment_search_coach_from_head.onPullDownRefreshComplete();
            // The footer is reset to its has-data state first; the no-more-data notice is set only
            // by the scroll listener.
            lv_coach_list_fragment_search_coach_from_head.setFooterViewNoticeHavaData();
            ZpmsResponseMessage<CoachListResponse> zpmsResponseMessage= (ZpmsResponseMessage<CoachListResponse>) result;
            //状态码
            if(zpmsResponseMessage==null){
                // No response: a failed page load steps pageNum back so the same page is requested
                // next time.
                if(!isRefreshAll){
                    pageNum=pageNum-1;
                }
                MyToast.show(baseContext,"服务器繁忙");
            }else{
                int resCode=zpmsResponseMessage.getCode();
                CoachListResponse coachListResponse=zpmsResponseMessage.getBizData();
                switch (resCode) {
                    case 0://访问成功
                        // A missing body or a total count of 0 goes to the empty-state branch; a
                        // non-zero total with no rows leaves the list as it was.
                        if(coachListResponse!=null&&coachListResponse.getTotalCount()!=0){
                            if (coachListResponse.getCoachInfos()!=null&&coachListResponse.getCoachInfos().size()!=0) {
                                if(havaData==false){
                                    showHaveDataView(lv_coach_list_fragment_search_coach_from_head);
                                }
                                // On a refresh, the existing list object is emptied and the
                                // adapter dropped, so a new adapter is attached below.
                                if(isRefreshAll){
                                    if(coachList!=null){
                                        coachList.clear();
                                    }
                                    adapter = null;
                                }
                                if(coachList!=null){
                                    final List<CoachInfo> addCoachList=coachListResponse.getCoachInfos();//要添加的教练列表
                                    // Rows are appended only while the total exceeds what is held;
                                    // for example, 20 held with a total of 23 adds the next 3.
                                    if(coachListResponse.getTotalCount()>coachList.size()){
                                        coachList.addAll(addCoachList);
                                    }
                                }else{
                                    // The first load adopts the response's own list, and later
                                    // refreshes clear and refill that same object.
                                    coachList=coachListResponse.getCoachInfos();
                                }
                                // With a total of 23 and pages of 10, the sizes go 10, 20, 23, and
                                // paging stops after the third page.
                                if(coachList.size()>=coachListResponse.getTotalCount()){//当前列表容量大于等于总数量
                                    haveMoreLoadingInfo=false;
                                }
                                if (adapter == null) {
                                    adapter = new MyAdapter();
                                    lv_coach_list_fragment_search_coach_from_head.getRefreshableView().setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }else{
                            // An empty result clears the rows and shows the no-data view in place
                            // of the list.
                            if(coachList!=null){
                                coachList.clear();
                            }
                            adapter = null;
                            showNoDataNoticeView(lv_coach_list_fragment_search_coach_from_head);
                        }
                        break;
                    default:
                        // Any other code rolls back a page load the same way as a null response,
                        // then lets dealWithWrongCode handle the code.
                        if(!isRefreshAll){
                            pageNum=pageNum-1;
                        }
                        dealWithWrongCode(resCode);
                        break;
                }
            }
        }
    }

    /**
     * Binds coachList rows to item_listview_distance_sort views, reusing recycled rows through
     * ViewHolder.
     */
    class MyAdapter extends BaseAdapter{

        private LayoutInflater inflater;

        public MyAdapter() {
            inflater = LayoutInflater.from(baseContext);
        }
        @Override
        public int getCount() {
            // Reads coachList on each call, so appending to it and calling notifyDataSetChanged is
            // enough to show a new page.
            return coachList.size();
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
            ViewHolder viewHolder = null;
            View mView;
            CoachInfo coachInfo=coachList.get(position);
            // Recycled rows already carry their ViewHolder in the tag; new rows are inflated and
            // have their views looked up once.
            if (convertView != null) {
                mView=convertView;
                viewHolder = (ViewHolder)mView.getTag();
            } else {
                mView = inflater.inflate(R.layout.item_listview_distance_sort, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tv1_item_listview_distance_sort = (TextView) mView.findViewById(R.id.tv1_item_listview_distance_sort);
                viewHolder.tv2_item_listview_distance_sort = (TextView) mView.findViewById(R.id.tv2_item_listview_distance_sort);
                viewHolder.tv_go_distance_item_listview_distance_sort = (TextView) mView.findViewById(R.id.tv_go_distance_item_listview_distance_sort);
                viewHolder.rating_bar_go_distance_item_listview_distance_sort = (RatingBar) mView.findViewById(R.id.rating_bar_go_distance_item_listview_distance_sort);
                viewHolder.iv_coach_head_icon_item_listview_distance_sort = (ImageView) mView.findViewById(R.id.iv_coach_head_icon_item_listview_distance_sort);
                viewHolder.iv_hava_authentication_item_listview_distance_sort = (ImageView) mView.findViewById(R.id.iv_hava_authentication_item_listview_distance_sort);
                viewHolder.iv_coach_type_item_listview_distance_sort = (ImageView) mView.findViewById(R.id.iv_coach_type_item_listview_distance_sort);
                mView.setTag(viewHolder);
            }
            viewHolder.iv_coach_head_icon_item_listview_distance_sort.setTag(position);
            UserInfo userInfo=coachInfo.getUserInfo();
            // The default portrait is set before the URL check, so a recycled row never keeps an
            // earlier coach's picture.
            viewHolder.iv_coach_head_icon_item_listview_distance_sort.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night);
            if(userInfo!=null){
                if(userInfo.getPortraitUrl()!=null){
                    Image portraitUrl=userInfo.getPortraitUrl();
                    if(portraitUrl.getUri()==null||StringUtils.isEmpty(portraitUrl.getUri())){
                        viewHolder.iv_coach_head_icon_item_listview_distance_sort.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night);
                    }else{
                        imageLoader.displayImage(portraitUrl.getUri(), viewHolder.iv_coach_head_icon_item_listview_distance_sort,options);
                    }
                }
            }
            String genderDesc="";
            // A missing user or gender gives an empty gender text; a missing display name gives an
            // empty name.
            GenderEnum gender=userInfo==null?null:userInfo.getGender();
            if(gender!=null&&gender.getDescription()!=null){
                genderDesc=gender.getDescription();
            }
            if(userInfo==null){
                viewHolder.tv1_item_listview_distance_sort.setText("");
            }else{
                viewHolder.tv1_item_listview_distance_sort.setText((userInfo.getDisplayName()==null?"":userInfo.getDisplayName())+" "+
                        genderDesc+ " "+userInfo.getAge()+"岁");
            }
            // For example, a teach time of 5 and a price of 20000 show "教龄5年  200元/小时".
            viewHolder.tv2_item_listview_distance_sort.setText("教龄"+coachInfo.getTeachTime()+"年  "+(coachInfo.getServicePrice()/100)+"元/小时");
            // A missing location or a distance of -1 shows "-km".
            if(coachInfo.getLocation()==null||coachInfo.getLocation().getDistance()==-1){
                viewHolder.tv_go_distance_item_listview_distance_sort.setText("-km");
            }else{
                int distance=coachInfo.getLocation().getDistance();//因为后台返回的距离是米
                // Distances of 1000 m or more are divided by 1000 and passed through
                // StrUtil.doubleLeaveTwoPlace before "km" is added; for example, 850 shows "850m".
                if(distance>=1000){
                    String dStr=StrUtil.doubleLeaveTwoPlace((double)distance/1000);
                    viewHolder.tv_go_distance_item_listview_distance_sort.setText(dStr+"km");
                }else{
                    viewHolder.tv_go_distance_item_listview_distance_sort.setText(distance+"m");
                }
            }
            // The score is divided by 5.0; for example, 20 gives a rating of 4.0.
            viewHolder.rating_bar_go_distance_item_listview_distance_sort.setRating((float)(coachInfo.getScore()/5.0));
            int coachType=coachInfo.getCoachType();
            // The type icon comes from the coach-type map only once application.typeOfCoach has
            // been set; otherwise, or for an unknown type, yy100 is shown.
            if(application.typeOfCoach!=null){
                HashMap<String,Object> hm=coachTypeInfoManager.allCoachTypeInfoMap.get(coachType+"");
                if(hm!=null){
                    Integer icon_id=(Integer)hm.get("coach_type_icon_id");
                    viewHolder.iv_coach_type_item_listview_distance_sort.setImageResource(icon_id);
                }else{
                    viewHolder.iv_coach_type_item_listview_distance_sort.setImageResource(R.drawable.yy100);
                }
            }else{
                viewHolder.iv_coach_type_item_listview_distance_sort.setImageResource(R.drawable.yy100);
            }
            // INVISIBLE keeps the badge's space, so row layouts line up whether or not the coach
            // is authenticated.
            if(userInfo!=null&&userInfo.isAuthentication()){
                viewHolder.iv_hava_authentication_item_listview_distance_sort.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.iv_hava_authentication_item_listview_distance_sort.setVisibility(View.INVISIBLE);
            }
            return mView;
        }

    }

    /**
     * Holds one row's views, stored in the row's tag so getView can skip findViewById on reuse.
     */
    class ViewHolder{
        //当前头像
        public ImageView iv_coach_head_icon_item_listview_distance_sort;

        //姓名 + 性别 + 年龄
        public TextView tv1_item_listview_distance_sort;

        //教龄  多少  * 元/小时
        public TextView tv2_item_listview_distance_sort;

        //距离
        public TextView tv_go_distance_item_listview_distance_sort;

        //评星
        public RatingBar rating_bar_go_distance_item_listview_distance_sort;

        //当前的教练类型（图标
        public ImageView iv_coach_type_item_listview_distance_sort;

        //判断是否认证的图片
        public ImageView iv_hava_authentication_item_listview_distance_sort;
    }

    /**
     * Converts dp to pixels with the screen density and truncates the result; for example, 90 dp
     * at a density of 2.0 gives 180.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDestroy() {
        // Cancels any running load, allowing interruption, so it does not update the list after
        // teardown; then releases the list and the type manager before the base class is
        // destroyed.
        if(getCoachInfoListAsyncTask!=null){
            getCoachInfoListAsyncTask.cancel(true);
            getCoachInfoListAsyncTask=null;
        }
        if(coachList!=null){
            coachList.clear();
            coachList=null;
        }
        coachTypeInfoManager=null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
