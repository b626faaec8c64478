/*
 * Shows one order's details and lets the user cancel it, rate and comment on it, favourite or
 * unfavourite its coach, call the coach and open the coach's profile. initView binds the widgets,
 * then initData reads the order id from the launch bundle and starts QueryOrderDetailInfo. That
 * task's onPostExecute fills the screen and stores the order, coach id and server order id that
 * the later click handlers read. The query, cancel, comment and favourite requests each run as a
 * MyHttpAsyncTask inner class: the shared progress dialog is shown before each one starts and
 * dismissed in its onPostExecute. Label text on screen doubles as state, because the status and
 * favourite labels decide what a click does; onDestroy cancels any task still held.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.CoachTypeInfoManager;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.address.Area;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.order.CancelOrderResponse;
import com.zennotro.cloudpracticepartner.bean.order.CommentOrderRequest;
import com.zennotro.cloudpracticepartner.bean.order.CommentOrderResponse;
import com.zennotro.cloudpracticepartner.bean.order.OrderDetailResponse;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.order.OrderStatusEnum;
import com.zennotro.cloudpracticepartner.bean.order.PaymentMethodEnum;
import com.zennotro.cloudpracticepartner.bean.user.UserCollectResponse;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * initView, initData, onResume and onDestroy are lifecycle hooks from BaseActivity. So are
 * baseContext, bundle, dialog, application, imageLoader, enterActivity, back, setTitleBar and
 * dealWithWrongCode, which are used below but not declared here.
 */
public class OrderDetailFragment extends BaseActivity implements View.OnClickListener {

	private ImageView order_detail_pic;
	private TextView order_detail_mode;
	private TextView order_detail_status;
	private TextView order_detail_time;
	private TextView order_detail_long;
	private TextView order_detail_number;
	private TextView order_detail_phone;
	private TextView order_detail_address;
	private LinearLayout order_detail_linearLayout;
	private RatingBar order_detail_ratingBar;
	private EditText order_detail_evaluate_edit;
	private Button order_detail_evaluate_ok;
	/**
	 * Order id handed in through the launch bundle; the detail query and the comment request both
	 * send this one.
	 */
	private String orderid = "";
	/**
	 * Order id as returned by the server. It stays null until the detail query succeeds, so the
	 * cancel button ignores clicks before then; the cancel request sends this one.
	 */
	private String orderId;
	private QueryOrderDetailInfo queryOrderDetailInfo;
	private OrderListInfo info;
	private DisplayImageOptions thisOptions;
	/**
	 * Set to true only when the loaded score is above zero; the appraise toggle then locks the
	 * form through orderIsEvaluated.
	 */
	private boolean isEvaluated = false; // 此订单是否评价过
	/**
	 * True while the rating panel is hidden; each appraise click flips both this flag and the
	 * panel's visibility.
	 */
	private boolean isShowEvaluate = true;
	private TextView order_detail_text;
	private TextView order_detail_text_number;
	private LinearLayout linearlayout_editview;
	private CommentOrderAsyncTask commentOrderAsyncTask;
	private TextView order_detail_collect_text;
	private CollectCoachAsyncTask collectCoachAsyncTask;
	private ImageView order_detail_collect;
	private LinearLayout ll_collect_coach_fragment_order_detail;
	/**
	 * Coach of this order, filled by the detail query and sent as coachid by the favourite
	 * request; it is empty until that query succeeds.
	 */
	private String coachId = "";
	private MyNoticeDialog noticeCancleOrderSuccessDialog;
	private MyNoticeDialog noticeCancleOrderFailDialog;
	private CancleOrderAsyncTask cancleOrderAsyncTask;
	private TextView tv_but_cancle_order_fragment_order_detail;

	private TextView tv_but_to_appraise_fragment_order_detail;
	private TextView tv_order_money_fragment_order_detail;
	private TextView order_detail_date;
	private TextView tv_start_time_actual_fragment_order_detail;
	private TextView tv_end_time_actual_fragment_order_detail;
	private TextView tv_coach_name_fragment_order_detail;

