/*
 * Answer bean carrying one integer count, which reads 0 when unset because it is a primitive.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class CocahOnlineQueryResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
