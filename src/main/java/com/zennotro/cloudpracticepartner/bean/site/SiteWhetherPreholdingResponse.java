/*
 * Reply stating whether a site can be reserved in advance, as one integer flag on top of
 * AbstractZpmsMessage.
 */
package com.zennotro.cloudpracticepartner.bean.site;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

/**
 * 查询场地是否可预留响应
 */
public class SiteWhetherPreholdingResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	/** 是否可被预留 */
	private int whetherPreholding;

	public int getWhetherPreholding() {
		return whetherPreholding;
	}

	public void setWhetherPreholding(int whetherPreholding) {
		this.whetherPreholding = whetherPreholding;
	}

}
