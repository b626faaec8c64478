/*
 * Response carrying a list of InvoiceInfoWithDetail entries, so each item includes its status,
 * plus a totalCount that is set separately from the list.
 */
package com.zennotro.cloudpracticepartner.bean.invoice;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.List;

public class UserInvoiceListResponse extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;
	private List<InvoiceInfoWithDetail> invoiceInfos;
	/**
	 * Stays 0 unless set, and nothing checks it against the size of invoiceInfos.
	 */
	private int totalCount;

	public List<InvoiceInfoWithDetail> getInvoiceInfos() {
		return invoiceInfos;
	}

	public void setInvoiceInfos(List<InvoiceInfoWithDetail> invoiceInfos) {
		this.invoiceInfos = invoiceInfos;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
