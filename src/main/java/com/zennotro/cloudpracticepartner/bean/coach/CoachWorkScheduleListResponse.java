package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.List;

public class CoachWorkScheduleListResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until set. The getter returns this same list, so edits by callers change the response.
	 */
	private  List<CoachWorkSchedule> coachWorkSchedules;

	public CoachWorkScheduleListResponse() {
	}

	/**
	 * @return the coachWorkSchedules
	 */
	public List<CoachWorkSchedule> getCoachWorkSchedules() {
		return coachWorkSchedules;
	}

	/**
	 * @param coachWorkSchedules the coachWorkSchedules to set
	 */
	public void setCoachWorkSchedules(List<CoachWorkSchedule> coachWorkSchedules) {
		this.coachWorkSchedules = coachWorkSchedules;
	}
}
