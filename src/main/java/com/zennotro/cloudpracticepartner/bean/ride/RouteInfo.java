/*
 * Serializable route between a departure place and a target place, each given as a name with
 * longitude and latitude strings. A route is tied to a userId and a coachId and switched on or off
 * by isOpen. CreateRouteRequest sends one, and RouteListResponse returns a list of them.
 */
package com.zennotro.cloudpracticepartner.bean.ride;

import java.io.Serializable;

/**
 * 路线信息
 */
public class RouteInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * routeId is an int and reads 0 until set.
	 */
	private int routeId;
	private String userId;
	private String coachId;
	/**
	 * Departure time is a string, so its format is whatever callers agree on.
	 */
	private String departureTime;
	private String departurePlace;
	/**
	 * Coordinates are strings; parse them, for example with Double.parseDouble, before any
	 * distance math, and expect a NumberFormatException on text that is not a number.
	 */
	private String departureLongitude;
	private String departureLatitude;
	private String targetPlace;
	private String targetLongitude;
	private String targetLatitude;
	/** 1 开启，0 关闭 */
	private int isOpen;

	public int getRouteId() {
		return routeId;
	}

	public void setRouteId(int routeId) {
		this.routeId = routeId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCoachId() {
		return coachId;
	}

	public void setCoachId(String coachId) {
		this.coachId = coachId;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public String getDeparturePlace() {
		return departurePlace;
	}

	public void setDeparturePlace(String departurePlace) {
		this.departurePlace = departurePlace;
	}

	public String getDepartureLongitude() {
		return departureLongitude;
	}

	public void setDepartureLongitude(String departureLongitude) {
		this.departureLongitude = departureLongitude;
	}

	public String getDepartureLatitude() {
		return departureLatitude;
	}

	public void setDepartureLatitude(String departureLatitude) {
		this.departureLatitude = departureLatitude;
	}

	public String getTargetPlace() {
		return targetPlace;
	}

	public void setTargetPlace(String targetPlace) {
		this.targetPlace = targetPlace;
	}

	public String getTargetLongitude() {
		return targetLongitude;
	}

	public void setTargetLongitude(String targetLongitude) {
		this.targetLongitude = targetLongitude;
	}

	public String getTargetLatitude() {
		return targetLatitude;
	}

	public void setTargetLatitude(String targetLatitude) {
		this.targetLatitude = targetLatitude;
	}

	/**
	 * Returns 1 or 0 according to the field's comment, but any int is stored; a new instance reads
	 * 0, which means closed.
	 */
	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

}
