/*
 * Shows a training company's profile page. It fetches the company's details over HTTP using the
 * "companyId" argument, then fills in the logo, name, address, introduction and a gallery of scene
 * images. The task's onPostExecute saves logoUrl, contactPhone and sceneImages into fields, and
 * the click handlers read them later. Until the response arrives these fields are null, so taps on
 * the logo, call button or gallery do nothing. Tapping the logo or a gallery image opens
 * SpaceImageDetailActivity with that image's URL and its on-screen bounds, and the call button
 * asks for confirmation before dialing.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.company.CompanyData;
import com.zennotro.cloudpracticepartner.bean.company.CompanyDetailResponse;
import com.zennotro.cloudpracticepartner.manager.ConfirmDialog;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.activity.SpaceImageDetailActivity;
import com.zennotro.cloudpracticepartner.ui.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * @说明 培训机构简介fragment
 */
public class CompanyInfoFragment extends BaseActivity implements View.OnClickListener {
	private CircleImageView logoView;
	private TextView nameView;
	private TextView addressView;
	private TextView introView;
	private Gallery galleryView;
	private TextView noticeView;
	private TextView enterCoachsView;
	private Button callButton;
	private DisplayImageOptions imageOptions;
	/**
	 * Must be the same list given to GalleryAdapter, because gallery clicks index into it by the
	 * adapter position.
	 */
	private List<Image> sceneImages;
	private String  contactPhone;
	/**
	 * Kept in a field so the anonymous subclass's onConfirm and onCancel can dismiss the dialog
	 * they belong to.
	 */
	private ConfirmDialog callDialog;
	private String logoUrl;
	
	@Override
	public View initView(LayoutInflater inflater) {
		// Inflated with a null root, so nothing attaches the view to a parent here.
		View contentView=View.inflate(context, R.layout.fragment_company_info, null);
		logoView=(CircleImageView)contentView.findViewById(R.id.iv_logo_fragment_company_info);
		logoView.setOnClickListener(this);
		nameView=(TextView)contentView.findViewById(R.id.tv_company_name_fragment_company_info);
		addressView=(TextView)contentView.findViewById(R.id.tv_company_address_fragment_company_info);
		introView=(TextView)contentView.findViewById(R.id.tv_company_intro_fragment_company_info);
		galleryView=(Gallery)contentView.findViewById(R.id.gallery_view_fragment_company_info);
		enterCoachsView=(TextView)contentView.findViewById(R.id.tv_but_enter_coachs_fragment_company_info);
		enterCoachsView.setOnClickListener(this);
		callButton=(Button)contentView.findViewById(R.id.but_call_company_fragment_company_info);
		callButton.setOnClickListener(this);
		noticeView=(TextView)contentView.findViewById(R.id.tv_notice_havano_sceneintro_fragment_company_info);
		return contentView;
	}

