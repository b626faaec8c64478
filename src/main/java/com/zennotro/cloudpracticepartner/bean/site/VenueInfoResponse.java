/*
 * Reply that carries a single VenueInfo on top of AbstractZpmsMessage; the field stays null unless
 * it is set.
 */
package com.zennotro.cloudpracticepartner.bean.site;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

/**
 * 获取单个场地信息返回结果
 */
public class VenueInfoResponse extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;

	private VenueInfo venueInfo;

	public VenueInfo getVenueInfo() {
		return venueInfo;
	}

	public void setVenueInfo(VenueInfo venueInfo) {
		this.venueInfo = venueInfo;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
