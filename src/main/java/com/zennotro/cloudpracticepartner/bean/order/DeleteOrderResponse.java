/*
 * Response message extending AbstractZpmsMessage with one extra field, the deletion time, which
 * stays null until set.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.Date;

/**
 * 删除订单响应
 *
 */
public class DeleteOrderResponse extends AbstractZpmsMessage{
    private static final long serialVersionUID = 1L;
    
    private Date deletedTime;   // 订单删除时间

    public Date getDeletedTime() {
        return deletedTime;
    }

    /**
     * Stores the caller's Date reference directly, without copying it.
     */
    public void setDeletedTime(Date deletedTime) {
        this.deletedTime = deletedTime;
    }
    
    
}
