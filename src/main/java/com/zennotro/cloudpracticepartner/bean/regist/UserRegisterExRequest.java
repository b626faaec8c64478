/*
 * Registration request carrying mobile, password, display name and gender, plus a serialNumber and
 * verificationCode pair. Send a code first, then copy the returned serialNumber here together with
 * the code the user typed.
 */
package com.zennotro.cloudpracticepartner.bean.regist;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;
import com.zennotro.cloudpracticepartner.bean.GenderEnum;

public class UserRegisterExRequest extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private String password;
	private String serialNumber;
	private String verificationCode;
	/**
	 * Gender is a GenderEnum reference, so it is null rather than a default constant when not set.
	 */
	private GenderEnum gender;
	private String displayName;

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

	public GenderEnum getGender() {
		return gender;
	}

	public void setGender(GenderEnum gender) {
		this.gender = gender;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
