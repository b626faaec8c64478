/*
 * Serializable type that declares no fields beyond its version number.
 */
package com.zennotro.cloudpracticepartner.bean.address;

import java.io.Serializable;

public class ConsigneeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
