/*
 * Maps integer gender codes to constants with Chinese display labels, using a lookup table filled
 * once when the enum class loads.
 */
package com.zennotro.cloudpracticepartner.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The codes are the "genderCode" values the screens keep in preferences: -1 unset, 1 male, 2 female.
 */
public enum GenderEnum {
	UNKNOWN(-1, "未设定"),
	MALE(1, "男"),
	FEMALE(2, "女");

	private int code;
	private String description;
	private static Map<Integer, GenderEnum> CodeMap = new HashMap<Integer, GenderEnum>();

	static {
		GenderEnum[] enums = GenderEnum.values();
		for (GenderEnum e : enums) {
			CodeMap.put(e.getCode(), e);
		}
	}

	private GenderEnum(int code, String description) {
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
	 * A code with no constant, such as 0 or 3, returns UNKNOWN, so the result is never null.
	 */
	public static GenderEnum fromCode(int code) {
		return CodeMap.containsKey(code) ? CodeMap.get(code) : GenderEnum.UNKNOWN;
	}
}
