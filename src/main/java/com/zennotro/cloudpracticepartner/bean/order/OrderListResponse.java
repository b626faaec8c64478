/*
 * Response for an order list query; totalCount and orderList are set separately, so the list size
 * need not match totalCount.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.List;

/**
 * 订单列表返回结果
 */
public class OrderListResponse extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;

	/** 总数量 */
	private int totalCount;
	private List<OrderListInfo> orderList;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<OrderListInfo> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<OrderListInfo> orderList) {
		this.orderList = orderList;
	}

}
