/*
 * Maps client device type codes 1 to 5 onto constants, and fromCode returns UNSET, code -1, for
 * any other value.
 */
package com.zennotro.cloudpracticepartner.bean.login;

import java.util.HashMap;
import java.util.Map;

public enum DeviceTypeEnum {
	UNSET(-1, "未知"),
	BROWSER(1, "浏览器"),
	PC(2, "电脑"),
	ANDROID(3, "安卓"),
	IOS(4, "苹果"),
	WINPHONE(5, "WINPHONE");
	
	private int code;
	private String description;
	/**
	 * Keys are the autoboxed codes captured in the static block; changing a constant's code with
	 * setCode afterwards leaves the old key in place.
	 */
	private static Map<Integer,DeviceTypeEnum> CodeMap = new HashMap<Integer, DeviceTypeEnum>();
	
	static{
		DeviceTypeEnum[] enums = DeviceTypeEnum.values();
		for(DeviceTypeEnum e:enums){
			CodeMap.put(e.getCode(), e);
		}
	}
	
	private DeviceTypeEnum(int code,String description){
		this.code = code;
		this.description = description;
	}
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public static DeviceTypeEnum fromCode(int code) {
		return CodeMap.containsKey(code)?CodeMap.get(code):DeviceTypeEnum.UNSET;
	}
}
