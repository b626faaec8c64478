/*
 * Request bean naming a coach by user id, a day as a java.util.Date, and that day's work time and
 * rest time as strings. The bean stores the strings exactly as set, and it checks no format they
 * might follow.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.Date;

public class ModifyCoachWorkScheduleRequest extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private String coachUserId;
	private Date date;
	private String workTime;
	private String restTime;

	public String getCoachUserId() {
		return coachUserId;
	}

	public void setCoachUserId(String coachUserId) {
		this.coachUserId = coachUserId;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}

	public String getRestTime() {
		return restTime;
	}

	public void setRestTime(String restTime) {
		this.restTime = restTime;
	}
}
