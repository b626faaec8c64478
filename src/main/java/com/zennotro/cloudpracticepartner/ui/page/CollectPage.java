package com.zennotro.cloudpracticepartner.ui.page;

import android.view.View;

import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

import java.util.Map;

/**
 * One page of a screen's ViewPager: its view, inflated from its layout when the page is made, and
 * the screen that holds it.
 */
public abstract class CollectPage {

	protected final BaseActivity activity;
	private final View view;

	protected CollectPage(BaseActivity activity, int layoutId) {
		this.activity = activity;
		this.view = View.inflate(activity, layoutId, null);
	}

	public View getView() {
		return view;
	}

	/**
	 * What a coach's qualification entry holds (its "qualDesc"), or null when the entry is absent
	 * or empty.
	 */
	@SuppressWarnings("unchecked")
	protected static Object qualDesc(Map<String, Object> qualification, String name) {
		if (qualification == null || !(qualification.get(name) instanceof Map)) {
			return null;
		}
		return ((Map<String, Object>) qualification.get(name)).get("qualDesc");
	}
}
