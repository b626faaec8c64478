/*
 * Response message type that adds no fields to the ones inherited from AbstractZpmsMessage.
 */
package com.zennotro.cloudpracticepartner.bean.address;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class ModifyUserConsigneeResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;
	
	
	public ModifyUserConsigneeResponse() {
	}

}
