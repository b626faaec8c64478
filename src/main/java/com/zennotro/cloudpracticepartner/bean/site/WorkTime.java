/*
 * Serializable time slot of a site on a given date, with its status as text and a flag marking
 * slots that count toward the following day.
 */
package com.zennotro.cloudpracticepartner.bean.site;

import java.io.Serializable;

/**
 * 场地某一时段
 */
public class WorkTime implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 日期 yyyy-MM-dd */
	private String date;
	/** 时段 */
	private String time;
	/** 时段状态 */
	private String status;
	/** 是否属于次日 */
	private boolean tomorrow;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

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

	/**
	 * The boolean defaults to false, so a slot belongs to its own date unless set otherwise.
	 */
	public boolean isTomorrow() {
		return tomorrow;
	}

	public void setTomorrow(boolean tomorrow) {
		this.tomorrow = tomorrow;
	}

}
