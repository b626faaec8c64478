/*
 * Answer to a login: the user's id, display name and gender. The gender field holds a GenderEnum
 * directly, so a gender never set is null rather than GenderEnum.UNKNOWN; only GenderEnum.fromCode
 * maps unknown codes to UNKNOWN.
 */
package com.zennotro.cloudpracticepartner.bean.login;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;
import com.zennotro.cloudpracticepartner.bean.GenderEnum;

public class UserLoginResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String displayName;
	private GenderEnum gender;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public GenderEnum getGender() {
		return gender;
	}

	public void setGender(GenderEnum gender) {
		this.gender = gender;
	}
}
