/*
 * Reply that carries a list of SiteWorkSchedule entries, one per day, held by reference and null
 * until it is set.
 */
package com.zennotro.cloudpracticepartner.bean.site;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Description:场地工作日程响应
 * </p>
 */
public class SiteWorkScheduleResponse implements Serializable {
	
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stored by reference, so changes the caller makes to the list show through this bean.
	 */
	private List<SiteWorkSchedule> workScheduleList;
	
	public List<SiteWorkSchedule> getWorkScheduleList() {
		return workScheduleList;
	}
	
	public void setWorkScheduleList(List<SiteWorkSchedule> workScheduleList) {
		this.workScheduleList = workScheduleList;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
