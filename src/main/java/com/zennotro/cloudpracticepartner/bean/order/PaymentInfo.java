/*
 * Holds only a payment method enum, null until set; PaymentInfoWithDetail extends this class
 * without adding fields.
 */
package com.zennotro.cloudpracticepartner.bean.order;

/**
 * 支付信息
 * 
 */
public class PaymentInfo {
	private PaymentMethodEnum paymentMethod;

	public PaymentMethodEnum getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(PaymentMethodEnum paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
}
