package com.zennotro.cloudpracticepartner.net;

import android.content.Context;

import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsMessageHelper;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.utils.HttpUtils2;
import com.zennotro.cloudpracticepartner.utils.JsonUtility;

import java.net.SocketTimeoutException;
import java.util.Map;

import org.apache.commons.httpclient.ConnectTimeoutException;

/**
 * @method 自写的网络工具类,对原工具类的再封装,使之与本项目合理结合
 * 项目网络二次封装
 */
public class MyHttpUtil {

    /**
     * post请求
     *
     * @param data  要传的对象
     * @param clzz  解析的类（理论上是一个泛型，可以解析任何东西）
     * @param posll post请求的路由路径
     * @param <T>   泛型
     * @param <S>   泛型
     * @return 解析后的返回值
     */
    public static <T, S> ZpmsResponseMessage<T> post(S data, Class<? extends T> clzz, String posll) {
        // Stays null unless serialising, the request and parsing all succeed. Every exception is
        // only printed, so callers must handle a null result.
        ZpmsResponseMessage zr = null;
        // 请求数据
        try {
            String json = JsonUtility.objectToJson(data);
            String post = HttpUtils2.post(posll, json, ConstantValue.USERAGENT, ConstantValue.CONTENTTYPE);
            zr = ZpmsMessageHelper.fromJsonResponseString(post, clzz);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zr;
    }

    /**
     * post请求   （带token）
     *
     * @param data    要传的对象
     * @param clzz    解析的类（理论上是一个泛型，可以解析任何东西）
     * @param postall post请求的路由路径
     * @param context 上下文内容
     * @param <T>     泛型
     * @param <S>     泛型
     * @return 解析后的返回值
     */

    public static <T, S> ZpmsResponseMessage<T> postWithToken(S data, Class<? extends T> clzz, String postall, Context context) {
        // Null on any failure, including a null context, because every exception is caught and
        // only printed.
        ZpmsResponseMessage zr = null;
        try {
            String json = JsonUtility.objectToJson(data);
            MySp mySp = new MySp(context.getApplicationContext());
            // Missing credentials default to "", so an unauthenticated call still goes out with
            // the value ";".
            String userId = mySp.getString("userId", "");
            String token = mySp.getString("token", "");
            // Credentials travel as one string, userId;token. For example, userId "42" and token
            // "ab12" give "42;ab12".
            String post = HttpUtils2.post(postall, json, ConstantValue.USERAGENT, ConstantValue.CONTENTTYPE, userId + ";" + token);
            zr = ZpmsMessageHelper.fromJsonResponseString(post, clzz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zr;
    }


    /**
     * GET请求
     * 以传统map为数据
     *
     * @param clzz   传输的类
     * @param getall 请求的路由路径
     * @param param  传输的数据map
     * @param <T>
     * @param <S>
     * @return 解析好的对象
     */
    public static <T, S> ZpmsResponseMessage<T> get(Class<? extends T> clzz, String getall, Map<String, String> param) {
        // Unlike the post variants there is no body. param is handed to HttpUtils2.get, and any
        // failure returns null.
        ZpmsResponseMessage zr = null;
        try {
            String post = HttpUtils2.get(getall, param, ConstantValue.USERAGENT, ConstantValue.CONTENTTYPE);
            zr = ZpmsMessageHelper.fromJsonResponseString(post, clzz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zr;
    }

    /**
     * GET请求  （带token）
     *
     * @param clzz   传输的类
     * @param getall 请求的路由路径
     * @param param  传输的数据map
     * @param <T>
     * @param <S>
     * @return 解析好的对象
     */
    public static <T, S> ZpmsResponseMessage<T> getWithToken(Class<? extends T> clzz, String getall, Map<String, String> param, Context context) {
        // userId and token are read from the same preference keys as postWithToken. Missing values
        // send ";".
        ZpmsResponseMessage zr = null;
        try {
            MySp mySp = new MySp(context.getApplicationContext());
            String userId = mySp.getString("userId", "");
            String token = mySp.getString("token", "");
            // Same "userId;token" credential string as the POST variants. For example, "42" and
            // "ab12" give "42;ab12".
            String post = HttpUtils2.get(getall, param, ConstantValue.USERAGENT,
                    ConstantValue.CONTENTTYPE, userId + ";" + token);
            zr = ZpmsMessageHelper.fromJsonResponseString(post, clzz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zr;
    }

    /**
     * post请求
     * 使用新的请求内容格式
     *
     * @param data  要传的对象
     * @param clzz  解析的类（理论上是一个泛型，可以解析任何东西）
     * @param posll post请求的路由路径
     * @param <T>   泛型
     * @param <S>   泛型
     * @return 解析后的返回值
     */
    public static <T, S> ZpmsResponseMessage<T> postNew(S data, Class<? extends T> clzz, String posll) {
        // Same as post except it sends ConstantValue.NEW_CONTENTTYPE. It also returns null on any
        // exception.
        ZpmsResponseMessage zr = null;
        // 请求数据
        try {
            String json = JsonUtility.objectToJson(data);
            String post = HttpUtils2.post(posll, json, ConstantValue.USERAGENT, ConstantValue.NEW_CONTENTTYPE);
            zr = ZpmsMessageHelper.fromJsonResponseString(post, clzz);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zr;
    }

    /**
     * post请求   （带token）
     *
     * @param data    要传的对象
     * @param clzz    解析的类（理论上是一个泛型，可以解析任何东西）
     * @param postall post请求的路由路径
     * @param context 上下文内容
     * @param <T>     泛型
     * @param <S>     泛型
     * @return 解析后的返回值
     */

    public static <T, S> ZpmsResponseMessage<T> postWithTokenNew(S data, Class<? extends T> clzz, String postall, Context context) {
        // Same as postWithToken except for NEW_CONTENTTYPE. It still sends userId;token and
        // returns null on failure.
        ZpmsResponseMessage zr = null;
        try {
            String json = JsonUtility.objectToJson(data);
            MySp mySp = new MySp(context.getApplicationContext());
            String userId = mySp.getString("userId", "");
            String token = mySp.getString("token", "");
            String post = HttpUtils2.post(postall, json, ConstantValue.USERAGENT, ConstantValue.NEW_CONTENTTYPE, userId + ";" + token);
            zr = ZpmsMessageHelper.fromJsonResponseString(post, clzz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zr;
    }


    /**
     * GET请求
     * 以传统map为数据
     *
     * @param clzz   传输的类
     * @param getall 请求的路由路径
     * @param param  传输的数据map
     * @param <T>
     * @param <S>
     * @return 解析好的对象
     */
    public static <T, S> ZpmsResponseMessage<T> getNew(Class<? extends T> clzz, String getall, Map<String, String> param) {
        // Same as get except for NEW_CONTENTTYPE. Any exception is printed and null is returned.
        ZpmsResponseMessage zr = null;
        try {
            String post = HttpUtils2.get(getall, param, ConstantValue.USERAGENT, ConstantValue.NEW_CONTENTTYPE);
            zr = ZpmsMessageHelper.fromJsonResponseString(post, clzz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zr;
    }

    /**
     * GET请求  （带token）
     *
     * @param clzz   传输的类
     * @param getall 请求的路由路径
     * @param param  传输的数据map
     * @param <T>
     * @param <S>
     * @return 解析好的对象
     */
    public static <T, S> ZpmsResponseMessage<T> getWithTokenNew(Class<? extends T> clzz, String getall, Map<String, String> param, Context context) {
        // Same as getWithToken except for NEW_CONTENTTYPE. Missing preferences send the credential
        // value ";".
        ZpmsResponseMessage zr = null;
        try {
            MySp mySp = new MySp(context.getApplicationContext());
            String userId = mySp.getString("userId", "");
            String token = mySp.getString("token", "");
            String post = HttpUtils2.get(getall, param, ConstantValue.USERAGENT,
                    ConstantValue.NEW_CONTENTTYPE, userId + ";" + token);
            zr = ZpmsMessageHelper.fromJsonResponseString(post, clzz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zr;
    }

}
