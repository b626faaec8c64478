/*
 * Shows the user's bound payment account and lets the user unbind it. Each onResume shows the
 * inherited progress dialog and starts GetAccountInfoAsyncTask. Its onPostExecute switches between
 * the entry row for binding and the panel holding the first returned account, and stores that
 * account's id in accountId. Tapping unbind opens a confirm dialog whose positive action calls
 * outBound, which starts OutBoundAsyncTask only once accountId is non-empty; on success the panel
 * is hidden and the entry row shown again. The entry row opens BoundAliFragment, and returning
 * from it resumes this screen, which queries again.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.outbalance.PaymentAccountInfo;
import com.zennotro.cloudpracticepartner.bean.outbalance.QueryPaymentAccountResponse;
import com.zennotro.cloudpracticepartner.bean.user.RelievePaymentAccountResponse;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description：绑定账户，显示已绑定的支付宝账户并可解绑
 */
public class BoundAccountFragment extends BaseActivity implements View.OnClickListener {

    /**
     * Entry row leading to BoundAliFragment; made visible only when the query returns no account
     * or after a successful unbind.
     */
    private RelativeLayout rl_enter_bound_ali_fragment_bound_account;
    /**
     * Panel holding the bound account text and the unbind button; made visible only when the query
     * returns an account.
     */
    private LinearLayout ll_show_hava_bounded_fragment_bound_account;
    private TextView tv_account_fragment_bound_account;
    private TextView out_bound_fragment_bound_account;
    /**
     * Rebuilt on each unbind tap; its callbacks dismiss it through this field, so the field is
     * assigned before show is called.
     */
    private MyNoticeDialog outBoundDialog;

    @Override
    public View initView(LayoutInflater inflater) {
        View v = View.inflate(baseContext, R.layout.fragment_bound_account, null);
        rl_enter_bound_ali_fragment_bound_account = (RelativeLayout)v.findViewById(R.id.rl_enter_bound_ali_fragment_bound_account);
        ll_show_hava_bounded_fragment_bound_account = (LinearLayout)v.findViewById(R.id.ll_show_hava_bounded_fragment_bound_account);
        tv_account_fragment_bound_account = (TextView)v.findViewById(R.id.tv_account_fragment_bound_account);
        out_bound_fragment_bound_account = (TextView)v.findViewById(R.id.out_bound_fragment_bound_account);
        return v;
    }

    @Override
    public void onResume() {
        setTitleBar(0, 0, "绑定账户", View.INVISIBLE, null);
        rl_enter_bound_ali_fragment_bound_account.setVisibility(View.INVISIBLE);// 暂时先让其不显示
        // Shown only if not already showing; each task's onPostExecute dismisses it.
        if(dialog!=null&&!dialog.isShowing()){
        	dialog.show();
        }
        getAccountInfoAsyncTask = new GetAccountInfoAsyncTask();
        getAccountInfoAsyncTask.executeProxy();
        super.onResume();
    };

