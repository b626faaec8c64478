/*
 * Response listing sites, with totalCount kept separate from siteList so a partial list can still
 * report the full count.
 */
package com.zennotro.cloudpracticepartner.bean.site;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.List;

/**
 * 获取场地列表返回结果
 */
public class SiteListResponse extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;

	/** 总数量 */
	private int totalCount;
	private List<SiteInfo> siteList;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<SiteInfo> getSiteList() {
		return siteList;
	}

	public void setSiteList(List<SiteInfo> siteList) {
		this.siteList = siteList;
	}

}
