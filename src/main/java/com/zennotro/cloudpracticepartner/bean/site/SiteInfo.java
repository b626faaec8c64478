/*
 * Describes one site as a serializable bean. It holds the site's id and name or code, how and how
 * much a visit costs, a photo URI, popularity, user count and image count. All members store and
 * return values unchanged, with no validation.
 */
package com.zennotro.cloudpracticepartner.bean.site;

import java.io.Serializable;

public class SiteInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * siteId
	 */
	private String siteId;

	/**
	 * siteNameOrCode
	 */
	private String siteNameOrCode;

	/**
	 * 场地消费方式
	 */
	private int consumptionType;

	/**
	 * 场地消费金额
	 */
	private double consumptionMoney;

	/**
	 * 教练3.2用，场地消费金额，单位：分
	 */
	private int consumptionMoney_3_2;
	
	/** 场地图片 */
	private String photoUri;

	/** 人气 */
	private double popularity;
	
	/** 对应场地的用户人数 */
	private int siteContainPeoplenum;
	
	/** 场地图片总数 */
	private int imageTotalCount;

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getSiteNameOrCode() {
		return siteNameOrCode;
	}

	public void setSiteNameOrCode(String siteNameOrCode) {
		this.siteNameOrCode = siteNameOrCode;
	}

	public int getConsumptionType() {
		return consumptionType;
	}

	public void setConsumptionType(int consumptionType) {
		this.consumptionType = consumptionType;
	}

	public double getConsumptionMoney() {
		return consumptionMoney;
	}

	public void setConsumptionMoney(double consumptionMoney) {
		this.consumptionMoney = consumptionMoney;
	}

	public String getPhotoUri() {
		return photoUri;
	}

	public void setPhotoUri(String photoUri) {
		this.photoUri = photoUri;
	}

	public double getPopularity() {
		return popularity;
	}

	public void setPopularity(double popularity) {
		this.popularity = popularity;
	}

	/**
	 * Static accessor that returns the fixed serialization id without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * @return the siteContainPeoplenum
	 */
	public int getSiteContainPeoplenum() {
		return siteContainPeoplenum;
	}

	/**
	 * @param siteContainPeoplenum the siteContainPeoplenum to set
	 */
	public void setSiteContainPeoplenum(int siteContainPeoplenum) {
		this.siteContainPeoplenum = siteContainPeoplenum;
	}

	/**
	 * @return the imageTotalCount
	 */
	public int getImageTotalCount() {
		return imageTotalCount;
	}

	/**
	 * @param imageTotalCount the imageTotalCount to set
	 */
	public void setImageTotalCount(int imageTotalCount) {
		this.imageTotalCount = imageTotalCount;
	}

	public int getConsumptionMoney_3_2() {
		return consumptionMoney_3_2;
	}

	public void setConsumptionMoney_3_2(int consumptionMoney_3_2) {
		this.consumptionMoney_3_2 = consumptionMoney_3_2;
	}

}
