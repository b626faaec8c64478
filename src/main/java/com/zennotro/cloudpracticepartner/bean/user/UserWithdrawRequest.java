/*
 * Request to withdraw an amount from a user's balance to one of two destinations, chosen by
 * accountType. bankInfo only matters when accountType is 2.
 */
package com.zennotro.cloudpracticepartner.bean.user;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

/**
 * accountType 1 pays out to the bound payment account, 2 to the bank card in bankInfo.
 */
public class UserWithdrawRequest extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private String userId;
	/**
	 * amount is boxed, so an unset amount reads as null. accountType below is a primitive, so an
	 * unset type reads as 0, which matches neither 1 nor 2.
	 */
	private Integer amount;
	private int accountType;
	private BankInfo bankInfo;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public BankInfo getBankInfo() {
		return bankInfo;
	}

	public void setBankInfo(BankInfo bankInfo) {
		this.bankInfo = bankInfo;
	}
}
