/*
 * One rating with text for an order, written by a user; beyond the fields of CommentOrderRequest
 * it adds a venueId for venue ratings. score is an int that reads 0 when unset, so an unset score
 * and a zero score look the same.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import java.io.Serializable;

/**
 * 对教练或场地的一条评价
 */
public class CommentInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String orderId;
	private String userId;
	/** 评价场地时的场馆编号 */
	private String venueId;
	/** 评分 */
	private int score;
	/** 评价内容 */
	private String comment;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getVenueId() {
		return venueId;
	}

	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}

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

}
