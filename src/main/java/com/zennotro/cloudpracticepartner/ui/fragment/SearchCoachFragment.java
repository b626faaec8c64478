/*
 * Lists coaches page by page from the server for the current order type, coach type and city.
 * initData wires the sort buttons, the swipe menu, row clicks and the scroll listener, then loads
 * page 1. loadPage starts a GetCoachListAsyncTask whose onPostExecute replaces or extends
 * coachList and refreshes MyAdapter; reaching the end of the list while idle asks for the next
 * page. pageNum, haveMoreLoadingInfo and isLoading are shared between the scroll listener and the
 * task, and picking a coach builds a bundle for the next screen through makeCoachBundle.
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
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenu;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuCreator;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuItem;
import com.zennotro.cloudpracticepartner.ui.swipemenulistview.SwipeMenuListView;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 选择陪练：按当前下单方式（toMakeOrderType）、陪练类型和服务城市列出陪练，可按三种方式排序。
 * 点击一行进入陪练信息，左滑"选Ta"直接选定。传入的下单信息（时间、时长、地址等）随陪练信息一起传给下一页：
 * "startDateStr"改名为"dateStr"，字符串的"duration"转成double。
 */
public class SearchCoachFragment extends BaseActivity implements View.OnClickListener {

	/**
	 * Sent as "size"; whether more pages remain is decided by the server's totalCount, not by this
	 * number.
	 */
	private static final int PAGE_SIZE = 10;

	private TextView tv_but1_change_sorttype_fragment_search_coach;
	private TextView tv_but2_change_sorttype_fragment_search_coach;
	private TextView tv_but3_change_sorttype_fragment_search_coach;
	private SwipeMenuListView smlv_coach_list_fragment_search_coach;

