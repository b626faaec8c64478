/*
 * Wraps the place-suggestion answer: a status code and the list of SearchPoi results, which stays
 * null until set.
 */
package com.zennotro.cloudpracticepartner.bean;

import java.util.List;

/**
 * 地点输入提示接口的返回结果
 */
public class SearchPoiRespose {

	/** 0 为成功 */
	private int status;
	private List<SearchPoi> result;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<SearchPoi> getResult() {
		return result;
	}

	public void setResult(List<SearchPoi> result) {
		this.result = result;
	}

}
