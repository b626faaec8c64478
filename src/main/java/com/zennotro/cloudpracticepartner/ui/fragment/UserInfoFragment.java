/*
 * Shows the user's profile screen from values stored in MySp: head photo, a comma-separated list
 * of life photos, nickname, gender code and birth date. initView looks up the views and initData2
 * fills them, so initView must have run before initData. Tapping the head icon opens
 * SpaceImageDetailActivity. Tapping a life photo opens a full-width PopupWindow holding a
 * ViewPager over newLifeImagePathList. The title's right button opens the edit screen and sets
 * needRefreshOnBack, so the next onResume reloads the stored values and discards the pager.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.activity.SpaceImageDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的界面-个人信息界面
 */
public class UserInfoFragment extends BaseActivity  implements OnClickListener{
	private ImageView img_icon;
	private TextView text_date;
	private LinearLayout lin_user_attest;
	private LinearLayout lin_reset_password;
	/**
	 * Set only by the edit button and cleared in onResume, so the data reloads once per visit to
	 * the edit screen.
	 */
	private boolean needRefreshOnBack=false;
	private LinearLayout ll_all_life_imageview;//生活照区
	private List<View> addViewList;//生活照区添加的imageview
	private PopupWindow viewPagerPopupWindow;//放大图片viewpager
	private PopupWindow showHeadPicPopupWindow;//查看头像
	/**
	 * Non-null once showViewPager has built the popup. Later taps reuse that popup instead of
	 * inflating a new one.
	 */
	private ViewPager vp_popup_window_show_image;//viewpager控件
	private MyViewPagerAdapter myViewPagerAdapter;//viewpager适配器
	/**
	 * Rebuilt by every initData2 call. MyViewPagerAdapter reads this field directly, so it always
	 * sees whichever list object is current.
	 */
	private List<String> newLifeImagePathList;//所有新生活照图片路径list
	private LinearLayout ll_main_fragment_user_info;//该界面最上层线性布局
	private EditText user_info_name;//昵称
	private TextView user_info_sex;//性别
	/**
	 * Remains null when no head photo is stored, and onClick checks this before opening the detail
	 * screen.
	 */
	private String oldHeadPath;//头像地址
	/**
	 * 初始化
	 */
	@Override
	public  View initView(LayoutInflater inflater) {
		View  view = View.inflate(baseContext, R.layout.fragment_user_info, null);
		img_icon=(ImageView) view.findViewById(R.id.user_info_icon);
		img_icon.setOnClickListener(this);
		text_date=(TextView) view.findViewById(R.id.user_info_date);
		lin_user_attest =(LinearLayout) view.findViewById(R.id.lin_user_info_attest);
		lin_user_attest.setOnClickListener(this);
		lin_reset_password =(LinearLayout) view.findViewById(R.id.lin_user_info_reset_password);
		lin_reset_password.setOnClickListener(this);
		user_info_name =(EditText) view.findViewById(R.id.user_info_name);
		user_info_sex =(TextView) view.findViewById(R.id.user_info_sex);
		ll_main_fragment_user_info = (LinearLayout) view.findViewById(R.id.ll_main_fragment_user_info);
		ll_all_life_imageview = (LinearLayout) view.findViewById(R.id.ll_all_life_imageview);
		return view;
	}
	@Override
	public void onResume() {
		// Sets the title text and the right-hand title button text. The button's click handler is
		// attached in initData.
		setTitleBar(0, 0, "个人信息", 0, "编辑");
		if(needRefreshOnBack){
			needRefreshOnBack = false;
			// Dropping the pager makes the next photo tap call showViewPager, which builds a new
			// pager and adapter over the reloaded list. Without this, the old popup would be
			// reused while its adapter was never told the list changed.
			vp_popup_window_show_image = null;
			initData2();
		}
		super.onResume();
	}
	/**
	 * 初始化数据和事件
	 */
	@Override
	public  void initData() {
		
		initData2();
		//标题右侧按钮点击事件
		tv_right_titlebar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before leaving, so that onResume refreshes this screen when the user returns
				// from editing.
				needRefreshOnBack =true;
				enterActivity(UserInfoEditFragment.class, null);
			}
		});
	}
	private void initData2(){
		MySp sp = new MySp(getApplicationContext());
		
		// A missing key and an empty value both mean there is no head photo. oldHeadPath is only
		// set here; with no photo it is null, so tapping the icon does nothing.
		if(!"hava_no".equals(sp.getString("headPhotoUrl", "hava_no"))&&!"".equals(sp.getString("headPhotoUrl", "hava_no"))){
			String headUrl = sp.getString("headPhotoUrl", "hava_no");
			imageLoader.displayImage(headUrl, img_icon, options);
			oldHeadPath = headUrl;
		}else{
			img_icon.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night);
			oldHeadPath = null;
		}
		//包含http 就为网络 否则为本地
		newLifeImagePathList = new ArrayList<String>();
		// The same rule as for the head photo applies here: a missing key or an empty value means
		// no life photos, and the row is cleared.
		if(!"hava_no".equals(sp.getString("lifePhotoUrlStr", "hava_no"))&&!"".equals(sp.getString("lifePhotoUrlStr", "hava_no"))){
			// split drops trailing empty entries, so "/a.jpg,/b.jpg," gives two paths. An empty
			// entry between two commas is kept as an empty path.
			String[] urlArr = sp.getString("lifePhotoUrlStr", "hava_no").split(",");
			
			for(int x=0;x<urlArr.length;x++){
				newLifeImagePathList.add(urlArr[x]);
			}
			setImageViewToLlAllIv(newLifeImagePathList);
		}else if(ll_all_life_imageview!=null){
			ll_all_life_imageview.removeAllViews();
		}
		user_info_name.setText(sp.getString("userName", ""));
		
		// When no value is stored, the default of 1 shows "男". Codes other than -1, 1 and 2 leave
		// the previous text in place.
		int genderCode = sp.getInt("genderCode", 1);
		if(genderCode ==-1){
			user_info_sex.setText("未设定");
		}else if(genderCode ==1){
			user_info_sex.setText("男");
		}else if(genderCode ==2){
			user_info_sex.setText("女");
		}
		String birthText = "".equals(sp.getString("userBirthStr", ""))?"未设定":sp.getString("userBirthStr", "");
		text_date.setText(birthText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_user_info_reset_password:
			Bundle b = new Bundle();
			b.putInt("enterResetPasswordFragmentType", 1);
			enterActivity(ResetPasswordFragment.class, b);
			
			break;
		case R.id.user_info_icon:
			if(oldHeadPath!=null){
				Intent intent = new Intent(baseContext, SpaceImageDetailActivity.class);
				intent.putExtra("imagePath", oldHeadPath);
				// The icon's screen coordinates and its width and height in pixels are sent as
				// extras, so the detail screen knows where the image sits on screen.
				int[] location = new int[2];
				img_icon.getLocationOnScreen(location);
				intent.putExtra("locationX", location[0]);//必须
				intent.putExtra("locationY", location[1]);//必须

				intent.putExtra("width", img_icon.getWidth());//必须
				intent.putExtra("height", img_icon.getHeight());//必须
				startActivity(intent);
				overridePendingTransition(0, 0);//注意。在startActivity(intent)调用之后，调用此。
			}
			break;
		case R.id.lin_user_info_attest:
			enterActivity(UserAttestFragment.class, null);
			break;
		default:
			break;
		}
		
	}
	//生活照区
			private void setImageViewToLlAllIv(List<String> urlPaths){
				// Existing thumbnails are removed first, so repeated calls replace the row instead
				// of appending to it.
				ll_all_life_imageview.removeAllViews();
				addViewList = new ArrayList<View>();
				if(urlPaths!=null&&urlPaths.size()>0){
					for(String url:urlPaths){
						View view = View.inflate(baseContext, R.layout.view_imageview,null);
						ImageView iv = (ImageView) view.findViewById(R.id.iv_view_imageview);
						if(url.contains("http")){
							imageLoader.displayImage(url, iv, options);
						}else{
							imageLoader.displayImage("file://"+url, iv, options);
						}
						ll_all_life_imageview.addView(view);
						addViewList.add(view);
					}
				}
				if(addViewList!=null&&addViewList.size()>0){
					for(int i=0;i<addViewList.size();i++){
						// The index is copied into a final local so that each listener opens the
						// pager at its own photo. For example, the third thumbnail opens page 2.
						final int ii=i;
						final View view= addViewList.get(i);
						view.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Taps are ignored while the popup is already showing.
								if(viewPagerPopupWindow==null||!viewPagerPopupWindow.isShowing()){
									if(vp_popup_window_show_image!=null){
										vp_popup_window_show_image.setCurrentItem(ii);
										viewPagerPopupWindow.showAtLocation(ll_main_fragment_user_info, Gravity.BOTTOM, 0, 0);
									}else{
										showViewPager(ii);
									}
								}
							}
						});
					}
				}
			}
			
			
			/**
			 * viewpager适配器
			 */
			public class MyViewPagerAdapter extends  PagerAdapter{

				@Override
				public int getCount() {
					// The page count follows the current size of newLifeImagePathList.
					return newLifeImagePathList.size();
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					// instantiateItem returns the page view itself as its key, so a page matches
					// only its own view.
					return view==object;
				}
				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					View view = View.inflate(baseContext, R.layout.item_viewpager_show_image, null);
					ImageView iv_item_viewpager_show_image = (ImageView) view.findViewById(R.id.iv_item_viewpager_show_image);
					// The same rule as the thumbnails decides between network and local paths, but
					// the larger optionsBigPicCoach image options are used here.
					if(newLifeImagePathList.get(position).contains("http")){
						imageLoader.displayImage(newLifeImagePathList.get(position), iv_item_viewpager_show_image, optionsBigPicCoach);
					}else{
						imageLoader.displayImage("file://"+newLifeImagePathList.get(position), iv_item_viewpager_show_image, optionsBigPicCoach);
					}
					container.addView(view);
					return view;
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}
			}
			
			
			private void showViewPager(int index){
				// 一个自定义的布局，作为显示的内容
				View popupView = View.inflate(baseContext, R.layout.popup_window_show_image, null);
				TextView tv_but_back_popup_window_show_image = (TextView) popupView.findViewById(R.id.tv_but_cancle_popup_window_show_image);
				final TextView tv_image_num_popup_window_show_image = (TextView) popupView.findViewById(R.id.tv_image_num_popup_window_show_image);
				ImageView iv_delete_image_popup_window_show_image = (ImageView) popupView.findViewById(R.id.iv_delete_image_popup_window_show_image);
				// The delete icon is hidden because this popup only views photos.
				iv_delete_image_popup_window_show_image.setVisibility(View.GONE);
				vp_popup_window_show_image = (ViewPager) popupView.findViewById(R.id.vp_popup_window_show_image);
				myViewPagerAdapter = new MyViewPagerAdapter();
				vp_popup_window_show_image.setAdapter(myViewPagerAdapter);
				vp_popup_window_show_image.setOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// The counter is one-based. The third page of five photos reads "3/5".
						tv_image_num_popup_window_show_image.setText((vp_popup_window_show_image.getCurrentItem()+1)+"/"+newLifeImagePathList.size());
					}
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {}
					@Override
					public void onPageScrollStateChanged(int arg0) {}
				});
				// The starting page is set before the counter is first written at the next label,
				// so opening at index 0 with four photos shows "1/4".
				vp_popup_window_show_image.setCurrentItem(index);
				tv_but_back_popup_window_show_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						viewPagerPopupWindow.dismiss();
					}
				});
				
				tv_image_num_popup_window_show_image.setText((vp_popup_window_show_image.getCurrentItem()+1)+"/"+newLifeImagePathList.size());
				// The width fills the parent, and the height comes from getStatusBarHeight, the
				// screen area below the visible frame's top edge.
				viewPagerPopupWindow =  new PopupWindow(popupView,LayoutParams.FILL_PARENT,getStatusBarHeight());
				// 需要设置一下此参数，点击外边可消失
				viewPagerPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
				// 设置点击窗口外边窗口消失
				viewPagerPopupWindow.setFocusable(true);
				viewPagerPopupWindow.setAnimationStyle(com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_northwest);
				viewPagerPopupWindow.showAtLocation(ll_main_fragment_user_info, Gravity.BOTTOM, 0, 0);
			}
			
			private int getStatusBarHeight(){
				WindowManager wm = (WindowManager) baseContext .getSystemService(Context.WINDOW_SERVICE);
				// For example, a display height of 1920 and a visible-frame top of 75 return 1845.
				// The cast below requires baseContext to be an Activity.
				int height = wm.getDefaultDisplay().getHeight();
				Rect rect = new Rect();
				((Activity) baseContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

				return height - rect.top;

			}
			
			
			//显示查看头像
			private void showHeadPic(String url){
				// 一个自定义的布局，作为显示的内容
				View popupView = View.inflate(baseContext, R.layout.show_big_pic_pop, null);
				ImageView show_big_pic_pop_image = (ImageView) popupView.findViewById(R.id.show_big_pic_pop_image);
				// The head image loads with the large-image options. Tapping anywhere on the popup
				// view dismisses the window.
				imageLoader.displayImage(url, show_big_pic_pop_image, optionsBigPicCoach);//设置图片
				popupView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showHeadPicPopupWindow.dismiss();
					}
				});
				// Unlike the life-photo pager, this popup fills the whole screen in both
				// directions and is not set focusable.
				showHeadPicPopupWindow =  new PopupWindow(popupView,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
				// 需要设置一下此参数，点击外边可消失
				showHeadPicPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
				showHeadPicPopupWindow.showAtLocation(ll_main_fragment_user_info, Gravity.BOTTOM, 0, 0);
			}
}
