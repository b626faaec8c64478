/*
 * Request message that carries a phone number, a verification code and a serial number, all
 * strings held without validation.
 */
package com.zennotro.cloudpracticepartner.bean.regist;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class VerifyMobileVerificationCodeRequest extends AbstractZpmsMessage {

    private static final long serialVersionUID = 1L;

    private String phoneNumber;
    
    /**
     * The field and its accessors keep the spelling verficationCode, so any tool that maps
     * JavaBeans properties by name uses that key.
     */
    private String verficationCode;

	private String serialNumber;

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getVerficationCode() {
        return this.verficationCode;
    }

    public void setVerficationCode(String verficationCode) {
        this.verficationCode = verficationCode;
    }

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

}
