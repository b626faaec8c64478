/*
 * Maps delivery method codes to constants, with both UNSET at -1 and NOT_SELECTED at 0, and
 * resolves raw codes through a static map.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import java.util.HashMap;
import java.util.Map;

public enum DeliveryMethodEnum {
	UNSET(-1, "未设定"),
    NOT_SELECTED(0, "未选择"),         
    DOORSETP(1, "快递送达"),           
    SELF_PICK(2, "上门自提"),          
    SPEED_DELIVERY(3, "极速送达");     
	
	private int code;
	private String description;
	private static Map<Integer,DeliveryMethodEnum> CodeMap = new HashMap<Integer, DeliveryMethodEnum>();
	
	static{
		DeliveryMethodEnum[] enums = DeliveryMethodEnum.values();
		for(DeliveryMethodEnum e:enums){
			CodeMap.put(e.getCode(), e);
		}
	}
	
	private DeliveryMethodEnum(int code,String description){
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
	
	public static DeliveryMethodEnum fromCode(int code) {
		// Code 0 resolves to NOT_SELECTED, while -1 and unmapped codes such as 4 resolve to UNSET,
		// so the two empty-looking states stay distinct.
		return CodeMap.containsKey(code)?CodeMap.get(code):DeliveryMethodEnum.UNSET;
	}
}
