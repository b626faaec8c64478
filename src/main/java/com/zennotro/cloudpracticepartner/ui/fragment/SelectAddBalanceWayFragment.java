/*
 * Takes the recharge amount in yuan from the "addBalanceNum" extra and lets the user pick WeChat
 * or Alipay. It then posts a recharge order for that amount in fen on a background task.
 * submitRecharge checks the amount, shows the inherited progress dialog and starts
 * SubmitRechargeAsyncTask. The task remembers which payment way was chosen, so its result handler
 * can pick the follow-up: WXPayEntryActivity for WeChat, or a notice with the order number for
 * Alipay. onDestroy cancels a task still in flight.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivano.cloudaccompany.R;
import com.mivano.cloudaccompany.wxapi.WXPayEntryActivity;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.user.UserRechargeRequest;
import com.zennotro.cloudpracticepartner.bean.user.UserRechargeResponse;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

/**
 * 选择充值方式：为SelectAddNumFragment传来的金额（"addBalanceNum"，元）下充值单，
 * 支付宝走URL_SUBMIT_BANLANCE，微信走URL_SUBMIT_BANLANCE_WX，微信的支付结果由WXPayEntryActivity显示。
 */
public class SelectAddBalanceWayFragment extends BaseActivity implements View.OnClickListener {

	/**
	 * These codes are passed as the first task parameter, and both doInBackground and
	 * onPostExecute branch on them, so they must stay distinct.
	 */
	private static final int WAY_ALIPAY = 1;
	private static final int WAY_WEIXIN = 2;

	private LinearLayout ll_enter_add_balance_in_way_weixin;
	private LinearLayout ll_enter_add_balance_in_way_alipay;

	/** 充值金额（元） */
	private double addBalanceNum;
	/**
	 * Kept so that onDestroy can cancel the request while it is still running.
	 */
	private SubmitRechargeAsyncTask submitRechargeAsyncTask;
	/**
	 * A field rather than a local, so the anonymous dialog's button handlers can dismiss this same
	 * instance.
	 */
	private MyNoticeDialog noticeAlipayDialog;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.fragment_select_add_balance_way, null);
		ll_enter_add_balance_in_way_weixin = (LinearLayout) view.findViewById(R.id.ll_enter_add_balance_in_way_weixin);
		ll_enter_add_balance_in_way_alipay = (LinearLayout) view.findViewById(R.id.ll_enter_add_balance_in_way_alipay);
		return view;
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, "选择充值方式", 4, null);
		super.onResume();
	}

	@Override
	public void initData() {
		if (bundle != null) {
			// A missing extra yields 0, which submitRecharge rejects before any request is made.
			addBalanceNum = bundle.getDouble("addBalanceNum");
		}
		ll_enter_add_balance_in_way_weixin.setOnClickListener(this);
		ll_enter_add_balance_in_way_alipay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_enter_add_balance_in_way_weixin:
			submitRecharge(WAY_WEIXIN);
			break;
		case R.id.ll_enter_add_balance_in_way_alipay:
			submitRecharge(WAY_ALIPAY);
			break;
		default:
			break;
		}
	}

	private void submitRecharge(int way) {
		// 金额以分提交
		int amount = (int) Math.round(addBalanceNum * 100);
		// Catches a missing amount and also any amount under half a fen; for example, 0.004 yuan
		// rounds to 0.
		if (amount <= 0) {
			MyToast.show(baseContext, "输入金额错误");
			return;
		}
		// The dialog is shown only when it is not already up, so a second tap does not show it
		// again.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		submitRechargeAsyncTask = new SubmitRechargeAsyncTask();
		// Argument order matters: doInBackground reads params[0] as the way and params[1] as the
		// amount in fen.
		submitRechargeAsyncTask.executeProxy(way, amount);
	}

	/**
	 * 下充值单。params[0]为充值方式，params[1]为金额（分）
	 */
	public class SubmitRechargeAsyncTask extends MyHttpAsyncTask<Integer> {

		/**
		 * Set in doInBackground and read in onPostExecute, which runs after it, so the result
		 * handler knows which request was made.
		 */
		private int way;

		@Override
		protected Object doInBackground(Integer... params) {
			way = params[0];
			UserRechargeRequest request = new UserRechargeRequest();
			request.setUserId(new MySp(getApplicationContext()).getString("userId", ""));
			request.setAmount(params[1]);
			String url = way == WAY_WEIXIN ? ConstantValue.URL_SUBMIT_BANLANCE_WX : ConstantValue.URL_SUBMIT_BANLANCE;
			ZpmsResponseMessage<UserRechargeResponse> zpmsResponseMessage = MyHttpUtil.postWithTokenNew(request,
					UserRechargeResponse.class, url, getApplicationContext());
			return zpmsResponseMessage;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			ZpmsResponseMessage<UserRechargeResponse> zpmsResponseMessage = (ZpmsResponseMessage<UserRechargeResponse>) result;
			// A null response means no usable reply came back, so the user only sees a toast.
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
				return;
			}
			int resCode = zpmsResponseMessage.getCode();
			// Any non-zero code counts as a failure and goes to the shared error handling.
			if (resCode != 0) {
				dealWithWrongCode(resCode);
				return;
			}
			if (way == WAY_WEIXIN) {
				// 微信支付的结果回到WXPayEntryActivity，由它显示并在成功后进入钱包
				startActivity(new Intent(SelectAddBalanceWayFragment.this, WXPayEntryActivity.class));
			} else {
				UserRechargeResponse response = zpmsResponseMessage.getBizData();
				// Handles a success reply that has no biz data instead of failing on it.
				String outTradeNo = response == null ? "" : response.getOutTradeNo();
				// 本应用没有支付宝客户端可调起，订单保持未支付
				noticeAlipayDialog = new MyNoticeDialog(baseContext, "充值订单" + outTradeNo
						+ "已生成，未找到支付宝客户端，无法完成支付", "确定", "取消") {
					@Override
					public void setPositiveMethod() {
						noticeAlipayDialog.dismiss();
					}

					@Override
					public void setNagivMethod() {
						noticeAlipayDialog.dismiss();
					}
				};
				// After this, only the positive button stays visible.
				noticeAlipayDialog.setNagivGone();
				noticeAlipayDialog.show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the running order request as the screen goes away and drops the reference to it.
		if (submitRechargeAsyncTask != null) {
			submitRechargeAsyncTask.cancel(true);
			submitRechargeAsyncTask = null;
		}
		super.onDestroy();
	}
}
