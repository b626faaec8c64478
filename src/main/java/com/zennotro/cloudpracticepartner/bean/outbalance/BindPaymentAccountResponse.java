/*
 * Response to binding a payment account; it declares no fields beyond its base.
 */
package com.zennotro.cloudpracticepartner.bean.outbalance;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class BindPaymentAccountResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;
}
