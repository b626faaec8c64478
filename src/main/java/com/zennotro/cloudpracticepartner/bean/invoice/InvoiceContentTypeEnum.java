/*
 * Maps integer invoice content codes to enum constants, each with a description, and resolves raw
 * codes through a static lookup built once when the class loads.
 */
package com.zennotro.cloudpracticepartner.bean.invoice;

import java.util.HashMap;
import java.util.Map;

public enum InvoiceContentTypeEnum {
	UNSET(-1, "未设定"),
	SERVICE(1, "服务费"),            
	CONSULTANT(2, "咨询费"),         
	GOODS_DETAIL(3, "商品明细"),       
	INFORMATION_SERVICE(4, "信息服务费");
	
	private int code;
	private String description;
	/**
	 * Filled in the static block after every constant exists; a later setCode changes getCode but
	 * leaves this map's keys as they were.
	 */
	private static Map<Integer,InvoiceContentTypeEnum> CodeMap = new HashMap<Integer, InvoiceContentTypeEnum>();
	
	static{
		InvoiceContentTypeEnum[] enums = InvoiceContentTypeEnum.values();
		for(InvoiceContentTypeEnum e:enums){
			CodeMap.put(e.getCode(), e);
		}
	}
	
	private InvoiceContentTypeEnum(int code,String description){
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
	
	public static InvoiceContentTypeEnum fromCode(int code) {
		// Unknown codes, for example 7, fall back to UNSET rather than returning null.
		return CodeMap.containsKey(code)?CodeMap.get(code):InvoiceContentTypeEnum.UNSET;
	}
}
