/*
 * Defines the coach order type codes, with UNSET at 0 rather than the -1 used by several other
 * enums here, and looks codes up through a map built when the class loads.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import java.util.HashMap;
import java.util.Map;

public enum CoachOrderTypeEnum {
	UNSET(0, "未设定"),
	ONCALL(1, "随叫随到"),
	ONLINE(2, "在线预约");
	
	private int code;
	private String description;
	private static Map<Integer,CoachOrderTypeEnum> CodeMap = new HashMap<Integer, CoachOrderTypeEnum>();
	
	static{
		CoachOrderTypeEnum[] enums = CoachOrderTypeEnum.values();
		for (CoachOrderTypeEnum e:enums) {
			CodeMap.put(e.getCode(), e);
		}
	}
	
	private CoachOrderTypeEnum(int code,String desc){
		this.code = code;
		this.description = desc;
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
	public static CoachOrderTypeEnum fromCode(int code){
		// fromCode(0) and any unmapped code such as 3 both return UNSET, so the result cannot tell
		// an explicit 0 from an unknown input.
		return CodeMap.containsKey(code)?CodeMap.get(code):CoachOrderTypeEnum.UNSET;
	}
}
