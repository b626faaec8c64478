/*
 * Serializable description of one payout account: a numeric id and a type code, with the account
 * string and its holder name, all set through plain accessors.
 */
package com.zennotro.cloudpracticepartner.bean.outbalance;

import java.io.Serializable;

public class PaymentAccountInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int accountId;
	private int paymentAccountType;
	private String account;
	private String accountName;

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	/**
	 * Type is a raw int code and reads 0 when unset.
	 */
	public int getPaymentAccountType() {
		return paymentAccountType;
	}

	public void setPaymentAccountType(int paymentAccountType) {
		this.paymentAccountType = paymentAccountType;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
}
