/*
 * Serializable single review of a venue: score, text, time and a picture reference for the
 * reviewer.
 */
package com.zennotro.cloudpracticepartner.bean.site;

import java.io.Serializable;
import java.util.Date;

/**
 * 场馆评价
 */
public class VenueComment implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 评分 */
	private int score;
	/** 评价内容 */
	private String comment;
	/**
	 * Comment time as a java.util.Date; null until set.
	 */
	private Date commentTime;
	/** 评价用户头像 */
	private String photoUri;

	/**
	 * Score is a plain int with no range check, and an unset score reads 0.
	 */
	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Date getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(Date commentTime) {
		this.commentTime = commentTime;
	}

	public String getPhotoUri() {
		return photoUri;
	}

	public void setPhotoUri(String photoUri) {
		this.photoUri = photoUri;
	}

}
