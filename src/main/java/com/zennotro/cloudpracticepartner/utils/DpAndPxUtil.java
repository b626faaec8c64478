package com.zennotro.cloudpracticepartner.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 本类主要用来做px与dp体系转换 方便使用
 * 
 */
public class DpAndPxUtil {

	/**
	 * dp转px
	 * 
	 * @param value
	 * @param context
	 * @return
	 */
	public static int dp2px(int value, Context context) {
		// The result is truncated, not rounded: 1 dp at density 1.5 gives 1 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, context.getResources().getDisplayMetrics());
	}

}
