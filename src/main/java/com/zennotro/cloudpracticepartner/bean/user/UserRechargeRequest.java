/*
 * Request to place a balance top-up order for one user. Because the amount is in fen, a top-up of
 * 10 yuan is sent as 1000.
 */
package com.zennotro.cloudpracticepartner.bean.user;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

/**
 * 余额充值下单请求，amount单位为分
 */
public class UserRechargeRequest extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private String userId;
	/**
	 * This field is boxed, so it stays null until it is set rather than reading as 0.
	 */
	private Integer amount;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}
}
