/*
 * Request to submit a coach order, pairing the ordering userId with an AppointmentInfo that
 * describes the booking; both are plain references that stay null until set.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

/**
 * 提交订单请求
 */
public class SubmitCoachOrderExRequest extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;

	private String userId;
	private AppointmentInfo appointmentInfo;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public AppointmentInfo getAppointmentInfo() {
		return appointmentInfo;
	}

	public void setAppointmentInfo(AppointmentInfo appointmentInfo) {
		this.appointmentInfo = appointmentInfo;
	}

}
