package com.zennotro.cloudpracticepartner.bean;

import com.google.gson.reflect.TypeToken;
import com.zennotro.cloudpracticepartner.utils.JsonUtility;

/**
 * Reads the backend's JSON answer into a ZpmsResponseMessage whose bizData is of the given class.
 */
public class ZpmsMessageHelper {

	@SuppressWarnings("unchecked")
	public static <T> ZpmsResponseMessage<T> fromJsonResponseString(String json, Class clzz) {
		return (ZpmsResponseMessage<T>) JsonUtility.GSON.fromJson(json,
				TypeToken.getParameterized(ZpmsResponseMessage.class, clzz).getType());
	}
}
