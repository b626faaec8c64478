/*
 * Shows a confirmation after a payment. It reads the order id, the payment way text and the price
 * in yuan from the incoming bundle and shows them, with a missing value shown as empty text. The
 * OK button sets application.needBackToRefresh to 6 and opens MainActivity, and the back key is
 * swallowed, so OK is the only way to leave this screen.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.ui.activity.MainActivity;

public class PaySuccessFragment extends BaseActivity implements View.OnClickListener {

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_pay_success, null);
		pay_success_order_number = (TextView) view.findViewById(R.id.pay_success_order_number);
		pay_success_pay_mode = (TextView) view.findViewById(R.id.pay_success_pay_mode);
		pay_success_pay_money = (TextView) view.findViewById(R.id.pay_success_pay_money);
		pay_success_pay_ok = (Button) view.findViewById(R.id.pay_success_pay_ok);
		pay_success_pay_ok.setOnClickListener(this);
		return view;
	}

	private TextView pay_success_order_number;
	private TextView pay_success_pay_mode;
	private TextView pay_success_pay_money;
	private Button pay_success_pay_ok;

	@Override
	public void initData() {
		// Without a bundle the three labels keep their layout defaults.
		if (bundle != null) {
			String orderId;
			// Each key falls back to "" so a missing value is never shown as "null"; a missing
			// price still gets 元 appended, so the money label shows only 元.
			if (bundle.getString("orderId") == null) {
				orderId = "";
			} else {
				orderId = bundle.getString("orderId");
			}

			String price;
			if (bundle.getString("salesPriceYuan") == null) {
				price = "";
			} else {
				price = bundle.getString("salesPriceYuan");
			}

			String paymentWay;
			if (bundle.getString("paymentWayStr") == null) {
				paymentWay = "";
			} else {
				paymentWay = bundle.getString("paymentWayStr");
			}

			pay_success_order_number.setText(orderId);
			pay_success_pay_mode.setText(paymentWay);
			pay_success_pay_money.setText(price + "元");
		}

	}

	@Override
	public void onResume() {
		setTitleBar(View.INVISIBLE, View.VISIBLE, "支付成功", View.INVISIBLE, null);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_success_pay_ok:
			// The flag is set before the call to enterActivity, so it is already in place when
			// MainActivity is entered.
			application.needBackToRefresh=6;
			enterActivity(MainActivity.class, null);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consume the back key, so it cannot leave this screen; other keys get the default handling
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
