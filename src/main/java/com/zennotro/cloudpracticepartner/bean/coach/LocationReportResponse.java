/*
 * Answer bean with no fields beyond its serialization version number.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class LocationReportResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;
}
