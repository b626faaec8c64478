/*
 * Request message that carries one error-log text for upload in a single string field on top of
 * AbstractZpmsMessage.
 */
package com.zennotro.cloudpracticepartner.bean.log;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

/**
 * 上传错误日志
 */
public class UpLogsRequest extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;

	private String log_text;

	public String getLog_text() {
		return log_text;
	}

	public void setLog_text(String log_text) {
		this.log_text = log_text;
	}

}
