package com.zennotro.cloudpracticepartner.bean.auther;

import com.zennotro.cloudpracticepartner.bean.common.Image;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializable. Writing it with Java serialization also needs every Image in idCardPhotoUrls to be
 * serializable.
 */
public class Authentication implements Serializable {
	private static final long serialVersionUID = 1L;

	private Date createTime;
	/**
	 * Null until set, not UNSET. When reading a numeric code, go through
	 * ExamineStatusEnum.fromCode so that unknown codes become UNSET.
	 */
	private ExamineStatusEnum status;
	private String realName;
	private String idCard;
	private List<Image> idCardPhotoUrls;
	/**
	 * The Date getters and setters share Date instances with callers, so mutating a returned Date
	 * alters this object.
	 */
	private Date handleTime;

	public Authentication() {
	}

	/**
	 * @return the createTime
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return the status
	 */
	public ExamineStatusEnum getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(ExamineStatusEnum status) {
		this.status = status;
	}

	/**
	 * @return the realName
	 */
	public String getRealName() {
		return realName;
	}

	/**
	 * @param realName the realName to set
	 */
	public void setRealName(String realName) {
		this.realName = realName;
	}

	/**
	 * @return the idCard
	 */
	public String getIdCard() {
		return idCard;
	}

	/**
	 * @param idCard the idCard to set
	 */
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	/**
	 * @return the idCardPhotoUrls
	 */
	public List<Image> getIdCardPhotoUrls() {
		return idCardPhotoUrls;
	}

	/**
	 * @param idCardPhotoUrls the idCardPhotoUrls to set
	 */
	public void setIdCardPhotoUrls(List<Image> idCardPhotoUrls) {
		this.idCardPhotoUrls = idCardPhotoUrls;
	}

	/**
	 * @return the handleTime
	 */
	public Date getHandleTime() {
		return handleTime;
	}

	/**
	 * @param handleTime the handleTime to set
	 */
	public void setHandleTime(Date handleTime) {
		this.handleTime = handleTime;
	}
}
