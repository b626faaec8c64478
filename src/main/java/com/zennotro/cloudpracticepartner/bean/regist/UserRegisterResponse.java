/*
 * Result of a registration, carrying the id assigned to the new user; it is null when the field
 * was not filled.
 */
package com.zennotro.cloudpracticepartner.bean.regist;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class UserRegisterResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
