/*
 * One place suggestion held as a mutable bean: a name, its city and district as text, a city id,
 * and a nested latitude and longitude pair. Each field is read and written only through plain
 * getters and setters.
 */
package com.zennotro.cloudpracticepartner.bean;

/**
 * 地点输入提示的一条结果
 */
public class SearchPoi {

	private String name;
	private String city;
	private String district;
	/** 城市编号 */
	private String cityid;
	private Location location;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * Coordinates are doubles, so an unset pair reads 0.0, 0.0 rather than null.
	 */
	public static class Location {
		private double lat;
		private double lng;

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public double getLng() {
			return lng;
		}

		public void setLng(double lng) {
			this.lng = lng;
		}
	}

}
