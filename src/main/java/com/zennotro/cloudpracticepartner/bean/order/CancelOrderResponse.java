/*
 * Adds nothing to AbstractZpmsMessage except a fixed serialVersionUID for serialization.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class CancelOrderResponse extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;
}
