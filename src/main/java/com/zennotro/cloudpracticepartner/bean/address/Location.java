package com.zennotro.cloudpracticepartner.bean.address;

import java.io.Serializable;

/**
 * Distance in metres from the asking user, -1 when it is not known.
 */
public class Location implements Serializable {

	private static final long serialVersionUID = 1L;

	private int distance;

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}
}
