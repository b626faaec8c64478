/*
 * Serializable wrapper holding a single OrderListInfo, declared without extending
 * AbstractZpmsMessage, unlike several responses here.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import java.io.Serializable;

public class CoachCurrentOrderResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private OrderListInfo orderInfo;

	public OrderListInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderListInfo orderInfo) {
		this.orderInfo = orderInfo;
	}
}
