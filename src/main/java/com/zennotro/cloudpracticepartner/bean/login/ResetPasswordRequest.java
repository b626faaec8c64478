/*
 * Request bean carrying a mobile number, the new password, a serial number and a verification
 * code, all as strings. The bean keeps the password exactly as set, with no hashing or masking, so
 * it is serialized as given.
 */
package com.zennotro.cloudpracticepartner.bean.login;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class ResetPasswordRequest extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private String password;
	private String serialNumber;
	private String verificationCode;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}
}
