/*
 * Request to change one route, pairing an integer action selector with the RouteInfo it applies
 * to.
 */
package com.zennotro.cloudpracticepartner.bean.ride;

import java.io.Serializable;

/**
 * 修改路线设定请求
 */
public class ModifyRouteRequest implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stored unchecked and reads 0 until it is set.
	 */
	private int opType;
	
	private RouteInfo routeInfo;
	
	public int getOpType() {
		return opType;
	}
	
	public void setOpType(int opType) {
		this.opType = opType;
	}
	
	public RouteInfo getRouteInfo() {
		return routeInfo;
	}
	
	public void setRouteInfo(RouteInfo routeInfo) {
		this.routeInfo = routeInfo;
	}
	
}
