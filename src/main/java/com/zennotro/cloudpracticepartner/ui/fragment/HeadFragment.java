/*
 * Runs the app's home tab: an auto-advancing image carousel, a coach search box, an online-coach
 * counter, an unread-message badge, a service-city label and a reorderable grid of coach-type
 * tiles. initData wires the listeners, starts the coach-count request, uploads the push
 * registration ID when needed and builds the grid once. onStart then rebuilds the carousel,
 * restarts its five-second timer and redraws the city label or the grid only when a flag set
 * before leaving for another screen asks for it. Carousel entries come from a SQLite cache stamped
 * with the day of the year, and a network task replaces them and rewrites that cache. The grid
 * list is shared with the application object, and its tile order is saved to SharedPreferences in
 * onStop and read back by initDragGridView.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.CoachTypeInfoManager;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.coach.CocahOnlineQueryResponse;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.login.DeviceTypeEnum;
import com.zennotro.cloudpracticepartner.bean.login.PushChannelResponse;
import com.zennotro.cloudpracticepartner.bean.login.SaveJPushRequest;
import com.zennotro.cloudpracticepartner.bean.showpicture.CarouselPhoto;
import com.zennotro.cloudpracticepartner.bean.showpicture.CarouselPhotoResponse;
import com.zennotro.cloudpracticepartner.dao.ShowPicsSQLiteDao;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.net.NetUtil;
import com.zennotro.cloudpracticepartner.ui.activity.PittingMapActivity;
import com.zennotro.cloudpracticepartner.ui.draggridview.DragAdapter;
import com.zennotro.cloudpracticepartner.ui.draggridview.DragGridView;
import com.zennotro.cloudpracticepartner.ui.sortlistview.ClearEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HeadFragment extends BaseMainFragment {

	private TextView tv_online_coach_num_fragment_head;

	private TextView tv_city_activity_main;

	private DisplayImageOptions showPicturesOptions;

	private ViewPager vp_activity_main;

	/**
	 * Rebuilt by initViewPager and by GetShowPicturesAsyncTask whenever the picture list changes,
	 * so the pager reloads its pages.
	 */
	private MyViewPagerAdapter myViewPagerAdapter;

	/**
	 * Carousel entries, each holding "imageUrl" and "redirectUrl". The adapter and the timer both
	 * read its size, so it must hold at least one entry before either runs; initViewPager always
	 * fills it first.
	 */
	private List<Map<String, String>> showPicturePathMapList;

	private TextView tv_num_msg_come_fragment_head;

	private ImageView iv_enter_msg_manager_fragment_head;

	private ImageView iv_but_search_coach_fragment_head;

	private ClearEditText cet_search_coach_fragment_head;

	private DragGridView mDragGridView;

	/**
	 * Backs the drag grid. initDragGridView also stores this same list in the application as
	 * selectIconInfoList, so reordering or clearing it also changes what other screens read there.
	 */
	private List<HashMap<String, Object>> dataSourceList;

	private CoachTypeInfoManager coachTypeInfoManager;

	private DragAdapter mDragAdapter;

	/** 是否需要重新刷新服务城市 */
	private boolean needCurrCityRefrash = false;

	/** 是否需要刷新gragView数据 */
	private boolean needGragViewRefrash = false;

	private LinearLayout ll_enter_msg_manager_fragment_head;

	private MyNoticeDialog perfectInformationDialog;

	/**
	 * Created in initTimer and nulled in cancleTimer; together with runnable it forms the
	 * carousel's repeating five-second tick.
	 */
	private Handler handler;

	private Runnable runnable;

	/**
	 * Page count the pager reports. It is much larger than the real picture count, so pages map
	 * back to pictures by position modulo the list size.
	 */
	private int endCount = 1000;

	/**
	 * Kept so onStop and onDestroy can cancel a request still in flight; initData starts it only
	 * when the network check passes.
	 */
	private GetOnlineCoachNumAsyncTask getOnlineCoachNumAsyncTask;

	private LinearLayout ll_main_fragment_head;

	/**
	 * Inflates the tab layout and caches each widget that later methods use; it must run before
	 * initData, which attaches listeners to these fields.
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(ctx, R.layout.fragment_head, null);
		vp_activity_main = (ViewPager) view.findViewById(R.id.vp_activity_main);
		mDragGridView = (DragGridView) view.findViewById(R.id.dragGridView);
		tv_online_coach_num_fragment_head = (TextView) view.findViewById(R.id.tv_online_coach_num_fragment_head);
		tv_city_activity_main = (TextView) view.findViewById(R.id.tv_city_activity_main);
		ll_enter_msg_manager_fragment_head = (LinearLayout) view.findViewById(R.id.ll_enter_msg_manager_fragment_head);
		iv_enter_msg_manager_fragment_head = (ImageView) view.findViewById(R.id.iv_enter_msg_manager_fragment_head);
		tv_num_msg_come_fragment_head = (TextView) view.findViewById(R.id.tv_num_msg_come_fragment_head);
		iv_but_search_coach_fragment_head = (ImageView) view.findViewById(R.id.iv_but_search_coach_fragment_head);
		cet_search_coach_fragment_head = (ClearEditText) view.findViewById(R.id.cet_search_coach_fragment_head);
		ll_main_fragment_head = (LinearLayout) view.findViewById(R.id.ll_main_fragment_head);
		return view;
	}

	/**
	 * The badge count lives on the application object, and both message entry points set it to
	 * zero before opening the message screen, so the next onStart hides the badge. For example, a
	 * count of 3 shows "3", and 0 or less hides the view without freeing its space.
	 */
	public void setMsgNumTextView() {

		if (ctx.application.havaNotShowMsgNum > 0) {
			tv_num_msg_come_fragment_head.setVisibility(View.VISIBLE);
			tv_num_msg_come_fragment_head.setText(ctx.application.havaNotShowMsgNum + "");
		} else {
			tv_num_msg_come_fragment_head.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void initData() {
		// 初始化图片属性
		showPicturesOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_north2d_night)
				.showImageOnFail(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_north2d_night).cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading().build(); // 构建完成

		coachTypeInfoManager = new CoachTypeInfoManager();

		// 回车事件
		cet_search_coach_fragment_head.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// Only the keyboard's search action is handled. For non-empty text it opens the search
			// screen with the text in the bundle and returns true. Empty text shows a toast and
			// returns false, so the event is not marked as consumed.
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					ctx.closeSoftInput();
					String searchContent = cet_search_coach_fragment_head.getText().toString();
					if (searchContent != null && !"".equals(searchContent)) {
						Bundle searchBundle = new Bundle();
						searchBundle.putString("searchContent", searchContent);
						// Set to the same value as in the search button's listener, so the search
						// screen starts in the same mode from either entry point.
						ctx.application.toMakeOrderType = 6;
						ctx.enterActivity(SearchCoachFragmentFromHead.class, searchBundle);
						handled = true;
					} else {
						MyToast.show(ctx, "搜索内容不能为空");
					}
				}
				return handled;
			}
		});

		// 搜索
		iv_but_search_coach_fragment_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same check and navigation as the keyboard search path, for taps on the search
				// icon.
				ctx.closeSoftInput();
				String searchContent = cet_search_coach_fragment_head.getText().toString();
				if (searchContent != null && !"".equals(searchContent)) {
					Bundle searchBundle = new Bundle();
					searchBundle.putString("searchContent", searchContent);
					ctx.application.toMakeOrderType = 6;
					ctx.enterActivity(SearchCoachFragmentFromHead.class, searchBundle);
				} else {
					MyToast.show(ctx, "搜索内容不能为空");
				}
			}
		});

		/**
		 * 进入消息管理
		 */
		iv_enter_msg_manager_fragment_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cleared before entering so the badge is hidden when this tab starts again.
				ctx.application.havaNotShowMsgNum = 0;
				ctx.enterActivity(MessageFragment.class, null);
			}
		});

		/**
		 * 进入消息管理
		 */
		ll_enter_msg_manager_fragment_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same action as the icon above, so the whole surrounding layout also works as a
				// tap target.
				ctx.application.havaNotShowMsgNum = 0;
				ctx.enterActivity(MessageFragment.class, null);
			}
		});

		// 设置在线教练
		if (NetUtil.checkoutNet(ctx)) {
			getOnlineCoachNumAsyncTask = new GetOnlineCoachNumAsyncTask();
			getOnlineCoachNumAsyncTask.executeProxy();
		} else {
			// When offline the counter gets a random whole number from 8500 to 10499:
			// Math.random() is in [0,1), so the value is in [8500,10500) and intValue truncates
			// it.
			tv_online_coach_num_fragment_head.setText(Double.valueOf(Math.random() * 2000 + 8500).intValue() + "名陪练可提供服务");
		}
		// 设置城市
		setTvOfCityName();
		dataSourceList = new ArrayList<HashMap<String, Object>>();
		// 设置选择城市
		tv_city_activity_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Makes the next onStart call setTvOfCityName again, so a city picked on that
				// screen appears on return.
				needCurrCityRefrash = true;
				ctx.enterActivity(ServiceCityFragment.class, null);
			}
		});
		// Builds the grid here once. Later rebuilds happen in onStart only after the "more" tile
		// was used.
		initDragGridView();

		// 进入地图中心
		tv_online_coach_num_fragment_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ctx.enterActivity(PittingMapActivity.class, null);
			}
		});

		// 推送提交 消息推送
		String registrationID = JPushInterface.getRegistrationID(ctx); // 登陆成功后上传推送设别编号到自己的服务器
		// Uploads the registration ID only if no earlier upload succeeded, the user is logged in
		// and the ID is not null or empty. The success flag written by SubmitJPushInfoAsyncTask
		// stops repeat uploads.
		if (!new MySp(ctx.getApplicationContext()).getBoolean("havaSubmitPullInfoSuccess", false) && new MySp(ctx.getApplicationContext()).getBoolean("isLoging", false)
				&& registrationID != null && !"".equals(registrationID)) {
			new SubmitJPushInfoAsyncTask().executeProxy(registrationID);
		}

	}

	/**
	 * 显示服务城市名称，过长时截断
	 */
	private void setTvOfCityName() {
		// An empty or null city leaves the label text as it was. A name longer than six characters
		// keeps its first five and gets "...", so seven characters become five plus the ellipsis,
		// while exactly six are shown whole.
		String serviceCity = ctx.application.serviceCity;
		if (!StringUtils.isEmpty(serviceCity)) {
			if (serviceCity.length() > 6) {
				serviceCity = serviceCity.substring(0, 5);
				tv_city_activity_main.setText(serviceCity + "...");
			} else {
				tv_city_activity_main.setText(serviceCity);
			}
		}
	}

	/**
	 * Runs every time the tab becomes visible. Open delete badges on the grid are closed first,
	 * then the carousel is rebuilt from cache and its timer restarted; onStop cancels that timer,
	 * so each visit has just one running.
	 */
	@Override
	public void onStart() {

		// 刷新dragview
		if (!isDragViewNormal()) {
			setDragViewNormal();
		}
		initViewPager();
		initTimer();
		setMsgNumTextView();

		if (needCurrCityRefrash) {
			needCurrCityRefrash = false;
			setTvOfCityName();
		}

		if (needGragViewRefrash) {
			needGragViewRefrash = false;
			initDragGridView();
		}

		super.onStart();
	}

	/**
	 * The tick moves to the next page and wraps from the last picture index back to 0, so
	 * automatic paging stays within the first size() positions of the pager's page range. For
	 * example, with 3 pictures the pages go 0, 1, 2, 0. Each run posts itself again after 5000 ms
	 * until cancleTimer removes it.
	 */
	public void initTimer() {
		handler = new Handler();
		runnable = new Runnable() {

			@Override
			public void run() {
				int num = vp_activity_main.getCurrentItem();
				if (num == showPicturePathMapList.size() - 1) {
					vp_activity_main.setCurrentItem(0);
				} else {
					vp_activity_main.setCurrentItem(num + 1);
				}
				handler.postDelayed(this, 5000);
			}
		};

		handler.postDelayed(runnable, 5000);
	}

	@Override
	public void onResume() {
		// The flag is removed after the dialog is shown, so it appears only once for that bundle
		// and not on every resume.
		if (bundle != null && "ApplyCoachFragment".equals(bundle.get("ApplyCoachFragment"))) {
			showPerfectInformationDialog();
			bundle.remove("ApplyCoachFragment");
		}
		super.onResume();
	}

	/**
	 * Starts from two built-in drawables so the pager has entries even before any cache or network
	 * data exists.
	 */
	public void initViewPager() {

		showPicturePathMapList = new ArrayList<Map<String, String>>();

		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("imageUrl", "drawable://" + R.drawable.icon_viewpager_1);
		map1.put("redirectUrl", "");

		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("imageUrl", "drawable://" + R.drawable.icon_viewpager_2);
		map2.put("redirectUrl", "");

		showPicturePathMapList.add(map1);
		showPicturePathMapList.add(map2);

		ShowPicsSQLiteDao spSQLiteDao = new ShowPicsSQLiteDao();
		// The cache stores the day of the year it was last refreshed. If it equals today's day,
		// the cached list is used and no request is made; on any other day the cached list is
		// shown at once and a request refreshes it.
		int getShowPicsDayOfHead = spSQLiteDao.queryUpdateDayPicsTwoHeadByCoachType("0");
		int currDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

		if (getShowPicsDayOfHead == currDay) {
			String showPicsPathStrOfHead = spSQLiteDao.queryImageUrlStrByCoachType("0");
			// An empty cache, even for today, keeps the two default pictures and asks the server.
			if (StringUtils.isEmpty(showPicsPathStrOfHead) || showPicsPathStrOfHead.split(",") == null || showPicsPathStrOfHead.split(",").length <= 0) {
				// 为空的话取从网络在取一遍
				myViewPagerAdapter = new MyViewPagerAdapter();
				vp_activity_main.setAdapter(myViewPagerAdapter);
				// 从网络获取
				new GetShowPicturesAsyncTask().executeProxy();
			} else {
				// 从本地取
				String[] showPicsPathOfHeadArr = showPicsPathStrOfHead.split(",");
				showPicturePathMapList.clear();
				for (String pathItem : showPicsPathOfHeadArr) {
					Map<String, String> map = new HashMap<String, String>();
					// Each entry is the image URL and the redirect split on the separator. An
					// entry without both parts adds an empty map, which the adapter draws with the
					// default drawable.
					String[] split = pathItem.split("龙");
					if (split != null && split.length >= 2) {
						map.put("imageUrl", split[0]);
						// A stored "0" means there was no redirect, so it is turned back into an
						// empty string.
						map.put("redirectUrl", split[1].equals("0") ? "" : split[1]);
					}
					showPicturePathMapList.add(map);
				}

				myViewPagerAdapter = new MyViewPagerAdapter();
				vp_activity_main.setAdapter(myViewPagerAdapter);
			}
		} else {
			// 如果不同的话，首先加载本地的图片URL，然后，在从服务器取，第二次进入的时候再加载
			String showPicsPathStrOfHead = spSQLiteDao.queryImageUrlStrByCoachType("0");
			// Same empty-cache handling as the branch above.
			if (StringUtils.isEmpty(showPicsPathStrOfHead) || showPicsPathStrOfHead.split(",") == null || showPicsPathStrOfHead.split(",").length <= 0) {
				myViewPagerAdapter = new MyViewPagerAdapter();
				vp_activity_main.setAdapter(myViewPagerAdapter);
				// 从网络获取
				new GetShowPicturesAsyncTask().executeProxy();
			} else {
				String[] showPicsPathOfHeadArr = showPicsPathStrOfHead.split(",");
				showPicturePathMapList.clear();
				for (String pathItem : showPicsPathOfHeadArr) {
					Map<String, String> map = new HashMap<String, String>();
					String[] split = pathItem.split("龙");
					if (split != null && split.length >= 2) {
						map.put("imageUrl", split[0]);
						map.put("redirectUrl", split[1]);
					}
					showPicturePathMapList.add(map);
				}

				myViewPagerAdapter = new MyViewPagerAdapter();
				vp_activity_main.setAdapter(myViewPagerAdapter);
				// Unlike the same-day branch, cached pictures are shown and a fresh list is still
				// requested.
				new GetShowPicturesAsyncTask().executeProxy();
			}

		}

		// Closed after both branches finish their reads; the fetch task opens its own DAO.
		spSQLiteDao.close();

		vp_activity_main.setCurrentItem(0);
		vp_activity_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Returning false lets the pager still handle the swipe; the listener only hides the
		// keyboard.
		vp_activity_main.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ctx.closeSoftInput();
				return false;
			}
		});

	}

	/** 初始数据 */
	private void initDragGridView() {

		// Cleared first because this runs again from onStart after the "more" screen, and the list
		// would otherwise gain a second copy of every tile.
		if (dataSourceList != null && dataSourceList.size() > 0) {
			dataSourceList.clear();
		}

		SharedPreferences sp = ctx.getSharedPreferences("icon_info", Activity.MODE_PRIVATE);
		// "hava_no" marks a missing key. A missing or empty saved order loads the manager's
		// default tile list.
		String icon_id_string = sp.getString("icon_id_string", "hava_no");

		if ("hava_no".equals(icon_id_string) || "".equals(icon_id_string)) {

			List<HashMap<String, Object>> allIconInfoList = coachTypeInfoManager.headFragmentCoachTypeInfoMapList;

			for (HashMap<String, Object> hashMap : allIconInfoList) {
				// Codes 1001 to 1004 are put in section 1 and every other code in section 2; the
				// adapter receives the "sction" value with each tile.
				if (hashMap.get("coach_type").equals("1001") || hashMap.get("coach_type").equals("1002") || hashMap.get("coach_type").equals("1003") || hashMap.get("coach_type").equals("1004")) {
					hashMap.put("sction", 1);
				} else {
					hashMap.put("sction", 2);
				}

				dataSourceList.add(hashMap);
			}

		} else {
			// 初始化本地软件图标
			String[] coachTypeArr = icon_id_string.split(",");
			for (int i = 0; i < coachTypeArr.length; i++) {

				// Skips empty codes, "10000" (the "more" tile, which saveIconInfo writes with the
				// rest and which is added back below) and codes 901 to 909, in the order they were
				// saved.
				if (coachTypeArr[i] != null && !"".equals(coachTypeArr[i]) && !"10000".equals(coachTypeArr[i]) && !"901".equals(coachTypeArr[i]) && !"902".equals(coachTypeArr[i])
						&& !"903".equals(coachTypeArr[i]) && !"904".equals(coachTypeArr[i]) && !"905".equals(coachTypeArr[i]) && !"906".equals(coachTypeArr[i]) && !"907".equals(coachTypeArr[i])
						&& !"908".equals(coachTypeArr[i]) && !"909".equals(coachTypeArr[i])) {

					HashMap<String, Object> coachTypeInfo = coachTypeInfoManager.allCoachTypeInfoMap.get(coachTypeArr[i]);

					if (coachTypeInfo.get("coach_type").equals("1001") || coachTypeInfo.get("coach_type").equals("1002") || coachTypeInfo.get("coach_type").equals("1003")
							|| coachTypeInfo.get("coach_type").equals("1004")) {
						coachTypeInfo.put("sction", 1);
					} else {
						coachTypeInfo.put("sction", 2);
					}

					dataSourceList.add(coachTypeInfo);
				}
			}

		}

		// 最后一项为“更多”
		HashMap<String, Object> itemHashMap2 = new HashMap<String, Object>();
		itemHashMap2.put("coach_type_icon_id", R.drawable.select_icon_more);
		itemHashMap2.put("coach_type_desc", "更多");
		itemHashMap2.put("coach_type", "10000");
		itemHashMap2.put("coach_type_parent_type", "0");
		itemHashMap2.put("sction", 2);

		dataSourceList.add(itemHashMap2);

		// The application now holds this exact list, so the click handler's positions index into
		// it, and setSelectCoachTypeList derives the code list from it.
		ctx.application.selectIconInfoList = dataSourceList;
		setSelectCoachTypeList();

		mDragAdapter = new DragAdapter(ctx, dataSourceList, mDragGridView);
		mDragGridView.setAdapter(mDragAdapter);

		mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				// While delete badges are showing, a tap only hides them and redraws; no
				// navigation happens.
				if (mDragGridView.isShow) {
					mDragGridView.isShow = false;
					mDragAdapter.notifyDataSetChanged();
				} else {

					if (position != ctx.application.selectIconInfoList.size() - 1) {

						HashMap<String, Object> hashMapss = ctx.application.selectIconInfoList.get(position);
						String coachType = (String) hashMapss.get("coach_type");
						String typeText = (String) hashMapss.get("coach_type_desc");
						String coach_type_parent_type = (String) hashMapss.get("coach_type_parent_type");
						List<String> firstTankTypeList = new ArrayList<String>();

						// Builds the parent codes "100" through "1300" in steps of 100, leaving
						// out "1000": twelve codes in all.
						for (int i = 100; i < 1400; i += 100) {

							if (i != 1000) {
								firstTankTypeList.add(i + "");
							}

						}

						// A parent code opens the second-level list with that code as the parent
						// type. Any other code sets both the type and its parent type and goes
						// straight to the order screen.
						if (firstTankTypeList.contains(coachType)) {
							Bundle b = new Bundle();
							b.putString("typeText", typeText);
							ctx.application.typeOfCoachOfParent = coachType;
							ctx.enterActivity(TwoRankHeadFragment.class, b);
						} else {
							Bundle b = new Bundle();
							b.putString("typeText", typeText);
							ctx.application.typeOfCoach = coachType;
							ctx.application.typeOfCoachOfParent = coach_type_parent_type;
							ctx.enterActivity(SelectMakeOrderWayFragment.class, b);
						}

					} else {

						// The "more" screen gets the codes not yet on the grid, and the flag makes
						// onStart rebuild the grid when the user returns.
						setSelectCoachTypeList();
						ctx.application.notSelectCoachTypeList = getNotSelectCoachTypeList(ctx.application.selectCoachTypeList);

						needGragViewRefrash = true;

						ctx.enterActivity(AddMoreIcon2Fragment.class, null);
					}

				}
			}
		});

	}

	/** 判断GrigView是否正常显示，没有点击vellow小角标 */
	public boolean isDragViewNormal() {
		// True when the grid was never built or its delete badges are hidden.
		if (mDragGridView != null && mDragGridView.isShow) {
			return false;
		} else {
			return true;
		}
	}

	/** dragGridView恢复正常状态，没有小角标处于显示状态 */
	public void setDragViewNormal() {
		// The adapter is redrawn only when the badges were actually showing.
		if (mDragGridView != null && mDragGridView.isShow) {
			mDragGridView.isShow = false;
			mDragAdapter.notifyDataSetChanged();
		}
	}

	/** 设置选择的 coachTypes */
	public void setSelectCoachTypeList() {
		List<String> selectTypeList = new ArrayList<String>();
		for (HashMap<String, Object> map : ctx.application.selectIconInfoList) {
			String coachType = (String) map.get("coach_type");
			selectTypeList.add(coachType);
		}
		ctx.application.selectCoachTypeList = selectTypeList;
	}

	/** 获取未选择的 coachTypes */
	public List<String> getNotSelectCoachTypeList(List<String> selectTypeList) {
		List<String> notSelectTypeList = new ArrayList<String>();
		List<String> allCoachTypeList = coachTypeInfoManager.allCoachTypeList;
		if (allCoachTypeList == null || allCoachTypeList.size() <= 0) {
			return notSelectTypeList;
		}

		for (String coachType : allCoachTypeList) {
			if (!selectTypeList.contains(coachType)) {
				notSelectTypeList.add(coachType);
			}
		}
		return notSelectTypeList;
	}

	/**
	 * Before stopping, an empty counter gets the random fallback, the tile order is saved, any
	 * pending count request is cancelled and the carousel timer stops.
	 */
	@Override
	public void onStop() {

		super.onStop();
		if (StringUtils.isEmpty(tv_online_coach_num_fragment_head.getText().toString().trim())) {
			tv_online_coach_num_fragment_head.setText(Double.valueOf(Math.random() * 2000 + 8500).intValue() + "名陪练可提供服务");
		}
		// 保存更改
		saveIconInfo();
		if (getOnlineCoachNumAsyncTask != null) {
			getOnlineCoachNumAsyncTask.cancel(true);
			getOnlineCoachNumAsyncTask = null;
		}

		cancleTimer();
	}

	/**
	 * The null check makes a second call harmless, since the first one clears handler and
	 * runnable.
	 */
	public void cancleTimer() {

		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler = null;
			runnable = null;
		}
	}

	/**
	 * 保存icon的 sp
	 */
	private void saveIconInfo() {

		setSelectCoachTypeList();

		StringBuilder sb = new StringBuilder();
		if (ctx.application.selectCoachTypeList != null && ctx.application.selectCoachTypeList.size() > 0) {
			for (String coachType : ctx.application.selectCoachTypeList) {
				if (ctx.application.selectCoachTypeList.indexOf(coachType) == ctx.application.selectCoachTypeList.size() - 1) {
					sb.append(coachType);
				} else {
					sb.append(coachType + ",");
				}
			}
		} else {
			sb.append("");
		}

		SharedPreferences sp = ctx.getSharedPreferences("icon_info", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("icon_id_string", sb.toString());
		edit.commit();
	}

	/**
	 * The positive button switches to MyFragment and both buttons dismiss the dialog; the field
	 * lets the overridden methods reach the dialog they belong to.
	 */
	public void showPerfectInformationDialog() {

		perfectInformationDialog = new MyNoticeDialog(ctx, "恭喜~您已成功提交申请，请及时到我的职业页面补全您的申请资料", "补充资料", "取消") {
			@Override
			public void setPositiveMethod() {// 确定
				ctx.switchFragment(MyFragment.class, null);
				perfectInformationDialog.dismiss();

			}

			@Override
			public void setNagivMethod() {// 取消
				perfectInformationDialog.dismiss();

			}
		};
		perfectInformationDialog.show();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Since the application shares dataSourceList, clearing it here also empties
	 * selectIconInfoList.
	 */
	@Override
	public void onDestroy() {
		if (getOnlineCoachNumAsyncTask != null) {
			getOnlineCoachNumAsyncTask.cancel(true);
			getOnlineCoachNumAsyncTask = null;
		}

		if (dataSourceList != null) {
			dataSourceList.clear();
			dataSourceList = null;
		}

		coachTypeInfoManager = null;

		super.onDestroy();
	}

	/**
	 * Pages are plain ImageViews created on demand. The position wraps around the picture list, so
	 * with 2 pictures position 5 shows picture 1.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return endCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Each page is a new view, which destroyItem removes from the container again.
			ImageView imageView = new ImageView(ctx);// 创建一个ImageView吧

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			Map<String, String> map = showPicturePathMapList.get(position % showPicturePathMapList.size());
			// 加载图片

			if (map != null && !StringUtils.isEmpty(map.get("imageUrl"))) {
				imageLoader.displayImage(map.get("imageUrl"), imageView, showPicturesOptions);
			} else {

				imageLoader.displayImage("drawable://" + R.drawable.icon_viewpager_1, imageView, showPicturesOptions);
			}

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ctx.closeSoftInput();

				}
			});

			// The same view is added and returned, which is what isViewFromObject's identity check
			// expects.
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	/**
	 * 获取显示图片列表
	 * 
	 */
	public class GetShowPicturesAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("coachtype", "0");
			ZpmsResponseMessage<CarouselPhotoResponse> res = MyHttpUtil.getNew(CarouselPhotoResponse.class, ConstantValue.URL_GET_SHOW_PICTURES, map);
			return res;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<CarouselPhotoResponse> zpmsResponseMessage = (ZpmsResponseMessage<CarouselPhotoResponse>) result;

			if (zpmsResponseMessage != null) {
				int resCode = zpmsResponseMessage.getCode();
				CarouselPhotoResponse carouselPhotoResponse = zpmsResponseMessage.getBizData();

				if (resCode == 0) {

					ShowPicsSQLiteDao spSQLiteDao = new ShowPicsSQLiteDao();
					int currDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
					// The day is stamped before the reply is checked for pictures, so an empty
					// successful reply still counts as today's refresh; initViewPager then uses
					// the cache, or asks again if the cache is empty.
					spSQLiteDao.updateDayPics(currDay, "0");

					if (carouselPhotoResponse == null) {
						spSQLiteDao.close();
						return;
					}

					List<CarouselPhoto> carouselPhotoList = null;
					carouselPhotoList = carouselPhotoResponse.getCarouselPhotos();
					if (carouselPhotoList == null || carouselPhotoList.size() <= 0) {
						spSQLiteDao.close();
						return;
					}

					List<Map<String, String>> newPathMapList = new ArrayList<Map<String, String>>();
					StringBuilder sb = new StringBuilder();// 拼出字符串，并保存到本地

					for (CarouselPhoto carouselPhoto : carouselPhotoList) {
						Map<String, String> map = new HashMap<String, String>();
						Image photoUrl = carouselPhoto.getPhotoUrl();
						if (photoUrl != null && !StringUtils.isEmpty(photoUrl.getUri())) {
							map.put("imageUrl", photoUrl.getUri());
							String redirectUrl = carouselPhoto.getRedirectUrl();
							map.put("redirectUrl", redirectUrl == null ? "" : redirectUrl);
							newPathMapList.add(map);

							// Stored in the same imageUrl龙redirectUrl form that initViewPager
							// parses, with "0" standing in for a null or empty redirect. Photos without a
							// URI are left out of both the list and the string.
							sb.append(photoUrl.getUri() + "龙" + (StringUtils.isEmpty(redirectUrl) ? "0" : redirectUrl) + ",");
						}
					}
					// Drops the comma left after the final entry, so "a龙0,b龙c," is stored as
					// "a龙0,b龙c".
					if (sb != null && sb.length() > 0) {
						if (sb.charAt(sb.length() - 1) == ',') {
							sb.deleteCharAt(sb.length() - 1);
						}
					}

					// The list, cache and pager change only if at least one photo had a URI;
					// otherwise the current pages stay.
					if (newPathMapList.size() > 0) {
						showPicturePathMapList = newPathMapList;
						spSQLiteDao.updateImageUrlStr(sb.toString(), "0");
						// 从新刷新viewPager
						myViewPagerAdapter = new MyViewPagerAdapter();
						vp_activity_main.setAdapter(myViewPagerAdapter);
					}
					spSQLiteDao.close();

				} else {
					return;
				}
			} else {
				return;
			}

		}

	}

	/**
	 * 获取在线教练数量
	 * 
	 */
	public class GetOnlineCoachNumAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("citycode", ctx.application.serviceCityCode);
			ZpmsResponseMessage<CocahOnlineQueryResponse> res = MyHttpUtil.getNew(CocahOnlineQueryResponse.class, ConstantValue.URL_GET_ONLINE_COACH_NUM, map);
			return res;

		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<CocahOnlineQueryResponse> zpmsResponseMessage = (ZpmsResponseMessage<CocahOnlineQueryResponse>) result;
			// No reply, a non-zero code or a missing body all show the same random fallback as
			// initData; only a successful body shows the server's count.
			if (zpmsResponseMessage == null) {
				tv_online_coach_num_fragment_head.setText(Double.valueOf(Math.random() * 2000 + 8500).intValue() + "名陪练可提供服务");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				CocahOnlineQueryResponse cocahOnlineQueryResponse = zpmsResponseMessage.getBizData();
				if (resCode == 0) {
					if (cocahOnlineQueryResponse == null) {
						tv_online_coach_num_fragment_head.setText(Double.valueOf(Math.random() * 2000 + 8500).intValue() + "名陪练可提供服务");
					} else {
						tv_online_coach_num_fragment_head.setText(cocahOnlineQueryResponse.getCount() + "名陪练可提供服务");
					}
				} else {
					tv_online_coach_num_fragment_head.setText(Double.valueOf(Math.random() * 2000 + 8500).intValue() + "名陪练可提供服务");
				}
			}
		}
	}

	/**
	 * 提交注册消息推送返回的ID
	 * 
	 */
	public class SubmitJPushInfoAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {

			SaveJPushRequest saveJPushRequest = new SaveJPushRequest();
			saveJPushRequest.setUserId(new MySp(ctx.getApplicationContext()).getString("userId", ""));
			saveJPushRequest.setUserType(1);
			saveJPushRequest.setRegId((String) params[0]);
			DeviceTypeEnum deviceType = DeviceTypeEnum.ANDROID;
			saveJPushRequest.setDeviceType(deviceType);

			ZpmsResponseMessage<PushChannelResponse> res = MyHttpUtil.postWithToken(saveJPushRequest, PushChannelResponse.class, ConstantValue.URL_SUBMIT_JPUSH_INFO,
					ctx.getApplicationContext());

			return res;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// Dismisses the progress dialog if it is showing before the reply is handled.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			ZpmsResponseMessage<PushChannelResponse> zpmsResponseMessage = (ZpmsResponseMessage<PushChannelResponse>) result;
			if (zpmsResponseMessage != null) {
				int resCode = zpmsResponseMessage.getCode();
				// Only code 0 saves the success flag, so a failed upload is tried again the next
				// time initData runs while the user is logged in.
				if (resCode == 0) {
					// 提交成功保存
					MySp sp = new MySp(ctx.getApplicationContext());
					sp.putBoolean("havaSubmitPullInfoSuccess", true);
					sp.commit();
				}
			}

		}
	}

}
