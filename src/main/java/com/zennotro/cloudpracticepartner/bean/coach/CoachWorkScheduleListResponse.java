/*
 * Response message holding a list of per-day CoachWorkSchedule entries plus two maps keyed by date
 * strings in yyyy-MM-dd form. CoachWorkSchedule.getDateString produces that same form, so a
 * schedule's date can serve as the key into both maps.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.List;
import java.util.Map;

public class CoachWorkScheduleListResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;
	
	private  List<CoachWorkSchedule> coachWorkSchedules;

	/** 各日期 (yyyy-MM-dd) 可用包房数 */
	private Map<String, String> venueSize;

	/** 各日期 (yyyy-MM-dd) 所选包房的状态，"1" 可用 */
	private Map<String, String> venueStatus;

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

	public Map<String, String> getVenueSize() {
		return venueSize;
	}

	/**
	 * Values are strings, so an available status must be compared as the string "1", not as an
	 * int.
	 */
	public Map<String, String> getVenueStatus() {
		return venueStatus;
	}
}
