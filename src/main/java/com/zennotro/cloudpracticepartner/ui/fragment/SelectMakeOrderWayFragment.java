/*
 * Screen where the user picks one of three ways to place an order, with a count of available
 * coaches and an image carousel. Each choice stores a type in application.toMakeOrderType before
 * opening the next screen. initData fetches the coach count and builds the carousel pages from a
 * default image, the local cache or the network. It then starts a timer that advances the
 * ViewPager. showPicturePathMapList is shared by initViewPager, GetShowPicturesAsyncTask, the
 * pager adapter and the timer, and a new adapter is installed after each rebuild. onDestroy stops
 * the timer and the count task.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.coach.CocahOnlineQueryResponse;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.showpicture.CarouselPhoto;
import com.zennotro.cloudpracticepartner.bean.showpicture.CarouselPhotoResponse;
import com.zennotro.cloudpracticepartner.dao.ShowPicsSQLiteDao;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 选择下单方式页
 */
public class SelectMakeOrderWayFragment extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout ll_enter_suijiao_fragment_select_make_order_way,
			ll_enter_appoint_fragment_select_make_order_way,
			ll_enter_company_fragment_select_make_order_way;
	/**
	 * Title text, replaced in initData by the bundle's typeText value when one is present, and
	 * shown by onResume.
	 */
	private String typeText = "陪练";
	private TextView tv_online_coach_num_fragment_select_makeorder_way;
	private ViewPager vp_fragment_select_make_order;
	private MyViewPagerAdapter myViewPagerAdapter;
	private DisplayImageOptions showPicturesOptions;
	/**
	 * One map per carousel page, holding imageUrl and redirectUrl keys.
	 */
	private List<Map<String, String>> showPicturePathMapList;
	private GetOnlineCoachNumAsyncTask getOnlineCoachNumAsyncTask;

	private Handler handler;
	private Runnable runnable;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext,
				R.layout.fragment_select_make_order_way, null);

		ll_enter_suijiao_fragment_select_make_order_way = (LinearLayout) view
				.findViewById(R.id.ll_enter_suijiao_fragment_select_make_order_way);
		ll_enter_appoint_fragment_select_make_order_way = (LinearLayout) view
				.findViewById(R.id.ll_enter_appoint_fragment_select_make_order_way);
		ll_enter_company_fragment_select_make_order_way = (LinearLayout) view
				.findViewById(R.id.ll_enter_company_fragment_select_make_order_way);

		ll_enter_suijiao_fragment_select_make_order_way
				.setOnClickListener(this);
		ll_enter_appoint_fragment_select_make_order_way
				.setOnClickListener(this);
		ll_enter_company_fragment_select_make_order_way
				.setOnClickListener(this);

		tv_online_coach_num_fragment_select_makeorder_way = (TextView) view
				.findViewById(R.id.tv_online_coach_num_fragment_select_makeorder_way);

		vp_fragment_select_make_order = (ViewPager) view
				.findViewById(R.id.vp_fragment_select_make_order);

		return view;
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, typeText, 4, null);
		super.onResume();
	}

	@Override
	public void initData() {
		
		// Images are cached on disk but not in memory, decoded as RGB_565, and an empty URI or a
		// failed load shows the 1001 default drawable.
		showPicturesOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(
						R.drawable.select_icon_make_order_way_1001)
				.showImageOnFail(R.drawable.select_icon_make_order_way_1001)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading()
				.build();

		// A non-empty bundle without typeText keeps the default title rather than setting it to
		// null.
		if (bundle != null && !bundle.isEmpty())
			typeText = bundle.getString("typeText") == null ? "陪练" : bundle
					.getString("typeText");

		// 获取本市接单人数

		getOnlineCoachNumAsyncTask = new GetOnlineCoachNumAsyncTask();
		getOnlineCoachNumAsyncTask.executeProxy();

		// setIconMap must run before initViewPager, which reads iconMap for the default page; the
		// timer starts last, once the pager has an adapter.
		setIconMap();
		initViewPager();
		initTimer();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_enter_suijiao_fragment_select_make_order_way:
			// Choices 1 and 2 open the same SuijiaoFragment and differ only by this stored value;
			// choice 3 opens the company search instead.
			application.toMakeOrderType = 1;
			enterActivity(SuijiaoFragment.class, null);
			break;
		case R.id.ll_enter_appoint_fragment_select_make_order_way:
			application.toMakeOrderType = 2;
			enterActivity(SuijiaoFragment.class, null);
			break;
		case R.id.ll_enter_company_fragment_select_make_order_way:
			application.toMakeOrderType = 3;
			enterActivity(SearchCompanyFragment2.class, null);
			break;
		}
	}

	private Map<String, Integer> iconMap;

	public void initViewPager() {

		showPicturePathMapList = new ArrayList<Map<String, String>>();

		Map<String, String> map1;

		map1 = new HashMap<String, String>();
		map1.put("redirectUrl", "");
		// 教练类型判断: 当为100的子类型（1001， 1002， 1003， 1004）时, 使用本类型的默认图片, 否则使用父类型的默认图片
		if (application.typeOfCoach.equals("1001")
				|| application.typeOfCoach.equals("1002")
				|| application.typeOfCoach.equals("1003")
				|| application.typeOfCoach.equals("1004")) {
			map1.put(
					"imageUrl",
					"drawable://"
							+ String.valueOf(iconMap
									.get(application.typeOfCoach)));
		} else {
			map1.put(
					"imageUrl",
					"drawable://"
							+ String.valueOf(iconMap
									.get(application.typeOfCoachOfParent)));
		}
		showPicturePathMapList.add(map1);

		ShowPicsSQLiteDao spSQLiteDao = new ShowPicsSQLiteDao();
		// 读取当前轮播图图片的以该 教练类型+子类型A教练类型 为主键的图片的更新日期(dayPicsTwoHead)
		int getShowPicsDayOfHead = spSQLiteDao
				.queryUpdateDayPicsTwoHeadByCoachType(application.typeOfCoach);
		// 获取当前时间的年内第几天
		int currDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

		// 判断时间是否为第一次:
		// ** 是, 网络加载
		// ** 否, 判断本地数据库中是否存储有该'主键'的轮播图图片:
		// * 是, 加载
		// * 否, 网络加载
		if (getShowPicsDayOfHead == currDay) {
			String showPicsPathStrOfHead = spSQLiteDao
					.queryImageUrlStrByCoachType(application.typeOfCoach);
			if (StringUtils.isEmpty(showPicsPathStrOfHead)
					|| showPicsPathStrOfHead.split(",") == null
					|| showPicsPathStrOfHead.split(",").length <= 0) {
				myViewPagerAdapter = new MyViewPagerAdapter();
				vp_fragment_select_make_order.setAdapter(myViewPagerAdapter);
				new GetShowPicturesAsyncTask().executeProxy();
			} else {
				String[] showPicsPathOfHeadArr = showPicsPathStrOfHead
						.split(",");
				// 添加轮播图图片
				// ** 先清空之前默认有的一张轮播图
				showPicturePathMapList.clear();
				// ** 然后添加本地数据库中的轮播图图片
				for (String str : showPicsPathOfHeadArr) {
					Map<String, String> map = new HashMap<String, String>();
					// Each cached entry is "imageUrl龙redirect": "x.png龙0" yields imageUrl x.png
					// and an empty redirect, since "0" stands for none. An entry without the
					// separator still adds an empty map, which the adapter draws with the default
					// image.
					String[] split = str.split("龙");
					if (split != null && split.length >= 2) {
						map.put("imageUrl", split[0]);
						map.put("redirectUrl", (split[1].equals("0") ? ""
								: split[1]));
					}
					showPicturePathMapList.add(map);
				}
				myViewPagerAdapter = new MyViewPagerAdapter();
				vp_fragment_select_make_order.setAdapter(myViewPagerAdapter);
			}
		} else {
			String showPicsPathStrOfHead = spSQLiteDao
					.queryImageUrlStrByCoachType(application.typeOfCoach);
			if (StringUtils.isEmpty(showPicsPathStrOfHead)
					|| showPicsPathStrOfHead.split(",") == null
					|| showPicsPathStrOfHead.split(",").length <= 0) {
				myViewPagerAdapter = new MyViewPagerAdapter();
				vp_fragment_select_make_order.setAdapter(myViewPagerAdapter);
				new GetShowPicturesAsyncTask().executeProxy();
			} else {
				String[] showPicsPathOfHeadArr = showPicsPathStrOfHead
						.split(",");
				// 添加轮播图图片
				// ** 先清空之前默认有的一张轮播图
				showPicturePathMapList.clear();
				// ** 然后添加本地数据库中的轮播图图片
				for (String str : showPicsPathOfHeadArr) {
					Map<String, String> map = new HashMap<String, String>();
					String[] split = str.split("龙");
					if (split != null && split.length >= 2) {
						map.put("imageUrl", split[0]);
						map.put("redirectUrl", split[1]);
					}
					showPicturePathMapList.add(map);
				}
				myViewPagerAdapter = new MyViewPagerAdapter();
				vp_fragment_select_make_order.setAdapter(myViewPagerAdapter);
				// The cached pages stay on screen while GetShowPicturesAsyncTask replaces them and
				// stamps today's day.
				new GetShowPicturesAsyncTask().executeProxy();
			}
		}
		spSQLiteDao.close();
		// Starts on the first page, which is also the page the timer wraps back to.
		vp_fragment_select_make_order.setCurrentItem(0);
	}

	public void initTimer() {
		// new Handler() binds to the looper of the calling thread, and the runnable runs on that
		// thread.
		handler = new Handler();
		runnable = new Runnable() {

			@Override
			public void run() {
				// Moves one page forward and wraps from the last page to the first: with three
				// pages, index 2 goes to 0.
				int num = vp_fragment_select_make_order.getCurrentItem();
				if (num == showPicturePathMapList.size() - 1)
					vp_fragment_select_make_order.setCurrentItem(0);
				else
					vp_fragment_select_make_order.setCurrentItem(num + 1);
				// Reposts itself, so the carousel turns every 5 seconds until cancleTimer removes
				// the pending callback.
				handler.postDelayed(this, 5000);
			}
		};
		// 五秒后开始启动定时器
		handler.postDelayed(runnable, 5000);
	}

	public void cancleTimer() {
		// Nulling both fields makes a second call do nothing.
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler = null;
			runnable = null;
		}
	}

	/**
	 * 设置默认图片资源匹配map
	 */
	private void setIconMap() {
		// Maps coach type codes to default carousel drawables; lookups use typeOfCoach for 1001 to
		// 1004 and typeOfCoachOfParent for any other type.
		iconMap = new HashMap<String, Integer>();

		iconMap.put("1001", R.drawable.select_icon_make_order_way_1001);
		iconMap.put("1002", R.drawable.select_icon_make_order_way_1002);
		iconMap.put("1003", R.drawable.select_icon_make_order_way_1003);
		iconMap.put("1004", R.drawable.select_icon_make_order_way_1004);
		iconMap.put("100", R.drawable.select_icon_make_order_way_100);
		iconMap.put("200", R.drawable.select_icon_make_order_way_200);
		iconMap.put("300", R.drawable.select_icon_make_order_way_300);
		iconMap.put("400", R.drawable.select_icon_make_order_way_400);
		iconMap.put("500", R.drawable.select_icon_make_order_way_500);
		iconMap.put("600", R.drawable.select_icon_make_order_way_600);
		iconMap.put("700", R.drawable.select_icon_make_order_way_700);
		iconMap.put("800", R.drawable.select_icon_make_order_way_800);
		iconMap.put("900", R.drawable.select_icon_make_order_way_900);
		iconMap.put("1100", R.drawable.select_icon_make_order_way_1100);
		iconMap.put("1200", R.drawable.select_icon_make_order_way_1200);
		iconMap.put("1300", R.drawable.select_icon_make_order_way_1300);

	}

	// 显示从http上获取的轮播图 异步加载任务
	public class GetShowPicturesAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			Map<String, String> map = new HashMap<String, String>();
			// Photos are requested only for the current coach type, the same key the cache is
			// stored under.
			map.put("coachtype", application.typeOfCoach);

			ZpmsResponseMessage<CarouselPhotoResponse> zpmsResponseMessage = MyHttpUtil
					.getNew(CarouselPhotoResponse.class,
							ConstantValue.URL_GET_SHOW_PICTURES, map);

			return zpmsResponseMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<CarouselPhotoResponse> zpmsResponseMessage = (ZpmsResponseMessage<CarouselPhotoResponse>) result;
			if (zpmsResponseMessage != null) {
				int resCode = zpmsResponseMessage.getCode();
				CarouselPhotoResponse carouselPhotoResponse = zpmsResponseMessage
						.getBizData();
				// Any reply with code 0 stamps today's day into the cache, even when it carries no
				// photos, so the next visit on the same day reads the cache instead of fetching.
				if (resCode == 0) {

					ShowPicsSQLiteDao spSQLiteDao = new ShowPicsSQLiteDao();
					// 更新轮播图图片的最近更新时间
					spSQLiteDao.updateDayPics(Calendar.getInstance().get(
							Calendar.DAY_OF_YEAR), application.typeOfCoach);

					if (carouselPhotoResponse != null) {
						List<CarouselPhoto> carouselPhotoList = carouselPhotoResponse
								.getCarouselPhotos();
						if (carouselPhotoList != null
								&& carouselPhotoList.size() > 0) {
							// The list is cleared only when the reply has photos; a missing or
							// empty photo list leaves the current pages as they are.
							showPicturePathMapList.clear();

							// 获取urlStr
							StringBuilder sb = new StringBuilder();

							for (CarouselPhoto carouselPhoto : carouselPhotoList) {
								Map<String, String> map = new HashMap<String, String>();
								Image photoUrl = carouselPhoto.getPhotoUrl();

								// Photos without a URI are left out of both the pages and the
								// cache string.
								if (photoUrl != null
										&& !StringUtils.isEmpty(photoUrl
												.getUri())) {
									map.put("imageUrl", photoUrl.getUri());
									String redirectUrl = carouselPhoto
											.getRedirectUrl();
									map.put("redirectUrl",
											redirectUrl == null ? "" : redirectUrl);
									showPicturePathMapList.add(map);

									// Writes the format the loader in initViewPager splits, with
									// "0" for a null or empty redirect. Two photos give "a.jpg龙0,b.jpg龙r,"
									// before the trailing comma is removed below.
									sb.append(photoUrl.getUri())
											.append("龙")
											.append(StringUtils.isEmpty(redirectUrl) ? "0"
													: redirectUrl).append(",");

								}
							}
							// Dropping the trailing comma makes the stored string split into
							// exactly the photo entries.
							if (sb != null && sb.length() > 0
									&& sb.charAt(sb.length() - 1) == ',') {
								sb.deleteCharAt(sb.length() - 1);
							}

							// 如果有获得轮播图图片, 则保存并显示到界面上
							if (showPicturePathMapList.size() > 0) {
								// The cache is written only when at least one photo had a URI. A
								// new adapter is installed because a PagerAdapter with the default
								// getItemPosition does not rebuild existing pages on
								// notifyDataSetChanged.
								spSQLiteDao.updateImageUrlStr(sb.toString(),
										application.typeOfCoach);
								myViewPagerAdapter = new MyViewPagerAdapter();
								vp_fragment_select_make_order
										.setAdapter(myViewPagerAdapter);
							} else {
								// Reached when every photo lacked a URI: one empty map keeps a
								// single page, drawn with the default image, and the cache is left
								// unchanged.
								showPicturePathMapList.add(new HashMap<String, String>());
								myViewPagerAdapter = new MyViewPagerAdapter();
								vp_fragment_select_make_order
										.setAdapter(myViewPagerAdapter);
							}

						}
					}
					spSQLiteDao.close();
				}
			}
		}
	}

	// 显示从http上获取的本市接单人数 异步加载任务
	public class GetOnlineCoachNumAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {

			Map<String, String> map = new HashMap<String, String>();
			// The count is requested for the service city and the coach type.
			map.put("citycode", application.serviceCityCode);
			map.put("coachtype", application.typeOfCoach);
			ZpmsResponseMessage<CocahOnlineQueryResponse> zpmsResponseMessage = MyHttpUtil
					.getNew(CocahOnlineQueryResponse.class,
							ConstantValue.URL_GET_ONLINE_COACH_NUM, map);
			return zpmsResponseMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<CocahOnlineQueryResponse> zpmsResponseMessage = (ZpmsResponseMessage<CocahOnlineQueryResponse>) result;

			if (zpmsResponseMessage != null) {
				int resCode = zpmsResponseMessage.getCode();
				CocahOnlineQueryResponse cocahOnlineQueryResponse = zpmsResponseMessage
						.getBizData();
				// On any other code, or with no data, the label keeps its layout text.
				if (resCode == 0 && cocahOnlineQueryResponse != null) {
					tv_online_coach_num_fragment_select_makeorder_way
							.setText(cocahOnlineQueryResponse.getCount()
									+ "名陪练可提供服务");
				}
			}
		}
	}

	public class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return showPicturePathMapList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a new ImageView, stretched with FIT_XY to fill the pager.
			ImageView showPictcesImg = (ImageView) View.inflate(baseContext,
					R.layout.view_imageview_showpics, null);

			showPictcesImg.setScaleType(ImageView.ScaleType.FIT_XY);

			Map<String, String> map = showPicturePathMapList.get(position);

			// A missing map or an empty imageUrl falls back to the same default-drawable rule that
			// initViewPager uses.
			if (map == null || StringUtils.isEmpty(map.get("imageUrl"))) {
				// 如果图片路径不存在, 加载默认图片
				// 教练类型判断: 当为100的子类型（1001， 1002， 1003， 1004）时, 使用本类型的默认图片, 否则使用父类型的默认图片
				if (application.typeOfCoach.equals("1001")
						|| application.typeOfCoach.equals("1002")
						|| application.typeOfCoach.equals("1003")
						|| application.typeOfCoach.equals("1004")) {
					imageLoader.displayImage("drawable://"
							+ String.valueOf(iconMap
									.get(application.typeOfCoach)),
							showPictcesImg, showPicturesOptions);
				} else {
					imageLoader.displayImage("drawable://"
							+ String.valueOf(iconMap
									.get(application.typeOfCoachOfParent)),
							showPictcesImg, showPicturesOptions);
				}
			} else {
				imageLoader.displayImage(map.get("imageUrl"), showPictcesImg,
						showPicturesOptions);
			}

			showPictcesImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			container.addView(showPictcesImg);
			// The view itself is the page key, so isViewFromObject compares by identity and
			// destroyItem removes it directly.
			return showPictcesImg;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
	}

	@Override
	protected void onDestroy() {
		// The timer stops first so the runnable no longer moves the pager after destruction; the
		// count task is then cancelled with interruption and dropped.
		cancleTimer();
		if (getOnlineCoachNumAsyncTask != null) {
			getOnlineCoachNumAsyncTask.cancel(true);
			getOnlineCoachNumAsyncTask = null;
		}
		super.onDestroy();
	}
}
