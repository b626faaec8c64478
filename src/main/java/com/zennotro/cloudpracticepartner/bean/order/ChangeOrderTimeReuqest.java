/*
 * Request to move an order to a new start time. It names the order, the user asking and whether
 * that user is a user or a coach, plus the order type, duration, address, venue id and site id.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.Date;

/**
 * 更改订单时间请求
 */
public class ChangeOrderTimeReuqest extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;

	private String orderId;
	private String userId;
	/** 1 用户，2 教练 */
	private int userType;
	/**
	 * orderType, address, venueId and siteId mirror fields of AppointmentInfo, but here the
	 * address is one string with no province, city or county Areas.
	 */
	private int orderType;
	/** 新的开始时间 */
	private Date startTime;
	/** 时长，单位：小时 */
	private double duration;
	private String address;
	private String venueId;
	private String siteId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public double getDuration() {
		return duration;
	}

	/**
	 * As in AppointmentInfo, 2.5 means two and a half hours.
	 */
	public void setDuration(double duration) {
		this.duration = duration;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getVenueId() {
		return venueId;
	}

	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

}
