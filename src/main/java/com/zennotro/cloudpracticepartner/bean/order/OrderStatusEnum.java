/*
 * Lists order status codes in numbered bands, 10 to 30, 100 to 112, 200 to 201 and 301 to 302,
 * with UNSET at 0, and maps raw codes back to constants through fromCode.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import java.util.HashMap;
import java.util.Map;

public enum OrderStatusEnum {
	UNSET(0, "未设定"),
    SERVICE_WAITING(10, "等待服务"),
    SERVICE_IN(20, "服务中"),
    SERVICE_COMPLETED(30, "服务完成"),
    PAY_WAITING(100, "等待支付"),
    PAY_SUCCESS(101, "支付成功"),
    STOCKING_UP(111, "备货中"),
    DELIVERED(112, "已发货"),
    USER_CONFIRMING(200, "等待用户确认"),
    COMPLETED(201, "服务完成"),
    CANCELED(301, "已取消"),
    CLOSED(302, "已关闭"),
    /**
     * The lone semicolon ends the constant list after a trailing comma, so new constants can be
     * appended above it without touching this line.
     */
    ;

    
    private int code;
    private String description;
    private static Map<Integer,OrderStatusEnum> CodeMap = new HashMap<Integer, OrderStatusEnum>();
    
    static{
        OrderStatusEnum[] enums = OrderStatusEnum.values();
        for(OrderStatusEnum e:enums){
            CodeMap.put(e.getCode(), e);
        }
    }
    
    private OrderStatusEnum(int code,String desc){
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
    
    public static OrderStatusEnum fromCode(int code) {
        // A code that falls between bands, such as 150, is not in the map and yields UNSET.
        return CodeMap.containsKey(code)?CodeMap.get(code):OrderStatusEnum.UNSET;
    }
}
