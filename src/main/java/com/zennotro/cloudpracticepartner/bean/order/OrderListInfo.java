/*
 * Serializable snapshot of one order as it appears in a list, carrying status codes, money in fen,
 * durations in hours, appointment and lifecycle times, places, and the linked coach, user, venue,
 * site and comment objects. It is a plain holder: each field is written and read through a paired
 * accessor with no checks. Int fields therefore read 0 and object fields read null until they are
 * set. OrderListResponse carries a list of these.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import com.zennotro.cloudpracticepartner.bean.address.Area;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.site.SiteInfo;
import com.zennotro.cloudpracticepartner.bean.site.VenueInfo;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;

import java.io.Serializable;
import java.util.Date;

/**
 * 订单信息
 */
public class OrderListInfo implements Serializable {
	/**
	 * Fixed version stamp so serialized instances stay compatible when fields are added; change it
	 * only when old serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 1L;

	/** 订单号 */
	private String orderId;
	/** 订单类型 */
	private int orderType;
	/** 教练类型 */
	private int coachType;
	/** 1 用户，2 教练 */
	private int userType;
	/** 订单状态，见 OrderStatusEnum */
	private int orderStatus;
	/** 可执行的操作，按位 */
	private int opCode;
	/** 支付方式，见 PaymentMethodEnum */
	private int paymentMethod;
	/** 预计消费，单位：分 */
	private int estimatedCost;
	/** 售卖价，单位：分 */
	private int salesPrice;
	/** 陪练应收取的现金：当面付为订单金额，余额支付为0；单位：分 */
	private int payMoney;
	/** 预计时长，单位：小时 */
	private double estimatedDuration;
	/** 实际时长，单位：小时 */
	private double actualDuration;
	/**
	 * Creation, appointment start and appointment end are java.util.Date values that stay null
	 * until set; nothing here checks that the end falls after the start.
	 */
	private Date createTime;
	private Date appointmentStartTime;
	private Date appointmentEndTime;
	/** 接单时间 */
	private Date confirmTime;
	/** 完成时间 */
	private Date completeTime;
	/**
	 * Place fields: city and county are Area objects while address is free text, and targetCity
	 * with targetAddress form a second place of the same shape.
	 */
	private Area city;
	private Area county;
	private String address;
	private Area targetCity;
	private String targetAddress;
	/**
	 * The linked party objects are held by reference and each stays null until set, so readers
	 * must handle a missing coach, user, venue or site.
	 */
	private CoachInfo coachInfo;
	private UserInfo userInfo;
	private VenueInfo venueInfo;
	private SiteInfo siteInfo;
	/** 用户对订单的评价 */
	private UserComment userComment;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public int getCoachType() {
		return coachType;
	}

	public void setCoachType(int coachType) {
		this.coachType = coachType;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * Returns the bit set of allowed operations; test one with (getOpCode() & flag) != 0, so a
	 * value of 5 has bits 1 and 4 set and 0 allows nothing.
	 */
	public int getOpCode() {
		return opCode;
	}

	public void setOpCode(int opCode) {
		this.opCode = opCode;
	}

	public int getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(int paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public int getEstimatedCost() {
		return estimatedCost;
	}

	public void setEstimatedCost(int estimatedCost) {
		this.estimatedCost = estimatedCost;
	}

	public int getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(int salesPrice) {
		this.salesPrice = salesPrice;
	}

	/**
	 * Cash figure in fen, like estimatedCost and salesPrice; divide by 100 for yuan, so 2500 reads
	 * as 25.00.
	 */
	public int getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(int payMoney) {
		this.payMoney = payMoney;
	}

	/**
	 * Hours as a double, so 1.5 means ninety minutes; actualDuration likewise reads 0.0 until it
	 * is set.
	 */
	public double getEstimatedDuration() {
		return estimatedDuration;
	}

	public void setEstimatedDuration(double estimatedDuration) {
		this.estimatedDuration = estimatedDuration;
	}

	public double getActualDuration() {
		return actualDuration;
	}

	public void setActualDuration(double actualDuration) {
		this.actualDuration = actualDuration;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getAppointmentStartTime() {
		return appointmentStartTime;
	}

	public void setAppointmentStartTime(Date appointmentStartTime) {
		this.appointmentStartTime = appointmentStartTime;
	}

	public Date getAppointmentEndTime() {
		return appointmentEndTime;
	}

	public void setAppointmentEndTime(Date appointmentEndTime) {
		this.appointmentEndTime = appointmentEndTime;
	}

	public Date getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(Date confirmTime) {
		this.confirmTime = confirmTime;
	}

	public Date getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(Date completeTime) {
		this.completeTime = completeTime;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Area getTargetCity() {
		return targetCity;
	}

	public void setTargetCity(Area targetCity) {
		this.targetCity = targetCity;
	}

	public String getTargetAddress() {
		return targetAddress;
	}

	public void setTargetAddress(String targetAddress) {
		this.targetAddress = targetAddress;
	}

	public CoachInfo getCoachInfo() {
		return coachInfo;
	}

	public void setCoachInfo(CoachInfo coachInfo) {
		this.coachInfo = coachInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public VenueInfo getVenueInfo() {
		return venueInfo;
	}

	public void setVenueInfo(VenueInfo venueInfo) {
		this.venueInfo = venueInfo;
	}

	public SiteInfo getSiteInfo() {
		return siteInfo;
	}

	public void setSiteInfo(SiteInfo siteInfo) {
		this.siteInfo = siteInfo;
	}

	/**
	 * Returns the order's comment, or null when none has been attached.
	 */
	public UserComment getUserComment() {
		return userComment;
	}

	public void setUserComment(UserComment userComment) {
		this.userComment = userComment;
	}

}
