package com.zennotro.cloudpracticepartner.bean.regist;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

/**
 * serialNumber names the code sent; it goes back with the code the user types.
 */
public class SendMobileVerificationCodeResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private String serialNumber;

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
