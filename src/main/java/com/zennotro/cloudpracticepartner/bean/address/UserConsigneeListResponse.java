/*
 * Response message carrying a list of ConsigneeInfo entries; the list stays null until
 * setConsignees is called.
 */
package com.zennotro.cloudpracticepartner.bean.address;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.List;

public class UserConsigneeListResponse extends AbstractZpmsMessage {
	
	private static final long serialVersionUID = 1L;
	
	private List<ConsigneeInfo> consignees;

	public UserConsigneeListResponse() {
	}

	/**
	 * @return the consignees
	 */
	public List<ConsigneeInfo> getConsignees() {
		return consignees;
	}

	/**
	 * @param consignees the consignees to set
	 */
	public void setConsignees(List<ConsigneeInfo> consignees) {
		// The caller's list is stored by reference, not copied, so later changes the caller makes
		// to it show through this response.
		this.consignees = consignees;
	}
	

}
