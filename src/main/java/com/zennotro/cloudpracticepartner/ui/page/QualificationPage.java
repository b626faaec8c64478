/*
 * Fills the coach's basic information: the price from the service price in cents, the service area
 * from the city and its counties, and the introduction from the qualification map. bindData may be
 * called with a null coach, which leaves the price and area texts as they were.
 */
package com.zennotro.cloudpracticepartner.ui.page;

import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.bean.address.Area;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.util.DistanceFormatter;

import java.util.Map;

/**
 * 基本信息: the coach's price, service area and introduction.
 */
public class QualificationPage extends CollectPage {

	private TextView priceText;
	private TextView areaText;
	private TextView introText;

	public QualificationPage(BaseActivity activity) {
		super(activity, R.layout.page_coach_qualification);
		priceText = (TextView) getView().findViewById(R.id.tv_price_page_coach_qualification);
		areaText = (TextView) getView().findViewById(R.id.tv_area_page_coach_qualification);
		introText = (TextView) getView().findViewById(R.id.tv_intro_page_coach_qualification);
	}

	public void bindData(Map<String, Object> qualification, CoachInfo coachInfo) {
		if (coachInfo != null) {
			// the price is in cents
			priceText.setText(DistanceFormatter.formatPrice(coachInfo.getServicePrice() / 100.0) + "元/小时");
			StringBuilder area = new StringBuilder();
			if (coachInfo.getServiceCity() != null && coachInfo.getServiceCity().getName() != null) {
				area.append(coachInfo.getServiceCity().getName());
			}
			if (coachInfo.getServiceArea() != null) {
				for (Area county : coachInfo.getServiceArea()) {
					if (county.getName() != null) {
						area.append(' ').append(county.getName());
					}
				}
			}
			// Trimming removes the leading space when there is no city name: counties A and B
			// alone give " A B", which shows as "A B".
			areaText.setText(area.toString().trim());
		}
		// qualDesc returns null when the map or its "introduction" entry is missing.
		Object intro = qualDesc(qualification, "introduction");
		// A value that is only whitespace counts as no introduction.
		if (intro == null || String.valueOf(intro).trim().length() == 0) {
			introText.setText("暂无简介");
		} else {
			introText.setText(String.valueOf(intro));
		}
	}
}
