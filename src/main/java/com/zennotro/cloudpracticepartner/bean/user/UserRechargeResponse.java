/*
 * Response message with a single outTradeNo field. The code building the reply fills it, and the
 * payment step reads it back through the getter.
 */
package com.zennotro.cloudpracticepartner.bean.user;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

/**
 * 余额充值下单结果：支付用的商户订单号
 */
public class UserRechargeResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private String outTradeNo;

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
}
