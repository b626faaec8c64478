/*
 * Request naming a coach by coachName for the given user, with both values sent as plain strings
 * and no validation here.
 */
package com.zennotro.cloudpracticepartner.bean.user;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class ApplyCustomCoachRequest extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String coachName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCoachName() {
		return coachName;
	}

	public void setCoachName(String coachName) {
		this.coachName = coachName;
	}
}
