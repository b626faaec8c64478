/*
 * Request message built on AbstractZpmsMessage that carries a user id, the payment account details
 * and an integer operation type, holding the data without checking any of the values.
 */
package com.zennotro.cloudpracticepartner.bean.outbalance;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class BindPaymentAccountRequest extends AbstractZpmsMessage {

    private static final long serialVersionUID = 1L;

    private String userId;
    private PaymentAccountInfo paymentAccount;
    /**
     * A plain int with no enum behind it in this class, so it stays 0 when never set.
     */
    private int operateType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public PaymentAccountInfo getPaymentAccount() {
        return paymentAccount;
    }

    public void setPaymentAccount(PaymentAccountInfo paymentAccount) {
        this.paymentAccount = paymentAccount;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

}
