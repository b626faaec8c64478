/*
 * Shows a paged list of rooms or open tables at one venue and lets the user view a room's photos
 * or pick a room to continue booking. initView binds the views and initData chooses the kind to
 * search (1 for rooms, 0 for tables) from the launch extras, then sets up pull-to-refresh and a
 * scroll listener. RoomListTask builds its request from pageIndex, searchWhatKind and the extras,
 * and its onPostExecute either replaces or extends roomList, which RoomListViewAdapter reads
 * directly. A photo tap either fetches the full image set through LoadRoomImageTask and shows it
 * in a popup pager, or opens the single photo in a detail activity. The select button hands the
 * chosen ids onward, either in a Bundle or in MyApplication fields, depending on the
 * fromWhereEnter extra.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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

/**
 * 房间列表
 */
public class RoomListFragment extends BaseActivity implements OnClickListener {
	private PullToRefreshListView roomListView;
	private ViewPager imagePager;
	private LinearLayout roomListLayout;
	private PopupWindow imagePopup;
	/**
	 * Task for the latest list request. The scroll listener checks its status so that a next-page
	 * load never starts while another load is running.
	 */
	private RoomListTask roomListTask;
	/**
	 * Rooms shown by the adapter, shared with RoomListTask. It stays null until the first
	 * non-empty page arrives, and a refresh clears it instead of replacing it.
	 */
	private List<SiteInfo> roomList;
	private LoadRoomImageTask loadRoomImageTask;
	private RoomListViewAdapter roomListViewAdapter;
	/**
	 * URLs for the popup pager. The list is reused across popups, cleared and refilled on each
	 * image load, and handed by reference to ImagePagerAdapter.
	 */
	private List<String> imageUris;
	private RadioButton roomRadio, tableRadio;
	private View roomIndicator, tableIndicator; // 滑块
	private LinearLayout selectOptionsLayout;//选择包厢或散台父布局
	private RadioGroup tabGroup;
	private DisplayImageOptions roomOptions;

	/**
	 * Becomes false once roomList holds totalCount items. While it is false, reaching the end
	 * shows the no-more-data footer instead of loading.
	 */
	private boolean hasMore = true; 
	/**
	 * True for a pull-down reload, false for a next-page load. It decides whether results replace
	 * or extend roomList, and whether pageIndex is rolled back when a request fails.
	 */
	private boolean isRefresh = true;
	/**
	 * One-based page number sent as "index". Pages hold 10 rows each.
	 */
	private int pageIndex = 1;

	/**
	 * Sent as "type": 1 when the room tab is chosen, 0 when the table tab is chosen.
	 */
	private int searchWhatKind = 0;//搜索什么类型

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(context, R.layout.fragment_roomlist, null);
		roomListLayout = (LinearLayout) view
				.findViewById(R.id.ll_main_fragment_sitelist);
		roomListView = (PullToRefreshListView) view.findViewById(R.id.lv_roomlist_fragment_roomlist);