	/** 1、2、3对应三个排序按钮 */
	private int sortType = 1;
	/** 从1开始 */
	private int pageNum = 1;
	/**
	 * haveMoreLoadingInfo turns false once coachList holds totalCount entries; isLoading keeps a
	 * second scroll from starting a load while one runs.
	 */
	private boolean haveMoreLoadingInfo = true;
	private boolean isLoading = false;
	private List<CoachInfo> coachList = new ArrayList<CoachInfo>();
	private MyAdapter adapter;
	private CoachTypeInfoManager coachTypeInfoManager;
	/**
	 * The latest request; a new load or onDestroy cancels it.
	 */
	private GetCoachListAsyncTask getCoachListAsyncTask;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.fragment_search_coach, null);
		tv_but1_change_sorttype_fragment_search_coach = (TextView) view.findViewById(R.id.tv_but1_change_sorttype_fragment_search_coach);
		tv_but2_change_sorttype_fragment_search_coach = (TextView) view.findViewById(R.id.tv_but2_change_sorttype_fragment_search_coach);
		tv_but3_change_sorttype_fragment_search_coach = (TextView) view.findViewById(R.id.tv_but3_change_sorttype_fragment_search_coach);
		smlv_coach_list_fragment_search_coach = (SwipeMenuListView) view.findViewById(R.id.smlv_coach_list_fragment_search_coach);
		return view;
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, "选择陪练", 4, null);
		super.onResume();
	}

	@Override
	public void initData() {
		coachTypeInfoManager = new CoachTypeInfoManager();
		tv_but1_change_sorttype_fragment_search_coach.setOnClickListener(this);
		tv_but2_change_sorttype_fragment_search_coach.setOnClickListener(this);
		tv_but3_change_sorttype_fragment_search_coach.setOnClickListener(this);
		showSortType();

		adapter = new MyAdapter();
		smlv_coach_list_fragment_search_coach.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem selectItem = new SwipeMenuItem(getApplicationContext());
				selectItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00, 0x00)));
				// 90 dp converted for this screen's density, e.g. 180 px at density 2.
				selectItem.setWidth(dp2px(90));
				selectItem.setTitle("选Ta");
				selectItem.setTitleSize(20);
				selectItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(selectItem);
			}
		}, 10);
		smlv_coach_list_fragment_search_coach.setAdapter(adapter);

		smlv_coach_list_fragment_search_coach.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Only the first menu item, index 0, acts, and only for a row that exists in
				// coachList.
				if (position < coachList.size() && index == 0) {
					Bundle nextBundle = makeCoachBundle(coachList.get(position));
					// 与陪练信息页的"选择/预约"一致：随叫随练和预约陪练去确认订单，其余先选时间
					if (application.toMakeOrderType == 1 || application.toMakeOrderType == 2) {
						enterActivity(CheckOrderFragment.class, nextBundle);
					} else {
						enterActivity(SelectTimeFragment.class, nextBundle);
					}
				}
			}
		});
		smlv_coach_list_fragment_search_coach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < coachList.size()) {
					enterActivity(ALLCoachInfoFragment.class, makeCoachBundle(coachList.get(position)));
				}
			}
		});
		smlv_coach_list_fragment_search_coach.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 停止滚动且已到最后一行时加载下一页
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !coachList.isEmpty()
						&& view.getLastVisiblePosition() >= coachList.size() - 1) {
					if (haveMoreLoadingInfo && !isLoading) {
						// pageNum moves only in onPostExecute on success, so a failed page is
						// asked for again on the next scroll.
						loadPage(pageNum + 1);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		loadPage(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_but1_change_sorttype_fragment_search_coach:
			sortType = 1;
			break;
		case R.id.tv_but2_change_sorttype_fragment_search_coach:
			sortType = 2;
			break;
		case R.id.tv_but3_change_sorttype_fragment_search_coach:
			sortType = 3;
			break;
		default:
			return;
		}
		// A new sort starts over at page 1, whose result replaces the list.
		showSortType();
		loadPage(1);
	}

	/** 当前排序按钮显示为橙色 */
	private void showSortType() {
		int orange = getResources().getColor(R.color.my_orange_text);
		int black = getResources().getColor(R.color.my_black_light_text);
		tv_but1_change_sorttype_fragment_search_coach.setTextColor(sortType == 1 ? orange : black);
		tv_but2_change_sorttype_fragment_search_coach.setTextColor(sortType == 2 ? orange : black);
		tv_but3_change_sorttype_fragment_search_coach.setTextColor(sortType == 3 ? orange : black);
	}

	private void loadPage(int page) {
		if (getCoachListAsyncTask != null) {
			// Asks the previous request to stop before a new one starts, e.g. when a sort button
			// is tapped while page 3 loads.
			getCoachListAsyncTask.cancel(true);
		}
		isLoading = true;
		// The dialog comes from the base class and may be null; onPostExecute dismisses it.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		getCoachListAsyncTask = new GetCoachListAsyncTask();
		// A null from executeProxy is taken as the task not having started, so isLoading is
		// cleared here instead of in onPostExecute.
		if (getCoachListAsyncTask.executeProxy(page) == null) {
			isLoading = false;
		}
	}

	/**
	 * 下一页要用的参数：传入的下单信息加上所选陪练的信息
	 */
	private Bundle makeCoachBundle(CoachInfo coachInfo) {
		// Works on a copy, so the screen's own bundle keeps its keys unchanged for later picks.
		Bundle nextBundle = bundle == null ? new Bundle() : new Bundle(bundle);
		if (bundle != null) {
			String startDateStr = bundle.getString("startDateStr");
			if (startDateStr != null) {
				nextBundle.putString("dateStr", startDateStr);
			}
			String durationStr = bundle.getString("duration");
			if (!StringUtils.isEmpty(durationStr)) {
				// The double replaces the string under the same key, e.g. "1.5" becomes 1.5; text
				// that is not a number makes parseDouble throw.
				nextBundle.putDouble("duration", Double.parseDouble(durationStr));
			}
		}
		nextBundle.putString("coachId", coachInfo.getCoachId());
		UserInfo userInfo = coachInfo.getUserInfo();
		if (userInfo != null) {
			nextBundle.putString("coachName", userInfo.getDisplayName());
			nextBundle.putString("coachPhone", userInfo.getMobile());
		}
		ArrayList<String> areaStrList = new ArrayList<String>();
		List<Area> serviceArea = coachInfo.getServiceArea();
		if (serviceArea != null) {
			for (Area a : serviceArea) {
				areaStrList.add(a.getName());
			}
		}
		nextBundle.putStringArrayList("serviceAreaList", areaStrList);
		// Integer division drops the remainder, e.g. 12050 gives 120.
		nextBundle.putInt("priceByHourYuan", coachInfo.getServicePrice() / 100);
		// These go onto the application: typeOfCoach is sent as "coachtype" by the next list
		// request, and typeOfCoachOfParent changes only when CoachTypeInfoManager knows the type.
		application.typeOfCoach = coachInfo.getCoachType() + "";
		HashMap<String, Object> hp = coachTypeInfoManager.allCoachTypeInfoMap.get(coachInfo.getCoachType() + "");
		if (hp != null) {
			application.typeOfCoachOfParent = (String) hp.get("coach_type_parent_type");
		}
		return nextBundle;
	}

	/**
	 * 取一页陪练。params[0]为页码，第1页替换列表，其后追加
	 */
	public class GetCoachListAsyncTask extends MyHttpAsyncTask<Integer> {

		private int page;

		@Override
		protected Object doInBackground(Integer... params) {
			// Kept so onPostExecute knows whether to replace the list or append to it.
			page = params[0];
			Map<String, String> map = new HashMap<String, String>();
			map.put("index", page + "");
			map.put("size", PAGE_SIZE + "");
			map.put("lati", application.latitude + "");
			map.put("longti", application.longitude + "");
			map.put("citycode", application.serviceCityCode);
			map.put("type", application.toMakeOrderType + "");
			map.put("sort", sortType + "");
			map.put("coachtype", application.typeOfCoach);
			MySp sp = new MySp(getApplicationContext());
			// userid is sent only when the stored login flag is set.
			if (sp.getBoolean("isLoging", false)) {
				map.put("userid", sp.getString("userId", ""));
			}
			ZpmsResponseMessage<CoachListResponse> zpmsResponseMessage = MyHttpUtil.getNew(CoachListResponse.class,
					ConstantValue.URL_GET_COACH_LIST, map);
			return zpmsResponseMessage;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			isLoading = false;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			ZpmsResponseMessage<CoachListResponse> zpmsResponseMessage = (ZpmsResponseMessage<CoachListResponse>) result;
			// A null result shows a busy toast and a nonzero code goes to dealWithWrongCode;
			// either way the list and pageNum stay as they were.
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
				return;
			}
			int resCode = zpmsResponseMessage.getCode();
			if (resCode != 0) {
				dealWithWrongCode(resCode);
				return;
			}
			CoachListResponse coachListResponse = zpmsResponseMessage.getBizData();
			if (page == 1) {
				coachList.clear();
			}
			if (coachListResponse != null && coachListResponse.getCoachInfos() != null) {
				coachList.addAll(coachListResponse.getCoachInfos());
			}
			// With totalCount 23, after pages 1 and 2 the list holds 20 < 23 so more remain; page
			// 3 brings it to 23 and loading stops.
			pageNum = page;
			int totalCount = coachListResponse == null ? 0 : coachListResponse.getTotalCount();
			haveMoreLoadingInfo = coachList.size() < totalCount;
			adapter.notifyDataSetChanged();
			if (coachList.isEmpty()) {
				showNoDataNoticeView(smlv_coach_list_fragment_search_coach);
			} else if (!havaData) {
				showHaveDataView(smlv_coach_list_fragment_search_coach);
			}
		}
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return coachList.size();
		}

		@Override
		public Object getItem(int position) {
			return coachList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(baseContext).inflate(R.layout.item_listview_distance_sort, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1_item_listview_distance_sort);
				viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2_item_listview_distance_sort);
				viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_go_distance_item_listview_distance_sort);
				viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating_bar_go_distance_item_listview_distance_sort);
				viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_coach_head_icon_item_listview_distance_sort);
				viewHolder.ivAuthentication = (ImageView) convertView.findViewById(R.id.iv_hava_authentication_item_listview_distance_sort);
				viewHolder.ivCoachType = (ImageView) convertView.findViewById(R.id.iv_coach_type_item_listview_distance_sort);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			CoachInfo coachInfo = coachList.get(position);
			UserInfo userInfo = coachInfo.getUserInfo();
			String name = "";
			boolean authentication = false;
			// The default icon is set first, so a recycled row never keeps the previous coach's
			// picture when the new coach has none.
			viewHolder.ivHead.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night);
			if (userInfo != null) {
				Image portrait = userInfo.getPortraitUrl();
				if (portrait != null && !StringUtils.isEmpty(portrait.getUri())) {
					imageLoader.displayImage(portrait.getUri(), viewHolder.ivHead, options);
				}
				GenderEnum gender = userInfo.getGender();
				String genderDesc = gender != null && gender.getDescription() != null ? gender.getDescription() : "";
				// Name, gender description and age joined by spaces; a missing name or gender
				// leaves that part blank.
				name = (userInfo.getDisplayName() == null ? "" : userInfo.getDisplayName()) + " " + genderDesc + " "
						+ userInfo.getAge() + "岁";
				authentication = userInfo.isAuthentication();
			}
			viewHolder.tv1.setText(name);
			viewHolder.tv2.setText("教龄" + coachInfo.getTeachTime() + "年  " + (coachInfo.getServicePrice() / 100) + "元/小时");
			// 距离单位为米，-1表示未知
			if (coachInfo.getLocation() == null || coachInfo.getLocation().getDistance() == -1) {
				viewHolder.tvDistance.setText("-km");
			} else {
				int distance = coachInfo.getLocation().getDistance();
				if (distance >= 1000) {
					viewHolder.tvDistance.setText(StrUtil.doubleLeaveTwoPlace(distance / 1000d) + "km");
				} else {
					viewHolder.tvDistance.setText(distance + "m");
				}
			}
			// The score is divided by 5.0, so a score of 20 sets rating 4.
			viewHolder.ratingBar.setRating((float) (coachInfo.getScore() / 5.0));
			HashMap<String, Object> hm = coachTypeInfoManager.allCoachTypeInfoMap.get(coachInfo.getCoachType() + "");
			if (hm != null) {
				// A coach type unknown to the manager falls back to a default icon.
				viewHolder.ivCoachType.setImageResource((Integer) hm.get("coach_type_icon_id"));
			} else {
				viewHolder.ivCoachType.setImageResource(R.drawable.yy100);
			}
			// INVISIBLE rather than GONE keeps the row's layout the same either way.
			viewHolder.ivAuthentication.setVisibility(authentication ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}

	class ViewHolder {
		ImageView ivHead;
		TextView tv1;
		TextView tv2;
		TextView tvDistance;
		RatingBar ratingBar;
		ImageView ivCoachType;
		ImageView ivAuthentication;
	}

	private int dp2px(int dp) {
		// applyDimension multiplies dp by the display density.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	protected void onDestroy() {
		if (getCoachListAsyncTask != null) {
			// Stops the running request when the screen is destroyed, and clears the field.
			getCoachListAsyncTask.cancel(true);
			getCoachListAsyncTask = null;
		}
		super.onDestroy();
	}
}
