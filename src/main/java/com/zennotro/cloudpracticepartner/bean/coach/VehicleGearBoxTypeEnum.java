/*
 * Maps integer gearbox codes to constants with Chinese labels, looked up through fromCode.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import java.util.HashMap;
import java.util.Map;

public enum VehicleGearBoxTypeEnum {
    UNSET(-1, "未设定"), // 未设定
    MANUAL(1, "手动档"), // 手动档
    AUTOMATIC(2, "自动档") // 自动档
    ;

    /**
     * Filled once in the static block from values(), keyed by each constant's code; the three
     * codes -1, 1 and 2 are distinct, so no entry overwrites another.
     */
    private static Map<Integer, VehicleGearBoxTypeEnum> CodeMap;
    static {
        CodeMap = new HashMap<>();
        for (VehicleGearBoxTypeEnum p : VehicleGearBoxTypeEnum.values()) {
            CodeMap.put(p.getCode(), p);
        }
    }


    private int code;
    private String description;

    private VehicleGearBoxTypeEnum(int code, String description) {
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

    /**
     * Unknown codes fall back to UNSET instead of null: fromCode(2) gives AUTOMATIC, while
     * fromCode(3) gives UNSET.
     */
    public static VehicleGearBoxTypeEnum fromCode(int code) {
        if (CodeMap.containsKey(code))
            return CodeMap.get(code);
        else
            return UNSET;
    }
}
