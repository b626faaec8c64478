/*
 * Reply to a log upload; it adds no fields beyond those of AbstractZpmsMessage.
 */
package com.zennotro.cloudpracticepartner.bean.log;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

/**
 * 上传错误日志返回结果
 */
public class UpLogsResponse extends AbstractZpmsMessage {
	private static final long serialVersionUID = 1L;

}
