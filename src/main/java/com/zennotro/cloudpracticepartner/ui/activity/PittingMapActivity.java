/*
 * Shows the location held in MyApplication as text under the title "地图中心", read again on each
 * resume; the back button finishes the screen.
 */
package com.zennotro.cloudpracticepartner.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.MyApplication;

/**
 * 地图中心：显示当前定位（MyApplication的经纬度），返回键回到首页
 */
public class PittingMapActivity extends Activity {

	private Button but_back_to_main_activity_fragment_map;
	private TextView tv_middle_fragment_map;
	private TextView mapview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_map);

		but_back_to_main_activity_fragment_map = (Button) findViewById(R.id.but_back_to_main_activity_fragment_map);
		tv_middle_fragment_map = (TextView) findViewById(R.id.tv_middle_fragment_map);
		mapview = (TextView) findViewById(R.id.mapview);

		tv_middle_fragment_map.setText("地图中心");
		but_back_to_main_activity_fragment_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 定位结果随时会更新，每次显示时重新读取
		MyApplication application = (MyApplication) getApplication();
		// -1 表示尚未定位
		if (application.latitude == -1d || application.longitude == -1d) {
			mapview.setText("暂未获取到您的位置");
		} else {
			// For example latitude 30.5 and longitude 120.1 give three lines: the heading, then
			// each value after its label.
			mapview.setText("当前位置\n纬度：" + application.latitude + "\n经度："
					+ application.longitude);
		}
	}
}
