/*
 * Shows the user's collected coaches on two tabs: a fixed grid of coach categories that opens a
 * per-category screen, and a paged, pull-to-refresh list of every collected coach with a
 * swipe-to-delete item. initView finds the views and initData fills the category lists and wires
 * every listener. A full-refresh task loads page 1 (10 rows) and resets the paging state index,
 * coachTotalCount and coachList. A load-more task appends the page named by index when an idle
 * scroll reaches the end, and a third task removes a coach from the collection and drops its row.
 * coachList is the same list object WholeAdapter draws, so editing it and then calling
 * notifyDataSetChanged updates the screen.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.CoachTypeInfoManager;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.address.Area;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.coach.CoachListResponse;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.user.UserCollectResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.myview.MyListView;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshBase;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshSwipeMenuListView;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenu;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuCreator;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuItem;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuListView;
import com.zennotro.cloudpracticepartner.utils.CommonUtil;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MyCollectFragment extends BaseActivity implements View.OnClickListener {

	private View view_no_order;// 没有数据时显示的View

	private LinearLayout order_linearLayout1;
	private LinearLayout order_linearLayout2;
	private RadioGroup order_RadioGroup;
	private RadioButton img_sort_order;
	private RadioButton img_whole_order;
	/**
	 * Category list on the sort tab, backed by sortList through SortAdapter.
	 */
	private MyListView sort_listView;

	private PullToRefreshSwipeMenuListView mPullToRefreshSwipeMenuListView;
	private SwipeMenuListView mSwipeMenuListView;

	/**
	 * Category labels; entry i pairs with entry i of the coachTypeList built in initData.
	 */
	private List<String> sortList;
	private SortAdapter sortAdapter;
	private WholeAdapter wholeAdapter;

	/**
	 * Page number the next load-more request asks for. Page 1 always comes from the full refresh,
	 * so the refresh resets this to 2, and it only grows when a further page returns rows.
	 */
	private int index = 2;
	private String coachId = "";
	/**
	 * Total number of collected coaches reported by the server; the scroll listener compares it
	 * with index to decide whether another page exists.
	 */
	private int coachTotalCount;
	/**
	 * Rows of the collected-coach list. It is the object handed to WholeAdapter, so removals and
	 * appends here show up after notifyDataSetChanged; each full refresh replaces it with the
	 * response list.
	 */
	private List<CoachInfo> coachList;
	/**
	 * Row picked for removal, read back when the remove request returns.
	 */
	private int positionCollect;
	// 异步请求

	private CollectCoachAsyncTask collectCoachAsyncTask;
	private QueryCollectedCoachList queryCollectedCoachList;
	/**
	 * Non-null while a load-more request is running; the scroll listener starts a new one only
	 * when this is null, so at most one page is fetched at a time.
	 */
	private QueryCollectedCoachListUp queryCollectedCoachListUp;

	/**
	 * Its allCoachTypeInfoMap is keyed by coach type as a string, and each value is a map holding
	 * coach_type_icon_id and coach_type_parent_type; both the item click and WholeAdapter read it
	 * and fall back to defaults when an entry is absent.
	 */
	private CoachTypeInfoManager coachTypeInfoManager;

	/**
	 * View 初始化
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		// initData, the adapters and onClick all dereference the fields found here, so they stay
		// null until this method has run.
		View view = View.inflate(baseContext, R.layout.fragment_order, null);
		order_RadioGroup = (RadioGroup) view
				.findViewById(R.id.order_RadioGroup);
		order_linearLayout1 = (LinearLayout) view
				.findViewById(R.id.order_linearLayout1);
		order_linearLayout2 = (LinearLayout) view
				.findViewById(R.id.order_linearLayout2);
		img_sort_order = (RadioButton) view.findViewById(R.id.sort_order);
		img_sort_order.setOnClickListener(this);
		img_whole_order = (RadioButton) view.findViewById(R.id.whole_order);
		img_whole_order.setOnClickListener(this);
		mPullToRefreshSwipeMenuListView = (PullToRefreshSwipeMenuListView) view
				.findViewById(R.id.swipeMenuListView2);
		// The inner SwipeMenuListView is what takes the adapter, the item clicks and the swipe
		// menu; the outer view only handles pull-to-refresh and the footer.
		mSwipeMenuListView = mPullToRefreshSwipeMenuListView
				.getRefreshableView();
		sort_listView = (MyListView) view.findViewById(R.id.sort_order_listView2);
		view_no_order = view.findViewById(R.id.view_no_order);

		return view;
	}

	/**
	 * data 初始化
	 */
	@Override
	public void initData() {
		coachTypeInfoManager = new CoachTypeInfoManager();

		// Only the second layout is used by this screen.
		order_linearLayout1.setVisibility(View.GONE);
		order_linearLayout2.setVisibility(View.VISIBLE);

		sortList = new ArrayList<>();

		// Codes parallel to sortList: a new category needs a label here, its code at the same
		// position and an icon branch in SortAdapter.getView.
		final ArrayList<String> coachTypeList = new ArrayList<>();

		sortList.add("练外语");
		coachTypeList.add("100");

		sortList.add("练方言");
		coachTypeList.add("200");

		sortList.add("练运动");
		coachTypeList.add("300");

		sortList.add("练乐器");
		coachTypeList.add("400");

		sortList.add("练唱歌");
		coachTypeList.add("500");

		sortList.add("练舞蹈");
		coachTypeList.add("600");

		sortList.add("练棋牌");
		coachTypeList.add("700");

		sortList.add("练绘画");
		coachTypeList.add("800");

		sortList.add("练学习");
		coachTypeList.add("900");

		sortList.add("练美食");
		coachTypeList.add("1100");

		sortList.add("练购物");
		coachTypeList.add("1200");

		sortList.add("练帮手");
		coachTypeList.add("1300");

		sortList.add("汽车陪练");
		coachTypeList.add("1001");

		sortList.add("礼仪陪练");
		coachTypeList.add("1002");

		sortList.add("化妆陪练");
		coachTypeList.add("1003");

		sortList.add("游戏陪练");
		coachTypeList.add("1004");

		sortAdapter = new SortAdapter();
		sort_listView.setAdapter(sortAdapter);
		// The label and the code at the same position are passed on, e.g. tapping row 2, "练运动",
		// sends coachType "300".
		sort_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Bundle bundle1000 = new Bundle();
				bundle1000.putString("name", sortList.get(position));
				bundle1000.putString("coachType", coachTypeList.get(position));
				enterActivity(SortCollectCoachFragment.class, bundle1000);
			}
		});

		// 设置下拉刷新可用，上拉加载不可用
		mPullToRefreshSwipeMenuListView.setPullRefreshEnabled(true);
		// Pull-up loading is off because further pages are fetched by the scroll listener below
		// instead.
		mPullToRefreshSwipeMenuListView.setPullLoadEnabled(false);
		mPullToRefreshSwipeMenuListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {
						mPullToRefreshSwipeMenuListView
								.setLastUpdatedLabel(CommonUtil
										.getStringDate());
						// The load-more footer is hidden while the list is being reloaded from
						// page 1.
						mPullToRefreshSwipeMenuListView.setFoorterViewVisible(
								false);
						// A next page still loading would land on the refreshed list, so it is cancelled.
						if (queryCollectedCoachListUp != null) {
							queryCollectedCoachListUp.cancel(true);
							queryCollectedCoachListUp = null;
						}
						// A new task is created for each refresh, since a task object is run only
						// once here.
						queryCollectedCoachList = new QueryCollectedCoachList();
						queryCollectedCoachList.executeProxy();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {

					}

				});

		// The footer row is used to show load-more progress and the no-more-data notice.
		mPullToRefreshSwipeMenuListView.initFooterView(baseContext);

		mPullToRefreshSwipeMenuListView
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					// Last scroll state, kept so onScroll can tell a moving list from an idle one.
					int mCurrentScrollState;

					@Override
					public void onScrollStateChanged(AbsListView view,
													 int scrollState) {
						mCurrentScrollState = scrollState;
						switch (scrollState) {
							case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
								if (coachList != null && coachList.size() > 0) {
									// True when the last visible position equals coachList.size(),
									// one past the last coach's index, so the row after the final
									// coach is in view.
									if (coachList.size() - 1 == mPullToRefreshSwipeMenuListView
											.getRefreshableView()
											.getLastVisiblePosition() - 1) {

										// Rows loaded so far are taken as (index - 1) * 10. With
										// 25 coaches: index 2 gives 25 - 10 = 15, so page 2 loads;
										// index 3 gives 5, so page 3 loads; index 4 gives -5, so
										// the no-more-data notice shows.
										if (coachTotalCount - (index - 1) * 10 > 0) {
											mPullToRefreshSwipeMenuListView.setFooterViewLoading();

											if (queryCollectedCoachListUp == null) {
												queryCollectedCoachListUp = new QueryCollectedCoachListUp();
												// If executeProxy returns null, the field is cleared
												// so that a later idle scroll can try again.
												if (queryCollectedCoachListUp.executeProxy() == null)
													queryCollectedCoachListUp = null;
											}

										} else {
											mPullToRefreshSwipeMenuListView.setFooterViewNoticeHavaNoData();
										}
									}
								}

								break;
							default:
								break;
						}
					}

					@Override
					public void onScroll(AbsListView view,
										 int firstVisibleItem, int visibleItemCount,
										 int totalItemCount) {

						// Every row fits on screen, so there is nothing further to scroll to.
						if (visibleItemCount == totalItemCount) {// 不足一页
							return;
						}
						// Reaching the end while still dragging or flinging shows the footer
						// early; the load itself starts only once the scroll goes idle.
						if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {// 滑动跳到最后
							// 显示加载
							if (mCurrentScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
								mPullToRefreshSwipeMenuListView.setFoorterViewVisible(true);

							}
						}
					}

				});
		mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Positions past the coach rows, such as the footer row, are ignored.
				if (position < coachList.size()) {
					CoachInfo coachInfo = coachList.get(position);
					application.typeOfCoach = String.valueOf(coachInfo
							.getCoachType());

					// 获取父类型
					String parentType = "100";
					if (coachTypeInfoManager.allCoachTypeInfoMap != null) {

						if (coachTypeInfoManager.allCoachTypeInfoMap
								.get(String.valueOf(coachInfo.getCoachType())) != null) {
							String type = (String) coachTypeInfoManager.allCoachTypeInfoMap
									.get(String
											.valueOf(coachInfo.getCoachType()))
									.get("coach_type_parent_type");
							if (type != null) {
								parentType = type;
							}
						}
					}
					// Both the coach type and its parent type are stored on the application before
					// the detail screen opens.
					application.typeOfCoachOfParent = parentType;

					String coachId = coachInfo.getCoachId();
					Bundle bundle11 = new Bundle();
					// A coach without user info is passed on with an empty name.
					bundle11.putString("coachName", coachInfo.getUserInfo() != null
							? coachInfo.getUserInfo().getDisplayName() : "");
					bundle11.putString("coachId", coachId);

					List<Area> serviceArea = coachInfo.getServiceArea();
					ArrayList<String> areaStrList = new ArrayList<>();
					// A missing or empty service area list still sends an empty list rather than
					// none.
					if (serviceArea != null && !serviceArea.isEmpty()) {
						for (Area a : serviceArea) {
							areaStrList.add(a.getName());
						}
					}
					bundle11.putStringArrayList("serviceAreaList", areaStrList);

					// Integer division drops the remainder, e.g. a servicePrice of 15050 is sent
					// as 150, matching the yuan-per-hour label WholeAdapter shows.
					bundle11.putInt("priceByHourYuan",
							coachInfo.getServicePrice() / 100);
					application.toMakeOrderType = 4;// 约单方式
					enterActivity(ALLCoachInfoFragment.class, bundle11);
				}
			}
		});

		// Swipe menu
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Each row's swipe menu holds a single red delete item, so it is always menu index 0.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 0, 0)));
				// set item title
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(18);
				menu.addMenuItem(deleteItem);
			}
		};
		mSwipeMenuListView.setMenuCreator(creator, 10);
		// 设置取消收藏监听
		mSwipeMenuListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
												int index) {
						// Swipes on rows past the coach list are ignored.
						if (position < coachList.size()) {
							switch (index) {
								case 0:// 取消收藏
									// Saved so that CollectCoachAsyncTask.onPostExecute removes
									// this same row when the server confirms.
									positionCollect = position;
									if (coachList != null && coachList.size() > 0) {
										// The progress dialog is shown only if it is not already
										// up; the task's onPostExecute dismisses it.
										if (dialog != null && !dialog.isShowing())
											dialog.show();
										collectCoachAsyncTask = new CollectCoachAsyncTask();
										collectCoachAsyncTask.executeProxy(coachList
												.get(position).getCoachId());
									}

									break;
							}
						}

					}
				});

		// setChecked does not call the click listener, so this only marks the tab; the coach list
		// is first requested by a pull-down or a click on the whole tab.
		img_sort_order.setChecked(true);

	}

	/**
	 * Converts dp to pixels for the current screen, e.g. 90dp at a density of 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	// 取消收藏

	class CollectCoachAsyncTask extends MyHttpAsyncTask {

		/**
		 * Sends the user id from MySp and the coach id from params[0] to the collect URL and
		 * returns the parsed response, or whatever getWithTokenNew returns on failure.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			HashMap<String, String> map = new HashMap<>();
			map.put("userid", new MySp(getApplicationContext()).getString(
					"userId", ""));
			map.put("coachid", String.valueOf(params[0]));
			map.put("optype", "2");
			ZpmsResponseMessage<UserCollectResponse> respone = MyHttpUtil
					.getWithTokenNew(UserCollectResponse.class,
							ConstantValue.URL_COLLECT_COACH, map,
							getApplicationContext());
			return respone;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<UserCollectResponse> zpmsResponseMessage = (ZpmsResponseMessage<UserCollectResponse>) result;

			if (dialog != null && dialog.isShowing())
				dialog.dismiss();

			// A null response shows the busy toast and leaves the list unchanged.
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				UserCollectResponse bizData = zpmsResponseMessage.getBizData();

				// Only code 0 removes the row; since wholeAdapter draws coachList itself,
				// notifyDataSetChanged is enough to redraw. Any other code leaves the row in place
				// with no message.
				if (resCode == 0) {// 成功
					mPullToRefreshSwipeMenuListView.setFoorterViewVisible(false);

					coachList.remove(positionCollect);
					wholeAdapter.notifyDataSetChanged();
				}
			}

		}

	}

	// 全部
	class QueryCollectedCoachList extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			HashMap<String, String> map = new HashMap<>();
			// Always page 1 with 10 rows; later pages come from QueryCollectedCoachListUp.
			map.put("index", "1");
			map.put("size", "10");
			map.put("lati",
					application.latitude + "");
			map
					.put("longti",
							application.longitude + "");
			map.put("userid", new MySp(getApplicationContext()).getString(
					"userId", ""));
			map.put("type", "4");// 4 收藏
			map.put("sort", "1");
			map.put("coachtype", "");

			ZpmsResponseMessage<CoachListResponse> respone = MyHttpUtil
					.getWithTokenNew(CoachListResponse.class,
							ConstantValue.URL_GET_COACH_LIST, map,
							getApplicationContext());
			return respone;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<CoachListResponse> zpmsResponseMessage = (ZpmsResponseMessage<CoachListResponse>) result;

			if (dialog != null && dialog.isShowing())
				dialog.dismiss();


			// Paging state is reset before the response is checked, so after a null response or an
			// error code the list is empty and the total is 0.
			coachTotalCount = 0;
			index = 2;
			// The list is cleared in place so the current adapter, which holds the same object,
			// draws no stale rows.
			if (coachList != null && coachList.size() > 0) {
				coachList.clear();
				if (wholeAdapter != null)
					wholeAdapter.notifyDataSetChanged();
			}

			// Ends the pull-down animation and resets the footer whatever the outcome.
			mPullToRefreshSwipeMenuListView.onPullDownRefreshComplete();
			mPullToRefreshSwipeMenuListView.setFooterViewNoticeHavaData();

			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				CoachListResponse responseData = zpmsResponseMessage.getBizData();
				if (resCode == 0) {
					coachTotalCount = responseData.getTotalCount();

					// coachList becomes the response's list object, and a new adapter is built on
					// it, so adapter and field share one list again.
					coachList = responseData.getCoachInfos();

					if (coachList != null && coachList.size() > 0) {

						mPullToRefreshSwipeMenuListView.setVisibility(View.VISIBLE);
						view_no_order.setVisibility(View.GONE);

						wholeAdapter = new WholeAdapter(coachList);
						mSwipeMenuListView.setAdapter(wholeAdapter);

					} else {
						// With no collected coaches the list is hidden and the empty-state view is
						// shown.
						mPullToRefreshSwipeMenuListView.setVisibility(View.GONE);
						view_no_order.setVisibility(View.VISIBLE);
						if (wholeAdapter != null)
							wholeAdapter.notifyDataSetChanged();
					}
				} else {
					// Non-zero codes are handed to dealWithWrongCode.
					dealWithWrongCode(resCode);
				}
			}
		}
	}

	/**
	 * Fetches the page numbered by index with the same filters as the full refresh and appends it
	 * to coachList.
	 */
	class QueryCollectedCoachListUp extends MyHttpAsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			HashMap<String, String> map = new HashMap<>();
			// index is read on the background thread at the moment the request is built.
			map.put("index", String.valueOf(index));
			map.put("size", "10");
			map.put("lati",
					application.latitude + "");
			map
					.put("longti",
							application.longitude + "");
			map.put("userid", new MySp(getApplicationContext()).getString(
					"userId", ""));
			map.put("type", "4");// 4 收藏
			map.put("sort", "1");
			map.put("coachtype", "");


			ZpmsResponseMessage<CoachListResponse> respone = MyHttpUtil
					.getWithTokenNew(CoachListResponse.class,
							ConstantValue.URL_GET_COACH_LIST, map,
							getApplicationContext());
			return respone;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<CoachListResponse> zpmsResponseMessage = (ZpmsResponseMessage<CoachListResponse>) result;

			if (dialog != null && dialog.isShowing())
				dialog.dismiss();


			// Cleared first so the scroll listener may start the next page whatever this response
			// holds.
			queryCollectedCoachListUp = null;

			// The total is cleared once a response arrives, before its code is checked. After an
			// error code it stays 0, so the next idle scroll at the end shows the no-more-data
			// notice.
			if (zpmsResponseMessage != null)
				coachTotalCount = 0;
			// The footer is reset to its normal state before the result is handled.
			mPullToRefreshSwipeMenuListView.setFooterViewNoticeHavaData();

			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				CoachListResponse responseData = zpmsResponseMessage.getBizData();
				if (resCode == 0) {
					coachTotalCount = responseData.getTotalCount();

					List<CoachInfo> orderList = responseData.getCoachInfos();

					if (orderList != null && orderList.size() > 0) {
						// index advances only when rows arrive, e.g. after page 2 returns rows it
						// becomes 3; an empty page leaves it unchanged.
						++index;
						coachList.addAll(orderList);
						wholeAdapter.notifyDataSetChanged();

					} else {
						// An empty page shows a toast and leaves index and coachList as they were.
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
	 * Views of one category row, stored in the row's tag so recycled rows skip findViewById.
	 */
	class SortViewHolder {
		ImageView imageView;
		TextView textView;
	}

	/**
	 * 排序的ListView的Adapter
	 *
	 */
	private class SortAdapter extends BaseAdapter {

		/**
		 * Shared by every getView call and reassigned on each one, so it always refers to the row
		 * being bound.
		 */
		SortViewHolder sortViewHolder = null;

		LayoutInflater inflater = LayoutInflater.from(baseContext);

		public SortAdapter() {
		}

		@Override
		public int getCount() {
			// An empty or null sortList gives 0 rows.
			return sortList != null && sortList.size() > 0 ? sortList.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			return sortList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// New rows are inflated once and tagged with their holder; recycled rows reuse the
				// tag.
				convertView = inflater.inflate(R.layout.sort_order_list_itme, null);
				sortViewHolder = new SortViewHolder();
				sortViewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.sort_itme_icon);
				sortViewHolder.textView = (TextView) convertView
						.findViewById(R.id.sort_itme_text);
				convertView.setTag(sortViewHolder);
			} else {
				sortViewHolder = (SortViewHolder) convertView.getTag();
			}

			String str = sortList.get(position);
			sortViewHolder.textView.setText(str);
			// The icon is picked by matching the label text against the sixteen labels added in
			// initData.
			if ("练外语".equals(str))
				sortViewHolder.imageView
						.setImageResource(com.mivano.cloudaccompany.R.drawable.yyy100);
			else if ("练方言".equals(str))
				sortViewHolder.imageView
						.setImageResource(com.mivano.cloudaccompany.R.drawable.yyy200);
			else if ("练运动".equals(str))
				sortViewHolder.imageView
						.setImageResource(com.mivano.cloudaccompany.R.drawable.yyy300);
			else if ("练乐器".equals(str))
				sortViewHolder.imageView
						.setImageResource(com.mivano.cloudaccompany.R.drawable.yyy400);
			else if ("练唱歌".equals(str))
				sortViewHolder.imageView
						.setImageResource(com.mivano.cloudaccompany.R.drawable.yyy500);
			else if ("练舞蹈".equals(str))
				sortViewHolder.imageView
						.setImageResource(com.mivano.cloudaccompany.R.drawable.yyy600);
			else if ("练棋牌".equals(str))
				sortViewHolder.imageView
						.setImageResource(com.mivano.cloudaccompany.R.drawable.yyy700);
			else if ("练绘画".equals(str))
				sortViewHolder.imageView
						.setImageResource(com.mivano.cloudaccompany.R.drawable.yyy800);
			else if ("练学习".equals(str))
				sortViewHolder.imageView
						.setImageResource(com.mivano.cloudaccompany.R.drawable.yyy900);
			else if ("练美食".equals(str))
				sortViewHolder.imageView
						.setImageResource(com.mivano.cloudaccompany.R.drawable.yyy1100);
			else if ("练购物".equals(str))
				sortViewHolder.imageView
						.setImageResource(com.mivano.cloudaccompany.R.drawable.yyy1200);
			else if ("练帮手".equals(str))
				sortViewHolder.imageView
						.setImageResource(com.mivano.cloudaccompany.R.drawable.yyy1300);
			else if ("汽车陪练".equals(str))
				sortViewHolder.imageView
						.setImageResource(com.mivano.cloudaccompany.R.drawable.yyy1001);
			else if ("礼仪陪练".equals(str))
				sortViewHolder.imageView
						.setImageResource(com.mivano.cloudaccompany.R.drawable.yyy1002);
			else if ("化妆陪练".equals(str))
				sortViewHolder.imageView
						.setImageResource(com.mivano.cloudaccompany.R.drawable.yyy1003);
			else if ("游戏陪练".equals(str))
				sortViewHolder.imageView
						.setImageResource(com.mivano.cloudaccompany.R.drawable.yyy1004);

			return convertView;
		}
	}

	/**
	 * Views of one coach row, stored in the row's tag.
	 */
	class WholeViewHolder {
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView4;
		ImageView imageView5;// 教练课程（教练类型）图标
		RatingBar rating_bar_my_collect_whole;
		TextView textView1;
		TextView textView2;
		TextView textView3;
	}

	/**
	 * 收藏教练列表的Adapter
	 *
	 */
	private class WholeAdapter extends BaseAdapter {

		/**
		 * The list passed to the constructor; the refresh task passes coachList, so both names
		 * point at one object.
		 */
		List<CoachInfo> orderList;

		WholeViewHolder wholeViewHolder = null;

		LayoutInflater inflater;

		public WholeAdapter(List<CoachInfo> list) {
			super();
			// The reference is kept, not copied, which is why edits to coachList appear after
			// notifyDataSetChanged.
			this.orderList = list;
			this.inflater = LayoutInflater.from(baseContext);
		}

		@Override
		public int getCount() {
			return orderList != null && orderList.size() > 0 ? orderList.size()
					: 0;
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

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.my_collect_whole, null);
				wholeViewHolder = new WholeViewHolder();
				wholeViewHolder.imageView1 = (ImageView) convertView
						.findViewById(R.id.my_collect_coach_type);
				wholeViewHolder.imageView2 = (ImageView) convertView
						.findViewById(R.id.my_collect_coach_pic);
				wholeViewHolder.rating_bar_my_collect_whole = (RatingBar) convertView
						.findViewById(R.id.rating_bar_my_collect_whole);
				wholeViewHolder.imageView4 = (ImageView) convertView
						.findViewById(R.id.img_authentication);
				wholeViewHolder.imageView5 = (ImageView) convertView
						.findViewById(R.id.img_coach_mode);
				wholeViewHolder.textView1 = (TextView) convertView
						.findViewById(R.id.my_collect_whole_text1);
				wholeViewHolder.textView2 = (TextView) convertView
						.findViewById(R.id.my_collect_whole_text2);
				wholeViewHolder.textView3 = (TextView) convertView
						.findViewById(R.id.my_collect_whole_text3);
				convertView.setTag(wholeViewHolder);
			} else {
				wholeViewHolder = (WholeViewHolder) convertView.getTag();
			}

			// The coach type is looked up as a string key in allCoachTypeInfoMap, as in the item
			// click.
			int CoachType = orderList.get(position).getCoachType();
			// Default icon and parent type used when the type map or its entry is missing.
			int coachTypeIconId = R.drawable.yy1001;
			String parentType = "100";
			if (coachTypeInfoManager.allCoachTypeInfoMap != null) {

				if (coachTypeInfoManager.allCoachTypeInfoMap.get(String
						.valueOf(CoachType)) != null) {
					// The map stores the icon as an Integer resource id, hence the cast.
					coachTypeIconId = (Integer) coachTypeInfoManager.allCoachTypeInfoMap
							.get(String.valueOf(CoachType)).get(
									"coach_type_icon_id");

					String type = (String) coachTypeInfoManager.allCoachTypeInfoMap.get(
							String.valueOf(CoachType)).get(
							"coach_type_parent_type");
					if (type != null) {
						parentType = type;
					}
				}
			}
			wholeViewHolder.imageView5.setImageResource(coachTypeIconId);

			// The left image is picked from the parent type, one branch per top-level category
			// code.
			if ("100".equals(parentType))
				wholeViewHolder.imageView1.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_rockfall_right);
			else if ("200".equals(parentType))
				wholeViewHolder.imageView1.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_ar);
			else if ("300".equals(parentType))
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_assist_progress);
			else if ("400".equals(parentType))
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_distance);
			else if ("500".equals(parentType))
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_road_name);
			else if ("600".equals(parentType))
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal);
			else if ("700".equals(parentType))
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal_night);
			else if ("800".equals(parentType))
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_pressed);
			else if ("900".equals(parentType))
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_pressed_night);
			else if ("1100".equals(parentType))
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_turn_outferry);
			else if ("1200".equals(parentType))
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_uneven);
			else if ("1300".equals(parentType))
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_viliage);
			else if ("1001".equals(parentType))
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_slip);
			else if ("1002".equals(parentType))
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_trafficlightcamera);
			else if ("1003".equals(parentType))
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_tunnel);
			else if ("1004".equals(parentType))
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_turn_inferry);

			// 设置教练头像
			UserInfo userInfo = orderList.get(position).getUserInfo();
			// The portrait loads from its URI only when the URI is non-empty; otherwise a fixed
			// placeholder drawable is set.
			if (userInfo != null && userInfo.getPortraitUrl() != null) {
				Image portraitUrl = userInfo.getPortraitUrl();
				if (portraitUrl.getUri() != null
						&& !StringUtils.isEmpty(portraitUrl.getUri())) {
					imageLoader.displayImage(portraitUrl.getUri(),
							wholeViewHolder.imageView2, options);
				} else {
					wholeViewHolder.imageView2
							.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night);
				}
			} else {
				wholeViewHolder.imageView2
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night);
			}

			// 设置教练姓名 年龄 性别
			if (userInfo != null) {
				// Name, gender and age are joined into one line and passed through
				// StrUtil.getSimpleStr with 15.
				String coach_age = String.valueOf(userInfo.getAge());
				String coach_name = userInfo.getDisplayName();
				String coach_gender = userInfo.getGender().getDescription();

				wholeViewHolder.textView1.setText(StrUtil.getSimpleStr(
						coach_name + " " + coach_gender + " " + coach_age + "岁",
						15));

				// The verification badge uses INVISIBLE, not GONE, so the row layout keeps its
				// space when the coach is unverified.
				if (userInfo.isAuthentication()) {
					wholeViewHolder.imageView4.setVisibility(View.VISIBLE);
				} else {
					wholeViewHolder.imageView4.setVisibility(View.INVISIBLE);
				}
			} else {
				wholeViewHolder.textView1.setText("");
			}

			// Price uses integer division by 100, e.g. teachTime 3 and servicePrice 15050 give
			// "教龄3年 150元/小时".
			wholeViewHolder.textView3.setText("教龄"
					+ orderList.get(position).getTeachTime() + "年 "
					+ orderList.get(position).getServicePrice() / 100 + "元/小时");

			int distance = orderList.get(position).getLocation().getDistance();

			// A distance of -1 is shown as "-km".
			if (distance == -1) {
				wholeViewHolder.textView2.setText("-km");
			} else {
				// Under 1000 the value is shown as metres, e.g. 850 gives "850m".
				if (distance < 1000) {
					wholeViewHolder.textView2.setText(String.valueOf(distance)
							+ "m");
				} else {
					double dis = distance;
					// From 1000 up the value is divided by 1000 and shown with two decimals, e.g.
					// 1500 gives "1.50km".
					DecimalFormat df = new DecimalFormat("#.00");
					wholeViewHolder.textView2.setText(String.valueOf(df
							.format(dis / 1000)) + "km");
				}
			}

			// The score is divided by 5.0 before it goes to the rating bar, e.g. a score of 20
			// becomes 4.0.
			wholeViewHolder.rating_bar_my_collect_whole
					.setRating((float) (orderList.get(position).getScore() / 5.0));

			return convertView;
		}
	}

	@Override
	public void onResume() {
		// The title bar is set before the superclass resume runs.
		setTitleBar(0, 0, "我的收藏", 4, null);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sort_order:
				// The sort tab shows the category list and hides the coach list with INVISIBLE.
				sortAdapter.notifyDataSetChanged();
				sort_listView.setVisibility(View.VISIBLE);
				mPullToRefreshSwipeMenuListView.setVisibility(View.INVISIBLE);
				break;
			case R.id.whole_order:
				// The whole tab shows the refresh header and loads page 1 straight away, so each
				// click reloads the list from the server.
				mPullToRefreshSwipeMenuListView
						.setLastUpdatedLabel(CommonUtil.getStringDate());
				mPullToRefreshSwipeMenuListView.doPullRefreshing(true, 0);
				queryCollectedCoachList = new QueryCollectedCoachList();
				queryCollectedCoachList.executeProxy();

				sort_listView.setVisibility(View.INVISIBLE);
				mPullToRefreshSwipeMenuListView.setVisibility(View.VISIBLE);

				break;
		}
	}

	@Override
	protected void onDestroy() {

		// All three tasks are cancelled with interruption and dropped, so their results are not
		// applied to views after the screen is destroyed.
		if (queryCollectedCoachListUp != null) {
			queryCollectedCoachListUp.cancel(true);
			queryCollectedCoachListUp = null;
		}
		if (queryCollectedCoachList != null) {
			queryCollectedCoachList.cancel(true);
			queryCollectedCoachList = null;
		}

		if (collectCoachAsyncTask != null) {
			collectCoachAsyncTask.cancel(true);
			collectCoachAsyncTask = null;
		}

		// The type map holder is released before the superclass finishes destruction.
		coachTypeInfoManager = null;
		super.onDestroy();
	}

}
