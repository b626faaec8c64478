/*
 * An activity that edits the stored user profile: avatar, nickname, gender, birth date and up to
 * five life photos. initData reads the current values from MySp and shows them. The pickers and
 * popups change only the on-screen fields and the parallel lists newLifeImagePathList and
 * newLifeImageList. Saving runs a chain in which each task's onPostExecute starts the next step:
 * an optional avatar upload, then one upload per added life photo in turn, then the modify
 * request, and, if media changed, a user-info fetch that rewrites the stored photo keys. Fields
 * written by earlier steps (responseHeadUrl, responseAddImageList, deleteLifeImageIdList) are read
 * by SubmitUserInfoAsyncTask, so the steps must run in this order.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.GenderEnum;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.resource.UploadResourceRequest;
import com.zennotro.cloudpracticepartner.bean.resource.UploadResourceResponse;
import com.zennotro.cloudpracticepartner.bean.user.ModifyUserInfoRequest;
import com.zennotro.cloudpracticepartner.bean.user.ModifyUserInfoResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.bean.user.UserInfoResponse;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.manager.MyWheelViewPopupWindowControlerYearMonthDay;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.utils.ImageUtil;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**用户信息编辑*/
@SuppressLint("SdCardPath")
public class UserInfoEditFragment extends BaseActivity implements OnClickListener{

	/**
	 * Inflates the edit layout, keeps references to the widgets the rest of the class reads, and
	 * routes the avatar, add-photo, gender and date rows to this activity's onClick.
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		
		View view=View.inflate(baseContext, R.layout.fragment_user_info_edit, null);
		img_icon=(ImageView) view.findViewById(R.id.user_info_icon_edit);
		img_icon.setOnClickListener(this);
		lin_pick_date=(LinearLayout) view.findViewById(R.id.lin_user_info_pick_date_edit);
		lin_pick_date.setOnClickListener(this);
		text_date=(TextView) view.findViewById(R.id.user_info_date_edit);
		user_info_name=(EditText) view.findViewById(R.id.user_info_name_edit);
		user_info_sex=(TextView) view.findViewById(R.id.user_info_sex_edit);
		ll_main_fragment_user_info=(LinearLayout) view.findViewById(R.id.ll_main_fragment_user_info_edit);
		iv_but_add_photo=(ImageView) view.findViewById(R.id.user_info_pic1_edit);
		iv_but_add_photo.setOnClickListener(this);
		ll_all_life_imageview=(LinearLayout) view.findViewById(R.id.ll_all_life_imageview_edit);
		ll_select_sex_fragment_user_info=(LinearLayout) view.findViewById(R.id.ll_select_sex_fragment_user_info_edit);
		ll_select_sex_fragment_user_info.setOnClickListener(this);
		LinearLayout lin_user_name_edit=(LinearLayout) view.findViewById(R.id.lin_user_name_edit);
		lin_user_name_edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Tapping anywhere on the name row gives the EditText focus, puts the cursor after
				// the last character so typing appends, and forces the soft keyboard open.
				user_info_name.setFocusable(true);
				user_info_name.requestFocus();
				Editable etext = user_info_name.getText();
				if(user_info_name.getText().toString().length()>0)
					Selection.setSelection(etext, etext.length());
				InputMethodManager m= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				m.showSoftInput(user_info_name, InputMethodManager.SHOW_FORCED);
				
			}
		});
		
		return view;
	}
	
	private LinearLayout lin_pick_date,ll_all_life_imageview;
	private TextView text_date;
	private EditText user_info_name;
	private TextView user_info_sex;
	private LinearLayout ll_main_fragment_user_info;
	private ImageView iv_but_add_photo;
	private LinearLayout ll_select_sex_fragment_user_info;
	private MySp sp;
	private Button btn_back;
	private ImageView img_icon;
	private PopupWindow popupWindow;
	private PopupWindow viewPagerPopupWindow;
	private MyViewPagerAdapter myViewPagerAdapter;
	private ViewPager vp_popup_window_show_image;
	private PopupWindow wheelPopupWindow;
	private MyWheelViewPopupWindowControlerYearMonthDay myWheelViewPopupWindowControler;
	private MyNoticeDialog noticeGiveupDialog;
	/**
	 * Thumbnail views in the same order as newLifeImagePathList, so one index addresses both;
	 * setImageViewToLlAllIv rebuilds it each time.
	 */
	private List<View> addViewList;
	/**
	 * Photos currently shown: remote URLs (containing "http") for photos loaded from storage and
	 * local file paths for newly picked ones. Kept index-aligned with newLifeImageList and
	 * addViewList.
	 */
	private List<String> newLifeImagePathList;
	private List<Image> newLifeImageList;
	/**
	 * Snapshot of the stored photo URLs taken at load; readyLifeImage compares the current list
	 * against it. Stays null when no photos were stored.
	 */
	private List<String> oldLifeImageUrlList;
	/**
	 * Index into addLifeImagePathList of the next photo to upload; reset to 0 before and after
	 * each upload run.
	 */
	private int uploadLifeImageCount=0;
	private List<Image> oldLifeImageList;
	private List<String> addLifeImagePathList;
	/**
	 * Server ids of stored photos that the user removed; sent with the modify request.
	 */
	private List<Integer> deleteLifeImageIdList;
	/**
	 * URLs returned by the photo uploads, in upload order; these go to the server as the new
	 * photos.
	 */
	private List<String> responseAddImageList;
	private Uri uriFromCamera;
	/**
	 * Local path of a newly chosen avatar. A non-empty value makes a save upload the avatar first.
	 */
	private String newHeadPath;
	private String oldHeadPath;
	/**
	 * Set only when a stored birth string is parsed or a date is picked; while null the request
	 * carries no birthday.
	 */
	private Date currBirthDate;//出生日期
	/**上传头像*/
	private UpLoadHeadPictrueAsyncTask upLoadHeadPictrueAsyncTask;
	/**上传生活照*/
	private UpLoadLifeImagePictrueAsyncTask upLoadLifeImagePictrueAsyncTask;
	/**提交编辑过的个人信息*/
	private SubmitUserInfoAsyncTask submitUserInfoAsyncTask;
	private GetUserInfoAsyncTask getUserInfoAsyncTask;
	/**上传了头像返回的新头像url*/
	private String responseHeadUrl;
	/**
	 * Set during the modify request when the avatar or photos change, so that success triggers a
	 * fresh user-info fetch.
	 */
	private boolean neadGetUserInfo=false;
	public int ZOOM_ON_SQUARE=1;
	public int ZOOM_ON_RECTANGLE=2;
	/**
	 * Crop shape that toGetPhotoFromCamera and toGetPhotoFromStorage store for startPhotoZoom to
	 * read.
	 */
	public int zoomShape=ZOOM_ON_SQUARE;
	/**
	 * Path resolved in onActivityResult; reset to "" after each use so a later result can't reuse
	 * it.
	 */
	private String backPhotoPath="";
	private String imagePathFromCamera="";
	/**
	 * 0 when the avatar started the picture request and 1 when the add-photo button did;
	 * onActivityResult uses it to decide where the picked image goes.
	 */
	private int currSelectImageViewIndex=0;//当前选择的imageView
	