	@Override
	public void initData() {
		// Empty URIs, failures and loading all show the same default icon. Images are cached on
		// disk only, and RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888.
		imageOptions=new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_company_icon)
				.showImageOnFail(R.drawable.default_company_icon)
				.showImageOnLoading(R.drawable.default_company_icon)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		galleryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// sceneImages stays null until the detail response succeeds, so early taps are
				// ignored.
				if(sceneImages!=null&&sceneImages.size()>0){
					
					// The cast holds because GalleryAdapter.getView always returns a plain
					// ImageView.
					ImageView imageView=(ImageView) view;
					Image image = sceneImages.get(position);
					if(image!=null){
						String imagePath = image.getUri();
						if(!StringUtils.isEmpty(imagePath)){
							Intent intent=new Intent(context, SpaceImageDetailActivity.class);
							intent.putExtra("imagePath", imagePath);
							// getLocationOnScreen fills index 0 with x and index 1 with y. Both
							// are sent with the thumbnail's width and height.
							int[] location=new int[2];
							imageView.getLocationOnScreen(location);
							intent.putExtra("locationX", location[0]);
							intent.putExtra("locationY", location[1]);
							intent.putExtra("width", imageView.getWidth());
							intent.putExtra("height", imageView.getHeight());
							startActivity(intent);
							// Passing 0, 0 suppresses the default activity transition animation.
							overridePendingTransition(0, 0);
						}
					}
				}
			}
		});
		// With no arguments, no request is made and the views keep their layout defaults.
		// Bundle.getInt returns 0 for a missing key.
		if (arguments != null) {
			int companyId = arguments.getInt("companyId");
			// Only shows the dialog if it is not already visible; onPostExecute dismisses it.
			if(progressDialog!=null&&!progressDialog.isShowing()){
				progressDialog.show();
			}
			new CompanyDetailTask().start(companyId);
		}
	}

	@Override
	public void onResume() {
		setupTitleBar(0, 0, "机构简介", 4, null);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_logo_fragment_company_info:
			if(!StringUtils.isEmpty(logoUrl)){
				Intent intent=new Intent(context, SpaceImageDetailActivity.class);
				intent.putExtra("imagePath", logoUrl);
				int[] location=new int[2];
				logoView.getLocationOnScreen(location);
				intent.putExtra("locationX", location[0]);
				intent.putExtra("locationY", location[1]);
				intent.putExtra("width", logoView.getWidth());
				intent.putExtra("height", logoView.getHeight());
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
			break;
		case R.id.tv_but_enter_coachs_fragment_company_info:
			// Re-reads the same argument and forwards it under the same key to the coach list
			// screen.
			if(arguments!=null){
				int companyId = arguments.getInt("companyId");
				Bundle bundle=new Bundle();
				bundle.putInt("companyId", companyId);
				startFragment(CoachListOfCompanyFragment.class, bundle);
			}
			break;
		case R.id.but_call_company_fragment_company_info:
			if(!StringUtils.isEmpty(contactPhone)){
				// A new dialog is built on each tap and replaces the previous one in the field.
				callDialog = new ConfirmDialog(context, contactPhone, "呼叫", "取消") {
					
					@Override
					public void onConfirm() {
						callDialog.dismiss();
						// ACTION_CALL places the call directly rather than opening the dialer, and
						// on Android it needs the CALL_PHONE permission.
						Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+contactPhone));
						startActivity(intent);
					}
					
					@Override
					public void onCancel() {
						callDialog.dismiss();
					}
				};
				callDialog.show();
			}
			break;
		default:
			break;
		}

	}
	

	/**
	 * Expects params[0] to be the Integer company id; for example, 12 is sent as the string "12"
	 * under the key "companyid".
	 */
	public class CompanyDetailTask extends MyHttpAsyncTask{
		@Override
		protected Object doInBackground(Object... params) {
			Map<String, String> kvs=new HashMap<String, String>();
			kvs.put("companyid", ""+(Integer)params[0]);
			return MyHttpUtil.getNew(CompanyDetailResponse.class, ConstantValue.URL_GET_COMPANY_DETAIL, kvs);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// A null result is treated as a failed request, and a generic busy message is shown.
			ZpmsResponseMessage responseMessage=(ZpmsResponseMessage)result;
			if(responseMessage==null){
				MyToast.show(context, "服务器繁忙");
			}else {
				int code = responseMessage.getCode();
				CompanyDetailResponse data = (CompanyDetailResponse) responseMessage.getBizData();
				// Code 0 means success. Any other code goes to showError with the server's error
				// text, or the default busy text if that is empty.
				if(code==0){
					if(data!=null){
						CompanyData companyData = data.getCompanyData();
						if(companyData!=null){
							// Stored even when empty, so the logo click handler can skip the
							// detail screen.
							logoUrl = companyData.getLogoImageUrl();
							if(!StringUtils.isEmpty(logoUrl)){
								imageLoader.displayImage(logoUrl, logoView,imageOptions);
							}else{
								logoView.setImageResource(R.drawable.default_company_icon);
							}
							String commpanyName = companyData.getCompanyName();
							if(!StringUtils.isEmpty(commpanyName)){
								nameView.setText(commpanyName);
							}
							String cityName=companyData.getCityName();//市名字
							String countyName=companyData.getCountyName();//县名字
							String address = companyData.getAddress();//详细地址
							// Null parts become empty strings so the concatenation never shows
							// "null"; for example, city "A", county null and address "B" gives
							// "AB".
							if(cityName==null){
								cityName="";
							}
							if(countyName==null){
								countyName="";
							}
							if(address==null){
								address="";
							}
							addressView.setText(cityName+countyName+address);
							
							String introduction = companyData.getIntroduction();
							if(!StringUtils.isEmpty(introduction)){
								introView.setText(introduction);
							}else{
								introView.setText("暂无");
							}
							// May be null, in which case the call button click does nothing.
							contactPhone=companyData.getContactPhone();
							sceneImages = companyData.getSceneImages();
							// Exactly one of the gallery and the no-images notice is visible after
							// a successful response.
							if(sceneImages!=null&&sceneImages.size()>0){
								noticeView.setVisibility(View.GONE);
								galleryView.setVisibility(View.VISIBLE);
								GalleryAdapter adapter= new GalleryAdapter(sceneImages);
								galleryView.setAdapter(adapter);
								
							}else{
								galleryView.setVisibility(View.GONE);
								noticeView.setVisibility(View.VISIBLE);
							}
						}
					}
				}else{
					String errInfo = responseMessage.getErr();
					if(StringUtils.isEmpty(errInfo)){
						errInfo="服务器繁忙";
					}
					showError(code,errInfo);
				}
			}
		}
	}
	
	/**
	 * Converts using the screen density; for example, 80 dp at density 2.0 gives 160 px, and the
	 * cast truncates any fraction.
	 */
	private int dpToPx(int dp) {  
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,getResources().getDisplayMetrics());
	} 
	/**
	 * Creates a fresh ImageView on every getView call and ignores convertView, so nothing is
	 * recycled.
	 */
	public class GalleryAdapter extends BaseAdapter{
		List<Image> imageList;
		
		public GalleryAdapter(List<Image> imageList) {
			super();
			this.imageList = imageList;
		}

		@Override
		public int getCount() {
			// Only constructed with a non-null, non-empty list, so size() is safe here.
			return imageList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the Image; the click handler reads the Image from
			// sceneImages instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = new ImageView(context);
			    // Each thumbnail is a fixed 80 by 80 dp square, cropped to fill it.
			    imageView.setLayoutParams(new Gallery.LayoutParams(dpToPx(80), dpToPx(80)));
			    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Image image = imageList.get(position);
				// A null entry leaves the ImageView with no drawable at all, not even the default
				// icon.
				if(image!=null){
					String imageUrl = image.getUri();
					if(!StringUtils.isEmpty(imageUrl)){
						imageLoader.displayImage(imageUrl, imageView,imageOptions);
					}else{
						imageView.setImageResource(R.drawable.default_company_icon);
					}
				}
				return imageView;
		 }
	}
	
}
