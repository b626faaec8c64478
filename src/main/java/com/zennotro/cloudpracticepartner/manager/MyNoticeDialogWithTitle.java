/*
 * A notice dialog like MyNoticeDialog, but built from a layout with a title view. The constructor
 * sets the title and message, optionally relabels both buttons, and routes the confirm and cancel
 * clicks to the abstract setPositiveMethod and setNagivMethod. Neither button closes the dialog by
 * itself, so the subclass decides when to dismiss.
 */
package com.zennotro.cloudpracticepartner.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.R;

public abstract class MyNoticeDialogWithTitle extends Dialog {
    
	private TextView tv_title_notice_view_notice_alert_dialog;
	private TextView tv_notice_view_notice_alert_dialog;
	private TextView tv_but_sure_view_notice_alert_dialog;
	private TextView tv_but_cancle_view_notice_alert_dialog;

    public MyNoticeDialogWithTitle(Context context, String title,String noticeComment, String positiveDesc, String nagivDesc) {
    	
	// The theme argument is a resource id from the navisdk R class.
	super(context, R.string.nsdk_string_rg_nav_direction_north);
	setContentView(com.mivano.cloudaccompany.R.layout.view_notice_alert_dialog_with_title);
	tv_title_notice_view_notice_alert_dialog = (TextView) findViewById(com.mivano.cloudaccompany.R.id.tv_title_notice_view_notice_alert_dialog);	
	tv_notice_view_notice_alert_dialog = (TextView) findViewById(com.mivano.cloudaccompany.R.id.tv_notice_view_notice_alert_dialog);	
	tv_but_sure_view_notice_alert_dialog = (TextView) findViewById(com.mivano.cloudaccompany.R.id.tv_but_sure_view_notice_alert_dialog);
	tv_but_cancle_view_notice_alert_dialog = (TextView) findViewById(com.mivano.cloudaccompany.R.id.tv_but_cancle_view_notice_alert_dialog);
	// The title is set unconditionally, unlike the button labels.
	tv_title_notice_view_notice_alert_dialog.setText(title);
	// Both labels must be given to override the layout's defaults; a single null leaves both
	// unchanged.
	if (positiveDesc != null && nagivDesc != null) {
	    tv_but_sure_view_notice_alert_dialog.setText(positiveDesc);	
	    tv_but_cancle_view_notice_alert_dialog.setText(nagivDesc);
	}
	tv_notice_view_notice_alert_dialog.setText(noticeComment);
	// Forwards the click only; no dismiss happens here.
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
     * Turns the dialog into a single-button notice by removing cancel.
     */
    public void setNagivGone() {
	tv_but_sure_view_notice_alert_dialog.setVisibility(View.VISIBLE);
	tv_but_cancle_view_notice_alert_dialog.setVisibility(View.GONE);
    }
}
