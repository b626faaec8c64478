/*
 * Response message type with no fields of its own; it carries only what AbstractZpmsMessage
 * defines.
 */
package com.zennotro.cloudpracticepartner.bean.auther;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class SaveAuthenticationResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Default constructor
	 */
	public SaveAuthenticationResponse() {
	}

}
