/*
 * Runs an invoice-request screen. The user enters an amount, picks a content label from a bottom
 * popup, and fills in title, recipient, phone, address and postal code. initView binds the widgets
 * and initData then restores the last saved form from the "userInfo" preferences and starts a
 * background fetch of the invoiceable balance in cents. Submitting validates every field against
 * that balance, posts the request on a second task, and on success stores the seven values as one
 * comma-joined string. initView must run before initData, and initData before any submit or save,
 * because later steps read the widget fields and sharedPreferences it sets.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.invoice.InvoiceContentTypeEnum;
import com.zennotro.cloudpracticepartner.bean.invoice.InvoiceInfo;
import com.zennotro.cloudpracticepartner.bean.invoice.InvoiceTitleTypeEnum;
import com.zennotro.cloudpracticepartner.bean.invoice.InvoiceTypeEnum;
import com.zennotro.cloudpracticepartner.bean.invoice.SaveUserInvoiceRequest;
import com.zennotro.cloudpracticepartner.bean.invoice.SaveUserInvoiceResponse;
import com.zennotro.cloudpracticepartner.bean.user.UserCommonDataResponse;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Despite its name this extends BaseActivity; every widget field below stays null until initView
 * assigns it.
 */
public class InvoicingFragment extends BaseActivity implements OnClickListener{
	private LinearLayout invoicing_root;
	/**
	 * Assigned only in initData and later used to write the cached form on successful submit and
	 * in saveInvoiceInfo.
	 */
	private SharedPreferences sharedPreferences;
	private TextView invoicing_all_money;
	private LinearLayout invoicing_lin_content;
	private TextView invoicing_text_content;
	private EditText invoicing_name;
	private EditText invoicing_addressee;
	private EditText invoicing_phone;
	private EditText invoicing_address;
	private EditText invoicing_code;
	private Button invoicing_submit;
	private EditText invoicing_money;
	private PopupWindow popupWindow;
	/**
	 * Set to the label picked in the popup and left empty if the popup is cancelled or never
	 * opened; submission reads the visible label instead.
	 */
	private String str_invoicing_name = "";
	/**
	 * Balance in cents from the server, divided by 100 for display and comparison, e.g. 12345
	 * becomes 123.45. It stays 0 until a fetch succeeds, so any amount fails the balance check
	 * before then.
	 */
	private double invoiceAmount=0;
	@Override
	public View initView(LayoutInflater inflater) {
		// Inflated with baseContext; the inflater parameter is not used.
		View view = View.inflate(baseContext, R.layout.fragment_invoicing, null);
		invoicing_all_money = (TextView) view.findViewById(R.id.invoicing_all_money_fragment_invoicing);
		invoicing_money = (EditText) view.findViewById(R.id.invoicing_money_fragment_invoicing);
		invoicing_lin_content = (LinearLayout) view.findViewById(R.id.invoicing_lin_content_fragment_invoicing);
		invoicing_lin_content.setOnClickListener(this);//内容选择
		invoicing_text_content = (TextView) view.findViewById(R.id.invoicing_text_content_fragment_invoicing);
		invoicing_name = (EditText) view.findViewById(R.id.invoicing_name_fragment_invoicing);
		invoicing_addressee = (EditText) view.findViewById(R.id.invoicing_addressee_fragment_invoicing);
		invoicing_phone = (EditText) view.findViewById(R.id.invoicing_phone_fragment_invoicing);
		invoicing_address = (EditText) view.findViewById(R.id.invoicing_address_fragment_invoicing);
		invoicing_code = (EditText) view.findViewById(R.id.invoicing_code_fragment_invoicing);
		invoicing_submit = (Button) view.findViewById(R.id.invoicing_submit_fragment_invoicing);
		invoicing_submit.setOnClickListener(this);//提交
		invoicing_root = (LinearLayout) view.findViewById(R.id.invoicing_root);
		return view;
	}

	@Override
	public void initData() {
		//初始化SharedPreference 
		sharedPreferences = InvoicingFragment.this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// The literal text "null" stands for no cached form, both when the key is absent and when
		// it was stored that way.
		String invoiceString = sharedPreferences.getString("invoiceInfo", "null");
		
		if (!"null".equals(invoiceString)) {
			 
			// Positions 0 to 6 are read in the order money, content, title, recipient, phone,
			// address, postal code, which is the order both writers join them in.
			String[] invoiceInfoAaary = StrUtil.splitString(invoiceString);
			invoicing_money.setText(invoiceInfoAaary[0]);
			invoicing_text_content.setText(invoiceInfoAaary[1]);
			invoicing_name.setText(invoiceInfoAaary[2]);
			invoicing_addressee.setText(invoiceInfoAaary[3]);
			invoicing_phone.setText(invoiceInfoAaary[4]);
			invoicing_address.setText(invoiceInfoAaary[5]);
			invoicing_code.setText(invoiceInfoAaary[6]);
		}
		// The balance is fetched on every start, whether or not a cached form was restored.
		refreshGetUserLittleInfo();
	}

