/*
 * Response to a verification-code check that declares no fields, so its content is only what
 * AbstractZpmsMessage carries.
 */
package com.zennotro.cloudpracticepartner.bean.regist;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class VerifyMobileVerificationCodeResponse extends AbstractZpmsMessage {

    private static final long serialVersionUID = 1L;

    public VerifyMobileVerificationCodeResponse() {

    }


}
