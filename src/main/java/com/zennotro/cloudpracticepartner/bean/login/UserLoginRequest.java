/*
 * Request bean holding a user name and a password as plain strings, which nothing in this class
 * changes after they are set.
 */
package com.zennotro.cloudpracticepartner.bean.login;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class UserLoginRequest extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String password;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
