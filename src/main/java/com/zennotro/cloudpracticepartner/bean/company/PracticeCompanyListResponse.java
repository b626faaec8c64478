/*
 * Response message that carries a list of PracticeCompany entries together with a totalCount that
 * is set separately and never derived from the list's size.
 */
package com.zennotro.cloudpracticepartner.bean.company;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.List;

public class PracticeCompanyListResponse extends AbstractZpmsMessage{
	private static final long serialVersionUID = 1L;
	private List<PracticeCompany> company;
	/**
	 * Stays 0 until setTotalCount is called, and no code checks it against company.size().
	 */
	private int totalCount;
	
	public List<PracticeCompany> getCompany() {
		return company;
	}
	public void setCompany(List<PracticeCompany> company) {
		this.company = company;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
	
}
