/*
 * A message dialog with a confirm and a cancel button, built from the shared notice layout. The
 * constructor sets the message, optionally relabels both buttons, and wires each button to one of
 * the abstract callbacks. Neither click dismisses the dialog; that is up to the subclass.
 */
package com.zennotro.cloudpracticepartner.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.R;

public abstract class MyLoadingApkPregressBarDialog extends Dialog {
    
	private TextView tv_notice_view_notice_alert_dialog;
	private TextView tv_but_sure_view_notice_alert_dialog;
	private TextView tv_but_cancle_view_notice_alert_dialog;

    public MyLoadingApkPregressBarDialog(Context context, String noticeComment, String positiveDesc, String nagivDesc) {
    	
	// The theme argument is a resource id from the navisdk R class.
	super(context, R.string.nsdk_string_rg_nav_direction_north);
	setContentView(com.mivano.cloudaccompany.R.layout.view_notice_alert_dialog);
	tv_notice_view_notice_alert_dialog = (TextView) findViewById(com.mivano.cloudaccompany.R.id.tv_notice_view_notice_alert_dialog);	
	tv_but_sure_view_notice_alert_dialog = (TextView) findViewById(com.mivano.cloudaccompany.R.id.tv_but_sure_view_notice_alert_dialog);
	tv_but_cancle_view_notice_alert_dialog = (TextView) findViewById(com.mivano.cloudaccompany.R.id.tv_but_cancle_view_notice_alert_dialog);

	// Both labels must be non-null to replace the layout's defaults; one null keeps both defaults.
	if (positiveDesc != null && nagivDesc != null) {
	    tv_but_sure_view_notice_alert_dialog.setText(positiveDesc);	
	    tv_but_cancle_view_notice_alert_dialog.setText(nagivDesc);
	}
	// The message is set after the labels and is independent of them.
	tv_notice_view_notice_alert_dialog.setText(noticeComment);
	// Only forwards the click; the dialog stays open unless setPositiveMethod dismisses it.
	tv_but_sure_view_notice_alert_dialog.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    setPositiveMethod();
		}
	    });
	
	tv_but_cancle_view_notice_alert_dialog.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    setNagivMethod();
		}
	    });
    }

    /**
     * 由子类实现的确定回调
     */
    public abstract void setPositiveMethod();

    /**
     * 由子类实现的取消回调
     */
    public abstract void setNagivMethod();

    /**
     * Hides cancel so only confirm remains.
     */
    public void setNagivGone() {
	tv_but_sure_view_notice_alert_dialog.setVisibility(View.VISIBLE);
	tv_but_cancle_view_notice_alert_dialog.setVisibility(View.GONE);
    }
}
