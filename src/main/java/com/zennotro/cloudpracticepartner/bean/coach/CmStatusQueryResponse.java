/*
 * Response message holding a single OnlineStatusEnum value, which is null until set;
 * CoachStatusQueryResponse, by contrast, holds the status as a plain int.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class CmStatusQueryResponse extends AbstractZpmsMessage {
	
	private static final long serialVersionUID = 1L;

	private OnlineStatusEnum onlineStatus;
	
	
	public CmStatusQueryResponse() {
	}


	/**
	 * @return the onlineStatus
	 */
	public OnlineStatusEnum getOnlineStatus() {
		return onlineStatus;
	}


	/**
	 * @param onlineStatus the onlineStatus to set
	 */
	public void setOnlineStatus(OnlineStatusEnum onlineStatus) {
		this.onlineStatus = onlineStatus;
	}


	
}
