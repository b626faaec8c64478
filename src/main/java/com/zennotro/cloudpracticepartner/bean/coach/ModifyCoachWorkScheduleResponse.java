/*
 * Response message type that defines no fields beyond those of AbstractZpmsMessage.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class ModifyCoachWorkScheduleResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	public ModifyCoachWorkScheduleResponse() {
	}
}
