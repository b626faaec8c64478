/*
 * Serializable user profile holding identity and contact data, gender, birthday, an Image portrait
 * and life photos, coach identities, a drive level and two scores. Alongside the Image fields it
 * keeps a plain-string newPortraitUrl, a string list newlifePhotoUrls and an integer list
 * deletelifePhotoUrls. Age is not stored but worked out from birthday on every call.
 */
package com.zennotro.cloudpracticepartner.bean.user;

import com.zennotro.cloudpracticepartner.bean.GenderEnum;
import com.zennotro.cloudpracticepartner.bean.coach.CoachIdentity;
import com.zennotro.cloudpracticepartner.bean.common.Image;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String mobile;
    private String displayName;
    /**
     * Named isAuthentication, but exposed through isAuthentication() and setAuthentication, so
     * JavaBeans tools see the property as authentication.
     */
    private boolean isAuthentication;
    private GenderEnum gender;
    private Image portraitUrl;
    private Date birthday;
    /**
     * A plain String, unlike portraitUrl, which is an Image.
     */
    private String newPortraitUrl;
    
    private List<CoachIdentity> coachIdentitys;
    private List<Image> lifePhotoUrls;
    /**
     * Holds integers rather than Image objects, so entries here refer to photos by number, not by
     * URL.
     */
    private List<Integer> deletelifePhotoUrls;
    private List<String> newlifePhotoUrls;
    /** 驾驶水平（0-5） */
    private Integer driveLevel;
    /** 信誉值 */
    private int creditValue;
    /** 积分 */
    private int integral;
    
    /*
     * 获得用户年龄（按每年365天计算）
     */
    public int getAge() {
    	// Divides the milliseconds since birthday by 86400000L*365 and truncates toward zero; the
    	// L keeps the product from overflowing int. A null birthday gives 0, and a birthday ten
    	// years and three days ago gives 10. Because leap days are ignored, the count moves up a
    	// day or so before each birthday. A birthday less than a year in the future gives 0, and
    	// one further ahead gives a negative age.
    	return birthday == null ? 0 : (int)((new Date().getTime() - birthday.getTime())/ (86400000L * 365));
    }
    
    public List<Image> getLifePhotoUrls() {
        return lifePhotoUrls;
    }

    public void setLifePhotoUrls(List<Image> lifePhotoUrls) {
        this.lifePhotoUrls = lifePhotoUrls;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public GenderEnum getGender() {
        return gender;
    }

    public void setGender(GenderEnum gender) {
        this.gender = gender;
    }

    public Image getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(Image portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public List<CoachIdentity> getCoachIdentitys() {
        return coachIdentitys;
    }

    public void setCoachIdentitys(List<CoachIdentity> coachIdentitys) {
        this.coachIdentitys = coachIdentitys;
    }

    public List<Integer> getDeletelifePhotoUrls() {
        return deletelifePhotoUrls;
    }

    public void setDeletelifePhotoUrls(List<Integer> deletelifePhotoUrls) {
        this.deletelifePhotoUrls = deletelifePhotoUrls;
    }

    public List<String> getNewlifePhotoUrls() {
        return newlifePhotoUrls;
    }

    public void setNewlifePhotoUrls(List<String> newlifePhotoUrls) {
        this.newlifePhotoUrls = newlifePhotoUrls;
    }

    public String getNewPortraitUrl() {
        return newPortraitUrl;
    }

    public void setNewPortraitUrl(String newPortraitUrl) {
        this.newPortraitUrl = newPortraitUrl;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

	public boolean isAuthentication() {
		return isAuthentication;
	}

	public void setAuthentication(boolean isAuthentication) {
		this.isAuthentication = isAuthentication;
	}

	/**
	 * No getter is declared for driveLevel, and this setter does not check the 0-5 range noted on
	 * the field.
	 */
	public void setDriveLevel(Integer driveLevel) {
		this.driveLevel = driveLevel;
	}

	/**
	 * creditValue and integral have getters but no setters, so they stay 0 unless they are filled
	 * directly, for example by Java deserialization.
	 */
	public int getCreditValue() {
		return creditValue;
	}

	public int getIntegral() {
		return integral;
	}

}
