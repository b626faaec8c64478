/*
 * Completes account registration from a nickname, password and gender, plus the phone number,
 * serial number and verify code read from the screen's bundle. The register button checks the
 * fields in order, shows the progress dialog and starts UseraRegistAsyncTask. Its background step
 * calls RegistEngine.regist, and its post step stores the session in MySp. On success it queues
 * the push-ID upload and, when coordinates are known, a location upload, both of which read the
 * userId just committed to MySp; it then opens the success screen and finishes. Below the form,
 * addClickablePart builds a line with two clickable agreement links.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.navisdk.util.common.StringUtils;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.GenderEnum;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.coach.LocationReportResponse;
import com.zennotro.cloudpracticepartner.bean.login.DeviceTypeEnum;
import com.zennotro.cloudpracticepartner.bean.login.PushChannelRequest;
import com.zennotro.cloudpracticepartner.bean.login.PushChannelResponse;
import com.zennotro.cloudpracticepartner.bean.login.SaveJPushRequest;
import com.zennotro.cloudpracticepartner.bean.regist.UserRegisterResponse;
import com.zennotro.cloudpracticepartner.engine.RegistEngine;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.util.HashMap;

/**
 * Screen that doubles as the click listener for its own register button.
 */
public class UserRegisterInputUserInfoFragment extends BaseActivity implements View.OnClickListener{
	private EditText edit_name;
	private EditText edit_password;
	private Button btn_register;
	private TextView text_protocol;
	private RadioGroup rg_select_sex;
	/**
	 * Starts empty. It is overwritten from the bundle in the background step and read again in
	 * onPostExecute to store the phone number.
	 */
	private String phoneNum="";
	private MySp sp;
	/**
	 * Held so onDestroy can cancel a registration that is still running.
	 */
	private UseraRegistAsyncTask useraRegistAsyncTask;
	private RegistEngine registEngine;

	@Override
	public View initView(LayoutInflater inflater) {
		View view=View.inflate(baseContext, R.layout.fragment_register_input_user_info, null);
		edit_name=(EditText)view.findViewById(R.id.register_edit_name);
		edit_password=(EditText)view.findViewById(R.id.register_edit_password);
		btn_register=(Button)view.findViewById(R.id.register_btn);
		btn_register.setOnClickListener(this);
		text_protocol=(TextView)view.findViewById(R.id.register_protocol);
		rg_select_sex=(RadioGroup)view.findViewById(R.id.rg_select_sex);
		return view;
	}
	@Override
	public void initData() {
		sp=new MySp(getApplicationContext());
		registEngine=new RegistEngine();
		initText();
	}
	@Override
	public void onResume(){
		setTitleBar(0, 0, "会员注册", 4,null);
		super.onResume();
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			// Checks run from nickname to password. Each failing check shows a toast and breaks
			// out of the switch, so no dialog is shown and no request is sent.
			if("".equals(edit_name.getText().toString().trim())){
				MyToast.show(baseContext, "请输入昵称");
				break;
			}
			
			if(!StrUtil.isDispayName(edit_name.getText().toString().trim())){
				MyToast.show(baseContext, "昵称由1-7位数字、英文或中文组成");
				break;
			}
			
			String password=edit_password.getText().toString().trim();
			if(StringUtils.isEmpty(password)){
				MyToast.show(baseContext, "请输入密码");
				break;
			}
			if(!StrUtil.isPassword(password)){
				MyToast.show(baseContext, "密码由6-16位数字和字符组合");
				break;
			}
			
			// The dialog opens only if it exists and is not already visible; the post step of the
			// task dismisses it.
			if(dialog!=null && !dialog.isShowing()){
				dialog.show();
			}
			
			useraRegistAsyncTask = new UseraRegistAsyncTask();
			useraRegistAsyncTask.executeProxy();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Cancelling with interruption means an AsyncTask calls onCancelled instead of
		// onPostExecute, so a late result cannot write to MySp or open screens after teardown.
		if (useraRegistAsyncTask != null) {
			useraRegistAsyncTask.cancel(true);
			useraRegistAsyncTask = null;
		}
		super.onDestroy();
	}
	/**
	 * 设置部分字体颜色
	 */
	public void initText(){
		StringBuilder sbBuilder=new StringBuilder();
		sbBuilder.append("《会员注册协议》和");
		sbBuilder.append("《支付授权协议》");
		String likeUsers=sbBuilder.toString();
		// Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
		text_protocol.setMovementMethod(LinkMovementMethod.getInstance());
		text_protocol.setText(addClickablePart(likeUsers),TextView.BufferType.SPANNABLE);
	}

