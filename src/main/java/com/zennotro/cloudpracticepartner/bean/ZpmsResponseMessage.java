package com.zennotro.cloudpracticepartner.bean;

import java.io.Serializable;

/**
 * The backend's answer: code 0 is success (WrongNoticeUtil lists the others), err the server's
 * message, bizData the answer bean.
 */
public class ZpmsResponseMessage<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private int code;

	private String err;

	private T bizData;

	public ZpmsResponseMessage() {
	}

	public ZpmsResponseMessage(int code, String err, T bizData) {
		this.code = code;
		this.err = err;
		this.bizData = bizData;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getErr() {
		return err;
	}

	public void setErr(String err) {
		this.err = err;
	}

	public T getBizData() {
		return bizData;
	}

	public void setBizData(T bizData) {
		this.bizData = bizData;
	}
}