	@Override
	public void onResume() {
		setTitleBar(0, 0, "发票信息", 4, null);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invoicing_lin_content_fragment_invoicing:
			// Closes any keyboard opened by the text fields so it does not sit over the popup that
			// opens at the bottom.
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(invoicing_lin_content.getWindowToken(), 0);
			showPupopWindow();
			break;
		case R.id.invoicing_submit_fragment_invoicing:
			refreshSubmitInvoiceInfo();
			break;
		default:
			break;
		}
	}
 
	/**
	 * Builds a fresh popup on every call and overwrites popupWindow, so each listener dismisses
	 * the window that is currently showing.
	 */
	private void showPupopWindow() {
		View view = View.inflate(baseContext, R.layout.pupop_window_select_invoicing_content, null);
		TextView pupop_invoicing_text1 = (TextView) view.findViewById(R.id.pupop_invoicing_text1);
		TextView pupop_invoicing_text2 = (TextView) view.findViewById(R.id.pupop_invoicing_text2);
		TextView pupop_invoicing_text3 = (TextView) view.findViewById(R.id.pupop_invoicing_text3);
		TextView pupop_invoicing_text4 = (TextView) view.findViewById(R.id.pupop_invoicing_text4);
		pupop_invoicing_text1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label text matters: the submit task maps it to an enum by exact string
				// match, so these three strings must stay identical to the ones compared there.
				str_invoicing_name = "服务费";
				invoicing_text_content.setText("服务费");
				popupWindow.dismiss();
			}
		});
		pupop_invoicing_text2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				str_invoicing_name = "信息服务费";
				invoicing_text_content.setText("信息服务费");
				popupWindow.dismiss();
			}
		});
		pupop_invoicing_text3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				str_invoicing_name = "咨询费";
				invoicing_text_content.setText("咨询费");
				popupWindow.dismiss();
			}
		});
		// The fourth entry only closes the popup and leaves the current label unchanged.
		pupop_invoicing_text4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// With focus and a background drawable set, the popup takes key events such as Back and
		// can close on outside touches.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_unknown);
		popupWindow.showAtLocation(invoicing_root, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Shows the shared progress dialog only if it exists and is not already up; onPostExecute of
	 * the task dismisses it.
	 */
	private void refreshGetUserLittleInfo() {
		if(dialog != null && !dialog.isShowing()){
			dialog.show();
		}
		getUserLittleInfoAsyncTask = new GetUserLittleInfoAsyncTask();
		getUserLittleInfoAsyncTask.executeProxy();
	}
	private GetUserLittleInfoAsyncTask getUserLittleInfoAsyncTask;
	public class GetUserLittleInfoAsyncTask extends MyHttpAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
			// The request is keyed by the stored user id, which becomes an empty string when none
			// is saved.
			map.put("datatype", "2");
			ZpmsResponseMessage<UserCommonDataResponse> zpmsResponseMessage = MyHttpUtil.getWithTokenNew(UserCommonDataResponse.class, ConstantValue.URL_GET_USER_COMMOM_DATA, map, getApplicationContext());
			return zpmsResponseMessage;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<UserCommonDataResponse> zpmsResponseMessage = (ZpmsResponseMessage<UserCommonDataResponse>) result;
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			// A null result is reported as server busy. A zero code with no bizData changes
			// nothing, so the balance keeps its previous value.
			if(zpmsResponseMessage == null){
				MyToast.show(baseContext, "服务器繁忙");
			}else{
				int resCode = zpmsResponseMessage.getCode();
				UserCommonDataResponse userCommonDataResponse = zpmsResponseMessage.getBizData();
				if(resCode == 0 && userCommonDataResponse != null){
					invoiceAmount = userCommonDataResponse.getCommonData();
					invoicing_all_money.setText("¥" + StrUtil.doubleLeaveTwoPlace(invoiceAmount / 100.0));
				}else if(resCode != 0){
					dealWithWrongCode(resCode);
				}
			}
			
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure with one toast. isNumber must come before
	 * the parseDouble checks so bad text never reaches parseDouble. For example, "30" passes the
	 * numeric and positive checks but fails the 50 minimum, and "60" against a balance of 5000
	 * cents (50.00) fails the balance check.
	 */
	private void refreshSubmitInvoiceInfo() {
		if(StringUtils.isEmpty(invoicing_money.getText().toString().trim())){
			MyToast.show(baseContext, "开票金额不能为空");
		}else if(!isNumber(invoicing_money.getText().toString().trim())){
			MyToast.show(baseContext, "开票金额格式不正确");
		}else if(Double.parseDouble(invoicing_money.getText().toString().trim()) <= 0){
			MyToast.show(baseContext, "开票金额不能为零");
		}else if(Double.parseDouble(invoicing_money.getText().toString().trim()) < 50){
			MyToast.show(baseContext, "每次开票金额不能低于50元！");
		}else if(Double.parseDouble(invoicing_money.getText().toString().trim()) > (invoiceAmount / 100.0)){
			MyToast.show(baseContext, "可开发票金额不足");
		}else if(StringUtils.isEmpty(invoicing_text_content.getText().toString().trim())){
			MyToast.show(baseContext, "发票内容不能为空");
		}else if(StringUtils.isEmpty(invoicing_name.getText().toString().trim())){
			MyToast.show(baseContext, "发票抬头不能为空");
		}else if(StringUtils.isEmpty(invoicing_addressee.getText().toString().trim())){
			MyToast.show(baseContext, "收件人不能为空");
		}else if(!StrUtil.isRealName2(invoicing_addressee.getText().toString().trim())){
			MyToast.show(baseContext, "收件人为2-7个中文或英文字符");
		}else if(StringUtils.isEmpty(invoicing_phone.getText().toString().trim())){
			MyToast.show(baseContext, "联系方式不能为空");
		}else if(!StrUtil.isPhone(invoicing_phone.getText().toString().trim())){
			MyToast.show(baseContext, "请填写正确的手机号码格式");
		}else if(StringUtils.isEmpty(invoicing_address.getText().toString().trim())){
			MyToast.show(baseContext, "邮寄地址不能为空");
		}else if(StringUtils.isEmpty(invoicing_code.getText().toString().trim())){
			MyToast.show(baseContext, "邮政编码不能为空");
		}else{
			// The task is started only after every check passes, so the background request can
			// assume non-empty, validated fields.
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			submitInvoiceInfoAsyncTask = new SubmitInvoiceInfoAsyncTask();
			submitInvoiceInfoAsyncTask.executeProxy();
		}
	}
	
	/**
	 * Accepts any text Double.parseDouble accepts, such as "1e2", which reads as 100.
	 */
	private static boolean isNumber(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private SubmitInvoiceInfoAsyncTask submitInvoiceInfoAsyncTask;
	public class SubmitInvoiceInfoAsyncTask extends MyHttpAsyncTask {
		private MyNoticeDialog noticeInvoiceSuccessDialog;
		@Override
		protected Object doInBackground(Object... params) {
			SaveUserInvoiceRequest saveUserInvoiceRequest = new SaveUserInvoiceRequest();
			saveUserInvoiceRequest.setUserId(new MySp(getApplicationContext()).getString("userId", ""));
			InvoiceInfo invoiceInfo = new InvoiceInfo();
			// Type and title type are fixed to NORMAL and INDIVIDUAL whatever the user entered.
			invoiceInfo.setType(InvoiceTypeEnum.NORMAL);
			// amount is sent in cents; round to avoid floating-point truncation
			invoiceInfo.setAmount((int) Math.round(Double.parseDouble(invoicing_money.getText().toString().trim()) * 100));
			String string = invoicing_text_content.getText().toString().trim();
			// Any label other than the three known strings, such as one restored from cache, is
			// sent as UNSET.
			InvoiceContentTypeEnum invoiceContentTypeEnum = InvoiceContentTypeEnum.UNSET;
			if(string.equals("服务费")){
				invoiceContentTypeEnum = InvoiceContentTypeEnum.SERVICE;
			}else if(string.equals("咨询费")){
				invoiceContentTypeEnum = InvoiceContentTypeEnum.CONSULTANT;
			}else if(string.equals("信息服务费")){
				invoiceContentTypeEnum = InvoiceContentTypeEnum.INFORMATION_SERVICE;
			}
			invoiceInfo.setContentType(invoiceContentTypeEnum);
			invoiceInfo.setTitle(invoicing_name.getText().toString().trim());
			invoiceInfo.setTitleType(InvoiceTitleTypeEnum.INDIVIDUAL);
			invoiceInfo.setContactName(invoicing_addressee.getText().toString().trim());
			invoiceInfo.setContactMobile(invoicing_phone.getText().toString().trim());
			invoiceInfo.setContactAddress(invoicing_address.getText().toString().trim());
			invoiceInfo.setContactPostalcode(invoicing_code.getText().toString().trim());
			saveUserInvoiceRequest.setInvoiceInfo(invoiceInfo);
			ZpmsResponseMessage<SaveUserInvoiceResponse> zpmsResponseMessage = MyHttpUtil.postWithToken(saveUserInvoiceRequest, SaveUserInvoiceResponse.class, ConstantValue.URL_SUBMIT_INVOICE, getApplicationContext());
			return zpmsResponseMessage;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<SaveUserInvoiceResponse> zpmsResponseMessage = (ZpmsResponseMessage<SaveUserInvoiceResponse>) result;
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			if(zpmsResponseMessage == null){
				MyToast.show(baseContext, "服务器繁忙");
			}else{
				int resCode = zpmsResponseMessage.getCode();
				// Fields were non-empty when validated, so the saved string carries seven values
				// in the order initData reads them, without the "null" substitution
				// saveInvoiceInfo uses.
				if(resCode == 0 ){//成功
					String money = invoicing_money.getText().toString().trim() + ",";
					String text_content = invoicing_text_content.getText().toString().trim() + ",";
					String name = invoicing_name.getText().toString().trim() + ",";
					String addressee = invoicing_addressee.getText().toString().trim() + ",";
					String phone = invoicing_phone.getText().toString().trim() + ",";
					String address = invoicing_address.getText().toString().trim() + ",";
					String code = invoicing_code.getText().toString().trim();
					Editor editor = sharedPreferences.edit();
					editor.putString("invoiceInfo", money + text_content + name + addressee + phone + address + code);
					editor.commit();
					// The confirm button closes the dialog and leaves the screen through back().
					// The cancel button is hidden right after, so confirm is the only choice
					// offered.
					noticeInvoiceSuccessDialog = new MyNoticeDialog(baseContext, "我们已收到您的开票需求，会按开票内容向您邮寄发票，发票将在3-7个工作日寄出", "确定", "取消") {
						@Override
						public void setPositiveMethod() {
							noticeInvoiceSuccessDialog.dismiss();
							back();
						}
						
						@Override
						public void setNagivMethod() {
							noticeInvoiceSuccessDialog.dismiss();
						}
					};
					noticeInvoiceSuccessDialog.setNagivGone();
					noticeInvoiceSuccessDialog.show();
				}else {
					dealWithWrongCode(resCode);
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Asks each task that is still running to stop with interruption and drops the reference
		// before the base class tears down.
		if (getUserLittleInfoAsyncTask != null) {
			getUserLittleInfoAsyncTask.cancel(true);
			getUserLittleInfoAsyncTask = null;
		}
		if (submitInvoiceInfoAsyncTask != null) {
			submitInvoiceInfoAsyncTask.cancel(true);
			submitInvoiceInfoAsyncTask = null;
		}
		super.onDestroy();
	}
	/**
	 * Saves the current form whether or not it was submitted, with no caller in this class. Each
	 * empty text field is stored as "null" so all seven slots stay filled, and a content label
	 * containing 请 is also stored as "null". For example, money "80" with label "服务费" and the rest
	 * empty gives "80,服务费,null,null,null,null,null".
	 */
	public void saveInvoiceInfo() {
		String money = "";
		if ("".equals(invoicing_money.getText().toString().trim())) {
			money = "null";
		}else {
			money = invoicing_money.getText().toString().trim();
		}
		String text_content = invoicing_text_content.getText().toString().trim();
		if (text_content.contains("请")) {
			text_content = "null";
		}
		String name = "";
		if ("".equals(invoicing_name.getText().toString().trim())) {
			name = "null";
		}else {
			name = invoicing_name.getText().toString().trim();
		}
		String addressee = "";
		if ("".equals(invoicing_addressee.getText().toString().trim())) {
			addressee = "null";
		}else {
			addressee = invoicing_addressee.getText().toString().trim();
		}
		String phone = "";
		if ("".equals(invoicing_phone.getText().toString().trim())) {
			phone = "null";
		}else {
			phone = invoicing_phone.getText().toString().trim();
		}
		String address = "";
		if ("".equals(invoicing_address.getText().toString().trim())) {
			address = "null";
		}else {
			address = invoicing_address.getText().toString().trim();
		}
		String code = "";
		if ("".equals(invoicing_code.getText().toString().trim())) {
			code = "null";
		}else {
			code = invoicing_code.getText().toString().trim();
		}
		money = money + ",";
		text_content = text_content + ",";
		name = name + ",";
		addressee = addressee + ",";
		phone = phone + ",";
		address = address + ",";
		// commit writes synchronously, so the value is on disk when this method returns.
		sharedPreferences.edit().putString("invoiceInfo", money + text_content + name + addressee + phone + address + code).commit();
	}
}
