/*
 * Response to commenting on an order; it adds no fields to the inherited message base.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

/**
 * 评价订单返回结果
 */
public class CommentOrderResponse extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;
}
