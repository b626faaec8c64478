/*
 * Response listing user.UserComment entries together with a totalCount that is set separately from
 * the list.
 */
package com.zennotro.cloudpracticepartner.bean.user;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.List;

public class UserCommentListResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private List<UserComment> userComments;
	private int totalCount;

	/**
	 * Returns the held list reference, or null if none was set.
	 */
	public List<UserComment> getUserComments() {
		return userComments;
	}

	public void setUserComments(List<UserComment> userComments) {
		this.userComments = userComments;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
