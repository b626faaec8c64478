/*
 * Logs a member in with a phone number and password, then runs a chain of network tasks that fill
 * shared preferences and the local coach table before leaving the screen. A click on the login
 * button checks the fields, shows the dialog and runs LoginAsyncTask. On code 0 that task stores
 * the name, id and gender, then starts GetUserInfoAsyncTask, which reads the stored userId. That
 * second task saves the profile and sets isLoging. It may then submit the JPush registration id
 * and the current location before it goes back or opens MainActivity. All tasks share the MySp
 * instance sp and the inherited dialog.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.coach.CoachIdentity;
import com.zennotro.cloudpracticepartner.bean.coach.LocationReportResponse;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.login.DeviceTypeEnum;
import com.zennotro.cloudpracticepartner.bean.login.PushChannelRequest;
import com.zennotro.cloudpracticepartner.bean.login.PushChannelResponse;
import com.zennotro.cloudpracticepartner.bean.login.SaveJPushRequest;
import com.zennotro.cloudpracticepartner.bean.login.UserLoginResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.bean.user.UserInfoResponse;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;
import com.zennotro.cloudpracticepartner.engine.LoginEngine;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.activity.MainActivity;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

//会员登录
public class UserLogingFragment extends BaseActivity implements View.OnClickListener {

	private EditText edit_phong;// 手机号
	private EditText edit_password;// 密码
	private Button btn_loging;// 登录按钮
	private Button btn_register;// 注册按钮
	private TextView text_forget;
	private LoginEngine loginEngine;
	/**
	 * Created in initData and written by the login and user-info tasks; later tasks read userId
	 * from it, so each write must be committed before the next task starts.
	 */
	private MySp sp;
	/**
	 * Held only so onDestroy can cancel a login still in flight.
	 */
	private LoginAsyncTask loginAsyncTask;
	private GetUserInfoAsyncTask getUserInfoAsyncTask;

	@Override
	public void initData() {
		sp = new MySp(getApplicationContext());
		loginEngine = new LoginEngine();
		// Clears any password left in the field whenever initData runs.
		edit_password.setText("");
	}

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.fragment_loging, null);
		edit_phong = (EditText) view.findViewById(R.id.login_edit_phone);
		edit_password = (EditText) view.findViewById(R.id.login_edit_password);
		text_forget = (TextView) view.findViewById(R.id.login_text_forget);
		text_forget.setOnClickListener(this);
		btn_loging = (Button) view.findViewById(R.id.loging_btn_loging);
		btn_loging.setOnClickListener(this);
		btn_register = (Button) view
				.findViewById(R.id.loging_btn_registering);
		btn_register.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_text_forget:
			Bundle b = new Bundle();
			// The value 2 is read by ResetPasswordFragment, which decides what it means.
			b.putInt("enterResetPasswordFragmentType", 2);
			enterActivity(ResetPasswordFragment.class, b);
			break;
		case R.id.loging_btn_loging:
			// Empty checks run before format checks, so an empty phone field shows the empty-field
			// toast, not the format toast; every check uses trimmed text.
			if (StringUtils.isEmpty(edit_phong.getText().toString().trim())) {
				MyToast.show(baseContext, "账号不能为空");
			} else if (StringUtils.isEmpty(edit_password.getText().toString()
					.trim())) {
				MyToast.show(baseContext, "密码不能为空");
			} else if (!StrUtil.isPhone(edit_phong.getText().toString().trim())) {
				MyToast.show(baseContext, "请输入正确的手机号码格式");
			} else if (!StrUtil.isPassword(edit_password.getText().toString()
					.trim())) {
				MyToast.show(baseContext, "请输入正确的密码格式");
			} else {
				// The dialog is shown only if it exists and is not already up; the login and
				// user-info tasks later dismiss it.
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
				loginAsyncTask = new LoginAsyncTask();
				loginAsyncTask.executeProxy();
			}
			break;
		case R.id.loging_btn_registering:
			enterActivity(UserRegisterFragment.class, null);
			break;
		}
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, "会员登录", 4, null);
		super.onResume();
	}

	public class LoginAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Runs off the UI thread and reads the same trimmed field values that onClick
			// validated.
			ZpmsResponseMessage<UserLoginResponse> userLoginResponse = loginEngine
					.login(edit_phong.getText().toString().trim(), edit_password
							.getText().toString().trim(),
							getApplicationContext());
			return userLoginResponse;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<UserLoginResponse> zpmsResponseMessage = (ZpmsResponseMessage<UserLoginResponse>) result;
			// A null result is reported as the server being busy, and the dialog is closed here
			// because no further task will run.
			if (zpmsResponseMessage == null) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				UserLoginResponse userLoginResponse = zpmsResponseMessage
						.getBizData();
				switch (resCode) {
				// The dialog is left showing on success, because GetUserInfoAsyncTask dismisses it
				// when it finishes.
				case 0:
					
					sp.putString("userName",
							userLoginResponse.getDisplayName());//昵称
					sp.putString("userId", userLoginResponse.getUserId());
					sp.putInt("genderCode", userLoginResponse.getGender()
							.getCode());
					// Committed before refreshGetUserInfo so the next task can read userId from
					// the store.
					sp.commit();
					refreshGetUserInfo();
					break;
				default:
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					// Any non-zero code goes to the inherited handler after the dialog is closed.
					dealWithWrongCode(resCode);
					break;
				}
			}
		}
	}

	private void refreshGetUserInfo() {
		getUserInfoAsyncTask = new GetUserInfoAsyncTask();
		getUserInfoAsyncTask.executeProxy();
	}

	public class GetUserInfoAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			Map<String, String> map = new HashMap<String, String>();

			// If no userId is stored, the request is sent with an empty userid.
			map.put("userid", sp.getString("userId", ""));

			ZpmsResponseMessage<UserInfoResponse> zpmsResponseMessage = MyHttpUtil
					.getWithToken(UserInfoResponse.class,
							ConstantValue.URL_GET_USER_INFO, map,
							getApplicationContext());
			return zpmsResponseMessage;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// Dismissed first, whatever the outcome, which ends the dialog that was opened for
			// login.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			ZpmsResponseMessage<UserInfoResponse> zpmsResponseMessage = (ZpmsResponseMessage<UserInfoResponse>) result;

			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				UserInfoResponse userInfoResponse = zpmsResponseMessage
						.getBizData();
				if (resCode == 0) {
					UserInfo userInfo = userInfoResponse.getUserInfo();
					boolean authentication = userInfo.isAuthentication();

					if (authentication) {
						sp.putBoolean("isAuthentication", true);
					} else {
						sp.putBoolean("isAuthentication", false);
					}

					Date date = userInfo.getBirthday();
					// A missing birthday is stored as an empty string, which overwrites any
					// earlier value; otherwise the pattern gives a four-digit year and two-digit
					// month and day, joined by Chinese date characters.
					if (date == null) {
						sp.putString("userBirthStr", "");
					} else {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy年MM月dd日");
						String userBirthStr = sdf.format(date);
						sp.putString("userBirthStr", userBirthStr);
					}

					Image headImage = userInfo.getPortraitUrl();
					// The head photo URL is written only when both the image and its URI are
					// present; otherwise the earlier stored value stays.
					if (headImage != null) {
						String headUrl = headImage.getUri();
						if (!StringUtils.isEmpty(headUrl)) {
							sp.putString("headPhotoUrl", headUrl);
						}
					}

					List<Image> lifeUrlList = userInfo.getLifePhotoUrls();
					// Ids and URIs are built as two parallel strings in list order, so the nth id
					// and the nth URI belong to the same image; a null or empty list leaves the
					// earlier values in place.
					if (lifeUrlList != null && lifeUrlList.size() > 0) {
						StringBuilder sbId = new StringBuilder();
						StringBuilder sbUri = new StringBuilder();
						for (Image image : lifeUrlList) {
							int id = image.getId();
							sbId.append(id + "");
							if (lifeUrlList.indexOf(image) != lifeUrlList.size()) {
								sbId.append(",");
							}

							String uri = image.getUri();
							sbUri.append(uri + "");
							if (lifeUrlList.indexOf(image) != lifeUrlList.size()) {
								sbUri.append(",");
							}
						}

						String lifePhotoIdStr = sbId.toString();
						String lifePhotoUrlStr = sbUri.toString();
						sp.putString("lifePhotoIdStr", lifePhotoIdStr);
						sp.putString("lifePhotoUrlStr", lifePhotoUrlStr);
					}

					List<CoachIdentity> coachIdentitys = userInfo
							.getCoachIdentitys();
					SQLiteDao sqLiteDao = new SQLiteDao(
							getApplicationContext());
					// Each identity is written through updateCoachIdNew, keyed by its identity
					// number turned into a string.
					if ((coachIdentitys != null)
							&& (coachIdentitys.size() > 0)) {
						for (CoachIdentity coachIdentity : coachIdentitys) {
							String coachId = coachIdentity.getCoachId();
							String coachType = coachIdentity.getIdentity() + "";
							sqLiteDao.updateCoachIdNew(coachType, coachId);
						}
					}

					// The logged-in flag is set and committed only after every profile field above
					// has been stored.
					sp.putBoolean("isLoging", true);
					sp.commit();
					application.needBackToRefresh = 6;

					// 上传用户推送id
					String registrationID = JPushInterface
							.getRegistrationID(getApplicationContext());
					// The push id is sent only when JPush has returned a non-empty registration
					// id; its value reaches SubmitJPushInfoAsyncTask as params[0].
					if (registrationID != null && !"".equals(registrationID)) {
						new SubmitJPushInfoAsyncTask()
								.executeProxy(registrationID);
					}
					// A coordinate of -1.0 stands for no known location, so the upload runs only
					// when both latitude and longitude differ from it.
					if(application.latitude!=-1.0&&application.longitude!=-1.0){
						new UploadLocationTask().execute();
					}

					// If login was reached from MoreFragment, MainActivity is opened; in every
					// other case, including no recorded origin, the screen goes back.
					if (application.currToLoginActivityClzz != null) {
						if (application.currToLoginActivityClzz == MoreFragment.class) {
							enterActivity(MainActivity.class, null);
						} else {
							back();
						}
					} else {
						back();
					}

				} else {
					dealWithWrongCode(resCode);
				}
			}
		}
	}

	// 上传用户推送id
	public class SubmitJPushInfoAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			SaveJPushRequest saveJPushRequest = new SaveJPushRequest();
			saveJPushRequest.setUserId(sp.getString("userId", ""));
			saveJPushRequest.setUserType(1);

			String jPushId = (String) params[0];
			saveJPushRequest.setRegId(jPushId);

			DeviceTypeEnum deviceType = DeviceTypeEnum.ANDROID;
			saveJPushRequest.setDeviceType(deviceType);

			ZpmsResponseMessage<PushChannelResponse> zpmsResponseMessage = MyHttpUtil
					.postWithToken(saveJPushRequest,
							PushChannelResponse.class,
							ConstantValue.URL_SUBMIT_JPUSH_INFO,
							getApplicationContext());
			return zpmsResponseMessage;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			ZpmsResponseMessage<PushChannelResponse> zpmsResponseMessage = (ZpmsResponseMessage<PushChannelResponse>) result;
			if (zpmsResponseMessage != null) {
				int resCode = zpmsResponseMessage.getCode();
				if (resCode == 0) {
					// On code 0 the success flag is stored; both push submit tasks write the same
					// key.
					sp.putBoolean("havaSubmitPullInfoSuccess", true);
					sp.commit();
				}
			}
		}
	}

	/**
	 * Sends the user id, user type and device type to URL_SUBMIT_PUSH_INFO without a registration
	 * id, and records success under the same flag as SubmitJPushInfoAsyncTask.
	 */
	public class SubmitPushInfoAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			PushChannelRequest pushChannelRequest = new PushChannelRequest();
			pushChannelRequest.setUserId(sp.getString("userId", ""));
			pushChannelRequest.setUserType(1);

			DeviceTypeEnum deviceType = DeviceTypeEnum.ANDROID;
			pushChannelRequest.setDeviceType(deviceType);

			ZpmsResponseMessage<PushChannelResponse> zpmsResponseMessage = MyHttpUtil
					.postWithToken(pushChannelRequest,
							PushChannelResponse.class,
							ConstantValue.URL_SUBMIT_PUSH_INFO,
							getApplicationContext());
			return zpmsResponseMessage;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			ZpmsResponseMessage<PushChannelResponse> zpmsResponseMessage = (ZpmsResponseMessage<PushChannelResponse>) result;
			if (zpmsResponseMessage != null) {
				int resCode = zpmsResponseMessage.getCode();
				if (resCode == 0) {
					sp.putBoolean("havaSubmitPullInfoSuccess", true);
					sp.commit();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the MoreFragment marker from the inherited bundle, but only when it holds
		// exactly that value.
		if (bundle != null
				&& bundle.getString("MoreFragment") != null
				&& bundle.getString("MoreFragment")
						.equals("MoreFragment")) {
			bundle.remove("MoreFragment");
		}

		// cancel(true) stops the platform from calling onPostExecute, so a login or user-info
		// result that arrives late does not touch this destroyed screen.
		if (loginAsyncTask != null) {
			loginAsyncTask.cancel(true);
			loginAsyncTask = null;
		}
		if (getUserInfoAsyncTask != null) {
			getUserInfoAsyncTask.cancel(true);
			getUserInfoAsyncTask = null;
		}
		super.onDestroy();
	}
	/**
	 * Reports the user id and coordinates as query values; the response is ignored and nothing on
	 * the UI is updated.
	 */
	class UploadLocationTask extends AsyncTask<String, String, Object>{

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", sp.getString("userId", ""));
			map.put("idtype", "1");
			map.put("longti", application.longitude+"");
			map.put("lati", application.latitude+"");
			MyHttpUtil.getWithToken(LocationReportResponse.class,
					ConstantValue.URL_UPLOAD_LOCATION, map,
					getApplicationContext());
			return null;
		}
	}

}
