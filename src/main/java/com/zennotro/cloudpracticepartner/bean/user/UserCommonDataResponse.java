/*
 * Response that holds one integer amount, with a getter that converts it to yuan.
 */
package com.zennotro.cloudpracticepartner.bean.user;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class UserCommonDataResponse extends AbstractZpmsMessage {

    private static final long serialVersionUID = 1L;

    /**
     * Held in hundredths of a yuan, so a stored 2599 reads back as 25.99 from getCommonDataYuan.
     */
    private int commonData;
    
    public UserCommonDataResponse() {
    
    }

    public int getCommonData() {
        return this.commonData;
    }

    public void setCommonData(int commonData) {
        this.commonData = commonData;
    }
    
    /**
     * 
     * 获得通用数据（元）
     *
     * @return
     */
    public double getCommonDataYuan() {
    	return commonData/100D;
    }

}
