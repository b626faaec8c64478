/*
 * Serializable holder for one user's rating, text and time for an order. OrderListInfo carries it,
 * and a separate user.UserComment class shares the same name.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户对订单的评价
 */
public class UserComment implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 评分 */
	private int userScore;
	/** 评价内容 */
	private String userComment;
	/** 评价时间 */
	private Date userCommentTime;

	/**
	 * Score stays 0 until set, so 0 cannot tell an unrated order from a zero score.
	 */
	public int getUserScore() {
		return userScore;
	}

	public void setUserScore(int userScore) {
		this.userScore = userScore;
	}

	public String getUserComment() {
		return userComment;
	}

	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	public Date getUserCommentTime() {
		return userCommentTime;
	}

	public void setUserCommentTime(Date userCommentTime) {
		this.userCommentTime = userCommentTime;
	}

}
