/*
 * Serializable type that declares nothing beyond its serialization version.
 */
package com.zennotro.cloudpracticepartner.bean;

import java.io.Serializable;

public class Employee implements Serializable {

	private static final long serialVersionUID = 1L;
}
