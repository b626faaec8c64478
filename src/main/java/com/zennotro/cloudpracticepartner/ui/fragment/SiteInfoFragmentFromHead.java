/*
 * Shows one venue's details. initData starts VenueInfoLoadTask, which fetches venue info for the
 * siteId in extras. Its result fills the name, logo, price, address, intro, rating and an image
 * carousel with a dot indicator. Clicks on the logo, call icon, comments row and room button go
 * through onClick and act only after a successful load has set venueInfo or photoUri. Tapping a
 * carousel page opens a full-screen popup pager over the same imageUrls list, and onDestroy
 * cancels a load still in flight.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.CoachTypeBean;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.site.VenueInfo;
import com.zennotro.cloudpracticepartner.bean.site.VenueInfoResponse;
import com.zennotro.cloudpracticepartner.manager.ConfirmDialog;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.activity.SpaceImageDetailActivity;
import com.zennotro.cloudpracticepartner.ui.circleimageview.CircleImageView;
import com.zennotro.cloudpracticepartner.util.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 场所信息
 */
public class SiteInfoFragmentFromHead extends BaseActivity implements View.OnClickListener {

	/**
	 * Kept as a field so the anonymous dialog's own callbacks can dismiss it; it is assigned
	 * before show(), so both callbacks see it.
	 */
	private ConfirmDialog callDialog;
	/**
	 * Stays null until a load succeeds, which keeps the logo click inert until then; it is also
	 * the carousel's fallback image.
	 */
	private String photoUri;//场所LOGO地址
	/**
	 * Null until onPostExecute gets a code 0 response with venue data; the call, comments and room
	 * branches of onClick check it first.
	 */
	private VenueInfo venueInfo;
	private CoachTypeBean requestState;
	private VenueInfoLoadTask venueLoadTask;
	private PopupWindow popupWindow;
	private ViewPager popupPager;
	private View dividerView;
	private LinearLayout pointsLayout;//图片下面的指示圆点
	/**
	 * Indices into pointsLayout's children; onPageSelected shifts the current index into this
	 * field before storing the new page.
	 */
	private int previousPosition=0;//上一个图片的position
	private int currentPosition=0;//当前的图片的position
	/**
	 * Built afresh on each successful load and shared by both pager adapters and the popup
	 * counter, so its size is the page count everywhere.
	 */
	private List<String> imageUrls;
	private ViewPager imagePager;
	private TextView introView;//场所简介
	private TextView addressView;//地址
	private TextView siteNameView;//场所名
	private TextView averagePriceView;//平均价格
	private TextView minPriceView;//最低价
	private LinearLayout averagePriceLayout;
	private LinearLayout minPriceLayout;
	private CircleImageView siteLogo;//场所LOGO
	private Button backButton;//返回
	private ImageView callButton;//打电话
	private LinearLayout rootLayout;
	
	private Button selectRoomButton;//选择房间
	private LinearLayout commentsLayout;//用户评论
	private LinearLayout mainLayout;
	private RatingBar ratingBar;//评分星星

