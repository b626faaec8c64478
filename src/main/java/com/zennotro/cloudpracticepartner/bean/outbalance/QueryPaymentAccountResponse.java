/*
 * Response message that returns payment accounts as a list of PaymentAccountInfo, stored and
 * returned as given and null until set.
 */
package com.zennotro.cloudpracticepartner.bean.outbalance;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.List;

public class QueryPaymentAccountResponse extends AbstractZpmsMessage {

    private static final long serialVersionUID = 1L;
    
    private List<PaymentAccountInfo> accountInfo;

    public List<PaymentAccountInfo> getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(List<PaymentAccountInfo> accountInfo) {
        this.accountInfo = accountInfo;
    }

}
