/*
 * Lists the coach's orders, ten per page, in a pull-to-refresh list whose rows have a swipe menu.
 * initData starts a first-page load (queryWholeOrderList), which replaces orderList and builds a
 * new adapter around it. A pull-up loads the page number held in index (queryWholeOrderListUp) and
 * appends it to the same list object. orderTotalCount decides whether another page exists. Tapping
 * a row opens the order detail by id, and the swipe menu's delete runs deleteOrderAsyncTask, which
 * removes row deletePos once the server answers code 0. All three tasks dismiss the shared dialog
 * and pass nonzero codes to dealWithWrongCode.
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
import com.zennotro.cloudpracticepartner.bean.CoachTypeInfoManager;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.order.DeleteOrderResponse;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderListResponse;
import com.zennotro.cloudpracticepartner.bean.order.UserComment;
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
 * 练单列表
 */
public class CoachOrderListFragment extends BaseActivity implements View.OnClickListener {
	/**
	 * A new adapter is created by each first-page load that returns rows. Appends and deletes only
	 * notify it, because it wraps the same list object that orderList refers to.
	 */
	private WholeAdapter wholeAdapter;
	/**
	 * Replaced on each first-page load. It shares its reference with wholeAdapter, so addAll and
	 * remove on it change what the list shows.
	 */
	private List<OrderListInfo> orderList;
	/**
	 * Total order count reported by the server. It is reset to 0 when each first-page result
	 * arrives, and after any response to a pull-up.
	 */
	private int orderTotalCount;
	private PullToRefreshSwipeMenuListView mPullToRefreshSwipeMenuListView;
	private SwipeMenuListView mSwipeMenuListView;
	/**
	 * Next page number to request on pull-up. Page 1 comes from queryWholeOrderList, so this
	 * restarts at 2 after each first-page result and grows by one for each non-empty page
	 * appended.
	 */
	private int index = 2;
	/**
	 * Supplies allCoachTypeInfoMap, which getView uses to pick row backgrounds. Cleared in
	 * onDestroy.
	 */
	private CoachTypeInfoManager coachTypeInfoManager;
	/**
	 * Overwritten from the bundle in initData and sent as coachtype with every list request.
	 */
	private String coachType="1";

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.whole_order_list, null);
		mPullToRefreshSwipeMenuListView = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.swipeMenuListView);
		return view;
	}

	@Override
	public void initData() {
		coachTypeInfoManager = new CoachTypeInfoManager();
		// Reads bundle without a null check, so this screen has to be started with a Bundle, as
		// CoachFragment does. A missing key leaves coachType null.
		coachType=bundle.getString("coachType");
		mSwipeMenuListView = mPullToRefreshSwipeMenuListView.getRefreshableView();
		mPullToRefreshSwipeMenuListView.setLastUpdatedLabel(CommonUtil.getStringDate());
		// Starts the list in its pull-down refreshing state for the first load.
		// queryWholeOrderList calls onPullDownRefreshComplete when its result arrives.
		mPullToRefreshSwipeMenuListView.doPullRefreshing(true, 0L);
		new queryWholeOrderList().executeProxy();
		mPullToRefreshSwipeMenuListView.setPullRefreshEnabled(true);
		mPullToRefreshSwipeMenuListView.setPullLoadEnabled(true);

		mPullToRefreshSwipeMenuListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				// Turns pull-up back on, since the pull-up branch below switches it off once all
				// pages are shown.
				mPullToRefreshSwipeMenuListView.setPullLoadEnabled(true);
				mPullToRefreshSwipeMenuListView.setLastUpdatedLabel(CommonUtil.getStringDate());
				new queryWholeOrderList().executeProxy();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				// The pages before index hold (index - 1) * 10 orders, and more remain while the
				// total is above that. Example: total 25 and index 3 gives 25 - 20 = 5 > 0, so
				// page 3 loads; at index 4, 25 - 30 < 0 ends loading.
				if (orderTotalCount - (index - 1) * 10 > 0) {
					new queryWholeOrderListUp().executeProxy();
				} else {
					// No pages remain, so this closes the pull-up state and disables pull-up until
					// the next pull-down re-enables it.
					mPullToRefreshSwipeMenuListView.onPullUpRefreshComplete();
					mPullToRefreshSwipeMenuListView.setPullLoadEnabled(false);
				}
			}
		});

		mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle orderBundle = new Bundle();// 创建Bundle对象
				// position is used directly as an index into orderList, which matches the
				// adapter's row order.
				orderBundle.putString("orderid", orderList.get(position).getOrderId());// 装入数据
				enterActivity(OrderDetailCocahFragment.class, orderBundle);
			}
		});

		// A row swiped to the left shows 删除, which deletes that order (deleteOrderAsyncTask).
		mSwipeMenuListView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(baseContext);
				// 90 dp, converted to pixels for this screen's density by dp2px.
				deleteItem.setWidth(dp2px(90));
				deleteItem.setBackground(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_front);
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(18);
				menu.addMenuItem(deleteItem);
			}
		}, 9);
		mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Shows the shared dialog for the delete. deleteOrderAsyncTask dismisses it when
				// the result comes back.
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
				// Kept in a field because onPostExecute has no other way to know the row. It
				// always holds the latest swiped position.
				deletePos = position;
				// The order id reaches doInBackground as params[0].
				new deleteOrderAsyncTask().executeProxy(orderList.get(position).getOrderId());
			}
		});
	}

	/**
	 * 获取对应的数据
	 */
	class queryWholeOrderList extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Always asks for page 1 with size 10 and usertype 2. It sends the user id stored
			// under "userId", or an empty string when that key is absent.
			HashMap<String, String> map = new HashMap<String, String>();
			MySp mySp = new MySp(getApplicationContext());
			map.put("userid", mySp.getString("userId", ""));
			map.put("index", "1");
			map.put("size", "10");
			map.put("coachtype", coachType);
			map.put("usertype", "2");
			ZpmsResponseMessage<OrderListResponse> respone = 
					MyHttpUtil.getWithTokenNew(OrderListResponse.class,ConstantValue.URL_GET_ORDER_LIST, map, getApplicationContext());
			return respone;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<OrderListResponse> zpmsResponseMessage = (ZpmsResponseMessage<OrderListResponse>) result;
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			// Paging state restarts before the response is checked. A failed refresh therefore
			// leaves total 0, next page 2 and an emptied list.
			orderTotalCount = 0;
			index = 2;
			// Clearing the old list and notifying the adapter empties the screen at once. On a
			// null response or error code, nothing refills it.
			if (orderList != null && orderList.size() > 0) {
				orderList.clear();
				if (wholeAdapter != null) {
					wholeAdapter.notifyDataSetChanged();
				}
			} 
			mPullToRefreshSwipeMenuListView.onPullDownRefreshComplete();
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				OrderListResponse responseData = zpmsResponseMessage.getBizData();
				if (resCode == 0) {
					// Example: total 25 with 10 rows returned; the next pull-up then asks for page
					// 2.
					orderTotalCount = responseData.getTotalCount();
					orderList = responseData.getOrderList();
					if (orderList != null && orderList.size() > 0) {
						showHaveDataView(mPullToRefreshSwipeMenuListView);
						// The new adapter wraps the returned list object itself, so later appends
						// and deletes reach it through orderList.
						wholeAdapter = new WholeAdapter(orderList);
						mSwipeMenuListView.setAdapter(wholeAdapter);
					} else {
						// Empty or null first page: the no-data view is shown, and any earlier
						// adapter still points at the cleared old list, so it draws no rows.
						showNoDataNoticeView(mPullToRefreshSwipeMenuListView);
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
	 * Loads page index on pull-up and appends its rows to orderList.
	 */
	class queryWholeOrderListUp extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			MySp mySp = new MySp(getApplicationContext());
			map.put("userid", mySp.getString("userId", ""));
			// index is read on the background thread but only advances in onPostExecute after a
			// non-empty page. A failed or empty page is therefore requested again on the next
			// pull-up.
			map.put("index", String.valueOf(index));
			map.put("size", "10");
			map.put("coachtype", coachType);
			map.put("usertype", "2");
			ZpmsResponseMessage<OrderListResponse> respone = 
					MyHttpUtil.getWithTokenNew(OrderListResponse.class,ConstantValue.URL_GET_ORDER_LIST, map, getApplicationContext());
			return respone;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<OrderListResponse> zpmsResponseMessage = (ZpmsResponseMessage<OrderListResponse>) result;
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			// Cleared before the check once a response arrives, so an error code leaves the total
			// at 0 and the next pull-up disables loading.
			if (zpmsResponseMessage != null) {
				orderTotalCount = 0;
			}
			mPullToRefreshSwipeMenuListView.onPullUpRefreshComplete();
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				OrderListResponse responseData = zpmsResponseMessage.getBizData();
				if (resCode == 0) {
					// The total is refreshed from each page, so later pull-up checks use the
					// server's latest count.
					orderTotalCount = responseData.getTotalCount();
					List<OrderListInfo> pageOrderList = responseData.getOrderList();
					if (pageOrderList != null && pageOrderList.size() > 0) {
						// index moves on only when rows arrive. addAll changes the adapter's list
						// as well, since both fields refer to the same object.
						index++;
						orderList.addAll(pageOrderList);
						wholeAdapter.notifyDataSetChanged();
					} else {
						wholeAdapter.notifyDataSetChanged();
					}

				} else {
					dealWithWrongCode(resCode);
				}
			}
		}
	}

	/**
	 * Draws each order as a row. The background is chosen by the coach type's parent type, and the
	 * row shows address, price, status, order number and a time.
	 */
	private class WholeAdapter extends BaseAdapter {
		WholeViewHolder wholeViewHolder = null;
		/**
		 * Holds the list passed to the constructor itself, so changes made through the outer
		 * orderList appear after notifyDataSetChanged.
		 */
		List<OrderListInfo> orderList;
		LayoutInflater inflater;

		public WholeAdapter(List<OrderListInfo> list) {
			this.orderList = list;
			inflater = LayoutInflater.from(baseContext);
		}

		@Override
		public int getCount() {

			// A null list counts as empty, so it shows no rows.
			return orderList != null && orderList.size() > 0 ? orderList.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			// Row clicks don't go through this; onItemClick looks orders up in orderList by
			// position.
			return 0;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only new rows are inflated and get a holder for the root and five text views.
			// Recycled rows reuse the holder stored as their tag.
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
			// The numeric coach type becomes a string key into allCoachTypeInfoMap, and that
			// entry's coach_type_parent_type picks the background. A parent type not listed below
			// keeps the background the row already had, which on a recycled row is the previous
			// order's.
			int type=orderList.get(position).getCoachType();
			String parentType=(String) coachTypeInfoManager.allCoachTypeInfoMap.get(String.valueOf(type)).get("coach_type_parent_type");
			if("100".equals(parentType)){
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_right_s);
			}else if("200".equals(parentType)){
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_inferry_s);
			}else if("300".equals(parentType)){
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left);
			}else if("400".equals(parentType)){
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_back);
			}else if("500".equals(parentType)){
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_back_s);
			}else if("600".equals(parentType)){
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_front);
			}else if("700".equals(parentType)){
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_front_s);
			}else if("800".equals(parentType)){
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_s);
			}else if("900".equals(parentType)){
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side);
			}else if("1001".equals(parentType)){
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_right_straight);
			}else if("1002".equals(parentType)){
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_right_straight_s);
			}else if("1003".equals(parentType)){
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_dest);
			}else if("1004".equals(parentType)){
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_dest_s);
			}
			// 1. 地址
			wholeViewHolder.textView1.setText(orderList.get(position).getCity().getName() + orderList.get(position).getCounty().getName() + orderList.get(position).getAddress());
			// The price is divided by 100 in integer math, so the remainder is dropped: 1999 shows
			// as 19元. A salesPrice of 0 shows estimatedCost instead.
			int salesPrice = orderList.get(position).getSalesPrice();
			if (salesPrice != 0) {
				wholeViewHolder.textView2
						.setText(String.valueOf(orderList.get(position).getSalesPrice() / 100) + "元");
			} else {
				wholeViewHolder.textView2
						.setText(String.valueOf(orderList.get(position).getEstimatedCost() / 100) + "元");
			}
			// 订单状态
			int orderStatus = orderList.get(position).getOrderStatus();
			// Status codes other than these five show no status.
			wholeViewHolder.textView3.setText("");
			if (orderStatus == 10) {
				wholeViewHolder.textView3.setText("等待服务");
			} else if (orderStatus == 20) {
				wholeViewHolder.textView3.setText("服务中");
			} else if (orderStatus == 30) {
				wholeViewHolder.textView3.setText("服务完成");
			} else if (orderStatus == 301) {
				wholeViewHolder.textView3.setText("已取消");
			} else if (orderStatus == 302) {
				wholeViewHolder.textView3.setText("交易关闭");
			}
			wholeViewHolder.textView4.setText("练单号：" + orderList.get(position).getOrderId());
			int orderType = orderList.get(position).getOrderType();
			// Order type 1 shows the creation time and type 2 the appointment start. Other types
			// or a null date show no time.
			wholeViewHolder.textView5.setText("");
			if (orderType == 1) {
				Date date = orderList.get(position).getCreateTime();
				if (date != null) {
					wholeViewHolder.textView5.setText(StrUtil.getTimeByDate(date));
				}
			} else if (orderType == 2) {
				Date date = orderList.get(position).getAppointmentStartTime();
				if (date != null) {
					wholeViewHolder.textView5.setText(StrUtil.getTimeByDate(date));
				}

			}
			UserComment content = orderList.get(position).getUserComment();
			return convertView;
		}

	}

	/**
	 * Per-row view cache that getView stores as the row's tag.
	 */
	class WholeViewHolder {
		LinearLayout root;
		TextView textView1;
		TextView textView2;
		TextView textView3;
		TextView textView4;
		TextView textView5;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		// The title is always 练单列表, set on each resume.
		setTitleBar(0, 0, "练单列表", 4, null);
		super.onResume();
	}

	/**
	 * Example: 90 dp on a density-2.0 screen gives 180 px. The cast to int drops any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Row index of the pending delete, set by the swipe menu just before the delete task starts.
	 */
	private int deletePos;
	

	/**
	 * Sends the delete for the order id in params[0]. On code 0 it drops the row locally instead
	 * of reloading, and orderTotalCount stays as it was.
	 */
	class deleteOrderAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			MySp mySp = new MySp(getApplicationContext());
			map.put("userid", mySp.getString("userId", ""));
			map.put("orderid", String.valueOf(params[0]));
			ZpmsResponseMessage<DeleteOrderResponse> respone = MyHttpUtil.getWithTokenNew(DeleteOrderResponse.class,
					ConstantValue.URL_COACH_DELETE_ORDER, map, getApplicationContext());
			return respone;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<DeleteOrderResponse> zpmsResponseMessage = (ZpmsResponseMessage<DeleteOrderResponse>) result;
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				DeleteOrderResponse bizData = zpmsResponseMessage.getBizData();
				if (resCode == 0) {

					// Removes by the stored position, which refers to the deleted order only if
					// orderList has not changed since the swipe.
					orderList.remove(deletePos);
					wholeAdapter.notifyDataSetChanged();
				} else {
					dealWithWrongCode(resCode);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Released before the base class's onDestroy runs.
		coachTypeInfoManager = null;
		super.onDestroy();
	}
}
