/*
 * Invoice title types, unset or individual, keyed by integer code through a table filled once at
 * class load.
 */
package com.zennotro.cloudpracticepartner.bean.invoice;

import java.util.HashMap;
import java.util.Map;

/**
 * 发票抬头类型
 */
public enum InvoiceTitleTypeEnum {
	UNSET(-1, "未设定"),
	INDIVIDUAL(1, "个人");
	
	private int code;
	private String description;
	private static Map<Integer,InvoiceTitleTypeEnum> CodeMap = new HashMap<Integer, InvoiceTitleTypeEnum>();
	
	static{
		InvoiceTitleTypeEnum[] enums = InvoiceTitleTypeEnum.values();
		for(InvoiceTitleTypeEnum e:enums){
			CodeMap.put(e.getCode(), e);
		}
	}
	
	private InvoiceTitleTypeEnum(int code,String description){
		this.code = code;
		this.description = description;
	}
	
	public int getCode() {
		return code;
	}
	/**
	 * The setters change the shared constant for the whole app, and the table keeps its original
	 * keys: after INDIVIDUAL.setCode(5), fromCode(1) still returns INDIVIDUAL and fromCode(5)
	 * returns UNSET.
	 */
	public void setCode(int code) {
		this.code = code;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public static InvoiceTitleTypeEnum fromCode(int code) {
		return CodeMap.containsKey(code)?CodeMap.get(code):InvoiceTitleTypeEnum.UNSET;
	}
}
