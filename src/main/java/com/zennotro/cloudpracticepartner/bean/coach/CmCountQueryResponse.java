package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

public class CmCountQueryResponse extends AbstractZpmsMessage {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Both counts are primitive ints that default to 0, so an unset count cannot be told apart
	 * from a real count of zero.
	 */
	private int courierCount;
	private int clientManagerCount;
	
	public CmCountQueryResponse() {
	}

	/**
	 * @return the courierCount
	 */
	public int getCourierCount() {
		return courierCount;
	}

	/**
	 * @param courierCount the courierCount to set
	 */
	public void setCourierCount(int courierCount) {
		this.courierCount = courierCount;
	}

	/**
	 * @return the clientManagerCount
	 */
	public int getClientManagerCount() {
		return clientManagerCount;
	}

	/**
	 * @param clientManagerCount the clientManagerCount to set
	 */
	public void setClientManagerCount(int clientManagerCount) {
		this.clientManagerCount = clientManagerCount;
	}
}
