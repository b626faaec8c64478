/*
 * Request to send a verification code to phoneNumber, with expires giving the code's lifetime as
 * an int whose unit is not fixed here; left unset it is 0.
 */
package com.zennotro.cloudpracticepartner.bean.regist;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class SendMobileVerificationCodeRequest extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private String phoneNumber;
	private int expires;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public int getExpires() {
		return expires;
	}

	public void setExpires(int expires) {
		this.expires = expires;
	}
}
