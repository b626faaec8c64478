/*
 * Lets the user withdraw balance. On start it fetches the user's balance in the background, keeps
 * the raw value (in cents) in balance, and shows it in yuan with a ¥ prefix. A text watcher on the
 * amount field enables the button only while the balance is positive and the field is non-empty,
 * and it rejects characters that break the amount format. On click, the amount must be at least
 * 300 and no more than the shown withdrawable amount; it is then converted to cents and passed to
 * SelectOutBalanceWayFragment. The pending request is cancelled in onDestroy.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OutBalanceFragment extends BaseActivity {
	private EditText et_out_balance_num;
	private Button but_out_balance;
	private GetUserLittleInfoAsyncTask getUserLittleInfoAsyncTask;
	private TextView tv_balance_num_can_out;
	/**
	 * Server balance in cents; it stays 0 until a successful response arrives, so until then
	 * typing never enables the button.
	 */
	private double balance = 0D;
	@Override
	public View initView(LayoutInflater inflater) {
		View view=View.inflate(baseContext, R.layout.fragment_out_balance, null);
		et_out_balance_num=(EditText) view.findViewById(R.id.et_out_balance_num);
		but_out_balance=(Button) view.findViewById(R.id.but_out_balance);
		tv_balance_num_can_out=(TextView) view.findViewById(R.id.tv_balance_num_can_out);
		return view;
	}

	@Override
	public void onResume() {
		setTitleBar(View.VISIBLE, View.VISIBLE, "提现", View.INVISIBLE, null);
		super.onResume();
	}

	@Override
	public void initData() {
		//刷新余额
		refreshGetUserLittleInfo();
		et_out_balance_num.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				//设置button的状态
				if(balance>0){
					if(s.length()>0){
						but_out_balance.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_narrow_left);
						but_out_balance.setClickable(true);
					}else{
						but_out_balance.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_loading_box);
						but_out_balance.setClickable(false);
					}
				}
				String numStr=et_out_balance_num.getText().toString();
				//设置显示格式
				if(numStr!=null&&numStr.length()!=0){
					if(numStr.length()==1){
						//当数字为.时候自动补0
						if(numStr.equals(".")){
							// A lone "." becomes "0."; setText moves the cursor to the start, so
							// it is moved back to the end. This also re-runs the watcher, and "0."
							// then goes to the format check below.
							et_out_balance_num.setText("0.");
							Editable etext = et_out_balance_num.getText();
							Selection.setSelection(etext, etext.length());
						}
					}else{
						//不为空的时候才做格式设计
						if(!StrUtil.isAmount2(numStr)){
							// Removes the last character when the text fails StrUtil.isAmount2,
							// which assumes the bad character was typed at the end; editing s
							// re-enters afterTextChanged with the shorter text.
							s.delete(numStr.length()-1, numStr.length());
						}
					}
				}
			}
		});
		but_out_balance.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String outNumStr=et_out_balance_num.getText().toString().trim();
				if(StringUtils.isEmpty(outNumStr)){
					MyToast.show(baseContext, "请填写提现金额");
				}else{
					double outNum=Double.parseDouble(outNumStr);
					if(outNum<300D){
						MyToast.show(baseContext, "单次提现金额应不低于300元");
					}else{
						String canNumStr=tv_balance_num_can_out.getText().toString().trim();
						// Drops the first character, the ¥ added in onPostExecute, before parsing;
						// for example "¥500.00" parses as 500.0.
						double canNum=Double.parseDouble(canNumStr.substring(1, canNumStr.length()));
						if(!StringUtils.isEmpty(canNumStr)){
							if(outNum>canNum){
								MyToast.show(baseContext, "可提现金额不足");
							}else{
								// Converts yuan to cents and rounds rather than casts, because
								// double products can fall just below a whole number (0.29*100
								// gives 28.999999999999996, which a cast would cut to 28).
								outNum=outNum*100D;
								Bundle outBundle=new Bundle();
								outBundle.putInt("outNum", (int)Math.round(outNum));
								enterActivity(SelectOutBalanceWayFragment.class, outBundle);
							}
						}
					}
				}
			}
		});
		// The button starts unclickable; only the text watcher enables it.
		but_out_balance.setClickable(false);
	}
	
	private void refreshGetUserLittleInfo(){
		if(dialog!=null&&!dialog.isShowing()){
			dialog.show();
		}
		getUserLittleInfoAsyncTask=new GetUserLittleInfoAsyncTask();
		getUserLittleInfoAsyncTask.executeProxy();
	}
	
	public class GetUserLittleInfoAsyncTask extends MyHttpAsyncTask{
		@Override
		protected Object doInBackground(Object... params) {
			
			Map<String, String> map= new HashMap<String, String>();
			// The user id comes from preferences and falls back to "" when it is not stored.
			map.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
			map.put("datatype", "3");
			ZpmsResponseMessage<UserCommonDataResponse> zpmsResponseMessage=
					MyHttpUtil.getWithTokenNew(UserCommonDataResponse.class, ConstantValue.URL_GET_USER_COMMOM_DATA,
							map, getApplicationContext());
			return zpmsResponseMessage;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			ZpmsResponseMessage<UserCommonDataResponse> zpmsResponseMessage=(ZpmsResponseMessage<UserCommonDataResponse>) result;
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
			}
			if(zpmsResponseMessage==null){
				MyToast.show(baseContext, "服务器繁忙");
			}else{
				int resCode=zpmsResponseMessage.getCode();
				UserCommonDataResponse userCommonDataResponse=zpmsResponseMessage.getBizData();
				// When the code is 0 but bizData is null, neither branch runs, so the balance and
				// its label stay as they were.
				if(resCode==0&&userCommonDataResponse!=null){
					balance=userCommonDataResponse.getCommonData();
					// For example, 12345 cents becomes 123.45 and is shown as ¥ followed by
					// StrUtil.doubleLeaveTwoPlace(123.45).
					double balanceYuan=balance/100D;
					String doubleLeaveTwoPlace=StrUtil.doubleLeaveTwoPlace(balanceYuan);
					tv_balance_num_can_out.setText("¥"+doubleLeaveTwoPlace);
				}else if(resCode!=0){
					dealWithWrongCode(resCode);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the balance request when the screen goes away and drops the reference, so it is
		// not cancelled twice.
		if(getUserLittleInfoAsyncTask!=null){
			getUserLittleInfoAsyncTask.cancel(true);
			getUserLittleInfoAsyncTask=null;
		}
		super.onDestroy();
	}
}
