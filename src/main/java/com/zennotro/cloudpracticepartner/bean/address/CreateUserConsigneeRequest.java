package com.zennotro.cloudpracticepartner.bean.address;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

/**
 * Pairs one consignee with a userId. Both start null, and the setters store whatever they are
 * given, including null.
 */
public class CreateUserConsigneeRequest extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;
	
	
	private ConsigneeInfo consignee;
	private String userId;

	public CreateUserConsigneeRequest() {
	}
	/**
	 * @return the consignee
	 */
	public ConsigneeInfo getConsignee() {
		return consignee;
	}
	/**
	 * @param consignee the consignee to set
	 */
	public void setConsignee(ConsigneeInfo consignee) {
		this.consignee = consignee;
	}
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
