/*
 * Static helpers that send HTTP POST and GET requests through Apache Commons HttpClient and return
 * the response body as a string, plus helpers that build a query URL and read a servlet request
 * body. Every request builds a new HttpClient over one shared MultiThreadedHttpConnectionManager,
 * configured once in the static block, so connections are pooled across threads and callers. Each
 * request method sets User-Agent and Content-Type, in some overloads also an identity header, then
 * executes, reads the body and releases the connection in a finally block. The status code is not
 * checked, so the body of an error response is returned like any other.
 */
package com.zennotro.cloudpracticepartner.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP访问工具类，支持POST和GET
 * <ul>
 * <li>使用MultiThreadedHttpConnectionManager支持多线程访问</li>
 * <li>请求失败之后自动重试</li>
 * <li>Socket读取有超时</li>
 * </ul>
 */

public class HttpUtils2 {
    private static Logger logger = LoggerFactory.getLogger(HttpUtils2.class);

    /**
     * socket 读取超时时间 10秒
     */
    private static final int SO_TIMEOUT = 10000;// 10s

    /**
     * 失败重试次数 5次
     */
    private static final int RETRY_TIMES = 5;// 5次

    /**
     * MultiThreadedHttpConnectionManager支持多线程
     */
    private static MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();

    // 初始化
    static {
        // One pool with at most 200 connections in total is shared by every client from
        // getHttpClientInstance. The per-host limit equals the total limit.
        HttpConnectionManagerParams managerParams = new HttpConnectionManagerParams();
        managerParams.setMaxTotalConnections(200);// 最大连接数200
        managerParams.setDefaultMaxConnectionsPerHost(200);
        // Runs in static initialization, so the limits are in place before getHttpClientInstance
        // can create any client.
        connectionManager.setParams(managerParams);
    }


    /**
     * 对外提供的http的post请求
     *
     * @param url         请求的url地址
     * @param body        请求body序列化成的字符串
     * @param userAgent   请求的客户端，用来判断是来自安卓，ios等设备的请求。安卓：Android,ios:ios
     * @param contentType 请求的内容类型
     */
    public static String post(String url, String body, String userAgent, String contentType) throws HttpException, IOException {
        // The 10-second read timeout applies here through the client params set in
        // getHttpClientInstance.
        logger.debug("post() start, url={}, body={}", url, body);
        HttpClient httpClient = getHttpClientInstance();// 设置httpclient连接参数
        PostMethod postMethod = new PostMethod(url);// 设置请求网址
        // addRequestHeader appends and setRequestHeader replaces; on a fresh method both leave a
        // single header.
        postMethod.addRequestHeader("User-Agent", userAgent);// 设置请求头，用以判断是哪种手机访问过来的（Android，IOS，Windows。。。）
        postMethod.setRequestHeader("Content-Type", contentType);// 设置内容类型
        postMethod.setRequestBody(body);// 设置请求参数
        String responseBody;
        try {
            // The status code returned by executeMethod is discarded. An IOException propagates to
            // the caller after the finally block has run.
            httpClient.executeMethod(postMethod);// 执行post请求
            responseBody = postMethod.getResponseBodyAsString();// 返回响应结果
        } finally {
            // Returns the connection to the shared pool; without it, pooled connections would stay
            // taken and later requests would have to wait for one.
            postMethod.releaseConnection();
        }
        logger.debug("post() end, responseBody={}", responseBody);
        return responseBody;
    }

    /**
     * 对外提供的带身份标识的http的post请求
     *
     * @param url         请求的url地址
     * @param body        请求body序列化成的字符串
     * @param userAgent   请求的客户端，用来判断是来自安卓，ios等设备的请求。安卓：Android,ios:ios
     * @param contentType 请求的内容类型
     * @param tokenString 请求头中的身份标识
     */
    public static String post(String url, String body, String userAgent, String contentType, String tokenString) throws HttpException, IOException {
        // Same steps as the other post, adding the identity header; the token itself is not
        // logged.
        logger.debug("post() start, url={}, body={}, userAgent={}, contentType={}", url, body, userAgent, contentType);
        HttpClient httpClient = getHttpClientInstance();// 设置httpclient连接参数
        PostMethod postMethod = new PostMethod(url);// 设置请求网址
        postMethod.addRequestHeader("User-Agent", userAgent);// 设置请求头，用以判断是哪种手机访问过来的（Android，IOS，Windows。。。）
        postMethod.setRequestHeader("Content-Type", contentType);// 设置内容类型
        postMethod.setRequestHeader("x-zpms-identity", tokenString);//设置请求头中的身份标识
        postMethod.setRequestBody(body);// 设置请求参数
        String responseBody;
        try {
            httpClient.executeMethod(postMethod);// 执行post请求
            responseBody = postMethod.getResponseBodyAsString();// 返回响应结果
        } finally {
            postMethod.releaseConnection();
        }
        logger.debug("post() end, responseBody={}", responseBody);
        return responseBody;
    }

