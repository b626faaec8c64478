package com.zennotro.cloudpracticepartner.bean.coach;

import java.io.Serializable;

/**
 * Serializable, but qualDesc is typed Object, so Java serialization fails at runtime unless the
 * value stored there is serializable.
 */
public class QualificationInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * The int id and type default to 0 when never set, which cannot be told apart from a real 0.
	 */
	private int qualId;
	private int qualType;
	private String qualExtra;
	private Object qualDesc;
	
	/**
	 * Default constructor
	 */
	public QualificationInfo() {
	}

	/**
	 * @return the qualId
	 */
	public int getQualId() {
		return qualId;
	}

	/**
	 * @param qualId the qualId to set
	 */
	public void setQualId(int qualId) {
		this.qualId = qualId;
	}

	/**
	 * @return the qualType
	 */
	public int getQualType() {
		return qualType;
	}

	/**
	 * @param qualType the qualType to set
	 */
	public void setQualType(int qualType) {
		this.qualType = qualType;
	}

	/**
	 * @return the qualExtra
	 */
	public String getQualExtra() {
		return qualExtra;
	}

	/**
	 * @param qualExtra the qualExtra to set
	 */
	public void setQualExtra(String qualExtra) {
		this.qualExtra = qualExtra;
	}

	/**
	 * @return the qualDesc
	 */
	public Object getQualDesc() {
		return qualDesc;
	}

	/**
	 * @param qualDesc the qualDesc to set
	 */
	public void setQualDesc(Object qualDesc) {
		this.qualDesc = qualDesc;
	}
	
}
