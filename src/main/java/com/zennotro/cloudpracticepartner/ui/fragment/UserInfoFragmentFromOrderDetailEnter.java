/*
 * Loads one person's profile, keyed by the "coachId" bundle extra, and shows an avatar, a name,
 * gender and age line, and up to five photo thumbnails that open a full-screen pager. initView
 * finds and wires the views. initData starts GetUserInfoAsyncTask, and its onPostExecute fills
 * portraitUrl and userPicList. The click handlers, MyViewPagerAdapter and showCoachPicsByNum all
 * read those two fields, so taps do nothing useful until the request has succeeded. The pager
 * popup is built on the first thumbnail tap and reused afterwards.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.GenderEnum;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfoResponse;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.activity.SpaceImageDetailActivity;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 教练信息
 */
public class UserInfoFragmentFromOrderDetailEnter extends BaseActivity implements
		OnClickListener {

	/**
	 * Root layout that the photo popup is anchored to, at the bottom, in showAtLocation.
	 */
	private LinearLayout ll_main_fragment_coach_info_all;
	private ImageView all_coach_info_image1_fragment_userinfo_from_order_detail;
	private ImageView all_coach_info_image2_fragment_userinfo_from_order_detail;
	private ImageView all_coach_info_image3_fragment_userinfo_from_order_detail;
	private ImageView all_coach_info_image4_fragment_userinfo_from_order_detail;
	private ImageView all_coach_info_image5_fragment_userinfo_from_order_detail;
	private ImageView iv_coach_head_fragment_userinfo_from_order_detail;
	private TextView tv_1_head_fragment_userinfo_from_order_detail;
	private LinearLayout ll_user_pics_fragment_userinfo_from_order_detail;
	/**
	 * Kept so onDestroy can cancel a request that is still running.
	 */
	private GetUserInfoAsyncTask getUserInfoAsyncTask;
	/**
	 * Set only by a successful response and null until then, so the avatar click stays inert
	 * before data arrives.
	 */
	private Image portraitUrl;
	/**
	 * Photo URIs in slot order (one, two, three, four). The adapter's page count, the "n/total"
	 * counter and the thumbnail layout all read this same list, so it must not change while the
	 * popup is open.
	 */
	private ArrayList<String> userPicList = new ArrayList<String>();

	@Override
	public View initView(LayoutInflater inflater) {
		// The activity also registers itself as the click listener for the avatar and all five
		// thumbnails; onClick tells them apart by view id.
		View view = View.inflate(baseContext,
				R.layout.fragment_user_info_from_order_detail, null);
		iv_coach_head_fragment_userinfo_from_order_detail = (ImageView) view
				.findViewById(R.id.iv_coach_head_fragment_userinfo_from_order_detail);
		iv_coach_head_fragment_userinfo_from_order_detail.setOnClickListener(this);
		tv_1_head_fragment_userinfo_from_order_detail = (TextView) view
				.findViewById(R.id.tv_1_head_fragment_userinfo_from_order_detail);
		ll_user_pics_fragment_userinfo_from_order_detail = (LinearLayout) view
				.findViewById(R.id.ll_user_pics_fragment_userinfo_from_order_detail);
		all_coach_info_image1_fragment_userinfo_from_order_detail = (ImageView) view
				.findViewById(R.id.all_coach_info_image1_fragment_userinfo_from_order_detail);
		all_coach_info_image2_fragment_userinfo_from_order_detail = (ImageView) view
				.findViewById(R.id.all_coach_info_image2_fragment_userinfo_from_order_detail);
		all_coach_info_image3_fragment_userinfo_from_order_detail = (ImageView) view
				.findViewById(R.id.all_coach_info_image3_fragment_userinfo_from_order_detail);
		all_coach_info_image4_fragment_userinfo_from_order_detail = (ImageView) view
				.findViewById(R.id.all_coach_info_image4_fragment_userinfo_from_order_detail);
		all_coach_info_image5_fragment_userinfo_from_order_detail = (ImageView) view
				.findViewById(R.id.all_coach_info_image5_fragment_userinfo_from_order_detail);
		all_coach_info_image1_fragment_userinfo_from_order_detail
				.setOnClickListener(this);
		all_coach_info_image2_fragment_userinfo_from_order_detail
				.setOnClickListener(this);
		all_coach_info_image3_fragment_userinfo_from_order_detail
				.setOnClickListener(this);
		all_coach_info_image4_fragment_userinfo_from_order_detail
				.setOnClickListener(this);
		all_coach_info_image5_fragment_userinfo_from_order_detail
				.setOnClickListener(this);
		ll_main_fragment_coach_info_all = (LinearLayout) view
				.findViewById(R.id.ll_main_fragment_coach_info_all);
		return view;
	}

	@Override
	public void onResume() {
		// The right-hand title text depends on the application-wide toMakeOrderType flag: 1 shows
		// "选择", any other value shows "预约".
		if (application.toMakeOrderType == 1) {
			setTitleBar(0, 0, "陪练信息", 0, "选择");
		} else {
			setTitleBar(0, 0, "陪练信息", 0, "预约");
		}
		super.onResume();
	}

	@Override
	public void initData() {
		// The profile is requested each time initData runs; nothing is cached here.
		refreshGetCoachInfo();
	}

	@Override
	public void onClick(View v) {
		// Each thumbnail case opens the same popup. The first tap builds it through showViewPager
		// with a one-based index; later taps reuse it with a zero-based setCurrentItem. For
		// example, the third thumbnail passes 3 the first time and 2 afterwards, and both select
		// page index 2.
		switch (v.getId()) {
		
		// 显示用户头像方法
		case R.id.iv_coach_head_fragment_userinfo_from_order_detail:
			// Without a loaded, non-empty avatar URI the tap is ignored.
			if (portraitUrl!=null && !StringUtils.isEmpty(portraitUrl.getUri()))
			{
				String headUrl=portraitUrl.getUri();
				Intent intent=new Intent(baseContext, SpaceImageDetailActivity.class);
				intent.putExtra("imagePath", headUrl);
				// getLocationOnScreen fills [x, y]. These are sent with the avatar's width and
				// height so the viewer activity knows where the thumbnail sat on screen.
				int [] location = new int[2];
				iv_coach_head_fragment_userinfo_from_order_detail.getLocationOnScreen(location);
				intent.putExtra("locationX",location[0]);
				intent.putExtra("locationY",location[1] );
				intent.putExtra("width", iv_coach_head_fragment_userinfo_from_order_detail.getWidth());
				intent.putExtra("height", iv_coach_head_fragment_userinfo_from_order_detail.getHeight());
				startActivity(intent);
				// Passing 0, 0 turns off the default activity transition, leaving any animation to
				// the viewer.
				overridePendingTransition(0, 0);
			}
			break;
		case R.id.all_coach_info_image1_fragment_userinfo_from_order_detail:
			// An empty list means no photos arrived, so the tap is ignored.
			if (userPicList != null && userPicList.size() > 0) {
				// A non-null pager means the popup already exists, and viewPagerPopupWindow was
				// assigned in the same showViewPager call.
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
		case R.id.all_coach_info_image2_fragment_userinfo_from_order_detail:
			if (userPicList != null && userPicList.size() > 0) {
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
		case R.id.all_coach_info_image3_fragment_userinfo_from_order_detail:
			if (userPicList != null && userPicList.size() > 0) {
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
		case R.id.all_coach_info_image4_fragment_userinfo_from_order_detail:
			if (userPicList != null && userPicList.size() > 0) {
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
		case R.id.all_coach_info_image5_fragment_userinfo_from_order_detail:
			if (userPicList != null && userPicList.size() > 0) {
				if (vp_popup_window_show_image != null) {
					vp_popup_window_show_image.setCurrentItem(4);
					viewPagerPopupWindow.showAtLocation(
							ll_main_fragment_coach_info_all, Gravity.BOTTOM, 0,
							0);
				} else {
					showViewPager(5);
				}
			}
			break;
		default:
			break;
		}
	}

	/* 直接判断有无 */
	public Object getMap(Map<String, Object> map, String key) {
		// The value under key is cast to a nested map, and its "qualDesc" entry is returned.
		// Callers then cast that entry to a map and read its "uri". The result is null when
		// StrUtil reports the inner map as empty.
		Map<String, Object> inMap = (Map<String, Object>) map.get(key);
		Object object = null;
		if (!StrUtil.isEmpty(inMap)) {
			object = inMap.get("qualDesc");

		}
		return object;
	}

	private PopupWindow showPicPopupWindow;
	private PopupWindow viewPagerPopupWindow;
	private ViewPager vp_popup_window_show_image;
	private MyViewPagerAdapter myViewPagerAdapter;

	/** 显示ViewPager的方法 */
	private void showViewPager(int currentItem_from_one) {
		// Builds a new popup each call and overwrites the pager, adapter and popup fields. onClick
		// only calls this while the pager field is still null.
		View viewPagerView = View.inflate(baseContext,
				R.layout.popup_window_show_image, null);
		final TextView tv_but_back_popup_window_show_image = (TextView) viewPagerView
				.findViewById(R.id.tv_but_cancle_popup_window_show_image);
		final TextView tv_image_num_popup_window_show_image = (TextView) viewPagerView
				.findViewById(R.id.tv_image_num_popup_window_show_image);
		ImageView iv_delete_image_popup_window_show_image = (ImageView) viewPagerView
				.findViewById(R.id.iv_delete_image_popup_window_show_image);
		// The delete button in the shared popup layout is hidden because these photos are
		// view-only.
		iv_delete_image_popup_window_show_image.setVisibility(View.GONE);
		vp_popup_window_show_image = (ViewPager) viewPagerView
				.findViewById(R.id.vp_popup_window_show_image);
		myViewPagerAdapter = new MyViewPagerAdapter();
		vp_popup_window_show_image.setAdapter(myViewPagerAdapter);
		// Keeps the counter in step with swiping: page index 2 of 4 photos shows "3/4".
		vp_popup_window_show_image
				.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						tv_image_num_popup_window_show_image
								.setText((vp_popup_window_show_image
										.getCurrentItem() + 1)
										+ "/"
										+ userPicList.size());
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});

		// The caller passes a one-based index, so 1 selects page 0.
		vp_popup_window_show_image.setCurrentItem(currentItem_from_one - 1);
		tv_but_back_popup_window_show_image
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						viewPagerPopupWindow.dismiss();
					}
				});
		// The + operators evaluate left to right, so 1 plus the current index is added as numbers
		// before becoming text: index 2 gives "3/4".
		tv_image_num_popup_window_show_image.setText(1
				+ vp_popup_window_show_image.getCurrentItem() + "/"
				+ userPicList.size());
		// The height comes from getStatusBarHeight, which returns the screen height minus the top
		// of the visible frame.
		viewPagerPopupWindow = new PopupWindow(viewPagerView,
				WindowManager.LayoutParams.MATCH_PARENT, getStatusBarHeight());
		// A background drawable is set, and the popup is made focusable, so a touch outside or a
		// back press can dismiss it.
		viewPagerPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		viewPagerPopupWindow.setFocusable(true);
		viewPagerPopupWindow
				.setAnimationStyle(com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_northwest);
		viewPagerPopupWindow.showAtLocation(ll_main_fragment_coach_info_all,
				Gravity.BOTTOM, 0, 0);
	}

	/** 获得状态栏高度的方法 */
	private int getStatusBarHeight() {
		WindowManager wm = (WindowManager) baseContext
				.getSystemService(Context.WINDOW_SERVICE);
		int screenHeight = wm.getDefaultDisplay().getHeight();

		Rect outRect = new Rect();
		((Activity) baseContext).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(outRect);
		// For example, a 1920-pixel screen whose visible frame starts at y = 75 yields 1845, the
		// height below the status bar rather than the bar itself.
		int statusBarHeight = screenHeight - outRect.top;

		return statusBarHeight;
	}

	private void refreshGetCoachInfo() {
		// The progress dialog is shown only if it exists and is not already visible; onPostExecute
		// dismisses it.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		// A fresh task is created for each refresh and stored so that onDestroy can cancel it.
		getUserInfoAsyncTask = new GetUserInfoAsyncTask();
		getUserInfoAsyncTask.executeProxy();
	}

	public class GetUserInfoAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {

			ZpmsResponseMessage<CoachInfoResponse> zpmsResponseMessage = null;
			// With no bundle or no "coachId" extra, no request is made and null is returned, which
			// onPostExecute reports as "服务器繁忙".
			if (bundle != null) {
				if (bundle.getString("coachId") != null) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("coachid", bundle.getString("coachId"));
					// The request parameters are coachid and a fixed usertype of "1".
					map.put("usertype", "1");
					zpmsResponseMessage = MyHttpUtil
							.getNew(CoachInfoResponse.class,
									ConstantValue.URL_GET_COACH_INFO_BY_USER,
									map);
				}
			}

			return zpmsResponseMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The dialog is dismissed before any result checks, so it closes on success, on error
			// codes and on a null response alike.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			ZpmsResponseMessage<CoachInfoResponse> zpmsResponseMessage = (ZpmsResponseMessage<CoachInfoResponse>) result;
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
				return;
			}
			int resCode = zpmsResponseMessage.getCode();
			CoachInfoResponse coachInfoResponse = zpmsResponseMessage
					.getBizData();
			switch (resCode) {
			case 0:
				// Only code 0 is treated as success; any other code goes to dealWithWrongCode.
				Map<String, Object> qualificationInfosMap = coachInfoResponse
						.getQualificationInfos();
				UserInfo parnerDetailResult = coachInfoResponse
						.getCoachInfo().getUserInfo();
				portraitUrl = parnerDetailResult
						.getPortraitUrl();
				
				// The avatar loads only when a URI exists; otherwise the image view keeps whatever
				// the layout supplied.
				if (portraitUrl!=null && portraitUrl.getUri()!=null)
				{
					imageLoader.displayImage(portraitUrl.getUri(), iv_coach_head_fragment_userinfo_from_order_detail, options);
				}
				int intAge = parnerDetailResult.getAge();
				String displayName = parnerDetailResult
						.getDisplayName();
				// A null display name becomes an empty string, and a null gender falls back to the
				// MALE description, so the line never contains "null".
				if (displayName == null) {
					displayName = "";
				}
				String gender = parnerDetailResult.getGender() == null ? GenderEnum.MALE
						.getDescription() : parnerDetailResult.getGender()
						.getDescription();
				// Produces a line such as "name gender 30岁", which is passed to
				// StrUtil.getSimpleStr with 14 before display.
				tv_1_head_fragment_userinfo_from_order_detail.setText(StrUtil.getSimpleStr(displayName + " " + gender
						+ " " + intAge + "岁", 14));

				// 个人相片在以下部分显示

				Map<String, String> personhPhotoMap1 = (Map<String, String>) getMap(
						qualificationInfosMap, "personal_photo_one");
				// Each of the four slots is added only when its map is non-empty and its "uri" is
				// a non-empty string, so missing slots are skipped without leaving gaps. Photos
				// two and four alone become indices 0 and 1.
				if (personhPhotoMap1 != null && !personhPhotoMap1.isEmpty()) {
					String personhPhotoLoad1 = personhPhotoMap1.get("uri");
					if (personhPhotoLoad1 != null
							&& personhPhotoLoad1.length() > 0) {
						// 进入加了图片地址的情况
						userPicList.add(personhPhotoLoad1);
					}
				}

				Map<String, String> personhPhotoMap2 = (Map<String, String>) getMap(
						qualificationInfosMap, "personal_photo_two");
				if (personhPhotoMap2 != null && !personhPhotoMap2.isEmpty()) {
					String personhPhotoLoad2 = personhPhotoMap2.get("uri");
					if (personhPhotoLoad2 != null
							&& personhPhotoLoad2.length() > 0) {
						// 进入加了图片地址的情况
						userPicList.add(personhPhotoLoad2);
					}
				}

				Map<String, String> personhPhotoMap3 = (Map<String, String>) getMap(
						qualificationInfosMap, "personal_photo_three");
				if (personhPhotoMap3 != null && !personhPhotoMap3.isEmpty()) {
					String personhPhotoLoad3 = personhPhotoMap3.get("uri");
					if (personhPhotoLoad3 != null
							&& personhPhotoLoad3.length() > 0) {
						// 进入加了图片地址的情况
						userPicList.add(personhPhotoLoad3);
					}
				}

				Map<String, String> personhPhotoMap4 = (Map<String, String>) getMap(
						qualificationInfosMap, "personal_photo_four");
				if (personhPhotoMap4 != null && !personhPhotoMap4.isEmpty()) {
					String personhPhotoLoad4 = personhPhotoMap4.get("uri");
					if (personhPhotoLoad4 != null
							&& personhPhotoLoad4.length() > 0) {
						// 进入加了图片地址的情况
						userPicList.add(personhPhotoLoad4);
					}
				}
				// 显示个人相片
				if (userPicList != null && userPicList.size() > 0) {
					// The photo row becomes visible only when at least one URI was collected.
					ll_user_pics_fragment_userinfo_from_order_detail
							.setVisibility(View.VISIBLE);
					showCoachPicsByNum(userPicList);
				}
				break;

			default:
				// Every non-zero code goes here, and nothing is added to userPicList.
				dealWithWrongCode(resCode);
				break;
			}
		}
	}

	/**
	 * Pages come straight from userPicList, one inflated image view per URI.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {

		// 返回页面的总数
		@Override
		public int getCount() {
			// The page count is read live from the shared list.
			return userPicList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key object.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is inflated on demand and added to the container, and destroyItem removes
			// it again, so only the pages the pager keeps alive stay in memory.
			View view = View.inflate(baseContext,
					R.layout.item_viewpager_show_image, null);
			ImageView iv_item_viewpager_show_image = (ImageView) view
					.findViewById(R.id.iv_item_viewpager_show_image);
			imageLoader.displayImage(userPicList.get(position), iv_item_viewpager_show_image, options);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);
		}

	}

	/** 根据教练个人照片的个数 布局其相关更多的元素 */
	public void showCoachPicsByNum(ArrayList<String> userPicList) {
		// For n photos, the first n image views load images in list order and the rest are set to
		// GONE. A count of 0, or any count the branches below do not cover, changes nothing.
		int numOfPhotos = userPicList.size();

		// Hidden thumbnails cannot be tapped, so the onClick cases never ask for a position past
		// the loaded photos.
		if (numOfPhotos == 1) {

			imageLoader.displayImage(userPicList.get(0), all_coach_info_image1_fragment_userinfo_from_order_detail,
					options);
			all_coach_info_image2_fragment_userinfo_from_order_detail
					.setVisibility(View.GONE);
			all_coach_info_image3_fragment_userinfo_from_order_detail
					.setVisibility(View.GONE);
			all_coach_info_image4_fragment_userinfo_from_order_detail
					.setVisibility(View.GONE);
			all_coach_info_image5_fragment_userinfo_from_order_detail
					.setVisibility(View.GONE);
		} else if (numOfPhotos == 2) {
			imageLoader.displayImage(userPicList.get(0), all_coach_info_image1_fragment_userinfo_from_order_detail,
					options);
			imageLoader.displayImage(userPicList.get(1), all_coach_info_image2_fragment_userinfo_from_order_detail,
					options);

			all_coach_info_image3_fragment_userinfo_from_order_detail
					.setVisibility(View.GONE);
			all_coach_info_image4_fragment_userinfo_from_order_detail
					.setVisibility(View.GONE);
			all_coach_info_image5_fragment_userinfo_from_order_detail
					.setVisibility(View.GONE);
		} else if (numOfPhotos == 3) {
			imageLoader.displayImage(userPicList.get(0), all_coach_info_image1_fragment_userinfo_from_order_detail,
					options);
			imageLoader.displayImage(userPicList.get(1), all_coach_info_image2_fragment_userinfo_from_order_detail,
					options);
			imageLoader.displayImage(userPicList.get(2), all_coach_info_image3_fragment_userinfo_from_order_detail,
					options);

			all_coach_info_image4_fragment_userinfo_from_order_detail
					.setVisibility(View.GONE);
			all_coach_info_image5_fragment_userinfo_from_order_detail
					.setVisibility(View.GONE);

		} else if (numOfPhotos == 4) {
			imageLoader.displayImage(userPicList.get(0), all_coach_info_image1_fragment_userinfo_from_order_detail,
					options);
			imageLoader.displayImage(userPicList.get(1), all_coach_info_image2_fragment_userinfo_from_order_detail,
					options);
			imageLoader.displayImage(userPicList.get(2), all_coach_info_image3_fragment_userinfo_from_order_detail,
					options);
			imageLoader.displayImage(userPicList.get(3), all_coach_info_image4_fragment_userinfo_from_order_detail,
					options);

			all_coach_info_image5_fragment_userinfo_from_order_detail
					.setVisibility(View.GONE);

		} else if (numOfPhotos == 5) {
			imageLoader.displayImage(userPicList.get(0), all_coach_info_image1_fragment_userinfo_from_order_detail,
					options);
			imageLoader.displayImage(userPicList.get(1), all_coach_info_image2_fragment_userinfo_from_order_detail,
					options);
			imageLoader.displayImage(userPicList.get(2), all_coach_info_image3_fragment_userinfo_from_order_detail,
					options);
			imageLoader.displayImage(userPicList.get(3), all_coach_info_image4_fragment_userinfo_from_order_detail,
					options);
			imageLoader.displayImage(userPicList.get(4), all_coach_info_image5_fragment_userinfo_from_order_detail,
					options);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels a request that may still be pending, then drops the reference before the base
		// class tears the activity down.
		if (getUserInfoAsyncTask != null) {
			getUserInfoAsyncTask.cancel(true);
			getUserInfoAsyncTask = null;
		}
		super.onDestroy();
	}

}
