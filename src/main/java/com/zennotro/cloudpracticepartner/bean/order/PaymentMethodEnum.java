/*
 * Enumerates payment methods, each with an integer code and a Chinese description. Codes are
 * mapped back to constants through a lookup table that is filled once when the enum class is
 * initialized.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 *
 * 支付方式
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public enum PaymentMethodEnum {
    // 未设定
	UNSET(-1, "未设定"),
	// 货到付款
    POD(1, "货到付款"),
    // 当面付
    FACE_TO_FACE(2, "当面付"),
    // 上门自提
    SELF_PICK(10, "上门自提"),
    // 在线支付
    ONLINE(20, "在线支付"),
    // 信用卡担保
    CREDITCARD_GUARANTEE(21, "信用卡担保"),
    // 余额支付
    USING_BALANCE(31, "余额支付");

    private int code;
    private String description;
    
    // Keyed by code and filled by the static block below from values(), so every constant can be
    // looked up, including UNSET under -1.
    private static Map<Integer, PaymentMethodEnum> CodeMap = new HashMap();
    static {
    	for (PaymentMethodEnum p : PaymentMethodEnum.values()) {
    		CodeMap.put(p.getCode(), p);
    	}
    }

    PaymentMethodEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    public static PaymentMethodEnum fromCode(int code) {
    	
    	// Codes that are not in the table, such as 3, yield UNSET rather than null, and
    	// fromCode(-1) also yields UNSET.
    	return CodeMap.containsKey(code) ? CodeMap.get(code) : UNSET;
    }
}