	/**
	 * Sets the title bar on every resume, with the right-hand text "保存" whose click handler
	 * initData2 installs.
	 */
	public void onResume() {
		
		setTitleBar(0, 0, "个人信息", 0, "保存");
		super.onResume();
	}
	
	@Override
	public void initData() {
		
		// The store must exist before initData2 runs, since every initial value comes from it. The
		// title-bar back button asks for confirmation instead of leaving straight away.
		sp=new MySp(getApplicationContext());
		initNoticeGiveupDialog();
		but_back_titlebar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				noticeGiveupDialog.show();
			}
		});
		initData2();
	}
	
	private void initData2() {
		
		// "hava_no" is the default returned when the key is absent. An empty value is handled the
		// same way, because GetUserInfoAsyncTask writes "" when the server has no portrait. Either
		// case shows a placeholder drawable.
		if(!"hava_no".equals(sp.getString("headPhotoUrl", "hava_no")) && !"".equals(sp.getString("headPhotoUrl", "hava_no"))){
			
			String headUrl=sp.getString("headPhotoUrl", "hava_no");
			imageLoader.displayImage(headUrl, img_icon, options);
			// Keeps the URL the avatar had at load time.
			oldHeadPath=headUrl;//保留原图片url
		}else{
			
			img_icon.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night);
		}
		newLifeImagePathList=new ArrayList<String>();
		newLifeImageList=new ArrayList<Image>();
		// lifePhotoUrlStr and lifePhotoIdStr are comma-joined lists where entry x of each belongs
		// to the same photo. split drops a trailing empty piece, so "a,b," yields two entries. A
		// missing or non-numeric id makes parseInt or the array index throw.
		if(!"hava_no".equals(sp.getString("lifePhotoUrlStr", "hava_no")) && !"".equals(sp.getString("lifePhotoUrlStr", "hava_no"))){
			oldLifeImageUrlList=new ArrayList<String>();
			oldLifeImageList=new ArrayList<Image>();
			String lifeUrlStr=sp.getString("lifePhotoUrlStr", "hava_no");
			String lifeIdStr=sp.getString("lifePhotoIdStr", "hava_no");
			String[] idArr=lifeIdStr.split(",");
			StringBuilder lifeImageUrlList=new StringBuilder();
			String[] lifeUrlArr=lifeUrlStr.split(",");
			// The same Image object goes into both the old and the new list. That shared identity
			// lets readyLifeImage recognise photos that were kept.
			for(int x=0;x<lifeUrlArr.length;x++){
				
				oldLifeImageUrlList.add(lifeUrlArr[x]);
				newLifeImagePathList.add(lifeUrlArr[x]);
				Image image=new Image();
				image.setId(Integer.parseInt(idArr[x]));
				image.setUri(lifeUrlArr[x]);
				oldLifeImageList.add(image);
				newLifeImageList.add(image);
			}
			setImageViewToLlAllIv(newLifeImagePathList);
		}
		user_info_name.setText(sp.getString("userName", ""));
		user_info_name.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				Editable etext=user_info_name.getText();
				if(user_info_name.getText().toString().length()>0){
					
					Selection.setSelection(etext, etext.length());
				}
			}
		});
		// Codes map 1 to male, 2 to female and -1 to unset, and 1 is assumed when the key is
		// missing. Any other code leaves the text from the layout as it is.
		int genderCode=sp.getInt("genderCode", 1);
		if(genderCode==-1){
			
			user_info_sex.setText("未设定");
		}else if(genderCode==1){
			
			user_info_sex.setText("男");
		}else if(genderCode==2){
			
			user_info_sex.setText("女");
		}
		String birthStr=null;
		if("".equals(sp.getString("userBirthStr", ""))){
			
			birthStr="未设定";
		}else{
			
			birthStr=sp.getString("userBirthStr", "");
		}
		text_date.setText(birthStr);
		// Parses the "年月日" format written by the date picker; for example, "1990年05月07日" gives
		// year 1990, month 5, day 7. The deprecated Date constructor takes years since 1900 and a
		// 0-based month, so it receives (90, 4, 7).
		if(birthStr!=null && !"".equals(birthStr) && !"未设定".equals(birthStr)){
			
			int year=Integer.parseInt(birthStr.substring(0, birthStr.indexOf("年")));
			int month=Integer.parseInt(birthStr.substring(birthStr.indexOf("年")+1, birthStr.indexOf("月")));
			int day=Integer.parseInt(birthStr.substring(birthStr.indexOf("月")+1, birthStr.indexOf("日")));
			currBirthDate=new Date(year-1900, month-1, day);
		}
		tv_right_titlebar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				rightTextViewEvent();
			}
		});
	}
	
	/**
	 * Closes the keyboard first. Each popup branch does nothing while its popup is already
	 * showing, so taps can't stack windows. The avatar and add-photo branches share the picture
	 * popup and differ only in currSelectImageViewIndex.
	 */
	@Override
	public void onClick(View v) {
		
		colseSoftInput();
		switch (v.getId()) {
			case R.id.user_info_icon_edit:
				
				currSelectImageViewIndex=0;
				if (popupWindow != null && popupWindow.isShowing()){
					
				}else{
					showPupopWindow();
				}
			    break;
			case R.id.user_info_pic1_edit:
				
				currSelectImageViewIndex=1;
				if (popupWindow != null && popupWindow.isShowing()){
					
				}else{
					showPupopWindow();
				}
			    break;
			case R.id.ll_select_sex_fragment_user_info_edit:
				
				if(popupWindow!=null && popupWindow.isShowing()){
					
				}else{
					
					showSelectSexPupopWindow();
				}
			    break;
			case R.id.lin_user_info_pick_date_edit:
				
				if(wheelPopupWindow!=null && wheelPopupWindow.isShowing()){
					
				}else{
					// initSelectWheelView both builds and shows the date wheel on first use. Later
					// taps show the same window again, so it keeps the last selection.
					if(wheelPopupWindow==null){
						
						initSelectWheelView();
					}else{
						
						wheelPopupWindow.showAtLocation(ll_main_fragment_user_info,Gravity.BOTTOM, 0, 0);
					}
				}
			    break;
			default:
			    break;
		}
	}
	
	/**
	 * Rebuilds the thumbnail row from scratch and hides the add button once five or more photos
	 * are shown. With an empty or null list the row is only cleared and the add button keeps its
	 * current state.
	 */
	private void setImageViewToLlAllIv(List<String> urlPaths){
		
		ll_all_life_imageview.removeAllViews();
		addViewList=new ArrayList<View>();
		if(urlPaths!=null && urlPaths.size()>0){
			if(urlPaths.size()>=5){
				
				iv_but_add_photo.setClickable(false);
				iv_but_add_photo.setVisibility(View.GONE);
			}else{
				
				iv_but_add_photo.setVisibility(View.VISIBLE);
				iv_but_add_photo.setClickable(true);
			}
			View view;
			ImageView iv;
			String url;
			for(int a=0;a<urlPaths.size();a++){
				
				url=urlPaths.get(a);
				view=View.inflate(baseContext, R.layout.view_imageview, null);
				iv=(ImageView) view.findViewById(R.id.iv_view_imageview);
				if(url.contains("http")){
					
					imageLoader.displayImage(url, iv, options);
				}else{
					
					imageLoader.displayImage("file://"+url, iv, options);
				}
				ll_all_life_imageview.addView(view);
				addViewList.add(view);
			}
			if(addViewList!=null && addViewList.size()>0){
				
				for(int i=0;i<addViewList.size();i++){
					
					// ii is a final copy of the loop index for the listener, so each thumbnail
					// opens the pager at its own position.
					final int ii=i;
					View view2=addViewList.get(i);
					view2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							if(viewPagerPopupWindow!=null && viewPagerPopupWindow.isShowing()){
								
							}else{
								colseSoftInput();
								showViewPager(ii);
							}
						}
					});
				}
			}
		}
	}
	
	/**viewPager显示*/
	private void showViewPager(int index){
		
		// Builds a full-width pager over the current photo list, opened at index. It has a
		// counter, a close button and a delete button that edits the lists in place.
		View popupView=View.inflate(baseContext, R.layout.popup_window_show_image, null);
		TextView tv_but_back_popup_window_show_image=(TextView) popupView.findViewById(R.id.tv_but_cancle_popup_window_show_image);
		TextView tv_image_num_popup_window_show_image=(TextView) popupView.findViewById(R.id.tv_image_num_popup_window_show_image);
		ImageView iv_delete_image_popup_window_show_image=(ImageView) popupView.findViewById(R.id.iv_delete_image_popup_window_show_image);
		vp_popup_window_show_image=(ViewPager) popupView.findViewById(R.id.vp_popup_window_show_image);
		myViewPagerAdapter=new MyViewPagerAdapter();
		vp_popup_window_show_image.setAdapter(myViewPagerAdapter);
		vp_popup_window_show_image.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				// The counter shows a 1-based position; for example, the third of four photos
				// reads "3/4".
				tv_image_num_popup_window_show_image.setText((vp_popup_window_show_image.getCurrentItem()+1)+"/"+newLifeImagePathList.size());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		vp_popup_window_show_image.setCurrentItem(index);
		tv_but_back_popup_window_show_image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				viewPagerPopupWindow.dismiss();
			}
		});
		iv_delete_image_popup_window_show_image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Deletion removes the current index from the thumbnail row, addViewList and both
				// photo lists together, which keeps all of them aligned. Closing the pager when it
				// empties, and showing the add button again below five, mirrors
				// setImageViewToLlAllIv.
				if(newLifeImagePathList!=null && newLifeImagePathList.size()!=0){
					
					final int currentItem=vp_popup_window_show_image.getCurrentItem();
					ll_all_life_imageview.removeView(addViewList.get(currentItem));
					addViewList.remove(currentItem);
					newLifeImagePathList.remove(currentItem);
					newLifeImageList.remove(currentItem);
					if(newLifeImagePathList.size()==0){
						
						viewPagerPopupWindow.dismiss();
						iv_but_add_photo.setVisibility(View.VISIBLE);
						iv_but_add_photo.setClickable(true);
					}else{
						if(newLifeImagePathList.size()<5){
							
							iv_but_add_photo.setVisibility(View.VISIBLE);
							iv_but_add_photo.setClickable(true);
						}
						// A new adapter makes the pager rebuild its pages from the shortened list.
						// The counter is then recomputed against the new size.
						myViewPagerAdapter=new MyViewPagerAdapter();
						vp_popup_window_show_image.setAdapter(myViewPagerAdapter);
						tv_image_num_popup_window_show_image.setText((vp_popup_window_show_image.getCurrentItem()+1)+"/"+newLifeImagePathList.size());
					}
				}
			}
		});
		tv_image_num_popup_window_show_image.setText((vp_popup_window_show_image.getCurrentItem()+1)+"/"+newLifeImagePathList.size());
		// The popup's height is the display height below the visible frame's top, so it fills the
		// screen under the status bar.
		viewPagerPopupWindow=new PopupWindow(popupView,LayoutParams.MATCH_PARENT,getStatusBarHeight());
		viewPagerPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		viewPagerPopupWindow.setFocusable(true);
		viewPagerPopupWindow.setAnimationStyle(com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_northwest);
		viewPagerPopupWindow.showAtLocation(ll_main_fragment_user_info, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Returns the full display height minus the top edge of the window's visible frame. For
	 * example, a 1920-pixel display whose frame starts at 72 gives 1848. baseContext must be an
	 * Activity for the cast to work.
	 */
	private int getStatusBarHeight() {
		   
		WindowManager wm=(WindowManager) baseContext.getSystemService(baseContext.WINDOW_SERVICE);
		int height=wm.getDefaultDisplay().getHeight();
		Rect rect= new Rect();  
		Window window= ((Activity) baseContext).getWindow(); 
		window.getDecorView().getWindowVisibleDisplayFrame(rect);  
		return height-rect.top;
	}
	
	/**ViewPager动态宽度和高度*/
	public void dealViewPager(){
		
		// Unspecified specs with a size of 0 let the page report its natural size.
		int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);//估计view的宽
		int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);//估计view的高
		ViewTreeObserver vto=vp_popup_window_show_image.getViewTreeObserver();//监听图层
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {//添加layout监听
	      @Override
	      public void onGlobalLayout() {//重写回调方法
	    	  // The listener removes itself before measuring, so the resize runs once, after the
	    	  // first layout pass. It sets the pager's height to the measured height of the child
	    	  // at the current item index.
	    	  vp_popup_window_show_image.getViewTreeObserver().removeGlobalOnLayoutListener(this);//记住要移除监听
	          View view = vp_popup_window_show_image.getChildAt(vp_popup_window_show_image.getCurrentItem());
	          view.measure(w, h);
	          LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	          params.height=view.getMeasuredHeight();
	          vp_popup_window_show_image.setLayoutParams(params); 
	      }
		});
	}
	
	/**提交*/
	public void rightTextViewEvent(){
		
		if(StringUtils.isEmpty(user_info_name.getText().toString().trim())){
			
			MyToast.show(baseContext, "昵称不能为空");
		}else if(!StrUtil.isDispayName(user_info_name.getText().toString().trim())){
			
			MyToast.show(baseContext, "昵称由1-7位数字、英文或中文组成");
		}else if(StringUtils.isEmpty(user_info_sex.getText().toString().trim())){
			
			MyToast.show(baseContext, "请选择性别");
		}else if(StringUtils.isEmpty(text_date.getText().toString().trim())){
			
			MyToast.show(baseContext, "请选择出生日期");
		}else{
			if(newHeadPath!=null && !"".equals(newHeadPath)){
				
				// The progress dialog is shown only if it exists and is hidden. Every later step
				// checks the same way before showing or dismissing it.
				if(dialog==null || dialog.isShowing()){
					
				}else{
					dialog.show();
				}
				upLoadHeadPictrueAsyncTask=new UpLoadHeadPictrueAsyncTask();
				upLoadHeadPictrueAsyncTask.executeProxy();
			}else{
				if (newLifeImagePathList!=null) {
					readyLifeImage();
				}else{
					submitUserInfo();
				}
			}
		}
	}
	
	/**准备增删生活照*/
	private void readyLifeImage() {
		
		// With no stored photos, every current entry counts as an addition.
		if(oldLifeImageUrlList==null || oldLifeImageUrlList.size()==0){
			//仅增不删
			addLifeImagePathList=new ArrayList<String>();
			for(String path:newLifeImagePathList){
				
				addLifeImagePathList.add(path);
			}
		}else{
			//既增又删
			addLifeImagePathList=new ArrayList<String>();
			deleteLifeImageIdList=new ArrayList<Integer>();
			// The user had photos and removed all of them, so every stored id is deleted and
			// nothing is added.
			if(newLifeImagePathList!=null && newLifeImagePathList.size()==0){
				//原来有图，现在全删
				for(Image oldImage:oldLifeImageList){
					
					deleteLifeImageIdList.add(oldImage.getId());
				}
			}else if(newLifeImagePathList!=null && newLifeImagePathList.size()>0){
				//原来有图，删了一部分，还是增加了一部分
				for(String path:newLifeImagePathList){
					// Current entries that are not among the stored URLs are the additions, which
					// are the local paths.
					if(!oldLifeImageUrlList.contains(path)){
						//新添的url
						addLifeImagePathList.add(path);
					}
				}
				// A stored photo counts as kept only if some current Image matches it by uri and
				// id. Because initData2 put the same objects in both lists, kept photos match. For
				// example, with stored ids 11 and 12, removing 12 and adding /p.jpg gives
				// additions [/p.jpg] and deletions [12].
				for (Image oldImage:oldLifeImageList) {
					boolean havaImage=false;
					for (Image newImage:newLifeImageList) {
						if (oldImage.getUri()==newImage.getUri() && oldImage.getId()==newImage.getId()) {
							
							havaImage=true;
							break;
						}
					}
					if (!havaImage) {
						
						deleteLifeImageIdList.add(oldImage.getId());
					}
				}
			}
		}
		// With nothing to upload the request goes out at once. Otherwise the URL collector and the
		// counter are reset before the first upload.
		if(addLifeImagePathList==null || addLifeImagePathList.size()==0){
			
			submitUserInfo();
		}else{
			
			responseAddImageList=new ArrayList<String>(); 
			uploadLifeImageCount=0;
			uploadLifeImage();
		}
	}
	
	/**
	 * Uploads one photo per call. Each successful upload increments the counter and calls this
	 * method again, so with three additions counts 0, 1 and 2 upload and count 3 submits.
	 */
	private void uploadLifeImage(){
		
		if(uploadLifeImageCount<addLifeImagePathList.size()){
			
			if(dialog==null || dialog.isShowing()){
				
			}else{
				dialog.show();
			}
			upLoadLifeImagePictrueAsyncTask=new UpLoadLifeImagePictrueAsyncTask();
			upLoadLifeImagePictrueAsyncTask.executeProxy(addLifeImagePathList.get(uploadLifeImageCount));
		}else{
			
			uploadLifeImageCount=0;
			submitUserInfo();
		}
	}
	
	/**提交用户信息.如果有生活照，也能上传*/
	private void submitUserInfo(){
		
		// Rebuilds the stored values as display text to detect edits. An unknown gender code gives
		// "", which never equals the shown text, so it counts as a change. The birth default "未设定"
		// matches what initData2 displays when no birth date is stored.
		int genderCode=sp.getInt("genderCode", 1);
		String genderStr="";
		if(genderCode==1){
			
			genderStr="男";
		}else if(genderCode==2){
			
			genderStr="女";
		}else if(genderCode==-1){
			
			genderStr="未设定";
		}
		String birthString=sp.getString("userBirthStr", "未设定");
		if("".equals(birthString)){
			
			birthString="未设定";
		}
		// Sends the request if anything changed: a new avatar, deletions, uploaded photos, or a
		// different name, gender or date. With no change it shows a toast and leaves the screen
		// without a request.
		if((newHeadPath!=null && !"".equals(newHeadPath)) || (deleteLifeImageIdList!=null && deleteLifeImageIdList.size()!=0) 
				|| (responseAddImageList!=null && responseAddImageList.size()!=0)
				 || !user_info_name.getText().toString().trim().equals(sp.getString("userName", ""))
				 || !user_info_sex.getText().toString().trim().equals(genderStr) || !text_date.getText().toString().trim().equals(birthString)){
			if(dialog==null || dialog.isShowing()){
				
			}else{
				dialog.show();
			}
			submitUserInfoAsyncTask=new SubmitUserInfoAsyncTask();
			submitUserInfoAsyncTask.executeProxy();
		}else{
			
			showResultDialog("信息未改动");
		}
	}
	
	/**
	 * Builds the modify request. Portrait and photo fields are set only when they changed; name,
	 * gender and user id are always sent, and the birthday only when currBirthDate is set.
	 */
	public class SubmitUserInfoAsyncTask extends MyHttpAsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			
			ZpmsResponseMessage<ModifyUserInfoResponse> zpmsResponseMessage;
			neadGetUserInfo=false;
	    	ModifyUserInfoRequest modifyUserInfoRequest=new ModifyUserInfoRequest();
	    	UserInfo userInfo=new UserInfo();
	    	if(responseHeadUrl!=null && !"".equals(responseHeadUrl)){
	    		
	    		userInfo.setNewPortraitUrl(responseHeadUrl);
	    		neadGetUserInfo=true;
	    	}
	    	if(deleteLifeImageIdList!=null && deleteLifeImageIdList.size()>0){
	    		
	    		userInfo.setDeletelifePhotoUrls(deleteLifeImageIdList);
	    		neadGetUserInfo=true;
	    	}
	    	if(responseAddImageList!=null && responseAddImageList.size()>0){
	    		
	    		userInfo.setNewlifePhotoUrls(responseAddImageList);
	    		neadGetUserInfo=true;
	    	}
	    	if(currBirthDate!=null){
	    		
	    		userInfo.setBirthday(currBirthDate);
	    	}
	    	userInfo.setDisplayName(user_info_name.getText().toString().trim());
	    	String genderStr=user_info_sex.getText().toString().trim();
	    	// Gender text other than "男" or "女", such as "未设定", is sent as UNKNOWN.
	    	GenderEnum ge=GenderEnum.UNKNOWN;
	    	GenderEnum gender=ge;
	    	if("男".equals(genderStr)){
	    		
	    		gender=GenderEnum.MALE;
	    	}else if("女".equals(genderStr)){
	    		
	    		gender=GenderEnum.FEMALE;
	    	}
	    	userInfo.setGender(gender);
	    	userInfo.setUserId(sp.getString("userId", ""));
	    	modifyUserInfoRequest.setUserInfo(userInfo);
	    	zpmsResponseMessage=MyHttpUtil.postWithToken(modifyUserInfoRequest, ModifyUserInfoResponse.class, ConstantValue.URL_UPDATE_USER_INFO, getApplicationContext());
	    	return zpmsResponseMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			ZpmsResponseMessage<ModifyUserInfoResponse> zpmsResponseMessage=(ZpmsResponseMessage<ModifyUserInfoResponse>) result;
			// A null result means no response could be read. The dialog closes and a toast asks
			// the user to submit again.
			if(zpmsResponseMessage==null){
				
				if(dialog!=null && dialog.isShowing()){
					
					dialog.dismiss();
				}
				MyToast.show(baseContext, "提交数据失败,请重新提交");
			}else{
				
				int resCode=zpmsResponseMessage.getCode();
				ModifyUserInfoResponse bizData=zpmsResponseMessage.getBizData();
				if(resCode==0){
					
					//增、删一栏生活照
					if(responseAddImageList!=null && responseAddImageList.size()!=0){
						
						// Clears the pending lists so that a later save won't resend the same
						// additions and deletions.
						responseAddImageList.clear();
					}
					if(addLifeImagePathList!=null && addLifeImagePathList.size()!=0){
						
						addLifeImagePathList.clear();
					}
					if(deleteLifeImageIdList!=null && deleteLifeImageIdList.size()!=0){
						
						deleteLifeImageIdList.clear();
					}
					// The uploaded avatar becomes the old one, and the pending avatar state is
					// cleared so a later save won't upload it again.
					oldHeadPath=responseHeadUrl;
					newHeadPath="";
					responseHeadUrl="";
					// Writes the submitted values back to the store so a following submitUserInfo
					// sees no change. Gender text maps back to the same codes initData2 reads.
					sp.putString("userName", user_info_name.getText().toString().trim());
					sp.putString("userBirthStr", text_date.getText().toString().trim());
					String genderStr=user_info_sex.getText().toString().trim();
					if("男".equals(genderStr)){
						
						sp.putInt("genderCode", 1);
					}else if("女".equals(genderStr)){
						
						sp.putInt("genderCode", 2);
					}else if("未设定".equals(genderStr)){
						
						sp.putInt("genderCode", -1);
					}
					sp.commit();
					// Media changes need a fetch because stored photo ids and URLs come only from
					// the server. The dialog stays open until that fetch finishes.
					if(neadGetUserInfo){
						
						getUserInfoAsyncTask=new GetUserInfoAsyncTask();
						getUserInfoAsyncTask.executeProxy();
					}else{
						if(dialog!=null && dialog.isShowing()){
							
							dialog.dismiss();
						}
						showResultDialog("提交信息成功！");
					}
				}else{
					if(dialog!=null && dialog.isShowing()){
						
						dialog.dismiss();
					}
					// A non-zero code closes the dialog and is passed to dealWithWrongCode.
					dealWithWrongCode(resCode);
				}
			}
		}
	}
	
	/**
	 * Fetches the profile after a media change and rewrites headPhotoUrl, lifePhotoIdStr and
	 * lifePhotoUrlStr in the format initData2 parses.
	 */
	public class GetUserInfoAsyncTask extends MyHttpAsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			Map<String, String> map=new HashMap<String, String>();
			map.put("userid", sp.getString("userId", ""));
			ZpmsResponseMessage<UserInfoResponse> zpmsResponseMessage = MyHttpUtil.getWithToken(UserInfoResponse.class, ConstantValue.URL_GET_USER_INFO, map, getApplicationContext());
			return zpmsResponseMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			
			super.onPostExecute(result);
			if(dialog!=null && dialog.isShowing()){
				
				dialog.dismiss();
			}
			ZpmsResponseMessage<UserInfoResponse> zpmsResponseMessage = (ZpmsResponseMessage<UserInfoResponse>) result;
			if(zpmsResponseMessage==null){
				
				MyToast.show(baseContext, "服务器繁忙");
			}else{
				
				int resCode=zpmsResponseMessage.getCode();
				UserInfoResponse userInfoResponse = zpmsResponseMessage.getBizData();
				if(resCode==0){
					
					UserInfo userInfo=userInfoResponse.getUserInfo();
					Image headImage=userInfo.getPortraitUrl();
					// A null portrait clears the stored URL to "". A portrait with an empty uri
					// leaves the old value in place.
					if(headImage!=null){
						
						String headUrl=headImage.getUri();
						if(!StringUtils.isEmpty(headUrl)){
							
							sp.putString("headPhotoUrl", headUrl);
						}
					}else{
						
						sp.putString("headPhotoUrl", "");
					}
					List<Image> lifeUrlList=userInfo.getLifePhotoUrls();
					if(lifeUrlList!=null && lifeUrlList.size()>0){
						
						StringBuilder idBuilder=new StringBuilder();
						StringBuilder uriBuilder=new StringBuilder();
						String lifePhotoUrlStr;
						String lifePhotoIdStr;
						int id;
						String uri;
						for(Image im:lifeUrlList){
							
							id=im.getId();
							idBuilder.append(id+"");
							// indexOf returns at most size-1, so a comma follows every entry
							// including the last, giving for example "11,12,". initData2's split
							// drops the trailing empty piece.
							if(lifeUrlList.indexOf(im)!=lifeUrlList.size()){
								
								idBuilder.append(",");
							}
							uri=im.getUri();
							uriBuilder.append(uri+"");
							if(lifeUrlList.indexOf(im)!=lifeUrlList.size()){
								
								uriBuilder.append(",");
							}
						}
						lifePhotoIdStr=idBuilder.toString();
						lifePhotoUrlStr=uriBuilder.toString();
						sp.putString("lifePhotoIdStr", lifePhotoIdStr);
						sp.putString("lifePhotoUrlStr", lifePhotoUrlStr);
					}else{
						
						// An empty photo list is stored as "", which initData2 treats as having no
						// photos.
						sp.putString("lifePhotoIdStr", "");
						sp.putString("lifePhotoUrlStr", "");
					}
					sp.commit();
					showResultDialog("提交信息成功！");
				}else{
					
					dealWithWrongCode(resCode);
				}
			}
		}
	}
	
	/**
	 * Uploads the local image at params[0] after compressing it with ImageUtil.compressImage3,
	 * labelled as jpg.
	 */
	public class UpLoadLifeImagePictrueAsyncTask extends MyHttpAsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			
			ZpmsResponseMessage<UploadResourceResponse> zpmsResponseMessage;
	    	UploadResourceRequest uploadResourceRequest=new UploadResourceRequest();
	    	String resourceContent=ImageUtil.compressImage3((String)params[0]);
	    	uploadResourceRequest.setResourceContent(resourceContent);
	    	uploadResourceRequest.setExtension("jpg");
	    	uploadResourceRequest.setUserId(sp.getString("userId", ""));
	    	zpmsResponseMessage=MyHttpUtil.postWithToken(uploadResourceRequest, UploadResourceResponse.class, ConstantValue.URL_SUBMIT_PICTRUE, getApplicationContext());
	    	return zpmsResponseMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			ZpmsResponseMessage<UploadResourceResponse> zpmsResponseMessage=(ZpmsResponseMessage<UploadResourceResponse>) result;
			if(zpmsResponseMessage==null){
				if(dialog!=null && dialog.isShowing()){
					
					dialog.dismiss();
				}
				MyToast.show(baseContext, "提交数据失败,请重新提交");
			}else{
				
				int resCode=zpmsResponseMessage.getCode();
				UploadResourceResponse uploadResourceResponse=zpmsResponseMessage.getBizData();
				if(resCode==0){
					
					// URLs are appended in upload order before the next photo starts. A failure
					// ends the chain with the collector partly filled; the next save rebuilds it
					// through readyLifeImage.
					responseAddImageList.add(uploadResourceResponse.getUrl());
					uploadLifeImageCount++;
					uploadLifeImage();
				}else{
					
					if(dialog!=null && dialog.isShowing()){
						
						dialog.dismiss();
					}
					dealWithWrongCode(resCode);
				}
			}
		}
	}
	
	/**
	 * Uploads the avatar read from newHeadPath, compressed the same way as the life photos.
	 */
	public class UpLoadHeadPictrueAsyncTask extends MyHttpAsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			
			ZpmsResponseMessage<UploadResourceResponse> zpmsResponseMessage;
	    	UploadResourceRequest uploadResourceRequest=new UploadResourceRequest();
	    	String resourceContent=ImageUtil.compressImage3(newHeadPath);
	    	uploadResourceRequest.setResourceContent(resourceContent);
	    	uploadResourceRequest.setExtension("jpg");
	    	uploadResourceRequest.setUserId(sp.getString("userId", ""));
	    	zpmsResponseMessage=MyHttpUtil.postWithToken(uploadResourceRequest, UploadResourceResponse.class, ConstantValue.URL_SUBMIT_PICTRUE, getApplicationContext());
	    	return zpmsResponseMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			ZpmsResponseMessage<UploadResourceResponse> zpmsResponseMessage=(ZpmsResponseMessage<UploadResourceResponse>) result;
			if(zpmsResponseMessage==null){
				if(dialog!=null && dialog.isShowing()){
					
					dialog.dismiss();
				}
				MyToast.show(baseContext, "提交数据失败,请重新提交");
			}else{
				
				int resCode=zpmsResponseMessage.getCode();
				UploadResourceResponse uploadResourceResponse=zpmsResponseMessage.getBizData();
				if(resCode==0){
					
					// On success it stores the returned URL and continues exactly as
					// rightTextViewEvent does when no avatar is pending.
					responseHeadUrl=uploadResourceResponse.getUrl();
					if(newLifeImagePathList!=null){
						
						readyLifeImage();
					}else{
						
						submitUserInfo();
					}
				}else{
					
					if(dialog!=null && dialog.isShowing()){
						
						dialog.dismiss();
					}
					dealWithWrongCode(resCode);
				}
			}
		}
	}
	
	/**弹出PopupWindow*/
	private void showPupopWindow(){
		
		View popupView=View.inflate(baseContext, R.layout.pupop_window_select_get_pictrue, null);
		TextView tv_but_cancle_pupop_window=(TextView) popupView.findViewById(R.id.tv_but_cancle_pupop_window);
		TextView tv_but_camare_pupop_window=(TextView) popupView.findViewById(R.id.tv_but_camare_pupop_window);
		TextView tv_but_select_pictrue_pupop_window=(TextView) popupView.findViewById(R.id.tv_but_select_pictrue_pupop_window);
		tv_but_cancle_pupop_window.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				popupWindow.dismiss();
			}
		});
		tv_but_camare_pupop_window.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				popupWindow.dismiss();
				if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					MyToast.show(baseContext, "SD卡不可用");
				}else{
					toGetPhotoFromCamera(ZOOM_ON_SQUARE);
				}
			}
		});
		tv_but_select_pictrue_pupop_window.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				popupWindow.dismiss();
				toGetPhotoFromStorage(ZOOM_ON_SQUARE);
			}
		});
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));// 设置背景透明
		// With a focusable popup and a background set, touches outside the window dismiss it.
		popupWindow.setFocusable(true);// 点击窗口以外的位置消失窗口
		popupWindow.setAnimationStyle(com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_unknown);
		popupWindow.showAtLocation(ll_main_fragment_user_info, Gravity.BOTTOM, 0, 0);
	}
	
	/**弹出性别选择的PopupWindow*/
	private void showSelectSexPupopWindow(){
		
		// Reuses the picture-source layout and relabels its two buttons as the gender options.
		// Choosing one changes only the shown text; the stored code changes after a successful
		// submit.
		View popupView=View.inflate(baseContext, R.layout.pupop_window_select_get_pictrue, null);
		TextView tv_but_cancle_pupop_window=(TextView) popupView.findViewById(R.id.tv_but_cancle_pupop_window);
		TextView tv_but_camare_pupop_window=(TextView) popupView.findViewById(R.id.tv_but_camare_pupop_window);
		tv_but_camare_pupop_window.setText("男");
		TextView tv_but_select_pictrue_pupop_window=(TextView) popupView.findViewById(R.id.tv_but_select_pictrue_pupop_window);
		tv_but_select_pictrue_pupop_window.setText("女");
		tv_but_cancle_pupop_window.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				popupWindow.dismiss();
			}
		});
		tv_but_camare_pupop_window.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				popupWindow.dismiss();
				user_info_sex.setText("男");
			}
		});
		tv_but_select_pictrue_pupop_window.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				popupWindow.dismiss();
				user_info_sex.setText("女");
			}
		});
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));// 设置背景透明
		popupWindow.setFocusable(true);// 点击窗口以外的位置消失窗口
		popupWindow.setAnimationStyle(com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_unknown);
		popupWindow.showAtLocation(ll_main_fragment_user_info, Gravity.BOTTOM, 0, 0);
	}
	
	/**出生日期选择框*/
	private void initSelectWheelView(){
		
		// The confirm handler reads the three wheel values and treats an empty month or day as 1.
		// The year must parse as an integer. For example, "1990", "5" and "7" give Date(90, 4, 7)
		// and the text "1990年05月07日", the format initData2 parses. intmonthStr below 9 means month
		// 1–9, which gets a leading zero.
		myWheelViewPopupWindowControler=new MyWheelViewPopupWindowControlerYearMonthDay(baseContext, 6,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT) {
			
			
			@Override
			public void setPositiveMethod() {
				
				String yearStr=myWheelViewPopupWindowControler.getCurrFirstDes();
				String monthStr=myWheelViewPopupWindowControler.getCurrSecondDes();
				String dayStr=myWheelViewPopupWindowControler.getCurrThirdDes();
				if(monthStr==null || "".equals(monthStr)){
					
					monthStr="1";
				}
				if(dayStr==null || "".equals(dayStr)){
					
					dayStr="1";
				}
				int intmonthStr=Integer.parseInt(monthStr)-1;
				int intdayStr=Integer.parseInt(dayStr);
				currBirthDate=new Date(Integer.parseInt(yearStr)-1900, intmonthStr, intdayStr);
				//处理日期
				String currBirthStr=null;
				if(intmonthStr<9){
					
					monthStr="0"+(intmonthStr+1);
				}
				if(intdayStr<10){
					
					dayStr="0"+intdayStr;
				}
				currBirthStr=yearStr+"年"+monthStr+"月"+dayStr+"日";
				text_date.setText(currBirthStr);
				wheelPopupWindow.dismiss();
			}
			
			@Override
			public void setNagivMethod() {
				
				wheelPopupWindow.dismiss();
			}
		};
		wheelPopupWindow = myWheelViewPopupWindowControler.getPopupWindow();
		wheelPopupWindow.showAtLocation(ll_main_fragment_user_info, Gravity.BOTTOM, 0, 0);
	}
	
	/**放弃当前编辑时提出的提示dialog*/
	private void initNoticeGiveupDialog(){
		
		// Confirming dismisses the dialog and calls back(); cancelling only dismisses it.
		noticeGiveupDialog=new MyNoticeDialog(baseContext, "确定要放弃当前操作？", "放弃", "继续编辑") {
			
			@Override
			public void setPositiveMethod() {
				
				noticeGiveupDialog.dismiss();
				back();
			}
			
			@Override
			public void setNagivMethod() {
				
				noticeGiveupDialog.dismiss();
			}
		};
	}
	
	/**
	 * 从相机获取图片*
	 */
	public void toGetPhotoFromCamera(int zoomShape) {
		
		// Uses request code 1. The camera writes to myImage/<current millis>.jpg on external
		// storage, and the path is kept in imagePathFromCamera for onActivityResult. mkdir creates
		// only that one directory level.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        MyToast.show(baseContext, "当前 SD不可用");
	    } else {
			
	        this.zoomShape=zoomShape;
	        File file = new File(Environment.getExternalStorageDirectory() + "/myImage/");
	        if (!file.exists()) {
				
	            file.mkdir();
	        }
	        imagePathFromCamera = Environment.getExternalStorageDirectory()+ "/myImage/" + System.currentTimeMillis() + ".jpg";
	        Intent intent=new Intent("android.media.action.IMAGE_CAPTURE");
	        uriFromCamera=Uri.parse("file://"+imagePathFromCamera);
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFromCamera);
	        startActivityForResult(intent, 1);
	    }
	}
	
	/**
	 * 从相册获取图片*
	 */
	public void toGetPhotoFromStorage(int zoomShape){
		
		// Uses request code 2. The system picker returns a content Uri, which onActivityResult
		// resolves to a file path.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			
	        MyToast.show(baseContext, "当前 SD不可用");
	    } else {
			
	        this.zoomShape=zoomShape;
			Intent pickIntent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pickIntent, 2);
	    }
	}
	
	/***获取图片路径*/
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// For gallery results, the path comes from the DATA column of the returned Uri. A missing
		// cursor or value gives "".
		if(requestCode==2 && data!=null){
			
			Uri uri = data.getData();
			String[] proj = {MediaStore.Images.Media.DATA};  
			Cursor cursor =managedQuery(uri, proj, null, null, null);  
			if(cursor!=null){
				
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
				cursor.moveToFirst();
				backPhotoPath=cursor.getString(column_index);
				if(backPhotoPath==null){
					
					backPhotoPath="";
				}
			}else{
				
				backPhotoPath="";
			}
		}else if(requestCode==1 && !StringUtils.isEmpty(imagePathFromCamera)){
			//这是从相机获取的图片路径
			backPhotoPath=imagePathFromCamera;
		}
		// A path with no file behind it is cleared. Because backPhotoPath is reset after each use,
		// other request codes end up here with "".
		File file=new File(backPhotoPath);
		if(!file.exists()){
			
			backPhotoPath="";
		}
		if(!"".equals(backPhotoPath)){
			
			// Index 0 replaces the avatar and marks it for upload. Otherwise the image is appended
			// to both photo lists.
			if(currSelectImageViewIndex==0){
				
				imageLoader.displayImage("file://"+backPhotoPath, img_icon, options);
				newHeadPath=backPhotoPath;
				backPhotoPath="";
			}else{
				
				newLifeImagePathList.add(backPhotoPath);
				Image image=new Image();
				image.setUri(backPhotoPath);
				String timeStr=System.currentTimeMillis()+"";
				// The new Image gets an id from the low digits of the current millis; for example,
				// "1234567890123" gives 7890123, which fits in an int.
				image.setId(Integer.parseInt(timeStr.substring(6, timeStr.length())));
				newLifeImageList.add(image);
				backPhotoPath="";
			}
		}
		// The row is redrawn on every result, even when nothing was added.
		setImageViewToLlAllIv(newLifeImagePathList);
		if(popupWindow!=null && popupWindow.isShowing()){
			
			popupWindow.dismiss();
		}
	}
	
	/**
	 * 裁剪图片方法实现*
	 */
	public void startPhotoZoom(Uri uri) {
		// Launches a crop on uri with request code 3 and writes the crop back to the same uri. The
		// square shape is 1:1 at 250×250; any other shape is 1.6:1 at 400×250.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", true);

		if(zoomShape==ZOOM_ON_SQUARE){
			
			intent.putExtra("aspectX", 1);//X方向上的比例
			intent.putExtra("aspectY", 1);//剪切区域Y方向上的比例
			intent.putExtra("outputX", 250);//剪切区域X方向上的宽度
			intent.putExtra("outputY", 250);//剪切区域y方向上的宽度
		}else{
			
			intent.putExtra("aspectX", 1.6);//X方向上的比例
			intent.putExtra("aspectY", 1);//剪切区域Y方向上的比例
			intent.putExtra("outputX", 400);//剪切区域X方向上的宽度
			intent.putExtra("outputY", 250);//剪切区域y方向上的宽度
		}
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//裁剪结果输出位置
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		startActivityForResult(intent, 3);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The back key asks before discarding edits. Only the back key is consumed
		// here; other keys keep their default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			
			noticeGiveupDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**显示提交结果的提示框*/
	private void showResultDialog(String resultStr){
				
		MyToast.show(baseContext, resultStr);
		back();
	}
	
	@Override
	protected void onDestroy() {
		
		// Cancels whichever of the four save-chain tasks is still referenced and drops the
		// reference before the activity is torn down.
		if(upLoadHeadPictrueAsyncTask != null){
			
			upLoadHeadPictrueAsyncTask.cancel(true);
			upLoadHeadPictrueAsyncTask=null;
		}
		if(upLoadLifeImagePictrueAsyncTask != null){
			
			upLoadLifeImagePictrueAsyncTask.cancel(true);
			upLoadLifeImagePictrueAsyncTask=null;
		}
		if(submitUserInfoAsyncTask != null){
			
			submitUserInfoAsyncTask.cancel(true);
			submitUserInfoAsyncTask=null;
		}
		if(getUserInfoAsyncTask != null){
			
			getUserInfoAsyncTask.cancel(true);
			getUserInfoAsyncTask=null;
		}
		super.onDestroy();
	}
	
	/**
	 * Pages read newLifeImagePathList live, so the page count always equals the list size. A new
	 * instance is set after each deletion.
	 */
	public class MyViewPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			
			return newLifeImagePathList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			
			return arg0==arg1;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			// Each page is inflated fresh. The "http" test chooses between a remote URL and a
			// local file path, as in the thumbnail row, and pages load with the big-picture
			// options.
			View view=View.inflate(baseContext, R.layout.item_viewpager_show_image, null);
			ImageView iv_item_viewpager_show_image=(ImageView) view.findViewById(R.id.iv_item_viewpager_show_image);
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
}
