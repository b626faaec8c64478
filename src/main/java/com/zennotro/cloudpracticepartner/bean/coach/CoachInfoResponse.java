package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.Map;

/**
 * Pairs one coach's info with an untyped qualification map, whose Object values readers must cast.
 * Both stay null unless set.
 */
public class CoachInfoResponse extends AbstractZpmsMessage {
	
	private static final long serialVersionUID = 1L;
	
	private CoachInfo coachInfo;
	private Map<String, Object> qualificationInfos;
	
	/**
	 * Default constructor
	 */
	public CoachInfoResponse() {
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
