/*
 * Shows one category of the current user's practice orders in a pull-to-refresh list whose rows
 * can be swiped to reveal a delete button. initData reads the title, coach type and user type from
 * the incoming bundle, starts the refresh display and sends the first-page request; pulling down
 * repeats that request, and pulling up asks for the next page of ten while the reported total says
 * more rows remain. The three async tasks share orderList, orderTotalCount, index and deletePos
 * with the adapter: after a non-empty first page the adapter holds the same list object as
 * orderList, so appended and removed rows appear once notifyDataSetChanged runs. Tapping a row
 * opens an order detail screen chosen by user type.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.order.DeleteOrderResponse;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderListResponse;
import com.zennotro.cloudpracticepartner.bean.order.OrderStatusEnum;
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

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：分类练单页面
 */
public class SortOrderFragment extends BaseActivity {

    /**
     * 下拉刷新的侧滑菜单列表控件
     */
    private PullToRefreshSwipeMenuListView mPullToRefreshSwipeMenuListView;
    /**
     * 表示分类练单各练习单
     */
    private SwipeMenuListView mSwipeMenuListView;

    /**
     * 表示页面标题名称
     */
    private String sortOrderNmae = "分类练单";

    /**
     * 表示教练的类型
     */
    private String coachType = "1";

    /**
     * 表示练单总数
     */
    private int orderTotalCount;

    /**
     * 表示练单列表
     */
    private List<OrderListInfo> orderList;

    /**
     * 表示底部上拉位置标识
     */
    private int index = 2;

    /**
     * 表示删除的某一条数据
     */
    private int deletePos;

    /**
     * 表示当前用户类型
     */
    private String userType;

    /**
     * 描述：初始化view视图对象方法
     *
     * @param inflater 父类参数
     * @return 返回view
     */
    @Override
    public View initView(LayoutInflater inflater) {

        // The layout is inflated without a parent; only the pull-to-refresh wrapper is kept here,
        // and its inner list is fetched later in initData.
        View view = View.inflate(baseContext, R.layout.whole_order_list, null);

        mPullToRefreshSwipeMenuListView = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.swipeMenuListView);

