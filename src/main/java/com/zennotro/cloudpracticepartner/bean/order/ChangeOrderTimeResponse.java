/*
 * Serializable reply to an order-time change that carries no data of its own.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import java.io.Serializable;

/**
 * 更改订单时间返回结果
 */
public class ChangeOrderTimeResponse implements Serializable {
	private static final long serialVersionUID = 1L;
}
