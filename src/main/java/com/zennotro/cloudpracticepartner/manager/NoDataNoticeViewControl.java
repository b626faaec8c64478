package com.zennotro.cloudpracticepartner.manager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;

/**
 * Builds the "no data" notice that BaseActivity lays over a screen: the no_data picture and a
 * line of text, centred. BaseActivity shows and hides it.
 */
public class NoDataNoticeViewControl {

	public LinearLayout getView(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setId(R.id.ll_view_notice_no_result);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.WHITE);
		// Swallows touches so the hidden screen below cannot be used.
		layout.setClickable(true);

		ImageView image = new ImageView(context);
		image.setImageResource(R.drawable.no_data);
		layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView text = new TextView(context);
		text.setId(R.id.tv_desc_view_no_data);
		text.setText("暂无数据");
		text.setTextColor(Color.GRAY);
		text.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.topMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
		layout.addView(text, textParams);
		return layout;
	}
}
