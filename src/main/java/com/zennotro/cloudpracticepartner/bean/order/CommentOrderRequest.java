/*
 * Request to rate an order: the order and user ids, an integer score and comment text. It has the
 * same fields as CommentInfo minus venueId, and it checks no range on the score, so any int is
 * kept.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

/**
 * 评价订单请求
 */
public class CommentOrderRequest extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;

	private String orderId;
	private String userId;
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
