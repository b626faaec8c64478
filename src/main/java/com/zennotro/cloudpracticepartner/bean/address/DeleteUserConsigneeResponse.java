/*
 * Response message type that adds no fields of its own beyond those inherited from
 * AbstractZpmsMessage.
 */
package com.zennotro.cloudpracticepartner.bean.address;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class DeleteUserConsigneeResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;
	
	
	
	public DeleteUserConsigneeResponse() {
	}

}
