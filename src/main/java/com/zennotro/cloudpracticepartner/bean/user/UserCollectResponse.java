/*
 * Response for a user collect action that has no fields of its own beyond AbstractZpmsMessage.
 */
package com.zennotro.cloudpracticepartner.bean.user;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class UserCollectResponse extends AbstractZpmsMessage {

    private static final long serialVersionUID = 1L;

    public UserCollectResponse() {
    
    }

}
