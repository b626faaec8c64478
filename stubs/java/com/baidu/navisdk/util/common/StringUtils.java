// Stand-in for the Baidu navigation SDK's StringUtils: the one check the app calls.
package com.baidu.navisdk.util.common;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
