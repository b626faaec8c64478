/*
 * Appointment details sent with an order: the coach and coach type, the order type, start time,
 * duration in hours, a payment method code, an address text, province, city and county as Areas,
 * and venue and site ids.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import com.zennotro.cloudpracticepartner.bean.address.Area;

import java.io.Serializable;
import java.util.Date;

/**
 * 预约信息，随下单请求提交
 */
public class AppointmentInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 教练编号，场地订单为 "-1" */
	private String coachId;
	/** 教练类型 */
	private int coachType;
	/** 订单类型 */
	private int orderType;
	/** 预约时间 */
	private Date appointmentTime;
	/** 预约时长，单位：小时 */
	private double duration;
	/** 支付方式，见 PaymentMethodEnum */
	private int paymentMethod;
	/** 详细地址 */
	private String appointmentAddress;
	/**
	 * Each level is a separate Area with its own code and name; nothing here checks that the city
	 * lies in the province or the county in the city.
	 */
	private Area province;
	private Area city;
	private Area county;
	/** 场馆编号 */
	private String venueId;
	/** 场地编号 */
	private String siteId;

	public String getCoachId() {
		return coachId;
	}

	/**
	 * coachId is a string, so the site-order marker is the text "-1", not the number -1.
	 */
	public void setCoachId(String coachId) {
		this.coachId = coachId;
	}

	public int getCoachType() {
		return coachType;
	}

	public void setCoachType(int coachType) {
		this.coachType = coachType;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public Date getAppointmentTime() {
		return appointmentTime;
	}

	public void setAppointmentTime(Date appointmentTime) {
		this.appointmentTime = appointmentTime;
	}

	public double getDuration() {
		return duration;
	}

	/**
	 * duration is a double so half hours fit: 1.5 means ninety minutes, and an unset value is 0.0.
	 */
	public void setDuration(double duration) {
		this.duration = duration;
	}

	public int getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(int paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public String getAppointmentAddress() {
		return appointmentAddress;
	}

	public void setAppointmentAddress(String appointmentAddress) {
		this.appointmentAddress = appointmentAddress;
	}

	public Area getProvince() {
		return province;
	}

	public void setProvince(Area province) {
		this.province = province;
	}

	public Area getCity() {
		return city;
	}

	public void setCity(Area city) {
		this.city = city;
	}

	public Area getCounty() {
		return county;
	}

	public void setCounty(Area county) {
		this.county = county;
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
