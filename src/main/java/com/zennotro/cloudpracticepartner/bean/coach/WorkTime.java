/*
 * One time slot held as a mutable bean: the slot's time and status as strings, two flags named
 * owner and tomorrow, a date string, an integer coach type and the id of the order tied to the
 * slot. Nothing here derives one field from another; in particular, tomorrow is not computed from
 * dateStrOfTime.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import java.io.Serializable;

public class WorkTime implements Serializable {

	private static final long serialVersionUID = 1L;

	private String time;
	private String status;
	private boolean owner;
	private boolean tomorrow;
	private String dateStrOfTime;
	private int coachType;
	private String orderId;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isOwner() {
		return owner;
	}

	public void setOwner(boolean owner) {
		this.owner = owner;
	}

	public boolean isTomorrow() {
		return tomorrow;
	}

	public void setTomorrow(boolean tomorrow) {
		this.tomorrow = tomorrow;
	}

	public String getDateStrOfTime() {
		return dateStrOfTime;
	}

	public void setDateStrOfTime(String dateStrOfTime) {
		this.dateStrOfTime = dateStrOfTime;
	}

	public int getCoachType() {
		return coachType;
	}

	public void setCoachType(int coachType) {
		this.coachType = coachType;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