        return view;
    }

    /**
     * 描述：初始化数据值方法
     */
    @Override
    public void initData() {
        //获取上个页面传递过来的练单名称和教练类型
        sortOrderNmae = bundle.getString("name");
        // These values replace the field defaults; Bundle.getString returns null for a missing
        // key, and that null would then be sent as the coachtype request parameter and match no
        // row background in the adapter.
        coachType = bundle.getString("coachType");
        //获取当前登录的用户类型
        userType = bundle.getString("userType");


        // The swipe menu creator and the click listeners are attached to this inner list, not to
        // the pull-to-refresh wrapper.
        mSwipeMenuListView = mPullToRefreshSwipeMenuListView.getRefreshableView();

        //设置刷新的时间  并启动进入页面刷新功能
        mPullToRefreshSwipeMenuListView.setLastUpdatedLabel(CommonUtil.getStringDate());
        // The first-page request is sent directly on the next line; the refresh listener is only
        // attached further down, and the task's onPostExecute ends the pull-down state.
        mPullToRefreshSwipeMenuListView.doPullRefreshing(true, 0);
        //获取练单列表网络请求
        new queryWholeOrderList().executeProxy(userType);

        // Both directions start enabled; pull-up is switched off once no pages remain and switched
        // back on by the next pull-down.
        mPullToRefreshSwipeMenuListView.setPullRefreshEnabled(true);
        mPullToRefreshSwipeMenuListView.setPullLoadEnabled(true);

        //设置下拉刷新监听事件
        mPullToRefreshSwipeMenuListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // A fresh pull-down re-enables loading more, because the first-page task resets
                // index and orderTotalCount.
                mPullToRefreshSwipeMenuListView.setPullLoadEnabled(true);
                mPullToRefreshSwipeMenuListView.setLastUpdatedLabel(CommonUtil.getStringDate());
                new queryWholeOrderList().executeProxy(userType);
            }

            //上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // index is the next page to request, so (index - 1) * 10 is the number of rows
                // already fetched. Example with a total of 25: at index 2, 25 - 10 = 15 > 0, so
                // page 2 loads; at index 3, 25 - 20 = 5 > 0, so page 3 loads; at index 4, 25 - 30
                // < 0, so loading stops.
                if (orderTotalCount - (index - 1) * 10 > 0) {
                    new queryWholeOrderListUp().executeProxy(userType);
                } else {
                    // With nothing left to fetch, the pull-up indicator is closed and pull-up is
                    // disabled until the next pull-down.
                    mPullToRefreshSwipeMenuListView.onPullUpRefreshComplete();
                    mPullToRefreshSwipeMenuListView.setPullLoadEnabled(false);
                }
            }
        });


        //创建侧滑菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            /**
             * 该方法去创建一个menu，利用menu.addMenuItem（Item 类型）来添加menu中的条目
             */
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(baseContext);
                // 90 dp is converted to pixels for the button width.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setBackground(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_front);
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(18);
                // The menu gets a single item, so it is always menu index 0 in the click listener
                // below.
                menu.addMenuItem(deleteItem);
            }
        };

        //设置创建menu监听事件
        mSwipeMenuListView.setMenuCreator(creator, 9);


        //设置菜单点击事件监听（点击哪个删除哪个）
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The creator adds only one item, so case 0 is the only reachable branch.
                switch (index) {
                    case 0:

                        int status = orderList.get(position).getOrderStatus();
                        // Only these three status codes allow deletion; any other status shows a
                        // toast and sends no request.
                        if (status == 30 || status == 301 || status == 302) {
                            if (dialog != null && !dialog.isShowing()) {
                                dialog.show();
                            }
                            // The row position is kept so the row can be removed only after the
                            // server confirms the delete.
                            deletePos = position;
                            // The order id becomes params[0] in the delete task's doInBackground.
                            new deleteOrderAsyncTask().executeProxy(orderList.get(position).getOrderId());
                        } else {
                            MyToast.show(baseContext, "订单未完成，不可删除");
                        }

                        break;
                }
            }
        });

        //设置列表条目点击事件监听
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // User type "1" and "2" open different detail screens, each receiving the order id
                // under the key "orderid"; any other user type makes a tap do nothing.
                if ("1".equals(userType)) {
                    //跳转到订单详情页
                    Bundle bundle = new Bundle();
                    bundle.putString("orderid", orderList.get(position).getOrderId());
                    enterActivity(OrderDetailFragment.class, bundle);
                }else if ("2".equals(userType)){
                    //跳转到教练订单详情页
                    Bundle bundle = new Bundle();
                    bundle.putString("orderid", orderList.get(position).getOrderId());
                    enterActivity(OrderDetailCocahFragment.class, bundle);
                }

            }
        });
    }

    /**
     * 描述：输入标题和获取头部标题方法
     */
    @Override
    public void onResume() {
        // The title comes from sortOrderNmae, which initData filled from the bundle.
        setTitleBar(0, 0, sortOrderNmae, 4, null);
        super.onResume();
    }

    /**
     * 描述：dp2px方法
     *
     * @param dp 参数
     * @return 返回int
     */
    private int dp2px(int dp) {
        // applyDimension multiplies by the screen density and the cast truncates; at density 2.0,
        // 90 dp becomes 180 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    /**
     * 描述：获取练单列表信息方法
     */
    class queryWholeOrderList extends MyHttpAsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            // The first-page request always asks for page 1 with 10 rows; params[0] carries the
            // user type passed to executeProxy.
            HashMap<String, String> map = new HashMap<String, String>();
            //设置请求的参数
            map.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
            //设置查询的页码
            map.put("index", "1");
            //设置分页查询一页的个数
            map.put("size", "10");
            //教练类型
            map.put("coachtype", coachType);
            //用户类型
            map.put("usertype", String.valueOf(params[0]));


            // A null result is handled in onPostExecute as a failed connection.
            ZpmsResponseMessage<OrderListResponse> respone = MyHttpUtil.getWithTokenNew(
                    OrderListResponse.class, ConstantValue.URL_GET_ORDER_LIST, map, getApplicationContext());
            return respone;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            //强转对象
            ZpmsResponseMessage<OrderListResponse> zpmsResponseMessage = (ZpmsResponseMessage<OrderListResponse>) result;
            //如果dialog不为空，并且dialog正在显示
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // Paging is reset before the response is checked, so after a failed refresh
            // orderTotalCount stays 0 and the next pull-up disables loading instead of asking for
            // page 2.
            orderTotalCount = 0;
            index = 2;
            // Old rows are cleared and the adapter notified even if the request failed, so stale
            // rows do not stay on screen.
            if (orderList != null && orderList.size() > 0) {
                orderList.clear();
                if (wholeAdapter != null) {
                    wholeAdapter.notifyDataSetChanged();
                }
            }

            // The pull-down indicator is closed whatever the result.
            mPullToRefreshSwipeMenuListView.onPullDownRefreshComplete();

            if (zpmsResponseMessage == null) {
                //如果返回的数据为null，表明网络链接出错，提示用户
                MyToast.show(baseContext, "服务器繁忙");
            } else {
                //获取返回的编码
                int resCode = zpmsResponseMessage.getCode();
                //获取返回的实体类对象
                OrderListResponse responseData = zpmsResponseMessage.getBizData();

                // Code 0 is success; any other code goes to dealWithWrongCode.
                if (resCode == 0) {
                    //获取练单的总数
                    orderTotalCount = responseData.getTotalCount();
                    //获取练单的列表项
                    orderList = responseData.getOrderList();
                    if (orderList != null && orderList.size() > 0) {
                        showHaveDataView(mPullToRefreshSwipeMenuListView);
                        //设置练单列表适配器
                        wholeAdapter = new WholeAdapter(orderList);
                        mSwipeMenuListView.setAdapter(wholeAdapter);
                    } else {
                        // 显示空页面
                        showNoDataNoticeView(mPullToRefreshSwipeMenuListView);
                        // On an empty result the adapter is notified but not replaced, and the
                        // empty-data notice is shown.
                        if (wholeAdapter != null) {
                            wholeAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    dealWithWrongCode(resCode);
                }
            }
        }
    }


    /**
     * 描述：获取上拉加载更多方法
     */
    class queryWholeOrderListUp extends MyHttpAsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            // Same parameters as the first-page request, except that the page number is the
            // current value of index.
            HashMap<String, String> map = new HashMap<String, String>();
            //设置请求的参数
            map.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
            //设置查询的页码
            map.put("index", String.valueOf(index));
            //设置分页查询一页的个数
            map.put("size", "10");
            //教练类型
            map.put("coachtype", coachType);
            //用户类型
            map.put("usertype", String.valueOf(params[0]));

            // Same endpoint as the first-page request; only the page number differs.
            ZpmsResponseMessage<OrderListResponse> respone = MyHttpUtil.getWithTokenNew(
                    OrderListResponse.class, ConstantValue.URL_GET_ORDER_LIST, map, getApplicationContext());
            return respone;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            //强转对象
            ZpmsResponseMessage<OrderListResponse> zpmsResponseMessage = (ZpmsResponseMessage<OrderListResponse>) result;
            //如果dialog不为空，并且dialog正在显示
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // The total is zeroed once a response arrives, before its code is checked. After a
            // failed response it stays 0, so the next pull-up sees nothing left and disables loading.
            if (zpmsResponseMessage != null) {
                orderTotalCount = 0;
            }

            // The pull-up indicator is closed whatever the result.
            mPullToRefreshSwipeMenuListView.onPullUpRefreshComplete();

            if (zpmsResponseMessage == null) {
                //如果返回的数据为null，表明网络链接出错，提示用户
                MyToast.show(baseContext, "服务器繁忙");
            } else {
                //获取返回的编码
                int resCode = zpmsResponseMessage.getCode();
                //获取返回的实体类对象
                OrderListResponse responseData = zpmsResponseMessage.getBizData();

                if (resCode == 0) {
                    //获取练单的总数
                    orderTotalCount = responseData.getTotalCount();
                    //获取练单的列表项
                    List<OrderListInfo> orderList1 = responseData.getOrderList();
                    // index advances only when the page has rows, so an empty page does not move
                    // paging past unfetched rows.
                    if (orderList1 != null && orderList1.size() > 0) {

                        //上拉加载更多时刷新页码
                        index++;
                        //加入新数据
                        orderList.addAll(orderList1);
                        // orderList is the adapter's own list after the last non-empty refresh, so
                        // notifying is enough to show the appended rows.
                        wholeAdapter.notifyDataSetChanged();

                    } else {
                        // An empty page shows a toast and leaves index and the list unchanged.
                        MyToast.show(baseContext, "暂无数据");
                        wholeAdapter.notifyDataSetChanged();
                    }
                } else {
                    dealWithWrongCode(resCode);
                }
            }
        }
    }


    /**
     * 适配器
     */
    private WholeAdapter wholeAdapter;

    /**
     * Builds each row from the list passed to its constructor; the list is stored, not copied, so
     * changes made through orderList show after notifyDataSetChanged.
     */
    private class WholeAdapter extends BaseAdapter {
        /**
         * 表示订单列表的数据
         */
        List<OrderListInfo> orderList;

        /**
         * view控件
         */
        LayoutInflater inflater;

        /**
         * 构造方法
         *
         * @param list 默认参数
         */
        public WholeAdapter(List<OrderListInfo> list) {
            // The list reference is kept as given; inflating uses the screen's base context.
            orderList = list;
            inflater = LayoutInflater.from(baseContext);
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 rows.
            return orderList != null && orderList.size() > 0 ? orderList
                    .size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        /**
         * One holder field is reused across calls; each getView sets it, from a new holder or from
         * the recycled view's tag, before using it.
         */
        private WholeViewHolder wholeViewHolder = null;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row view is inflated only when there is nothing to recycle; otherwise the
            // holder stored in the view's tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.whole_order_list_itme, null);
                wholeViewHolder = new WholeViewHolder();
                wholeViewHolder.root = (LinearLayout) convertView.findViewById(R.id.linearLayout_root);
                wholeViewHolder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
                wholeViewHolder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
                wholeViewHolder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
                wholeViewHolder.textView4 = (TextView) convertView.findViewById(R.id.textView4);
                wholeViewHolder.textView5 = (TextView) convertView.findViewById(R.id.textView5);
                convertView.setTag(wholeViewHolder);
            } else {
                wholeViewHolder = (WholeViewHolder) convertView.getTag();
            }


            //根据教练类型设置条目背景
            if ("100".equals(coachType)) {
                // The background depends on the screen-wide coachType, so every row gets the same
                // one; a value outside these thirteen strings sets no background and a recycled
                // view keeps its old one.
                wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_right_s);
            } else if ("200".equals(coachType)) {
                wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_inferry_s);
            } else if ("300".equals(coachType)) {
                wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left);
            } else if ("400".equals(coachType)) {
                wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_back);
            } else if ("500".equals(coachType)) {
                wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_back_s);
            } else if ("600".equals(coachType)) {
                wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_front);
            } else if ("700".equals(coachType)) {
                wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_front_s);
            } else if ("800".equals(coachType)) {
                wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_s);
            } else if ("900".equals(coachType)) {
                wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side);
            } else if ("1001".equals(coachType)) {
                wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_right_straight);
            } else if ("1002".equals(coachType)) {
                wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_right_straight_s);
            } else if ("1003".equals(coachType)) {
                wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_dest);
            } else if ("1004".equals(coachType)) {
                wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_dest_s);
            }

            // City name, county name and address are joined with no separator.
            wholeViewHolder.textView1.setText(orderList.get(position).getCity().getName() + orderList.get(position).getCounty().getName() + orderList.get(position).getAddress());

            //设置“订单支付价格”
            int salesPrice = orderList.get(position).getSalesPrice();
            // A sales price of 0 falls back to the estimated cost. Both are divided by 100 with
            // integer division, so 12345 shows as 123元.
            if (salesPrice != 0) {
                wholeViewHolder.textView2.setText(orderList.get(position).getSalesPrice() / 100 + "元");
            } else {
                wholeViewHolder.textView2.setText(orderList.get(position).getEstimatedCost() / 100 + "元");
            }

            //设置订单状态
            int orderStatus = orderList.get(position).getOrderStatus();
            // The status code is looked up in OrderStatusEnum to get its display text.
            OrderStatusEnum orderStatusEnum = OrderStatusEnum.fromCode(orderStatus);
            // An unknown status code shows no status.
            if (orderStatusEnum != null) {
                wholeViewHolder.textView3.setText(orderStatusEnum.getDescription());
            } else {
                wholeViewHolder.textView3.setText("");
            }

            //设置订单号
            wholeViewHolder.textView4.setText("练单号：" + orderList.get(position).getOrderId());
            //订单类型:1即时练单，2预约练单
            int orderType = orderList.get(position).getOrderType();
            // Type 1 shows the creation time and type 2 the appointment start; any other type,
            // or a missing date, shows no time.
            wholeViewHolder.textView5.setText("");
            if (orderType == 1) {
                Date date = orderList.get(position).getCreateTime();
                //设置显示练单时间
                if (date != null) {
                    wholeViewHolder.textView5.setText(StrUtil.getTimeByDate(date));
                }
            } else if (orderType == 2) {
                Date date = orderList.get(position).getAppointmentStartTime();
                //设置显示练单时间
                if (date != null) {
                    // The appointment start time is read a second time here; it is the same
                    // non-null value checked just above.
                    wholeViewHolder.textView5.setText(StrUtil.getTimeByDate(orderList.get(position).getAppointmentStartTime()));
                }
            }

            orderList.get(position).getUserComment();
            return convertView;
        }
    }

    /**
     * 加载item中的子控件的对象
     */
    class WholeViewHolder {
        /**
         * Holds the row's root layout, used for the background, and its five text fields: address,
         * price, status, order number and time.
         */
        LinearLayout root;
        TextView textView1, textView2, textView3, textView4, textView5;

    }

    /**
     * 删除订单网络请求
     */
    class deleteOrderAsyncTask extends MyHttpAsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            HashMap<String, String> map = new HashMap<String, String>();
            //设置请求的参数
            map.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
            // params[0] is the order id passed by the menu click listener.
            map.put("orderid", String.valueOf(params[0]));

            // Delete uses its own endpoint; as with the list requests, a null result means the
            // connection failed.
            ZpmsResponseMessage<DeleteOrderResponse> respone = MyHttpUtil.getWithTokenNew(
                    DeleteOrderResponse.class, ConstantValue.URL_COACH_DELETE_ORDER, map, getApplicationContext());
            return respone;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            //强转对象
            ZpmsResponseMessage<DeleteOrderResponse> zpmsResponseMessage = (ZpmsResponseMessage<DeleteOrderResponse>) result;
            //如果dialog不为空，并且dialog正在显示
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (zpmsResponseMessage == null) {
                //如果返回的数据为null，表明网络链接出错，提示用户
                MyToast.show(baseContext, "服务器繁忙");
            } else {
                //获取返回的编码
                int resCode = zpmsResponseMessage.getCode();
                //获取返回的实体类对象
                DeleteOrderResponse bizData = zpmsResponseMessage.getBizData();

                // On success the row saved in deletePos is removed from orderList, which the
                // adapter shares, and the list is redrawn; on failure the row stays.
                if (resCode == 0) {
                    //删除成功 删除列表
                    orderList.remove(deletePos);
                    //刷新适配器
                    wholeAdapter.notifyDataSetChanged();

                } else {
                    // Any non-zero code is handled by dealWithWrongCode and the list is left
                    // unchanged.
                    dealWithWrongCode(resCode);

                }
            }
        }
    }

}
