/*
 * Shows a swipeable series of guide images chosen by the guideType int in the launching intent's
 * "bundle" extra: 1 gives five user images, and 2 and 3 give seven coach images. onCreate fills
 * guideImages and the close handlers, then builds one dot per image and the ViewPager adapter,
 * both sized from guideImages, so the array must be set first. Each page selection moves the
 * enabled dot and shows the start layout only on the last page. Leaving by the back button, the
 * start image or the back key finishes the page, except for type 3, which first opens
 * ApplyCoachFragment with enterFragmentName set.
 */
package com.zennotro.cloudpracticepartner.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.manager.StatusBarTinter;
import com.zennotro.cloudpracticepartner.ui.fragment.ApplyCoachFragment;

/**
 * 引导页面
 */
public class GuideActivity extends Activity {
		private ViewPager viewPager;
		/**
		 * 指示器的父容器
		 */
		private LinearLayout pointsLayout;
		/**
		 * 最后一张引导页面需要显示的ImageView
		 */
		private ImageView startImage;
		/**
		 * 全屏的拖着引导页面最后一张图的透明布局
		 */
		private LinearLayout startLayout;
		/**
		 * 顶部标题栏的返回按钮
		 */
		private Button backButton;
		/**
		 * 上一页
		 */
		private int prevPage;
		/**
		 * 最后显示的一个页面
		 */
		private int lastPage;
		/**
		 * 当前位置
		 */
		private int currIndex;
		/**
		 * 上一个位置
		 */
		private int prevIndex;
		/**
		 * 用户引导页面还是教练引导页面
		 */
		private int guideType;
		/**
		 * 显示的引导页图资源文件
		 */
		private int[] guideImages;
		/**
		 *顶部标题栏的文本控件
		 */
		private TextView titleView;
		
