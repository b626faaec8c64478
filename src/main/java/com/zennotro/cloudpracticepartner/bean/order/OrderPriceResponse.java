/*
 * Reply with an order's price, plus an optional prompt text that is shown when the price is not
 * fixed.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import java.io.Serializable;

/**
 * 获取订单价格返回结果
 */
public class OrderPriceResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/** 单位：元 */
	private int price;
	/**
	 * 当价格未定时（不同教练价格不一致或不同场地价格不一致，价格不定）：返回要显示的内容，格式如：260-320，教练价+场地价=？+？ 当价格已定时：返回null
	 */
	private String promptText;

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getPromptText() {
		return promptText;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

}
