/*
 * Logs a user in by posting a JSON login request, then reading both the response body and the
 * "x-zpms-token" response header. The body is parsed into a response message, and the token and
 * phone number are saved to preferences. Each call builds a new HttpClient from
 * getHttpClientInstance, but all clients share one static connection pool. Any exception in the
 * whole sequence makes login return null instead of throwing.
 */
package com.zennotro.cloudpracticepartner.engine;

import android.content.Context;

import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsMessageHelper;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.login.UserLoginRequest;
import com.zennotro.cloudpracticepartner.bean.login.UserLoginResponse;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.utils.JsonUtility;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class LoginEngine {

    // 请求重试次数
    private static final int RETRY_TIMES = 5;
    
    /**
     * One pool shared by every client this class creates; releaseConnection in login returns each
     * connection here.
     */
    private static MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
    
    /**
     * 登陆
     * @param phoneNum
     * @param passWord
     * @param context
     * @return
     */
    public ZpmsResponseMessage<UserLoginResponse> login(String phoneNum, String passWord, Context context){
	UserLoginRequest userLoginRequest = new UserLoginRequest();
	userLoginRequest.setPassword(passWord);
	userLoginRequest.setUserName(phoneNum);
	ZpmsResponseMessage<UserLoginResponse> responseBodyResult = null;
	String requestPackageString = "";
	try {
	    requestPackageString = JsonUtility
		.objectToJson(userLoginRequest);
	    // A fresh client per call, configured with UTF-8, retries and a read timeout, but drawing
	    // on the shared pool.
	    HttpClient httpClient = getHttpClientInstance();
	    PostMethod postMethod = new PostMethod(ConstantValue.URL_USER_LOGIN);
	    postMethod.addRequestHeader("User-Agent", ConstantValue.USERAGENT);
	    postMethod.setRequestHeader("Content-Type",
		    ConstantValue.CONTENTTYPE);
	    postMethod.setRequestBody(requestPackageString);
	    String result;
	    String token_result = null;
	    try {
		httpClient.executeMethod(postMethod);
		result = postMethod.getResponseBodyAsString();
		// The server may omit this header, in which case token_result stays null and null is what
		// gets saved.
		Header token = postMethod.getResponseHeader("x-zpms-token");
		if (token != null) {
		    token_result = token.getValue();
		}
	    } finally {
		// Runs after the body and header are read, or on failure, and returns the connection to the shared pool.
		postMethod.releaseConnection();
	    }
	    // Parsing happens after the connection is released, because the body has already been read
	    // into a String.
	    responseBodyResult = ZpmsMessageHelper.fromJsonResponseString(
		result, UserLoginResponse.class);
	    // The token and phone number are saved whatever the response body reports, as soon as
	    // parsing does not throw; commit persists the writes.
	    MySp mySp = new MySp(context);
	    mySp.putString("token", token_result);
	    mySp.putString("userPhoneNum", phoneNum);
	    mySp.commit();
	} catch (Exception e) {
	    // Serialization, network, parsing and preference errors all land here, so callers must
	    // treat null as failure.
	    e.printStackTrace();
	    responseBodyResult = null;
	}
	return responseBodyResult;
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
	// The handler retries a failed request up to 5 times; true allows a retry even when the
	// request was already sent.
	httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
		new DefaultHttpMethodRetryHandler(RETRY_TIMES, true));
	// 30000 ms is a 30-second limit on waiting for data from the socket.
	httpClient.getParams().setSoTimeout(30000);// 默认读取超时时间
	return httpClient;
    }

}
