/*
 * Answer bean with a list of CoachInfo and a totalCount. The count is its own field, and nothing
 * here keeps it equal to the list's size.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.List;

public class CoachListResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private List<CoachInfo> coachInfos;
	private int totalCount;

	public List<CoachInfo> getCoachInfos() {
		return coachInfos;
	}

	public void setCoachInfos(List<CoachInfo> coachInfos) {
		this.coachInfos = coachInfos;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
