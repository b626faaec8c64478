package com.zennotro.cloudpracticepartner.bean.order;

/**
 * 订单状态变更记录的一项
 */
public class OrderStatusHistoryItem {
}
