/*
 * Reply with a page of venue comments and a total count, built on AbstractZpmsMessage.
 */
package com.zennotro.cloudpracticepartner.bean.site;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.List;

/**
 * 获取场地评价列表返回结果
 */
public class VenueCommentListResponse extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;

	/** 总数量 */
	private int totalCount;
	private List<VenueComment> venueCommnetList;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<VenueComment> getVenueCommnetList() {
		return venueCommnetList;
	}

	public void setVenueCommnetList(List<VenueComment> venueCommnetList) {
		this.venueCommnetList = venueCommnetList;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
