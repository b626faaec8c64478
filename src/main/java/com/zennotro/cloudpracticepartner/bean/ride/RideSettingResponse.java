/*
 * Serializable reply that wraps a single RideSettingInfo, which stays null unless it is set.
 */
package com.zennotro.cloudpracticepartner.bean.ride;

import java.io.Serializable;

/**
 * <p>
 * Description:骑行设备器填充实体
 * </p>
 */
public class RideSettingResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private RideSettingInfo rideSetting;
	
	public RideSettingInfo getRideSetting() {
		return rideSetting;
	}
	
	public void setRideSetting(RideSettingInfo rideSetting) {
		this.rideSetting = rideSetting;
	}
	
}
