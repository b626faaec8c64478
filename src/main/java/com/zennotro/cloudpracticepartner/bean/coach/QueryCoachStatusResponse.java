/*
 * Holds the reply to a coach-status query as a serializable message bean built on
 * AbstractZpmsMessage. It carries the coach's service state, mobile number and id, the online-time
 * figures, whether forced online service can be set, and the current order with its status and
 * times. Every member is a plain getter/setter pair over a private field, with no checks or
 * conversions, so values come back exactly as they were set. Unset int fields read 0 and unset
 * references read null.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.Date;

/**
 * 查询教练状态返回结果
 */
public class QueryCoachStatusResponse extends AbstractZpmsMessage {
	/**
	 * Fixed serialization id; serialized forms stay compatible only while the field layout does.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 服务状态 0离线,1在线,2服务中, 5设置强制在线中 */
	private int serviceStatus;
	/** 手机号码 */
	private String userMobile;
	private String coachId;
	/** 时长完成时间 */
	private Date confirmTime;
	/** 是否处于在线时间内1是0否 */
	private int isOnlineTime;
	/** 在线时间限制，单位小时 */
	private int onlineTime;
	/**
	 * 1：强制上线；2：不是强制上线时间（8:00-17:30）
	 * 3:上班中，不可以设置强制上线，没到达离线时间又在等待中（离线时间还没到） 
	 * 4：其他 5:设置成功的强制上线
	 */
	private int isCanService;
	
	private String orderId;
	
	private int orderStatus;
	
	/**
	 * Date is mutable and kept by reference, so the caller and this bean share one instance.
	 */
	private Date nextOperateTime;

	public int getIsCanService() {
		return isCanService;
	}

	public void setIsCanService(int isCanService) {
		this.isCanService = isCanService;
	}

	
	public Date getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(Date serviceTime) {
		this.serviceTime = serviceTime;
	}
	/**
	 * Java allows a field to be declared after the methods that use it, so this placement has no
	 * effect on behaviour.
	 */
	private Date serviceTime;

	/**
	 * @return the orderId
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * @return the orderStatus
	 */
	public int getOrderStatus() {
		return orderStatus;
	}

	/**
	 * @param orderStatus the orderStatus to set
	 */
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * @return the nextOperateTime
	 */
	public Date getNextOperateTime() {
		return nextOperateTime;
	}

	/**
	 * @param nextOperateTime the nextOperateTime to set
	 */
	public void setNextOperateTime(Date nextOperateTime) {
		this.nextOperateTime = nextOperateTime;
	}

	public int getServiceStatus() {
		return serviceStatus;
	}

	public void setServiceStatus(int serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getCoachId() {
		return coachId;
	}

	public void setCoachId(String coachId) {
		this.coachId = coachId;
	}

	public Date getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(Date confirmTime) {
		this.confirmTime = confirmTime;
	}

	public int getIsOnlineTime() {
		return isOnlineTime;
	}

	public void setIsOnlineTime(int isOnlineTime) {
		this.isOnlineTime = isOnlineTime;
	}

	public int getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(int onlineTime) {
		this.onlineTime = onlineTime;
	}

}
