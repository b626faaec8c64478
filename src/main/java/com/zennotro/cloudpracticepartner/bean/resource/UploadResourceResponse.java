/*
 * Result of an upload, giving the address where the stored resource can be fetched, as a plain
 * string.
 */
package com.zennotro.cloudpracticepartner.bean.resource;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class UploadResourceResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
