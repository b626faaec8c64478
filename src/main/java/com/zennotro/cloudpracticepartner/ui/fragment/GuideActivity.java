/*
 * Shows a swipeable image walkthrough whose title, picture set and exit behaviour depend on an int
 * "guideType" read from the launching intent's "bundle" extra. onCreate fills idArrs and wires the
 * back button and start image, then builds the dot row and the ViewPager, and both of those read
 * idArrs. The page-change listener moves the enabled state from the previous dot to the current
 * one and reveals the start container only on the last page. Types 1 and 2 just finish with a
 * slide-out animation, while type 3 (button, start image or back key) opens ApplyCoach2Fragment
 * with "enterFragmentName" set to "UserRegSuccessFragment".
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mivano.cloudaccompany.R;

public class GuideActivity extends Activity {
	
    private ViewPager vp_activity_guide_user;
    private TextView tv_middle_activity_guide_user;
    private Button but_back_activity_guide;
    private LinearLayout ll_points_activity_guide_user;
    
	//--------图标数组-------
	private int[] idArrs;
	/**
	 * Shared with MyViewPagerAdapter, which uses both for every page it creates.
	 */
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;
	
	//------判断引导类型------
	private int guideType;
	
	//---------小圆点点线性布局跟随viewpager变化-----
	private int prePointIndex;
	/**
	 * Both current indexes start at 0, matching the first dot being enabled in initLlPoint;
	 * onPageSelected shifts current into previous before storing the new position.
	 */
	private int currPointIndex;
	private int currViewPagerIndex;
	private int preViewPagerIndex;
	
	//---------只有viewpager执行到最后一页才执行以下点击事件----
	private LinearLayout ll_iamge_start_activity_guide_user;
	/**
	 * Its container ll_iamge_start_activity_guide_user is made visible only on the last page, so
	 * in practice it can be tapped only there.
	 */
	private ImageView iv_start_use_app_activity_splash;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //-----去掉标题--------
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
 		// Sets the enter animation for this activity.
 		overridePendingTransition(R.anim.push_right_in_activity, R.anim.push_left_out_activity);
        setContentView(com.baidu.navisdk.R.layout.nsdk_layout_dialog);
        
        imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disc, scaled exactly to the view, decoded as RGB_565
        // (2 bytes per pixel instead of 4), and the view is cleared before each load.
        options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading().build();
        tv_middle_activity_guide_user = (TextView) findViewById(R.id.tv_middle_activity_guide_user);
        vp_activity_guide_user = (ViewPager) findViewById(R.id.vp_activity_guide_user);
        ll_iamge_start_activity_guide_user = (LinearLayout) findViewById(R.id.ll_iamge_start_activity_guide_user);
        iv_start_use_app_activity_splash = (ImageView) findViewById(R.id.iv_start_use_app_activity_splash);
        ll_points_activity_guide_user = (LinearLayout) findViewById(R.id.ll_points_activity_guide_user);
        but_back_activity_guide = (Button) findViewById(R.id.but_back_activity_guide_user);
        
        Intent intent = getIntent();
        if (intent != null) {
        	Bundle bundle = intent.getBundleExtra("bundle");
        	if (bundle != null) {
        		// Bundle.getInt returns 0 when the key is absent, so a missing type matches none
        		// of the branches below.
        		guideType =bundle.getInt("guideType");
            	
            	// Type 1 shows 5 images, and type 2 shows 7; both close with a slide animation.
            	if (guideType==1) {
            		
            		tv_middle_activity_guide_user.setText("新手引导");
            		idArrs = new int[]{
            			com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_fullview_night,
            			com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_fullview_off,
            			com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_fullview_off_night,
            			com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_get_return,
            			com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_get_return_horizontal
            		};
            		
            		But_back_activity_guide_user_setOnClickListener();
            		iv_start_use_app_activity_splash_setOnClickListener();
            		
    			} else if(guideType==2){
    				
    				tv_middle_activity_guide_user.setText("成为陪练引导");
    				idArrs = new int[]{
    						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_right_front,
    						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_right_side,
    						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_right_side_ic,
    						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_right_side_main,
    						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_tollgate,
    						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_car3d,
    						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_car3d_night
    				};
    				
    				But_back_activity_guide_user_setOnClickListener();
            		iv_start_use_app_activity_splash_setOnClickListener();
    				
    			} else if (guideType==3) {
    				tv_middle_activity_guide_user.setText("成为陪练引导");
    				idArrs = new int[]{
    						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_right_front,
    						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_right_side,
    						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_right_side_ic,
    						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_right_side_main,
    						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_tollgate,
    						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_car3d,
    						com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_car3d_night
    				};
    				
    				// Same action as the start image below and as the back key for type 3: open
    				// ApplyCoach2Fragment with the marker bundle, then finish without a custom
    				// animation.
    				but_back_activity_guide.setOnClickListener(new View.OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {
    						Bundle bundle = new Bundle();  
    						bundle.putString("enterFragmentName", "UserRegSuccessFragment");
    			    		Intent intent = new Intent(GuideActivity.this,ApplyCoach2Fragment.class);
    			    		intent.putExtra("bundle", bundle);
    			    		startActivity(intent);
    			    		finish();
    					}
    				});
    				
    				iv_start_use_app_activity_splash.setOnClickListener(new View.OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {
    						Bundle bundle = new Bundle();  
    						bundle.putString("enterFragmentName", "UserRegSuccessFragment");
    			    		Intent intent = new Intent(GuideActivity.this,ApplyCoach2Fragment.class);
    			    		intent.putExtra("bundle", bundle);
    			    		startActivity(intent);
    			    		finish();
    					}
    				});
    			}
        		
    			//---------初始化小圆点线形--------
    			initLlPoint();
    			//-----初始化ViewPager
    			initViewpager();
            }
		}
    }
	
	//---------初始化小圆点点-----
	private void initLlPoint() {
		// 根据图片数量决定小圆点个数
		for (int i = 0; i < idArrs.length; i++) {
			// One dot per image, so dot index i always matches page index i, which onPageSelected
			// relies on.
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_tollgate_s);
			// Only the first dot starts enabled because the pager opens on page 0.
			if (i == 0) {
				imageView.setEnabled(true);
			} else {
				imageView.setEnabled(false);
			}
			// 布局参数
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			/* 设置每一个组件左边的距离 */
			params.leftMargin = 20;
			// 重新设置布局参数
			imageView.setLayoutParams(params);
			// leftMargin is in pixels, so dots are 20 px apart regardless of screen density.
			ll_points_activity_guide_user.addView(imageView);
		}
	}
    
    /**
     * 为“返回”按钮添加监听
     */
    private void But_back_activity_guide_user_setOnClickListener() {
    	but_back_activity_guide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// overridePendingTransition right after finish sets the exit animation for this
				// closing activity.
				finish();
				GuideActivity.this.overridePendingTransition(R.anim.push_left_in_activity,R.anim.push_right_out_activity);
			}
		});
	}
    /**
     * 为欢迎页LOGO 图标添加点击事件
     */
    private void iv_start_use_app_activity_splash_setOnClickListener() {
    	iv_start_use_app_activity_splash.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				GuideActivity.this.overridePendingTransition(R.anim.push_left_in_activity,R.anim.push_right_out_activity);
			}
		});
	}
    
    //-------初始化ViewPager
  	private void initViewpager() {
  		MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter();
  		vp_activity_guide_user.setAdapter(myViewPagerAdapter);
  		// Dots and the start container are updated only when a page is selected, so scroll
  		// callbacks are left empty.
  		vp_activity_guide_user.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

  			@Override
  			public void onPageSelected(int position) {
  				//-----引导最后一页显示开始按钮--------
  				if (position==idArrs.length-1) {
  					// For type 1 with 5 images, only position 4 shows the start container; any
  					// other position hides it.
  					ll_iamge_start_activity_guide_user.setVisibility(View.VISIBLE);
				} else {
					ll_iamge_start_activity_guide_user.setVisibility(View.GONE);
				}
  				
  				//-----引导页面序号相关操作-----
  				preViewPagerIndex = currViewPagerIndex;
  				// Moving from page 0 to page 1 gives pre=0 and cur=1, so dot 0 is disabled and dot
  				// 1 enabled.
  				currViewPagerIndex = position;
  				
  				prePointIndex = preViewPagerIndex;
  				currPointIndex = currViewPagerIndex;
  				
  				//----根据ViewPager滑动改变小圆点位置----
  				ImageView preImageViewPoint = (ImageView) ll_points_activity_guide_user.getChildAt(prePointIndex);
  				ImageView currImageViewPoint = (ImageView) ll_points_activity_guide_user.getChildAt(currPointIndex);
  				preImageViewPoint.setEnabled(false);
  				currImageViewPoint.setEnabled(true);
  				
  			}

  			@Override
  			public void onPageScrolled(int arg0, float arg1, int arg2) {
  			}

  			@Override
  			public void onPageScrollStateChanged(int arg0) {
  			}
  		});
  	}
    
    public class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Matches the number of dots added in initLlPoint.
			return idArrs.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the ImageView itself, so identity comparison is enough.
			return arg0 == arg1;
		}

		// 初始化数据
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(GuideActivity.this);
			imageLoader.displayImage("drawable://" + idArrs[position], imageView, options);
			container.addView(imageView);
			return imageView;
		}

		// 销毁数据
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same ImageView that instantiateItem added and returned.
			container.removeView((View) object);
		}
	}
    
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// true marks the back key as handled here, and all other keys go to the default handling.
    	boolean b = true;
    	if (keyCode==KeyEvent.KEYCODE_BACK) {
    		
    		// Back for type 3 does the same as the type 3 button handlers; every other type closes
    		// with the slide animation.
    		if (guideType==3) {
    			Bundle bundle = new Bundle();  
    			bundle.putString("enterFragmentName", "UserRegSuccessFragment"); 
    			Intent intent = new Intent(GuideActivity.this,ApplyCoach2Fragment.class);
    			intent.putExtra("bundle", bundle);
    			startActivity(intent);
    			finish();
			} else {
				finish();
				overridePendingTransition(R.anim.push_left_in_activity,R.anim.push_right_out_activity);
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
    	return b;
    }
	
}
