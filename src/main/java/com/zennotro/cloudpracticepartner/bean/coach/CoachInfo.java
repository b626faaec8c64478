package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.address.Area;
import com.zennotro.cloudpracticepartner.bean.address.Location;
import com.zennotro.cloudpracticepartner.bean.company.PracticeCompany;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable. Java serialization also needs Area, PracticeCompany, UserInfo, Location and the
 * serviceArea list to be serializable.
 */
public class CoachInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int coachType;

	private int servicePrice;
	private Area serviceProvince;
	private Area serviceCity;
	private List<Area> serviceArea;
	private double popularity;
	private double creditworthiness;
	private double score;
	private int totalServiceTime;
	private Date teachStartTime;
	private PracticeCompany company;
	private UserInfo userInfo;
	private Location location;
	private boolean userIsFav;
	/**
	 * Plain int here, unlike the OnlineStatusEnum in CmStatusQueryResponse. Like userIsFav, it
	 * defaults when unset (0 and false).
	 */
	private int onlineStatus;
	private String coachId;
	/** 自定义技能的名称 */
	private String coachName;
	
	/**
	 * Default constructor
	 */
	public CoachInfo() {
	}
	
	/**
	 * Scales score so that 5 maps to 100. A score of 4.5 gives 90.0 and 0 gives 0.0, with no
	 * rounding.
	 */
	public double getScoreCent(){
		return score/5*100;
	}

	/**
	 * @return the teachTime
	 */
	public int getTeachTime() {
		// Returns whole 365-day years since teachStartTime, truncated, with no leap-day
		// correction. A null start gives 0. The clock is read on every call, so the result can
		// change between calls.
		int teachTime;
		if(teachStartTime == null){
			teachTime = 0;
		}else{
			// A start in the future makes this negative. Less than a year ahead still yields 0,
			// because the division truncates toward zero.
			long teachInterval = new Date().getTime() - teachStartTime.getTime();
			// The L makes the final multiply long. 31,536,000 times 1000 is 31,536,000,000, which
			// is beyond int range, so int arithmetic would overflow.
			long yearMills = 365*24*3600*1000L;
			// Example: 800 days elapsed is 69,120,000,000 ms, which divides to 2.
			teachTime = (int) (teachInterval/yearMills);
		}
		return teachTime;
	}

	/**
	 * @return the servicePrice
	 */
	public int getServicePrice() {
		return servicePrice;
	}
	
	/**
	 * 以元为单位
	 * @return servicePrice
	 */
	public double getServicePriceYuan(){
		// servicePrice holds hundredths of a yuan, so 1250 gives 12.5. Dividing by 100.0 keeps the
		// fraction that integer division would drop.
		return servicePrice/100.0;
	}

	/**
	 * @param servicePrice the servicePrice to set
	 */
	public void setServicePrice(int servicePrice) {
		this.servicePrice = servicePrice;
	}

	/**
	 * @return the serviceProvince
	 */
	public Area getServiceProvince() {
		return serviceProvince;
	}

	/**
	 * @param serviceProvince the serviceProvince to set
	 */
	public void setServiceProvince(Area serviceProvince) {
		this.serviceProvince = serviceProvince;
	}

	/**
	 * @return the serviceCity
	 */
	public Area getServiceCity() {
		return serviceCity;
	}

	/**
	 * @param serviceCity the serviceCity to set
	 */
	public void setServiceCity(Area serviceCity) {
		this.serviceCity = serviceCity;
	}

	/**
	 * @return the serviceArea
	 */
	public List<Area> getServiceArea() {
		return serviceArea;
	}

	/**
	 * @param serviceArea the serviceArea to set
	 */
	public void setServiceArea(List<Area> serviceArea) {
		this.serviceArea = serviceArea;
	}

	/**
	 * @return the popularity
	 */
	public double getPopularity() {
		return popularity;
	}

	/**
	 * @param popularity the popularity to set
	 */
	public void setPopularity(double popularity) {
		this.popularity = popularity;
	}

	/**
	 * @return the creditworthiness
	 */
	public double getCreditworthiness() {
		return creditworthiness;
	}

	/**
	 * @param creditworthiness the creditworthiness to set
	 */
	public void setCreditworthiness(double creditworthiness) {
		this.creditworthiness = creditworthiness;
	}

	/**
	 * @return the score
	 */
	public double getScore() {
		return score;
	}

	/**
	 * @param score the score to set
	 */
	public void setScore(double score) {
		this.score = score;
	}

	/**
	 * @return the totalServiceTime
	 */
	public int getTotalServiceTime() {
		return totalServiceTime;
	}

	/**
	 * @param totalServiceTime the totalServiceTime to set
	 */
	public void setTotalServiceTime(int totalServiceTime) {
		this.totalServiceTime = totalServiceTime;
	}

	/**
	 * @return the teachStartTime
	 */
	public Date getTeachStartTime() {
		return teachStartTime;
	}

	/**
	 * @param teachStartTime the teachStartTime to set
	 */
	public void setTeachStartTime(Date teachStartTime) {
		this.teachStartTime = teachStartTime;
	}

	/**
	 * @return the company
	 */
	public PracticeCompany getCompany() {
		return company;
	}

	/**
	 * @param company the company to set
	 */
	public void setCompany(PracticeCompany company) {
		this.company = company;
	}

	/**
	 * @return the userInfo
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * @param userInfo the userInfo to set
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * @return the location
	 */
	public Location getLocation() {
		return location;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * @return the userIsFav
	 */
	public boolean isUserIsFav() {
		return userIsFav;
	}

	/**
	 * @param userIsFav the userIsFav to set
	 */
	public void setUserIsFav(boolean userIsFav) {
		this.userIsFav = userIsFav;
	}

	/**
	 * @return the onlineStatus
	 */
	public int getOnlineStatus() {
		return onlineStatus;
	}

	/**
	 * @param onlineStatus the onlineStatus to set
	 */
	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	/**
	 * @return the coachId
	 */
	public String getCoachId() {
		return coachId;
	}

	/**
	 * @param coachId the coachId to set
	 */
	public void setCoachId(String coachId) {
		this.coachId = coachId;
	}

	/**
	 * @return the coachType
	 */
	public int getCoachType() {
		return coachType;
	}

	/**
	 * @param coachType the coachType to set
	 */
	public void setCoachType(int coachType) {
		this.coachType = coachType;
	}

	public String getCoachName() {
		return coachName;
	}

	public void setCoachName(String coachName) {
		this.coachName = coachName;
	}

}
