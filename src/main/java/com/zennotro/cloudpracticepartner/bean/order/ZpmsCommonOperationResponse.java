/*
 * Shared empty response for operations whose outcome rests only on the inherited message fields.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

/**
 * 只看返回码的操作（开始、结束、拒绝订单）的返回结果
 */
public class ZpmsCommonOperationResponse extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;
}
