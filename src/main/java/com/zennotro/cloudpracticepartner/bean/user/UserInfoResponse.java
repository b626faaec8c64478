/*
 * Response message that carries one UserInfo object, exposed through its getter and setter; the
 * field is null until it is set.
 */
package com.zennotro.cloudpracticepartner.bean.user;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class UserInfoResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
