/*
 * Response describing the invitation rules as a title, introduction text and an image address, all
 * plain strings assigned straight into and out of the fields.
 */
package com.zennotro.cloudpracticepartner.bean.user;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class InvitationRuleInfoResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private String title;
	private String introduction;
	private String imgUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
