/*
 * Serializable record that links an order number to a coach's mobile number and name, all strings
 * stored without checks.
 */
package com.zennotro.cloudpracticepartner.bean.user;

import java.io.Serializable;

public class BusinessOrderInfo implements Serializable {

    /**
     * A fixed version id keeps serialized forms compatible as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;
    
    private String orderId;//订单号
    
    private String coachMobile;//教练手机号
    
    private String coachName;//教练名称

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCoachMobile() {
        return coachMobile;
    }

    public void setCoachMobile(String coachMobile) {
        this.coachMobile = coachMobile;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

}
