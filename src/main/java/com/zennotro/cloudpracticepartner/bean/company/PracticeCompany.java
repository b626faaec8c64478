/*
 * One company as a list entry: an integer id, a string number, the name, logo URL, contact phone,
 * city, county, address and a Location. It shares most fields with CompanyData but keeps the id
 * and number that identify it, which CompanyData lacks.
 */
package com.zennotro.cloudpracticepartner.bean.company;

import com.zennotro.cloudpracticepartner.bean.address.Location;

import java.io.Serializable;

public class PracticeCompany implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * companyId is a primitive int, so an unset id reads as 0, while companyNo is a separate
	 * string identifier that stays null until set.
	 */
	private int companyId;
	private String companyNo;
	private String companyName;
	private String logoImageUrl;
	private String contactPhone;
	private String cityName;
	private String countyName;
	private String address;
	/**
	 * The Location here carries only a distance.
	 */
	private Location location;

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(String companyNo) {
		this.companyNo = companyNo;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getLogoImageUrl() {
		return logoImageUrl;
	}

	public void setLogoImageUrl(String logoImageUrl) {
		this.logoImageUrl = logoImageUrl;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
