package com.zennotro.cloudpracticepartner.util;

import com.zennotro.cloudpracticepartner.utils.CommonUtil;

/**
 * The "last updated" label of the pull-to-refresh lists, under the names the screens use; all
 * are CommonUtil.getStringDate().
 */
public class DateUtils {
	public static String getCurrentTime() {
		return CommonUtil.getStringDate();
	}

	public static String getCurrentTimeStr() {
		return CommonUtil.getStringDate();
	}

	public static String getLastUpdatedText() {
		return CommonUtil.getStringDate();
	}

	public static String currentTimeText() {
		return CommonUtil.getStringDate();
	}
}
