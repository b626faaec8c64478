/*
 * Holds one order as seen from the coach side: identifiers, money amounts, durations, order type
 * and status enums, payment and shipment details, the appointment window, the user's rating and
 * comment, and the times of status changes. The money fields are whole cents, and the two Yuan
 * getters convert estimatedCost and salesPrice to decimal yuan on each read without storing
 * anything. Every setter stores the given value or reference as it is, with no validation, so Date
 * and List objects stay shared with the caller. Unlike the response beans around it, the class
 * does not implement Serializable.
 */
package com.zennotro.cloudpracticepartner.bean.order;

import com.zennotro.cloudpracticepartner.bean.coach.VehicleCoach;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;

import java.util.Date;
import java.util.List;

/**
 * 订单信息,教练端版
 *
 */
public class CoachOrderInfo {
    
    private String orderId;                            // 订单号
    private String shopId;                              // 店铺编号
    private String userId;                              // 订单所属用户编号
    /**
     * getEstimatedCostYuan reads and converts this field on each call; the stored cents value is
     * never changed by that getter.
     */
    private int estimatedCost;                          // 预计消费,单位为分
    private int salesPrice;                             // 售卖价,单位为分
    /**
     * Unlike estimatedCost and salesPrice, this fee has no yuan getter, so callers receive the raw
     * int.
     */
    private int clientManagerFee;                       // 客户经理费用
    private double estimateDuration;                     // 预计时长
    private double actualDuration;                       // 实际时长
    /**
     * Typed with CoachOrderTypeEnum, not OrderTypeEnum, and null until setOrderType is called.
     */
    private CoachOrderTypeEnum orderType;                 // 订单类型
    private VehicleCoach vehicleCoach;               // 教练车实体
    private Date createTime;                            // 订单创建时间
    private int opCode;
    private OrderStatusEnum orderStatus;                  // 订单状态
    /**
     * PaymentInfoWithDetail adds no members to PaymentInfo, so only the payment method is
     * available through it.
     */
    private PaymentInfoWithDetail paymentInfo;          // 支付信息
    private ShipmentInfoWithDetail shipmentInfo;        // 配送信息
    private Date appointmentStartTime;                  // 预约起始时间
    private Date appointmentEndTime;                    // 预约结束时间
    /**
     * An int that defaults to 0, so an order without a score reads the same as one scored 0.
     */
    private int userScore;                              // 订单评分
    private String userComment;                         // 订单评论
    private Date userCommentTime;                       // 用户评论时间
    private List<OrderStatusHistoryItem> orderStatusHistory;// 订单状态变更信息
    private UserInfo userInfo;                          // 用户信息
    private Date comfirmTime;  // 接单时间
    private Date completeTime;  // 完成时间
    private Date refuseTime;  // 拒绝时间
    
    public String getOrderId() {
        return orderId;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public String getShopId() {
        return shopId;
    }
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public int getEstimatedCost() {
        return estimatedCost;
    }
    public void setEstimatedCost(int estimatedCost) {
        this.estimatedCost = estimatedCost;
    }
    /**
     * Dividing by the double 100D makes this floating-point division: 1250 cents gives 12.5,
     * whereas integer division by 100 would give 12.
     */
    public double getEstimatedCostYuan() {
        return estimatedCost / 100D;
    }
    public int getSalesPrice() {
        return salesPrice;
    }
    public void setSalesPrice(int salesPrice) {
        this.salesPrice = salesPrice;
    }
    /**
     * Same conversion for salesPrice, for example 99 becomes 0.99; nothing is rounded, so binary
     * floating-point error can build up in further arithmetic.
     */
    public double getSalesPriceYuan() {
        return salesPrice / 100D;
    }
    public int getClientManagerFee() {
        return clientManagerFee;
    }
    public void setClientManagerFee(int clientManagerFee) {
        this.clientManagerFee = clientManagerFee;
    }
    public double getEstimateDuration() {
        return estimateDuration;
    }
    public void setEstimateDuration(double estimateDuration) {
        this.estimateDuration = estimateDuration;
    }
    public double getActualDuration() {
        return actualDuration;
    }
    public void setActualDuration(double actualDuration) {
        this.actualDuration = actualDuration;
    }
    public CoachOrderTypeEnum getOrderType() {
        return orderType;
    }
    public void setOrderType(CoachOrderTypeEnum orderType) {
        this.orderType = orderType;
    }
    public VehicleCoach getVehicleCoach() {
        return vehicleCoach;
    }
    public void setVehicleCoach(VehicleCoach vehicleCoach) {
        this.vehicleCoach = vehicleCoach;
    }
    public Date getCreateTime() {
        return createTime;
    }
    /**
     * Stores the Date reference itself, so later changes the caller makes to that Date object show
     * up here.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
    public int getOpCode() {
        return opCode;
    }
    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }
    public OrderStatusEnum getOrderStatus() {
        return orderStatus;
    }
    /**
     * Takes an enum constant; a raw status code needs OrderStatusEnum.fromCode first, which turns
     * unknown codes into UNSET.
     */
    public void setOrderStatus(OrderStatusEnum orderStatus) {
        this.orderStatus = orderStatus;
    }
    public PaymentInfoWithDetail getPaymentInfo() {
        return paymentInfo;
    }
    public void setPaymentInfo(PaymentInfoWithDetail paymentInfo) {
        this.paymentInfo = paymentInfo;
    }
    public ShipmentInfoWithDetail getShipmentInfo() {
        return shipmentInfo;
    }
    public void setShipmentInfo(ShipmentInfoWithDetail shipmentInfo) {
        this.shipmentInfo = shipmentInfo;
    }
    public Date getAppointmentStartTime() {
        return appointmentStartTime;
    }
    /**
     * No check ensures this start time comes before appointmentEndTime.
     */
    public void setAppointmentStartTime(Date appointmentStartTime) {
        this.appointmentStartTime = appointmentStartTime;
    }
    public Date getAppointmentEndTime() {
        return appointmentEndTime;
    }
    public void setAppointmentEndTime(Date appointmentEndTime) {
        this.appointmentEndTime = appointmentEndTime;
    }
    public int getUserScore() {
        return userScore;
    }
    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }
    public String getUserComment() {
        return userComment;
    }
    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }
    public Date getUserCommentTime() {
        return userCommentTime;
    }
    public void setUserCommentTime(Date userCommentTime) {
        this.userCommentTime = userCommentTime;
    }
    public List<OrderStatusHistoryItem> getOrderStatusHistory() {
        return orderStatusHistory;
    }
    /**
     * Keeps the given list reference as it is, including null; no copy is made.
     */
    public void setOrderStatusHistory(List<OrderStatusHistoryItem> orderStatusHistory) {
        this.orderStatusHistory = orderStatusHistory;
    }
	/**
	 * Set independently of userId, and nothing keeps the two consistent.
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public Date getComfirmTime() {
		return comfirmTime;
	}
	public void setComfirmTime(Date comfirmTime) {
		this.comfirmTime = comfirmTime;
	}
	public Date getCompleteTime() {
		return completeTime;
	}
	public void setCompleteTime(Date completeTime) {
		this.completeTime = completeTime;
	}
	public Date getRefuseTime() {
		return refuseTime;
	}
	public void setRefuseTime(Date refuseTime) {
		this.refuseTime = refuseTime;
	}
    
    
}
