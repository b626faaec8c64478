/*
 * Plain holder for delivery data: two user ids as strings and a fee in fen, stored with no checks;
 * unlike its neighbours it does not implement Serializable.
 */
package com.zennotro.cloudpracticepartner.bean.order;

/**
 * 配送信息
 */
public class ShipmentInfo {

	/** 客户经理编号 */
	private String cmUserId;
	/** 客户经理费用，单位：分 */
	private int cmFee;
	/** 配送员编号 */
	private String courierUserId;

	public String getCmUserId() {
		return cmUserId;
	}

	public void setCmUserId(String cmUserId) {
		this.cmUserId = cmUserId;
	}

	public int getCmFee() {
		return cmFee;
	}

	public void setCmFee(int cmFee) {
		this.cmFee = cmFee;
	}

	public String getCourierUserId() {
		return courierUserId;
	}

	public void setCourierUserId(String courierUserId) {
		this.courierUserId = courierUserId;
	}

}
