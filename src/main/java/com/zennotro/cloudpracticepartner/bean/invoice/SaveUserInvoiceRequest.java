/*
 * Request bean pairing the user id with the InvoiceInfo to submit. Both start null, and nothing
 * here checks them before sending.
 */
package com.zennotro.cloudpracticepartner.bean.invoice;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

/**
 * 申请发票请求
 */
public class SaveUserInvoiceRequest extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;

	private String userId;
	private InvoiceInfo invoiceInfo;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public InvoiceInfo getInvoiceInfo() {
		return invoiceInfo;
	}

	public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
		this.invoiceInfo = invoiceInfo;
	}

}
