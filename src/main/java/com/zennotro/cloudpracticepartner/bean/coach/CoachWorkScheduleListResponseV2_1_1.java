package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.List;
import java.util.Map;

public class CoachWorkScheduleListResponseV2_1_1 extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;
	
	private List<WorkTime> workTimes;
	/**
	 * Kept apart from the typed workTimes list. The two are set independently, and nothing here
	 * keeps them in step.
	 */
	private List<Map<String,String>> workTime;
	
	/**
	 * With the getter isWorkDay and the setter setWorkDay, the bean property is named "workDay",
	 * not "isWorkDay". Accessor-based serializers use that name.
	 */
	private boolean isWorkDay;

	/** 距现在多少分钟之后的时间才可预约 */
	private int intervalMinute;

	public CoachWorkScheduleListResponseV2_1_1() {
	}

	/**
	 * @return the workTimes
	 */
	public List<WorkTime> getWorkTimes() {
		return workTimes;
	}

	/**
	 * @param workTimes the workTimes to set
	 */
	public void setWorkTimes(List<WorkTime> workTimes) {
		this.workTimes = workTimes;
	}

	/**
	 * @return the workTime
	 */
	public List<Map<String, String>> getWorkTime() {
		return workTime;
	}

	/**
	 * @param workTime the workTime to set
	 */
	public void setWorkTime(List<Map<String, String>> workTime) {
		this.workTime = workTime;
	}

	/**
	 * @return the isWorkDay
	 */
	public boolean isWorkDay() {
		return isWorkDay;
	}

	/**
	 * @param isWorkDay the isWorkDay to set
	 */
	public void setWorkDay(boolean isWorkDay) {
		this.isWorkDay = isWorkDay;
	}

	public int getIntervalMinute() {
		return intervalMinute;
	}
}
