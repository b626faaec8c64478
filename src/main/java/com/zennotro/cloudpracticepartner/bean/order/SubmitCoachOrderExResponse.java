/*
 * Answer to submitting an order, carrying the new order id plus its price.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

/**
 * 提交订单返回结果
 */
public class SubmitCoachOrderExResponse extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;

	private String orderId;
	/** 订单价格，单位：元 */
	private double priceYuan;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Unlike order amounts held elsewhere as int fen, this price is a double in yuan, so 25.5 here
	 * matches 2550 fen.
	 */
	public double getPriceYuan() {
		return priceYuan;
	}

	public void setPriceYuan(double priceYuan) {
		this.priceYuan = priceYuan;
	}

}
