/*
 * Shows how much the user can still invoice and links to the invoicing screen and the invoice
 * order list. initData loads the amount once, and onResume reloads it only when returning from the
 * invoicing screen, because clicking that entry sets needBackRefresh. Loading shows the progress
 * dialog, runs GetUserLittleInfoAsyncTask to query URL_GET_USER_COMMOM_DATA with the stored userId
 * and datatype "2", and onPostExecute dismisses the dialog and prints the amount divided by 100.
 * onDestroy cancels any task still running.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.user.UserCommonDataResponse;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.util.HashMap;

/**
 * 
 * Class:发票
 *
 */
public class InvoiceFragment extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout lin_open_invoice,lin_invoice_order;
	private TextView tv_can_out_invoice_fragment_invoice;
	/**
	 * Set only when opening InvoicingFragment, so returning from the order list does not refetch.
	 */
	private boolean needBackRefresh = false;
	private GetUserLittleInfoAsyncTask getUserLittleInfoAsyncTask;

	@Override
	public View initView(LayoutInflater inflater) {
		View layout = View.inflate(baseContext,R.layout.fragment_invoice, null);
		lin_open_invoice = (LinearLayout) layout.findViewById(R.id.lin_invoice_open);
		lin_open_invoice.setOnClickListener(this);
		lin_invoice_order = (LinearLayout) layout.findViewById(R.id.lin_invoice_order);
		lin_invoice_order.setOnClickListener(this);
		tv_can_out_invoice_fragment_invoice = (TextView) layout.findViewById(R.id.tv_can_out_invoice_fragment_invoice);
		return layout;
	}
 
	@Override
	public void initData() {
		refreshGetUserLittleInfo();
	}

	@Override
	public void onResume() {
		// The title is reapplied on every resume, before the base class onResume.
		setTitleBar(0, 0, "发票", 4, null);
		if(needBackRefresh){
			// Cleared before refreshing so each return from invoicing triggers exactly one reload.
			needBackRefresh = false;
			refreshGetUserLittleInfo();
		}
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_invoice_open:
			needBackRefresh = true;
			enterActivity(InvoicingFragment.class,null);
			break;
		case R.id.lin_invoice_order:
			enterActivity(InvoiceOrderFragment.class,null);
			break;
		}
	}
	
	/**
	 * 刷新用户数据
	 */
	private void refreshGetUserLittleInfo() {
		// Shown only if not already showing; onPostExecute dismisses it.
		if(dialog!=null && !dialog.isShowing()){dialog.show();}
		// Each refresh creates a new task, and the field keeps only the latest one, which is the
		// one onDestroy cancels.
		getUserLittleInfoAsyncTask = new GetUserLittleInfoAsyncTask();
		getUserLittleInfoAsyncTask.executeProxy();
	}
	
	@Override
	protected void onDestroy() {
		if(getUserLittleInfoAsyncTask!=null){
			getUserLittleInfoAsyncTask.cancel(true);
			getUserLittleInfoAsyncTask = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 获取用户可开发票金额
	 */
	public class GetUserLittleInfoAsyncTask extends MyHttpAsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			HashMap<String, String> params2 = new HashMap<String, String>();
			
			MySp mySp = new MySp(getApplicationContext());
			// An empty string is sent when no userId has been stored.
			String userId = mySp.getString("userId", "");
			params2.put("userid", userId);
			params2.put("datatype", "2");
			
			ZpmsResponseMessage<UserCommonDataResponse> zpmsResponseMessage = MyHttpUtil.getWithTokenNew(UserCommonDataResponse.class, 
					ConstantValue.URL_GET_USER_COMMOM_DATA, params2, getApplicationContext());
			return zpmsResponseMessage;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Dismissed before inspecting the result so the dialog closes on every outcome.
			if(dialog!=null && dialog.isShowing()){dialog.dismiss();}
			@SuppressWarnings("unchecked")
			ZpmsResponseMessage<UserCommonDataResponse> zpmsResponseMessage = (ZpmsResponseMessage<UserCommonDataResponse>) result;
			// A null result means no usable response came back, so a "server busy" toast is shown.
			if(zpmsResponseMessage == null){
				MyToast.show(baseContext, "服务器繁忙");
			}else{
				int resCode = zpmsResponseMessage.getCode();
				UserCommonDataResponse userCommonDataResponse = zpmsResponseMessage.getBizData();
				// Code 0 is success; a success with null business data leaves the amount text
				// unchanged, and any other code goes to dealWithWrongCode.
				if(resCode == 0){
					if(userCommonDataResponse != null){
						double invoiceAmount = userCommonDataResponse.getCommonData();
						// The amount is divided by 100 before formatting, so 12345 becomes 123.45
						// and is shown after a ¥ sign.
						tv_can_out_invoice_fragment_invoice.setText("¥" + StrUtil.doubleLeaveTwoPlace(invoiceAmount/100.0));
					}
				}else{
					dealWithWrongCode(resCode);
				}
			}
		}
		
	}
}
