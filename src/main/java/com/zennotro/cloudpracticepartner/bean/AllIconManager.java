package com.zennotro.cloudpracticepartner.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The icon list of every coach type, built from CoachTypeInfoManager: one entry per type with
 * item_type (the code), item_text (the name) and item_image_job (the icon's drawable id).
 */
public class AllIconManager {

	public List<HashMap<String, Object>> getAllCoachInfoList() {
		CoachTypeInfoManager manager = new CoachTypeInfoManager();
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> typeInfo : manager.allCoachTypeInfoMap.values()) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("item_type", typeInfo.get("coach_type"));
			item.put("item_text", typeInfo.get("coach_type_desc"));
			item.put("item_image_job", typeInfo.get("coach_type_icon_id"));
			list.add(item);
		}
		return list;
	}
}
