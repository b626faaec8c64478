/*
 * Describes one day of a site's schedule. It holds whether the day is a working day, the date, a
 * minute interval, the day's state, and opening hours in two forms: a WorkTime list and a list of
 * string maps. Only getDateString derives a value; every other member stores and returns its field
 * unchanged.
 */
package com.zennotro.cloudpracticepartner.bean.site;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description:场地工作日程对象实体
 * </p>
 */
public class SiteWorkSchedule implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/** 是否工作日 */
	private boolean workDay;
	
	private Date date;
	
	/**
	 * Plain int with no range check; 0 until it is set.
	 */
	private int intervalMinute;
	
	private List<WorkTime> workTimes;
	
	/** 场地某一天的状态*/
	private int siteState;
	
	/** 场地营业时间*/
	private List<Map<String, String>> workTime;
	
	public boolean isWorkDay() {
		return workDay;
	}
	
	public void setWorkDay(boolean workDay) {
		this.workDay = workDay;
	}
	
	public Date getDate() {
		return date;
	}
	
	public void setDate(Date date) {
		this.date = date;
	}
	
	public List<WorkTime> getWorkTimes() {
		return workTimes;
	}
	
	public void setWorkTimes(List<WorkTime> workTimes) {
		this.workTimes = workTimes;
	}
	
	/**
	 * Builds a new formatter on each call, so no SimpleDateFormat instance is shared between
	 * threads. It formats in the JVM's default time zone as four-digit year, month and day joined
	 * by hyphens. A null date makes format throw NullPointerException.
	 */
	public String getDateString() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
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
	 * @return the intervalMinute
	 */
	public int getIntervalMinute() {
		return intervalMinute;
	}

	/**
	 * @param intervalMinute the intervalMinute to set
	 */
	public void setIntervalMinute(int intervalMinute) {
		this.intervalMinute = intervalMinute;
	}

	public int getSiteState() {
		return siteState;
	}

	public void setSiteState(int siteState) {
		this.siteState = siteState;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
