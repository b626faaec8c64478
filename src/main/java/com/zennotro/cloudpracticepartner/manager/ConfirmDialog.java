package com.zennotro.cloudpracticepartner.manager;

import android.content.Context;

/**
 * MyNoticeDialog with the callbacks named onConfirm and onCancel. Closing the dialog is left to
 * them.
 */
public abstract class ConfirmDialog extends MyNoticeDialog {

	public ConfirmDialog(Context context, String content, String positiveDesc, String negativeDesc) {
		super(context, content, positiveDesc, negativeDesc);
	}

	@Override
	public void setPositiveMethod() {
		onConfirm();
	}

	@Override
	public void setNagivMethod() {
		onCancel();
	}

	public abstract void onConfirm();

	public abstract void onCancel();
}
