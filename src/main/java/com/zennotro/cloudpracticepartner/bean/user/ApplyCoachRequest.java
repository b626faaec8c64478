/*
 * Request for a user to apply as a coach; coachType travels as a String here, whereas
 * OrderListInfo keeps coachType as an int.
 */
package com.zennotro.cloudpracticepartner.bean.user;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class ApplyCoachRequest extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String coachType;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCoachType() {
		return coachType;
	}

	public void setCoachType(String coachType) {
		this.coachType = coachType;
	}
}
