package com.zennotro.cloudpracticepartner.util;

import com.zennotro.cloudpracticepartner.utils.StrUtil;

/**
 * Number and label forms the list and order screens show.
 */
public class DistanceFormatter {
	/** A distance in km or an amount in yuan, two decimals: 1.5 gives "1.50". */
	public static String format(double value) {
		return StrUtil.doubleLeaveTwoPlace(value);
	}

	/** A price in yuan, two decimals. */
	public static String formatPrice(double priceYuan) {
		return StrUtil.doubleLeaveTwoPlace(priceYuan);
	}

	/**
	 * The label of a coach type: its description with "陪练" appended unless it already has it
	 * ("网球" gives "网球陪练"). Car coaching (type 1001) without a description is "汽车陪练".
	 */
	public static String format(String typeDesc, String typeOfCoach) {
		if (typeDesc == null || typeDesc.length() == 0) {
			return "1001".equals(typeOfCoach) ? "汽车陪练" : "";
		}
		return typeDesc.contains("陪练") ? typeDesc : typeDesc + "陪练";
	}
}
