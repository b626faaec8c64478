/*
 * Request to delete, add or modify one riding setting; opType selects the action and settingInfo
 * is the setting it applies to.
 */
package com.zennotro.cloudpracticepartner.bean.ride;

import java.io.Serializable;

/**
 * 修改骑车设定请求
 */
public class ModifyRideSettingRequest implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/** 操作类型:1 删除 2添加 3修改 */
	private int opType;
	
	/**
	 * Target of the opType action; nothing here links it to opType or rejects null.
	 */
	private RideSettingInfo settingInfo;
	
	public int getOpType() {
		return opType;
	}
	
	public void setOpType(int opType) {
		this.opType = opType;
	}
	
	public RideSettingInfo getSettingInfo() {
		return settingInfo;
	}
	
	public void setSettingInfo(RideSettingInfo settingInfo) {
		this.settingInfo = settingInfo;
	}
	
}
