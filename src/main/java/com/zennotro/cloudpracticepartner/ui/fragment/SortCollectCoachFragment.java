/*
 * Shows the user's collected coaches of one coach type in a pull-to-refresh list with
 * swipe-to-delete rows, ten per page. initData reads the name and coach type from the bundle,
 * wires the listeners and starts QueryCollectedCoachList, which fetches page 1 and replaces the
 * list. When scrolling stops at the bottom, QueryCollectedCoachListUp fetches page index and
 * appends it. The tasks and the scroll listener share coachList, index and coachTotalCount, and
 * coachList is the very list WholeAdapter renders, so tasks change it and then call
 * notifyDataSetChanged. Tapping a swiped row's menu item runs CollectCoachAsyncTask, which drops
 * the row after a zero response code; tapping a row opens coach details.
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
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshBase;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshSwipeMenuListView;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenu;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuCreator;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuItem;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuListView;
import com.zennotro.cloudpracticepartner.utils.CommonUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SortCollectCoachFragment extends BaseActivity implements
		View.OnClickListener {
	// 教练列表视图
	private PullToRefreshSwipeMenuListView mPullToRefreshSwipeMenuListView;
	/**
	 * Number of the next page QueryCollectedCoachListUp requests. Page 1 comes from
	 * QueryCollectedCoachList, so a refresh resets this to 2, and each non-empty appended page
	 * adds one.
	 */
	private int index = 2;
	/**
	 * Total reported by the server for the current query, compared with (index - 1) * 10 to decide
	 * whether another page exists. It is zeroed while a response is handled, so a failed response
	 * stops paging.
	 */
	private int coachTotalCount;
	// 异步任务
	private QueryCollectedCoachList queryCollectedCoachList;
	/**
	 * Non-null only while a next-page request runs; the scroll listener starts one only when this
	 * is null, so at most one page load is in flight.
	 */
	private QueryCollectedCoachListUp queryCollectedCoachListUp;
	private SwipeMenuListView mSwipeMenuListView;
	// 教练列表
	private List<CoachInfo> coachList;
	/**
	 * These defaults are replaced in initData by the bundle's name and coachType; coachType is
	 * sent as the coachtype parameter of every list request.
	 */
	private String sortOrderNmae = "分类练单";
	private String coachType = "1";
	private WholeAdapter wholeAdapter;
	// 取消收藏
	private CollectCoachAsyncTask collectCoachAsyncTask;
	/**
	 * Row position of the coach being removed, read back by CollectCoachAsyncTask when its
	 * response arrives.
	 */
	private int positionCollect;
	// 教练类型
	private CoachTypeInfoManager coachTypeInfoManager;

	@Override
	public View initView(LayoutInflater inflater) {
		// The pull-to-refresh view found here wraps the SwipeMenuListView that initData later
		// takes with getRefreshableView.
		View view = View.inflate(baseContext, R.layout.whole_order_list, null);
		mPullToRefreshSwipeMenuListView = (PullToRefreshSwipeMenuListView) view
				.findViewById(R.id.swipeMenuListView);

		return view;
	}

	@Override
	public void initData() {

		coachTypeInfoManager = new CoachTypeInfoManager();

		// Bundle.getString gives null for an absent key, so a missing entry replaces the default
		// with null.
		sortOrderNmae = bundle.getString("name");
		coachType = bundle.getString("coachType");

		mSwipeMenuListView = mPullToRefreshSwipeMenuListView
				.getRefreshableView();

		mPullToRefreshSwipeMenuListView.setLastUpdatedLabel(CommonUtil
				.getStringDate());

		// 进入时刷新
		mPullToRefreshSwipeMenuListView.doPullRefreshing(true, 0);
		// 查询
		queryCollectedCoachList = new QueryCollectedCoachList();
		// First page request; its onPostExecute ends the refreshing state started just above.
		queryCollectedCoachList.executeProxy(coachType);
		// 允许下拉刷新
		mPullToRefreshSwipeMenuListView.setPullRefreshEnabled(true);
		// Pull-up loading starts off and is switched on by the first pull-down; paging itself runs
		// from the scroll listener, since onPullUpToRefresh does nothing.
		mPullToRefreshSwipeMenuListView.setPullLoadEnabled(false);
		/**下拉监听**/
		mPullToRefreshSwipeMenuListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {
						// Each pull-down re-enables pull loading, stamps the time label and
						// restarts from page 1.
						mPullToRefreshSwipeMenuListView
								.setPullLoadEnabled(true);
						mPullToRefreshSwipeMenuListView
								.setLastUpdatedLabel(CommonUtil.getStringDate());
						// A next page still loading would land on the refreshed list, so it is cancelled.
						if (queryCollectedCoachListUp != null) {
							queryCollectedCoachListUp.cancel(true);
							queryCollectedCoachListUp = null;
						}
						// 刷新数据
						queryCollectedCoachList = new QueryCollectedCoachList();
						queryCollectedCoachList.executeProxy(coachType);
					}

					// Left empty: next pages are requested from onScrollStateChanged instead.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {

					}
				});
		mPullToRefreshSwipeMenuListView
				.initFooterView(baseContext);

		mPullToRefreshSwipeMenuListView
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					// Latest scroll state, kept so onScroll can tell an active scroll from idle.
					int mCurrentScrollState;

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						mCurrentScrollState = scrollState;
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

							// Acts only when scrolling stops with the last visible position equal
							// to the list size, one past the last coach; with 10 coaches at
							// positions 0 to 9 the check reads 9 == 10 - 1.
							if (coachList != null && coachList.size() > 0
									&& coachList.size() - 1 == mPullToRefreshSwipeMenuListView
											.getRefreshableView()
											.getLastVisiblePosition() - 1) {

								// More rows remain while the total exceeds the rows already
								// requested: with 23 coaches, index 2 gives 23 - 10 = 13 and loads
								// page 2, index 3 gives 3 and loads page 3, and index 4 gives -7,
								// so the no-data footer shows.
								if ((coachTotalCount - (index - 1) * 10) > 0) {

									mPullToRefreshSwipeMenuListView
											.setFooterViewLoading();

									if (queryCollectedCoachListUp == null) {
										queryCollectedCoachListUp = new QueryCollectedCoachListUp();
										// A null result from executeProxy clears the slot so the
										// next idle scroll can try again.
										if (queryCollectedCoachListUp.executeProxy(coachType) == null) {
											queryCollectedCoachListUp = null;
										}
									}

								} else {
									mPullToRefreshSwipeMenuListView
											.setFooterViewNoticeHavaNoData();
								}
							}

							break;
						default:
							break;
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// When every item already fits on screen there is nothing to page, so the
						// footer is left as it is.
						if (visibleItemCount == totalItemCount) {

						} else {

							if (firstVisibleItem + visibleItemCount >= totalItemCount) {
								// The footer appears while the list is still moving at its end,
								// before the idle check decides whether to load.
								if (mCurrentScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
									mPullToRefreshSwipeMenuListView
											.setFoorterViewVisible(true);
								}
							}
						}

					}
				});

		/**item点击**/
		mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CoachInfo coachInfo = coachList.get(position);

				application.typeOfCoach = String
						.valueOf(coachInfo.getCoachType());
				// Parent type stays 100 unless the coach type's entry in allCoachTypeInfoMap has a
				// coach_type_parent_type; each level is null-checked, so an unknown type still
				// opens the detail page.
				String parentType = "100";
				if (coachTypeInfoManager.allCoachTypeInfoMap != null) {
					if (coachTypeInfoManager.allCoachTypeInfoMap.get(String
							.valueOf(coachInfo.getCoachType())) != null) {
						if (coachTypeInfoManager.allCoachTypeInfoMap.get(
								String.valueOf(coachInfo.getCoachType()))
								.get("coach_type_parent_type") != null) {
							parentType = (String) coachTypeInfoManager.allCoachTypeInfoMap
									.get(String.valueOf(coachInfo
											.getCoachType())).get(
											"coach_type_parent_type");
						}
					}
				}

				application.typeOfCoachOfParent = parentType;

				String coachId = coachInfo.getCoachId();

				Bundle coachBundle = new Bundle();
				// A coach without user info is passed with an empty name rather than failing.
				coachBundle.putString("coachName", coachInfo.getUserInfo() != null
						? coachInfo.getUserInfo().getDisplayName() : "");
				coachBundle.putString("coachId", coachId);

				List<Area> serviceArea = coachInfo.getServiceArea();

				ArrayList<String> serviceAreaList = new ArrayList<String>();

				// Service area names are copied into a plain string list, left empty when the
				// coach has none, so the bundle always carries the key.
				if (serviceArea != null && !serviceArea.isEmpty()) {
					for (Area area : serviceArea) {
						serviceAreaList.add(area.getName());
					}
				}
				coachBundle.putStringArrayList("serviceAreaList", serviceAreaList);

				// Integer division drops the remainder: a service price of 12345 becomes 123.
				coachBundle.putInt("priceByHourYuan",
						(coachInfo.getServicePrice() / 100));
				application.toMakeOrderType = 4;
				// 跳转
				enterActivity(ALLCoachInfoFragment.class, coachBundle);

			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				// Every swipe menu gets this single red 90dp delete item, which is index 0 in
				// onMenuItemClick.
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());

				deleteItem.setWidth(dp2px(90));
				deleteItem.setBackground(new ColorDrawable(Color.rgb(
						0xFF, 0x0, 0x0)));
				deleteItem.setTitle("删除");

				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(18);
				menu.addMenuItem(deleteItem);

			}
		};

		mSwipeMenuListView.setMenuCreator(creator, 9);

		mSwipeMenuListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:
							// The position is saved before the request because the response
							// handler needs it to know which row to drop.
							positionCollect = position;
							// 收藏变成取消收藏
							if (coachList != null && coachList.size() > 0) {
								// The shared progress dialog is shown only if not already up; the
								// task's onPostExecute dismisses it.
								if (dialog != null && !dialog.isShowing()) {
									dialog.show();

								}
								collectCoachAsyncTask = new CollectCoachAsyncTask();
								collectCoachAsyncTask.executeProxy(coachList
										.get(position).getCoachId());
							}
							break;
						default:
							break;
						}
					}
				});

	}

	/**
	 * Converts density-independent pixels to whole pixels for this screen, truncating; 90dp at
	 * density 2.0 gives 180.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onResume() {
		// The title bar is set on every resume, before the base class resumes.
		setTitleBar(View.VISIBLE, View.VISIBLE, "分类收藏", View.INVISIBLE, null);
		super.onResume();
	}

	/****** 查询收藏的教练 ***********/
	class QueryCollectedCoachList extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// 请求参数
			HashMap<String, String> map = new HashMap<String, String>();
			// Always page 1 with ten rows, the user id from preferences (empty string if none
			// saved), the current coordinates and the coach type passed to executeProxy;
			// onPostExecute treats a null response as a server failure.
			map.put("index", "1");
			map.put("size", "10");
			map.put("lati", "" + application.latitude);
			map.put("longti", "" + application.longitude);
			map.put("userid",
					new MySp(getApplicationContext()).getString("userId", ""));
			map.put("type", "4");
			map.put("sort", "1");
			map.put("coachtype", String.valueOf(params[0]));
			ZpmsResponseMessage<CoachListResponse> respone = MyHttpUtil
					.getWithTokenNew(CoachListResponse.class,
							ConstantValue.URL_GET_COACH_LIST, map, getApplicationContext());
			return respone;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<CoachListResponse> zpmsResponseMessage = (ZpmsResponseMessage<CoachListResponse>) result;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Paging state is reset before parsing, so after a null response or an error code the
			// total stays 0 and the scroll listener offers no further page.
			coachTotalCount = 0;
			index = 2;

			// The old list, still held by the current adapter, is emptied and shown empty at once,
			// before the new data is applied.
			if (coachList != null && coachList.size() > 0) {
				coachList.clear();
				if (wholeAdapter != null) {
					wholeAdapter.notifyDataSetChanged();
				}
			}

			// Ends the pull-down spinner and resets the footer whether or not the request
			// succeeded.
			mPullToRefreshSwipeMenuListView.onPullDownRefreshComplete();

			mPullToRefreshSwipeMenuListView.setFooterViewNoticeHavaData();

			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				CoachListResponse responseData = zpmsResponseMessage
						.getBizData();

				if (resCode == 0) {
					responseData.getTotalCount();
					// 封装数据
					coachTotalCount = responseData.getTotalCount();
					// coachList becomes the response's own list and the new adapter wraps this
					// same object, so later appends and removals on coachList appear after
					// notifyDataSetChanged.
					coachList = responseData.getCoachInfos();

					if (coachList != null && coachList.size() > 0) {

						showHaveDataView(mPullToRefreshSwipeMenuListView);
						wholeAdapter = new WholeAdapter(coachList);
						mSwipeMenuListView.setAdapter(wholeAdapter);
					} else {
						// An empty result shows the no-data view; the old adapter, if any, redraws
						// over the list cleared above.
						showNoDataNoticeView(mPullToRefreshSwipeMenuListView);
						if (wholeAdapter != null) {
							wholeAdapter.notifyDataSetChanged();
						}
					}

				} else {
					// Nonzero codes go to dealWithWrongCode, with the list left cleared.
					dealWithWrongCode(resCode);
				}
			}

		}
	}

	/*--------------分页查询收藏的教练---------*/
	class QueryCollectedCoachListUp extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// 请求参数
			HashMap<String, String> map = new HashMap<String, String>();
			// Same parameters as the first-page query except the page number, which is read here
			// on the background thread and advanced only in onPostExecute.
			map.put("index", String.valueOf(index));
			map.put("size", "10");
			map.put("lati", "" + application.latitude);
			map.put("longti", "" + application.longitude);
			map.put("userid",
					new MySp(getApplicationContext()).getString("userId", ""));
			map.put("type", "4");
			map.put("sort", "1");
			map.put("coachtype", String.valueOf(params[0]));
			ZpmsResponseMessage<CoachListResponse> respone = MyHttpUtil
					.getWithTokenNew(CoachListResponse.class,
							ConstantValue.URL_GET_COACH_LIST, map, getApplicationContext());
			return respone;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<CoachListResponse> zpmsResponseMessage = (ZpmsResponseMessage<CoachListResponse>) result;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Clearing the slot first lets the scroll listener start another page even when this
			// response failed.
			queryCollectedCoachListUp = null;
			// Also zeroed before parsing once a response arrives, so after an error code the next
			// scroll to the bottom shows the no-data footer rather than requesting again.
			if (zpmsResponseMessage != null) {
				coachTotalCount = 0;
			}
			mPullToRefreshSwipeMenuListView.setFooterViewNoticeHavaData();
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				CoachListResponse responseData = zpmsResponseMessage
						.getBizData();

				if (resCode == 0) {
					// The total is refreshed from each page, so a change in the server's count
					// moves the stop point.
					coachTotalCount = responseData.getTotalCount();
					List<CoachInfo> orderList1 = responseData.getCoachInfos();
					if (orderList1 != null && orderList1.size() > 0) {

						// index advances only on a non-empty page; an empty page leaves it, so the
						// same page is asked for again on the next idle scroll while the total
						// still says more remain.
						index++;

						// The scroll check starts this task only when coachList has rows, which is
						// when wholeAdapter was set with that same list, so appending here is
						// enough for the adapter to see the new rows.
						coachList.addAll(orderList1);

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

	/********** 取消收藏教练 ***************/
	class CollectCoachAsyncTask extends MyHttpAsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			// 请求参数
			HashMap<String, String> map = new HashMap<String, String>();
			// Sends the user id from preferences and the coach id passed to executeProxy to the
			// collect endpoint.
			map.put("userid",
					new MySp(getApplicationContext()).getString("userId", ""));
			map.put("coachid", String.valueOf(params[0]));
			map.put("optype", "2");
			ZpmsResponseMessage<UserCollectResponse> respone = MyHttpUtil
					.getWithTokenNew(UserCollectResponse.class,
							ConstantValue.URL_COLLECT_COACH, map, getApplicationContext());
			return respone;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<UserCollectResponse> zpmsResponseMessage = (ZpmsResponseMessage<UserCollectResponse>) result;

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				UserCollectResponse bizData = zpmsResponseMessage.getBizData();

				if (resCode == 0) {
					// On code 0 the footer is hidden and the saved row removed; any other code
					// leaves the list unchanged and shows no message.
					mPullToRefreshSwipeMenuListView.setFoorterViewVisible(false);

					// positionCollect is an int, so remove(int) drops the row at that index rather
					// than searching for an equal element.
					coachList.remove(positionCollect);

					wholeAdapter.notifyDataSetChanged();
				}

			}
		}
	}

	/**
	 * Renders coach rows from the list it is given, the same object as coachList, through a view
	 * holder stored in each row's tag.
	 */
	private class WholeAdapter extends BaseAdapter {
		WholeViewHolder wholeViewHolder = null;
		List<CoachInfo> orderList;
		LayoutInflater inflater;

		public WholeAdapter(List<CoachInfo> list) {
			orderList = list;
			inflater = LayoutInflater.from(baseContext);
		}

		@Override
		public int getCount() {
			// A null or empty list gives zero rows.
			if (orderList != null && orderList.size() > 0) {
				return orderList.size();
			}
			return 0;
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

			// A new row is inflated and its views looked up once; recycled rows reuse the holder
			// from their tag.
			if (convertView == null) {

				// 收藏的教练列表--------适配器
				convertView = inflater.inflate(R.layout.my_collect_whole, null);
				wholeViewHolder = new WholeViewHolder();
				// 教练类型图标
				wholeViewHolder.imageView1 = (ImageView) convertView
						.findViewById(R.id.my_collect_coach_type);
				// 教练头像
				wholeViewHolder.imageView2 = (ImageView) convertView
						.findViewById(R.id.my_collect_coach_pic);
				// 教练评分
				wholeViewHolder.rating_bar_my_collect_whole = (RatingBar) convertView
						.findViewById(R.id.rating_bar_my_collect_whole);

				wholeViewHolder.imageView4 = (ImageView) convertView
						.findViewById(R.id.img_authentication);
				// 教练模板
				wholeViewHolder.imageView5 = (ImageView) convertView
						.findViewById(R.id.img_coach_mode);

				// 教练姓名 年龄 距离

				wholeViewHolder.textView1 = (TextView) convertView
						.findViewById(R.id.my_collect_whole_text1);

				wholeViewHolder.textView2 = (TextView) convertView
						.findViewById(R.id.my_collect_whole_text2);

				wholeViewHolder.textView3 = (TextView) convertView
						.findViewById(R.id.my_collect_whole_text3);

				convertView.setTag(wholeViewHolder);
			} else {
				// 取到holder
				wholeViewHolder = (WholeViewHolder) convertView.getTag();
			}

			// 设置数据

			// 教练模板图标
			// 教练类型图标
			int CoachType = orderList.get(position).getCoachType();

			// The type lookups here have no null checks, so every listed coach type needs an entry
			// in allCoachTypeInfoMap holding coach_type_icon_id and coach_type_parent_type.
			wholeViewHolder.imageView5
					.setImageResource((Integer) coachTypeInfoManager.allCoachTypeInfoMap
							.get(String.valueOf(CoachType)).get(
									"coach_type_icon_id"));

			String parentType = (String) coachTypeInfoManager.allCoachTypeInfoMap
					.get(String.valueOf(CoachType)).get(
							"coach_type_parent_type");

			// Each listed parent type picks one drawable; a value not listed sets no icon.
			if ("100".equals(parentType)) {
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_rockfall_right);
			} else if ("200".equals(parentType)) {
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_ar);
			} else if ("300".equals(parentType)) {
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_assist_progress);
			} else if ("400".equals(parentType)) {
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_distance);
			} else if ("500".equals(parentType)) {
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_road_name);
			} else if ("600".equals(parentType)) {
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal);
			} else if ("700".equals(parentType)) {
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal_night);
			} else if ("800".equals(parentType)) {
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_pressed);
			} else if ("900".equals(parentType)) {
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_pressed_night);
			} else if ("1100".equals(parentType)) {
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_turn_outferry);
			} else if ("1200".equals(parentType)) {
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_uneven);
			} else if ("1300".equals(parentType)) {
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_viliage);
			} else if ("1001".equals(parentType)) {
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_slip);
			} else if ("1002".equals(parentType)) {
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_trafficlightcamera);
			} else if ("1003".equals(parentType)) {
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_tunnel);
			} else if ("1004".equals(parentType)) {
				wholeViewHolder.imageView1
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_turn_inferry);
			}

			// 教练头像
			UserInfo userInfo = orderList.get(position).getUserInfo();

			// Portrait, name line and certification icon are filled only when the coach has user
			// info. Without it, or without a portrait, the row shows the fallback drawable and no
			// name line.
			if (userInfo != null) {
				if (userInfo.getPortraitUrl() != null) {

					Image image = userInfo.getPortraitUrl();

					if (image.getUri() != null && !StringUtils.isEmpty(image.getUri())) {
						imageLoader.displayImage(image.getUri(),
								wholeViewHolder.imageView2, options);
					} else {

						wholeViewHolder.imageView2
								.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night);
					}
				} else {
					wholeViewHolder.imageView2
							.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night);
				}
			} else {
				wholeViewHolder.imageView2
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night);
			}

			// 教练姓名 性别 年龄 实名认证

			if (userInfo != null) {

				userInfo.getAge();

				userInfo.getDisplayName();

				userInfo.getGender().getDescription();

				// Builds a line of display name, gender description and age followed by 岁, joined
				// by two spaces.
				wholeViewHolder.textView1.setText(String.valueOf(userInfo
						.getDisplayName())
						+ "  "
						+ userInfo.getGender().getDescription()
						+ "  "
						+ userInfo.getAge() + "岁");
				// 实名认证
				if (userInfo.isAuthentication()) {
					// The certification icon is shown only when isAuthentication is true;
					// INVISIBLE otherwise keeps its space in the row.
					wholeViewHolder.imageView4.setVisibility(View.VISIBLE);

				} else {
					wholeViewHolder.imageView4.setVisibility(View.INVISIBLE);
				}

			} else {
				wholeViewHolder.textView1.setText("");
			}
			// 教练价格

			wholeViewHolder.textView3.setText("教龄："
					+ orderList.get(position).getTeachTime() + "年  "
					+ (orderList.get(position).getServicePrice() / 100) + "元/小时");

			// 教练距离
			int distance = orderList.get(position).getLocation().getDistance();
			// -1 shows -km, under 1000 shows whole metres, and anything else shows kilometres with
			// two decimals: 1534 becomes 1.534 and prints 1.53km, and 1000 prints 1.00km.
			if (distance == -1) {
				wholeViewHolder.textView2.setText("-km");
			} else if (distance < Float.valueOf("1000")) {
				wholeViewHolder.textView2.setText(String.valueOf(distance) + "m");
			} else {
				double distanceValue = Double.valueOf(distance);
				DecimalFormat df = new DecimalFormat("#.00");
				wholeViewHolder.textView2.setText(df.format(distanceValue
						/ Float.valueOf("1000"))
						+ "km");
			}
			// 教练评分
			wholeViewHolder.rating_bar_my_collect_whole
					.setRating((float) (orderList.get(position).getScore() / 5.0));
			return convertView;
		}
	}

	/**
	 * Holds one row's views so getView reaches them through the row tag instead of looking them up
	 * again.
	 */
	class WholeViewHolder {
		// 图标
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView4;
		ImageView imageView5;
		// 文本
		TextView textView1;
		TextView textView2;
		TextView textView3;
		RatingBar rating_bar_my_collect_whole;

	}

	/**
	 * Empty; no click is handled here.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		// Cancels any request still held and clears each field, then drops the type lookup before
		// the base class is destroyed.
		if (queryCollectedCoachList != null) {
			queryCollectedCoachList.cancel(true);
			queryCollectedCoachList = null;
		}

		if (queryCollectedCoachListUp != null) {
			queryCollectedCoachListUp.cancel(true);
			queryCollectedCoachListUp = null;
		}

		if (collectCoachAsyncTask != null) {
			collectCoachAsyncTask.cancel(true);
			collectCoachAsyncTask = null;
		}

		coachTypeInfoManager = null;

		super.onDestroy();
	}
}
