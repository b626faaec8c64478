/*
 * Reply to completing an order. It pairs the time of the operation with the order's OrderListInfo
 * details, both held by reference.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import java.io.Serializable;
import java.util.Date;

public class OrderCompleteResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Date is mutable and stored by reference, so the caller and this bean share one instance.
	 */
	private Date operationTime;
	private OrderListInfo orderInfo;

	public Date getOperationTime() {
		return operationTime;
	}

	public void setOperationTime(Date operationTime) {
		this.operationTime = operationTime;
	}

	public OrderListInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderListInfo orderInfo) {
		this.orderInfo = orderInfo;
	}


}
