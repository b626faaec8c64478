/*
 * Response that summarises a user's account: counts of credit cards, consignees and favourites, a
 * balance and an invoice amount. All are ints that default to 0 when unset.
 */
package com.zennotro.cloudpracticepartner.bean.user;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class UserDigestResponse extends AbstractZpmsMessage {
    
    private static final long serialVersionUID = 1L;
    
    private int creditCardCount;
    /**
     * Kept in hundredths of a yuan; getBalanceYuan divides by 100D, so 10050 yields 100.5.
     */
    private int balance;
    private int consigneeCount;
    /**
     * Unlike balance, this amount has no yuan getter, so callers get the raw stored int.
     */
    private int invoiceAmount;
    private int favouriteCmCount;
    
    public int getCreditCardCount() {
        return creditCardCount;
    }

    public void setCreditCardCount(int creditCardCount) {
        this.creditCardCount = creditCardCount;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
    
    public double getBalanceYuan() {
    	return balance/100D;
    }

    public int getConsigneeCount() {
        return consigneeCount;
    }

    public void setConsigneeCount(int consigneeCount) {
        this.consigneeCount = consigneeCount;
    }

    public int getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(int invoiceAmount) {
    	this.invoiceAmount = invoiceAmount;
    }

    public int getFavouriteCmCount() {
        return favouriteCmCount;
    }

    public void setFavouriteCmCount(int favouriteCmCount) {
        this.favouriteCmCount = favouriteCmCount;
    }

}
