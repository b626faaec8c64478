/*
 * Shows the settlement details of one order, read from a serialized `OrderListInfo` stored under
 * "orderInfo" in the inherited bundle. `initView` inflates the layout and caches every text and
 * layout view in fields. `initData` then reads those fields, so it relies on `initView` having run
 * first. The order's city and address, its appointment and actual times, its duration and amounts,
 * and a cash-collection notice are turned into labelled strings. Which address rows are visible
 * depends on the order type.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.bean.address.Area;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.order.PaymentMethodEnum;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.util.DistanceFormatter;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SettleAccountFragment extends BaseActivity {

	/**
	 * Views bound once in `initView` and written only by `initData`. The three layouts are shown
	 * or hidden as a group, depending on the order type.
	 */
	private TextView usernameAndMobile;
	private TextView addressText;
	private TextView startPlaceText;
	private TextView destinationText;
	private TextView appointmentStartText;
	private TextView appointmentDurationText;
	private TextView appointmentPriceText;
	private TextView paymentMethodText;
	private TextView actualStartText;
	private TextView actualDurationText;
	private TextView actualPriceText;
	private TextView cashText;
	private TextView noticeText;
	private LinearLayout addressLayout;
	private LinearLayout startPlaceLayout;
	private LinearLayout destinationLayout;

	@Override
	public View initView(LayoutInflater inflater) {
		// Inflates with a null parent, so layout params come from the layout file alone and the
		// view is not attached here.
		View view = View.inflate(context, R.layout.fragment_settle_account, null);
		usernameAndMobile = (TextView) view
				.findViewById(R.id.tv_username_an_mobile_fragment_settle_account);
		addressText = (TextView) view
				.findViewById(R.id.tv_address_fragment_settle_account);
		startPlaceText = (TextView) view
				.findViewById(R.id.tv_startplace_fragment_settle_account);
		destinationText = (TextView) view
				.findViewById(R.id.tv_destination_fragment_settle_account);
		appointmentStartText = (TextView) view
				.findViewById(R.id.tv_orderstarttime_fragment_settle_account);
		appointmentDurationText = (TextView) view
				.findViewById(R.id.tv_orderduration_fragment_settle_account);
		appointmentPriceText = (TextView) view
				.findViewById(R.id.tv_orderallprice_fragment_settle_account);
		paymentMethodText = (TextView) view
				.findViewById(R.id.tv_payway_fragment_settle_account);
		actualStartText = (TextView) view
				.findViewById(R.id.tv_acturestarttime_fragment_settle_account);
		actualDurationText = (TextView) view
				.findViewById(R.id.tv_actureduration_fragment_settle_account);
		actualPriceText = (TextView) view
				.findViewById(R.id.tv_actureallprice_fragment_settle_account);
		cashText = (TextView) view
				.findViewById(R.id.tv_cash_fragment_settle_account);
		noticeText = (TextView) view
				.findViewById(R.id.tv_notice_fragment_settle_account);
		addressLayout = (LinearLayout) view
				.findViewById(R.id.ll_address_fragment_settle);
		startPlaceLayout = (LinearLayout) view
				.findViewById(R.id.ll_startplace_fragment_settle);
		destinationLayout = (LinearLayout) view
				.findViewById(R.id.ll_destination_fragment_settle);
		return view;

	}

	@Override
	protected void onResume() {
		// Sets the title bar before the superclass resumes. The numeric arguments are passed
		// through to `BaseActivity` unchanged.
		setTitleBar(0, 0, "结算信息", 4, null);
		super.onResume();
	}

	@Override
	public void initData() {
		// Each nested null check stops all filling, so a missing bundle, order or user leaves
		// every view at its layout default.
		if (bundle != null) {
			OrderListInfo orderInfo = (OrderListInfo) bundle
					.getSerializable("orderInfo");
			if (orderInfo != null) {
				UserInfo userInfo = orderInfo.getUserInfo();
				if (userInfo != null) {
					// Null name or mobile becomes an empty string, so the label never shows the
					// literal text "null".
					String userName = userInfo.getDisplayName() == null ? ""
							: userInfo.getDisplayName();
					String mobile = userInfo.getMobile() == null ? "" : userInfo
							.getMobile();
					usernameAndMobile.setText(userName + " " + mobile);
					Area orderCity = orderInfo.getCity();
					String city = "";
					if (orderCity != null) {
						city = orderCity.getName() == null ? "" : orderCity
								.getName();
					}
					// order type 3 has a start place and a destination
					if (orderInfo.getOrderType() == 3) {
						// Hides the single address row and shows the start and destination rows;
						// the else branch does the reverse.
						addressLayout.setVisibility(View.GONE);
						startPlaceLayout.setVisibility(View.VISIBLE);
						destinationLayout.setVisibility(View.VISIBLE);

						// City name and address are joined with no separator between them.
						String startplace = city
								+ (orderInfo.getAddress() == null ? ""
										: orderInfo.getAddress());
						startPlaceText.setText(startplace);

						Area targetCity = orderInfo.getTargetCity();

						String targetCityStr = "";
						if (targetCity != null) {
							targetCityStr = targetCity.getName() == null ? ""
									: targetCity.getName();
						}

						String destination = targetCityStr
								+ (orderInfo.getTargetAddress() == null ? ""
										: orderInfo.getTargetAddress());
						destinationText.setText(destination);
					} else {
						startPlaceLayout.setVisibility(View.GONE);
						destinationLayout.setVisibility(View.GONE);
						addressLayout.setVisibility(View.VISIBLE);

						String address = city
								+ (orderInfo.getAddress() == null ? ""
										: orderInfo.getAddress());
						addressText.setText(address);
					}

					// A single formatter is shared by the appointment time and the confirmation
					// time, so both use the same pattern.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy年MM月dd日 HH:mm");
					// With no appointment time, the view keeps its layout text.
					if (orderInfo.getAppointmentStartTime() != null) {
						appointmentStartText.setText("预约时间："
								+ sdf.format(orderInfo.getAppointmentStartTime()));
					}
					appointmentDurationText.setText("预约时长："
							+ orderInfo.getEstimatedDuration() + "小时");
					// 预计金额
					double estCost = orderInfo.getEstimatedCost() / 100.00;
					appointmentPriceText.setText("预约金额："
							+ DistanceFormatter.format(estCost) + "元");

					int methodCode = orderInfo.getPaymentMethod();
					// A code of 0, or a code `fromCode` cannot map, leaves the payment method view
					// untouched.
					if (methodCode != 0) {
						PaymentMethodEnum pme = PaymentMethodEnum
								.fromCode(methodCode);
						if (pme != null) {
							paymentMethodText.setText("支付方式：" + pme.getDescription());
						}
					}
					// 确认时间
					Date confirmTime = orderInfo.getConfirmTime();
					if (confirmTime != null) {
						actualStartText.setText("实际开始时间："
								+ sdf.format(confirmTime));
					}

					// 实际金额
					double salesPrice = orderInfo.getSalesPrice() / 100.00;
					actualPriceText.setText("实际金额："
							+ DistanceFormatter.format(salesPrice) + "元");

					// 实际时长
					double actualDuration = orderInfo.getActualDuration();
					int hourOfActual = (int) actualDuration;
					// Splits fractional hours into whole hours and minutes. `BigDecimal.valueOf`
					// works from the double's decimal string, and `intValue` truncates. For 1.75:
					// hours 1, (1.75 − 1) × 60 = 45, giving "1小时45分钟". For 0.5 only "30分钟"
					// appears. For 0 both parts are empty, so the label stands alone.
					int minuteOfActual = BigDecimal.valueOf(actualDuration)
							.subtract(BigDecimal.valueOf(hourOfActual))
							.multiply(BigDecimal.valueOf(60)).intValue();
					String hourText = "";
					if (hourOfActual > 0) {
						hourText = hourOfActual + "小时";
					}
					String minuteText = "";
					if (minuteOfActual > 0) {
						minuteText = minuteOfActual + "分钟";
					}
					actualDurationText.setText("实际时长：" + hourText + minuteText);

					// The cash still owed is also in cents. Its value decides which notice is
					// shown below.
					double payMoneyCash = orderInfo.getPayMoney() / 100D;
					cashText.setText("应收取现金：" + DistanceFormatter.format(payMoneyCash)
							+ "元");
					
					// 支付方式不是现金时, 若现金为0, 则  “用户已通过余额支付，您可以到我的钱包查看陪练收入。”
					// payment method 2 is cash
					if (methodCode == 2) {
						// 请向用户收取现金Ｘ元
						noticeText.setText("请向用户收取现金" + DistanceFormatter.format(payMoneyCash) + "元");
					} else {
						// For other methods, zero or less means the balance covered the order. Any
						// positive remainder still asks for cash, for example 30.5 after a
						// 3050-cent `getPayMoney`.
						if(payMoneyCash <= 0D){
							noticeText.setText("用户已通过余额支付，您可以到我的钱包查看陪练收入。");
						}else{
							noticeText.setText("请向用户收取现金"
									+ DistanceFormatter.format(payMoneyCash) + "元");
						}
						
					}
				}
			}
		}
	}
}
