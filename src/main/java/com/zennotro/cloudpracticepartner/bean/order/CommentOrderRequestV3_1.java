/*
 * Request in which the venue side rates an order. It holds separate CommentInfo values for the
 * coach and for the venue, plus an integer comment type. Either comment stays null unless it is
 * set.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

/**
 * 场地端评价订单
 */
public class CommentOrderRequestV3_1 extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;

	/**
	 * 对教练的评价
	 */
	private CommentInfo coachComment;

	/**
	 * 对场地的评价
	 */
	private CommentInfo venueComment;
	/**
	 * Plain int with no range check; it reads 0 if it is never set.
	 */
	private int commentType;

	public CommentInfo getCoachComment() {
		return coachComment;
	}

	public void setCoachComment(CommentInfo coachComment) {
		this.coachComment = coachComment;
	}

	public CommentInfo getVenueComment() {
		return venueComment;
	}

	public void setVenueComment(CommentInfo venueComment) {
		this.venueComment = venueComment;
	}

	public int getCommentType() {
		return commentType;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

}
