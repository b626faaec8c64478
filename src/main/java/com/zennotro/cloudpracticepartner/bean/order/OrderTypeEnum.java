/*
 * Maps order type codes 1 through 8 to the COACH1 to COACH8 constants, each with a description,
 * and falls back to UNSET at -1 for any other code.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import java.util.HashMap;
import java.util.Map;

public enum OrderTypeEnum {
	UNSET(-1, "未设定"),
	COACH1(1, "汽车"),
	COACH2(2, "乐器"),
	COACH3(3, "羽毛球"),
	COACH4(4, "瑜伽"),
	COACH5(5, "游泳"),
	COACH6(6, "网球"),
	COACH7(7, "高尔夫"),
	COACH8(8, "健美");
	
	private int code;
	private String description;
	/**
	 * Written only in the static block during class initialization and read afterwards by
	 * fromCode; codes changed later through setCode are not reflected here.
	 */
	private static Map<Integer,OrderTypeEnum> CodeMap = new HashMap<Integer, OrderTypeEnum>();
	
	static{
		OrderTypeEnum[] enums = OrderTypeEnum.values();
		for(OrderTypeEnum e:enums){
			CodeMap.put(e.getCode(), e);
		}
	}
	
	private OrderTypeEnum(int code,String description){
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
	
	public static OrderTypeEnum fromCode(int code) {
		return CodeMap.containsKey(code)?CodeMap.get(code):OrderTypeEnum.UNSET;
	}
}
