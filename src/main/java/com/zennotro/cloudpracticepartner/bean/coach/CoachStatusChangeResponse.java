/*
 * Response message carrying one boolean, statusMatched, which defaults to false; the field is
 * package-private, so code in the same package can read it without the accessors.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class CoachStatusChangeResponse extends AbstractZpmsMessage {
	
	private static final long serialVersionUID = 1L;
	
	boolean statusMatched;
	
	
	public CoachStatusChangeResponse() {
	}


	public boolean isStatusMatched() {
		return statusMatched;
	}


	public void setStatusMatched(boolean statusMatched) {
		this.statusMatched = statusMatched;
	}

}
