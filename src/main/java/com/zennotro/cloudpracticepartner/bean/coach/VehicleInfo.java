/*
 * Serializable type that declares nothing beyond its version number.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import java.io.Serializable;

public class VehicleInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
