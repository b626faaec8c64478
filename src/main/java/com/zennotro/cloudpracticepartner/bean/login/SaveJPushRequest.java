/*
 * Request bean with the same user id, user type and device type as PushChannelRequest plus a regId
 * string. The user type is a primitive that reads 0 if unset; the device type and regId stay null
 * until set.
 */
package com.zennotro.cloudpracticepartner.bean.login;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class SaveJPushRequest extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private String userId;
	private int userType;
	private DeviceTypeEnum deviceType;
	private String regId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public DeviceTypeEnum getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(DeviceTypeEnum deviceType) {
		this.deviceType = deviceType;
	}

	public String getRegId() {
		return regId;
	}

	public void setRegId(String regId) {
		this.regId = regId;
	}
}
