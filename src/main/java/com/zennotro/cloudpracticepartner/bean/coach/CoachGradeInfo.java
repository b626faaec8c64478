package com.zennotro.cloudpracticepartner.bean.coach;

import java.io.Serializable;
import java.util.List;

/**
 * coachType is a list here but a single int in CoachInfo, so copying between the two needs a
 * conversion.
 */
public class CoachGradeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Integer> coachType;
    private double popularity;
    private double creditworthiness;
    private double score;
    /**
     * These doubles and this int default to 0 when unset, which cannot be told apart from a real
     * zero.
     */
    private int totalServiceTime;
    
    
	/**
	 * Default constructor
	 */
	public CoachGradeInfo() {
	}


	/**
	 * @return the coachType
	 */
	public List<Integer> getCoachType() {
		return coachType;
	}


	/**
	 * @param coachType the coachType to set
	 */
	public void setCoachType(List<Integer> coachType) {
		this.coachType = coachType;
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
}
