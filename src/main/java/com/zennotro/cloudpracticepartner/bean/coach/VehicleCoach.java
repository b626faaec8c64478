/*
 * Describes a driving coach as an employee record extended with licence, pricing, rating,
 * service-area, vehicle and verification data. Most members are plain accessors, but a few getters
 * derive values on read: years of driving and teaching from stored start dates, an hourly price
 * divided by 100, and the rating rescaled from five points to a hundred. These derived getters
 * read the clock or stored fields on each call and keep no state of their own.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.Employee;
import com.zennotro.cloudpracticepartner.bean.address.Area;
import com.zennotro.cloudpracticepartner.bean.address.Location;
import com.zennotro.cloudpracticepartner.bean.company.PracticeCompany;

import java.util.Date;
import java.util.List;

public class VehicleCoach extends Employee {
    private static final long serialVersionUID = 1L;

    private String driverLicenseCode;

    private float popularity;

    // 信用度
    private float creditworthiness;

    /**
     * Stored as an int; getPriceByHourYuan reports it divided by 100, so this field holds a
     * hundredfold value.
     */
    private int priceByHour;

    private List<String> driverLicenseImage; // 驾驶证图片
    private List<String> coachImage; // 教练图片

    private List<VehicleInfo> vehicleInfos; // 车辆信息

    private Location location; // 位置信息

    /**
     * A list of areas, kept separately from the single serviceProvince and serviceCity fields
     * below.
     */
    private List<Area> serviceArea;

    private Area serviceProvince;
    private Area serviceCity;

    /**
     * Read by getDriverTime to work out whole years of driving; null means zero years.
     */
    private Date driverStartTime;

    /**
     * Read by getTeachTime the same way; null means zero years.
     */
    private Date teachStartTime;

    private PracticeCompany company; // 练车机构信息

    private int totalServcieTime; // 服务总时长

    /**
     * Read by getScoreCent, which treats it as a score out of 5.
     */
    private float sroce; // 评分

    private boolean userIsFav; // 该教练是否是用户的收藏教练

    private OnlineStatusEnum onlineStatus; // 在线状态

    /**
     * 是否实名认证
     */
    private String isVerified;

    /**
     * 审核人
     */
    private String verifierName;

    /**
     * 审核时间
     */
    private Date verifiedTime;

    /**
     * 是否有效
     */
    private String isValid;

    /**
     * Whole years since driverStartTime: elapsed milliseconds divided by the milliseconds in a
     * 365-day year, with the fraction dropped by long division before the int cast. For example,
     * 800 days elapsed gives 2. Returns 0 when no start date is set.
     */
    public int getDriverTime() {
        int time = 0;
        if (driverStartTime == null)
            return time;
        // The 1000l literal makes the divisor a long, so 1000*60*60*24*365, which is
        // 31,536,000,000, is computed without int overflow.
        time = (int) ((new Date().getTime() - driverStartTime.getTime()) / (1000l * 60 * 60 * 24 * 365));
        return time;
    }

    /**
     * Same calculation as getDriverTime applied to teachStartTime, so 400 days since teaching
     * began gives 1 and a null start gives 0.
     */
    public int getTeachTime() {
        int time = 0;
        if (teachStartTime == null)
            return time;
        time = (int) ((new Date().getTime() - teachStartTime.getTime()) / (1000l * 60 * 60 * 24 * 365));
        return time;
    }

    public String getDriverLicenseCode() {
        return driverLicenseCode;
    }

    public void setDriverLicenseCode(String driverLicenseCode) {
        this.driverLicenseCode = driverLicenseCode;
    }

    public float getPopularity() {
        return popularity;
    }

    public void setPopularity(float popularity) {
        this.popularity = popularity;
    }

    public float getCreditworthiness() {
        return creditworthiness;
    }

    public void setCreditworthiness(float creditworthiness) {
        this.creditworthiness = creditworthiness;
    }

    public int getPriceByHour() {
        return priceByHour;
    }

    public void setPriceByHour(int priceByHour) {
        this.priceByHour = priceByHour;
    }

    /**
     * Dividing by 100.0 rather than 100 keeps the fraction: a priceByHour of 15050 yields 150.5
     * instead of 150.
     */
    public double getPriceByHourYuan() {
        return priceByHour / 100.0;
    }

    public List<String> getDriverLicenseImage() {
        return driverLicenseImage;
    }

    public void setDriverLicenseImage(List<String> driverLicenseImage) {
        this.driverLicenseImage = driverLicenseImage;
    }

    public List<String> getCoachImage() {
        return coachImage;
    }

    public void setCoachImage(List<String> coachImage) {
        this.coachImage = coachImage;
    }

    public List<VehicleInfo> getVehicleInfos() {
        return vehicleInfos;
    }

    public void setVehicleInfos(List<VehicleInfo> vehicleInfos) {
        this.vehicleInfos = vehicleInfos;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<Area> getServiceArea() {
        return serviceArea;
    }

    public void setServiceArea(List<Area> serviceArea) {
        this.serviceArea = serviceArea;
    }

    public Date getDriverStartTime() {
        return driverStartTime;
    }

    public void setDriverStartTime(Date driverStartTime) {
        this.driverStartTime = driverStartTime;
    }

    public Date getTeachStartTime() {
        return teachStartTime;
    }

    public void setTeachStartTime(Date teachStartTime) {
        this.teachStartTime = teachStartTime;
    }

    public PracticeCompany getCompany() {
        return company;
    }

    public void setCompany(PracticeCompany company) {
        this.company = company;
    }

    public int getTotalServcieTime() {
        return totalServcieTime;
    }

    public void setTotalServcieTime(int totalServcieTime) {
        this.totalServcieTime = totalServcieTime;
    }

    public float getSroce() {
        return sroce;
    }

    public void setSroce(float sroce) {
        this.sroce = sroce;
    }

    public boolean isUserIsFav() {
        return userIsFav;
    }

    public void setUserIsFav(boolean userIsFav) {
        this.userIsFav = userIsFav;
    }

    public Area getServiceProvince() {
        return serviceProvince;
    }

    public void setServiceProvince(Area serviceProvince) {
        this.serviceProvince = serviceProvince;
    }

    public Area getServiceCity() {
        return serviceCity;
    }

    public void setServiceCity(Area serviceCity) {
        this.serviceCity = serviceCity;
    }

    /**
     * Rescales sroce from five points to a hundred using float arithmetic: 4.5 / 5 * 100 gives
     * 90.0.
     */
    public float getScoreCent() {
        return sroce / 5 * 100;
    }

    public OnlineStatusEnum getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(OnlineStatusEnum onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public String getVerifierName() {
        return verifierName;
    }

    public void setVerifierName(String verifierName) {
        this.verifierName = verifierName;
    }

    public Date getVerifiedTime() {
        return verifiedTime;
    }

    public void setVerifiedTime(Date verifiedTime) {
        this.verifiedTime = verifiedTime;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }
}
