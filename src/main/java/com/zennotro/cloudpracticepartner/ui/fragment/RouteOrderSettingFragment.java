/*
 * Screen that shows ride order settings and opens three pages that set them. onResume fetches the
 * current setting through LoadRideSettingTask while needRefresh is set, then clears the flag.
 * initData sets the flag, and so does a tap on the hoped user level row, so coming back from that
 * page reloads. The loaded expected drive level is turned into a minimum drive count and shown in
 * hopeUserLevelText.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.ride.RideSettingInfo;
import com.zennotro.cloudpracticepartner.bean.ride.RideSettingResponse;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class RouteOrderSettingFragment extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout routeDaysLayout;
	private LinearLayout hopeUserLevelLayout;
	private LinearLayout freeRideDegreeLayout;
	private TextView hopeUserLevelText;
	private LoadRideSettingTask loadTask;
	private boolean needRefresh = true;
	/**
	 * Minimum drive count derived from the server's expected drive level. It stays 0 until a
	 * setting has loaded.
	 */
	private double hopeDegree = 0;

	@Override
	public View initView(LayoutInflater inflater) {

		View view = View.inflate(context, R.layout.fragment_route_order_setting,
				null);
		freeRideDegreeLayout = (LinearLayout) view
				.findViewById(R.id.ll_set_freeride_degree_fragment_route_order_setting);
		freeRideDegreeLayout.setOnClickListener(this);

		hopeUserLevelLayout = (LinearLayout) view
				.findViewById(R.id.ll_set_hopeuserlevel_fragment_route_order_setting);
		hopeUserLevelLayout.setOnClickListener(this);

		routeDaysLayout = (LinearLayout) view
				.findViewById(R.id.ll_set_routedays_fragment_route_order_setting);
		routeDaysLayout.setOnClickListener(this);

		hopeUserLevelText = (TextView) view
				.findViewById(R.id.tv_hopeuserlevel_fragment_route_order_setting);

		return view;
	}

	@Override
	public void initData() {
		needRefresh = true;
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, "接单设置", 4, null);
		// The flag is cleared before loading, so later resumes skip the request unless something
		// sets it again. Returning from the days or degree pages does not reload.
		if (needRefresh) {
			needRefresh = false;
			loadRideSetting();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_set_routedays_fragment_route_order_setting:
			openPage(SetFreeRideDaysFragment.class, args);
			break;
		case R.id.ll_set_freeride_degree_fragment_route_order_setting:
			openPage(SetFreeRideDegreeFragment.class, args);
			break;
		case R.id.ll_set_hopeuserlevel_fragment_route_order_setting: // 设置期望用户等级
			needRefresh = true;
			// Writes opType 2 into the shared arguments before passing them on, so the level page
			// receives it.
			args.putInt("opType", 2);
			openPage(SetHopeUserLevelFragment.class, args);
			break;
		default:
			break;
		}

	}

	private void loadRideSetting() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		loadTask = new LoadRideSettingTask();
		loadTask.startTask();
	}

	@Override
	protected void onDestroy() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		super.onDestroy();
	}

	public class LoadRideSettingTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			Map<String, String> paramList = new HashMap<String, String>();
			paramList.put("userid",
					new MySp(getApplicationContext())
							.getString("userId", ""));
			// coachid is sent only for a non-empty coachId argument. userid is always sent and
			// defaults to an empty string.
			if (args != null) {
				String coachId = (String) args.get("coachId");
				if (!StringUtils.isEmpty(coachId)) {
					paramList.put("coachid", coachId);
				}
			}
			ZpmsResponseMessage rspMsg = MyHttpUtil.getWithTokenNew(
					RideSettingResponse.class,
					ConstantValue.URL_GET_RIDE_SETTING, paramList, getApplicationContext());
			return rspMsg;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			ZpmsResponseMessage rspMsg = (ZpmsResponseMessage) result;
			if (rspMsg == null) {
				MyToast.show(context, "服务器繁忙");
				return;
			}
			int errorCode = rspMsg.getCode();
			RideSettingResponse bizData = (RideSettingResponse) rspMsg
					.getBizData();
			if (errorCode == 0) {
				// A successful reply with no bizData or rideSetting leaves the earlier text in
				// place.
				if (bizData != null) {
					RideSettingInfo rideSetting = bizData.getRideSetting();
					if (rideSetting != null) {
						int expectDriveLevel = rideSetting
								.getExpectDriveLevel();
						// Maps level 0 or below to 10, levels 1 to 4 to 20, 40, 60 and 80, and
						// anything higher to 100. For example, level 3 makes the text read
						// 只接：有驾照，且驾驶次数60次以上用户.
						if (expectDriveLevel <= 0) {
							hopeDegree = 10;
						} else {
							if (expectDriveLevel == 1) {
								hopeDegree = 20;
							} else if (expectDriveLevel == 2) {
								hopeDegree = 40;
							} else if (expectDriveLevel == 3) {
								hopeDegree = 60;
							} else if (expectDriveLevel == 4) {
								hopeDegree = 80;
							} else {
								hopeDegree = 100;
							}
						}
						hopeUserLevelText.setText("只接：有驾照，且驾驶次数"
								+ (int) hopeDegree + "次以上用户");
					}
				}
			} else {
				// Non-zero codes show the server's message, or the busy text when that message is
				// empty.
				String errMsg = rspMsg.getErr();
				if (StringUtils.isEmpty(errMsg)) {
					errMsg = "服务器繁忙";
				}
				showError(errorCode, errMsg);
			}
		}
	}
}
