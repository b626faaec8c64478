/*
 * Handles account registration and requests for a mobile verification code. regist follows the
 * same steps as login: build the request, POST it as JSON through a client from this class's own
 * static connection pool, read the body and the "x-zpms-token" header, parse, then save the token,
 * gender code and phone number. Any exception there yields null. regist2 and getVerificationCode
 * instead hand the request to MyHttpUtil.post and log the returned code. They save nothing and do
 * not catch exceptions. The static pool here is a separate field from LoginEngine's, so the two
 * classes do not share connections.
 */
package com.zennotro.cloudpracticepartner.engine;

import android.content.Context;

import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.GenderEnum;
import com.zennotro.cloudpracticepartner.bean.ZpmsMessageHelper;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.regist.SendMobileVerificationCodeRequest;
import com.zennotro.cloudpracticepartner.bean.regist.SendMobileVerificationCodeResponse;
import com.zennotro.cloudpracticepartner.bean.regist.UserRegisterExRequest;
import com.zennotro.cloudpracticepartner.bean.regist.UserRegisterResponse;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.utils.JsonUtility;
import com.zennotro.cloudpracticepartner.utils.LogUtil;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class RegistEngine {
    
    // 请求重试次数
    private static final int RETRY_TIMES = 5;
    
    /**
     * Shared by all clients this class creates; connections return here through releaseConnection.
     */
    private static MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
    
    /**
     * 注册
     * @param phoneNum
     * @param passWord
     * @param serialNumber
     * @param verificationCode
     * @param gender
     * @param displayName
     * @param context
     * @return
     */
    public ZpmsResponseMessage<UserRegisterResponse> regist(String phoneNum, String passWord, String serialNumber, String verificationCode, GenderEnum gender,String displayName, Context context) {
	// Stays null when any step in the try throws.
	ZpmsResponseMessage<UserRegisterResponse> zpmsResponseMessage = null;
	UserRegisterExRequest userRegisterRequest = new UserRegisterExRequest();
	userRegisterRequest.setDisplayName(displayName);
	userRegisterRequest.setGender(gender);
	userRegisterRequest.setMobile(phoneNum);
	userRegisterRequest.setPassword(passWord);
	userRegisterRequest.setSerialNumber(serialNumber);
	userRegisterRequest.setVerificationCode(verificationCode);
	String requestPackageString = "";
	try {
	    // Serialization is inside the try, so a failure here also makes regist return null.
	    requestPackageString = JsonUtility.objectToJson(userRegisterRequest);
	    HttpClient httpClient = getHttpClientInstance();
	    PostMethod postMethod = new PostMethod(ConstantValue.URL_USER_REGIST);
	    postMethod.addRequestHeader("User-Agent", ConstantValue.USERAGENT);
	    postMethod.setRequestHeader("Content-Type", ConstantValue.CONTENTTYPE);
	    postMethod.setRequestBody(requestPackageString);
	    String result;
	    String token_result = null;
	    try {
		httpClient.executeMethod(postMethod);
		result = postMethod.getResponseBodyAsString();
		// If the header is absent, null is stored under "token".
		Header headToken = postMethod.getResponseHeader("x-zpms-token");
		if (headToken != null) {
		    token_result = headToken.getValue();
		}
	    } finally {
		postMethod.releaseConnection();
	    }
	    // Parsing runs after the connection is released, since the body was already copied into
	    // result.
	    zpmsResponseMessage = ZpmsMessageHelper.fromJsonResponseString(result,UserRegisterResponse.class);
	    MySp mySp = new MySp(context);
	    mySp.putString("token", token_result);
	    // gender.getCode() is evaluated after the request has been sent; a null gender throws here
	    // and the catch turns it into a null result.
	    mySp.putInt("genderCode",gender.getCode());
	    mySp.putString("userPhoneNum", phoneNum);
	    // Persists token, gender code and phone number together, and only when nothing above
	    // threw.
	    mySp.commit();
	} catch (Exception e) {
	    e.printStackTrace();
	    zpmsResponseMessage = null;
	}
	return zpmsResponseMessage;
    }
    
    /**
     * 创建多线程httpClient
     * 
     * @return
     */
    public static HttpClient getHttpClientInstance() {
	HttpClient httpClient = new HttpClient(connectionManager);
	httpClient.getParams().setParameter(
		HttpMethodParams.HTTP_CONTENT_CHARSET, "UTF-8");
	// Retries up to 5 times, including requests already sent, because the second argument is true.
	httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
		new DefaultHttpMethodRetryHandler(RETRY_TIMES, true));
	// Read timeout of 30000 ms, that is 30 seconds.
	httpClient.getParams().setSoTimeout(30000);// 默认读取超时时间
	return httpClient;
    }
    
    /**
     * 注册（通过MyHttpUtil提交）
     */
    public void regist2(String phoneNum, String passWord, String serialNumber, String verificationCode, GenderEnum gender,String displayName) {
    	UserRegisterExRequest userRegisterRequest = new UserRegisterExRequest();
    	userRegisterRequest.setMobile(phoneNum);
    	userRegisterRequest.setPassword(passWord);
    	userRegisterRequest.setSerialNumber(serialNumber);
    	userRegisterRequest.setVerificationCode(verificationCode);
    	userRegisterRequest.setGender(gender);
    	userRegisterRequest.setDisplayName(displayName);	
    	// Sends the same fields as regist, but through MyHttpUtil, and keeps no token or
    	// preferences.
    	ZpmsResponseMessage<UserRegisterResponse> zpmsResponseMessage = MyHttpUtil.post(userRegisterRequest, UserRegisterResponse.class, ConstantValue.URL_USER_REGIST);
    	// The code is read straight off the returned message, so a null return from post would
    	// throw here.
    	int code = zpmsResponseMessage.getCode();
    	LogUtil.log(code+"---------");
    }
    
    /**
	 * 获取验证码
	 */
	public ZpmsResponseMessage<SendMobileVerificationCodeResponse> getVerificationCode(String phoneNum) {
		SendMobileVerificationCodeRequest sendMobileVerificationCodeRequest = new SendMobileVerificationCodeRequest();
		sendMobileVerificationCodeRequest.setPhoneNumber(phoneNum);
		// Passes 90 as the expiry value of the code request.
		sendMobileVerificationCodeRequest.setExpires(90);
		ZpmsResponseMessage<SendMobileVerificationCodeResponse> zpmsResponseMessage = MyHttpUtil.post(
				sendMobileVerificationCodeRequest,SendMobileVerificationCodeResponse.class,ConstantValue.URL_SEND_VERIFICATION_CODE);
		// The code is only logged; the caller gets the whole message and must inspect it itself.
		int code = zpmsResponseMessage.getCode();
		LogUtil.log(code + "---------");  
		return zpmsResponseMessage;
	}
}
