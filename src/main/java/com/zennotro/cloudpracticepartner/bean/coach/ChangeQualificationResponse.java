/*
 * Response message with no fields of its own; its content is only what AbstractZpmsMessage
 * defines.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class ChangeQualificationResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	public ChangeQualificationResponse() {
	}
}
