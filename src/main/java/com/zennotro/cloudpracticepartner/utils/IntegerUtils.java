/*
 * Returns where an hour sits in the list 0 to 23: the hour itself, or -1 outside that range.
 */
package com.zennotro.cloudpracticepartner.utils;

import java.util.ArrayList;

public class IntegerUtils {
	public static int getIndex(int getTime) {
		ArrayList<Integer> timeList = new ArrayList<>();
		for(int i = 0 ;i < 24 ;i++) {
			timeList.add(i);
		}
		int index = timeList.indexOf(getTime);
		return index;
	}

}
