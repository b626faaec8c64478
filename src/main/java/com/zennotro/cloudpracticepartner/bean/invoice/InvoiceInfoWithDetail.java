/*
 * Extends InvoiceInfo with an invoice status held as an InvoiceStatusEnum, which stays null until
 * it is set.
 */
package com.zennotro.cloudpracticepartner.bean.invoice;

import java.io.Serializable;

public class InvoiceInfoWithDetail extends InvoiceInfo implements Serializable{
	private InvoiceStatusEnum invoiceStatus;

	public InvoiceStatusEnum getInvoiceStatus() {
		return invoiceStatus;
	}

	public void setInvoiceStatus(InvoiceStatusEnum invoiceStatus) {
		this.invoiceStatus = invoiceStatus;
	}
	
	
}