	/**
	 * Inflates the detail layout and looks up each widget, making this activity the listener of
	 * the click targets. The cancel button gets its own listener later, in initData. The phone
	 * text is underlined by OR-ing the underline flag into the paint's existing flags, so any
	 * flags already set stay on.
	 */
	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.fragment_order_detail, null);
		order_detail_linearLayout = (LinearLayout) view.findViewById(R.id.order_detail_linearLayout);
		tv_but_to_appraise_fragment_order_detail = (TextView) view
				.findViewById(R.id.tv_but_to_appraise_fragment_order_detail);
		tv_but_to_appraise_fragment_order_detail.setOnClickListener(this);
		tv_order_money_fragment_order_detail = (TextView) view.findViewById(R.id.tv_order_money_fragment_order_detail);
		tv_start_time_actual_fragment_order_detail = (TextView) view
				.findViewById(R.id.tv_start_time_actual_fragment_order_detail);
		tv_end_time_actual_fragment_order_detail = (TextView) view
				.findViewById(R.id.tv_end_time_actual_fragment_order_detail);
		order_detail_pic = (ImageView) view.findViewById(R.id.order_detail_pic);
		order_detail_pic.setOnClickListener(this);
		tv_coach_name_fragment_order_detail = (TextView) view.findViewById(R.id.tv_coach_name_fragment_order_detail);
		order_detail_collect = (ImageView) view.findViewById(R.id.order_detail_collect);
		order_detail_collect.setOnClickListener(this);
		order_detail_number = (TextView) view.findViewById(R.id.order_detail_number);
		order_detail_project = (TextView) view.findViewById(R.id.order_detail_project);
		order_detail_mode = (TextView) view.findViewById(R.id.order_detail_mode);
		order_detail_phone = (TextView) view.findViewById(R.id.order_detail_phone);
		order_detail_phone.getPaint().setFlags(order_detail_phone.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		order_detail_phone.setOnClickListener(this);
		order_detail_date = (TextView) view.findViewById(R.id.order_detail_date);

		order_detail_pay = (TextView) view.findViewById(R.id.order_detail_pay);
		order_detail_status = (TextView) view.findViewById(R.id.order_detail_status);
		order_detail_time = (TextView) view.findViewById(R.id.order_detail_time);

		order_detail_address = (TextView) view.findViewById(R.id.order_detail_address);
		order_detail_collect_text = (TextView) view.findViewById(R.id.order_detail_collect_text);

		order_detail_text = (TextView) view.findViewById(R.id.order_detail_text);
		order_detail_ratingBar = (RatingBar) view.findViewById(R.id.order_detail_ratingBar);
		order_detail_evaluate_edit = (EditText) view.findViewById(R.id.order_detail_evaluate_edit);
		order_detail_evaluate_ok = (Button) view.findViewById(R.id.order_detail_evaluate_ok);
		order_detail_evaluate_ok.setOnClickListener(this);
		order_detail_text_number = (TextView) view.findViewById(R.id.order_detail_text_number);
		order_detail_long = (TextView) view.findViewById(R.id.order_detail_long);
		linearlayout_editview = (LinearLayout) view.findViewById(R.id.linearlayout_editview);
		ll_collect_coach_fragment_order_detail = (LinearLayout) view
				.findViewById(R.id.ll_collect_coach_fragment_order_detail);
		ll_collect_coach_fragment_order_detail.setOnClickListener(this);
		tv_but_cancle_order_fragment_order_detail = (TextView) view
				.findViewById(R.id.tv_but_cancle_order_fragment_order_detail);
		return view;
	}

	@Override
	public void initData() {
		// Created before the query starts, because the query's onPostExecute and the coach-profile
		// click both read its allCoachTypeInfoMap.
		coachTypeInfoManager = new CoachTypeInfoManager();

		orderid = bundle.getString("orderid");
		// The shared progress dialog is shown only if it is not already up; the query's
		// onPostExecute dismisses it.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		queryOrderDetailInfo = new QueryOrderDetailInfo();
		queryOrderDetailInfo.executeProxy(orderid);

		order_detail_evaluate_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Keeps a countdown against a 200-character budget, updated after every edit; for
			// example, 35 typed characters shows 165 remaining.
			@Override
			public void afterTextChanged(Editable s) {
				int lenght = s.length();
				order_detail_text_number.setText("(可输入" + (200 - lenght) + "个字)");
			}
		});

		// Cancelling needs confirmation: the request starts only from the positive button of the
		// dialog built here.
		tv_but_cancle_order_fragment_order_detail.setOnClickListener(new View.OnClickListener() {
			private MyNoticeDialog noticeCancleOrderDialog;

			@Override
			public void onClick(View v) {
				// orderId is set only by a successful detail query, so before that the click does
				// nothing.
				if (orderId != null) {
					noticeCancleOrderDialog = new MyNoticeDialog(baseContext, "您确定取消该服务？", "确定", "取消") {

						@Override
						public void setPositiveMethod() {
							// The confirmation is closed before the progress dialog appears, and
							// the cancel task's onPostExecute dismisses the progress dialog again.
							noticeCancleOrderDialog.dismiss();
							if (OrderDetailFragment.this.dialog != null && !OrderDetailFragment.this.dialog.isShowing()) {
								OrderDetailFragment.this.dialog.show();
							}
							cancleOrderAsyncTask = new CancleOrderAsyncTask();
							cancleOrderAsyncTask.executeProxy();
						}

						@Override
						public void setNagivMethod() {
							noticeCancleOrderDialog.dismiss();
						}
					};
					noticeCancleOrderDialog.show();
				}
			}
		});

		// Coach portraits are cached on disk but not in memory and respect EXIF orientation. The
		// same placeholder drawable is used when the URI is empty and when loading fails.
		thisOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.showImageForEmptyUri(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night)
				.showImageOnFail(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night).build();
	}

	private CoachTypeInfoManager coachTypeInfoManager;
	private TextView order_detail_pay;
	private TextView order_detail_project;

	/**
	 * Sets the title bar on every resume, before the base class runs its own resume handling.
	 */
	@Override
	public void onResume() {
		setTitleBar(0, 0, "练单详情", 4, null);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_but_to_appraise_fragment_order_detail:

			// Rating is allowed only when the displayed status text equals one of two
			// finished-state descriptions. That text comes from OrderStatusEnum once the query
			// finishes, so an earlier click shows the not-finished toast.
			if ("服务完成".equals(order_detail_status.getText().toString().trim())
					|| "交易关闭".equals(order_detail_status.getText().toString().trim())) {
				// The first click shows the rating panel and the next click hides it. An order
				// that was already rated is made read-only every time its panel is shown.
				if (isShowEvaluate) {
					isShowEvaluate = false;
					order_detail_linearLayout.setVisibility(View.VISIBLE);
					if (isEvaluated) {
						orderIsEvaluated();
					}
				} else {
					isShowEvaluate = true;
					order_detail_linearLayout.setVisibility(View.GONE);
				}
			} else {
				MyToast.show(baseContext, "练单未完成，不可评价");
			}

			break;
		case R.id.order_detail_pic:

			// 进入教练信息详情页面
			if (info != null) {
				CoachInfo coachInfo = info.getCoachInfo();
				application.typeOfCoach = String.valueOf(info.getCoachType());
				// The parent type defaults to 100. It is replaced only when the type map has an
				// entry for the coach's own type carrying a non-null coach_type_parent_type.
				// typeOfCoach, by contrast, comes from the order's coach type.
				String parentType = "100";
				if (coachTypeInfoManager.allCoachTypeInfoMap != null) {
					if (coachTypeInfoManager.allCoachTypeInfoMap.get(String.valueOf(coachInfo.getCoachType())) != null) {
						String parentTypeValue = (String) coachTypeInfoManager.allCoachTypeInfoMap
								.get(String.valueOf(coachInfo.getCoachType())).get("coach_type_parent_type");
						if (parentTypeValue != null) {
							parentType = parentTypeValue;
						}
					}
				}
				application.typeOfCoachOfParent = parentType;
				String coachId = coachInfo.getCoachId();
				Bundle bundle = new Bundle();
				bundle.putString("coachName", tv_coach_name_fragment_order_detail.getText().toString());
				bundle.putString("coachId", coachId);
				// Service areas are passed by name only. A null or empty list still puts an empty
				// list into the bundle.
				List<Area> serviceArea = coachInfo.getServiceArea();
				ArrayList<String> areaStrList = new ArrayList<>();
				if (serviceArea != null && !serviceArea.isEmpty()) {
					for (Area area : serviceArea) {
						areaStrList.add(area.getName());
					}
				}
				bundle.putStringArrayList("serviceAreaList", areaStrList);
				// Integer division by 100 drops any remainder, so a service price of 12550 is
				// passed as 125.
				bundle.putInt("priceByHourYuan", coachInfo.getServicePrice() / 100);
				application.toMakeOrderType = 5;
				enterActivity(ALLCoachInfoFragment.class, bundle);
			}

			break;
		case R.id.ll_collect_coach_fragment_order_detail:

			// The label text is the favourite state: 收藏 sends optype 1 and 已收藏 sends optype 2. Any
			// other text sends no request.
			if ("收藏".equals(order_detail_collect_text.getText().toString().trim())) {
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
				collectCoachAsyncTask = new CollectCoachAsyncTask();
				collectCoachAsyncTask.executeProxy("1");
			} else if ("已收藏".equals(order_detail_collect_text.getText().toString().trim())) {
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
				collectCoachAsyncTask = new CollectCoachAsyncTask();
				collectCoachAsyncTask.executeProxy("2");
			}

			break;
		case R.id.order_detail_evaluate_ok:
			// The request needs both a rating above zero and non-blank comment text. The rating is
			// checked first, so when both are missing the toast asks for a score.
			if (order_detail_ratingBar.getRating() > 0) {
				if (!"".equals(order_detail_evaluate_edit.getText().toString().trim())) {
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
					commentOrderAsyncTask = new CommentOrderAsyncTask();
					commentOrderAsyncTask.executeProxy();
				} else {
					MyToast.show(baseContext, "请输入评论内容");
				}
			} else {
				MyToast.show(baseContext, "请为本次服务评分");
			}

			break;
		case R.id.order_detail_phone:
			// The number is read back from the label that the detail query filled; a blank label
			// means no dialog appears.
			final String phone = order_detail_phone.getText().toString().trim();
			if (!StringUtils.isEmpty(phone)) {
				noticeDialDialog = new MyNoticeDialog(baseContext, phone, "呼叫", "取消") {

					@Override
					public void setPositiveMethod() {
						noticeDialDialog.dismiss();
						// 呼叫
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
						startActivity(intent);
					}

					@Override
					public void setNagivMethod() {
						noticeDialDialog.dismiss();
					}
				};
				noticeDialDialog.show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Kept in a field so the anonymous dialog subclass can dismiss itself.
	 */
	private MyNoticeDialog noticeDialDialog;

	/**
	 * Switches the rating panel to read-only: the bar becomes an indicator, the comment box is
	 * disabled, and the submit button and counter are hidden. The heading is reset to the plain
	 * label, which replaces any comment time the query had written there.
	 */
	public void orderIsEvaluated() {
		order_detail_text.setText("评价内容：");
		order_detail_ratingBar.setIsIndicator(true);// 设为只读
		order_detail_evaluate_edit.setEnabled(false);
		order_detail_evaluate_ok.setVisibility(View.GONE);
		order_detail_text_number.setVisibility(View.GONE);
	}

	/** 取消订单 */
	class CancleOrderAsyncTask extends MyHttpAsyncTask {

		public CancleOrderAsyncTask() {
			super();
		}

		/**
		 * Runs off the UI thread. It sends the saved user id (empty if none is stored) and the
		 * server order id as a parameter map through getWithTokenNew.
		 */
		@Override
		protected Object doInBackground(Object... params) {

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
			map.put("orderid", orderId);

			ZpmsResponseMessage<CancelOrderResponse> respone = MyHttpUtil.getWithTokenNew(CancelOrderResponse.class,
					ConstantValue.URL_USER_CANCLE_ORDER, map, getApplicationContext());
			return respone;
		}

		/**
		 * A null result shows the server-busy toast. Code 0 hides the cancel button, sets
		 * needBackToRefresh and shows a one-button dialog that goes back. Codes 407, 408 and 409
		 * each show their own toast and also hide the button. Any other code goes to
		 * dealWithWrongCode and leaves the button visible.
		 */
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<CancelOrderResponse> zpmsResponseMessage = (ZpmsResponseMessage<CancelOrderResponse>) result;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				CancelOrderResponse bizData = zpmsResponseMessage.getBizData();
				if (resCode == 0) {
					tv_but_cancle_order_fragment_order_detail.setVisibility(View.GONE);
					application.needBackToRefresh = 1;
					noticeCancleOrderSuccessDialog = new MyNoticeDialog(baseContext, "取消服务成功", "确定", "取消") {
						@Override
						public void setPositiveMethod() {
							noticeCancleOrderSuccessDialog.dismiss();
							OrderDetailFragment.this.back();
						}

						@Override
						public void setNagivMethod() {
							noticeCancleOrderSuccessDialog.dismiss();
						}
					};
					// Hides the negative button, so the only choice is confirm, which leaves the
					// screen.
					noticeCancleOrderSuccessDialog.setNagivGone();
					noticeCancleOrderSuccessDialog.show();
				} else if (resCode == 407) {
					MyToast.show(baseContext, "重复的练单操作");
					tv_but_cancle_order_fragment_order_detail.setVisibility(View.GONE);
				} else if (resCode == 408) {
					MyToast.show(baseContext, "练单开始时间太长不能取消");
					tv_but_cancle_order_fragment_order_detail.setVisibility(View.GONE);
				} else if (resCode == 409) {
					MyToast.show(baseContext, "当前状态练单不能取消");
					tv_but_cancle_order_fragment_order_detail.setVisibility(View.GONE);
				} else {
					dealWithWrongCode(resCode);
				}
			}
		}
	}

	/**
	 * Adds the coach to the user's favourites or removes them; the optype argument comes from
	 * onClick.
	 */
	class CollectCoachAsyncTask extends MyHttpAsyncTask {

		public CollectCoachAsyncTask() {
			super();
		}

		@Override
		protected Object doInBackground(Object... params) {

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
			// Empty until the detail query has succeeded.
			map.put("coachid", coachId);
			map.put("optype", String.valueOf(params[0]));

			ZpmsResponseMessage<UserCollectResponse> respone = MyHttpUtil.getWithTokenNew(UserCollectResponse.class,
					ConstantValue.URL_COLLECT_COACH, map, getApplicationContext());

			return respone;
		}

		/**
		 * Only code 0 changes the screen, flipping the label and icon according to the current
		 * label text. A null result shows the busy toast, and other codes leave the screen
		 * unchanged and are not passed to dealWithWrongCode.
		 */
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<UserCollectResponse> zpmsResponseMessage = (ZpmsResponseMessage<UserCollectResponse>) result;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				UserCollectResponse bizData = zpmsResponseMessage.getBizData();
				if (resCode == 0) {
					if ("收藏".equals(order_detail_collect_text.getText().toString().trim())) {
						order_detail_collect_text.setText("已收藏");
						order_detail_collect.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_s);
					} else if ("已收藏".equals(order_detail_collect_text.getText().toString().trim())) {
						order_detail_collect_text.setText("收藏");
						order_detail_collect.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_front_s);
					}
				}
			}
		}
	}

	class CommentOrderAsyncTask extends MyHttpAsyncTask {

		public CommentOrderAsyncTask() {
			super();
		}

		/**
		 * Builds the request from the current widgets. The rating is cast to int, so 3.5 stars
		 * sends 3, and the comment text is trimmed. It uses orderid from the launch bundle, not
		 * the server's orderId.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			CommentOrderRequest request = new CommentOrderRequest();
			request.setUserId(new MySp(getApplicationContext()).getString("userId", ""));
			request.setOrderId(orderid);
			request.setScore((int) order_detail_ratingBar.getRating());
			request.setComment(order_detail_evaluate_edit.getText().toString().trim());

			// Unlike the other tasks, this one posts a request object instead of a parameter map.
			ZpmsResponseMessage<CommentOrderResponse> respone = MyHttpUtil.postWithTokenNew(request,
					CommentOrderResponse.class, ConstantValue.URL_COMMENT_ORDER, getApplicationContext());

			return respone;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<CommentOrderResponse> zpmsResponseMessage = (ZpmsResponseMessage<CommentOrderResponse>) result;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				CommentOrderResponse bizData = zpmsResponseMessage.getBizData();
				// On success it sets needBackToRefresh and locks the form. isEvaluated is left
				// unchanged, but the widgets stay read-only because nothing here re-enables them.
				if (resCode == 0) {
					application.needBackToRefresh = 1;
					orderIsEvaluated();
					MyToast.show(baseContext, "提交成功");
				} else {
					dealWithWrongCode(resCode);
				}
			}
		}
	}

	/**
	 * 订单详情查询接口
	 */
	class QueryOrderDetailInfo extends MyHttpAsyncTask {

		public QueryOrderDetailInfo() {
			super();
		}

		@Override
		protected Object doInBackground(Object... params) {

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
			map.put("orderid", String.valueOf(params[0]));
			// usertype is always sent as 1 by this request.
			map.put("usertype", "1");
			ZpmsResponseMessage<OrderDetailResponse> respone = MyHttpUtil.getWithTokenNew(OrderDetailResponse.class,
					ConstantValue.URL_GET_ORDER_DETAIL, map, getApplicationContext());
			return respone;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<OrderDetailResponse> zpmsResponseMessage = (ZpmsResponseMessage<OrderDetailResponse>) result;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				OrderDetailResponse responseData = zpmsResponseMessage.getBizData();
				// Only code 0 fills the screen; if the response carries no order info, every field
				// keeps its layout value.
				if (resCode == 0) {

					// 获得订单信息
					info = responseData.getOrderInfo();

					if (info != null) {
						coachId = info.getCoachInfo().getCoachId();
						String url = info.getCoachInfo().getUserInfo().getPortraitUrl().getUri();
						// A null or empty URL sets the placeholder directly instead of going
						// through the image loader.
						if (url != null && !"".equals(url)) {
							imageLoader.displayImage(url, order_detail_pic, thisOptions);
						} else {
							order_detail_pic.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_normal_night);
						}
						// Amounts are divided by 100 before doubleLeaveTwoPlace formats them, so a
						// sales price of 12550 is passed as 125.5. A sales price of 0 falls back
						// to the estimated cost.
						int salesPrice = info.getSalesPrice();
						if (salesPrice != 0) {
							tv_order_money_fragment_order_detail
									.setText(StrUtil.doubleLeaveTwoPlace((double) salesPrice / 100) + "元");
						} else {
							tv_order_money_fragment_order_detail.setText(
									StrUtil.doubleLeaveTwoPlace((double) info.getEstimatedCost() / 100) + "元");
						}
						// The server's favourite flag sets the label text, and that text later
						// drives the favourite click.
						if (info.getCoachInfo().isUserIsFav()) {
							order_detail_collect.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_s);
							order_detail_collect_text.setText("已收藏");
						} else {
							order_detail_collect.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_front_s);
							order_detail_collect_text.setText("收藏");
						}
						// 评论信息
						int score = info.getUserComment().getUserScore();
						// A positive score marks the order as rated. The heading then shows the
						// comment time, or the plain label if no time is stored, and the edit box
						// container loses its background.
						if (score > 0) {
							isEvaluated = true;
							Date date = info.getUserComment().getUserCommentTime();
							linearlayout_editview.setBackgroundResource(0);
							if (date != null) {
								order_detail_text.setText(StrUtil.getTimeByDate(date));
							} else {
								order_detail_text.setText("评价内容：");
							}
						} else {
							isEvaluated = false;
						}
						// The rating is set even when it is zero, so an unrated order shows an
						// empty bar.
						order_detail_ratingBar.setRating(score);
						String comment = info.getUserComment().getUserComment();
						if (comment != null && !"".equals(comment)) {
							order_detail_evaluate_edit.setText(comment);
						}
						// 订单号
						orderId = info.getOrderId();
						order_detail_number.setText(orderId);
						// 课目
						if (coachTypeInfoManager.allCoachTypeInfoMap != null
								&& coachTypeInfoManager.allCoachTypeInfoMap.get(String.valueOf(info.getCoachType())) != null) {
							String name = (String) coachTypeInfoManager.allCoachTypeInfoMap
									.get(String.valueOf(info.getCoachType())).get("coach_type_desc");
							if (name.contains("陪练")) {
								order_detail_project.setText(name);
							} else {
								order_detail_project.setText(name + "陪练");
							}
						}
						tv_coach_name_fragment_order_detail.setText(info.getCoachInfo().getUserInfo().getDisplayName());
						// 模式
						int type = info.getOrderType();
						// Type 1 shows the creation time in both date fields. Type 2 shows the
						// appointment start in the date field and the creation time in the other.
						// Any other type leaves the mode and both times unchanged.
						if (type == 1) {
							order_detail_mode.setText("随叫随练");
							Date createTime = info.getCreateTime();
							if (createTime != null) {
								order_detail_date.setText(StrUtil.getTimeByDate(createTime));
								order_detail_time.setText(StrUtil.getTimeByDate(createTime));
							}
						} else if (type == 2) {
							order_detail_mode.setText("预约陪练");
							Date appointmentStartTime = info.getAppointmentStartTime();
							if (appointmentStartTime != null) {
								order_detail_date.setText(StrUtil.getTimeByDate(appointmentStartTime));
							}
							Date createTime = info.getCreateTime();
							if (createTime != null) {
								order_detail_time.setText(StrUtil.getTimeByDate(createTime));
							}
						}

						// 时长
						double timeLong = info.getActualDuration();
						// An actual duration of 0 falls back to the estimate: actual 0 with
						// estimate 2 shows 2小时, while actual 1.5 shows 1.5小时.
						if (timeLong == 0) {
							order_detail_long.setText(info.getEstimatedDuration() + "小时");
						} else {
							order_detail_long.setText(timeLong + "小时");
						}
						Date confirmTime = info.getConfirmTime();
						Date completeTime = info.getCompleteTime();
						// The actual start and end times come from the confirm and complete times;
						// a null time leaves its label unchanged.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
						if (confirmTime != null) {
							tv_start_time_actual_fragment_order_detail.setText(sdf.format(confirmTime));
						}
						if (completeTime != null) {
							tv_end_time_actual_fragment_order_detail.setText(sdf.format(completeTime));
						}
						// 支付
						int pay = info.getPaymentMethod();
						// A payment method of 0, or a code PaymentMethodEnum does not resolve,
						// leaves the label unchanged.
						if (pay != 0) {
							PaymentMethodEnum payEnum = PaymentMethodEnum.fromCode(pay);
							if (payEnum != null) {
								order_detail_pay.setText(payEnum.getDescription());
							}
						}
						// 手机号
						order_detail_phone.setText(info.getCoachInfo().getUserInfo().getMobile());
						// 订单状态
						OrderStatusEnum orderStatusEnum = OrderStatusEnum.fromCode(info.getOrderStatus());
						if (orderStatusEnum != null) {
							order_detail_status.setText(orderStatusEnum.getDescription());
						}
						// The address is the city, county and street joined with no separator.
						order_detail_address.setText(info.getCity().getName() + info.getCounty().getName()
								+ info.getAddress());
						// Only bit 0 of opCode is read, and it controls the cancel button: 3
						// (binary 11) shows it and 2 (binary 10) hides it.
						if ((info.getOpCode() & 1) == 1) {
							tv_but_cancle_order_fragment_order_detail.setVisibility(View.VISIBLE);
						} else {
							tv_but_cancle_order_fragment_order_detail.setVisibility(View.GONE);
						}
					}
				} else {
					dealWithWrongCode(resCode);
				}
			}
		}

	}

	/**
	 * Cancels every request still held, so a cancelled AsyncTask's onPostExecute does not run
	 * against a destroyed screen. It clears the task references and drops the type manager before
	 * the base class finishes.
	 */
	@Override
	protected void onDestroy() {
		if (queryOrderDetailInfo != null) {
			queryOrderDetailInfo.cancel(true);
			queryOrderDetailInfo = null;
		}
		if (cancleOrderAsyncTask != null) {
			cancleOrderAsyncTask.cancel(true);
			cancleOrderAsyncTask = null;
		}
		if (collectCoachAsyncTask != null) {
			collectCoachAsyncTask.cancel(true);
			collectCoachAsyncTask = null;
		}
		if (commentOrderAsyncTask != null) {
			commentOrderAsyncTask.cancel(true);
			commentOrderAsyncTask = null;
		}
		coachTypeInfoManager = null;
		super.onDestroy();
	}
}
