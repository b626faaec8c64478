/*
 * Runs mobile-number registration in two steps. The first step checks that the number is
 * unregistered and requests an SMS code; the second verifies the typed code and passes the data
 * on. Tapping btn_verify validates the phone, shows the shared dialog and runs
 * ExistPhoneAsyncTask; only a free number starts the MyCount lockout and chains
 * GetVerificationCodeAsyncTask, which stores serialNumber. Tapping but_check_regist_code needs a
 * phone, a four-character code and a non-empty serialNumber before VerifyVerificationCodeAsyncTask
 * runs. The tasks read both EditTexts directly and share serialNumber, dialog and myCount with the
 * click handler.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.navisdk.util.common.StringUtils;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.regist.CheckUserExistResponse;
import com.zennotro.cloudpracticepartner.bean.regist.SendMobileVerificationCodeRequest;
import com.zennotro.cloudpracticepartner.bean.regist.SendMobileVerificationCodeResponse;
import com.zennotro.cloudpracticepartner.bean.regist.VerifyMobileVerificationCodeRequest;
import com.zennotro.cloudpracticepartner.bean.regist.VerifyMobileVerificationCodeResponse;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.util.HashMap;

/**
 *	用户注册
 */
public class UserRegisterFragment extends BaseActivity implements View.OnClickListener {

	/**
	 * Read by each task when its background step runs, so the value sent is whatever the field
	 * holds at that moment.
	 */
	private EditText edit_phong;
	private EditText edit_verification;
	private Button but_check_regist_code;
	private Button btn_verify;
	/**
	 * Created once in initData; each new send calls start() on this same timer.
	 */
	private MyCount myCount;
	/**
	 * 请求短信 的序列号
	 */
	public String serialNumber = "";
	/**
	 * These references are kept so onDestroy can cancel the tasks; a new click replaces a
	 * reference without cancelling the earlier task.
	 */
	private GetVerificationCodeAsyncTask getVerificationCodeAsyncTask ; //获取验证码task
	private VerifyVerificationCodeAsyncTask verifyVerificationCodeAsyncTask ;  // 验证验证码task
	private ExistPhoneAsyncTask existPhoneAsyncTask;//判断电话号码是否存在

	@Override
	public View initView(LayoutInflater inflater) {
		View v=View.inflate(baseContext,R.layout.fragment_register,null);

		edit_phong= (EditText) v.findViewById(R.id.register_edit_phone_fragment_register);
		edit_verification= (EditText) v.findViewById(R.id.register_edit_message_fragment_register);
		btn_verify= (Button) v.findViewById(R.id.register_btn_message_fragment_register);
		btn_verify.setOnClickListener(this);
		but_check_regist_code= (Button) v.findViewById(R.id.but_check_regist_code);
		but_check_regist_code.setOnClickListener(this);
		return v;
	}

