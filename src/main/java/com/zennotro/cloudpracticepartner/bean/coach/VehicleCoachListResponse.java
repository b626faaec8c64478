/*
 * Reply for a coach listing, holding a list of VehicleCoach records alongside a separately set
 * total count.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;

import java.util.List;

public class VehicleCoachListResponse extends AbstractZpmsMessage {
    private static final long serialVersionUID = 1L;

    /**
     * Set independently of the list, so it need not equal the size of vehicleCoachs.
     */
    private int totalCount;

    private List<VehicleCoach> vehicleCoachs;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<VehicleCoach> getVehicleCoachs() {
        return vehicleCoachs;
    }

    public void setVehicleCoachs(List<VehicleCoach> vehicleCoachs) {
        this.vehicleCoachs = vehicleCoachs;
    }

}
