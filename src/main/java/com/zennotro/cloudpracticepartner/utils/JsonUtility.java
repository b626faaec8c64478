package com.zennotro.cloudpracticepartner.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The JSON form of the backend protocol: gson, dates as "yyyy-MM-dd HH:mm:ss".
 */
public class JsonUtility {

	public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	public static String objectToJson(Object object) {
		return GSON.toJson(object);
	}
}
