/*
 * Carries one coach's working schedule for a single day to a save operation, with every time kept
 * as a plain string and the city given as an Area. It adds no logic beyond accessors, so the
 * format of the day and time strings is set by whatever fills and reads it.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;
import com.zennotro.cloudpracticepartner.bean.address.Area;

public class SaveCoachWorkScheduleRequest extends AbstractZpmsMessage {
    private static final long serialVersionUID = 1L;

    private String coachUserId;
    private String workDay;
    private String workStartTime;
    /**
     * Start and end are two separate strings here, so one request holds a single working span per
     * day.
     */
    private String workEndTime;

    private String breakfirstStartTime;
    private String lunchStartTime;
    /**
     * Three meal start times are held apart from the working span, and no end times are carried
     * for them.
     */
    private String supperStartTime;

    private Area city;

    public String getCoachUserId() {
        return coachUserId;
    }

    public void setCoachUserId(String coachUserId) {
        this.coachUserId = coachUserId;
    }

    public String getWorkDay() {
        return workDay;
    }

    public void setWorkDay(String workDay) {
        this.workDay = workDay;
    }

    public String getWorkStartTime() {
        return workStartTime;
    }

    public void setWorkStartTime(String workStartTime) {
        this.workStartTime = workStartTime;
    }

    public String getWorkEndTime() {
        return workEndTime;
    }

    public void setWorkEndTime(String workEndTime) {
        this.workEndTime = workEndTime;
    }

    public String getBreakfirstStartTime() {
        return breakfirstStartTime;
    }

    public void setBreakfirstStartTime(String breakfirstStartTime) {
        this.breakfirstStartTime = breakfirstStartTime;
    }

    public String getLunchStartTime() {
        return lunchStartTime;
    }

    public void setLunchStartTime(String lunchStartTime) {
        this.lunchStartTime = lunchStartTime;
    }

    public String getSupperStartTime() {
        return supperStartTime;
    }

    public void setSupperStartTime(String supperStartTime) {
        this.supperStartTime = supperStartTime;
    }

    public Area getCity() {
        return city;
    }

    public void setCity(Area city) {
        this.city = city;
    }
}
