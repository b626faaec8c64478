/*
 * Shows the result of a WeChat payment and decides where the user goes next. onCreate inflates the
 * layout, wires the confirm button and creates the SDK API object. It then hands the launching
 * intent to handleIntent, which calls back onResp on this handler. onNewIntent routes later
 * intents through the same path. onResp stores the SDK error code in resultCode, and the button
 * and back-key handlers read that state to choose between opening the wallet screen and simply
 * finishing.
 */
package com.mivano.cloudaccompany.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ui.fragment.UserWalletFragment;

/**
 * 微信支付用活动，回调需要在包名下wxapi
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;// APPID以及 微信
	private TextView tv_result_notice_info_pay_result;// 提示
	private Button but_sure_pay_result;// 确认
	private ImageView iv_pay_result;// 图片显示
	/**
	 * Starts at 0, so the confirm button and back key take the success branch until a response
	 * with a non-zero code arrives.
	 */
	private int resultCode = 0; // 支付结果


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		tv_result_notice_info_pay_result = (TextView) findViewById(R.id.tv_result_notice_info_pay_result);
		but_sure_pay_result = (Button) findViewById(R.id.but_sure_pay_result);
		iv_pay_result = (ImageView) findViewById(R.id.iv_pay_result);
		but_sure_pay_result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (resultCode == 0) {
					// 支付成功后跳转
					Intent intents = new Intent(WXPayEntryActivity.this,
							UserWalletFragment.class);
					startActivity(intents);
					finish();
				} else {
					finish();
				}
			}
		});

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");// APPID
		// Dispatches the launching intent to this handler, so onResp runs here when the intent
		// carries a response.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Keeps getIntent returning the newest intent when this instance is reused instead of
		// recreated.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付回调
		if (resp.getType() == 5) {
			// Any other code is stored but leaves the image and text unchanged; for example, -3
			// only makes the confirm button finish without opening the wallet.
			resultCode = resp.errCode;
			if (resp.errCode == 0) {
				iv_pay_result.setImageResource(R.drawable.smile_do_ok);
				tv_result_notice_info_pay_result.setText("支付成功！");
			} else if (resp.errCode == -1) {
				iv_pay_result.setImageResource(R.drawable.smile_do_fail);
				tv_result_notice_info_pay_result.setText("支付失败！");
			} else if (resp.errCode == -2) {
				iv_pay_result.setImageResource(R.drawable.smile_do_fail);
				tv_result_notice_info_pay_result.setText("操作取消！");
			}
		}
	}

	// 按返回键时的页面跳转
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key event is consumed by the return below, but only back triggers navigation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (resultCode == 0) {
				// 支付成功后跳转
				Intent intents = new Intent(this, UserWalletFragment.class);
				startActivity(intents);
				finish();
			} else {
				finish();
			}
		}
		return true;
	}
}
