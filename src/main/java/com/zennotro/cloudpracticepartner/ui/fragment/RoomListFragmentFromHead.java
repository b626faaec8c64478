/*
 * An activity that shows a venue's private rooms or tables as a paged list with pull-to-refresh,
 * filtered by the extras it was started with. initData picks roomType from the "havaRoom" and
 * "havaTable" flags and starts a refresh. SiteListLoadTask then fetches pages of 10 by pageIndex
 * and roomType into siteList, which RoomListAdapter renders; scrolling to the end loads the next
 * page, and the two tabs switch roomType and refresh. In a row, the image either opens a
 * single-image viewer or fetches the site's images with SiteImageLoadTask into a swipeable popup,
 * and the select text stores the chosen room and moves to the next booking screen.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.site.SiteImageListResponse;
import com.zennotro.cloudpracticepartner.bean.site.SiteInfo;
import com.zennotro.cloudpracticepartner.bean.site.SiteListResponse;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.util.DateUtils;
import com.zennotro.cloudpracticepartner.util.screen.ScreenUtil;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.activity.SpaceImageDetailActivity;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshBase;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class RoomListFragmentFromHead extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout siteListLayout;
	private DisplayImageOptions displayOptions;
	private PullToRefreshListView roomListView;
	private RadioGroup tabGroup;
	private RadioButton roomTabButton, tableTabButton;
	private View roomTabIndicator, tableTabIndicator;
	/**
	 * The most recent list task; the scroll listener checks its status so that no second page
	 * starts while it runs, and onDestroy cancels it.
	 */
	private SiteListLoadTask roomListTask;
	private SiteImageLoadTask loadImagesTask;
	private List<SiteInfo> siteList;
	private RoomListAdapter roomAdapter;
	/**
	 * Cleared once siteList holds as many entries as the server's total count, and set again on
	 * every pull refresh.
	 */
	private boolean hasMore = true;
	/**
	 * True when the current load starts from page 1 and must replace the list, false for a
	 * next-page load that appends; it also decides whether pageIndex is rolled back on failure.
	 */
	private boolean refreshing = true;
	/**
	 * One-based page number, sent as "index" with a page size of 10.
	 */
	private int pageIndex = 1;
	/**
	 * Sent as the "type" parameter of every list request; set from the extras and by the tabs.
	 */
	private int roomType = 0; // 0 = 桌，1 = 包间
	/**
	 * Filled by the image task and shared by reference with the popup's pager adapter; it is
	 * cleared and refilled on each image load.
	 */
	private List<String> imageUris;
	private PopupWindow imagePopup;
	private ViewPager imageViewPager;
	private LinearLayout selectOptionsLayout;

	@Override
	public View initView(LayoutInflater inflater) {
		// Inflates the layout and binds the views; both tab buttons send their clicks to onClick.
		View view = View.inflate(context, R.layout.fragment_roomlist, null);
		siteListLayout = (LinearLayout) view
				.findViewById(R.id.ll_main_fragment_sitelist);
		roomListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_roomlist_fragment_roomlist);
		tabGroup = (RadioGroup) view.findViewById(R.id.rg_fragment_roomlist);
		roomTabButton = (RadioButton) view
				.findViewById(R.id.rb_room_fragment_roomlist);
		roomTabButton.setOnClickListener(this);
		tableTabButton = (RadioButton) view
				.findViewById(R.id.rb_table_fragment_roomlist);
		tableTabButton.setOnClickListener(this);

		roomTabIndicator = view
				.findViewById(R.id.view_height2dp_room_fragment_roomlist);
		tableTabIndicator = view
				.findViewById(R.id.view_height2dp_table_fragment_roomlist);
		selectOptionsLayout = (LinearLayout) view
				.findViewById(R.id.ll_selectoptions_fragment_roomlist);
		return view;
	}

	@Override
	public void initData() {
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_company_icon)
				.showImageOnFail(R.drawable.default_company_icon)
				.showImageOnLoading(R.drawable.default_company_icon)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Bundle.getInt gives 0 for a missing key. With both flags 1, the tab bar is shown and
		// rooms (1) are chosen first. Otherwise the bar is hidden: havaRoom=1 alone gives 1,
		// havaTable=1 alone gives 0, and with neither set roomType keeps its initial 0.
		if (extras != null) {
			String shopName = extras.getString("siteName");
			setTitleBar(0, 0, shopName == null ? "" : shopName, 4,
					null);
			int haveRoom = extras.getInt("havaRoom");
			int haveTable = extras.getInt("havaTable");
			if (haveRoom == 1 && haveTable == 1) {
				selectOptionsLayout.setVisibility(View.VISIBLE);
				roomType = 1;
			} else {
				selectOptionsLayout.setVisibility(View.GONE);
				if (haveRoom == 1) {
					roomType = 1;
				}
				if (haveTable == 1) {
					roomType = 0;
				}
			}
		} else {
			setTitleBar(0, 0, "", 4, null);
		}

		hasMore = true;
		// Pull-up loading is off because the scroll listener below does the paging.
		roomListView.setPullLoadEnabled(false);
		roomListView.setPullRefreshEnabled(true);
		roomListView
				.setOnRefreshListener(new PullToRefreshBase.PullRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A refresh restarts at page 1 with refreshing set, so the result replaces
						// the list rather than appending to it.
						roomListView.setLastUpdatedLabel(DateUtils.getCurrentTimeStr());
						roomListView.setFoorterViewVisible(false);
						pageIndex = 1;
						refreshing = true;
						hasMore = true;
						roomListTask = new SiteListLoadTask();
						roomListTask.startTask();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});
		roomListView.initFooterView(context);
		roomListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Remembered so that onScroll shows the footer only while the list is moving.
			int scrollState;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				this.scrollState = scrollState;
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// The ListView has one more row than siteList, after the last site, hence the
					// minus one. With 10 sites, a last visible position of 10 gives 9, which
					// matches size - 1, so the next page loads only when the row after the last
					// site is on screen.
					// Nothing starts while the last load, a refresh or a page, is still running.
					if (siteList != null
							&& siteList.size() > 0
							&& siteList.size() - 1 == roomListView
									.getRefreshableView()
									.getLastVisiblePosition() - 1
							&& roomListTask.getStatus() != AsyncTask.Status.RUNNING) {
						// Marks the coming load as an append, so its result is added to siteList
						// and a failure undoes the page increment.
						refreshing = false;
						if (hasMore) {
							roomListView.setFooterViewLoading();
							pageIndex += 1;
							roomListTask = new SiteListLoadTask();
							// A null return from startTask is taken as not started, so the
							// increment is undone and the next attempt asks for the same page
							// again.
							if (roomListTask.startTask() == null) {
								pageIndex -= 1;
							}
						} else {

							roomListView.setFooterViewNoticeHavaNoData();
						}
					}
					break;
				// 正在滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				// 快速滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// When every row fits on screen there is nothing to scroll past, so the footer is
				// not forced visible.
				if (visibleItemCount == totalItemCount) {
					return;
				}
				if ((firstVisibleItem + visibleItemCount) >= totalItemCount
						&& scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 最后一个Item

					roomListView.setFoorterViewVisible(true);
				}
			}
		});
		// Triggers a pull refresh of the list, just as the tabs do when the type changes, to load
		// the first page.
		roomListView.doPullRefreshing(true, 0);
	}

	/**
	 * Each tab turns its own text and underline red, resets the other tab, sets roomType (1 for
	 * rooms, 0 for tables) and refreshes so that the list reloads for that type.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_room_fragment_roomlist:
			roomTabButton.setTextColor(context.getResources().getColor(
					R.color.red_height2dp_order_fragment_order2));
			tableTabButton.setTextColor(context.getResources().getColor(
					R.color.my_title_right_text_color));
			roomTabIndicator.setBackgroundColor(context.getResources()
					.getColor(R.color.red_height2dp_order_fragment_order2));
			tableTabIndicator.setBackgroundColor(context.getResources()
					.getColor(android.R.color.transparent));
			roomType = 1;
			roomListView.doPullRefreshing(true, 0);
			break;
		case R.id.rb_table_fragment_roomlist:
			roomTabButton.setTextColor(context.getResources().getColor(
					R.color.my_title_right_text_color));
			tableTabButton.setTextColor(context.getResources().getColor(
					R.color.red_height2dp_order_fragment_order2));
			roomTabIndicator.setBackgroundColor(context.getResources()
					.getColor(android.R.color.transparent));
			tableTabIndicator.setBackgroundColor(context.getResources()
					.getColor(R.color.red_height2dp_order_fragment_order2));
			roomType = 0;
			roomListView.doPullRefreshing(true, 0);
			break;
		default:
			break;
		}
	}

	private void loadSiteImages(String siteid) {
		// The dialog is shown here and dismissed in SiteImageLoadTask.onPostExecute.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		loadImagesTask = new SiteImageLoadTask();
		loadImagesTask.startTask(siteid);
	}

	/**
	 * Requests the image list of one site. On code 0, every non-null image with a non-empty URI
	 * goes into imageUris and the popup opens on the first image; a null response shows a toast,
	 * and a non-zero code goes to showError.
	 */
	public class SiteImageLoadTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... arg0) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("siteid", (String) arg0[0]);
			String url = ConstantValue.URL_GET_SITE_IMAGE_LIST;
			return MyHttpUtil.getNew(SiteImageListResponse.class, url, param);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			final ZpmsResponseMessage respMessage = (ZpmsResponseMessage) result;
			if (respMessage == null) {
				MyToast.show(context, "服务器繁忙");
			} else {
				int code = respMessage.getCode();
				SiteImageListResponse resp = (SiteImageListResponse) respMessage
						.getBizData();
				if (code == 0) {
					if (resp != null) {
						List<Image> siteImages = resp.getSiteImageList();
						if (siteImages != null && siteImages.size() > 0) {
							if (imageUris == null) {
								imageUris = new ArrayList<String>();
							} else {
								imageUris.clear();
							}
							for (Image image : siteImages) {
								if (image != null
										&& !StringUtils.isEmpty(image.getUri())) {
									imageUris.add(image.getUri());
								}
							}
							// Every image may lack a URI, which leaves the list empty, so the
							// popup opens only when at least one URI was collected.
							if (imageUris != null && imageUris.size() > 0) {
								showImagePopup(0);
							}
						}
					}
				} else {
					showError(code,
							StringUtils.isEmpty(respMessage.getErr()) ? "服务器繁忙"
									: respMessage.getErr());
				}
			}
		}

	}

	/**
	 * Builds the query from pageIndex and roomType as read when the task runs. fromWhereEnter 0
	 * sends today's date formatted as year-month-day; 1 forwards the caller's date and
	 * reservation-time strings that are non-empty; any other value sends no date fields.
	 */
	public class SiteListLoadTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... arg0) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("index", pageIndex + "");
			param.put("size", "10");
			if (extras != null) {
				String siteId = extras.getString("siteId");
				if (!StringUtils.isEmpty(siteId)) {
					param.put("venueid", siteId);
				}
				int fromWhereEnter = extras.getInt("fromWhereEnter");
				if (fromWhereEnter == 0) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = new Date();
					param.put("datetime", sdf.format(date));
				} else if (fromWhereEnter == 1) {
					String dateTimeStr = extras.getString("dateTimeStr");
					if (!StringUtils.isEmpty(dateTimeStr)) {
						param.put("datetime", dateTimeStr);
					}
					String dateTimeStrNext = extras
							.getString("dateTimeStrNext");
					if (!StringUtils.isEmpty(dateTimeStrNext)) {
						param.put("nextdatetime", dateTimeStrNext);
					}
					String reserveStartTime = extras
							.getString("reserveStartTime");
					if (!StringUtils.isEmpty(reserveStartTime)) {
						param.put("reservestarttime", reserveStartTime);
					}
					String reserveEndTime = extras.getString("reserveEndTime");
					if (!StringUtils.isEmpty(reserveEndTime)) {
						param.put("reserveendtime", reserveEndTime);
					}
				}

			}
			param.put("type", roomType + "");
			String url = ConstantValue.URL_GET_SITE_LIST;
			return MyHttpUtil.getNew(SiteListResponse.class, url, param);
		}

		/**
		 * Ends the refresh indicator and resets the footer before handling any outcome, so that
		 * neither stays stuck after a failed request.
		 */
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			roomListView.onPullDownRefreshComplete();
			roomListView.setFooterViewNoticeHavaData();
			final ZpmsResponseMessage respMessage = (ZpmsResponseMessage) result;
			// A null result means the request failed; an append load steps pageIndex back so that
			// the same page is asked for again.
			if (respMessage == null) {
				if (!refreshing) {
					pageIndex -= 1;
				}
				MyToast.show(context, "服务器繁忙");
			} else {
				int code = respMessage.getCode();
				SiteListResponse resp = (SiteListResponse) respMessage
						.getBizData();
				if (code == 0) {
					// A total of zero empties the list, drops the adapter and shows the empty
					// view. A nonzero total with an empty page changes nothing.
					if (resp == null || resp.getTotalCount() == 0) {
						if (siteList != null) {
							siteList.clear();
						}
						roomAdapter = null;
						roomListView.showNoData(context);
					} else {
						if (resp.getSiteList() == null
								|| resp.getSiteList().size() == 0) {
						} else {
							roomListView.showHaveData();
							if (refreshing) {
								if (siteList != null) {
									siteList.clear();
								}
								// Dropping the adapter makes the code below set a new adapter on
								// the list rather than only notify the old one.
								roomAdapter = null;
							}

							if (siteList != null) {
								List<SiteInfo> orderList2 = resp.getSiteList();
								// Pages are appended only while the total exceeds what is held.
								// With a total of 23, pages 1 to 3 give sizes 10, 20 and 23, and
								// at 23 hasMore turns false.
								if (resp.getTotalCount() > siteList.size()) {
									siteList.addAll(orderList2);
								}
							} else {
								// The first page adopts the response's list object itself, and
								// later pages are appended into that same list.
								siteList = resp.getSiteList();
							}
							if (siteList.size() >= resp.getTotalCount()) {
								hasMore = false;
							}
							if (roomAdapter == null) {
								roomAdapter = new RoomListAdapter();
								roomListView.getRefreshableView()
										.setAdapter(roomAdapter);
							} else {
								roomAdapter.notifyDataSetChanged();
							}
						}
					}
				} else {
					// A server error on an append load also rolls pageIndex back, just as for a
					// null result.
					if (!refreshing) {
						pageIndex -= 1;
					}
					showError(code,
							StringUtils.isEmpty(respMessage.getErr()) ? "服务器繁忙"
									: respMessage.getErr());
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Both tasks are cancelled and the list is cleared before super.onDestroy.
		if (roomListTask != null) {
			roomListTask.cancel(true);
			roomListTask = null;
		}
		if (loadImagesTask != null) {
			loadImagesTask.cancel(true);
			loadImagesTask = null;
		}
		if (siteList != null) {
			siteList.clear();
			siteList = null;
		}
		super.onDestroy();
	}

	/**
	 * Reads siteList directly. getItem returns null, so rows are looked up by position in
	 * siteList.
	 */
	class RoomListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return siteList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SiteInfo site = siteList.get(position);
			RoomViewHolder holder;
			// Recycled rows reuse the views cached in the holder stored as their tag.
			if (convertView != null) {
				holder = (RoomViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(context,
						R.layout.item_lv_roomlist, null);
				holder = new RoomViewHolder();
				holder.roomNameText = (TextView) convertView
						.findViewById(R.id.tv_roomname_item_lv_roomlist);
				holder.priceText = (TextView) convertView
						.findViewById(R.id.tv_price_item_lv_roomlist);
				holder.selectText = (TextView) convertView
						.findViewById(R.id.tv_select_item_lv_roomlist);
				holder.roomImage = (ImageView) convertView
						.findViewById(R.id.iv_item_lv_roomlist);
				holder.picCountText = (TextView) convertView
						.findViewById(R.id.tv_piccount_item_lv_roomlist);
				holder.picCountLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_piccount_item_lv_roomlist);
				holder.containCountText = (TextView) convertView
						.findViewById(R.id.tv_cancontaincount_item_lv_roomlist);
				convertView.setTag(holder);
			}

			if (site != null) {
				final String photoUri = site.getPhotoUri();
				if (!StringUtils.isEmpty(photoUri)) {
					imageLoader.displayImage(photoUri, holder.roomImage,
							displayOptions);
				} else {
					holder.roomImage
							.setImageResource(R.drawable.default_company_icon);
				}
				final int imageTotalCount = site.getImageTotalCount();
				// With two or more images, the badge shows the count and a tap on the image
				// fetches the full image list. With fewer, a tap opens the single photo from the
				// screen centre, e.g. x = 540 on a 1080-pixel-wide screen. The listener is
				// replaced on every bind, so a recycled row never acts on an earlier site.
				if (imageTotalCount >= 2) {
					holder.picCountLayout.setVisibility(View.VISIBLE);
					holder.picCountText.setText(imageTotalCount + "");
					holder.roomImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							final String siteId = site.getSiteId();
							if (!StringUtils.isEmpty(siteId)) {
								loadSiteImages(siteId);
							}
						}
					});
				} else {
					holder.picCountLayout.setVisibility(View.GONE);
					holder.roomImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!StringUtils.isEmpty(photoUri)) {
								int x = ScreenUtil.getScreenWidth(context) / 2;
								int y = ScreenUtil.getScreenHeight(context) / 2;
								int[] location = new int[] { x, y };
								openImageDetail(photoUri, location, 0, 0);
							}
						}
					});
				}
				final String roomName = site.getSiteNameOrCode();
				if (!StringUtils.isEmpty(roomName)) {
					holder.roomNameText.setText(roomName);
				} else {
					holder.roomNameText.setText("");
				}

				int containCount = site.getSiteContainPeoplenum();
				// A negative capacity is shown as 0.
				containCount = containCount < 0 ? 0 : containCount;
				holder.containCountText.setText("最多可容纳" + containCount + "人");

				int consumptionType = site.getConsumptionType();// 消费类型：1 人均;2 计时
				// Integer division by 100 drops the remainder, so 2550 is shown as 25.
				int consumePrice = site.getConsumptionMoney_3_2() / 100;
				// Consumption types other than 1 and 2 clear the price text.
				if (consumptionType == 1) {
					holder.priceText.setText("人均消费 ¥" + consumePrice);
				} else if (consumptionType == 2) {
					holder.priceText.setText(consumePrice + "元/小时");
				} else {
					holder.priceText.setText("");
				}

				// Acts only when extras exist and the room id, room name, site id, site name, site
				// type and address are all non-empty. fromWhereEnter 0 opens
				// SearchCoachFragmentFromHead with a bundle, adding a search keyword for three
				// site-type codes and none for other codes. Any other value opens
				// SelectTimeFragment, or ChangeTimeFragmentUser when it is 2, and passes the
				// choice through fields on the application object rather than through the intent.
				holder.selectText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (extras != null) {
							final String roomId = site.getSiteId();
							final String roomName = site.getSiteNameOrCode();
							final String siteId = extras.getString("siteId");
							final String siteName = extras
									.getString("siteName");
							final String siteType = extras
									.getString("siteType");
							final String siteAddress = extras
									.getString("siteAddress");
							if (!StringUtils.isEmpty(roomId)
									&& !StringUtils.isEmpty(roomName)
									&& !StringUtils.isEmpty(siteId)
									&& !StringUtils.isEmpty(siteName)
									&& !StringUtils.isEmpty(siteType)
									&& !StringUtils.isEmpty(siteAddress)) {
								// The application object is fetched lazily if the base class has
								// not set it.
								if (app == null) {
									app = (MyApplication) getApplication();
								}
								int fromWhereEnter = extras
										.getInt("fromWhereEnter");
								if (fromWhereEnter == 0) {
									Bundle b = new Bundle();
									b.putString("siteId", siteId);
									b.putString("siteName", siteName);
									b.putString("roomId", roomId);
									b.putString("roomName", roomName);
									b.putString("siteAddress", siteAddress);
									if (siteType.equals("1005")) {
										b.putString("searchContent", "K歌");
									} else if (siteType.equals("1010")) {
										b.putString("searchContent", "吃货");
									} else if (siteType.equals("1011")) {
										b.putString("searchContent", "酒吧");
									}
									b.putBoolean(
											"fromRoomListFragmentFromHeadEnter",
											true);

									app.toMakeOrderType = 6;
									app.typeOfCoach = siteType;
									startFragment(SearchCoachFragmentFromHead.class,
											b);
								} else {
									Intent enterIntent = new Intent(
											RoomListFragmentFromHead.this,
											SelectTimeFragment.class);
									if (fromWhereEnter == 2) {
										enterIntent = new Intent(
												RoomListFragmentFromHead.this,
												ChangeTimeFragmentUser.class);
									}
									app.fromRoomListEnter = true;
									app.siteId = siteId;
									app.siteName = siteName;
									app.roomId = roomId;
									app.roomName = roomName;
									app.siteAddress = siteAddress;
									startActivity(enterIntent);
								}
							}
						}
					}
				});
			}
			return convertView;
		}

	}

	/** 打开图片查看器 */
	private void openImageDetail(String imageUri, int[] location, int width,
			int height) {
		// Passes the URI, start point and size to the viewer as extras;
		// overridePendingTransition(0, 0) turns off the default activity transition animation.
		Intent intent = new Intent(context, SpaceImageDetailActivity.class);
		intent.putExtra("imagePath", imageUri);
		intent.putExtra("locationX", location[0]);
		intent.putExtra("locationY", location[1]);
		intent.putExtra("width", width);
		intent.putExtra("height", height);
		startActivity(intent);
		this.overridePendingTransition(0, 0);
	}

	/**
	 * Caches one row's views so that getView avoids repeated findViewById calls on recycled rows.
	 */
	class RoomViewHolder {
		private TextView selectText;
		private TextView roomNameText;
		private TextView priceText;
		private ImageView roomImage;
		private TextView picCountText;
		private LinearLayout picCountLayout;
		private TextView containCountText;
	}

	/**
	 * Opens a full-width popup as tall as the screen, with a pager over imageUris and the delete
	 * icon hidden. The counter is one-based, so position 0 of 3 images reads "1/3", and it updates
	 * as pages change. The cancel text dismisses the popup.
	 */
	private void showImagePopup(int position) {
		View contentView = View.inflate(context,
				R.layout.popup_window_show_image, null);
		TextView cancelText, allImageNumText;
		ImageView deleteImage;

		cancelText = (TextView) contentView
				.findViewById(R.id.tv_but_cancle_popup_window_show_image);
		allImageNumText = (TextView) contentView
				.findViewById(R.id.tv_image_num_popup_window_show_image);
		deleteImage = (ImageView) contentView
				.findViewById(R.id.iv_delete_image_popup_window_show_image);
		deleteImage.setVisibility(View.GONE);
		imageViewPager = (ViewPager) contentView
				.findViewById(R.id.vp_popup_window_show_image);

		ImagePagerAdapter mAdapter = new ImagePagerAdapter(imageUris);
		imageViewPager.setAdapter(mAdapter);
		imageViewPager.setCurrentItem(position);
		allImageNumText.setText((imageViewPager.getCurrentItem() + 1) + "/"
				+ imageUris.size());
		// 更新下标
		imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				allImageNumText.setText((imageViewPager.getCurrentItem() + 1)
						+ "/" + imageUris.size());
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		cancelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				imagePopup.dismiss();
			}
		});

		imagePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtil.getScreenHeight(context));

		// Sets a transparent background and makes the popup focusable before it is shown at the
		// bottom of siteListLayout.
		imagePopup.setBackgroundDrawable(new ColorDrawable(0));
		// 设置好参数之后再show
		imagePopup.setFocusable(true);
		imagePopup.setAnimationStyle(R.style.popwin_anim_style_show_pics);
		imagePopup.showAtLocation(siteListLayout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Inflates one page per URL when the pager asks for it and removes it on destroy. The page
	 * view itself is the key object, so isViewFromObject compares by identity.
	 */
	public class ImagePagerAdapter extends PagerAdapter {

		private List<String> imageUrls;

		public ImagePagerAdapter(List<String> imageUrls) {
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {

			View imageLayout = View.inflate(context,
					R.layout.item_viewpager_show_image, null);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.iv_item_viewpager_show_image);
			imageLoader.displayImage(imageUrls.get(position), imageView,
					options);
			view.addView(imageLayout);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