	/**
	 * Inflates the venue layout, caches every view the load result writes to, and registers this
	 * class as click listener for back, room selection, comments, logo and call; the returned view
	 * is the screen content.
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		View localView = View.inflate(activity, R.layout.fragment_siteinfo, null);
        rootLayout = (LinearLayout)localView.findViewById(R.id.ll_main_fragment_siteinfo);
        backButton = (Button)localView.findViewById(R.id.but_back_fragment_siteinfo);
        backButton.setOnClickListener(this);
		selectRoomButton = (Button)localView.findViewById(R.id.but_toselectroom_fragment_siteinfo);
		selectRoomButton.setOnClickListener(this);
		commentsLayout = (LinearLayout)localView.findViewById(R.id.ll_enter_usercomments_fragment_siteinfo);
		commentsLayout.setOnClickListener(this);
		pointsLayout = (LinearLayout)localView.findViewById(R.id.ll_points_fragment_siteinfo);
		imagePager = (ViewPager)localView.findViewById(R.id.vp_fragment_siteinfo);
		siteLogo = (CircleImageView)localView.findViewById(R.id.iv_sitelogo_fragment_siteinfo);
		siteLogo.setOnClickListener(this);
		siteNameView = (TextView)localView.findViewById(R.id.tv_sitename_fragment_siteinfo);
		averagePriceView = (TextView)localView.findViewById(R.id.tv_averageprice_fragment_siteinfo);
		minPriceView = (TextView)localView.findViewById(R.id.tv_minprice_fragment_siteinfo);
		averagePriceLayout = (LinearLayout)localView.findViewById(R.id.ll1_noticeprice_fragment_siteinfo);
		minPriceLayout = (LinearLayout)localView.findViewById(R.id.ll2_noticeprice_fragment_siteinfo);
		addressView = (TextView)localView.findViewById(R.id.tv_address_fragment_siteinfo);
		callButton = (ImageView)localView.findViewById(R.id.iv_call_fragment_siteinfo);
		callButton.setOnClickListener(this);
		introView = (TextView)localView.findViewById(R.id.tv_intro_fragment_siteinfo);
		ratingBar = (RatingBar)localView.findViewById(R.id.ratingbar_siteinfo);
		mainLayout = (LinearLayout)localView.findViewById(R.id.ll2_main_fragment_siteinfo);
		dividerView = localView.findViewById(R.id.view_height1dp_fragment_siteinfo);
		return localView;
	}
	
	/**
	 * Hides the inherited right-side title bar view each time the screen resumes, before the base
	 * class resume runs.
	 */
	@Override
	public void onResume() {
		tv_right_titlebar.setVisibility(View.GONE);
		super.onResume();
	}

	/**
	 * requestState is created before the request starts; loadVenueInfo returns at once, and
	 * results arrive later in VenueInfoLoadTask.onPostExecute.
	 */
	@Override
	public void initData() {
		requestState = new CoachTypeBean();
		loadVenueInfo();
	}
	
