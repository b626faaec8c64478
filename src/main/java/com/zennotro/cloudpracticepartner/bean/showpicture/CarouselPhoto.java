/*
 * Serializable slide for a picture carousel: the image to show and the address to open when it is
 * chosen.
 */
package com.zennotro.cloudpracticepartner.bean.showpicture;

import com.zennotro.cloudpracticepartner.bean.common.Image;

import java.io.Serializable;

public class CarouselPhoto implements Serializable {

	private static final long serialVersionUID = 1L;

	private Image photoUrl;
	private String redirectUrl;

	/**
	 * photoUrl is typed Image, not String.
	 */
	public Image getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(Image photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
}
