/*
 * Enumerates review states, each with an integer code and a Chinese description, and maps an
 * integer back to its constant through a static lookup table filled once when the enum class
 * loads.
 */
package com.zennotro.cloudpracticepartner.bean.auther;

import java.util.HashMap;
import java.util.Map;

public enum ExamineStatusEnum {

	UNSET(-1, "未知"),
	INEXAMINE(1,"审核中"),
	FINISHEXAMINE(2,"审核完成"),
	FAILEDEXAMINE(3,"审核失败");
	
	private int code;
	private String description;
	private static Map<Integer, ExamineStatusEnum> CodeMap;
	
	
	
	private ExamineStatusEnum(int code, String description) {
		this.code = code;
		this.description = description;
	}
	
	static{
		// The codes -1, 1, 2 and 3 are distinct, so no constant's entry overwrites another's.
		CodeMap = new HashMap<>();
		ExamineStatusEnum[] examineStatusEnums = ExamineStatusEnum.values();
		for (ExamineStatusEnum enumNow : examineStatusEnums) {
			CodeMap.put(enumNow.getCode(), enumNow);
		}
	}
	
	
	
	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}
	/**
	 * @param code the code to set
	 */
	public void setCode(int code) {
		this.code = code;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Unknown codes fall back to UNSET instead of null; for example fromCode(2) gives
	 * FINISHEXAMINE while fromCode(0) gives UNSET.
	 */
	public static ExamineStatusEnum fromCode(int code){
		ExamineStatusEnum enumNow;
		if(CodeMap.containsKey(code)){
			enumNow = CodeMap.get(code);
		}
		else{
			enumNow = UNSET;
		}
		return enumNow;		
	}
}
