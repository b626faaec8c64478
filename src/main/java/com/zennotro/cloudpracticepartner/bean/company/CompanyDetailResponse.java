/*
 * Answer bean wrapping one CompanyData object, which stays null until set.
 */
package com.zennotro.cloudpracticepartner.bean.company;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class CompanyDetailResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private CompanyData companyData;

	public CompanyData getCompanyData() {
		return companyData;
	}

	public void setCompanyData(CompanyData companyData) {
		this.companyData = companyData;
	}
}
