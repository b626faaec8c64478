/*
 * Enumerates invoice type codes, including NOT_SELECTED at 100 and UNNECCESSARY at 101, and
 * resolves raw integers through a map built at class load.
 */
package com.zennotro.cloudpracticepartner.bean.invoice;

import java.util.HashMap;
import java.util.Map;

public enum InvoiceTypeEnum {
	UNSET(-1, "未设定"),
	VAT(1, "增值税普票"),        
	NORMAL(2, "普通发票"),        
	NOT_SELECTED(100, "未选择"),  
	UNNECCESSARY(101, "无需发票");
	
	private int code;
	private String description;
	private static Map<Integer,InvoiceTypeEnum> CodeMap = new HashMap<Integer, InvoiceTypeEnum>();
	
	static{
		InvoiceTypeEnum[] enums = InvoiceTypeEnum.values();
		for(InvoiceTypeEnum e:enums){
			CodeMap.put(e.getCode(), e);
		}
	}
	
	private InvoiceTypeEnum(int code,String description){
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
	
	public static InvoiceTypeEnum fromCode(int code) {
		// Returns the mapped constant or UNSET; fromCode(3) gives UNSET because no constant uses
		// 3, and fromCode(-1) also yields UNSET, here through the map.
		return CodeMap.containsKey(code)?CodeMap.get(code):InvoiceTypeEnum.UNSET;
	}
}
