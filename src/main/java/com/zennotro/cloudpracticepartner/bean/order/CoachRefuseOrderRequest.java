/*
 * Request naming the order and the refusing coach by string ids, with a free-text reason. All
 * three fields start null, and nothing here checks that the reason is non-empty.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

/**
 * 教练拒绝订单请求
 */
public class CoachRefuseOrderRequest extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;

	private String orderId;
	private String coachId;
	/** 拒绝原因 */
	private String reason;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCoachId() {
		return coachId;
	}

	public void setCoachId(String coachId) {
		this.coachId = coachId;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}
