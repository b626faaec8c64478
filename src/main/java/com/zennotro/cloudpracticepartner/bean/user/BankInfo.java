/*
 * Serializable bank details for a user: card number, bank name and bankOpen, all plain strings
 * held without format checks.
 */
package com.zennotro.cloudpracticepartner.bean.user;

import java.io.Serializable;

public class BankInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bankCard;
	private String bankName;
	private String bankOpen;

	public String getBankCard() {
		return bankCard;
	}

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankOpen() {
		return bankOpen;
	}

	public void setBankOpen(String bankOpen) {
		this.bankOpen = bankOpen;
	}
}
