/*
 * Defines the invoice status codes, with UNSET at -1 as the fallback, and a code-to-constant map
 * that fromCode reads.
 */
package com.zennotro.cloudpracticepartner.bean.invoice;

import java.util.HashMap;
import java.util.Map;

public enum InvoiceStatusEnum {
	UNSET(-1, "未知"),
	HANDLED(1, "已处理"),     
	COMPLETED(2, "已完成");
	
	private int code;
	private String description;
	private static Map<Integer,InvoiceStatusEnum> CodeMap = new HashMap<Integer, InvoiceStatusEnum>();
	
	static{
		// Runs after every constant is constructed, so values() is complete here; if two constants
		// shared a code, the later one in values() order would overwrite the earlier entry.
		InvoiceStatusEnum[] enums = InvoiceStatusEnum.values();
		for(InvoiceStatusEnum e:enums){
			CodeMap.put(e.getCode(), e);
		}
	}
	
	private InvoiceStatusEnum(int code,String description){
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
	
	public static InvoiceStatusEnum fromCode(int code) {
		return CodeMap.containsKey(code)?CodeMap.get(code):InvoiceStatusEnum.UNSET;
	}
}
