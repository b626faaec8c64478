/*
 * An empty AbstractZpmsMessage subtype whose only addition is a serialVersionUID.
 */
package com.zennotro.cloudpracticepartner.bean.login;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class ResetPasswordResponse extends AbstractZpmsMessage{
	private static final long serialVersionUID = 1L;
}