	/**
	 * 初始化viewpager
	 */
	private void initImagePager(){
		// Must run only after imageUrls is filled. The page listener moves the enabled state from
		// the old dot to the new one, which needs pointsLayout to have one child per image;
		// initPointIndicators builds those right after this call. For example, swiping from page 0
		// to 1 sets previousPosition 0 and currentPosition 1, disabling dot 0 and enabling dot 1.
		ThumbnailPagerAdapter thumbnailPagerAdapter = new ThumbnailPagerAdapter(imageUrls);
		imagePager.setAdapter(thumbnailPagerAdapter);
		imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Order matters: previousPosition must take the old currentPosition before that is
				// overwritten.
				previousPosition=currentPosition;
				currentPosition=position;
				ImageView previousPoint = (ImageView) pointsLayout.getChildAt(previousPosition);
				ImageView currentPoint = (ImageView) pointsLayout.getChildAt(currentPosition);
				previousPoint.setEnabled(false);
				currentPoint.setEnabled(true);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	
	/**
	 * Clears old dots so a reload does not append a second set, then adds one dot per image URL.
	 * Only the first starts enabled, to match the pager's initial page 0, and the selector
	 * background draws the two states differently. With three URLs this gives dots 0, 1 and 2 with
	 * only dot 0 enabled. The 15 left margin is in pixels.
	 */
	private void initPointIndicators(){
		pointsLayout.removeAllViews();
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView point = new ImageView(activity);
			point.setBackgroundResource(R.drawable.point_bg_selector_white);
			if (i == 0) {
				point.setEnabled(true);
			} else {
				point.setEnabled(false);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin=15;
			point.setLayoutParams(layoutParams);
			pointsLayout.addView(point);
		}
	}

	/**
	 * Dispatches by view id; every branch except back needs loaded data and does nothing when it
	 * is missing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.but_back_fragment_siteinfo:
			goBack();
			break;
		case R.id.iv_sitelogo_fragment_siteinfo:
			if (!StringUtils.isEmpty(photoUri)) {
				Intent intent = new Intent(activity, SpaceImageDetailActivity.class);
				intent.putExtra("imagePath", photoUri);
				//把用于放大显示的图片位置信息和大小参数传过去
				int[] location = new int[2];
				// Passes the logo's on-screen position and size so SpaceImageDetailActivity can
				// start its enlarged view from where the logo sits; overridePendingTransition(0,
				// 0) drops the default activity transition so it does not overlay that effect.
				siteLogo.getLocationOnScreen(location);
				intent.putExtra("locationX", location[0]);
				intent.putExtra("locationY",location[1]);
				intent.putExtra("width", siteLogo.getWidth());
				intent.putExtra("height", siteLogo.getHeight());
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
			break;
		//电话图标
		case R.id.iv_call_fragment_siteinfo:
			if (venueInfo != null) {
				final String phone = venueInfo.getVenueMobile();
				if (!StringUtils.isEmpty(phone)) {
					// The phone number is the dialog's message. Confirming dismisses the dialog
					// and starts an ACTION_CALL intent for a tel: URI, which places the call
					// directly instead of opening the dialer.
					callDialog = new ConfirmDialog(activity,phone, "呼叫","取消") {
						
						@Override
						public void onConfirm() {
							callDialog.dismiss();
							Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
							SiteInfoFragmentFromHead.this.startActivity(intent);
						}
						
						@Override
						public void onCancel() {
							callDialog.dismiss();
						}
					};
					callDialog.show();
				}
			}
			break;
		//点击星级评论
		case R.id.ll_enter_usercomments_fragment_siteinfo:
			if (venueInfo != null) {
				String siteId = venueInfo.getVenueId();
				if (!StringUtils.isEmpty(siteId)) {
					Bundle bundle = new Bundle();
					bundle.putString("siteId", siteId);
					openFragment(UserCommentsForSiteFragment.class, bundle);
				}
			}
			break;
		//选择房间
		case R.id.but_toselectroom_fragment_siteinfo:
			if (venueInfo != null) {
				String siteId = venueInfo.getVenueId();
				if (!StringUtils.isEmpty(siteId)) {
					int havaTable = venueInfo.getWhetherprose();//是否有球台
					int havaRoom = venueInfo.getWhetherhaverooms();//是否有包间
					int siteType = venueInfo.getVenueType();
					String siteName = venueInfo.getVenueName()==null?"":venueInfo.getVenueName();
					String siteAddress = venueInfo.getVenueAddress()==null?"":venueInfo.getVenueAddress();
					// Reuses the bundle this screen was opened with, which already carries the
					// siteId read by the load task, and adds the room-list fields to it; a fresh
					// bundle is made only when none was passed.
					if(extras==null){
						extras = new Bundle();
					}
					extras.putString("siteId", siteId);
					extras.putString("siteName", siteName);
					extras.putString("siteAddress", siteAddress);
					// siteType is passed as a string while the two flags are passed as ints, so
					// the receiver must read each with the matching getter.
					extras.putString("siteType", siteType+"");
					extras.putInt("havaRoom", havaRoom);
					extras.putInt("havaTable", havaTable);
					openFragment(RoomListFragmentFromHead.class, extras);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 弹出图片浏览器
	 * @param currentIndex 当前显示的图片位置(从头开始数)
	 */
	private void showImagePopup(int currentIndex){
		// Builds a full-screen image browser over the same imageUrls list, starting at the tapped
		// page, with the delete icon hidden. The counter is one-based: currentIndex 2 with five
		// images shows "3/5", and it is refreshed on each page change.
		View showImageView =View.inflate(activity, R.layout.popup_window_show_image, null);
		TextView otherView = (TextView)showImageView.findViewById(R.id.tv_but_cancle_popup_window_show_image);
		final TextView tv_num = (TextView)showImageView.findViewById(R.id.tv_image_num_popup_window_show_image);
		ImageView deleteView = (ImageView)showImageView.findViewById(R.id.iv_delete_image_popup_window_show_image);
		deleteView.setVisibility(View.GONE);
		//显示图片的viewpager
		popupPager = (ViewPager)showImageView.findViewById(R.id.vp_popup_window_show_image);
		ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(imageUrls);
		popupPager.setAdapter(imagePagerAdapter);
		popupPager.setCurrentItem(currentIndex);
		tv_num.setText((popupPager.getCurrentItem()+1)+"/"+imageUrls.size());
		popupPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				tv_num.setText((popupPager.getCurrentItem()+1)+"/"+imageUrls.size());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		otherView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Height is the screen height from ScreenUtil. The non-null transparent background
		// together with focusable true lets the popup take key events such as back. The cancel
		// text dismisses through the popupWindow field, which is set here before any click can
		// occur.
		popupWindow = new PopupWindow(showImageView,
				ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(activity));
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.popwin_anim_style_show_pics);
		// With Gravity.BOTTOM and zero offsets the popup sits at the bottom edge of rootLayout's
		// window.
		popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0,0);
	}	
		
	/**
	 * viewpager的adapter
	 */
	public class ImagePagerAdapter extends PagerAdapter{

		/**
		 * Pages for the popup browser: each URL gets its own inflated item layout, loaded through
		 * the inherited imageLoader and options. Because instantiateItem returns the page view
		 * itself, isViewFromObject can compare by identity and destroyItem can remove the object
		 * directly.
		 */
		private List<String>imageUrls;
		
		public ImagePagerAdapter(List<String>imageUrls) {
			this.imageUrls=imageUrls;
		}
		
		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View itemView = View.inflate(activity, R.layout.item_viewpager_show_image, null);
			ImageView imageView = (ImageView)itemView.findViewById(R.id.iv_item_viewpager_show_image);
			imageLoader.displayImage(imageUrls.get(position), imageView, options);
			container.addView(itemView);
			return itemView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
	}
		

	/**
	 * 预览的adapter
	 */
	private class ThumbnailPagerAdapter extends PagerAdapter {
		/**
		 * Carousel pages are bare ImageViews cropped to fill; each captures its position, so a tap
		 * opens the popup at that same image.
		 */
		private List<String>  imageUrls;
		public ThumbnailPagerAdapter(List<String> imageUrls){
			this.imageUrls = imageUrls;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.displayImage(imageUrls.get(position), image, options);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showImagePopup(position);
				}
			});
			container.addView(image);
			return image;
		}
		@Override
		public int getCount() {
			return imageUrls.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	/**
	 * 请求基本信息
	 */
	private void loadVenueInfo() {
		// Shows the inherited progress dialog only if it is not already up, so repeated calls do
		// not stack it; onPostExecute dismisses it on every outcome. The task is kept in
		// venueLoadTask so onDestroy can cancel it.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		venueLoadTask = new VenueInfoLoadTask();
		venueLoadTask.start();
	}
	
	/**
	 * 请求场馆信息
	 */
	public class VenueInfoLoadTask extends MyHttpAsyncTask {

		/**
		 * Sends venueid only when extras holds a non-empty siteId; otherwise the request goes out
		 * with no parameters, and MyHttpUtil.getNew parses the reply as VenueInfoResponse.
		 */
		@Override
		protected Object doInBackground(Object... arg0) {
			Map<String, String> params = new HashMap<String, String>();
			if (extras != null) {
				String siteId = extras.getString("siteId");
				if (!StringUtils.isEmpty(siteId)) {
					params.put("venueid", siteId);
				}
			}
			return MyHttpUtil.getNew(VenueInfoResponse.class, ConstantValue.URL_GET_VENUE_INFO, params);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// A null result or missing biz data shows the busy toast. A non-zero code goes to
			// handleError with the server's err text, or with the busy text when that is empty.
			ZpmsResponseMessage baseModel = (ZpmsResponseMessage) result;
			if (baseModel == null) {
				MyToast.show(activity, "服务器繁忙");
			} else {
				int code = baseModel.getCode();
				VenueInfoResponse venueInfoResponse = (VenueInfoResponse) baseModel.getBizData();
				if (code==0) {
					if (venueInfoResponse == null) {
						MyToast.show(activity, "服务器繁忙");
					}else {
						venueInfo = venueInfoResponse.getVenueInfo();
						if (venueInfo != null) {
							// The room button, main section and divider are shown only once venue
							// data exists.
							selectRoomButton.setVisibility(View.VISIBLE);
							mainLayout.setVisibility(View.VISIBLE);
							dividerView.setVisibility(View.VISIBLE);
							//显示场所LOGO
							photoUri = venueInfo.getPhotoUri();
							if (!StringUtils.isEmpty(photoUri)) {
								imageLoader.displayImage(photoUri, siteLogo, options);
							}else{
								imageLoader.displayImage("drawable://" + R.drawable.order_bg700, siteLogo, options);
							}
							/**
							 * 显示viewpager
							 */
							List<Image> venueIntroductionImagesList = venueInfo.getVenueIntroductionImages();//场馆的几张图片
							// Keeps only non-null images with non-empty URIs. If that leaves
							// nothing, the logo URI becomes the single page; if the logo is empty
							// too, neither pager nor dots are built. For example, two images, one
							// with an empty URI, give one page and one dot.
							imageUrls = new ArrayList<String>();
							if (venueIntroductionImagesList!=null && venueIntroductionImagesList.size()>0) {
								for(Image image:venueIntroductionImagesList){
									if (image != null) {
										if (!StringUtils.isEmpty(image.getUri())) {
											imageUrls.add(image.getUri());
										}
									}
								}
								if (imageUrls!=null && imageUrls.size()>0) {
									initImagePager();
									initPointIndicators();
								}else{
									if (!StringUtils.isEmpty(photoUri)) {
										imageUrls.add(photoUri);
										initImagePager();
										initPointIndicators();
									}
								}
							}else{
								if (!StringUtils.isEmpty(photoUri)) {
									imageUrls.add(photoUri);
									initImagePager();
									initPointIndicators();
								}
							}
							/**
							 * 显示场所名称
							 */
							String venueName = venueInfo.getVenueName();
							if (!StringUtils.isEmpty(venueName)) {
								siteNameView.setText(venueName);
							}else{
								siteNameView.setText("");
							}
							/**
							 * 显示场所价格
							 */
							int consumptionType = venueInfo.getConsumptionType();//消费类型
							// Integer division drops any remainder: a stored 2550 shows as 25.
							int consumptionMoney_3_2 = venueInfo.getConsumptionMoney_3_2() / 100;//消费价格
							// Type 1 shows the average-price row; any other value shows the
							// minimum-price row with the per-hour suffix, and the other row is
							// hidden.
							if (consumptionType==1) {
								minPriceLayout.setVisibility(View.GONE);
								averagePriceLayout.setVisibility(View.VISIBLE);
								averagePriceView.setText(consumptionMoney_3_2+"");
							} else {
								averagePriceLayout.setVisibility(View.GONE);
								minPriceLayout.setVisibility(View.VISIBLE);
								minPriceView.setText(consumptionMoney_3_2+"元/小时");
							}
							/**
							 * 显示场所地址
							 */
							String venueAddress = venueInfo.getVenueAddress()==null?"":venueInfo.getVenueAddress();
							String cityName = venueInfo.getCityName()==null?"":venueInfo.getCityName();
							String countyName = venueInfo.getCountyName()==null?"":venueInfo.getCountyName();
							// Null parts become empty strings so the concatenation never prints
							// "null".
							addressView.setText(cityName+countyName+venueAddress);
							/**
							 * 显示场所简介
							 */
							String venueMessage = venueInfo.getVenueMessage();
							if (!StringUtils.isEmpty(venueMessage)) {
								introView.setText(venueMessage);
							}else{
								introView.setText("暂无简介");
							}
							// Popularity is divided by 5.0 before it becomes the bar's rating, so
							// a popularity of 20 sets a rating of 4.0.
							ratingBar.setRating((float)(venueInfo.getPopularity()/5.0));
						}
					}
				} else {
					handleError(code, StringUtils.isEmpty(baseModel.getErr())?"服务器繁忙":baseModel.getErr());
				}
			}
		}
	}
	
	/**
	 * Requests cancellation of a load still running and drops the reference before the base
	 * teardown.
	 */
	@Override
	protected void onDestroy() {
		if (venueLoadTask != null) {
			venueLoadTask.cancel(true);
			venueLoadTask = null;
		}
		requestState = null;
		super.onDestroy();
	}

}
