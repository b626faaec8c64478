/*
 * Serializable profile of a venue. It holds identity and type, an address with city and county
 * names as text, contact and introduction details, a main picture plus a list of introduction
 * images, consumption settings, popularity, a Location and two int feature flags. It holds data
 * only: each accessor reads or writes one field directly, and OrderListInfo refers to one of
 * these.
 */
package com.zennotro.cloudpracticepartner.bean.site;

import com.zennotro.cloudpracticepartner.bean.address.Location;
import com.zennotro.cloudpracticepartner.bean.common.Image;

import java.io.Serializable;
import java.util.List;

/**
 * 场馆信息
 */
public class VenueInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String venueId;
	private String venueName;
	/** 场馆类型 */
	private int venueType;
	private String venueAddress;
	/**
	 * City and county are plain names here, unlike the Area objects used in OrderListInfo.
	 */
	private String cityName;
	private String countyName;
	/** 联系电话 */
	private String venueMobile;
	/** 场馆介绍 */
	private String venueMessage;
	/**
	 * Main picture reference as a string, while the introduction images below are Image objects.
	 */
	private String photoUri;
	/** 场馆介绍图片 */
	private List<Image> venueIntroductionImages;
	/** 消费方式 */
	private int consumptionType;
	/** 消费金额，单位：分 */
	private int consumptionMoney_3_2;
	/** 人气 */
	private double popularity;
	/**
	 * Location object for the venue, null until set.
	 */
	private Location location;
	/** 是否有球台 */
	private int whetherprose;
	/** 是否有包间 */
	private int whetherhaverooms;

	public String getVenueId() {
		return venueId;
	}

	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}

	public String getVenueName() {
		return venueName;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	/**
	 * Venue type is a raw int code and reads 0 until set.
	 */
	public int getVenueType() {
		return venueType;
	}

	public void setVenueType(int venueType) {
		this.venueType = venueType;
	}

	public String getVenueAddress() {
		return venueAddress;
	}

	public void setVenueAddress(String venueAddress) {
		this.venueAddress = venueAddress;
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

	public String getVenueMobile() {
		return venueMobile;
	}

	public void setVenueMobile(String venueMobile) {
		this.venueMobile = venueMobile;
	}

	public String getVenueMessage() {
		return venueMessage;
	}

	public void setVenueMessage(String venueMessage) {
		this.venueMessage = venueMessage;
	}

	public String getPhotoUri() {
		return photoUri;
	}

	public void setPhotoUri(String photoUri) {
		this.photoUri = photoUri;
	}

	public List<Image> getVenueIntroductionImages() {
		return venueIntroductionImages;
	}

	public void setVenueIntroductionImages(List<Image> venueIntroductionImages) {
		this.venueIntroductionImages = venueIntroductionImages;
	}

	public int getConsumptionType() {
		return consumptionType;
	}

	public void setConsumptionType(int consumptionType) {
		this.consumptionType = consumptionType;
	}

	/**
	 * Amount in fen, so 3000 reads as 30.00 yuan.
	 */
	public int getConsumptionMoney_3_2() {
		return consumptionMoney_3_2;
	}

	public void setConsumptionMoney_3_2(int consumptionMoney_3_2) {
		this.consumptionMoney_3_2 = consumptionMoney_3_2;
	}

	/**
	 * Popularity is a double with no bounds applied here.
	 */
	public double getPopularity() {
		return popularity;
	}

	public void setPopularity(double popularity) {
		this.popularity = popularity;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * Feature flags are ints rather than booleans, and an unset flag reads 0.
	 */
	public int getWhetherprose() {
		return whetherprose;
	}

	public void setWhetherprose(int whetherprose) {
		this.whetherprose = whetherprose;
	}

	public int getWhetherhaverooms() {
		return whetherhaverooms;
	}

	public void setWhetherhaverooms(int whetherhaverooms) {
		this.whetherhaverooms = whetherhaverooms;
	}

}
