/*
 * Request bean pairing a user id with the Authentication object to save for that user. Both fields
 * start null, and the bean checks neither before it is sent.
 */
package com.zennotro.cloudpracticepartner.bean.auther;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class SaveAuthenticationRequest extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private String userId;
	private Authentication authentication;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Authentication getAuthentication() {
		return authentication;
	}

	public void setAuthentication(Authentication authentication) {
		this.authentication = authentication;
	}
}