		tabGroup = (RadioGroup) view.findViewById(R.id.rg_fragment_roomlist);
		roomRadio = (RadioButton) view
				.findViewById(R.id.rb_room_fragment_roomlist);
		roomRadio.setOnClickListener(this);
		tableRadio = (RadioButton) view
				.findViewById(R.id.rb_table_fragment_roomlist);
		tableRadio.setOnClickListener(this);
		roomIndicator = view
				.findViewById(R.id.view_height2dp_room_fragment_roomlist);
		tableIndicator = view
				.findViewById(R.id.view_height2dp_table_fragment_roomlist);
		selectOptionsLayout = (LinearLayout) view.findViewById(R.id.ll_selectoptions_fragment_roomlist);
		return view;
	}

	/**
	 * 初始化数据
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		roomOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_company_icon)
		.showImageOnFail(R.drawable.default_company_icon)
		.showImageOnLoading(R.drawable.default_company_icon)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Without extras the title is empty and searchWhatKind stays 0.
		if(extras != null){
			String siteName = extras.getString("siteName");
			setTitleBar(0, 0, siteName == null ? "" : siteName, 4, null);//设置标题
			int havaRoom = extras.getInt("havaRoom");
			int havaTable = extras.getInt("havaTable");
			// The tab bar only appears when the venue has both kinds. Rooms are then selected
			// first.
			if (havaRoom == 1 && havaTable == 1) {
				selectOptionsLayout.setVisibility(View.VISIBLE);
				searchWhatKind = 1;//默认显示包厢
			} else {
				selectOptionsLayout.setVisibility(View.GONE);
				// With only one kind available, searchWhatKind follows it: havaRoom=1 with
				// havaTable=0 gives 1. If neither flag is 1, the value stays 0.
				if (havaRoom == 1) {
					searchWhatKind = 1;
				}
				if (havaTable == 1) {
					searchWhatKind = 0;
				}
			}
		}else{
			setTitleBar(0, 0, "", 4, null);//设置标题
		}
		
        hasMore = true;
        // Pull-up loading is off because the next page is started by the scroll listener below.
        roomListView.setPullLoadEnabled(false);
        roomListView.setPullRefreshEnabled(true);
        roomListView.setOnRefreshListener(new PullToRefreshBase.PullRefreshListener<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				roomListView.setLastUpdatedLabel(DateUtils.getLastUpdatedText());
				roomListView.setFoorterViewVisible(false);
				// A pull-down always starts over from page 1 and clears the end-of-data state
				// before the new task is built.
				pageIndex = 1;
                isRefresh = true;
                hasMore = true;
                roomListTask = new RoomListTask();
                roomListTask.executeTask();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
        roomListView.initFooterView(context);
        roomListView.setOnScrollListener(new OnScrollListener() {
			
        	int lastScrollState;
        	
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				lastScrollState = scrollState;
				switch (scrollState) {
				// Fires only when the last visible position equals roomList.size(). With 10 rooms,
				// that position must be 10.
				case OnScrollListener.SCROLL_STATE_IDLE:
					// 停在最后一项时加载下一页
					// Nothing starts while the last load, a refresh or a page, is still running.
					if (roomList != null && roomList.size() > 0
							&& ((roomList.size() - 1) == (roomListView
									.getRefreshableView()
									.getLastVisiblePosition() - 1))
							&& roomListTask.getStatus() != AsyncTask.Status.RUNNING) {
						isRefresh = false;
						if (hasMore) {
							roomListView.setFooterViewLoading();
							// The page number is raised before the task runs because
							// doInBackground reads it. If executeTask returns null, the increment
							// is undone so the same page can be requested again.
							pageIndex = pageIndex + 1;
							roomListTask = new RoomListTask();
							if (roomListTask.executeTask() == null) {
								pageIndex = pageIndex - 1;
							}
						} else {
							roomListView.setFooterViewNoticeHavaNoData();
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
				// When every row fits on screen there is nothing to scroll to, so the footer is
				// left alone.
				if (visibleItemCount == totalItemCount) {
					return;
				}
				// The footer only appears while the user is still scrolling at the bottom. The
				// idle case is handled in onScrollStateChanged.
				if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
					if (lastScrollState != OnScrollListener.SCROLL_STATE_IDLE) {
						roomListView.setFoorterViewVisible(true);
					}
				}
			}
		});
        // Starts the first load as soon as the screen is set up.
        roomListView.doPullRefreshing(true, 0);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab colours its own text and indicator red and greys out the other. It then sets
		// the type and requests a pull refresh, which starts over from page 1.
		case R.id.rb_room_fragment_roomlist:
			roomRadio.setTextColor(context.getResources().getColor(
					R.color.red_height2dp_order_fragment_order2));
			tableRadio.setTextColor(context.getResources().getColor(
					R.color.my_title_right_text_color));
			roomIndicator.setBackgroundColor(context.getResources().getColor(
					R.color.red_height2dp_order_fragment_order2));
			tableIndicator.setBackgroundColor(context.getResources().getColor(
					android.R.color.transparent));
			searchWhatKind = 1;
			roomListView.doPullRefreshing(true, 0);
			break;
		case R.id.rb_table_fragment_roomlist:
			roomRadio.setTextColor(context.getResources().getColor(
					R.color.my_title_right_text_color));
			tableRadio.setTextColor(context.getResources().getColor(
					R.color.red_height2dp_order_fragment_order2));
			roomIndicator.setBackgroundColor(context.getResources().getColor(
					android.R.color.transparent));
			tableIndicator.setBackgroundColor(context.getResources().getColor(
					R.color.red_height2dp_order_fragment_order2));
			searchWhatKind = 0;
			roomListView.doPullRefreshing(true, 0);
			break;
		}
	}
	
    /**
     * 加载指定场所的图集
     * @param roomId
     */
    private void loadRoomImages(String roomId){
    	// The dialog is shown only if it exists and is not already up. LoadRoomImageTask dismisses
    	// it when it finishes.
    	if(progressDialog != null && !progressDialog.isShowing()){
    		progressDialog.show();
    	}
    	loadRoomImageTask = new LoadRoomImageTask();
    	loadRoomImageTask.executeTask(roomId);
    }
    
    /**
     * 打开图片详情
     * @param imagePath
     * @param point
     * @param width
     * @param height
     */
    private void openImageDetail(String imagePath, int[] point, int width, int height){
    	// The point array gives the location on screen that the detail view starts from, followed
    	// by width and height. The default activity transition is turned off after the start.
    	Intent intent = new Intent(context, SpaceImageDetailActivity.class);
    	intent.putExtra("imagePath", imagePath);
    	intent.putExtra("locationX", point[0]);
    	intent.putExtra("locationY", point[1]);
    	intent.putExtra("width", width);
    	intent.putExtra("height", height);
    	startActivity(intent);
    	overridePendingTransition(0, 0);
    }

    /**
     * 获取所有图片的地址集，并显示
     */
	private void showImagePopup(int index){
		// Expects imageUris to be non-empty, because the counter divides nothing but shows
		// "index+1/size". For example, opening index 0 of 5 images shows "1/5".
		View view = View.inflate(context, R.layout.popup_window_show_image, null);
		final TextView closeText = (TextView) view.findViewById(R.id.tv_but_cancle_popup_window_show_image);
		final TextView countText = (TextView)view.findViewById(R.id.tv_image_num_popup_window_show_image);
		ImageView deleteImageImage = (ImageView)view.findViewById(R.id.iv_delete_image_popup_window_show_image);
		deleteImageImage.setVisibility(View.GONE);
		// The pager is rebuilt for every popup, with a new adapter over the current imageUris
		// list.
		imagePager = (ViewPager) view.findViewById(R.id.vp_popup_window_show_image);
		ImagePagerAdapter adapter = new ImagePagerAdapter(imageUris);
		imagePager.setAdapter(adapter);
		imagePager.setCurrentItem(index);
		countText.setText((imagePager.getCurrentItem() + 1) + "/" + imageUris.size());
		imagePager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps the one-based counter in step with the page being shown.
				countText.setText((imagePager.getCurrentItem() + 1) + "/" + imageUris.size());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		closeText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				imagePopup.dismiss();
			}
		});
		// The popup is full width and screen height, anchored at the bottom of the list layout. It
		// has a transparent background and is focusable so that it takes input while open.
		imagePopup = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(context));
		imagePopup.setBackgroundDrawable(new ColorDrawable(0));
		imagePopup.setFocusable(true);
		imagePopup.setAnimationStyle(R.style.popwin_anim_style_show_pics);
		imagePopup.showAtLocation(roomListLayout, Gravity.BOTTOM, 0, 0);
	}
	
	@Override
	protected void onDestroy() {
		// The tasks are cancelled with interruption so that their onPostExecute does not run on
		// views that are being destroyed. The shared list is then dropped.
		if (roomListTask != null) {
			roomListTask.cancel(true);
			roomListTask = null;
		}
		if(loadRoomImageTask != null){
			loadRoomImageTask.cancel(true);
			loadRoomImageTask = null;
		}
		if(roomList != null){
			roomList.clear();
			roomList = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 查询指定场所的图集信息的任务
	 */
	public class LoadRoomImageTask extends MyHttpAsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			Map<String, String> mapParams = new HashMap<String, String>();
			mapParams.put("siteid", (String)params[0]);
			return MyHttpUtil.getNew(SiteImageListResponse.class, ConstantValue.URL_GET_SITE_IMAGE_LIST, mapParams);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Closes the dialog that loadRoomImages opened, whatever the outcome.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			ZpmsResponseMessage message = (ZpmsResponseMessage)result;
			// A null result is treated as no server response and only shows a toast.
			if (message == null) {
				MyToast.show(context, "服务器繁忙");
			} else {
				int code = message.getCode();
				SiteImageListResponse bizData = (SiteImageListResponse)message.getBizData();
				if (code == 0) {
					if (bizData != null) {
						List<Image> siteImageList = bizData.getSiteImageList();
						// An empty or missing image list opens nothing. Null entries and entries
						// with empty URIs are skipped, so the popup opens at the first image only
						// if at least one URI remains.
						if(siteImageList != null && siteImageList.size() > 0){
							if(imageUris == null){
								imageUris = new ArrayList<String>();
							}else{
								imageUris.clear();
							}
							for (Image kjImageInfo:siteImageList) {
								if(kjImageInfo != null && !StringUtils.isEmpty(kjImageInfo.getUri())){
									imageUris.add(kjImageInfo.getUri());
								}
							}
							if(imageUris != null && imageUris.size() > 0){
								showImagePopup(0);
							}
						}
					}
				} else {
					// A non-zero code shows the server's message, or a default busy text when that
					// message is empty.
					showError(code, StringUtils.isEmpty(message.getErr()) ? "服务器繁忙" : message.getErr());
				}
			}
		}
	}

	public class RoomListTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			Map<String, String> mapParams = new HashMap<String, String>();
			int fromWhereEnter = 0;
			// pageIndex and searchWhatKind are read here on the worker thread, at the moment the
			// task runs.
			mapParams.put("index", new StringBuilder().append(pageIndex).toString());
			mapParams.put("size", "10");
			if(extras != null) {
				String siteId = extras.getString("siteId");
				if(!StringUtils.isEmpty(siteId)){
					mapParams.put("venueid", siteId);
				}
				// How the screen was entered sets the date parameters. 0 sends today's date as
				// yyyy-MM-dd. 1 sends the date, next date and reservation times from the extras,
				// each only when it is non-empty. Any other value sends no date.
				fromWhereEnter = extras.getInt("fromWhereEnter");
				if(fromWhereEnter == 0){
					Date currDate = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String dateTimeStr = sdf.format(currDate);
					mapParams.put("datetime", dateTimeStr);
				}else if(fromWhereEnter == 1){
					String dateTimeStr = extras.getString("dateTimeStr");
					if(!StringUtils.isEmpty(dateTimeStr)){
						mapParams.put("datetime", dateTimeStr);
					}
					String dateTimeStrNext = extras.getString("dateTimeStrNext");
					if(!StringUtils.isEmpty(dateTimeStrNext)){
						mapParams.put("nextdatetime", dateTimeStrNext);//明天
					}
					String reserveStartTime = extras.getString("reserveStartTime");
					if(!StringUtils.isEmpty(reserveStartTime)){
						mapParams.put("reservestarttime", reserveStartTime);
					}
					String reserveEndTime = extras.getString("reserveEndTime");
					if(!StringUtils.isEmpty(reserveEndTime)){
						mapParams.put("reserveendtime", reserveEndTime);
					}
				}
			}
			mapParams.put("type", String.valueOf(searchWhatKind));//包厢或散台
			return MyHttpUtil.getNew(SiteListResponse.class, ConstantValue.URL_GET_SITE_LIST, mapParams);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The refresh header and footer are reset before the result is examined, so a failed
			// request does not leave them spinning.
			roomListView.onPullDownRefreshComplete();
			roomListView.setFooterViewNoticeHavaData();
			ZpmsResponseMessage message = (ZpmsResponseMessage) result;
			if (message == null) {
				// A failed next-page load rolls back the increment made in the scroll listener. A
				// failed refresh keeps page 1.
				if (!isRefresh) {
					pageIndex = pageIndex - 1;
				}
				MyToast.show(context, "服务器繁忙");
			} else {
				int code = message.getCode();
				SiteListResponse bizData = (SiteListResponse) message
						.getBizData();
				if (code == 0) {
					// A totalCount of 0 is treated as "no rooms" and empties the list. If
					// totalCount is non-zero but the page itself is empty, the list is left as it
					// was.
					if (bizData != null && bizData.getTotalCount() != 0) {
						if (bizData.getSiteList() != null && bizData.getSiteList().size() != 0) {
							roomListView.showHaveData();
							// A refresh clears the old rows and drops the adapter, so a new
							// adapter is created and attached below.
							if (isRefresh) {
								if (roomList != null) {
									roomList.clear();
								}
								roomListViewAdapter = null;
							}
							// On the first load, the list from the response becomes the shared
							// list itself. Later pages are appended only while fewer than
							// totalCount rows are held.
							if (roomList == null) {
								roomList = bizData.getSiteList();
							} else {
								List<SiteInfo> currList = bizData.getSiteList();
								if (bizData.getTotalCount() > roomList.size()) {
									roomList.addAll(currList);
								}
							}
							// For example, with a totalCount of 25, pages 1 and 2 give 20 rows and
							// page 3 adds 5. That makes 25 rows, 25 >= 25 holds, and hasMore
							// becomes false.
							if (roomList.size() >= bizData.getTotalCount()) { // 没有数据了
								hasMore = false;
							}
							if (roomListViewAdapter == null) {
								roomListViewAdapter = new RoomListViewAdapter();
								roomListView.getRefreshableView().setAdapter(roomListViewAdapter);
							} else {
								roomListViewAdapter.notifyDataSetChanged();
							}
						}
					} else {
						if (roomList != null) {
							roomList.clear();
						}
						roomListViewAdapter = null;
						roomListView.showNoData(context);
					}
				} else {
					// Same rollback rule as for a null result, after which the server error is
					// shown.
					if (!isRefresh) {
						pageIndex = pageIndex - 1;
					}
					showError(code, StringUtils.isEmpty(message.getErr()) ? "服务器繁忙" : message.getErr());
				}
			}
		}

	}

	/**
	 * 查询数据适配器
	 */
	class RoomListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the shared list directly. The adapter is only attached once roomList is
			// non-null.
			return roomList.size();
		}

		@Override
		public Object getItem(int positon) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Convert views are reused, so every field and click listener below is set again on
			// each bind to avoid keeping values from a previous row.
			final SiteInfo roomInfo = roomList.get(position);
			ViewHolder viewHolder = null;
			if (convertView != null) {// 已加载过缓存数据,直接取出缓存数据填充到相应视图
				viewHolder = (ViewHolder) convertView.getTag();
			} else {// 未加载缓存数据,加载布局,并放入缓存
				convertView = View.inflate(context,
						R.layout.item_lv_roomlist, null);
				viewHolder = new ViewHolder();
				viewHolder.roomNameText = (TextView) convertView
						.findViewById(R.id.tv_roomname_item_lv_roomlist);//包厢或散台名称
				viewHolder.priceText = (TextView) convertView
						.findViewById(R.id.tv_price_item_lv_roomlist);//消费或低消数额
				viewHolder.selectText = (TextView) convertView
						.findViewById(R.id.tv_select_item_lv_roomlist);//选择按钮
				viewHolder.photoView = (ImageView) convertView
						.findViewById(R.id.iv_item_lv_roomlist);//图片，如果存在，只显示一张
				viewHolder.photoCountText = (TextView) convertView
						.findViewById(R.id.tv_piccount_item_lv_roomlist);//如果图片存在而且不止一张的数量提示
				viewHolder.photoCountLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_piccount_item_lv_roomlist);//如果图片存在而且不止一张的数量提示父布局
				viewHolder.capacityText = (TextView) convertView
						.findViewById(R.id.tv_cancontaincount_item_lv_roomlist);//最多可容纳的人数
				convertView.setTag(viewHolder);
			}
			if(roomInfo != null){
				final String roomImagePath = roomInfo.getPhotoUri();
				int roomImageCount = roomInfo.getImageTotalCount();
				// Rows with no photo URI show the default icon, the same image roomOptions uses
				// for loading and failure.
				if (!StringUtils.isEmpty(roomImagePath)) {
					imageLoader.displayImage(roomImagePath, viewHolder.photoView, roomOptions);
				} else {
					int id = R.drawable.default_company_icon;
					viewHolder.photoView.setImageResource(id);
				}
				// With two or more images, a count badge is shown and a tap fetches the whole set
				// for the popup. Otherwise a tap opens the single photo in the detail view,
				// starting from the screen centre with zero size.
				if(roomImageCount >= 2){
					viewHolder.photoCountLayout.setVisibility(View.VISIBLE);
					viewHolder.photoCountText.setText(new StringBuilder().append(roomImageCount).toString());
					viewHolder.photoView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String roomId = roomInfo.getSiteId();
							if(!StringUtils.isEmpty(roomId)){
								loadRoomImages(roomId);
							}
						}
					});
				}else{
					viewHolder.photoCountLayout.setVisibility(View.GONE);
					viewHolder.photoView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!StringUtils.isEmpty(roomImagePath)){
								int width = ScreenUtil.getScreenWidth(context)/2;
								int height = ScreenUtil.getScreenHeight(context)/2;
								openImageDetail(roomImagePath, new int[]{width, height}, 0, 0);
							}
						}
					});
				}
				String roomName = roomInfo.getSiteNameOrCode();
				if(!StringUtils.isEmpty(roomName)){
					viewHolder.roomNameText.setText(roomName);
				} else {
					viewHolder.roomNameText.setText("");
				}
				int containCount = roomInfo.getSiteContainPeoplenum();
				// Negative capacities are shown as 0.
				if (containCount < 0) {
					containCount = 0;
				}
				viewHolder.capacityText.setText("最多可容纳" + containCount + "人");
				int roomConsumeRule = roomInfo.getConsumptionType();
				// Integer division drops any remainder. For example, 12850 becomes 128.
				int roomConsumeNum = roomInfo.getConsumptionMoney_3_2()/100;// 除100消费保留元为单位
				// 1 is priced per person, 2 per hour. Other types show no price text.
				if (roomConsumeRule == 1) {
					viewHolder.priceText.setText("人均消费 ¥" + roomConsumeNum);
				} else if (roomConsumeRule == 2) {
					viewHolder.priceText.setText(new StringBuilder().append(roomConsumeNum).append("元/小时").toString());
				} else {
					viewHolder.priceText.setText("");
				}
				viewHolder.selectText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (extras != null) {
							String roomId= roomInfo.getSiteId();//这个包厢或散台的ID
							String roomName= roomInfo.getSiteNameOrCode();
							String siteId = extras.getString("siteId");//这个场所ID
							String siteName = extras.getString("siteName");
							String siteType = extras.getString("siteType");
							String siteAddress = extras.getString("siteAddress");//场所地址
							// If any of the six values is empty, the tap does nothing.
							if (StringUtils.isEmpty(roomId) || StringUtils.isEmpty(roomName)
									|| StringUtils.isEmpty(siteId) || StringUtils.isEmpty(siteName)
									|| StringUtils.isEmpty(siteType) || StringUtils.isEmpty(siteAddress)) {
								return;
							}
							if (app == null) {
								app = (MyApplication) getApplication();
							}
							Intent intent = null;
							int fromWhereEnter = 0;
							fromWhereEnter = extras.getInt("fromWhereEnter");
							// Entry 0 passes the selection in a Bundle. Three site type codes each
							// add a search keyword, while other codes add none.
							if (fromWhereEnter == 0) {
								Bundle bundle = new Bundle();
								bundle.putString("siteId", siteId);
								bundle.putString("siteName", siteName);
								bundle.putString("roomId", roomId);
								bundle.putString("roomName", roomName);
								bundle.putString("siteAddress", siteAddress);
								if (siteType.equals("1005")) {
									bundle.putString("searchContent", "K歌");
								} else if (siteType.equals("1010")) {
									bundle.putString("searchContent", "吃货");
								} else if (siteType.equals("1011")) {
									bundle.putString("searchContent", "酒吧");
								}
								app.toMakeOrderType = 6;//判断从哪个页面发送订单
								openActivity(SearchCoachFragmentFromHead.class, bundle);
							} else {
								// Other entries pass the selection through the application object
								// and set fromRoomListEnter. Entry 2 opens ChangeTimeFragmentUser,
								// and every other value opens SelectTimeFragment.
								if (fromWhereEnter == 2) {// 从约战用户修改时间地点进入
									intent = new Intent(RoomListFragment.this,
											ChangeTimeFragmentUser.class);
								} else {
									intent = new Intent(RoomListFragment.this,
											SelectTimeFragment.class);
								}
								app.fromRoomListEnter = true;
								app.siteId = siteId;
								app.siteName = siteName;
								app.roomId = roomId;
								app.roomName = roomName;
								app.siteAddress = siteAddress;//场所地址
								startActivity(intent);
							}
						}
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Holds the same list object it is given, so later changes to imageUris also change its count.
	 */
	public class ImagePagerAdapter extends PagerAdapter{

		private List<String> uris;
		
        public ImagePagerAdapter(List<String> uris){
        	this.uris = uris;
        }
		
		@Override
		public int getCount() {
			return uris.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's root view is its own key, so identity is enough here.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(context, R.layout.item_viewpager_show_image, null);
			ImageView imageView = (ImageView)view.findViewById(R.id.iv_item_viewpager_show_image);
			// Uses the options field from the enclosing classes, not roomOptions.
			imageLoader.displayImage(uris.get(position), imageView, options);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

	}

	
	/**
	 * One holder per inflated row, stored as the row's tag so that recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		public TextView roomNameText;
		public TextView priceText;
		public TextView selectText;
		public ImageView photoView;
		public TextView photoCountText;
        public LinearLayout photoCountLayout;
		public TextView capacityText;
	}

}
