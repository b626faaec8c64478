/*
 * Response message pairing a UserInfo with a map of qualification entries keyed by string; the map
 * values are typed only as Object, so readers must cast each one to the type they expect.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;

import java.util.Map;

public class QualificationInfoResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private UserInfo userInfo;
	private Map<String, Object> qualificationInfos;
	

	public QualificationInfoResponse() {
	}


	public Map<String, Object> getQualificationInfos() {
		return qualificationInfos;
	}

	/**
	 * The map is stored by reference, not copied.
	 */
	public void setQualificationInfos(Map<String, Object> qualificationInfos) {
		this.qualificationInfos = qualificationInfos;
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


	
}
