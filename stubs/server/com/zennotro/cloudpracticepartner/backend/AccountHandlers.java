package com.zennotro.cloudpracticepartner.backend;

import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.GenderEnum;
import com.zennotro.cloudpracticepartner.bean.auther.Authentication;
import com.zennotro.cloudpracticepartner.bean.auther.AuthenticationResponse;
import com.zennotro.cloudpracticepartner.bean.auther.ExamineStatusEnum;
import com.zennotro.cloudpracticepartner.bean.auther.SaveAuthenticationRequest;
import com.zennotro.cloudpracticepartner.bean.auther.SaveAuthenticationResponse;
import com.zennotro.cloudpracticepartner.bean.coach.LocationReportResponse;
import com.zennotro.cloudpracticepartner.bean.common.Image;
import com.zennotro.cloudpracticepartner.bean.login.PushChannelRequest;
import com.zennotro.cloudpracticepartner.bean.login.PushChannelResponse;
import com.zennotro.cloudpracticepartner.bean.login.ResetPasswordRequest;
import com.zennotro.cloudpracticepartner.bean.login.ResetPasswordResponse;
import com.zennotro.cloudpracticepartner.bean.login.UserLoginRequest;
import com.zennotro.cloudpracticepartner.bean.login.UserLoginResponse;
import com.zennotro.cloudpracticepartner.bean.regist.CheckUserExistResponse;
import com.zennotro.cloudpracticepartner.bean.regist.SendMobileVerificationCodeRequest;
import com.zennotro.cloudpracticepartner.bean.regist.SendMobileVerificationCodeResponse;
import com.zennotro.cloudpracticepartner.bean.regist.UserRegisterExRequest;
import com.zennotro.cloudpracticepartner.bean.regist.UserRegisterResponse;
import com.zennotro.cloudpracticepartner.bean.regist.VerifyMobileVerificationCodeRequest;
import com.zennotro.cloudpracticepartner.bean.regist.VerifyMobileVerificationCodeResponse;
import com.zennotro.cloudpracticepartner.bean.resource.UploadResourceRequest;
import com.zennotro.cloudpracticepartner.bean.resource.UploadResourceResponse;
import com.zennotro.cloudpracticepartner.bean.user.ModifyUserInfoRequest;
import com.zennotro.cloudpracticepartner.bean.user.ModifyUserInfoResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.Random;

/**
 * The account paths: verification codes, registration, login, password reset, profile and
 * pictures, real-name attest, push channel, location report and the APK download.
 */
public class AccountHandlers {

	private static final String PICTURE_PATH = "/data/resource/file";
	private static final Random RANDOM = new Random();

	public static void register(Router router) {
		router.on(ConstantValue.URL_SEND_VERIFICATION_CODE, AccountHandlers::sendCode);
		router.on(ConstantValue.URL_CHECKOUT_VERIFICATION_CODE, AccountHandlers::verifyCode);
		router.on(ConstantValue.URL_CHECK_USER_EXIST, AccountHandlers::userExists);
		router.on(ConstantValue.URL_USER_REGIST, AccountHandlers::registerUser);
		router.on(ConstantValue.URL_USER_LOGIN, AccountHandlers::login);
		router.on(ConstantValue.URL_USER_RESET_PASSWORD, AccountHandlers::resetPassword);
		router.on(ConstantValue.URL_UPDATE_USER_INFO, AccountHandlers::updateUserInfo);
		router.on(ConstantValue.URL_SUBMIT_PICTRUE, AccountHandlers::uploadPicture);
		router.on(ConstantValue.URL + PICTURE_PATH, call -> {
			call.file("image/jpeg", call.store().pictures.get(call.param("name")));
			return null;
		});
		router.on(ConstantValue.URL_GET_AUTHER_INFO, AccountHandlers::attestInfo);
		router.on(ConstantValue.URL_SUBMIT_AUTHER_INFO, AccountHandlers::submitAttest);
		router.on(ConstantValue.URL_SUBMIT_PUSH_INFO, AccountHandlers::savePushChannel);
		router.on(ConstantValue.URL_UPLOAD_LOCATION, AccountHandlers::reportLocation);
		router.on(ConstantValue.URL_APK_DOWN_LOAD, call -> {
			call.file("application/vnd.android.package-archive", call.store().apk.getBytes(StandardCharsets.UTF_8));
			return null;
		});
	}

