/*
 * Request that wraps one RouteInfo to create; the route's own fields, including its id, travel
 * inside that object.
 */
package com.zennotro.cloudpracticepartner.bean.ride;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

/**
 * 创建路线请求
 */
public class CreateRouteRequest extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;

	private RouteInfo routeInfo;

	public RouteInfo getRouteInfo() {
		return routeInfo;
	}

	public void setRouteInfo(RouteInfo routeInfo) {
		this.routeInfo = routeInfo;
	}

}
