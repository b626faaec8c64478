/*
 * Shows the payment-method screen for a coach booking, works out the amount due from the incoming
 * bundle, and submits the order to the server. On every resume it fetches the user's balance in
 * the background, so a balance payment can be checked against the amount due before submitting.
 * The submit button reads the chosen method, resolves province, city and county codes, builds an
 * AppointmentInfo and hands it to SubmitOrderAsyncTask. That task's result opens the success
 * screen, offers to pick another coach or time slot on code 460, or passes any other code to
 * dealWithWrongCode.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.address.Area;
import com.zennotro.cloudpracticepartner.bean.order.AppointmentInfo;
import com.zennotro.cloudpracticepartner.bean.order.SubmitCoachOrderExRequest;
import com.zennotro.cloudpracticepartner.bean.order.SubmitCoachOrderExResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserCommonDataResponse;
import com.zennotro.cloudpracticepartner.dao.SQLiteDao;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A screen of type BaseActivity despite its name. It relies on inherited members such as bundle,
 * dialog, application, baseContext and enterActivity.
 */
public class PayWayFragment extends BaseActivity implements View.OnClickListener {

	private Button but_sumbmit_order_fragment_pay_way;

	/**
	 * Chosen payment method: 1 is balance and 2 is face-to-face, matching ivList positions plus
	 * one. The switches map 0 to credit-card guarantee, and the submit handler treats -1 as
	 * nothing chosen.
	 */
	private int selectIndex = 1;
	/**
	 * Amount due in yuan, set in initData from hourly price times duration.
	 */
	private double money = 0.0;
	private LinearLayout ll1_fragment_pay_way;
	private LinearLayout ll2_fragment_pay_way;
	private LinearLayout ll3_fragment_pay_way;
	private ImageView iv1_fragment_pay_way;
	private ImageView iv2_fragment_pay_way;
	private ImageView iv3_fragment_pay_way;

	/**
	 * Holds iv2 at index 0 and iv3 at index 1, so an icon at index i is shown when selectIndex
	 * equals i + 1.
	 */
	private List<ImageView> ivList;

	/**
	 * Balance in yuan from the user-info request. It stays 0.0 until that request succeeds, so any
	 * positive amount counts as more than the balance before then.
	 */
	private double balanceYuan = 0.0;

	private TextView tv_balance_fragment_pay_way;

	private TextView tv_pay_money_fragment_pay_way;

	/**
	 * Kept in a field so the anonymous dialog's own button callbacks can dismiss it.
	 */
	private MyNoticeDialog noticeHavaNoMoney;

	/**
	 * Kept so onDestroy can cancel a submission still in flight.
	 */
	private SubmitOrderAsyncTask submitOrderAsyncTask;

