/*
 * Serializable bill line holding its type, creation time, income, expenses, running balance and
 * the related order details.
 */
package com.zennotro.cloudpracticepartner.bean.user;

import java.io.Serializable;
import java.util.Date;

/**
 * One line of the balance bill. type 1 income, 2 expenses; amounts in hundredths of a yuan.
 */
public class BusinessInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private Date createTime;
	/**
	 * Income and expenses are separate ints, each 0 unless set, so read the one that type points
	 * to; for example, income 1500 with type 1 means 15.00 yuan coming in.
	 */
	private int income;
	private int expenses;
	/**
	 * Balance is stored as given and is not computed here from income or expenses.
	 */
	private int balance;
	private BusinessOrderInfo orderInfo;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getIncome() {
		return income;
	}

	public void setIncome(int income) {
		this.income = income;
	}

	public int getExpenses() {
		return expenses;
	}

	public void setExpenses(int expenses) {
		this.expenses = expenses;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public BusinessOrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(BusinessOrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}
}
