/*
 * Withdrawal reply that has no fields of its own beyond its superclass.
 */
package com.zennotro.cloudpracticepartner.bean.user;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class UserWithdrawResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;
}
