/*
 * Response telling whether a user already exists; userExist is false until set, so an unset field
 * reads as not found.
 */
package com.zennotro.cloudpracticepartner.bean.regist;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class CheckUserExistResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private boolean userExist;

	public boolean isUserExist() {
		return userExist;
	}

	public void setUserExist(boolean userExist) {
		this.userExist = userExist;
	}
}
