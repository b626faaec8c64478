/*
 * A non-cancelable-by-outside-touch dialog showing a fixed layout, using a resource id from the
 * navisdk R class as its theme.
 */
package com.zennotro.cloudpracticepartner.manager;

import android.app.Dialog;
import android.content.Context;

import com.baidu.navisdk.R;

public class AttentionDialog extends Dialog {
	
	public AttentionDialog(Context context) {
		super(context, R.string.nsdk_string_rg_nav_direction_west);
		setContentView(R.layout.nsdk_layout_rg_selectpt_view);
		setCanceledOnTouchOutside(false);
	}
	
}