    public void initData() {
        rl_enter_bound_ali_fragment_bound_account.setOnClickListener(this);
        out_bound_fragment_bound_account.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_enter_bound_ali_fragment_bound_account:
                enterActivity(BoundAliFragment.class,null);
                break;
            case R.id.out_bound_fragment_bound_account:
                showOutBoundDialog();
                break;
            default:
                break;
        }
    }
    
    /**
     * @Description:显示解绑对话框
     */
	private void showOutBoundDialog() {
		 outBoundDialog = new MyNoticeDialog(baseContext, "是否确认解绑该账户？", "确定", "取消") {

			@Override
			public void setPositiveMethod() {
				outBoundDialog.dismiss();
				outBound();
			}

			@Override
			public void setNagivMethod() {
				outBoundDialog.dismiss();
			}
		};
		outBoundDialog.show();
	}
    
    /**
     * @Description:解绑用户账户
     */
	private void outBound() {
		if(!StringUtils.isEmpty(accountId)){
			if(dialog!=null&&!dialog.isShowing()){
				dialog.show();
			}
			outBoundAsyncTask = new OutBoundAsyncTask();
			outBoundAsyncTask.executeProxy();
		}
	}
    
    @Override
    protected void onDestroy() {
    	if(outBoundAsyncTask!=null){
    		outBoundAsyncTask.cancel(true);
    		outBoundAsyncTask = null;
    	}
    	if(getAccountInfoAsyncTask!=null){
    		getAccountInfoAsyncTask.cancel(true);
    		getAccountInfoAsyncTask = null;
    	}
        super.onDestroy();
    }
    
    // 获取账户信息的异步任务
    private GetAccountInfoAsyncTask getAccountInfoAsyncTask;
    /**
     * Set from the first account of a successful query; outBound uses it as a guard and
     * OutBoundAsyncTask sends it as the request parameter.
     */
    private String accountId = "";// 用来存储账户的唯一标识
  	// 获取账户信息
  	public class GetAccountInfoAsyncTask extends MyHttpAsyncTask {
  		@Override
  		protected Object doInBackground(Object... params) {
  			Map<String, String> map = new HashMap<String, String>();
  			map.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
  			map.put("accounttype", "2");// 2.支付宝
  			ZpmsResponseMessage<QueryPaymentAccountResponse> zpmsResponseMessage = MyHttpUtil
  					.getWithTokenNew(
  							QueryPaymentAccountResponse.class,
  							ConstantValue.URL_QUERY_BOUND_ACCOUNT_INFO,
  							map, getApplicationContext());
  			return zpmsResponseMessage;
  		}

  		@Override
  		protected void onPostExecute(Object result) {
  			super.onPostExecute(result);
  			if(dialog!=null&&dialog.isShowing()){
  				dialog.dismiss();
  			}
  			ZpmsResponseMessage<QueryPaymentAccountResponse> zpmsResponseMessage = (ZpmsResponseMessage<QueryPaymentAccountResponse>) result;
  			if (zpmsResponseMessage == null) {
  				MyToast.show(baseContext, "服务器繁忙");
  			} else {
  				int resCode = zpmsResponseMessage.getCode();
  				QueryPaymentAccountResponse queryPaymentAccountResponse = zpmsResponseMessage
  						.getBizData();
  				if (resCode == 0) {
  					// 信息获取成功

  					List<PaymentAccountInfo> accountInfos = queryPaymentAccountResponse
  							.getAccountInfo();
  					if (accountInfos != null && accountInfos.size() != 0) {
  						rl_enter_bound_ali_fragment_bound_account.setVisibility(View.GONE);
  						ll_show_hava_bounded_fragment_bound_account.setVisibility(View.VISIBLE);
  						PaymentAccountInfo paymentAccountInfo = accountInfos
  								.get(0);
  						if (paymentAccountInfo != null) {
  							String account = paymentAccountInfo.getAccount();
  							// 记录下该账户ID
  							accountId = paymentAccountInfo.getAccountId()+"";
  							if(account!=null){
  								// Accounts longer than 15 characters keep their first 14 plus
  								// "...": a 20-character account shows as 17 characters, while a
  								// 15-character account shows unchanged.
  								if(account.length()>15){
  									// 为了美观要格式化一下
  									String s1 = account.substring(0,14);
  									String realAccount = s1+"...";
  									tv_account_fragment_bound_account.setText(realAccount+"");
  								}else{
  									tv_account_fragment_bound_account.setText(account+"");
  								}
  							}
  						}
  					} else {
  						rl_enter_bound_ali_fragment_bound_account.setVisibility(View.VISIBLE);
  						ll_show_hava_bounded_fragment_bound_account.setVisibility(View.GONE);
  					}

  				} else {
  					dealWithWrongCode(resCode);
  				}

  			}
  		}
  	}

  	// 解绑用户账户
    private OutBoundAsyncTask outBoundAsyncTask;
  	public class OutBoundAsyncTask extends MyHttpAsyncTask {
  		@Override
  		protected Object doInBackground(Object... params) {
  			Map<String, String> map = new HashMap<String, String>();
  			map.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
  			map.put("accountid", accountId+"");// 要解绑的账号
  			ZpmsResponseMessage<RelievePaymentAccountResponse> zpmsResponseMessage = MyHttpUtil
  					.getWithTokenNew(
  							RelievePaymentAccountResponse.class,
  							ConstantValue.URL_OUT_BOUND,
  							map, getApplicationContext());
  			return zpmsResponseMessage;
  		}
  		@Override
  		protected void onPostExecute(Object result) {
  			super.onPostExecute(result);
  			if(dialog!=null&&dialog.isShowing()){
  				dialog.dismiss();
  			}
  			ZpmsResponseMessage<RelievePaymentAccountResponse> zpmsResponseMessage = (ZpmsResponseMessage<RelievePaymentAccountResponse>) result;
  			if (zpmsResponseMessage == null) {
  				MyToast.show(baseContext, "服务器繁忙");
  			} else {
  				int resCode = zpmsResponseMessage.getCode();
  				if (resCode == 0) {
  					MyToast.show(baseContext, "解除绑定成功");
  					ll_show_hava_bounded_fragment_bound_account.setVisibility(View.GONE);
  					rl_enter_bound_ali_fragment_bound_account.setVisibility(View.VISIBLE);
  				} else {
  					dealWithWrongCode(resCode);
  				}
  			}
  		}
  	}

}
