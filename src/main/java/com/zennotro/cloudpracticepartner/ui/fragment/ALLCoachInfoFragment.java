/*
 * Shows one coach's detail screen as an activity built on BaseActivity. initView inflates the
 * layout and caches its views, and initData sets the service-type label, wires the title-bar
 * button and the pull-up listener, then starts two requests. GetCoachInfoAsyncTask fetches the
 * coach named by the incoming bundle's coachId and fills the header, price, intro, service area,
 * car details and up to four photos, whose URLs land in coachPicsList for both the thumbnail row
 * and a full-screen ViewPager popup. GetUserCommentAsyncTask loads comments twenty per page into
 * userCommentList, and pageNum and havaMoreLoadingInfo steer later pull-up loads. The title-bar
 * button forwards the bundle's order values plus the fetched hourly price to the next screen, and
 * onDestroy cancels both tasks.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.CoachTypeInfoManager;
import com.zennotro.cloudpracticepartner.bean.GenderEnum;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.address.Area;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfoResponse;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.user.UserComment;
import com.zennotro.cloudpracticepartner.bean.user.UserCommentListResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.activity.SpaceImageDetailActivity;
import com.zennotro.cloudpracticepartner.ui.myview.MyListViewUserConment;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview2.PullToRefreshBase;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview2.PullToRefreshBase.Mode;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview2.PullToRefreshBase.OnRefreshListener;
import com.zennotro.cloudpracticepartner.ui.pulltorefreshview2.PullToRefreshScrollView;
import com.zennotro.cloudpracticepartner.utils.ListViewUtils;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 陪练详情界面
 * 
 */