    /**
     * 对外提供的http的get请求，请参考post（）方法说明
     *
     * @param url         请求的url地址
     * @param params      请求参数
     * @param userAgent   请求的客户端，用来判断是来自安卓，ios等设备的请求。安卓：Android,ios:ios
     * @param contentType 请求的内容类型
     */
    public static String get(String url, Map<String, String> params, String userAgent, String contentType) throws Exception {
        logger.debug("get() start, url={}", url);
        HttpClient httpClient = getHttpClientInstance();// 设置httpclient连接参数
        // makeUrl adds the timestamp and parameters to the URL, so GET requests carry no body.
        GetMethod getMethod = new GetMethod(makeUrl(url, params));// 设置请求地址
        // Sets the same timeout again at method level, on top of the client params.
        getMethod.getParams().setSoTimeout(SO_TIMEOUT);
        getMethod.addRequestHeader("User-Agent", userAgent);// 设置请求头，用以判断是哪种手机访问过来的（Android，IOS，Windows。。。）
        getMethod.setRequestHeader("Content-Type", contentType);// 设置内容类型
        String responseBody;
        try {
            httpClient.executeMethod(getMethod);// 执行get请求
            responseBody = getMethod.getResponseBodyAsString();// 返回响应结果
        } finally {
            getMethod.releaseConnection();
        }
        logger.debug("get() end, responseBody={}", responseBody);
        return responseBody;
    }


    /**
     * 对外提供的带身份标识的http的get请求
     *
     * @param url         请求的url地址
     * @param params      请求参数
     * @param userAgent   请求的客户端，用来判断是来自安卓，ios等设备的请求。安卓：Android,ios:ios
     * @param contentType 请求的内容类型
     * @param tokenString 请求头中的身份标识
     */
    public static String get(String url, Map<String, String> params, String userAgent, String contentType, String tokenString) throws Exception {
        logger.debug("post() start, url={}, params={}, userAgent={}, contentType={}", url, params, userAgent, contentType);
        HttpClient httpClient = getHttpClientInstance(); // 设置httpclient连接参数
        GetMethod getMethod = new GetMethod(makeUrl(url, params));// 设置请求网址
        getMethod.getParams().setSoTimeout(SO_TIMEOUT);
        getMethod.addRequestHeader("User-Agent", userAgent);// 设置请求头，用以判断是哪种手机访问过来的（Android，IOS，Windows。。。）
        getMethod.setRequestHeader("Content-Type", contentType);// 设置内容类型
        // Same steps as the other get, adding the identity header.
        getMethod.setRequestHeader("x-zpms-identity", tokenString);//设置请求头中的身份标识
        String responseBody;
        try {
            httpClient.executeMethod(getMethod);// 执行get请求
            responseBody = getMethod.getResponseBodyAsString(); // 返回响应结果
        } finally {
            getMethod.releaseConnection();
        }
        logger.debug("get() end, responseBody={}", responseBody);
        return responseBody;
    }

    /**
     * 获取请求的body信息
     *
     * @param request 请求的request请求
     * @return
     * @throws IOException
     */
    public static String getHttpBody(HttpServletRequest request) throws IOException {
        // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
        BufferedReader br = request.getReader();
        String str;
        StringBuffer sb = new StringBuffer();
        while ((str = br.readLine()) != null) {
            sb.append(str);
        }
        return sb.toString();
    }


    /**
     * 设置httpclient的参数
     *
     * @return
     */
    private static HttpClient getHttpClientInstance() {
        // Each call makes a new client object over the shared manager. The retry handler allows up
        // to 5 retries after an IO failure, and true permits retrying a request already sent, so a
        // POST can reach the server more than once.
        HttpClient httpClient = new HttpClient(connectionManager);
        // 设置通用属性
        httpClient.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "UTF-8");
        // 设置重试机制
        httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
                new DefaultHttpMethodRetryHandler(RETRY_TIMES, true));
        // 读取超时 默认0
        httpClient.getParams().setSoTimeout(SO_TIMEOUT);
        return httpClient;
    }

    /**
     * 将请求的参数转换成键值对的方式
     *
     * @param url  请求的地址
     * @param params 请求的参数
     * @return
     * @throws UnsupportedEncodingException
     */
    public static String makeUrl(String url, Map<String, String> params) throws UnsupportedEncodingException {

        // Always starts the query with t set to the current time in milliseconds, so each URL
        // differs; a url that already has a query string gets a second '?'.
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(url).append("?t=" + System.currentTimeMillis());

        // A null params map throws NullPointerException here. Pairs follow the map's iteration
        // order.
        Set<Entry<String, String>> entries = params.entrySet();
        for (Entry<String, String> entry : entries) {
            if (entry != null && entry.getValue() != null) {
                strBuf.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }

        return strBuf.toString();
    }
}
