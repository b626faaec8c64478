/*
 * Serializable comment record holding two parallel groups of fields: nickName with comment,
 * commentTime and score, and userComment with userCommentTime and userScore. Nothing links the
 * groups, so setting one leaves the other untouched.
 */
package com.zennotro.cloudpracticepartner.bean.user;

import java.io.Serializable;
import java.util.Date;

/**
 * A user's comment. Coach pages read nickName/comment/commentTime/score; order screens read
 * userComment/userCommentTime/userScore. Scores are out of 5.
 */
public class UserComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nickName;
	private String comment;
	private Date commentTime;
	/**
	 * Both scores are ints with no range check, and unset they read 0.
	 */
	private int score;
	/**
	 * Shares its name with the class in the order package, which holds only this second group of
	 * fields, so check imports when moving data between them.
	 */
	private String userComment;
	private Date userCommentTime;
	private int userScore;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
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

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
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

	public int getUserScore() {
		return userScore;
	}

	public void setUserScore(int userScore) {
		this.userScore = userScore;
	}
}
