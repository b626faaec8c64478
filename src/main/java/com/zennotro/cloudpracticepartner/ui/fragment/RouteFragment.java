/*
 * Screen for adding a new route or editing or deleting an existing one, chosen by the
 * saveRouteType argument. initView binds the views, and initData fills them from a RouteInfo
 * argument in edit mode. Taps on the start and destination fields open an address search, and
 * onActivityResult keeps the returned text and coordinates in four string fields. The add button
 * checks those fields and runs SaveRouteTask; the delete button asks for confirmation and runs
 * DeleteRouteTask. On code 0 both tasks raise the application's refresh flag and close the page,
 * and onDestroy cancels whichever request is still held.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.MyApplication;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.ride.CreateRouteRequest;
import com.zennotro.cloudpracticepartner.bean.ride.ModifyRouteRequest;
import com.zennotro.cloudpracticepartner.bean.ride.RideResponse;
import com.zennotro.cloudpracticepartner.bean.ride.RouteInfo;
import com.zennotro.cloudpracticepartner.manager.ConfirmDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.manager.TimePickerHelper;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.activity.InputSearMapAddreNoticeActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class RouteFragment extends BaseActivity implements View.OnClickListener {

	private ConfirmDialog confirmDialog;
	private RelativeLayout rootLayout;
	private TextView startTimeView;
	private TextView startPlaceView;
	private TextView destinationView;
	private Button addRouteButton;
	private Button deleteRouteButton;
	/**
	 * Only 1 or 2 after initData. It chooses the screen texts and, in SaveRouteTask, whether the
	 * create or the modify endpoint is called.
	 */
	private int routeType = 1; // 路线类型，1:新增路线，2:修改路线

	private TimePickerHelper timePickerHelper;
	private PopupWindow timePickerPopup;
	private SaveRouteTask saveRouteTask;
	private DeleteRouteTask deleteRouteTask;
	/**
	 * Set from the edit-mode RouteInfo or from the departure search result. The add button will
	 * not save while either departure coordinate is empty.
	 */
	private String departureLongitude; // 出发地经度
	private String departureLatitude; // 出发地纬度
	private String targetLatitude; // 目的地纬度
	/**
	 * Holds the value that SaveRouteTask sends as the target longitude. It is copied from the
	 * search result's longitude extra or from the RouteInfo's target longitude.
	 */
	private String targetLatitudeText; // 目的地经度

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(context, R.layout.fragment_route, null);
		destinationView = (TextView) view
				.findViewById(R.id.tv_destination_fragment_route);
		destinationView.setOnClickListener(this);
		startPlaceView = (TextView) view
				.findViewById(R.id.tv_startplace_fragment_route);
		startPlaceView.setOnClickListener(this);
		startTimeView = (TextView) view
				.findViewById(R.id.tv_starttime_fragment_route);
		startTimeView.setOnClickListener(this);
		addRouteButton = (Button) view
				.findViewById(R.id.but_add_route_fragment_route);
		addRouteButton.setOnClickListener(this);
		deleteRouteButton = (Button) view
				.findViewById(R.id.but_delete_route_fragment_route);
		deleteRouteButton.setOnClickListener(this);
		rootLayout = (RelativeLayout) view
				.findViewById(R.id.rl_main_fragment_route);
		return view;
	}

	@Override
	public void initData() {
		// Without arguments, routeType keeps its default of 1 and the views keep their layout
		// texts.
		if (args == null) {
			return;
		}
		// 路线类型为1时，新增路线
		// 路线类型为2时，修改路线
		routeType = args.getInt("saveRouteType");
		// Any other value, including a missing one, falls back to adding a route.
		if (routeType != 1 && routeType != 2) {
			routeType = 1;
		}
		// Relies on initView having already assigned deleteRouteButton and the text views.
		if (routeType == 2) {
			setTitleBar(0, 0, "路线详情", 4, null);
			deleteRouteButton.setVisibility(View.VISIBLE);
			addRouteButton.setText("保存路线");
			// 初始化路线信息
			RouteInfo routeInfo = (RouteInfo) args.getSerializable("routeInfo");
			departureLongitude = routeInfo.getDepartureLongitude();
			departureLatitude = routeInfo.getDepartureLatitude();
			targetLatitudeText = routeInfo.getTargetLongitude();
			targetLatitude = routeInfo.getTargetLatitude();
			// 设置出发时间
			String departureTime = routeInfo.getDepartureTime();
			// Stored times are four digits with no separator, so 0830 is shown as 08:30. A null
			// value or one shorter than four characters leaves the layout text in place.
			if (departureTime != null && departureTime.length() >= 4) {
				String hour = departureTime.substring(0, 2);
				String minute = departureTime.substring(2, 4);
				departureTime = hour + ":" + minute;
				startTimeView.setText(departureTime);
			}
			// 设置出发地
			String departurePlace = routeInfo.getDeparturePlace();
			if (departurePlace != null) {
				startPlaceView.setText(departurePlace);
			}
			// 设置目的地
			String targetPlace = routeInfo.getTargetPlace();
			if (targetPlace != null) {
				destinationView.setText(targetPlace);
			}
		} else {
			setTitleBar(0, 0, "添加路线", 4, null);
			deleteRouteButton.setVisibility(View.GONE);
			addRouteButton.setText("添加路线");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_starttime_fragment_route: // 选择出发时间
			// The picker popup is built on the first tap and only reshown after that, so the same
			// picker instance is reused.
			if (timePickerPopup == null) {
				showTimePicker();
			} else {
				timePickerPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.tv_startplace_fragment_route: // 输入出发地
			if (app == null) {
				app = (MyApplication) getApplication();
			}
			Intent intent = new Intent(this,
					InputSearMapAddreNoticeActivity.class);
			String cityCodeFromBd = app.cityCodeFromBd;
			// Falls back to a fixed region code when the application holds none.
			if (cityCodeFromBd == null) {
				cityCodeFromBd = "131";
			}
			intent.putExtra("region", cityCodeFromBd);
			// Request code 0 marks the departure search. onActivityResult uses it to pick which
			// view and coordinate pair to update.
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_destination_fragment_route: // 输入目的地
			if (app == null) {
				app = (MyApplication) getApplication();
			}
			intent = new Intent(this, InputSearMapAddreNoticeActivity.class);
			cityCodeFromBd = app.cityCodeFromBd;
			if (cityCodeFromBd == null) {
				cityCodeFromBd = "131";
			}
			intent.putExtra("region", cityCodeFromBd);
			// Request code 1 marks the destination search.
			startActivityForResult(intent, 1);
			break;
		case R.id.but_delete_route_fragment_route: // 删除路线
			// Deletion is offered only when a non-empty coachId argument exists. DeleteRouteTask
			// reads the same coachId and routeId arguments.
			if (args != null && !StringUtils.isEmpty(args.getString("coachId"))) {
				confirmDialog = new ConfirmDialog(context, "您确定要删除当前路线？",
						"确定", "取消") {
					@Override
					public void onConfirm() {
						confirmDialog.dismiss();
						if (loadingDialog != null
								&& !loadingDialog.isShowing()) {
							loadingDialog.show();
						}
						deleteRouteTask = new DeleteRouteTask();
						deleteRouteTask.startTask();
					}

					@Override
					public void onCancel() {
						confirmDialog.dismiss();
					}
				};
				confirmDialog.show();
			} else {
				MyToast.show(context, "抱歉，当前路线不能被删除");
			}
			break;
		case R.id.but_add_route_fragment_route: // 添加路线
			String startTime = startTimeView.getText().toString().trim();
			// The placeholder texts count as empty, so each field must have been set by the
			// picker, the search page or the RouteInfo.
			if (StringUtils.isEmpty(startTime) || "请点击选择".equals(startTime)) {
				MyToast.show(context, "请选择出发时间");
				return;
			}
			String startPlace = startPlaceView.getText().toString().trim();
			if (StringUtils.isEmpty(startPlace)
					|| "请输入出发地".equals(startPlace)) {
				MyToast.show(context, "请输入出发地");
				return;
			}
			String destination = destinationView.getText().toString().trim();
			if (StringUtils.isEmpty(destination)
					|| "请输入目的地".equals(destination)) {
				MyToast.show(context, "请输入目的地");
				return;
			}
			// Place text alone is not enough: the coordinates from the search result or the
			// RouteInfo must also be present.
			if (StringUtils.isEmpty(departureLongitude)
					|| StringUtils.isEmpty(departureLatitude)) {
				MyToast.show(context, "未获取出发地经纬度，请重新输入出发地");
				return;
			}
			if (StringUtils.isEmpty(targetLatitudeText)
					|| StringUtils.isEmpty(targetLatitude)) {
				MyToast.show(context, "未获取目的地经纬度，请重新输入目的地");
				return;
			}
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			saveRouteTask = new SaveRouteTask();
			saveRouteTask.startTask();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 出发地
		if (requestCode == 0) {
			// resultCode is not checked. Any returned intent with a non-empty address replaces the
			// departure text and both of its coordinates.
			if (data != null) {
				String address = data.getStringExtra("address");
				// An empty address leaves the earlier place and coordinates unchanged.
				if (StringUtils.isEmpty(address)) {
					return;
				}
				startPlaceView.setText(address);
				departureLongitude = data.getStringExtra("longitude");
				departureLatitude = data.getStringExtra("latitude");
			}
		} else if (requestCode == 1) { // 目的地
			if (data != null) {
				String address = data.getStringExtra("address");
				if (StringUtils.isEmpty(address)) {
					return;
				}
				destinationView.setText(address);
				// The longitude extra goes into targetLatitudeText, which SaveRouteTask sends as
				// the target longitude.
				targetLatitudeText = data.getStringExtra("longitude");
				targetLatitude = data.getStringExtra("latitude");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showTimePicker() {
		timePickerHelper = new TimePickerHelper(context,
				13, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT) {
			@Override
			public void onConfirm() {
				timePickerPopup.dismiss();
				String hour = timePickerHelper.getHour().trim();
				String min = timePickerHelper.getMinute().trim();
				// With an empty hour the text stays unchanged. A blank minute becomes 00, so an
				// hour with no minute is shown as hour:00.
				if (!StringUtils.isEmpty(hour)) {
					if (StringUtils.isEmpty(min)) {
						min = "00";
					}
					startTimeView.setText(hour + ":" + min);
				}
			}

			@Override
			public void onCancel() {
				timePickerPopup.dismiss();
			}
		};
		// create() returns the popup that the onConfirm and onCancel above dismiss.
		timePickerPopup = timePickerHelper.create();
		timePickerPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onDestroy() {
		// Cancels any save or delete request still held and drops the reference before the screen
		// is torn down.
		if (deleteRouteTask != null) {
			deleteRouteTask.cancel(true);
			deleteRouteTask = null;
		}
		if (saveRouteTask != null) {
			saveRouteTask.cancel(true);
			saveRouteTask = null;
		}
		super.onDestroy();
	}

	class SaveRouteTask extends MyHttpAsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			RouteInfo routeInfo = new RouteInfo();
			routeInfo.setUserId(new MySp(
					getApplicationContext()).getString("userId",
					""));
			// Strips the colon so 08:30 is sent as 0830, the same four-digit form that initData
			// parses.
			routeInfo.setDepartureTime(startTimeView.getText().toString()
					.trim().replace(":", ""));
			routeInfo.setDepartureLongitude(departureLongitude);
			routeInfo.setDepartureLatitude(departureLatitude);
			routeInfo.setDeparturePlace(startPlaceView.getText().toString()
					.trim());
			routeInfo.setTargetLongitude(targetLatitudeText);
			routeInfo.setTargetLatitude(targetLatitude);
			routeInfo.setTargetPlace(destinationView.getText().toString()
					.trim());
			// coachId is attached only when the argument is non-empty.
			if (args != null) {
				String coachId = args.getString("coachId");
				if (!StringUtils.isEmpty(coachId)) {
					routeInfo.setCoachId(coachId);
				}
			}
			ZpmsResponseMessage rsp = null;
			// routeType is always 1 or 2 at this point, so exactly one of the two branches sets
			// rsp.
			if (routeType == 1) {
				CreateRouteRequest req = new CreateRouteRequest();
				req.setRouteInfo(routeInfo);
				rsp = MyHttpUtil.postWithTokenNew(req, RideResponse.class,
						ConstantValue.URL_CREATE_ROUTE,
						getApplicationContext());
			} else if (routeType == 2) {
				if (args != null) {
					int routeId = args.getInt("routeId");
					routeInfo.setRouteId(routeId);
				}
				ModifyRouteRequest req = new ModifyRouteRequest();
				// The modify request carries opType 1 and, when arguments exist, the routeId
				// argument, which ties the update to the existing route.
				req.setOpType(1);
				req.setRouteInfo(routeInfo);
				rsp = MyHttpUtil.postWithTokenNew(req, RideResponse.class,
						ConstantValue.URL_MODIFY_ROUTE,
						getApplicationContext());
			}
			return rsp;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage rspMsg = (ZpmsResponseMessage) result;
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// A null response shows a generic busy message and leaves the page open.
			if (rspMsg == null) {
				MyToast.show(context, "服务器繁忙");
				return;
			}
			int errorCode = rspMsg.getCode();
			if (errorCode == 0) {
				if (app == null) {
					app = (MyApplication) getApplication();
				}
				// Raises the application's toRefreshRouteList flag before the page closes.
				app.toRefreshRouteList = true;
				MyToast.show(context, "保存路线成功");
				finishPage();
			} else {
				// Non-zero codes go to showError with the server's message, or with the busy text
				// when that message is empty.
				String errMsg = rspMsg.getErr();
				if (StringUtils.isEmpty(errMsg)) {
					errMsg = "服务器繁忙";
				}
				showError(errorCode, errMsg);
			}
		}
	}

	public class DeleteRouteTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Sent as the query parameters coachid, routeid and userid, with routeId turned into
			// its decimal string. userid falls back to an empty string when none is stored.
			Map<String, String> paramList = new HashMap<String, String>();
			paramList.put("coachid", args.getString("coachId"));
			int routeId = args.getInt("routeId");
			paramList.put("routeid", routeId + "");
			paramList.put("userid", new MySp(
					getApplicationContext()).getString("userId",
					""));
			ZpmsResponseMessage rspMsg = MyHttpUtil.getWithTokenNew(RideResponse.class,
					ConstantValue.URL_DELETE_ROUTE,
					paramList, getApplicationContext());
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
			if (errorCode == 0) {
				if (app == null) {
					app = (MyApplication) getApplication();
				}
				app.toRefreshRouteList = true;
				MyToast.show(context, "删除路线成功");
				finishPage();
			} else {
				String errMsg = rspMsg.getErr();
				if (StringUtils.isEmpty(errMsg)) {
					errMsg = "服务器繁忙";
				}
				showError(errorCode, errMsg);
			}
		}

	}
}
