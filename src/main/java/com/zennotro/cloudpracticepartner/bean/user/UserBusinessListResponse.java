/*
 * Response with bill lines in businessInfos and the overall count in totalCount; the two are set
 * independently, so the list size need not equal the count.
 */
package com.zennotro.cloudpracticepartner.bean.user;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.List;

public class UserBusinessListResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private List<BusinessInfo> businessInfos;
	private int totalCount;

	public List<BusinessInfo> getBusinessInfos() {
		return businessInfos;
	}

	public void setBusinessInfos(List<BusinessInfo> businessInfos) {
		this.businessInfos = businessInfos;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
