/*
 * Serializable reply that carries no data of its own.
 */
package com.zennotro.cloudpracticepartner.bean.ride;

import java.io.Serializable;

/**
 * 带行信息返回结果
 */
public class RideResponse implements Serializable {
	private static final long serialVersionUID = 1L;

}
