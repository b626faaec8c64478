/*
 * Maps the integer online-status codes -1, 0 and 1 to constants with Chinese labels, through a
 * table built once at class load.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import java.util.HashMap;
import java.util.Map;

public enum OnlineStatusEnum {
	UNSET(-1, "未知"),
	OFFLINE(0, "离线"),
	ONLINE(1, "在线");

	private int code;
	private String description;
	private static Map<Integer, OnlineStatusEnum> CodeMap = new HashMap<Integer, OnlineStatusEnum>();

	static {
		OnlineStatusEnum[] enums = OnlineStatusEnum.values();
		for (OnlineStatusEnum e : enums) {
			CodeMap.put(e.getCode(), e);
		}
	}

	private OnlineStatusEnum(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * A code outside those three, for example 2, returns UNSET rather than null.
	 */
	public static OnlineStatusEnum fromCode(int code) {
		return CodeMap.containsKey(code) ? CodeMap.get(code) : OnlineStatusEnum.UNSET;
	}
}
