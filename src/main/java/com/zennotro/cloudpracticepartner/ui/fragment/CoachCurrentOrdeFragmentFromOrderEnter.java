package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.CoachTypeInfoManager;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.coach.CoachInfo;
import com.zennotro.cloudpracticepartner.bean.order.CancelOrderResponse;
import com.zennotro.cloudpracticepartner.bean.order.CoachCurrentOrderResponse;
import com.zennotro.cloudpracticepartner.bean.order.CoachRefuseOrderRequest;
import com.zennotro.cloudpracticepartner.bean.order.OrderListInfo;
import com.zennotro.cloudpracticepartner.bean.order.ZpmsCommonOperationResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserInfo;
import com.zennotro.cloudpracticepartner.manager.MyEditDialog;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 教练当前练单
 */
public class CoachCurrentOrdeFragmentFromOrderEnter extends BaseActivity implements View.OnClickListener {
	
	private TextView coach_current_order_number;//练单号
	private TextView coach_current_order_time;//时间
	private TextView coach_current_order_modle;//训练模式
	private TextView coach_current_order_address;//地点
	private TextView coach_current_order_clientelePhone;//客户电话
	private TextView coach_current_order_clienteleName;//客户姓名
	private TextView coach_current_order_money;//价格
	private TextView coach_current_order_duration;//预约时长
	private TextView coach_current_order_way;//陪练方式
	private TextView coach_current_order_start; // 开始服务
	private TextView coach_current_order_end; // 结束服务
	private TextView coach_current_order_refuse; // 拒绝
	private TextView tv_desc_coach_or_client_name;//用户类型的描述
	private TextView coach_current_order_make_order_time;// 下单时间
	private TextView coach_current_order_payway;// 支付方式
	
	private LinearLayout coach_current_order_root;
	private LinearLayout coach_current_order_root1;
	private String coachType = "";//教练服务的类型
	private String coachId = "";//教练id
	private String currentOrderId = "";//预约单id
	private CoachTypeInfoManager coachTypeInfoManager;
	// 操作响应的网络请求的类
	private StartOrderAsyncTask startOrderAsyncTask;
	private QueryCurrentOrderAsyncTask queryCurrentOrderAsyncTask;
	private EndOrderAsyncTask endOrderAsyncTask;
	private RefuseOrderAsyncTask refuseOrderAsyncTask;
	// 取消订单
	private  CancleOrderAsyncTask cancleOrderAsyncTask;
	private MyNoticeDialog mMyNoticeDialog;
	private MyEditDialog mMyEditDialog;
	private MyNoticeDialog noticeDialDialog;
	private MyNoticeDialog noticeCancleOrderDialog; //取消预约单弹框
	private String orderId;
	private int userType = 1;// 用户类型，1客户 2 教练

	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(baseContext,
				R.layout.fragment_coach_current_order, null);
		coach_current_order_root = (LinearLayout) view.findViewById(R.id.coach_current_order_root);
		coach_current_order_root1 = (LinearLayout) view.findViewById(R.id.coach_current_order_root1);
		coach_current_order_number = (TextView) view.findViewById(R.id.coach_current_order_number);
		coach_current_order_time = (TextView) view.findViewById(R.id.coach_current_order_time);
		coach_current_order_modle = (TextView) view.findViewById(R.id.coach_current_order_modle);
		coach_current_order_address = (TextView) view.findViewById(R.id.coach_current_order_address);
		coach_current_order_clienteleName = (TextView) view.findViewById(R.id.coach_current_order_clienteleName);
		coach_current_order_money = (TextView) view.findViewById(R.id.coach_current_order_money);
		
	
		coach_current_order_clientelePhone = (TextView) view.findViewById(R.id.coach_current_order_clientelePhone);
		// 给详情的电话号码添加下划线
		coach_current_order_clientelePhone.getPaint().setFlags(coach_current_order_clientelePhone.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		coach_current_order_clientelePhone.setOnClickListener(this);
		
		coach_current_order_start = (TextView) view.findViewById(R.id.coach_current_order_start);
		coach_current_order_start.setOnClickListener(this);
	
		coach_current_order_end = (TextView) view.findViewById(R.id.coach_current_order_end);
		coach_current_order_end.setOnClickListener(this);
		
		coach_current_order_refuse = (TextView) view.findViewById(R.id.coach_current_order_refuse);
		coach_current_order_refuse.setOnClickListener(this);

		tv_desc_coach_or_client_name = (TextView) view.findViewById(R.id.tv_desc_coach_or_client_name);

		coach_current_order_way = (TextView) view.findViewById(R.id.coach_current_order_way);
		
		coach_current_order_duration = (TextView) view.findViewById(R.id.coach_current_order_duration);
		
		coach_current_order_make_order_time = (TextView) view.findViewById(R.id.coach_current_order_make_order_time);
		
		coach_current_order_payway = (TextView) view.findViewById(R.id.coach_current_order_payway);
				
		return view;
	}