	@Override
	public void initData() {
		// 60000 ms in total with 1000 ms ticks gives a one-minute lockout on btn_verify that shows
		// the whole seconds left.
		myCount=new MyCount(60000, 1000);
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, "会员注册", 4,null);
		super.onResume();
	}

	@SuppressLint("ResourceAsColor")
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.register_btn_message_fragment_register:
				// Both branches run the same empty and format checks on the trimmed phone. On
				// failure they return early with a toast, so no dialog shows and no task starts.
				if(StringUtils.isEmpty(edit_phong.getText().toString().trim())){
					MyToast.show(baseContext, "请输入11位手机号码");
					return;
				}
				if (!StrUtil.isPhone(edit_phong.getText().toString().trim())) {
					MyToast.show(baseContext, "请输入正确的手机号格式");
					return;
				}
				// On the free-number path the dialog stays open through ExistPhoneAsyncTask into
				// GetVerificationCodeAsyncTask, which dismisses it.
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
				existPhoneAsyncTask = new ExistPhoneAsyncTask();
				existPhoneAsyncTask.executeProxy();
				break;
			case R.id.but_check_regist_code:
				if(StringUtils.isEmpty(edit_phong.getText().toString().trim())){
					MyToast.show(baseContext, "请输入11位手机号码");
					return;
				}
				if (!StrUtil.isPhone(edit_phong.getText().toString().trim())) {
					MyToast.show(baseContext, "请输入正确的手机号格式");
					return;
				}

				String s = edit_verification.getText().toString().trim();
				if(StringUtils.isEmpty(s)){
					MyToast.show(baseContext,"请输入验证码");
					return ;
				}
				// Only the length is checked here, so "12a4" passes and is left for the server to
				// judge.
				if(s.length()!=4){
					MyToast.show(baseContext,"请输入正确的验证码格式");
					return;
				}
				// serialNumber starts empty and is set only by a successful send, so the code
				// cannot be verified before one was requested.
				if(serialNumber==null||"".equals(serialNumber)){
					MyToast.show(baseContext,"请点击获取验证码");
					return ;
				}
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
				verifyVerificationCodeAsyncTask = new VerifyVerificationCodeAsyncTask();
				verifyVerificationCodeAsyncTask.executeProxy();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// This relies on myCount being non-null, which holds once initData has run.
		myCount.cancel();
		if (getVerificationCodeAsyncTask != null) {
			// cancel(true) may interrupt a request still in doInBackground; clearing the field
			// drops the reference.
			getVerificationCodeAsyncTask.cancel(true);
			getVerificationCodeAsyncTask = null;
		}
		if (verifyVerificationCodeAsyncTask != null) {
			verifyVerificationCodeAsyncTask.cancel(true);
			verifyVerificationCodeAsyncTask = null;
		}
		if (existPhoneAsyncTask != null) {
			existPhoneAsyncTask.cancel(true);
			existPhoneAsyncTask = null;
		}
		super.onDestroy();
	}

	/**
	 * 获取验证码的AsyncTask
	 */
	public class GetVerificationCodeAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			SendMobileVerificationCodeRequest sendMobileVerificationCodeRequest = new SendMobileVerificationCodeRequest();
			sendMobileVerificationCodeRequest.setPhoneNumber(edit_phong.getText().toString().trim());
			// Passes 300 as the expiry value for the requested code, alongside the phone number.
			sendMobileVerificationCodeRequest.setExpires(300);
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<SendMobileVerificationCodeResponse> zpmsResponseMessage = MyHttpUtil.post(sendMobileVerificationCodeRequest, SendMobileVerificationCodeResponse.class, ConstantValue.URL_SEND_VERIFICATION_CODE);

			return zpmsResponseMessage;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<SendMobileVerificationCodeResponse> zpmsResponseMessage = (ZpmsResponseMessage<SendMobileVerificationCodeResponse>) result;


			// Closes the dialog that onClick opened and ExistPhoneAsyncTask left showing.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// A null result is reported as a busy server, and serialNumber is left unchanged.
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
				return;
			}

			int resCode = zpmsResponseMessage.getCode();
			SendMobileVerificationCodeResponse sendMobileVerificationCodeResponse = zpmsResponseMessage.getBizData();
			switch (resCode) {
			case 0: //成功
				// On code 0 a serial number is required. Each failure exit leaves the countdown
				// running, so the button stays locked until onFinish.
				if (sendMobileVerificationCodeResponse == null) {
					MyToast.show(baseContext, "获取验证码失败,请稍后重试");
					return;
				}

				if (sendMobileVerificationCodeResponse.getSerialNumber() == null) {
					MyToast.show(baseContext, "获取验证码失败，请稍后重试");
					return;
				} else {
					serialNumber = sendMobileVerificationCodeResponse.getSerialNumber();
				}

				// An empty serial number is still stored, so the guard in onClick keeps rejecting
				// check-code taps.
				if (serialNumber == null || "".equals(serialNumber)) {
					MyToast.show(baseContext, "获取验证码失败，请稍后重试");
					return;
				}

				break;

			// Code 3 reports a rejected phone number; serialNumber keeps any earlier value.
			case 3: //请检查手机号码是否正确
				MyToast.show(baseContext, "获取验证码失败，请检查手机号码格式");
				break;
			default:
				dealWithWrongCode(resCode);
				break;
			}

		}
	}
	
	/**
	 * Locks btn_verify for the timer's span. ExistPhoneAsyncTask disables the button and starts
	 * the timer, and onFinish restores its clickability, label and background.
	 */
	class MyCount extends CountDownTimer {  
	     public MyCount(long millisInFuture, long countDownInterval) {  
	         super(millisInFuture, countDownInterval);  
	     }  
	  
	     @Override  
	     public void onFinish() { // 计时完毕时触发  
	    	 btn_verify.setClickable(true);
	    	 btn_verify.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_resume_nav);
	    	 btn_verify.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_its_on_night);
	     }  
	  
	     @Override  
	     public void onTick(long millisUntilFinished) { // 计时过程显示  
	    	 // Integer division shows whole seconds, e.g. 45300 ms left displays "45".
	    	 btn_verify.setText("" + millisUntilFinished / 1000); 
	    	 
	     }  
	 }  
	
	/**验证验证码的线程(Asynctask)*/
	class VerifyVerificationCodeAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... arg0) {
			VerifyMobileVerificationCodeRequest vMVCRequest = new VerifyMobileVerificationCodeRequest();
			vMVCRequest.setPhoneNumber(edit_phong.getText().toString().trim());
			// Pairs the typed code with the serial number from the last successful send, tying the
			// check to that request.
			vMVCRequest.setSerialNumber(serialNumber);
			vMVCRequest.setVerficationCode(edit_verification.getText().toString().trim());
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<VerifyMobileVerificationCodeResponse> vMVCResponse = MyHttpUtil.post(vMVCRequest,
					VerifyMobileVerificationCodeResponse.class, ConstantValue.URL_CHECKOUT_VERIFICATION_CODE);
			return vMVCResponse;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);	
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			ZpmsResponseMessage<VerifyMobileVerificationCodeResponse> vMVCResponse = (ZpmsResponseMessage<VerifyMobileVerificationCodeResponse>) result;
			if (vMVCResponse == null) {
				MyToast.show(baseContext, "服务器繁忙");
				return;
			}
			
			int resCode = vMVCResponse.getCode();
			switch (resCode) {
			case 0:
				
				// On success the serial number, code and phone go into the bundle under
				// serialNumber, verifyCode and phoneNum, and are passed to enterActivity for
				// UserRegisterInputUserInfoFragment.
				Bundle bundle = new Bundle();
				bundle.putString("serialNumber", serialNumber);
				bundle.putString("verifyCode",edit_verification.getText().toString().trim());
				bundle.putString("phoneNum",edit_phong.getText().toString().trim());
				enterActivity(UserRegisterInputUserInfoFragment.class,bundle);
				break;

			default:
				dealWithWrongCode(resCode);
				break;
			}
			
			
			
		}
		
	}

	/**
	 * 判断电话号码是否存在
	 */
	public class ExistPhoneAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			HashMap<String, String> map=new HashMap<String, String>();
			// The trimmed phone is sent as username, with usertype "1" and cacheonly "0" as fixed
			// values.
			map.put("username",edit_phong.getText().toString().trim());
			map.put("usertype","1");
			map.put("cacheonly","0");
			ZpmsResponseMessage<CheckUserExistResponse> zpmsResponseMessage = MyHttpUtil.get(CheckUserExistResponse.class, ConstantValue.URL_CHECK_USER_EXIST, map);
			return zpmsResponseMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<CheckUserExistResponse> zpmsResponseMessage = (ZpmsResponseMessage<CheckUserExistResponse>) result;
			// Every branch that ends the flow here dismisses the dialog; only the free-number
			// branch leaves it open for the send task.
			if (zpmsResponseMessage == null) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				MyToast.show(baseContext, "服务器繁忙，请稍后重试");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				switch (resCode) {
				case 0:
					if (zpmsResponseMessage.getBizData()==null) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						MyToast.show(baseContext, "服务器繁忙，请稍后重试");
						break;
					}
					// A registered number cancels any running countdown and restores btn_verify as
					// onFinish does, so another number can be tried at once.
					if (zpmsResponseMessage.getBizData().isUserExist()) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						MyToast.show(baseContext, "该手机号已注册");
						myCount.cancel();
						btn_verify.setClickable(true);
				    	btn_verify.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_resume_nav);
				    	btn_verify.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_its_on_night);
				    	if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					} else {
						// The lockout starts before the send request goes out, so more taps cannot
						// launch a second send while the first is pending.
						myCount.start();
						btn_verify.setClickable(false);
				    	btn_verify.setBackgroundResource(R.drawable.register_btn_message_gray);
				    	
				    	getVerificationCodeAsyncTask = new GetVerificationCodeAsyncTask();
						getVerificationCodeAsyncTask.executeProxy();
					}
					break;
				default:
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					// Non-zero codes show the server's own error text rather than going through
					// dealWithWrongCode.
					MyToast.show(baseContext, zpmsResponseMessage.getErr());
					break;
				}
			}
		}
	}


}
