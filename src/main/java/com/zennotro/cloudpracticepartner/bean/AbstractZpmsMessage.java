package com.zennotro.cloudpracticepartner.bean;

import java.io.Serializable;

/**
 * Base of every request and answer bean of the backend's JSON protocol.
 */
public abstract class AbstractZpmsMessage implements Serializable {

	private static final long serialVersionUID = 1L;

}
