package com.zennotro.cloudpracticepartner.bean.coach;

import java.io.Serializable;

public class CoachIdentity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String coachId;
	
	/**
	 * Plain int with no range check. It defaults to 0 when never set.
	 */
	private int identity;

	private String coachName;

	private int isValid;

	public CoachIdentity() {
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
	 * @return the identity
	 */
	public int getIdentity() {
		return identity;
	}

	/**
	 * @param identity the identity to set
	 */
	public void setIdentity(int identity) {
		this.identity = identity;
	}
	public String getCoachName() {
		return coachName;
	}

	public void setCoachName(String coachName) {
		this.coachName = coachName;
	}

	public int getIsValid() {
		return isValid;
	}

	public void setIsValid(int isValid) {
		this.isValid = isValid;
	}
}