	/** SendMobileVerificationCodeRequest: "sends" a 4-digit code valid for expires seconds. */
	static Object sendCode(Call call) throws Exception {
		SendMobileVerificationCodeRequest request = call.body(SendMobileVerificationCodeRequest.class);
		String phone = request.getPhoneNumber();
		if (phone == null || !phone.matches("1[0-9]{10}")) {
			throw Call.refuse(31, "无效的手机号码格式");
		}
		Store.SentCode sent = new Store.SentCode();
		sent.phone = phone;
		sent.code = String.format("%04d", RANDOM.nextInt(10000));
		sent.expiresAt = System.currentTimeMillis() + Math.max(1, request.getExpires()) * 1000L;
		String serialNumber = call.store().nextId();
		call.store().sentCodes.put(serialNumber, sent);
		SendMobileVerificationCodeResponse response = new SendMobileVerificationCodeResponse();
		response.setSerialNumber(serialNumber);
		return response;
	}

	/** The code sent under serialNumber to phone: 22 when it is not that code, 21 when it expired. */
	static Store.SentCode checkCode(Call call, String phone, String serialNumber, String code) {
		Store.SentCode sent = serialNumber == null ? null : call.store().sentCodes.get(serialNumber);
		if (sent == null || !sent.phone.equals(phone) || !sent.code.equals(code)) {
			throw Call.refuse(22, "无效的验证码");
		}
		if (System.currentTimeMillis() > sent.expiresAt) {
			throw Call.refuse(21, "验证码已过期");
		}
		return sent;
	}

	static Object verifyCode(Call call) throws Exception {
		VerifyMobileVerificationCodeRequest request = call.body(VerifyMobileVerificationCodeRequest.class);
		checkCode(call, request.getPhoneNumber(), request.getSerialNumber(), request.getVerficationCode());
		return new VerifyMobileVerificationCodeResponse();
	}

	/** username: whether a user has that phone. */
	static Object userExists(Call call) {
		CheckUserExistResponse response = new CheckUserExistResponse();
		response.setUserExist(call.store().userByPhone(call.param("username")) != null);
		return response;
	}

	/** UserRegisterExRequest: a new user for a phone with a valid code; logged in (x-zpms-token). */
	static Object registerUser(Call call) throws Exception {
		UserRegisterExRequest request = call.body(UserRegisterExRequest.class);
		if (call.store().userByPhone(request.getMobile()) != null) {
			throw Call.refuse(100, "该手机号已存在");
		}
		checkCode(call, request.getMobile(), request.getSerialNumber(), request.getVerificationCode());
		call.store().sentCodes.remove(request.getSerialNumber());
		Store.User user = call.store().addUser(request.getMobile(), request.getPassword());
		user.displayName = request.getDisplayName();
		user.gender = request.getGender();
		call.header("x-zpms-token", call.store().issueToken(user));
		UserRegisterResponse response = new UserRegisterResponse();
		response.setUserId(user.userId);
		return response;
	}

	/** UserLoginRequest (userName is the phone): 110 unknown, 112 wrong password; a new token. */
	static Object login(Call call) throws Exception {
		UserLoginRequest request = call.body(UserLoginRequest.class);
		Store.User user = call.store().userByPhone(request.getUserName());
		if (user == null) {
			throw Call.refuse(110, "用户名不存在");
		}
		if (user.password == null || !user.password.equals(request.getPassword())) {
			throw Call.refuse(112, "密码错误");
		}
		call.header("x-zpms-token", call.store().issueToken(user));
		UserLoginResponse response = new UserLoginResponse();
		response.setUserId(user.userId);
		response.setDisplayName(user.displayName);
		response.setGender(user.gender == null ? GenderEnum.UNKNOWN : user.gender);
		return response;
	}

	/** ResetPasswordRequest: a new password for the phone, given a valid code. */
	static Object resetPassword(Call call) throws Exception {
		ResetPasswordRequest request = call.body(ResetPasswordRequest.class);
		Store.User user = call.store().userByPhone(request.getMobile());
		if (user == null) {
			throw Call.refuse(110, "用户名不存在");
		}
		checkCode(call, request.getMobile(), request.getSerialNumber(), request.getVerificationCode());
		call.store().sentCodes.remove(request.getSerialNumber());
		user.password = request.getPassword();
		return new ResetPasswordResponse();
	}

