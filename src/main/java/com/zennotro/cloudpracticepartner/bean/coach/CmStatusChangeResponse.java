package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class CmStatusChangeResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Package-private, so same-package code can set it without the setter. Defaults to false.
	 */
	boolean statusMatched;
	/**
	 * Default constructor
	 */
	public CmStatusChangeResponse() {
	}

	/**
	 * @return the statusMatched
	 */
	public boolean isStatusMatched() {
		return statusMatched;
	}

	/**
	 * @param statusMatched the statusMatched to set
	 */
	public void setStatusMatched(boolean statusMatched) {
		this.statusMatched = statusMatched;
	}

}
