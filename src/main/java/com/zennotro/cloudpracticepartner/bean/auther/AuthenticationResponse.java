/*
 * Answer bean of the JSON protocol holding one Authentication object, which stays null unless set
 * through its setter or by deserialization.
 */
package com.zennotro.cloudpracticepartner.bean.auther;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class AuthenticationResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private Authentication authentication;

	public Authentication getAuthentication() {
		return authentication;
	}

	public void setAuthentication(Authentication authentication) {
		this.authentication = authentication;
	}
}