	/**
	 * Kept in a field so its button callbacks can dismiss it.
	 */
	private MyNoticeDialog noticeHaveServiceDialog;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext, R.layout.fragment_pay_way, null);
		but_sumbmit_order_fragment_pay_way = (Button) view
				.findViewById(R.id.but_sumbmit_order_fragment_pay_way);
		tv_balance_fragment_pay_way = (TextView) view
				.findViewById(R.id.tv_balance_fragment_pay_way);
		tv_pay_money_fragment_pay_way = (TextView) view
				.findViewById(R.id.tv_pay_money_fragment_pay_way);
		ll2_fragment_pay_way = (LinearLayout) view
				.findViewById(R.id.ll2_fragment_pay_way);
		ll3_fragment_pay_way = (LinearLayout) view
				.findViewById(R.id.ll3_fragment_pay_way);
		iv2_fragment_pay_way = (ImageView) view
				.findViewById(R.id.iv2_fragment_pay_way);
		iv3_fragment_pay_way = (ImageView) view
				.findViewById(R.id.iv3_fragment_pay_way);
		// The list order decides which checkmark belongs to which selectIndex value in onClick.
		ivList = new ArrayList<ImageView>();
		ivList.add(iv2_fragment_pay_way);
		ivList.add(iv3_fragment_pay_way);

		return view;
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, "选择支付方式", 4, null);
		// Runs on every resume, not just once, so the balance is current when the user returns
		// from the recharge screen opened by the shortage dialog.
		refreshGetUserLittleInfo();// 获取所需用户信息
		super.onResume();

	}

	@Override
	public void initData() {
		// Balance payment is preselected each time data is initialised.
		selectIndex = 1;
		// 读取传入的参数计算应付金额
		if (bundle != null && !bundle.isEmpty()) {
			int priceByHourYuan = bundle.getInt("priceByHourYuan");
			double duration = bundle.getDouble("duration");
			// An int price times a double duration, e.g. 120 yuan/hour × 1.5 hours = 180.0 yuan.
			money = priceByHourYuan * duration;

			tv_pay_money_fragment_pay_way.setText("应支付金额为"
					+ StrUtil.doubleLeaveTwoPlace(money) + "元");
		}

		ll2_fragment_pay_way.setOnClickListener(this);
		ll3_fragment_pay_way.setOnClickListener(this);

		// The balance and non-balance branches build the same AppointmentInfo; only the balance
		// check and the payment code differ.
		but_sumbmit_order_fragment_pay_way.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String coachId=bundle.getString("coachId");
				// Bundle.getDouble returns 0.0 when the key is missing, so duration is never null
				// here.
				Double duration=bundle.getDouble("duration");
				if(selectIndex==-1){
					MyToast.show(baseContext, "请选择支付方式");
				}
				else if(selectIndex==1){
					// Both values are in yuan. If the balance request has not returned yet,
					// balanceYuan is still 0.0 and a positive amount triggers the recharge prompt.
					if (money>balanceYuan) {
						noticeHavaNoMoney=new MyNoticeDialog(baseContext, "余额不足，请充值", "确定", "取消") {
							@Override
							public void setPositiveMethod() {
								noticeHavaNoMoney.dismiss();
								// The positive button leads to SelectAddNumFragment, and onResume
								// refetches the balance when the user returns.
								enterActivity(SelectAddNumFragment.class, null);
							}
							@Override
							public void setNagivMethod() {
								noticeHavaNoMoney.dismiss();
							}
						};
						noticeHavaNoMoney.show();
					}else{
						
						// 余额充足调用接口
						int paymentMethod=2;
						// Inside this branch selectIndex is 1, so paymentMethod ends as 31.
						switch (selectIndex) {
						case 0:
							paymentMethod=21;//代表信用卡担保
							break;
						case 1:
							paymentMethod=31;//代表余额账户
							break;
						case 2:
							paymentMethod=2;//代表面对面见面支付
							break;
						}
						String address=bundle.getString("address");
						
						
						
						SQLiteDao sqLiteDao=new SQLiteDao(getApplicationContext());
						Area province=new Area();
						Area city=new Area();
						Area county=new Area();
						// Order types 4 and 5 take the area from the coach's service location;
						// every other type uses the user's own service area.
						if(application.toMakeOrderType==4||application.toMakeOrderType==5){
							String selectProvinceCodeAndNameByCityCode = sqLiteDao.selectProvinceCodeAndNameByCityCode(application.serviceCityCodeOfCoach);
							// The lookup is expected to return "provinceCode,provinceName";
							// splits[0] is the code and splits[1] the name. A null result falls
							// back to the hard-coded default province.
							if(selectProvinceCodeAndNameByCityCode!=null&&selectProvinceCodeAndNameByCityCode.split(",").length>0){
								String[] splits = selectProvinceCodeAndNameByCityCode.split(",");
								province.setCode(splits[0]);
								province.setName(splits[1]);
							}else{//默认北京市
								province.setCode("110000");
								province.setName("北京市");
							}
							city.setCode(application.serviceCityCodeOfCoach);
							city.setName(application.serviceCityOfCoach);
							county.setCode(application.serviceCountyCodeOfCoach);
							county.setName(application.serviceCountyOfCoach);
						}else{
							String selectProvinceCodeAndNameByCityCode = sqLiteDao.selectProvinceCodeAndNameByCityCode(application.serviceCityCode);
							if(selectProvinceCodeAndNameByCityCode!=null&&selectProvinceCodeAndNameByCityCode.split(",").length>0){
								String[] splits = selectProvinceCodeAndNameByCityCode.split(",");
								province.setCode(splits[0]);
								province.setName(splits[1]);
							}else{//默认北京市
								province.setCode("110000");
								province.setName("北京市");
							}
							city.setCode(application.serviceCityCode);
							city.setName(application.serviceCity);
							county.setCode(application.serviceCountyCode);
							county.setName(application.serviceCounty);
						}
						AppointmentInfo appointmentInfo = new AppointmentInfo();
						//以下是要得到Date类型的约定时间对象
						String dateStr=bundle.getString("dateStr");//形式是年:月:日:小时:分钟:秒
						if(dateStr!=null){
							String[] dateStrArr=dateStr.split(":");
							// The deprecated Date constructor wants the year minus 1900 and a
							// zero-based month, e.g. a month field of "3" becomes 2 (March). The
							// result is in the device's local time zone, and six colon-separated
							// numeric fields are required.
							Date date=new Date(Integer.parseInt(dateStrArr[0])-1900, Integer.parseInt(dateStrArr[1])-1, Integer.parseInt(dateStrArr[2]),Integer.parseInt(dateStrArr[3]), Integer.parseInt(dateStrArr[4]), Integer.parseInt(dateStrArr[5]));
							appointmentInfo.setAppointmentTime(date);//设置约定时间
						}
						appointmentInfo.setCoachId(coachId);
						//设置教练类型
						appointmentInfo.setCoachType(Integer.parseInt(application.typeOfCoach));
						//设置订单类型
						int type;
						// Only order type 1 is sent as 1; every other toMakeOrderType, including 4
						// and 5, is sent as 2.
						if(application.toMakeOrderType==1){
							type=1;
						}else{
							type=2;
						}
						appointmentInfo.setOrderType(type);
						appointmentInfo.setDuration(duration);//设置时长
						appointmentInfo.setPaymentMethod(paymentMethod);//设置支付方式
						appointmentInfo.setAppointmentAddress(address);//设置详情地址
						appointmentInfo.setProvince(province);//设置省
						appointmentInfo.setCity(city);//设置市
						appointmentInfo.setCounty(county);//设置区县
						// The progress dialog shown here is dismissed in
						// SubmitOrderAsyncTask.onPostExecute.
						if(dialog!=null&&!dialog.isShowing()){
							dialog.show();
						}
						submitOrderAsyncTask = new SubmitOrderAsyncTask();
						// appointmentInfo arrives as params[0] in
						// SubmitOrderAsyncTask.doInBackground.
						submitOrderAsyncTask.executeProxy(appointmentInfo);
						
					}
				}else{
					// 非余额支付直接调用接口
					int paymentMethod=2;
					// Reached for any selectIndex other than -1 and 1. With 2 this yields code 2,
					// and no balance check is made.
					switch (selectIndex) {
					case 0:
						paymentMethod=21;//代表信用卡担保
						break;
					case 1:
						paymentMethod=31;//代表余额账户
						break;
					case 2:
						paymentMethod=2;//代表面对面见面支付
						break;
					}
					String address=bundle.getString("address");
					
					

					SQLiteDao sqLiteDao=new SQLiteDao(getApplicationContext());
					Area province=new Area();
					Area city=new Area();
					Area county=new Area();
					// Same area resolution as in the balance branch: coach's service area for
					// types 4 and 5, the user's otherwise.
					if(application.toMakeOrderType==4||application.toMakeOrderType==5){
						String selectProvinceCodeAndNameByCityCode = sqLiteDao.selectProvinceCodeAndNameByCityCode(application.serviceCityCodeOfCoach);
						if(selectProvinceCodeAndNameByCityCode!=null&&selectProvinceCodeAndNameByCityCode.split(",").length>0){
							String[] splits = selectProvinceCodeAndNameByCityCode.split(",");
							province.setCode(splits[0]);
							province.setName(splits[1]);
						}else{//默认北京市
							province.setCode("110000");
							province.setName("北京市");
						}
						city.setCode(application.serviceCityCodeOfCoach);
						city.setName(application.serviceCityOfCoach);
						county.setCode(application.serviceCountyCodeOfCoach);
						county.setName(application.serviceCountyOfCoach);
					}else{
						String selectProvinceCodeAndNameByCityCode = sqLiteDao.selectProvinceCodeAndNameByCityCode(application.serviceCityCode);
						if(selectProvinceCodeAndNameByCityCode!=null&&selectProvinceCodeAndNameByCityCode.split(",").length>0){
							String[] splits = selectProvinceCodeAndNameByCityCode.split(",");
							province.setCode(splits[0]);
							province.setName(splits[1]);
						}else{//默认北京市
							province.setCode("110000");
							province.setName("北京市");
						}
						city.setCode(application.serviceCityCode);
						city.setName(application.serviceCity);
						county.setCode(application.serviceCountyCode);
						county.setName(application.serviceCounty);
					}
					AppointmentInfo appointmentInfo = new AppointmentInfo();
					//以下是要得到Date类型的约定时间对象
					String dateStr=bundle.getString("dateStr");//形式是年:月:日:小时:分钟:秒
					if(dateStr!=null){
						String[] dateStrArr=dateStr.split(":");
						// Same conversion as in the balance branch: year minus 1900 and month
						// minus 1.
						Date date=new Date(Integer.parseInt(dateStrArr[0])-1900, Integer.parseInt(dateStrArr[1])-1, Integer.parseInt(dateStrArr[2]),Integer.parseInt(dateStrArr[3]), Integer.parseInt(dateStrArr[4]), Integer.parseInt(dateStrArr[5]));
						appointmentInfo.setAppointmentTime(date);//设置约定时间
					}
					appointmentInfo.setCoachId(coachId);
					//设置教练类型
					appointmentInfo.setCoachType(Integer.parseInt(application.typeOfCoach));
					//设置订单类型
					int type;
					if(application.toMakeOrderType==1){
						type=1;
					}else{
						type=2;
					}
					appointmentInfo.setOrderType(type);
					appointmentInfo.setDuration(duration);//设置时长
					appointmentInfo.setPaymentMethod(paymentMethod);//设置支付方式
					appointmentInfo.setAppointmentAddress(address);//设置详情地址
					appointmentInfo.setProvince(province);//设置省
					appointmentInfo.setCity(city);//设置市
					appointmentInfo.setCounty(county);//设置区县
					if(dialog!=null&&!dialog.isShowing()){
						dialog.show();
					}
					submitOrderAsyncTask = new SubmitOrderAsyncTask();
					submitOrderAsyncTask.executeProxy(appointmentInfo);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Tapping a row makes it the chosen method and then redraws the checkmarks. Any other view
		// id leaves selectIndex unchanged and only redraws.
		switch (view.getId()) {
		case R.id.ll2_fragment_pay_way:
			if(selectIndex!=1){
				selectIndex=1;
				// Switching to balance warns at once when the amount exceeds the balance, but
				// selectIndex is still set to 1.
				if (money>balanceYuan) {
					noticeHavaNoMoney=new MyNoticeDialog(baseContext, "余额不足，请充值", "确定", "取消") {
						@Override
						public void setPositiveMethod() {
							noticeHavaNoMoney.dismiss();
							enterActivity(SelectAddNumFragment.class, null);
						}
						@Override
						public void setNagivMethod() {
							noticeHavaNoMoney.dismiss();
						}
					};
					noticeHavaNoMoney.show();
				}
			}else{
				// Re-tapping the selected row returns early, so the checkmark loop is skipped.
				return;
			}
			break;
			
		case R.id.ll3_fragment_pay_way:
			if(selectIndex!=2){
				selectIndex=2;
			}else{
				return;
			}
			break;
		default:
			break;
		}
		// E.g. with selectIndex 2, iv3 (index 0 + 1 = 1? no, index 1 + 1 = 2) is made visible and
		// iv2 is made invisible. Invisible rather than gone keeps the row layout stable.
		for (ImageView f : ivList) {
			if (ivList.indexOf(f) + 1 == selectIndex) {
				f.setVisibility(View.VISIBLE);
			} else {
				f.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 获取用户部分信息
	 */
	private void refreshGetUserLittleInfo() {
		// The dialog is only shown if not already showing;
		// GetUserLittleInfoAsyncTask.onPostExecute dismisses it.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		new GetUserLittleInfoAsyncTask().executeProxy();
	}

	public class GetUserLittleInfoAsyncTask extends MyHttpAsyncTask {

		public GetUserLittleInfoAsyncTask() {
			super();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The user id comes from MySp under "userId", with "" when absent. datatype "1"
			// selects which common-data value the server returns, and it is read below as the
			// balance.
			Map<String, String> map = new HashMap<String, String>();
			map.put("userid", new MySp(getApplicationContext()).getString(
					"userId", ""));
			map.put("datatype", "1");
			ZpmsResponseMessage<UserCommonDataResponse> zpmsResponseMessage = MyHttpUtil
					.getWithTokenNew(UserCommonDataResponse.class,
							ConstantValue.URL_GET_USER_COMMOM_DATA, map,
							getApplicationContext());
			return zpmsResponseMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<UserCommonDataResponse> zpmsResponseMessage = (ZpmsResponseMessage<UserCommonDataResponse>) result;
			// Dismissed before the response is checked, so a null result or an error code also
			// clears the progress dialog.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (zpmsResponseMessage == null) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				UserCommonDataResponse userCommonDataResponse = zpmsResponseMessage
						.getBizData();
				// commonData is in fen and is divided by 100.0 for yuan, e.g. 12345 becomes
				// 123.45. A code of 0 with no biz data changes nothing.
				if (resCode == 0 && userCommonDataResponse != null) {
					// 用于展示
					balanceYuan = userCommonDataResponse.getCommonData() / 100.0;
					String doubleLeaveTwoPlace = StrUtil
							.doubleLeaveTwoPlace(balanceYuan);
					tv_balance_fragment_pay_way.setText("(可用余额："
							+ doubleLeaveTwoPlace + "元)");
				} else if (resCode != 0) {// 响应码不等于成功的编码
					dealWithWrongCode(resCode);

				}
			}
		}
	}

	/**
	 * Posts the order built by the submit button. Its result drives navigation and depends on
	 * selectIndex, which the user can change while the request is in flight.
	 */
	public class SubmitOrderAsyncTask extends MyHttpAsyncTask {
		
		public SubmitOrderAsyncTask() {
			super();
		}

		@Override
		protected Object doInBackground(Object... params) {
			SubmitCoachOrderExRequest submitCoachOrderExRequest = new SubmitCoachOrderExRequest();
			// The cast expects exactly the AppointmentInfo passed to executeProxy.
			submitCoachOrderExRequest.setAppointmentInfo((AppointmentInfo) params[0]);
			// The user id is read from MySp in the background thread, with "" when absent.
			submitCoachOrderExRequest.setUserId(new MySp(getApplicationContext()).getString("userId", ""));
			ZpmsResponseMessage<SubmitCoachOrderExResponse> zpmsResponseMessage = MyHttpUtil
					.postWithTokenNew(submitCoachOrderExRequest, SubmitCoachOrderExResponse.class, ConstantValue.URL_SUBMIT_ORDER, getApplicationContext());
			return zpmsResponseMessage;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
			}
			ZpmsResponseMessage<SubmitCoachOrderExResponse> zpmsResponseMessage = (ZpmsResponseMessage<SubmitCoachOrderExResponse>) result;
			if(zpmsResponseMessage==null){
				MyToast.show(baseContext, "服务器繁忙");
			}else{
				int resCode = zpmsResponseMessage.getCode();
				SubmitCoachOrderExResponse submitCoachOrderExResponse = zpmsResponseMessage.getBizData();
				// On success the biz data is read directly for the order id and price.
				if(resCode==0){
					//正确返回值
					// 跳转到支付成功界面
					//携带信息到支付成功界面
					String orderId = submitCoachOrderExResponse.getOrderId();
					double priceYuan = submitCoachOrderExResponse.getPriceYuan();
					String priceYuanStr = StrUtil.doubleLeaveTwoPlace(priceYuan);
					// A new local Bundle that shadows the screen's bundle field, so only the order
					// id, formatted price and payment label reach PaySuccessFragment.
					Bundle bundle = new Bundle();
					bundle.putString("orderId",orderId);
					bundle.putString("salesPriceYuan",priceYuanStr);
					// The label comes from selectIndex at response time, not at submission time.
					switch (selectIndex) {
					case 0:
						bundle.putString("paymentWayStr","信用卡担保");
						break;
					case 1:
						bundle.putString("paymentWayStr","余额付款");
						break;
					case 2:
						bundle.putString("paymentWayStr","当面付");
						break;
					}
					enterActivity(PaySuccessFragment.class, bundle);
				}
				else if(resCode==460){
					String noticeStr;
					//此时教练被预约 或者教练被占用
					if(application.toMakeOrderType==1||application.toMakeOrderType==2){
						noticeStr="您选择的教练已被预约，请选择其他教练";
					}else{
						noticeStr="您选择的时间段已被预约，请选择其他时间段";
					}
					noticeHaveServiceDialog=new MyNoticeDialog(baseContext, noticeStr, "确定", "取消") {
						
						@Override
						public void setPositiveMethod() {
							noticeHaveServiceDialog.dismiss();
							if(application.toMakeOrderType==1||application.toMakeOrderType==2){
								enterActivity(SearchCoachFragment.class, null);
							}else{
								enterActivity(SelectTimeFragment.class, null);
							}
						}
						
						@Override
						public void setNagivMethod() {
							noticeHaveServiceDialog.dismiss();
						}
					};
					// Hides the negative button, leaving one button that always navigates away.
					noticeHaveServiceDialog.setNagivGone();
					noticeHaveServiceDialog.show();
				}
			
				else{
					//响应码不等于成功的编码
					dealWithWrongCode(resCode);
					
				}
			}
		}
	}
	
	/**
	 * Prompts for login. Confirming opens UserLogingFragment with this screen's bundle, so the
	 * booking parameters go with it. Cancelling does nothing beyond the builder's own dismiss on
	 * click.
	 */
	private void enterLoginOrRegistFrament() {
		new AlertDialog.Builder(baseContext)
				.setMessage("您还未登录，请先登录")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						enterActivity(UserLogingFragment.class, bundle);

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}
	
	@Override
	protected void onDestroy() {
		// Cancels a pending order submission before the screen is torn down, and clears the field
		// afterwards.
		if(submitOrderAsyncTask!=null){
			submitOrderAsyncTask.cancel(true);
			submitOrderAsyncTask=null;
		}
		super.onDestroy();
	}

}
