/*
 * Extends ShipmentInfo with display names for the province, city, county and extra area, plus a
 * shipment fee held as an int. The Yuan getters divide stored amounts by 100 to give yuan, and the
 * overrides of the inherited accessors only delegate to super.
 */
package com.zennotro.cloudpracticepartner.bean.order;

public class ShipmentInfoWithDetail extends ShipmentInfo {
    private String provinceName;
    private String cityName;
    private String countyName;
    private String extAreaName;

    /**
     * Stored in hundredths of a yuan, as getShipmentFeeYuan shows by dividing it by 100.
     */
    private int shipmentFee;

    public ShipmentInfoWithDetail() {
        
    }

    public int getShipmentFee() {
        return shipmentFee;
    }
    
    public double getShipmentFeeYuan() {
    	// Dividing by 100D forces double arithmetic, so a fee of 1250 gives 12.5, where integer
    	// division would give 12.
    	return shipmentFee/100D;
    }

    public void setShipmentFee(int shipmentFee) {
        this.shipmentFee = shipmentFee;
    }

    public String getProvinceName() {
        return this.provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return this.cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return this.countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getExtAreaName() {
        return this.extAreaName;
    }

    public void setExtAreaName(String extAreaName) {
        this.extAreaName = extAreaName;
    }

    @Override
    public String getCmUserId() {
        return super.getCmUserId();
    }

    @Override
    public void setCmUserId(String cmUserId) {
        super.setCmUserId(cmUserId);
    }

    @Override
    public int getCmFee() {
        return super.getCmFee();
    }
    
    public double getCmFeeYuan() {
    	// Reads the inherited fee and converts it the same way, so 399 becomes 3.99.
    	return super.getCmFee()/100D;
    }

    @Override
    public void setCmFee(int cmFee) {
        super.setCmFee(cmFee);
    }

    @Override
    public String getCourierUserId() {
        return super.getCourierUserId();
    }

    @Override
    public void setCourierUserId(String courierUserId) {
        super.setCourierUserId(courierUserId);
    }

}
