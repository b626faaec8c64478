/*
 * Empty reply to a schedule save, carrying only what AbstractZpmsMessage holds.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class SaveCoachWorkScheduleResponse extends AbstractZpmsMessage {
    private static final long serialVersionUID = 1L;
}
