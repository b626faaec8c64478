/*
 * Detail view of one company: its name, logo URL, contact phone, city, county, street address, an
 * introduction text and a list of scene images. Unlike PracticeCompany it has no id, number or
 * location, so on its own it cannot be matched to a list entry.
 */
package com.zennotro.cloudpracticepartner.bean.company;

import com.zennotro.cloudpracticepartner.bean.common.Image;

import java.io.Serializable;
import java.util.List;

public class CompanyData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String companyName;
	private String logoImageUrl;
	private String contactPhone;
	private String cityName;
	private String countyName;
	private String address;
	private String introduction;
	/**
	 * Each Image here carries its own id and uri, while the logo is a bare URL string. The list is
	 * null, not empty, until set.
	 */
	private List<Image> sceneImages;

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

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public List<Image> getSceneImages() {
		return sceneImages;
	}

	public void setSceneImages(List<Image> sceneImages) {
		this.sceneImages = sceneImages;
	}
}