public class ALLCoachInfoFragment extends BaseActivity implements
		OnClickListener {
	private LinearLayout lin_show_coach_pics;
	private ImageView all_coach_info_image1;
	private ImageView all_coach_info_image2;
	private ImageView all_coach_info_image3;
	private ImageView all_coach_info_image4;

	private LinearLayout ll_car_fragment_coach_info;

	private MyViewPagerAdapter myViewPagerAdapter;
	/**
	 * Photo URLs in display order, filled only by the coach-info response; entry i feeds thumbnail
	 * i+1 and pager page i, so the thumbnails and the popup pager stay in step only while this
	 * order is kept.
	 */
	private ArrayList<String> coachPicsList = new ArrayList<String>();
	/**
	 * Created on the first thumbnail tap by showViewPager and reused afterwards;
	 * vp_popup_window_show_image being non-null is what onClick checks to know this popup already
	 * exists.
	 */
	private PopupWindow viewPagerPopupWindow;
	private ViewPager vp_popup_window_show_image;
	private TextView tv_service_type_fragment_coach_info;// 服务类型
	private TextView tv_price_fragment_coach_info;// 价格
	private TextView tv_coach_intro_fragment_coach_info;
	private TextView tv_service_area_fragment_coach_info;// 服务地区

	private ImageView iv_to_right_intro_fragment_coach_info_all;
	private ImageView iv_to_right_comment_fragment_coach_info_all;
	private LinearLayout ll_toshow_coach_intro_fragment_coach_info;
	private LinearLayout ll_toshow_coach_comment_fragment_coach_info;
	private LinearLayout ll_coach_intro_fragment_coach_info;// 简介
	private PopupWindow showPicPopupWindow;
	private TextView tv_1_head_fragment_coach_info;// 头像下面第一条
	private TextView tv_2_head_fragment_coach_info;// 头像下面第二条
	private ImageView iv_hava_authentication_fragment_coach_info_all;// 是否认证
	private ImageView iv_coach_head_fragment_coach_info_all;// 头像
	private PullToRefreshScrollView pull_scrollview_fragment_info_all;
	private LinearLayout ll_main_fragment_coach_info_all;
	private GetCoachInfoAsyncTask getCoachInfoAsyncTask;
	/**
	 * Mirrors whether the intro block is expanded; onClick flips it together with the block's
	 * visibility and the arrow icon, and initData resets it to false.
	 */
	private boolean isIntroVisible;
	private TextView tv_coach_intro_fragment_coach_info2;// 教练简介

	// 下面是用户评价 相关数据--------------------------------------
	private LinearLayout ll_user_comment_fragment_coach_info;// 用户评价
	/**
	 * Stays null until the first non-empty comment page arrives; later pages are appended to it,
	 * and the adapter reads it directly, so the adapter is only created once this list is set.
	 */
	private List<UserComment> userCommentList;
	private TextView tv_comment_count_fragment_coach_info_all;// 评论条数
	private MyListViewUserConment lv_user_comment_fragment_coach_info;// 评论列表
	private MyUserCommentAdapter myUserCommentAdapternew;
	private boolean isCommentVisible;// 是否显示评论

	// 下面是公告相关数据-------------------------------------------
	private TextView tv_notice_intro_fragment_coach_info;// 公告简介
	private TextView tv_caryear_fragment_coach_info;// 车龄
	private TextView tv_carnum_fragment_coach_info;// 车牌号
	private TextView tv_car_brand_model_fragment_coach_info;// 车品牌
	private TextView tv_car_gearbox_fragment_coach_info;// 变速箱
	/**
	 * Set by the coach-info response and read later by the avatar click and by showPic; while it
	 * is null, tapping the avatar does nothing.
	 */
	private Image portraitUrl;

	private TextView tv_in_company_name_fragment_coach_info;// 公司

	private Map<String, LinearLayout> defferentLlMap;// 不同类型的陪练的不同简介
	/** 每小时服务价格（元） */
	private int getServicePriceByHour = 0;
	private LinearLayout ll_net_fragment_coach_info;// 网约车
	private LinearLayout ll_instrument_fragment_coach_info;// 仪器
	private LinearLayout ll_bird_fragment_coach_info;// 领航
	private LinearLayout ll_swimming_fragment_coach_info;// 游泳
	private LinearLayout ll_golf_fragment_coach_info;// 高尔夫
	/**
	 * Holds the latest comment request, replaced on every pull-up load, so onDestroy can cancel
	 * the one still running.
	 */
	private GetUserCommentAsyncTask getUserCommentAsyncTask;

	private CoachTypeInfoManager coachTypeInfoManager;

	/**
	 * Inflates the detail layout and stores each view in a field; the click listeners registered
	 * here all route to onClick below, so a view added to onClick's switch also needs
	 * setOnClickListener here.
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext,
				R.layout.fragment_coach_info_all, null);
		ll_car_fragment_coach_info = (LinearLayout) view
				.findViewById(R.id.ll_car_fragment_coach_info);
		ll_toshow_coach_intro_fragment_coach_info = (LinearLayout) view
				.findViewById(R.id.ll_toshow_coach_intro_fragment_coach_info);
		ll_toshow_coach_comment_fragment_coach_info = (LinearLayout) view
				.findViewById(R.id.ll_toshow_coach_comment_fragment_coach_info);
		ll_coach_intro_fragment_coach_info = (LinearLayout) view
				.findViewById(R.id.ll_coach_intro_fragment_coach_info);
		ll_user_comment_fragment_coach_info = (LinearLayout) view
				.findViewById(R.id.ll_user_comment_fragment_coach_info);
		tv_coach_intro_fragment_coach_info = (TextView) view
				.findViewById(R.id.tv_coach_intro_fragment_coach_info);

		iv_to_right_intro_fragment_coach_info_all = (ImageView) view
				.findViewById(R.id.iv_to_right_intro_fragment_coach_info_all);
		iv_to_right_comment_fragment_coach_info_all = (ImageView) view
				.findViewById(R.id.iv_to_right_comment_fragment_coach_info_all);
		ll_toshow_coach_intro_fragment_coach_info.setOnClickListener(this);
		ll_toshow_coach_comment_fragment_coach_info.setOnClickListener(this);

		tv_1_head_fragment_coach_info = (TextView) view
				.findViewById(R.id.tv_1_head_fragment_coach_info);

		tv_2_head_fragment_coach_info = (TextView) view
				.findViewById(R.id.tv_2_head_fragment_coach_info);
		iv_hava_authentication_fragment_coach_info_all = (ImageView) view
				.findViewById(R.id.iv_hava_authentication_fragment_coach_info_all);
		tv_service_type_fragment_coach_info = (TextView) view
				.findViewById(R.id.tv_service_type_fragment_coach_info);

		tv_price_fragment_coach_info = (TextView) view
				.findViewById(R.id.tv_price_fragment_coach_info);
		// Looks up the same id as tv_coach_intro_fragment_coach_info, so both fields hold the same
		// TextView; the coach response writes the intro through this one.
		tv_coach_intro_fragment_coach_info2 = (TextView) view
				.findViewById(R.id.tv_coach_intro_fragment_coach_info);
		tv_in_company_name_fragment_coach_info = (TextView) view
				.findViewById(R.id.tv_in_company_name_fragment_coach_info);

		tv_service_area_fragment_coach_info = (TextView) view
				.findViewById(R.id.tv_service_area_fragment_coach_info);
		iv_coach_head_fragment_coach_info_all = (ImageView) view
				.findViewById(R.id.iv_coach_head_fragment_coach_info_all);
		iv_coach_head_fragment_coach_info_all.setOnClickListener(this);
		// 下面是用户评价
		tv_comment_count_fragment_coach_info_all = (TextView) view
				.findViewById(R.id.tv_comment_count_fragment_coach_info_all);
		lv_user_comment_fragment_coach_info = (MyListViewUserConment) view
				.findViewById(R.id.lv_user_comment_fragment_coach_info);
		
		// 下面是公告
		tv_notice_intro_fragment_coach_info = (TextView) view
				.findViewById(R.id.tv_notice_intro_fragment_coach_info);

		tv_caryear_fragment_coach_info = (TextView) view
				.findViewById(R.id.tv_caryear_fragment_coach_info);
		tv_carnum_fragment_coach_info = (TextView) view
				.findViewById(R.id.tv_carnum_fragment_coach_info);
		tv_car_brand_model_fragment_coach_info = (TextView) view
				.findViewById(R.id.tv_car_brand_model_fragment_coach_info);
		tv_car_gearbox_fragment_coach_info = (TextView) view
				.findViewById(R.id.tv_car_gearbox_fragment_coach_info);

		// 下面是教练照片
		lin_show_coach_pics = (LinearLayout) view
				.findViewById(R.id.lin_show_coach_pics);
		all_coach_info_image1 = (ImageView) view
				.findViewById(R.id.all_coach_info_image1);
		all_coach_info_image2 = (ImageView) view
				.findViewById(R.id.all_coach_info_image2);
		all_coach_info_image3 = (ImageView) view
				.findViewById(R.id.all_coach_info_image3);
		all_coach_info_image4 = (ImageView) view
				.findViewById(R.id.all_coach_info_image4);
		all_coach_info_image1.setOnClickListener(this);
		all_coach_info_image2.setOnClickListener(this);
		all_coach_info_image3.setOnClickListener(this);
		all_coach_info_image4.setOnClickListener(this);

		ll_main_fragment_coach_info_all = (LinearLayout) view
				.findViewById(R.id.ll_main_fragment_coach_info_all);

		pull_scrollview_fragment_info_all = (PullToRefreshScrollView) view
				.findViewById(R.id.pull_scrollview_fragment_info_all);
		return view;
	}

	/**
	 * Picks the title-bar right-button label from application.toMakeOrderType: 1 shows 选择 and any
	 * other value shows 预约; the click handler set in initData reads the same value to decide where
	 * the button leads.
	 */
	@Override
	public void onResume() {
		// 提交订单的进入翻译为选择陪练
		if (application.toMakeOrderType == 1) {
			setTitleBar(0, 0, "陪练信息", 0, "选择");
		} else {
			setTitleBar(0, 0, "陪练信息", 0, "预约");
		}
		super.onResume();
	}

	@Override
	public void initData() {

		// Looks up the current coach type's entry in the type map and reads its coach_type_desc;
		// if the map or the entry is missing, coachDesc stays empty and the label becomes just 陪练.
		coachTypeInfoManager = new CoachTypeInfoManager();
		String coachDesc = "";
		if (coachTypeInfoManager.allCoachTypeInfoMap != null
				&& coachTypeInfoManager.allCoachTypeInfoMap
						.get(application.typeOfCoach) != null) {
			coachDesc = (String) coachTypeInfoManager.allCoachTypeInfoMap.get(
					application.typeOfCoach).get("coach_type_desc");
		}

		// Avoids doubling the suffix, e.g. 游泳 becomes 游泳陪练 while a description already containing
		// 陪练 is shown as is.
		if (coachDesc.contains("陪练")) {
			tv_service_type_fragment_coach_info.setText(coachDesc);
		} else {
			tv_service_type_fragment_coach_info
					.setText(coachDesc + "陪练");
		}
		if (application.typeOfCoach.equals("1001")) {// 小车
			ll_car_fragment_coach_info.setVisibility(View.VISIBLE);
		}

		// 立即预约按钮
		tv_right_titlebar.setOnClickListener(new OnClickListener() {
			private MyNoticeDialog thisNoticeLoginDialog;

			@Override
			public void onClick(View v) {

				String address = "";// 地址
				double duration = 0.0;
				String coachId = "";
				int priceByHourYuan = 0;
				String coachName = "";
				String coachPhone = "";
				ArrayList<String> areaList = new ArrayList<String>();

				// Until the local Bundle is declared further down, bundle here names the
				// activity's incoming bundle; missing strings are turned into empty strings so the
				// next screen receives non-null values.
				if (bundle != null) {// 判断bundle是否为空
					// 判断在bundle中是否有地址
					if (bundle.getString("address") == null) {
						address = "";
					} else {
						address = bundle.getString("address");
					}
					duration = bundle.getDouble("duration");
					if (bundle.getString("coachId") == null) {
						coachId = "";
					} else {
						coachId = bundle.getString("coachId");
					}
					if (bundle.getString("coachName") == null) {
						coachName = "";
					} else {
						coachName = bundle.getString("coachName");
					}
					if (bundle.getString("coachPhone") == null) {
						coachPhone = "";
					} else {
						coachPhone = bundle.getString("coachPhone");
					}
					// A zero price from the bundle is replaced by the hourly price taken from the
					// coach response; if that response has not arrived yet, getServicePriceByHour
					// is still 0 and 0 is forwarded.
					priceByHourYuan = bundle.getInt("priceByHourYuan");
					if (priceByHourYuan == 0) {
						priceByHourYuan = getServicePriceByHour;
					}

				}
				// This local Bundle shadows the activity's field from here on, which is why the
				// start date below is read through ALLCoachInfoFragment.this.bundle.
				Bundle bundle = new Bundle();
				bundle.putString("address", address);
				bundle.putDouble("duration", duration);
				bundle.putString("coachId", coachId);
				bundle.putInt("priceByHourYuan", priceByHourYuan);
				bundle.putString("coachName", coachName);
				bundle.putString("coachPhone", coachPhone);
				bundle.putStringArrayList("serviceAreaList", areaList);
				String startDateStr = ALLCoachInfoFragment.this.bundle
						.getString("dateStr");
				// dateStr is copied only when the incoming bundle has one, so the next screen can
				// tell a preset start date from none.
				if (startDateStr != null) {
					bundle.putString("dateStr", startDateStr);
				}
				// Order types 1 and 2 skip time selection and go straight to order confirmation;
				// any other value opens the time picker first.
				if (application.toMakeOrderType == 1
						|| application.toMakeOrderType == 2) {
					enterActivity(CheckOrderFragment.class, bundle);
				} else {
					enterActivity(SelectTimeFragment.class, bundle);
				}

			}
		});

		defferentLlMap = new HashMap<String, LinearLayout>();
		defferentLlMap.put("1", ll_car_fragment_coach_info);
		defferentLlMap.put("2", ll_instrument_fragment_coach_info);
		defferentLlMap.put("3", ll_bird_fragment_coach_info);
		defferentLlMap.put("5", ll_swimming_fragment_coach_info);
		defferentLlMap.put("6", ll_net_fragment_coach_info);
		defferentLlMap.put("7", ll_golf_fragment_coach_info);

		// 设置上拉加载更多评论
		pull_scrollview_fragment_info_all.setInnerLayoutTopVisible(false);
		pull_scrollview_fragment_info_all.setInnerLayoutBottomVisible(true);
		pull_scrollview_fragment_info_all
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// A pull from the end loads the next comment page: pageNum is advanced
						// before the task runs because doInBackground reads it, and it is rolled
						// back when executeProxy returns null so the next pull asks for the same
						// page again.
						Mode refreshMode = refreshView.getCurrentMode();
						if (refreshMode == Mode.PULL_FROM_START) {
							pull_scrollview_fragment_info_all
									.onRefreshComplete();
						} else if (refreshMode == Mode.PULL_FROM_END) {
							if (havaMoreLoadingInfo) {
								pageNum++;
								getUserCommentAsyncTask = new GetUserCommentAsyncTask();
								if (getUserCommentAsyncTask.executeProxy() == null) {
									pageNum--;
								}
							} else {
								pull_scrollview_fragment_info_all
										.onRefreshComplete();
							}
						}
					}

				});

		// Coach details and the first comment page are requested together; refreshGetCoachInfo
		// shows the shared progress dialog, and whichever task finishes first dismisses it.
		isIntroVisible = false;
		refreshGetCoachInfo();
		getUserCommentAsyncTask = new GetUserCommentAsyncTask();
		getUserCommentAsyncTask.executeProxy();
	}

	// 网络请求获取详情
	public class GetCoachInfoAsyncTask extends MyHttpAsyncTask {

		/**
		 * Runs off the main thread and returns null when the bundle has no coachId, which
		 * onPostExecute treats the same as a failed request.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {

			Map<String, String> map = new HashMap<String, String>();
			ZpmsResponseMessage<CoachInfoResponse> zpmsResponseMessage = null;
			if (bundle != null && bundle.getString("coachId") != null) {
				map.put("coachid", bundle.getString("coachId"));
				map.put("usertype", "1");
				zpmsResponseMessage = MyHttpUtil
						.getNew(CoachInfoResponse.class,
								ConstantValue.URL_GET_COACH_INFO_BY_USER, map);
			}
			return zpmsResponseMessage;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// Both tasks share one progress dialog, so each dismisses it only if it is still
			// showing.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			ZpmsResponseMessage<CoachInfoResponse> zpmsResponseMessage = (ZpmsResponseMessage<CoachInfoResponse>) result;
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				CoachInfoResponse coachInfoResponse = zpmsResponseMessage
						.getBizData();
				// Code 0 means success; every other code goes to dealWithWrongCode. On success the
				// header, price and intro are filled only when the qualification map is non-empty,
				// otherwise they keep their empty defaults and the price line reads just 元/小时.
				if (resCode == 0) {
					Map<String, Object> qualificationInfosMap = coachInfoResponse
							.getQualificationInfos();
					CoachInfo coachInfo = coachInfoResponse.getCoachInfo();
					String headUrl = "";
					String tvString1 = "";
					String tvString2 = "";
					String price = "";
					String intro = "";
					String companyName = "";
					if (qualificationInfosMap != null
							&& !qualificationInfosMap.isEmpty()) {
						Calendar calendar = Calendar.getInstance();
						int defaultYear = calendar
								.get(Calendar.YEAR);// 当前日期的年如2016
						if (application.typeOfCoach.equals("1001")) {// 小车陪练

							// Qualification entries are nested maps whose displayed value sits
							// under qualDesc; getMap unwraps that and returns null when the entry
							// is missing.
							String carMakeDateStr = (String) getMap(
									qualificationInfosMap,
									"factory_leaving_time");

							if (carMakeDateStr != null
									&& !"".equals(carMakeDateStr)) {
								// Expects at least ten characters with digits at positions 0-3,
								// 5-6 and 8-9, as in 2012-06-15; other formats make substring or
								// parseInt throw.
								int carMakeYear = Integer.parseInt(carMakeDateStr.substring(0, 4));// 年

								int carMakeMonth = Integer.parseInt(carMakeDateStr.substring(5, 7));// 月

								int carMakeDay = Integer.parseInt(carMakeDateStr.substring(8, 10));// 日

								// new Date(year,month,day) 已过时
								long carMakeTime = new Date(carMakeYear - 1900,
										carMakeMonth - 1, carMakeDay).getTime();
								// Age in whole years is elapsed days divided by 365 with integer
								// division, e.g. a car made 2012-06-15 and viewed 2016-06-20 is
								// about 1466 days old, which gives 4.
								int carYear = (int) ((new Date().getTime() - carMakeTime) / (24 * 60 * 60 * 1000) / 365);
								tv_caryear_fragment_coach_info
										.setText(carYear + "年");
							}

							String carNumStr = "";
							if (getMap(qualificationInfosMap,
									"license_plate_number") != null) {
								carNumStr = (String) getMap(
										qualificationInfosMap,
										"license_plate_number");
							}
							tv_carnum_fragment_coach_info.setText(carNumStr);
							String brandName = "";// 品牌名称
							// The brand and gearbox values are themselves maps carrying code and
							// name; only name is shown, and an empty or missing map leaves the
							// brand blank.
							Map<String, String> brandMap = (Map<String, String>) getMap(
									qualificationInfosMap, "vehicle_brand");
							if (brandMap == null || brandMap.isEmpty()) {
								brandName = "";
							} else {
								String brandNum = brandMap.get("code");
								if (brandMap.get("name") == null) {
									brandName = "";
								} else {
									brandName = brandMap.get("name");
								}
							}
							String modelName = "";
							if (getMap(qualificationInfosMap, "vehicle_model") != null) {
								modelName = (String) getMap(qualificationInfosMap,
										"vehicle_model");
							}
							// Brand and model are joined with two spaces, so a missing model still
							// leaves the brand followed by trailing spaces.
							tv_car_brand_model_fragment_coach_info.setText(brandName+"  "+modelName);
							Map<String, String> gearboxMap = (Map<String, String>) getMap(
									qualificationInfosMap, "gear_box_type");

							// The gearbox text is only set when the map has entries, so otherwise
							// the layout's own text stays.
							if (gearboxMap != null && !gearboxMap.isEmpty()) {
								String gearboxNum = gearboxMap.get("code");
								String gearboxDesc = gearboxMap.get("name");
								tv_car_gearbox_fragment_coach_info
										.setText(gearboxDesc);
							}
						}

						// Car coaches contribute up to three photos (portrait, vehicle front,
						// vehicle side) and other coaches up to four portraits; each is added only
						// when its uri is non-empty, so list positions shift when a photo is
						// missing.
						if (application.typeOfCoach.equals("1001")) {
							// 个人照片
							Map<String, String> picMap1 = (Map<String, String>) getMap(
									qualificationInfosMap, "personal_photo_one");
							if (picMap1 != null && !picMap1.isEmpty()) {
								String picUrl = picMap1.get("uri");
								if (picUrl != null && picUrl.length() > 0) {
									coachPicsList.add(picUrl);
								}
							}
							// 前方照片
							Map<String, String> picMap2 = (Map<String, String>) getMap(
									qualificationInfosMap,
									"vehicle_front_photo");
							if (picMap2 != null && !picMap2.isEmpty()) {
								String picUr2 = picMap2.get("uri");
								if (picUr2 != null && picUr2.length() > 0) {
									coachPicsList.add(picUr2);
								}
							}
							// 侧面照片
							Map<String, String> picMap3 = (Map<String, String>) getMap(
									qualificationInfosMap,
									"vehicle_side_photo");
							if (picMap3 != null && !picMap3.isEmpty()) {
								String picUr3 = picMap3.get("uri");
								if (picUr3 != null && picUr3.length() > 0) {
									coachPicsList.add(picUr3);
								}
							}
						} else {
							// 教练照片
							Map<String, String> picMap1 = (Map<String, String>) getMap(
									qualificationInfosMap, "personal_photo_one");
							if (picMap1 != null && !picMap1.isEmpty()) {
								String picUrl = picMap1.get("uri");
								if (picUrl != null && picUrl.length() > 0) {
									coachPicsList.add(picUrl);
								}
							}

							Map<String, String> picMap2 = (Map<String, String>) getMap(
									qualificationInfosMap, "personal_photo_two");
							if (picMap2 != null && !picMap2.isEmpty()) {
								String picUr2 = picMap2.get("uri");
								if (picUr2 != null && picUr2.length() > 0) {
									coachPicsList.add(picUr2);
								}
							}
							Map<String, String> picMap3 = (Map<String, String>) getMap(
									qualificationInfosMap,
									"personal_photo_three");
							if (picMap3 != null && !picMap3.isEmpty()) {
								String picUr3 = picMap3.get("uri");
								if (picUr3 != null && picUr3.length() > 0) {
									coachPicsList.add(picUr3);
								}
							}
							Map<String, String> picMap4 = (Map<String, String>) getMap(
									qualificationInfosMap,
									"personal_photo_four");
							if (picMap4 != null && !picMap4.isEmpty()) {
								String picUr4 = picMap4.get("uri");
								if (picUr4 != null && picUr4.length() > 0) {
									coachPicsList.add(picUr4);
								}
							}
						}
						// The photo row stays hidden when no photo URL was found, which also keeps
						// showCoachPicsByNum from being called with an empty list.
						if (coachPicsList != null && coachPicsList.size() > 0) {
							lin_show_coach_pics.setVisibility(View.VISIBLE);
							showCoachPicsByNum(coachPicsList);
						}

						// 获取老师信息
						getServicePriceByHour = coachInfo.getServicePrice() / 100;
						price = coachInfo.getServicePrice() / 100 + "";
						companyName = coachInfo.getCompany() == null ? "" : coachInfo.getCompany().getCompanyName();

						// 简介
						if (getMap(qualificationInfosMap, "introduction") != null) {
							intro = (String) getMap(qualificationInfosMap,
									"introduction");
						}

						// 获取用户信息
						UserInfo userInfo = coachInfo.getUserInfo();
						// Stored in the field so the avatar click can open the same image; a
						// portrait without uri leaves headUrl empty and the placeholder is used.
						portraitUrl = userInfo.getPortraitUrl();
						if (portraitUrl != null) {
							if (portraitUrl.getUri() != null) {
								headUrl = portraitUrl.getUri();
							} else {
								headUrl = "";
							}
						}
						int age = userInfo.getAge();
						String name = "";
						if (userInfo.getDisplayName() != null) {
							name = userInfo.getDisplayName();
						} else {
							name = "";
						}
						// A missing gender falls back to MALE so getDescription always has a value
						// to print.
						GenderEnum genderEnum = userInfo.getGender();
						if (genderEnum == null) {
							genderEnum = GenderEnum.MALE;
						}
						String sexDesc = genderEnum.getDescription();
						// The first header line combines name, gender text and age, e.g. 张三 男 30岁,
						// and is passed through StrUtil.getSimpleStr with 14.
						tvString1 = StrUtil.getSimpleStr(name + " " + sexDesc
								+ " " + age + "岁", 14);

						// Service count defaults to 0 when there is no coach info object.
						int serviceCount = 0;
						if (coachInfo != null) {
							serviceCount = coachInfo.getTotalServiceTime();
						}

						// The verified badge is only ever made visible here, never hidden again.
						if (userInfo.isAuthentication()) {
							iv_hava_authentication_fragment_coach_info_all
									.setVisibility(View.VISIBLE);
						}

						// 计算教龄
						int teachYear = coachInfo.getTeachTime();
						// E.g. teachTime 3 and 12 services give 教龄3年  共计服务12次.
						tvString2 = "教龄" + teachYear + "年  共计服务"
								+ serviceCount + "次";
					}
					// An empty avatar URL shows a bundled drawable instead of starting a load for
					// an empty address.
					if (headUrl == null || "".equals(headUrl)) {
						iv_coach_head_fragment_coach_info_all
								.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night);
					} else {
						imageLoader.displayImage(headUrl,
								iv_coach_head_fragment_coach_info_all, options);
					}
					tv_1_head_fragment_coach_info.setText(tvString1);// 姓名 性别 年龄
					tv_2_head_fragment_coach_info.setText(tvString2);// 教龄 服务

					tv_price_fragment_coach_info.setText(price + "元/小时");// 价格
					// 教练简介
					if (intro == null || "".equals(intro)) {
						// An empty or missing intro shows 暂无简介 rather than a blank block.
						tv_coach_intro_fragment_coach_info2.setText("暂无简介");
					} else {
						tv_coach_intro_fragment_coach_info2.setText(intro);
					}
					tv_in_company_name_fragment_coach_info
							.setText(companyName);// 所在公司

					// City and province names default to empty strings so the joined area text
					// never contains null.
					Area serviceCity = coachInfo.getServiceCity();
					String cityName = "";
					String cityCode = "";
					if (serviceCity != null) {
						// 城市名称
						if (serviceCity.getName() == null) {
							cityName = "";
						} else {
							cityName = serviceCity.getName();
						}
						// 城市号码
						if (serviceCity.getCode() == null) {
							cityCode = "";
						} else {
							cityCode = serviceCity.getCode();
						}
					}
					Area serviceProvice = coachInfo.getServiceProvince();
					String proviceName = "";
					if (serviceProvice != null) {
						// 省份名称
						if (serviceProvice.getName() == null) {
							proviceName = "";
						} else {
							proviceName = serviceProvice.getName();
						}// 所有直辖市都不显示
						// Any province name containing one of the four municipality names is
						// blanked, so the area reads just the city after a leading space, while
						// e.g. 广东省 and 深圳市 give 广东省 深圳市.
						if (proviceName.contains("北京")
								|| proviceName.contains("天津")
								|| proviceName.contains("上海")
								|| proviceName.contains("重庆")) {
							proviceName = "";
						}
					}
					String serviceCityName = proviceName + " " + cityName;
					tv_service_area_fragment_coach_info
							.setText(serviceCityName);// 服务城市
					// 存储服务城市
					if (cityName != null && !"".equals(cityName)) {
						// The coach's city and code are stored on the application only when a city
						// name exists, so an earlier value is kept otherwise.
						application.serviceCityOfCoach = cityName;
						application.serviceCityCodeOfCoach = cityCode;
					}
				} else {// 请求失败
					dealWithWrongCode(resCode);
				}
			}
		}
	}

	/**
	 * Single click handler for the avatar, the four thumbnails and the two expandable section
	 * headers registered in initView.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_coach_head_fragment_coach_info_all:// 头像
			// Passes the avatar's screen position and size to SpaceImageDetailActivity so it can
			// start from where the image sits, and the zero transition animations leave the
			// default activity switch off.
			if (portraitUrl != null
					&& !StringUtils.isEmpty(portraitUrl.getUri())) {// 图片有值
				// 头像Url
				String headUrl = portraitUrl.getUri();
				Intent intent = new Intent(baseContext,
						SpaceImageDetailActivity.class);
				intent.putExtra("imagePath", headUrl);

				// 图片开始的坐标点
				int[] location = new int[2];
				iv_coach_head_fragment_coach_info_all
						.getLocationOnScreen(location);
				intent.putExtra("locationX", location[0]);
				intent.putExtra("locationY", location[1]);
				intent.putExtra("width",
						iv_coach_head_fragment_coach_info_all.getWidth());
				intent.putExtra("height",
						iv_coach_head_fragment_coach_info_all.getHeight());

				startActivity(intent);
				overridePendingTransition(0, 0);
			}
			break;
		// Thumbnail n opens page n-1: the first tap builds the popup through showViewPager with
		// the 1-based number, later taps reuse the existing pager and only move its current item
		// before showing the popup again.
		case R.id.all_coach_info_image1:
			if (coachPicsList != null && coachPicsList.size() > 0) {
				if (vp_popup_window_show_image != null) {
					vp_popup_window_show_image.setCurrentItem(0);
					viewPagerPopupWindow.showAtLocation(
							ll_main_fragment_coach_info_all, Gravity.BOTTOM, 0,
							0);
				} else {
					showViewPager(1);
				}

			}
			break;
		case R.id.all_coach_info_image2:
			if (coachPicsList != null && coachPicsList.size() > 0) {
				if (vp_popup_window_show_image != null) {
					vp_popup_window_show_image.setCurrentItem(1);
					viewPagerPopupWindow.showAtLocation(
							ll_main_fragment_coach_info_all, Gravity.BOTTOM, 0,
							0);
				} else {
					showViewPager(2);
				}
			}
			break;
		case R.id.all_coach_info_image3:
			if (coachPicsList != null && coachPicsList.size() > 0) {
				if (vp_popup_window_show_image != null) {
					vp_popup_window_show_image.setCurrentItem(2);
					viewPagerPopupWindow.showAtLocation(
							ll_main_fragment_coach_info_all, Gravity.BOTTOM, 0,
							0);
				} else {
					showViewPager(3);
				}
			}
			break;
		case R.id.all_coach_info_image4:
			if (coachPicsList != null && coachPicsList.size() > 0) {
				if (vp_popup_window_show_image != null) {
					vp_popup_window_show_image.setCurrentItem(3);
					viewPagerPopupWindow.showAtLocation(
							ll_main_fragment_coach_info_all, Gravity.BOTTOM, 0,
							0);
				} else {
					showViewPager(4);
				}
			}
			break;
		// The two header taps toggle their sections and swap the arrow icon; the flag must change
		// together with the visibility or the next tap will do the opposite of what is shown.
		case R.id.ll_toshow_coach_intro_fragment_coach_info:// 教练简介
			if (isIntroVisible) {
				ll_coach_intro_fragment_coach_info.setVisibility(View.GONE);
				iv_to_right_intro_fragment_coach_info_all
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail);

				isIntroVisible = false;
			} else {
				ll_coach_intro_fragment_coach_info.setVisibility(View.VISIBLE);
				iv_to_right_intro_fragment_coach_info_all
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_rem_time);

				isIntroVisible = true;
			}

			break;
		// This header is disabled by the comment task when there are no comments or the request
		// fails, so this case is only reached after comments loaded.
		case R.id.ll_toshow_coach_comment_fragment_coach_info:// 用户评价
			if (isCommentVisible) {
				ll_user_comment_fragment_coach_info.setVisibility(View.GONE);
				iv_to_right_comment_fragment_coach_info_all
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_route_detail);

				isCommentVisible = false;
			} else {
				ll_user_comment_fragment_coach_info.setVisibility(View.VISIBLE);
				iv_to_right_comment_fragment_coach_info_all
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_rem_time);

				isCommentVisible = true;
			}

			break;
		default:
			break;
		}

	}

	/**
	 * 显示viewPager
	 */
	private void showViewPager(int index) {
		// Builds the image popup: a pager over coachPicsList, a page counter and a back button;
		// the delete icon from the shared layout is hidden because photos here are only viewed.
		View popupView = View.inflate(baseContext,
				R.layout.popup_window_show_image, null);
		// 返回
		TextView tv_but_back_popup_window_show_image = (TextView) popupView
				.findViewById(R.id.tv_but_cancle_popup_window_show_image);
		final TextView tv_image_num_popup_window_show_image = (TextView) popupView
				.findViewById(R.id.tv_image_num_popup_window_show_image);

		ImageView iv_delete_image_popup_window_show_image = (ImageView) popupView
				.findViewById(R.id.iv_delete_image_popup_window_show_image);
		iv_delete_image_popup_window_show_image.setVisibility(View.GONE);
		// viewpager
		vp_popup_window_show_image = (ViewPager) popupView
				.findViewById(R.id.vp_popup_window_show_image);
		// The adapter reads coachPicsList directly, so the pager shows whatever the coach response
		// put there.
		myViewPagerAdapter = new MyViewPagerAdapter();
		vp_popup_window_show_image.setAdapter(myViewPagerAdapter);
		vp_popup_window_show_image
				.setOnPageChangeListener(new OnPageChangeListener() {

					// Updates the counter on each page change, e.g. the second of three photos
					// shows 2/3.
					@Override
					public void onPageSelected(int arg0) {
						// 切换图片时，改变图片的位置数字
						tv_image_num_popup_window_show_image
								.setText((vp_popup_window_show_image
										.getCurrentItem() + 1)
										+ "/"
										+ coachPicsList.size());
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
		// index is 1-based, so thumbnail 1 selects page 0; the counter below is set once here
		// because selecting the starting page does not go through the listener.
		vp_popup_window_show_image.setCurrentItem(index - 1);

		tv_but_back_popup_window_show_image
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						viewPagerPopupWindow.dismiss();
					}
				});

		tv_image_num_popup_window_show_image
				.setText((vp_popup_window_show_image.getCurrentItem() + 1)
						+ "/" + coachPicsList.size());

		// The popup spans the full width and the screen height minus the status bar, as computed
		// by getStatusBarHeight.
		viewPagerPopupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, getStatusBarHeight());

		// Setting a background drawable together with focusable lets the popup take input and be
		// dismissed by touches outside it and the back key.
		viewPagerPopupWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
		viewPagerPopupWindow.setFocusable(true);
		viewPagerPopupWindow
				.setAnimationStyle(com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_northwest);
		viewPagerPopupWindow.showAtLocation(ll_main_fragment_coach_info_all,
				Gravity.BOTTOM, 0, 0);
	}

	/** 获取除状态栏外的屏幕高度 */
	private int getStatusBarHeight() {
		// Reads the full display height and the top of the window's visible frame, which is the
		// status bar height, e.g. 1920 minus 75 gives 1845.
		WindowManager wm = (WindowManager) baseContext
				.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		Rect rect = new Rect();
		((Activity) baseContext).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		return height - rect.top;
	}

	/** viewpager适配器 */
	public class MyViewPagerAdapter extends PagerAdapter {

		/**
		 * Page count tracks coachPicsList; the adapter is not notified of later list changes.
		 */
		@Override
		public int getCount() {
			return coachPicsList.size();
		}

		/**
		 * instantiateItem returns the page view itself, so identity is the page match check.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Each page inflates its own view and loads the photo for that position through the shared
		 * image loader.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(baseContext,
					R.layout.item_viewpager_show_image, null);
			ImageView iv_item_viewpager_show_image = (ImageView) view
					.findViewById(R.id.iv_item_viewpager_show_image);
			imageLoader.displayImage(coachPicsList.get(position),
					iv_item_viewpager_show_image, options);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added, since the returned object is that
			// view.
			container.removeView((View) object);
		}

	}

	/** 网络请求 */
	private void refreshGetCoachInfo() {
		// The dialog is shown only if not already visible; the coach task's onPostExecute
		// dismisses it.
		if (dialog != null) {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
		getCoachInfoAsyncTask = new GetCoachInfoAsyncTask();
		getCoachInfoAsyncTask.executeProxy();
	}

	// 获取jason数据
	@SuppressWarnings("unchecked")
	public Object getMap(Map<String, Object> map, String key) {
		// The value under key must be a nested map or this cast throws; its qualDesc entry is
		// returned, and null when StrUtil.isEmpty reports the inner map empty.
		Map<String, Object> inMap = (Map<String, Object>) map.get(key);
		if (!StrUtil.isEmpty(inMap)) {
			Object obj = inMap.get("qualDesc");
			return obj;
		}
		return null;
	}

	/**
	 * 根据用户上传照片的数量显示各种结果
	 */
	public void showCoachPicsByNum(ArrayList<String> coachPicsList2) {
		// Fills the thumbnails in list order and hides the unused ones, e.g. two URLs fill images
		// 1 and 2 and hide 3 and 4; with four, all stay visible.
		int num = coachPicsList2.size();
		if (num == 1) {
			imageLoader.displayImage(coachPicsList2.get(0),
					all_coach_info_image1, options);
			all_coach_info_image2.setVisibility(View.GONE);
			all_coach_info_image3.setVisibility(View.GONE);
			all_coach_info_image4.setVisibility(View.GONE);
		} else if (num == 2) {
			imageLoader.displayImage(coachPicsList2.get(0),
					all_coach_info_image1, options);
			imageLoader.displayImage(coachPicsList2.get(1),
					all_coach_info_image2, options);
			all_coach_info_image3.setVisibility(View.GONE);
			all_coach_info_image4.setVisibility(View.GONE);
		} else if (num == 3) {
			imageLoader.displayImage(coachPicsList2.get(0),
					all_coach_info_image1, options);
			imageLoader.displayImage(coachPicsList2.get(1),
					all_coach_info_image2, options);
			imageLoader.displayImage(coachPicsList2.get(2),
					all_coach_info_image3, options);
			all_coach_info_image4.setVisibility(View.GONE);
		} else if (num == 4) {
			imageLoader.displayImage(coachPicsList2.get(0),
					all_coach_info_image1, options);
			imageLoader.displayImage(coachPicsList2.get(1),
					all_coach_info_image2, options);
			imageLoader.displayImage(coachPicsList2.get(2),
					all_coach_info_image3, options);
			imageLoader.displayImage(coachPicsList2.get(3),
					all_coach_info_image4, options);
		}
	}

	/**
	 * 显示头像大图 popupWindow
	 */
	@SuppressWarnings("unused")
	private void showPic() {
		// Opens the avatar in a full-screen popup that closes on any tap; nothing is shown when
		// portraitUrl is null.
		View popupView = View.inflate(baseContext,
				R.layout.show_big_pic_pop, null);
		ImageView show_big_pic_pop_image = (ImageView) popupView
				.findViewById(R.id.show_big_pic_pop_image);
		// 显示图片
		if (portraitUrl != null) {
			String headUrl = portraitUrl.getUri();
			imageLoader.displayImage(headUrl, show_big_pic_pop_image,
					optionsBigPicCoach);
			popupView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showPicPopupWindow.dismiss();
				}
			});

			showPicPopupWindow = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			showPicPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000));

			showPicPopupWindow.showAtLocation(ll_main_fragment_coach_info_all,
					Gravity.BOTTOM, 0, 0);
		}
	}

	/** 以下是获取用户评论 */
	private boolean havaMoreLoadingInfo;
	/**
	 * Page index for the comment request, starting at 1; raised before each pull-up load and
	 * lowered again when that load fails, but never below 1.
	 */
	private int pageNum = 1;// 上拉加载的时候要跳到下一页

	/**
	 * Loads one page of comments and merges it into userCommentList, updating the count label, the
	 * adapter and havaMoreLoadingInfo.
	 */
	public class GetUserCommentAsyncTask extends MyHttpAsyncTask {

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {

			// Requests page pageNum with twenty entries for the current coach and coach type; the
			// coach id falls back to 36 when the bundle has none.
			Map<String, String> map = new HashMap<String, String>();
			map.put("index", pageNum + "");
			map.put("coachid", bundle.getString("coachId") == null ? "36"
					: bundle.getString("coachId"));
			map.put("size", "20");// pageSize
			map.put("coachtype", application.typeOfCoach);
			ZpmsResponseMessage<UserCommentListResponse> zpmsResponseMessage = MyHttpUtil
					.getNew(UserCommentListResponse.class,
							ConstantValue.URL_GET_USER_COMMENTS, map);
			return zpmsResponseMessage;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Ends any pull-up in progress, whether this load succeeded or not.
			pull_scrollview_fragment_info_all.onRefreshComplete();

			ZpmsResponseMessage<UserCommentListResponse> zpmsResponseMessage = (ZpmsResponseMessage<UserCommentListResponse>) result;
			// A failed request disables the comment header and hides its arrow, and gives back the
			// page number taken by a pull-up load.
			if (zpmsResponseMessage == null) {
				ll_toshow_coach_comment_fragment_coach_info.setEnabled(false);
				iv_to_right_comment_fragment_coach_info_all
						.setVisibility(View.GONE);
				if (pageNum > 1) {
					pageNum--;
				}
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				UserCommentListResponse userCommentListResponse = zpmsResponseMessage
						.getBizData();
				// A total of 0 shows (0) and disables the header, so users cannot expand an empty
				// section.
				if (resCode == 0) {// 获取评论成功
					if (userCommentListResponse == null
							|| userCommentListResponse.getTotalCount() == 0) {
						tv_comment_count_fragment_coach_info_all.setText("(0)");// 评论条数
						ll_toshow_coach_comment_fragment_coach_info
								.setEnabled(false);
						iv_to_right_comment_fragment_coach_info_all
								.setVisibility(View.GONE);
					} else {
						int totalCount = userCommentListResponse
								.getTotalCount();
						tv_comment_count_fragment_coach_info_all.setText("("
								+ totalCount + ")");// 评论条数
						if (userCommentListResponse.getUserComments() != null
								&& userCommentListResponse.getUserComments()
										.size() != 0) {
							// Later pages are appended to the list the adapter already holds, so
							// the adapter sees them after notifyDataSetChanged.
							if (userCommentList != null) {
								List<UserComment> newUserCommentList = userCommentListResponse
										.getUserComments();
								userCommentList.addAll(newUserCommentList);
							} else {
								userCommentList = userCommentListResponse
										.getUserComments();
							}
							// More pages remain while the loaded count is below the server total,
							// e.g. with 45 comments pages of 20, 20 and 5 leave 20, 40 and then 45
							// loaded, and the third page stops further loads.
							if (userCommentList != null
									&& userCommentList.size() >= userCommentListResponse
											.getTotalCount()) {
								havaMoreLoadingInfo = false;
							} else {
								havaMoreLoadingInfo = true;
							}
							// The adapter is created on the first successful page and refreshed
							// afterwards; the list height is recalculated each time through
							// ListViewUtils after its data changes.
							if (myUserCommentAdapternew == null) {
								myUserCommentAdapternew = new MyUserCommentAdapter();
								lv_user_comment_fragment_coach_info
										.setAdapter(myUserCommentAdapternew);
								ListViewUtils
										.setListViewHeightBasedOnChildren(lv_user_comment_fragment_coach_info);
							} else {
								myUserCommentAdapternew.notifyDataSetChanged();
								ListViewUtils
										.setListViewHeightBasedOnChildren(lv_user_comment_fragment_coach_info);
							}
						}
					}
				} else {
					// A non-zero code also gives back the page number reserved by a pull-up load
					// before the code is handled.
					if (pageNum > 1) {
						pageNum--;
					}
					dealWithWrongCode(resCode);
				}
			}

		}
	}

	/**
	 * Adapter over userCommentList for the comment list; it is only created once that list is
	 * non-null, which getCount relies on.
	 */
	class MyUserCommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return userCommentList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses convertView and its tagged ViewHodler when possible and inflates a new row
		 * otherwise.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UserComment userComment = userCommentList.get(position);
			View view = null;
			ViewHodler viewHodler = null;
			if (convertView != null) {
				view = convertView;
				viewHodler = (ViewHodler) convertView.getTag();
			} else {
				view = View.inflate(baseContext,
						R.layout.item_listview_user_comment, null);
				viewHodler = new ViewHodler();
				viewHodler.tv_username_item_listview_user_comments = (TextView) view
						.findViewById(R.id.tv_username_item_listview_user_comments);
				viewHodler.tv_comment_item_listview_user_comments = (TextView) view
						.findViewById(R.id.tv_comment_item_listview_user_comments);
				viewHodler.tv_date_item_listview_user_comments = (TextView) view
						.findViewById(R.id.tv_date_item_listview_user_comments);
				viewHodler.rating_user_score_item_listview_user_comments = (RatingBar) view
						.findViewById(R.id.rating_user_score_item_listview_user_comments);
				view.setTag(viewHodler);
			}
			// Name and comment text are only set when present, so a reused row may still show the
			// previous comment's values when a field is null.
			if (userComment.getNickName() != null) {
				viewHodler.tv_username_item_listview_user_comments
						.setText(userComment.getNickName());
			}
			if (userComment.getComment() != null) {
				viewHodler.tv_comment_item_listview_user_comments
						.setText(userComment.getComment());
			}
			Date commentTime = userComment.getCommentTime();
			if(commentTime!=null){
				// Formats the date as year, month and day in Chinese, e.g. 2016年03月08日.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				String commentTimeStr = sdf.format(commentTime);
				viewHodler.tv_date_item_listview_user_comments
						.setText(commentTimeStr);
			}
			// The score is divided by 5 before setting the rating, so a score of 25 gives a rating
			// of 5.0.
			viewHodler.rating_user_score_item_listview_user_comments
					.setRating(userComment.getScore() / (float) 5.0);
			return view;
		}

	}

	// 评论列表项的ViewHolder
	class ViewHodler {
		TextView tv_username_item_listview_user_comments;// 用户名
		TextView tv_comment_item_listview_user_comments;// 评论
		TextView tv_date_item_listview_user_comments;// 日期
		RatingBar rating_user_score_item_listview_user_comments;// 得分
	}

	/**
	 * Cancels both running requests and drops the comment list and type manager before the base
	 * class tears down the activity.
	 */
	@Override
	protected void onDestroy() {
		if (getUserCommentAsyncTask != null) {
			getUserCommentAsyncTask.cancel(true);
			getUserCommentAsyncTask = null;
		}
		if (getCoachInfoAsyncTask != null) {
			getCoachInfoAsyncTask.cancel(true);
			getCoachInfoAsyncTask = null;
		}
		if (userCommentList!=null) {
			userCommentList.clear();
			userCommentList = null;
		}
		coachTypeInfoManager=null;
		super.onDestroy();
	}

}
