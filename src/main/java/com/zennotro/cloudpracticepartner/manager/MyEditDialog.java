/*
 * An input dialog with an EditText and two buttons, built from layout resources. The OK handler
 * stores the trimmed text and then calls the subclass's setPositiveMethod. The cancel handler only
 * calls setNagivMethod. Neither handler dismisses the dialog, so subclasses must do it.
 */
package com.zennotro.cloudpracticepartner.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.navisdk.R;

/**
 * 编辑对话框 EditText作为输入对话框控件
 */
public abstract class MyEditDialog extends Dialog {
    
	private EditText tv_notice_view_notice_alert_dialog;
	private TextView tv_but_sure_view_notice_alert_dialog;
	private TextView tv_but_cancle_view_notice_alert_dialog;
	/**
	 * Null until OK is first pressed, so getEditViewString returns null before that.
	 */
	private String stringEditView;

    public MyEditDialog(Context context, String positiveDesc, String nagivDesc) {
    	
	// The second argument is used as the theme and is a resource id from the navisdk R class.
	super(context, R.string.nsdk_string_rg_nav_direction_north);
	setContentView(com.mivano.cloudaccompany.R.layout.view_edit_dialog);
	tv_notice_view_notice_alert_dialog = (EditText) findViewById(com.mivano.cloudaccompany.R.id.tv_notice_view_notice_alert_dialog);	
	tv_but_sure_view_notice_alert_dialog = (TextView) findViewById(com.mivano.cloudaccompany.R.id.tv_but_sure_view_notice_alert_dialog);
	tv_but_cancle_view_notice_alert_dialog = (TextView) findViewById(com.mivano.cloudaccompany.R.id.tv_but_cancle_view_notice_alert_dialog);

	// Labels change only when both are given; if either is null, both keep the layout's text.
	if (positiveDesc != null && nagivDesc != null) {
	    tv_but_sure_view_notice_alert_dialog.setText(positiveDesc);	
	    tv_but_cancle_view_notice_alert_dialog.setText(nagivDesc);
	}
	tv_but_sure_view_notice_alert_dialog.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Captured before the callback so setPositiveMethod can read it through
			// getEditViewString; surrounding spaces are removed.
			stringEditView=tv_notice_view_notice_alert_dialog.getText().toString().trim();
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
     * Leaves only the confirm button, for one-choice use.
     */
    public void setNagivGone() {
    	tv_but_sure_view_notice_alert_dialog.setVisibility(View.VISIBLE);
    	tv_but_cancle_view_notice_alert_dialog.setVisibility(View.GONE);
    }
    /**
     * @return 获得输入框的内容
     */
    public String getEditViewString() {
		return stringEditView;
	}


}