	@Override
	public void initData() {
		coachTypeInfoManager = new CoachTypeInfoManager();
		if (this.dialog != null && !this.dialog.isShowing()) {
	        this.dialog.show();
		}
		queryCurrentOrderAsyncTask = new QueryCurrentOrderAsyncTask();
		queryCurrentOrderAsyncTask.executeProxy();
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, "当前练单", 4, null);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.coach_current_order_start:
				// 开始服务
				mMyNoticeDialog = new MyNoticeDialog(baseContext, "练单号："+coach_current_order_number.getText().toString().trim(), "开始服务", "取消") {
					@Override
					public void setPositiveMethod() {
						if (CoachCurrentOrdeFragmentFromOrderEnter.this.dialog != null && !CoachCurrentOrdeFragmentFromOrderEnter.this.dialog.isShowing()) {
							CoachCurrentOrdeFragmentFromOrderEnter.this.dialog.show();
						}
						startOrderAsyncTask = new StartOrderAsyncTask();
						startOrderAsyncTask.executeProxy(coach_current_order_number.getText().toString().trim());
						mMyNoticeDialog.dismiss();
					}
					@Override
					public void setNagivMethod() {
						mMyNoticeDialog.dismiss();
					}
				};
				mMyNoticeDialog.show();
				break;
			case R.id.coach_current_order_end:
				// 结束服务
				mMyNoticeDialog = new MyNoticeDialog(baseContext, "练单号："+coach_current_order_number.getText().toString().trim(), "结束服务", "取消") {
					@Override
					public void setPositiveMethod() {
						mMyNoticeDialog.show();
						if (CoachCurrentOrdeFragmentFromOrderEnter.this.dialog != null && !CoachCurrentOrdeFragmentFromOrderEnter.this.dialog.isShowing()) {
							CoachCurrentOrdeFragmentFromOrderEnter.this.dialog.show();
						}
						endOrderAsyncTask = new EndOrderAsyncTask();
						endOrderAsyncTask.executeProxy(coach_current_order_number.getText().toString().trim());
						
						mMyNoticeDialog.dismiss();
					}
					@Override
					public void setNagivMethod() {
						mMyNoticeDialog.dismiss();
					}
				};
				mMyNoticeDialog.show();
				break;
			case R.id.coach_current_order_refuse:
				// 拒绝服务
				if(userType == 1){
					// 客户取消预约单
					noticeCancleOrderDialog = new MyNoticeDialog(baseContext, "您确定取消该服务？", "确定", "取消") {
						@Override
						public void setPositiveMethod() {
							noticeCancleOrderDialog.dismiss();
							if (orderId == null) {
								MyToast.show(baseContext, "练单ID不存在");
							} else {
								cancleOrderAsyncTask = new CancleOrderAsyncTask();
								cancleOrderAsyncTask.executeProxy();
							}
						}

						@Override
						public void setNagivMethod() {
							noticeCancleOrderDialog.dismiss();
						}
					};
					noticeCancleOrderDialog.show();
					
				}else{
					// 教练 
					mMyEditDialog = new MyEditDialog(baseContext,"确定","取消") {
						@Override
						public void setPositiveMethod() {
							if (!"".equals(mMyEditDialog.getEditViewString())) {
								mMyEditDialog.dismiss();
								if (CoachCurrentOrdeFragmentFromOrderEnter.this.dialog != null && !CoachCurrentOrdeFragmentFromOrderEnter.this.dialog.isShowing()) {
									CoachCurrentOrdeFragmentFromOrderEnter.this.dialog.show();
								}
								refuseOrderAsyncTask = new RefuseOrderAsyncTask();
								refuseOrderAsyncTask.executeProxy(mMyEditDialog.getEditViewString());
							}else{
								MyToast.show(baseContext,"请输入取消服务理由");
							}
						}
						@Override
						public void setNagivMethod() {
							mMyEditDialog.dismiss();
						}
					};
					mMyEditDialog.show();
				}
				break;
			case R.id.coach_current_order_clientelePhone:
				String phone = coach_current_order_clientelePhone.getText().toString().trim();
				if (!StringUtils.isEmpty(phone)) {
				noticeDialDialog = new MyNoticeDialog(baseContext, phone, "呼叫", "取消") {
					@Override
					public void setPositiveMethod() {
						noticeDialDialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + phone));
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
		}
	}
	
	
	// 取消预约单
		class CancleOrderAsyncTask extends MyHttpAsyncTask {
			@Override
			protected Object doInBackground(Object... params) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userid",
						new MySp(getApplicationContext()).getString("userId", ""));
				map.put("orderid", orderId);
				ZpmsResponseMessage<CancelOrderResponse> respone = MyHttpUtil
						.getWithTokenNew(CancelOrderResponse.class,
								ConstantValue.URL_USER_CANCLE_ORDER, map,
								getApplicationContext());
				return respone;
			}

			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (CoachCurrentOrdeFragmentFromOrderEnter.this.dialog != null
						&& CoachCurrentOrdeFragmentFromOrderEnter.this.dialog.isShowing()) {
					CoachCurrentOrdeFragmentFromOrderEnter.this.dialog.dismiss();
				}
				ZpmsResponseMessage<CancelOrderResponse> zpmsResponseMessage = (ZpmsResponseMessage<CancelOrderResponse>) result;
				if (null == zpmsResponseMessage) {
					MyToast.show(baseContext, "服务器繁忙");
				} else {
					int resCode = zpmsResponseMessage.getCode();
					if (resCode == 0) {
						application.needBackToRefresh = 1;
						coach_current_order_refuse.setVisibility(View.GONE);
						MyToast.show(baseContext, "取消服务成功");
						back();
					} else if (resCode == 407) {
						MyToast.show(baseContext, "重复的练单操作");
						coach_current_order_refuse.setBackgroundColor(getResources().getColor(R.color.current_order_gary));
						coach_current_order_refuse.setClickable(false);
					}else if (resCode == 408) {
						MyToast.show(baseContext, "练单开始时间太长不能取消");
						coach_current_order_refuse.setBackgroundColor(getResources().getColor(R.color.current_order_gary));
						coach_current_order_refuse.setClickable(false);
					}else if (resCode == 409) {
						MyToast.show(baseContext, "当前状态练单不能取消");
						coach_current_order_refuse.setBackgroundColor(getResources().getColor(R.color.current_order_gary));
						coach_current_order_refuse.setClickable(false);
					}else {
						dealWithWrongCode(resCode);
					}
				}
			}
		}
		
		
	/**
	 * 结束服务
	 */
	class EndOrderAsyncTask extends MyHttpAsyncTask {
		private MyNoticeDialog noticeEndOrderOkDialog;
		@Override
		protected Object doInBackground(Object... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("coachid", coachId);
			map.put("orderid", String.valueOf(params[0]));
			ZpmsResponseMessage<ZpmsCommonOperationResponse> respone = MyHttpUtil.getWithTokenNew(
					ZpmsCommonOperationResponse.class,
					ConstantValue.URL_COACH_FINISH_ORDER, 
					map,
					getApplicationContext());
			return respone;
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (CoachCurrentOrdeFragmentFromOrderEnter.this.dialog != null && CoachCurrentOrdeFragmentFromOrderEnter.this.dialog.isShowing()) {
                CoachCurrentOrdeFragmentFromOrderEnter.this.dialog.dismiss();
            }
			ZpmsResponseMessage<ZpmsCommonOperationResponse> zpmsResponseMessage = (ZpmsResponseMessage<ZpmsCommonOperationResponse>) result;
			if (null == zpmsResponseMessage) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				ZpmsCommonOperationResponse bizData = zpmsResponseMessage.getBizData();
				if (resCode == 0) {
					application.needBackToRefresh = 1;
					coach_current_order_start.setBackgroundColor(getResources().getColor(R.color.current_order_gary));
					coach_current_order_start.setClickable(false);
					coach_current_order_end.setBackgroundColor(getResources().getColor(R.color.current_order_gary));
					coach_current_order_end.setClickable(false);
					coach_current_order_refuse.setBackgroundColor(getResources().getColor(R.color.current_order_gary));
					coach_current_order_refuse.setClickable(false);
					noticeEndOrderOkDialog = new MyNoticeDialog(baseContext, "服务已结束", "确定", "取消") {
						@Override
						public void setPositiveMethod() {
							noticeEndOrderOkDialog.dismiss();
							back();
						}
						@Override
						public void setNagivMethod() {
							noticeEndOrderOkDialog.dismiss();
						}
					};
					noticeEndOrderOkDialog.setNagivGone();
					noticeEndOrderOkDialog.show();
				} else if (resCode == 407) {
					MyToast.show(baseContext, "重复的练单操作");
					coach_current_order_end.setBackgroundColor(getResources().getColor(R.color.current_order_gary));
					coach_current_order_end.setClickable(false);
				} else {
					dealWithWrongCode(resCode);
				}			
			}
		}
	}

	/**
	 * 教练拒绝服务
	 */
	class RefuseOrderAsyncTask extends MyHttpAsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			CoachRefuseOrderRequest request = new CoachRefuseOrderRequest();
			request.setCoachId(coachId);
			request.setOrderId(coach_current_order_number.getText().toString().trim());
			request.setReason(String.valueOf(params[0]));
			ZpmsResponseMessage<ZpmsCommonOperationResponse> respone = MyHttpUtil.postWithTokenNew(request,
					ZpmsCommonOperationResponse.class,
					ConstantValue.URL_COACH_REFUSE_ORDER, 
					getApplicationContext());
			return respone;
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<ZpmsCommonOperationResponse> zpmsResponseMessage = (ZpmsResponseMessage<ZpmsCommonOperationResponse>) result;
			if (CoachCurrentOrdeFragmentFromOrderEnter.this.dialog != null && CoachCurrentOrdeFragmentFromOrderEnter.this.dialog.isShowing()) {
                CoachCurrentOrdeFragmentFromOrderEnter.this.dialog.dismiss();
            }
			if (null == zpmsResponseMessage) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				ZpmsCommonOperationResponse bizData = zpmsResponseMessage.getBizData();
				if (resCode == 0) {
					application.needBackToRefresh = 1;
					coach_current_order_start.setBackgroundColor(getResources().getColor(R.color.current_order_gary));
					coach_current_order_start.setClickable(false);
					coach_current_order_end.setBackgroundColor(getResources().getColor(R.color.current_order_gary));
					coach_current_order_end.setClickable(false);
					coach_current_order_refuse.setBackgroundColor(getResources().getColor(R.color.current_order_gary));
					coach_current_order_refuse.setClickable(false);
					MyToast.show(baseContext, "取消服务成功");
					back();
				} else if (resCode == 407) {
					MyToast.show(baseContext, "重复的练单操作");
					coach_current_order_refuse.setBackgroundColor(getResources().getColor(R.color.current_order_gary));
					coach_current_order_refuse.setClickable(false);
				}else if (resCode == 408) {
					MyToast.show(baseContext, "练单开始时间太长不能取消");
					coach_current_order_refuse.setBackgroundColor(getResources().getColor(R.color.current_order_gary));
					coach_current_order_refuse.setClickable(false);
				}else if (resCode == 409) {
					MyToast.show(baseContext, "当前状态练单不能取消");
					coach_current_order_refuse.setBackgroundColor(getResources().getColor(R.color.current_order_gary));
					coach_current_order_refuse.setClickable(false);
				}else {
					dealWithWrongCode(resCode);
				}			
			}
		}
	}

	/**
	 * 开始服务
	 */
	class StartOrderAsyncTask extends MyHttpAsyncTask {
		private MyNoticeDialog noticeStartOrderOkDialog;

		@Override
		protected Object doInBackground(Object... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("coachid", coachId);
			map.put("orderid", String.valueOf(params[0]));
			ZpmsResponseMessage<ZpmsCommonOperationResponse> respone = MyHttpUtil
					.getWithTokenNew(
							ZpmsCommonOperationResponse.class,
							ConstantValue.URL_COACH_START_ORDER, 
							map,
							getApplicationContext());
			return respone;
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (CoachCurrentOrdeFragmentFromOrderEnter.this.dialog != null && CoachCurrentOrdeFragmentFromOrderEnter.this.dialog.isShowing()) {
                CoachCurrentOrdeFragmentFromOrderEnter.this.dialog.dismiss();
            }
			ZpmsResponseMessage<ZpmsCommonOperationResponse> zpmsResponseMessage = (ZpmsResponseMessage<ZpmsCommonOperationResponse>) result;
			if (null == zpmsResponseMessage) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				ZpmsCommonOperationResponse bizData = zpmsResponseMessage.getBizData();
				if (resCode == 0) {
					application.needBackToRefresh = 1;
					coach_current_order_start.setBackgroundColor(getResources().getColor(R.color.current_order_gary));
					coach_current_order_start.setClickable(false);
					coach_current_order_end.setBackgroundColor(getResources().getColor(R.color.current_order_blue));
					coach_current_order_end.setClickable(true);
					coach_current_order_refuse.setBackgroundColor(getResources().getColor(R.color.current_order_blue));
					coach_current_order_refuse.setClickable(true);
					noticeStartOrderOkDialog = new MyNoticeDialog(baseContext, "服务已开始", "确定", "取消") {
						@Override
						public void setPositiveMethod() {
							noticeStartOrderOkDialog.dismiss();
						}
						@Override
						public void setNagivMethod() {
							noticeStartOrderOkDialog.dismiss();
						}
					};
					noticeStartOrderOkDialog.setNagivGone();
					noticeStartOrderOkDialog.show();
				} else if (resCode == 407) {
					MyToast.show(baseContext, "重复的练单操作");
					coach_current_order_start.setBackgroundColor(getResources().getColor(R.color.current_order_gary));
					coach_current_order_start.setClickable(false);
				} else {
					dealWithWrongCode(resCode);
				}			
			}
		}
	}
	
	class QueryCurrentOrderAsyncTask extends MyHttpAsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userid",
						new MySp(getApplicationContext())
								.getString("userId", ""));
			ZpmsResponseMessage<CoachCurrentOrderResponse> respone = MyHttpUtil
					.getWithTokenNew(CoachCurrentOrderResponse.class,
							ConstantValue.URL_COACH_CURRMENT_ORDER, map,
							getApplicationContext());
			return respone;
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<CoachCurrentOrderResponse> zpmsResponseMessage = (ZpmsResponseMessage<CoachCurrentOrderResponse>) result;
			if (CoachCurrentOrdeFragmentFromOrderEnter.this.dialog != null && CoachCurrentOrdeFragmentFromOrderEnter.this.dialog.isShowing()) {
                CoachCurrentOrdeFragmentFromOrderEnter.this.dialog.dismiss();
            }
			if (null == zpmsResponseMessage) {
				MyToast.show(baseContext, "服务器繁忙");
			} else {
				int resCode = zpmsResponseMessage.getCode();
				CoachCurrentOrderResponse responseData = zpmsResponseMessage.getBizData();
				if (resCode == 0) {
					OrderListInfo info = responseData.getOrderInfo();
					if (info != null) {
						coach_current_order_root1.setVisibility(View.VISIBLE);
						showHaveDataView(coach_current_order_root);
						orderId = info.getOrderId();
						coach_current_order_number.setText(orderId);

						if (info.getOrderType() == 1) {
							Date date1 = info.getCreateTime();
							if(date1 != null){
								coach_current_order_time.setText(StrUtil.getTimeByDate(date1));
							}
						}else if(info.getOrderType() == 2){
							Date date2 = info.getAppointmentStartTime();
							if(date2 != null){
								coach_current_order_time.setText(StrUtil.getTimeByDate(date2));	
							}
						}
						int coachType = info.getCoachType();
						if (coachType == 0) {
							coachType = 101;
						}
						//服务类型
						String str = (String) coachTypeInfoManager.allCoachTypeInfoMap.get(coachType+"").get("coach_type_desc");
						if (str.contains("陪练")) {
							coach_current_order_modle.setText(str);
						} else {
							coach_current_order_modle.setText(str+"陪练");
						}	
						
						coach_current_order_address.setText(info.getCity().getName()+info.getCounty().getName()+info.getAddress());//地址
						coach_current_order_clientelePhone.setText(info.getUserInfo().getMobile());//用户电话
						int salesPrice = info.getSalesPrice();
						if (salesPrice != 0) {
							coach_current_order_money.setText(StrUtil.doubleLeaveTwoPlace((double) salesPrice / 100) + "元");//促销价格
						}else {
							coach_current_order_money.setText(StrUtil.doubleLeaveTwoPlace((double) info.getEstimatedCost()/100) + "元");//官基价格
						}
						
						userType = info.getUserType();
						if(userType == 1){
							UserInfo userInfo11 = info.getUserInfo();
							if(userInfo11 != null){
								String name = userInfo11.getDisplayName();
								if(name != null){
									coach_current_order_clienteleName.setText(name);
								}
							}
						}else{
							UserInfo userInfo11 = info.getUserInfo();
							if(userInfo11 != null){
								String name = userInfo11.getDisplayName();
								if(name != null){
									coach_current_order_clienteleName.setText(name);
								}
							}
							CoachInfo coachInfo22 = info.getCoachInfo();
							if(coachInfo22 != null && coachInfo22.getCoachId() != null){
								coachId = coachInfo22.getCoachId();
							}
						}
						
						//陪练方式
						if(info.getOrderType() == 1){
							coach_current_order_way.setText("随叫随练");
						}else if(info.getOrderType() == 2){
							coach_current_order_way.setText("预约陪练");
						}
						
						double actualDuration = info.getActualDuration();
						if(actualDuration == 0.0){
							coach_current_order_duration.setText(info.getEstimatedDuration()+"小时");//预约时长
						}else{
							coach_current_order_duration.setText(actualDuration+"小时");//预约时长
						}
						// 下单时间
						Date createTime = info.getCreateTime();
						if(createTime != null){
							SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
							String date = sdf.format(createTime);
							coach_current_order_make_order_time.setText(date);	
						}
						// 支付方式
						int paymentMethod = info.getPaymentMethod();
						if (paymentMethod == 31) {
							coach_current_order_payway.setText("余额支付");
						}else if(paymentMethod == 2){
							coach_current_order_payway.setText("当面付");
						}
						
						if (userType == 1) {
							coach_current_order_start.setVisibility(View.GONE);
							coach_current_order_end.setVisibility(View.GONE);
							coach_current_order_refuse.setText("取消服务");
							tv_desc_coach_or_client_name.setText("预约陪练：");
						} else if (userType == 2) {
							tv_desc_coach_or_client_name.setText("预约客户：");
						}
						
						int opCode = info.getOpCode();
						if (userType == 1) {
							//客户方的用户只判断能否取消练单
							//0x001表示:允许_客户_取消练单
							if ((opCode & (0x0001)) == 1) {
								coach_current_order_refuse.setBackgroundColor(getResources().getColor(R.color.current_order_blue));
								coach_current_order_refuse.setClickable(true);
							} else {
								coach_current_order_refuse.setBackgroundColor(getResources().getColor(R.color.current_order_gary));
								coach_current_order_refuse.setClickable(false);
							}
						}else{
							//0x1000表示:允许_教练_开始服务
							if((opCode & (0x1000)) == 4096){
								coach_current_order_start.setBackgroundColor(getResources().getColor(R.color.current_order_blue));
								coach_current_order_start.setClickable(true);
							}else{
								coach_current_order_start.setBackgroundColor(getResources().getColor(R.color.current_order_gary));
								coach_current_order_start.setClickable(false);
							}
							//0x2000表示:允许_教练_结束服务
							if((opCode & (0x2000)) == 8192){
								coach_current_order_end.setBackgroundColor(getResources().getColor(R.color.current_order_blue));
								coach_current_order_end.setClickable(true);
							}else{
								coach_current_order_end.setBackgroundColor(getResources().getColor(R.color.current_order_gary));
								coach_current_order_end.setClickable(false);
							}
							//0x4000表示:允许_教练_拒绝服务
							if((opCode & (0x4000)) == 16384){
								coach_current_order_refuse.setBackgroundColor(getResources().getColor(R.color.current_order_blue));
								coach_current_order_refuse.setClickable(true);
							}else{
								coach_current_order_refuse.setBackgroundColor(getResources().getColor(R.color.current_order_gary));
								coach_current_order_refuse.setClickable(false);
							}
						}
					} else {
						showNoDataNoticeView(coach_current_order_root);
					}
					
				} else {
					dealWithWrongCode(resCode);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		if (queryCurrentOrderAsyncTask != null) {
			queryCurrentOrderAsyncTask.cancel(true);
			queryCurrentOrderAsyncTask = null;
		}
		if(this.cancleOrderAsyncTask != null){
              cancleOrderAsyncTask.cancel(true);
              cancleOrderAsyncTask = null;
		}
		if(this.startOrderAsyncTask != null){
            startOrderAsyncTask.cancel(true);
            startOrderAsyncTask = null;
		}
		if(this.endOrderAsyncTask != null){
            endOrderAsyncTask.cancel(true);
            endOrderAsyncTask = null;
		}
		if(this.refuseOrderAsyncTask != null){
           refuseOrderAsyncTask.cancel(true);
           refuseOrderAsyncTask = null;
		}
		coachTypeInfoManager = null;
		super.onDestroy();
	}

	

}