	/**
	 * 注册点击协议
	 */
	private SpannableStringBuilder addClickablePart(String content) {
		SpannableString spanStr = new SpannableString("注册即表示您已同意");
		SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
		ssb.append(content);
		// Example: the prefix has 9 characters, and content splits into two 8-character titles.
		// The first title is spanned over 0+9 to 17, and the second, found at index 9, over 18 to
		// 26.
		String[] contentArray=content.split("和");
		if(contentArray.length>0){
			for (int i=0;i<contentArray.length;i++) {
				final String name=contentArray[i];
				int start = content.indexOf(name) + spanStr.length();
				// Index 0 opens the registration agreement and index 1 the payment authorization
				// agreement. Any other index would start the web screen with an empty bundle.
				final int count=i;
				ssb.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						Bundle bundle=new Bundle();
						if(count==0){
							bundle.putString("titleName", "会员注册协议");
							bundle.putString("url", ConstantValue.URL_AGREEMENT_USER_REGIST);
						}else if(count==1){
							bundle.putString("titleName", "支付授权协议");
							bundle.putString("url", ConstantValue.URL_AGREEMENT_PAY_AUTHORIZATION);
						}
						enterActivity(WebviewRegistFragment.class, bundle);
					}
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						// Draws the link colour and underline over the default span paint.
						ds.setColor(getResources().getColor(R.color.my_red_link));  //设置链接颜色
						ds.setUnderlineText(true);
					}
				}, start, start + name.length(),0);
			}
		}
		// The suffix is appended after the spans are set, so the span offsets computed from the
		// prefix stay valid.
		return ssb.append("条款");
	}
	class UseraRegistAsyncTask extends MyHttpAsyncTask{
		@Override
		protected Object doInBackground(Object... params) {
			// Only the male radio button maps to MALE; any other state, including no selection, is
			// sent as FEMALE.
			GenderEnum ge=GenderEnum.UNKNOWN;
			if(rg_select_sex.getCheckedRadioButtonId()==R.id.rb_male_fragment_regeister_input_userinfo){
				ge=GenderEnum.MALE;
			}else{
				ge=GenderEnum.FEMALE;
			}
			String serialNumber="";
			String verifyCode="";
			// Without a bundle, phoneNum, serialNumber and verifyCode keep their empty-string
			// defaults.
			if(bundle!=null){
				phoneNum=bundle.getString("phoneNum");
				serialNumber=bundle.getString("serialNumber");
				verifyCode=bundle.getString("verifyCode");
			}
			return registEngine.regist(phoneNum, edit_password.getText().toString().trim(), serialNumber, verifyCode, ge,edit_name.getText().toString().trim(),getApplicationContext());
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(dialog!=null && dialog.isShowing()){
				dialog.dismiss();
			}
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<UserRegisterResponse> zpmsResponseMessage=(ZpmsResponseMessage<UserRegisterResponse>)result;
			// A null result from the engine is shown as a busy-server toast, and nothing is
			// stored.
			if(zpmsResponseMessage==null){
				MyToast.show(baseContext, "服务器繁忙");
				return;
			}
			int resCode=zpmsResponseMessage.getCode();
			UserRegisterResponse userRegisterResponse=zpmsResponseMessage.getBizData();
			// Code 0 means success; every other code goes to dealWithWrongCode. On success,
			// bizData is assumed to carry a userId.
			if(resCode==0){
				sp.putString("userName", edit_name.getText().toString().trim());
				sp.putString("userPhoneNum", phoneNum);
				sp.putString("userId", userRegisterResponse.getUserId().trim());
				sp.putBoolean("isLoging", true);
				// The commit must happen before the push and location tasks start, because both
				// read "userId" back from MySp.
				sp.commit();
				application.needBackToRefresh=6;
				String jpushId=JPushInterface.getRegistrationID(getApplicationContext());
				// The push registration ID can be null or empty if the push service has not
				// registered yet; the upload is then skipped.
				if(jpushId!=null&&!"".equals(jpushId)){
					new SubmitJPushInfoAsyncTask().executeProxy(jpushId);
				}
				// If either coordinate is -1, the location upload is skipped.
				if(application.latitude!=-1&&application.longitude!=-1){
					new   UploadLocationTask().execute();	
				}
				enterActivity(UserRegSuccessFragment.class, null);
				// Finishing removes the form, so back navigation from the success screen does not
				// return to it.
				finish();
			}else{
				dealWithWrongCode(resCode);
			}
		}
	}
	class UploadLocationTask extends AsyncTask<String, String, Object>{
		@Override
		protected String doInBackground(String... uri) {
			// Query parameters for the location report. The coordinates are sent as their default
			// decimal string form.
			HashMap<String, String> kv=new HashMap<String, String>();
			kv.put("id", sp.getString("userId", ""));
			kv.put("idtype", "1");
			kv.put("longti", application.longitude+"");
			kv.put("lati", application.latitude+"");
			// The response is discarded, so a failed upload has no visible effect.
			MyHttpUtil.getWithToken(LocationReportResponse.class, ConstantValue.URL_UPLOAD_LOCATION, kv, getApplicationContext());
			return null;
		}
	}
	public class SubmitPushInfoAsyncTask extends MyHttpAsyncTask{
		@Override
		protected Object doInBackground(Object... params) {
			// Registers the Android device for the user with type 1, without a push registration
			// ID.
			PushChannelRequest pushChannelRequest=new PushChannelRequest();
			pushChannelRequest.setUserId(sp.getString("userId", ""));
			pushChannelRequest.setUserType(1);
			pushChannelRequest.setDeviceType(DeviceTypeEnum.ANDROID);		
			ZpmsResponseMessage<PushChannelResponse> zpmsResponseMessage=MyHttpUtil.postWithToken(pushChannelRequest,PushChannelResponse.class, ConstantValue.URL_SUBMIT_PUSH_INFO,getApplicationContext());
			return zpmsResponseMessage;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(dialog!=null && dialog.isShowing()){
				dialog.dismiss();
			}
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<PushChannelResponse> zpmsResponseMessage=(ZpmsResponseMessage<PushChannelResponse>)result;
			// The success flag is set only for a non-null response with code 0. Otherwise the
			// stored flag is left unchanged.
			if(zpmsResponseMessage!=null){
				int resCode=zpmsResponseMessage.getCode();
				if(resCode==0){
					sp.putBoolean("havaSubmitPullInfoSuccess", true);
					sp.commit();
				}
			}
		}
	}
	public class SubmitJPushInfoAsyncTask extends MyHttpAsyncTask{
		@Override
		protected Object doInBackground(Object... params) {
			SaveJPushRequest saveJPushRequest=new SaveJPushRequest();
			saveJPushRequest.setUserId(sp.getString("userId", ""));
			saveJPushRequest.setUserType(1);
			// The first parameter must be the String registration ID, as passed by
			// executeProxy(jpushId) after a successful registration.
			saveJPushRequest.setRegId(((String)params[0]));
			saveJPushRequest.setDeviceType(DeviceTypeEnum.ANDROID);		
			ZpmsResponseMessage<PushChannelResponse> zpmsResponseMessage=MyHttpUtil.postWithToken(saveJPushRequest,PushChannelResponse.class, ConstantValue.URL_SUBMIT_JPUSH_INFO,getApplicationContext());
			return zpmsResponseMessage;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(dialog!=null && dialog.isShowing()){
				dialog.dismiss();
			}
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<PushChannelResponse> zpmsResponseMessage=(ZpmsResponseMessage<PushChannelResponse>)result;
			if(zpmsResponseMessage!=null){
				int resCode=zpmsResponseMessage.getCode();
				if(resCode==0){
					// Shares the same success flag key as SubmitPushInfoAsyncTask.
					sp.putBoolean("havaSubmitPullInfoSuccess", true);
					sp.commit();
				}
			}
		}
	}
	
}
