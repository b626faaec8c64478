/*
 * Response listing routes; totalCount and routeInfos are set independently, so the list may hold
 * fewer entries than the count.
 */
package com.zennotro.cloudpracticepartner.bean.ride;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.List;

/**
 * 路线列表返回结果
 */
public class RouteListResponse extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;

	/** 总数量 */
	private int totalCount;
	private List<RouteInfo> routeInfos;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<RouteInfo> getRouteInfos() {
		return routeInfos;
	}

	public void setRouteInfos(List<RouteInfo> routeInfos) {
		this.routeInfos = routeInfos;
	}

}
