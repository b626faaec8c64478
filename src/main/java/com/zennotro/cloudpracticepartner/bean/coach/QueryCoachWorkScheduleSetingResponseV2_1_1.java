package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;
import com.zennotro.cloudpracticepartner.bean.address.Area;

import java.util.List;
import java.util.Map;

/**
 * Settings are held as plain strings. Nothing here parses or checks them, so the format is
 * whatever the producer writes, and readers must parse it themselves.
 */
public class QueryCoachWorkScheduleSetingResponseV2_1_1 extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;
	/**
	 * A String rather than a number, so it may be empty or non-numeric. Parse it with care.
	 */
	private String workDay;// 工作天数
	private String breakfirstStartTime;// 早班开始时间
	private String lunchStartTime;// 午班开始时间
	private String supperStartTime;// 晚班开始时间
	private String coachUserId;// 教练用户Id
	/**
	 * city and province are held by reference and are null when unset.
	 */
	private Area city;
	private Area province;
	/**
	 * Same shape, a list of string maps, as workTime in CoachWorkScheduleListResponseV2_1_1. The
	 * getter returns the stored list, not a copy.
	 */
	private List<Map<String,String>>workTime;

	public QueryCoachWorkScheduleSetingResponseV2_1_1() {
	}

	/**
	 * @return the workDay
	 */
	public String getWorkDay() {
		return workDay;
	}

	/**
	 * @param workDay the workDay to set
	 */
	public void setWorkDay(String workDay) {
		this.workDay = workDay;
	}

	/**
	 * @return the breakfirstStartTime
	 */
	public String getBreakfirstStartTime() {
		return breakfirstStartTime;
	}

	/**
	 * @param breakfirstStartTime the breakfirstStartTime to set
	 */
	public void setBreakfirstStartTime(String breakfirstStartTime) {
		this.breakfirstStartTime = breakfirstStartTime;
	}

	/**
	 * @return the lunchStartTime
	 */
	public String getLunchStartTime() {
		return lunchStartTime;
	}

	/**
	 * @param lunchStartTime the lunchStartTime to set
	 */
	public void setLunchStartTime(String lunchStartTime) {
		this.lunchStartTime = lunchStartTime;
	}

	/**
	 * @return the supperStartTime
	 */
	public String getSupperStartTime() {
		return supperStartTime;
	}

	/**
	 * @param supperStartTime the supperStartTime to set
	 */
	public void setSupperStartTime(String supperStartTime) {
		this.supperStartTime = supperStartTime;
	}

	/**
	 * @return the coachUserId
	 */
	public String getCoachUserId() {
		return coachUserId;
	}

	/**
	 * @param coachUserId the coachUserId to set
	 */
	public void setCoachUserId(String coachUserId) {
		this.coachUserId = coachUserId;
	}

	/**
	 * @return the city
	 */
	public Area getCity() {
		return city;
	}

	/**
	 * @param city the city to set
	 */
	public void setCity(Area city) {
		this.city = city;
	}

	/**
	 * @return the province
	 */
	public Area getProvince() {
		return province;
	}

	/**
	 * @param province the province to set
	 */
	public void setProvince(Area province) {
		this.province = province;
	}

	/**
	 * @return the workTime
	 */
	public List<Map<String,String>> getWorkTime() {
		return workTime;
	}

	/**
	 * @param workTime the workTime to set
	 */
	public void setWorkTime(List<Map<String,String>> workTime) {
		this.workTime = workTime;
	}

}
