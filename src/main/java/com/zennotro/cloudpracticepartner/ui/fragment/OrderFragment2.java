/*
 * Shows the signed-in user's orders in a pull-to-refresh swipe list, split into unfinished and
 * finished orders by a radio group, and lets a row be deleted from a swipe menu after a
 * confirmation dialog. initView looks up the views. initData2 wires every listener and, depending
 * on the saved login flag and the application's needBackToRefresh value, starts the first load.
 * refresh and the bottom-of-list scroll handler both start QueryWholeOrderList; they share
 * pageNum, isRefreshAll, haveMoreLoadingInfo and orderList, which onPostExecute merges and hands
 * to WholeAdapter. DeleteOrderAsyncTask removes the confirmed row once the server accepts the
 * delete.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.CoachTypeInfoManager;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.order.DeleteOrderResponse;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderListResponse;
import com.zennotro.cloudpracticepartner.bean.order.OrderStatusEnum;
import com.zennotro.cloudpracticepartner.bean.order.UserComment;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshBase;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshSwipeMenuListView;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenu;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuCreator;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuItem;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuListView;
import com.zennotro.cloudpracticepartner.utils.CommonUtil;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 订单列表
 */
public class OrderFragment2 extends BaseMainFragment implements
		View.OnClickListener {
	private boolean isFirstCreate = true;// 是否第一次创建

	/**
	 * Set before leaving for another screen (login, order detail, the title bar page) so that
	 * onStart runs initData2 again when this fragment becomes visible.
	 */
	private boolean needRefreshInitData = false;//重新刷新数据

	private RelativeLayout rl_no_login_fragment_order2;//未登陆
	private LinearLayout ll_hava_login_fragment_order2;//已经登陆
	private Button but_enter_login_fragment_order2;//进入登录界面

	private WholeAdapter adapter;
	private PullToRefreshSwipeMenuListView pull_sw_listview_fragment_order2;//列表

	private List<OrderListInfo> orderList = new ArrayList<OrderListInfo>();//数据
	/**
	 * True means the next result replaces the whole list from page 1; false means it is appended
	 * as the next page. Whoever starts a query sets it, and onPostExecute reads it.
	 */
	private boolean isRefreshAll = true;//是否全局刷新
	/**
	 * One-based page sent as "index". It is raised before a load-more query and lowered again when
	 * that query cannot start or fails, so the same page is asked for next time.
	 */
	private int pageNum = 1;//当前页数
	/**
	 * Cleared once the list holds at least the server's totalCount items, and reset to true by a
	 * full refresh.
	 */
	private boolean haveMoreLoadingInfo = true;//是否还有更多的数据

	/**
	 * Records whether the list or the no-result layout is showing, so a successful full refresh
	 * only switches layouts when needed.
	 */
	private boolean havaResult = true;//是否有结果

	private LinearLayout ll_notice_no_result_fragment_order2;//没有结果布局
	/**
	 * Latest list query. A full refresh cancels it before starting a new one so an older page
	 * cannot land on the new list, and onDestroyView cancels it too.
	 */
	private QueryWholeOrderList queryWholeOrderList;//如果开启这个线程进去就立刻返回，就终止

	private RadioGroup rg_hava_or_not_complete_order_fragment_order2;//完成未完成订单
	private RadioButton rb_not_complete_order_fragment_order2;//未完成
	private RadioButton rb_hava_complete_order_fragment_order2;//已完成

	private TextView tv_right_titlebar_fragment_order2;
	/**
	 * Sent as "ordertype" with each list query and copied to the list view after each successful
	 * load.
	 */
	private int orderType = 1;//查询订单的状态：1-未完成，2-已完成
	/**
	 * Holds the "isLoging" flag that picks the layout and the "userId" sent with every request;
	 * created in initView, before initData2 reads it.
	 */
	private MySp sp;

	/**
	 * Recreated in initData2 and read by WholeAdapter to turn a row's coach type into a parent
	 * type; set to null in onDestroy.
	 */
	private CoachTypeInfoManager coachTypeInfoManager;

	/**
	 * Only looks up views and registers this fragment as click listener for the login button and
	 * both radio buttons; list, scroll and title bar listeners are added later by initData2.
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(ctx, R.layout.fragment_order2, null);
		// 拿到根布局

		rl_no_login_fragment_order2 = (RelativeLayout) view
				.findViewById(R.id.rl_no_login_fragment_order2);

		ll_hava_login_fragment_order2 = (LinearLayout) view
				.findViewById(R.id.ll_hava_login_fragment_order2);

		but_enter_login_fragment_order2 = (Button) view
				.findViewById(R.id.but_enter_login_fragment_order2);

		but_enter_login_fragment_order2.setOnClickListener(this);

		pull_sw_listview_fragment_order2 = (PullToRefreshSwipeMenuListView) view
				.findViewById(R.id.pull_sw_listview_fragment_order2);

		// 单选按钮
		rg_hava_or_not_complete_order_fragment_order2 = (RadioGroup) view
				.findViewById(R.id.rg_hava_or_not_complete_order_fragment_order2);

		rb_not_complete_order_fragment_order2 = (RadioButton) view
				.findViewById(R.id.rb_not_complete_order_fragment_order2);
		rb_hava_complete_order_fragment_order2 = (RadioButton) view
				.findViewById(R.id.rb_hava_complete_order_fragment_order2);

		rb_not_complete_order_fragment_order2.setOnClickListener(this);
		rb_hava_complete_order_fragment_order2.setOnClickListener(this);

		ll_notice_no_result_fragment_order2 = (LinearLayout) view
				.findViewById(R.id.ll_notice_no_result_fragment_order2);

		tv_right_titlebar_fragment_order2 = (TextView) view
				.findViewById(R.id.tv_right_titlebar_fragment_order2);

		sp = new MySp(ctx.getApplicationContext());

		return view;
	}

	/**
	 * Delegates so that onStart can repeat exactly the same setup after returning from another
	 * screen.
	 */
	@Override
	public void initData() {
		initData2();
	}

	/**
	 * Reloads only when a departure set needRefreshInitData and the application's
	 * needBackToRefresh is not 5. The flag is cleared first so each departure causes at most one
	 * reload.
	 */
	@Override
	public void onStart() {
		if (ctx.application.needBackToRefresh != 5) {
			if (needRefreshInitData) {
				needRefreshInitData = false;
				initData2();
			}
		}
		super.onStart();
	}

	/**
	 * Re-registers every listener, then shows either the logged-in layout or the login prompt.
	 * When logged in, a full load starts if needBackToRefresh is 1, 5, 6 or 7; any other value
	 * skips the load. In every logged-in case the value ends as 3.
	 */
	public void initData2() {

		coachTypeInfoManager = new CoachTypeInfoManager();

		tv_right_titlebar_fragment_order2
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Mark for reload so onStart fetches the list again when the opened screen
						// closes.
						needRefreshInitData = true;//到时候重新加载数据

						ctx.enterActivity(
								CoachCurrentOrdeFragmentFromOrderEnter.class,
								null);
					}
				});

		// Pull-up loading stays off; further pages are started by the scroll listener below when
		// scrolling stops at the bottom.
		pull_sw_listview_fragment_order2.setPullLoadEnabled(false);
		pull_sw_listview_fragment_order2.setPullRefreshEnabled(true);
		pull_sw_listview_fragment_order2
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {
						// Pulling down stamps the label with the current time, hides the footer
						// and reloads from page 1.
						pull_sw_listview_fragment_order2
								.setLastUpdatedLabel(CommonUtil.getStringDate());
						pull_sw_listview_fragment_order2
								.setFoorterViewVisible(false);
						isRefreshAll = true;
						refresh();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {
					}
				});

		pull_sw_listview_fragment_order2.initFooterView(ctx);

		pull_sw_listview_fragment_order2
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					// Remembered so onScroll shows the footer only while the user is still
					// touching or flinging the list.
					int mCurrentScrollState;

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						this.mCurrentScrollState = scrollState;
						switch (scrollState) {
						// When scrolling stops, the check below fires when the list view's last
						// visible position equals orderList.size(); for example, with 10 loaded
						// orders it fires at last visible position 10.
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							// 判断滚动到底部
							if (orderList != null && orderList.size() > 0
									&& orderList.size() - 1 == pull_sw_listview_fragment_order2
											.getRefreshableView()
											.getLastVisiblePosition() - 1) {
								// Mark the coming result as a page to append, not a replacement.
								isRefreshAll = false;
								if (haveMoreLoadingInfo) {
									pull_sw_listview_fragment_order2
											.setFooterViewLoading();
									// Raised before the task is built because doInBackground reads
									// pageNum when it runs; if executeProxy returns null the task
									// did not start, so the page number is stepped back.
									pageNum++;

									queryWholeOrderList = new QueryWholeOrderList();
									if (queryWholeOrderList.executeProxy() == null) {
										pageNum--;
									}
								} else {
									// All totalCount items are already loaded, so the footer only
									// tells the user there is nothing more.
									pull_sw_listview_fragment_order2
											.setFooterViewNoticeHavaNoData();
								}
							}
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

							break;
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// Shows the footer only when the rows do not all fit on screen, the end of
						// the list is in view, and the list is not idle.
						if (visibleItemCount != totalItemCount
								&& firstVisibleItem + visibleItemCount >= totalItemCount
								&& mCurrentScrollState != SCROLL_STATE_IDLE) {
							pull_sw_listview_fragment_order2
									.setFoorterViewVisible(true);
						}
					}
				});

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Each row gets a single delete item, 90 dp wide with a white title, which arrives
				// as index 0 in the menu click handler below.
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						ctx.getApplicationContext());
				deleteItem.setBackground(R.drawable.xuanta);
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(20);
				menu.addMenuItem(deleteItem);
			}
		};
		// set MenuCreator
		pull_sw_listview_fragment_order2.getRefreshableView().setMenuCreator(creator,10);

		// step 2. listener item click event
		pull_sw_listview_fragment_order2.getRefreshableView()
				.setOnMenuItemClickListener(
						new SwipeMenuListView.OnMenuItemClickListener() {
							// Each delete click builds a new dialog into this field, and the
							// dialog's own buttons dismiss it through the field.
							private MyNoticeDialog noticeDeleteOrderDialog;

							@Override
							public void onMenuItemClick(int position, SwipeMenu menu,
									int index) {
								// The position is checked against the list size before any lookup,
								// since the list can shrink or be replaced while the menu is open.
								if (position < orderList.size()) {
									switch (index) {
									case 0:
										//删除用的是单独的服务

										if (orderList != null&&orderList.get(position)!=null) {

											final String orderId = orderList.get(position)
													.getOrderId();
											// The position is captured now so the delete task can
											// remove that row later; the task also checks that the
											// row still holds this orderId.
											final int deletePosition=position;

											if (orderId != null) {
												noticeDeleteOrderDialog = new MyNoticeDialog(
														ctx, "您确定删除该练单？", "确定", "取消") {

													@Override
													public void setPositiveMethod() {
														// On confirm, the inherited progress dialog is
														// shown, the delete runs with orderId as its single
														// parameter, and the confirmation closes at once
														// without waiting for the result.
														if (dialog != null && !dialog.isShowing()) {
															dialog.show();
														}

														new DeleteOrderAsyncTask(deletePosition).executeProxy(orderId);

														noticeDeleteOrderDialog.dismiss();
													}

													@Override
													public void setNagivMethod() {
														noticeDeleteOrderDialog.dismiss();
													}
												};
												noticeDeleteOrderDialog.show();
											}
										}
										break;

									}
								}

							}
						});

		// Opens OrderDetailFragment when the row's userType is 1 and OrderDetailCocahFragment
		// otherwise, passing the id under "orderid". Both paths set needBackToRefresh to 2 and
		// mark for reload, so onStart fetches the list again on return.
		pull_sw_listview_fragment_order2.getRefreshableView()
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (position < orderList.size()) {
							OrderListInfo orderListInfo = orderList
									.get(position);
							String orderId = orderListInfo.getOrderId();
							int userType = orderListInfo.getUserType();

							if (orderId != null) {
								Bundle bundle20 = new Bundle();
								bundle20.putString("orderid",
										orderId);
								if (userType == 1) {
									ctx.application.needBackToRefresh = 2;
									needRefreshInitData = true;
									ctx.enterActivity(OrderDetailFragment.class,
											bundle20);
								} else {
									ctx.application.needBackToRefresh = 2;
									needRefreshInitData = true;
									ctx.enterActivity(
											OrderDetailCocahFragment.class,
											bundle20);
								}
							}

						}
					}
				});

		// The saved login flag decides which layout is visible; while logged out, no list query is
		// started.
		if (sp.getBoolean("isLoging", false)) {
			rl_no_login_fragment_order2.setVisibility(View.GONE);// 隐藏登陆图片
			ll_hava_login_fragment_order2.setVisibility(View.VISIBLE);// 显示登陆后
			tv_right_titlebar_fragment_order2.setVisibility(View.VISIBLE);

			if (ctx.application.needBackToRefresh!=5&& ctx.application.needBackToRefresh!=7) {
				if (ctx.application.needBackToRefresh==1||ctx.application.needBackToRefresh==6) {
					isRefreshAll = true;
					refresh();
				}

				ctx.application.needBackToRefresh = 3;
			} else {
				ctx.application.needBackToRefresh = 3;
				isRefreshAll = true;
				refresh();
			}
		} else {
			tv_right_titlebar_fragment_order2.setVisibility(View.GONE);

			ll_hava_login_fragment_order2.setVisibility(View.GONE);// 隐藏登陆后
			rl_no_login_fragment_order2.setVisibility(View.VISIBLE);// 显示登陆图片
		}

	}

	/**
	 * The radio buttons set orderType to 1 or 2 and reload from page 1; the login button marks for
	 * reload before opening the login screen.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.but_enter_login_fragment_order2://进入登陆的地方
			needRefreshInitData = true;

			ctx.enterActivity(UserLogingFragment.class, null);
			break;
		case R.id.rb_not_complete_order_fragment_order2:
			pull_sw_listview_fragment_order2.setFoorterViewVisible(false);
			orderType = 1;

			isRefreshAll = true;
			refresh();
			break;

		case R.id.rb_hava_complete_order_fragment_order2:
			pull_sw_listview_fragment_order2.setFoorterViewVisible(false);
			orderType = 2;

			isRefreshAll = true;
			refresh();
			break;
		}

	}

	/**
	 * 刷新加载
	 */
	private void refresh() {

		// Only a full refresh acts here: it cancels the pending query, resets paging, restores the
		// list layout, shows the progress dialog and starts page 1.
		if (isRefreshAll) {
			if (queryWholeOrderList != null) {
				queryWholeOrderList.cancel(true);
			}
			haveMoreLoadingInfo = true;
			pageNum = 1;
			noticeHavaData();

			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			queryWholeOrderList = new QueryWholeOrderList();
			queryWholeOrderList.executeProxy();
		}

	}

	/**
	 * dp转px
	 * 
	 * @param dp
	 * @return
	 */
	private int dp2px(int dp) {
		// Converts using the screen density and truncates; for example, 90 dp at density 2.0 gives
		// 180 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * The list becomes INVISIBLE rather than GONE, so it keeps its place in the layout while the
	 * no-result layout shows.
	 */
	private void noticeNoData() {
		pull_sw_listview_fragment_order2.setVisibility(View.INVISIBLE);
		ll_notice_no_result_fragment_order2.setVisibility(View.VISIBLE);
		havaResult = false;
	}

	private void noticeHavaData() {
		ll_notice_no_result_fragment_order2.setVisibility(View.GONE);
		pull_sw_listview_fragment_order2.setVisibility(View.VISIBLE);
		havaResult = true;
	}

	@Override
	public void onDestroy() {


		coachTypeInfoManager = null;

		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Cancels the running query and drops the list so neither outlives the view; later
		// callbacks test orderList for null in several places.
		if (queryWholeOrderList != null) {
			queryWholeOrderList.cancel(true);
			queryWholeOrderList = null;
		}
		if (orderList != null) {
			orderList.clear();
			orderList = null;
		}
		super.onDestroyView();
	}

	/**
	 * Fetches one page of orders for the current user. doInBackground reads pageNum and orderType
	 * when it runs, and onPostExecute either replaces or appends the list depending on
	 * isRefreshAll.
	 */
	class QueryWholeOrderList extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userid",
					sp.getString("userId", ""));

			// Page index and size 10 together select which slice of the user's orders the server
			// returns.
			map.put("index", pageNum + "");
			map.put("size", "10");

			map.put("ordertype", orderType + "");

			ZpmsResponseMessage<OrderListResponse> respone = MyHttpUtil.getWithTokenNew(OrderListResponse.class,
					ConstantValue.URL_GET_ORDER_LIST, map,
					ctx.getApplicationContext());
			return respone;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// Whatever the outcome, the pull header finishes, the footer resets and the progress
			// dialog closes before the response is examined.
			pull_sw_listview_fragment_order2.onPullDownRefreshComplete();
			pull_sw_listview_fragment_order2.setFooterViewNoticeHavaData();

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			ZpmsResponseMessage<OrderListResponse> zpmsResponseMessage = (ZpmsResponseMessage<OrderListResponse>) result;

			// A null response means the request produced nothing. A full refresh then shows the
			// no-result layout and empties the list, while a load-more steps pageNum back so the
			// same page is retried.
			if (zpmsResponseMessage == null) {
				MyToast.show(ctx, "服务器繁忙");

				if (isRefreshAll) {
					noticeNoData();

					if (orderList != null) {
						orderList.clear();
					}
					adapter = null;
				} else {
					pageNum--;
				}

			} else {
				int resCode = zpmsResponseMessage.getCode();

				final OrderListResponse orderListResponse = zpmsResponseMessage
						.getBizData();
				// Code 0 is success; any other code goes to dealWithWrongCode below.
				if (resCode == 0) {

					// A totalCount of 0 shows the no-result layout through the outer else branch.
					if (orderListResponse != null
							&& orderListResponse.getTotalCount() != 0) {
						if (orderListResponse.getOrderList() != null
								&& orderListResponse.getOrderList().size() > 0) {

							// A full refresh discards the old rows and the adapter, so a fresh
							// adapter is attached further down.
							if (isRefreshAll) {
								if (!havaResult) {
									noticeHavaData();
								}
								if (orderList != null) {
									orderList.clear();
								}
								adapter = null;
							}

							// Pages are appended only while totalCount exceeds what is held; an
							// empty list is replaced by the response's own list object.
							if (orderList != null && orderList.size() > 0) {
								List<OrderListInfo> addCoachList = orderListResponse
										.getOrderList();
								if (orderListResponse.getTotalCount() > orderList
										.size()) {
									orderList.addAll(addCoachList);
								}
							} else {
								orderList = orderListResponse
										.getOrderList();
							}
							// Example: with totalCount 23 and pages of 10, after page 3 the list
							// holds 23 items, 23 >= 23 stops loading, and the next bottom reach
							// shows the no-data footer.
							if (orderList.size() >= orderListResponse
									.getTotalCount()) {
								haveMoreLoadingInfo = false;
							}
							// The list view also keeps the current list and order type for its own
							// use.
							pull_sw_listview_fragment_order2.getRefreshableView().orderList = orderList;
							pull_sw_listview_fragment_order2.getRefreshableView().orderType = orderType;
							// A new adapter is needed after a full refresh set it to null;
							// otherwise the existing one is told the appended rows changed.
							if (adapter == null) {
								adapter = new WholeAdapter();
								pull_sw_listview_fragment_order2.getRefreshableView()
										.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						} else {
							// The server reported orders but sent an empty page: a full refresh
							// empties the list, while a load-more keeps the rows already shown.
							if (isRefreshAll) {
								if (orderList != null) {
									orderList.clear();
								}
								adapter = null;
							}
						}
					} else {
						noticeNoData();

						if (orderList != null) {
							orderList.clear();
						}
						adapter = null;
					}
				} else {
					// A failed load-more steps pageNum back so the page is requested again next
					// time.
					if (!isRefreshAll) {
						pageNum--;
					}
					dealWithWrongCode(resCode);
				}
			}

		}

	}

	/**
	 * Caches one row's views, stored as the row's tag, so each inflated row is searched only once.
	 */
	class WholeViewHolder {
		LinearLayout root;
		TextView textView1;
		TextView textView2;
		TextView textView3;
		TextView textView4;
		TextView textView5;
		RatingBar rating_bar_whole_order_list_item;
	}

	/**
	 * Reads orderList directly, so the row count and contents follow the field as the tasks
	 * replace or change it.
	 */
	private class WholeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return orderList.size();
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows come back as convertView and reuse their holder from the tag; only new
			// rows are inflated.
			WholeViewHolder wholeViewHolder;
			if (convertView == null) {
				convertView = View.inflate(ctx,
						R.layout.whole_order_list_itme, null);

				wholeViewHolder = new WholeViewHolder();

				wholeViewHolder.root = (LinearLayout) convertView
						.findViewById(R.id.linearLayout_root);
				wholeViewHolder.textView1 = (TextView) convertView
						.findViewById(R.id.textView1);
				wholeViewHolder.textView2 = (TextView) convertView
						.findViewById(R.id.textView2);
				wholeViewHolder.textView3 = (TextView) convertView
						.findViewById(R.id.textView3);
				wholeViewHolder.textView4 = (TextView) convertView
						.findViewById(R.id.textView4);
				wholeViewHolder.textView5 = (TextView) convertView
						.findViewById(R.id.textView5);
				wholeViewHolder.rating_bar_whole_order_list_item = (RatingBar) convertView
						.findViewById(R.id.rating_bar_whole_order_list_item);

				convertView.setTag(wholeViewHolder);
			} else {
				wholeViewHolder = (WholeViewHolder) convertView.getTag();
			}

			//设置存根上的图标
			int type = orderList.get(position).getCoachType();
			// Defaults to "100" when the type map is missing, has no entry for the coach type
			// (keyed as a string), or the entry has no "coach_type_parent_type".
			String parentType="100";
			if (coachTypeInfoManager.allCoachTypeInfoMap!=null&&coachTypeInfoManager.allCoachTypeInfoMap.get(type+"")!=null) {
				String type2=(String) coachTypeInfoManager.allCoachTypeInfoMap.get(type+"").get("coach_type_parent_type");
				if (type2!=null) {
					parentType=type2;
				}
			}

			// Each listed parent type string picks one background drawable; a value matching none
			// of them leaves the row's background unchanged.
			if ("100".equals(parentType)) {
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_right_s);
			} else if ("200".equals(parentType)) {
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_inferry_s);
			} else if ("300".equals(parentType)) {
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left);
			} else if ("400".equals(parentType)) {
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_back);
			} else if ("500".equals(parentType)) {
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_back_s);
			} else if ("600".equals(parentType)) {
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_front);
			} else if ("700".equals(parentType)) {
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_front_s);
			} else if ("800".equals(parentType)) {
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_s);
			} else if ("900".equals(parentType)) {
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side);
			} else if ("1100".equals(parentType)) {
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_front);
			} else if ("1200".equals(parentType)) {
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_front_s);
			} else if ("1300".equals(parentType)) {
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_inferry);
			} else if ("1001".equals(parentType)) {
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_right_straight);
			} else if ("1002".equals(parentType)) {
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_right_straight_s);
			} else if ("1003".equals(parentType)) {
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_dest);
			} else if ("1004".equals(parentType)) {
				wholeViewHolder.root.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_dest_s);
			}

			// City name, county name and address are joined with no separator.
			wholeViewHolder.textView1.setText(orderList.get(position).getCity()
					.getName()
					+ orderList.get(position).getCounty().getName()
					+ orderList.get(position).getAddress());

			// Prices are held in hundredths: salesPrice is used when nonzero, otherwise
			// estimatedCost, so 12550 is passed to the formatter as 125.5.
			int salesPrice=orderList.get(position).getSalesPrice();
			if (salesPrice!=0) {
				wholeViewHolder.textView2.setText(StrUtil.doubleLeaveTwoPlace(orderList.get(position).getSalesPrice() / 100.0) + "元");
			} else {
				wholeViewHolder.textView2.setText(StrUtil.doubleLeaveTwoPlace(orderList.get(position).getEstimatedCost() / 100.0) + "元");
			}
			// 订单状态
			int orderStatus = orderList.get(position).getOrderStatus();

			// An unknown status code gives no enum, and the status text is left as it was.
			OrderStatusEnum orderStatusEnum = OrderStatusEnum.fromCode(orderStatus);
			if (orderStatusEnum != null) {
				wholeViewHolder.textView3.setText(orderStatusEnum.getDescription());
			}

			// 练单号
			wholeViewHolder.textView4.setText("练单号："
					+ orderList.get(position).getOrderId());

			// 日期
			int orderType = orderList.get(position).getOrderType();
			// This local orderType is the row's own value, not the field: 1 shows the creation
			// time, 2 the appointment start time, and any other value sets no date.
			if (orderType == 1) {
				Date date = orderList.get(position).getCreateTime();
				if (date != null) {
					wholeViewHolder.textView5.setText(StrUtil
							.getTimeByDate(date));
				}
			} else if (orderType == 2) {

				Date date = orderList.get(position).getAppointmentStartTime();
				if (date != null) {
					wholeViewHolder.textView5.setText(StrUtil
							.getTimeByDate(date));
				}
			}

			// 设置评分
			UserComment userComment = orderList.get(position).getUserComment();
			// The score is divided by 5 as a float, so a score of 20 gives a rating of 4.0; rows
			// without a comment show 0.
			if (userComment != null){
				int score = userComment.getUserScore();

				wholeViewHolder.rating_bar_whole_order_list_item
						.setRating((float) score/5);
			}else {
				wholeViewHolder.rating_bar_whole_order_list_item.setRating(0);
			}

			return convertView;
		}
	}

	/**
	 * Deletes one order on the server. The row position comes through the constructor and the
	 * order id as the first execute parameter; on success the matching row is removed locally.
	 */
	class DeleteOrderAsyncTask extends MyHttpAsyncTask {

		/**
		 * Stays -1 unless the constructor sets it; onPostExecute removes no row while it is -1.
		 */
		private int deletePosition=-1;//为-1就是不可以删除

		private String orderId;

		public DeleteOrderAsyncTask(int deletePosition) {
			super();
			this.deletePosition = deletePosition;
		}

		@Override
		protected Object doInBackground(Object... params) {

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userid",
					sp.getString("userId", ""));

			// Kept in a field so onPostExecute can check that the row at deletePosition is still
			// this order.
			orderId = String.valueOf(params[0]);
			map.put("orderid", orderId);

			ZpmsResponseMessage<DeleteOrderResponse> respone = MyHttpUtil.getWithTokenNew(DeleteOrderResponse.class,
					ConstantValue.URL_COACH_DELETE_ORDER, map,
					ctx.getApplicationContext());

			return respone;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			ZpmsResponseMessage<DeleteOrderResponse> zpmsResponseMessage = (ZpmsResponseMessage<DeleteOrderResponse>) result;

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// On a null response only a toast is shown and the list is left as it was.
			if (zpmsResponseMessage == null) {
				MyToast.show(ctx, "服务器繁忙");

			} else {
				int resCode = zpmsResponseMessage.getCode();

				if (resCode == 0) {
					// On success the footer is hidden before the local list is changed.
					pull_sw_listview_fragment_order2.setFoorterViewVisible(false);

					MyToast.show(ctx, "删除练单成功");

					//删除数据
					if (deletePosition!=-1 && orderList != null && deletePosition < orderList.size()
							&& orderId.equals(orderList.get(deletePosition).getOrderId())) {
						// Removes the row at the position captured when the menu was opened, only
						// if it still holds the deleted order. An emptied list switches to the no-result layout.
						orderList.remove(deletePosition);

						if (orderList.size()==0) {
							noticeNoData();
						}else {
							// Remaining rows are handed back to the list view and the adapter
							// redraws; the adapter exists here because rows were shown.
							pull_sw_listview_fragment_order2.getRefreshableView().orderList = orderList;
							pull_sw_listview_fragment_order2.getRefreshableView().orderType = orderType;
							adapter.notifyDataSetChanged();
						}
					}

				} else {
					// Any non-zero code is handled by the inherited dealWithWrongCode, and the row
					// stays in the list.
					dealWithWrongCode(resCode);
				}
			}

		}

	}

}
