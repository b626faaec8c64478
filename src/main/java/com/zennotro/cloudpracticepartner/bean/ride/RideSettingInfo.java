/*
 * Serializable ride settings for one user and coach pairing: a ride type code, the days offered as
 * a string, and the wanted learner level.
 */
package com.zennotro.cloudpracticepartner.bean.ride;

import java.io.Serializable;

/**
 * 顺风车设定
 */
public class RideSettingInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userId;
	private String coachId;
	/** 顺风车类型 */
	private int rideType;
	/** 可顺路的日期 */
	private String workDay;
	/** 期望的学员水平 */
	private int expectDriveLevel;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCoachId() {
		return coachId;
	}

	public void setCoachId(String coachId) {
		this.coachId = coachId;
	}

	public int getRideType() {
		return rideType;
	}

	public void setRideType(int rideType) {
		this.rideType = rideType;
	}

	/**
	 * workDay is a free string whose format is set by the code that fills it; nothing here parses
	 * it.
	 */
	public String getWorkDay() {
		return workDay;
	}

	public void setWorkDay(String workDay) {
		this.workDay = workDay;
	}

	public int getExpectDriveLevel() {
		return expectDriveLevel;
	}

	public void setExpectDriveLevel(int expectDriveLevel) {
		this.expectDriveLevel = expectDriveLevel;
	}

}
