package com.zennotro.cloudpracticepartner.bean.coach;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CoachWorkSchedule implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private Date date;
	
	private List<WorkTime> workTimes;

	/** 是否工作日 */
	private boolean workDay;

	/** 工作时间段 startTime/endTime (HHmm) */
	private List<Map<String, String>> workTime;

	/** 距现在多少分钟之后的时间才可预约 */
	private int intervalMinute;

	public CoachWorkSchedule() {
	}

	/**
	 * @return the date
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(Date date) {
		this.date = date;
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
	
	public boolean isWorkDay() {
		return workDay;
	}

	public List<Map<String, String>> getWorkTime() {
		return workTime;
	}

	public int getIntervalMinute() {
		return intervalMinute;
	}

	/**
	 * Builds a new formatter on each call because SimpleDateFormat is not thread-safe. Uses the
	 * default time zone and needs a non-null date.
	 */
	public String getDateString(){
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
