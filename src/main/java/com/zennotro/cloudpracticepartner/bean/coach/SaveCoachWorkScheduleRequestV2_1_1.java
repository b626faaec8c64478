/*
 * Carries the same single-day coach schedule as the older request, except that working hours come
 * as a list of string maps instead of one start and end pair. Several spans per day can thus be
 * sent, and the keys inside each map are set by whoever builds or reads it.
 */
package com.zennotro.cloudpracticepartner.bean.coach;

import com.zennotro.cloudpracticepartner.bean.AbstractZpmsMessage;
import com.zennotro.cloudpracticepartner.bean.address.Area;

import java.util.List;
import java.util.Map;

public class SaveCoachWorkScheduleRequestV2_1_1 extends AbstractZpmsMessage {
    private static final long serialVersionUID = 1L;

    private String coachUserId;
    private String workDay;
    /**
     * Each entry is one map of string keys to string values; the accessors store and return the
     * same list reference they are given, with no copy or check.
     */
    private List<Map<String, String>> workTime;

    private String breakfirstStartTime;
    private String lunchStartTime;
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

    public List<Map<String, String>> getWorkTime() {
        return workTime;
    }

    public void setWorkTime(List<Map<String, String>> workTime) {
        this.workTime = workTime;
    }
}