	/**
	 * ModifyUserInfoRequest: the fields given (name, gender, birthday), a new portrait, life photos
	 * removed by id and added by address.
	 */
	static Object updateUserInfo(Call call) throws Exception {
		UserInfo info = call.body(ModifyUserInfoRequest.class).getUserInfo();
		if (info == null) {
			throw Call.refuse(2, "无效的用户信息");
		}
		Store.User user = call.user(info.getUserId());
		if (info.getDisplayName() != null) {
			user.displayName = info.getDisplayName();
		}
		if (info.getGender() != null) {
			user.gender = info.getGender();
		}
		if (info.getBirthday() != null) {
			user.birthday = info.getBirthday();
		}
		if (info.getNewPortraitUrl() != null && !info.getNewPortraitUrl().isEmpty()) {
			user.portrait = image(call.store(), info.getNewPortraitUrl());
		}
		if (info.getDeletelifePhotoUrls() != null) {
			user.lifePhotos.removeIf(photo -> info.getDeletelifePhotoUrls().contains(photo.getId()));
		}
		if (info.getNewlifePhotoUrls() != null) {
			for (String uri : info.getNewlifePhotoUrls()) {
				user.lifePhotos.add(image(call.store(), uri));
			}
		}
		return new ModifyUserInfoResponse();
	}

	private static Image image(Store store, String uri) {
		Image image = new Image();
		image.setId(Integer.parseInt(store.nextId()));
		image.setUri(uri);
		return image;
	}

	/** UploadResourceRequest (Base64 content): keeps the picture and answers its address. */
	static Object uploadPicture(Call call) throws Exception {
		UploadResourceRequest request = call.body(UploadResourceRequest.class);
		call.user(request.getUserId());
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(request.getResourceContent());
		} catch (RuntimeException e) {
			bytes = new byte[0];
		}
		if (bytes.length == 0) {
			throw Call.refuse(2, "无效的图片");
		}
		String name = call.store().nextId() + "." + (request.getExtension() == null ? "jpg" : request.getExtension());
		call.store().pictures.put(name, bytes);
		UploadResourceResponse response = new UploadResourceResponse();
		response.setUrl(ConstantValue.URL + PICTURE_PATH + "?name=" + name);
		return response;
	}

	/** userid: the user's real-name attest, or none. */
	static Object attestInfo(Call call) {
		Store.User user = call.user(call.param("userid"));
		AuthenticationResponse response = new AuthenticationResponse();
		response.setAuthentication(user.attest);
		return response;
	}

	/**
	 * SaveAuthenticationRequest: a new attest, under examination; 180 while one is under
	 * examination or passed.
	 */
	static Object submitAttest(Call call) throws Exception {
		SaveAuthenticationRequest request = call.body(SaveAuthenticationRequest.class);
		Store.User user = call.user(request.getUserId());
		Authentication attest = request.getAuthentication();
		if (attest == null || attest.getRealName() == null || attest.getIdCard() == null) {
			throw Call.refuse(2, "认证信息不完整");
		}
		if (user.attest != null && (user.attest.getStatus() == ExamineStatusEnum.INEXAMINE
				|| user.attest.getStatus() == ExamineStatusEnum.FINISHEXAMINE)) {
			throw Call.refuse(180, "存在审核中或审核通过的信息");
		}
		attest.setStatus(ExamineStatusEnum.INEXAMINE);
		attest.setCreateTime(new Date());
		attest.setHandleTime(null);
		user.attest = attest;
		return new SaveAuthenticationResponse();
	}

	/** PushChannelRequest: keeps the user's push channel. */
	static Object savePushChannel(Call call) throws Exception {
		PushChannelRequest request = call.body(PushChannelRequest.class);
		Store.User user = call.user(request.getUserId());
		user.pushUserType = request.getUserType();
		user.pushDeviceType = request.getDeviceType();
		return new PushChannelResponse();
	}

	/** id, idtype, longti, lati: keeps the user's last location. */
	static Object reportLocation(Call call) {
		Store.User user = call.user(call.param("id"));
		try {
			user.longitude = Double.valueOf(call.param("longti").trim());
			user.latitude = Double.valueOf(call.param("lati").trim());
		} catch (RuntimeException e) {
			throw Call.refuse(2, "无效的坐标");
		}
		return new LocationReportResponse();
	}
}
