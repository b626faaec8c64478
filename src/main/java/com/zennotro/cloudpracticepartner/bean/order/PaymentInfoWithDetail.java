package com.zennotro.cloudpracticepartner.bean.order;

/**
 * 教练端版支付信息
 * 
 */
public class PaymentInfoWithDetail extends PaymentInfo {

}