		/**
		 * Views must be found before the type branches attach listeners to backButton and
		 * startImage. Without a "bundle" extra, no images, dots or adapter are set up.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_guide_user);
			
			// 改变状态栏颜色
			StatusBarTinter mTinter = new StatusBarTinter(GuideActivity.this);
			mTinter.setStatusBarDrawable(R.drawable.shape_gradient_white2gray_up2down);
			
			// Slides this page in from the right; the reverse slide is applied on each close
			// except the type 3 paths.
			overridePendingTransition(R.anim.push_right_in_activity, R.anim.push_left_out_activity);
			// 初始化图片加载对象
			imageLoader = ImageLoader.getInstance();
			// Loader options: no memory or disk cache, exact scaling to the view, EXIF orientation
			// honoured, RGB_565 decoding, and the view reset before each load.
			imageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(false).cacheOnDisk(false)
					.considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading().build();
			
			titleView = (TextView) findViewById(R.id.tv_middle_activity_guide_user);
			viewPager = (ViewPager)findViewById(R.id.vp_activity_guide_user);
			startLayout = (LinearLayout)findViewById(R.id.ll_iamge_start_activity_guide_user);
			startImage = (ImageView)findViewById(R.id.iv_start_use_app_activity_splash);
			pointsLayout = (LinearLayout)findViewById(R.id.ll_points_activity_guide_user);
			backButton = (Button)findViewById(R.id.but_back_activity_guide_user);
			Intent intent = getIntent();
			// guideType reads as 0 when the bundle lacks the key, and then none of the three
			// branches runs.
			if(intent != null && intent.getBundleExtra("bundle") != null){
				guideType = intent.getBundleExtra("bundle").getInt("guideType");
				// Type 1, the new-user guide: both the back button and the start image simply
				// close with the reverse slide.
				if(guideType == 1){
					titleView.setText("新手引导");
					guideImages = new int[]{
							R.drawable.guide_content_user1,
							R.drawable.guide_content_user2,
							R.drawable.guide_content_user3,
							R.drawable.guide_content_user4,
							R.drawable.guide_content_user5,
					};
					backButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
							overridePendingTransition(R.anim.push_left_in_activity, R.anim.push_right_out_activity);
						}
					});
					// 单击最后一页上的立即使用按钮关闭页面
					startImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
							overridePendingTransition(R.anim.push_left_in_activity, R.anim.push_right_out_activity);
						}
					});
				}
				else if(guideType == 2){
					titleView.setText("成为陪练引导");
					guideImages = new int[]{
							R.drawable.guide_content_coach_1,
							R.drawable.guide_content_coach_2,
							R.drawable.guide_content_coach_3,
							R.drawable.guide_content_coach_4,
							R.drawable.guide_content_coach_5,
							R.drawable.guide_content_coach_6,
							R.drawable.guide_content_coach_7,
					};
					backButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
							overridePendingTransition(R.anim.push_left_in_activity, R.anim.push_right_out_activity);
						}
					});
					// 单击最后一页上的开始使用按钮关闭页面
					startImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
							overridePendingTransition(R.anim.push_left_in_activity, R.anim.push_right_out_activity);
						}
					});
				}
				else if(guideType == 3){
					// Same coach images as type 2, but closing by the back button or the start
					// image first opens ApplyCoachFragment with enterFragmentName set to
					// UserRegSuccessFragment, instead of just returning to the caller.
					titleView.setText("成为陪练引导");
					guideImages = new int[]{
							R.drawable.guide_content_coach_1,
							R.drawable.guide_content_coach_2,
							R.drawable.guide_content_coach_3,
							R.drawable.guide_content_coach_4,
							R.drawable.guide_content_coach_5,
							R.drawable.guide_content_coach_6,
							R.drawable.guide_content_coach_7,
					};
					backButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 跳入申请陪练界面--并注销掉
							Bundle bundle = new Bundle();
							bundle.putString("enterFragmentName", "UserRegSuccessFragment");
							Intent intent = new Intent(GuideActivity.this, ApplyCoachFragment.class);
							intent.putExtra("bundle", bundle);
							startActivity(intent);
							finish();
						}
					});
					// 单击最后一页上的开始使用按钮跳入申请陪练界面
					startImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 跳入申请陪练界面--并注销掉
							Bundle bundle = new Bundle();
							bundle.putString("enterFragmentName", "UserRegSuccessFragment");
							Intent intent = new Intent(GuideActivity.this, ApplyCoachFragment.class);
							intent.putExtra("bundle", bundle);
							startActivity(intent);
							finish();
						}
					});
				}
				addPointIndicators();// 添加点指示器
				setupViewPager();// 配置适配器填充ViewPager
			}
		}
		
		/**
		 * 添加点指示器
		 */
		private void addPointIndicators() {
			// 每张引导图添加一个点
			for (int i = 0; i < guideImages.length; i++) {
				// 创建一个点
				ImageView imagePoint = new ImageView(this);
				// Dots mark the current page by their enabled state, so only dot 0, matching the
				// pager's first page, starts enabled.
				imagePoint.setBackgroundResource(R.drawable.point_bg_selector);
				// 处理第一个点
				if (i == 0) {
					imagePoint.setEnabled(true);
				} else {
					imagePoint.setEnabled(false);
				}
				// 争取动态修改点与点之间的左边距
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// A 20 px left margin on every dot, including the first, spaces them along the
				// container.
				params.leftMargin = 20;
				imagePoint.setLayoutParams(params);// 设置左边距
				// 添加点到容器中
				pointsLayout.addView(imagePoint);
			}
		}
		/**
		 * 配置适配器填充ViewPager
		 */
		private void setupViewPager() {	//为viewGroup准备数据
			// The adapter reads guideImages from the activity, so its page count always equals the
			// number of dots.
			GuidePagerAdapter adapter = new GuidePagerAdapter();
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				// lastPage holds the previously selected page and starts at 0 for the first page.
				// On selection it moves into prevPage and is replaced by position, then the old
				// dot is disabled and the new one enabled. Example: swiping from page 2 to page 3
				// gives prevIndex 2 and currIndex 3, so dot 2 turns off and dot 3 turns on.
				@Override
				public void onPageSelected(int position) {
					// 处理最后一个界面
					if (position == guideImages.length - 1) {
						startLayout.setVisibility(View.VISIBLE);
					} else {
						startLayout.setVisibility(View.GONE);
					}
					prevPage = lastPage;
					lastPage = position;
					// 处理当前位置和上一个位置
					prevIndex = prevPage;
					currIndex = lastPage;
					// 设置点的状态
					ImageView imagePrev = (ImageView) pointsLayout
							.getChildAt(prevIndex);
					ImageView imageCurr = (ImageView) pointsLayout
							.getChildAt(currIndex);
					imagePrev.setEnabled(false);
					imageCurr.setEnabled(true);
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
		
		/**
		 * Consumes the back key by returning true, so the default back handling never runs. Type 3
		 * goes on to ApplyCoachFragment like its buttons, and every other type closes with the
		 * reverse slide; other keys get the default handling.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result = true;
			
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if(guideType == 3){
					// 跳入申请陪练界面--并注销掉
					Bundle bundle = new Bundle();
					bundle.putString("enterFragmentName", "UserRegSuccessFragment");
					Intent intent = new Intent(GuideActivity.this, ApplyCoachFragment.class);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
					finish();
				}else{
					finish();
					overridePendingTransition(R.anim.push_left_in_activity, R.anim.push_right_out_activity);
				}
				
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
			}
			return result;
		}
		
//-------------------------------------内部类，定义图片适配器--------------------------------------//
		
		/**
		 * 定义图片适配器
		 */
		public class GuidePagerAdapter extends PagerAdapter
		{
			@Override
			public int getCount() {
				return guideImages.length;
			}

			/**
			 * Pages are keyed by the very view that instantiateItem returns, so an identity
			 * comparison is enough.
			 */
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			/**
			 * Creates a fresh ImageView for each page with the image as its background, adds it to
			 * the pager and returns the view itself as the page key; if anything throws, null is
			 * returned.
			 */
			@Override
			public Object instantiateItem(ViewGroup container, int position) 
			{
				ImageView imageView; 
				try {
					
					 imageView= new ImageView(GuideActivity.this); 
					 imageView.setBackgroundResource(guideImages[position]);
					 ((ViewPager) container).addView(imageView);
				} catch (Exception e) {
					imageView = null;
				}
				
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The page key is the view, so removing it from the container undoes
				// instantiateItem.
				container.removeView((View) object);
			}
		}
		
//-------------------------------------填充VP定义区结束----------------------------------------//
		/**
		 * 图片加载对象及其显示配置
		 */
		protected ImageLoader imageLoader;
		protected DisplayImageOptions imageOptions;
}
