/*
 * Reply with a list of VenueInfo entries and a total count, built on AbstractZpmsMessage.
 */
package com.zennotro.cloudpracticepartner.bean.site;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.List;

/**
 * 获取场地列表返回结果
 */
public class VenueListResponse extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;

	/** 总数量 */
	private int totalCount;
	private List<VenueInfo> venueList;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<VenueInfo> getVenueList() {
		return venueList;
	}

	public void setVenueList(List<VenueInfo> venueList) {
		this.venueList = venueList;
	}

}
