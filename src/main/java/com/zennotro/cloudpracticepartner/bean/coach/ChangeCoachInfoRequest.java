package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.Map;

/**
 * Names the coach by coachId and holds the new coachInfo and qualificationInfos. Any of them may
 * be null, since the setters accept anything.
 */
public class ChangeCoachInfoRequest extends AbstractZpmsMessage {
	
	private static final long serialVersionUID = 1L;
	
	private String coachId;
	private CoachInfo coachInfo;
	/**
	 * Values are untyped, so readers must cast each Object value themselves.
	 */
	private Map<String, Object> qualificationInfos;
	
	/**
	 * Default constructor
	 */
	public ChangeCoachInfoRequest() {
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
	 * @return the qualificationInfos
	 */
	public Map<String, Object> getQualificationInfos() {
		return qualificationInfos;
	}

	/**
	 * @param qualificationInfos the qualificationInfos to set
	 */
	public void setQualificationInfos(Map<String, Object> qualificationInfos) {
		this.qualificationInfos = qualificationInfos;
	}

	/**
	 * @return the coachInfo
	 */
	public CoachInfo getCoachInfo() {
		return coachInfo;
	}

	/**
	 * @param coachInfo the coachInfo to set
	 */
	public void setCoachInfo(CoachInfo coachInfo) {
		this.coachInfo = coachInfo;
	}

}
