/*
 * Response message holding an online status as a raw int, which is 0 until setOnlineStatus is
 * called.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class CoachStatusQueryResponse extends AbstractZpmsMessage {
	
	private static final long serialVersionUID = 1L;

	private int onlineStatus;
	
	
	public CoachStatusQueryResponse() {
	}


	public int getOnlineStatus() {
		return onlineStatus;
	}


	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	
	
}
