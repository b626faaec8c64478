/*
 * An image as an integer id and a uri string; the id is 0 and the uri null until set.
 */
package com.zennotro.cloudpracticepartner.bean.common;

import java.io.Serializable;

public class Image implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String uri;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
