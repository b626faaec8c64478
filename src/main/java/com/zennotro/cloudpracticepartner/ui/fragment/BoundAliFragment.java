/*
 * Binds an Alipay-type payment account to the current user. Tapping the button runs
 * refreshBoundAccount, which validates the trimmed input and only then shows the inherited
 * progress dialog and starts BoundAccountAsyncTask. That task posts a bind request and, on code 0,
 * shows a toast and calls back(). When this screen was opened from BoundAccountFragment, going
 * back resumes that screen, which queries again and shows the new binding.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.outbalance.BindPaymentAccountRequest;
import com.zennotro.cloudpracticepartner.bean.outbalance.BindPaymentAccountResponse;
import com.zennotro.cloudpracticepartner.bean.outbalance.PaymentAccountInfo;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description：绑定支付宝账户
 */
public class BoundAliFragment extends BaseActivity {

    private EditText et_ali_account;
    private Button but_bound_account;
    /**
     * Kept so that onDestroy can cancel a bind still in flight.
     */
    private BoundAccountAsyncTask boundAccountAsyncTask;

    @Override
    public View initView(LayoutInflater inflater) {
        View v = View.inflate(baseContext, R.layout.fragment_bound_ali, null);
        et_ali_account = (EditText)v.findViewById(R.id.et_ali_account);
        but_bound_account = (Button)v.findViewById(R.id.but_bound_account);
        return v;
    }
    @Override
    public void onResume() {
        setTitleBar(0, 0, "绑定支付宝", View.INVISIBLE, null);
        super.onResume();
    }
    @Override
    public void initData() {
        
        but_bound_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshBoundAccount();
            }
        });
    }
    
    /**
     * The checks run in order and stop at the first failure: input of only whitespace is reported
     * as empty before the format check, and text that StrUtil.isEmailOrMPhone rejects never
     * reaches the network. Each tap that passes both checks starts a new task and replaces the one
     * held in this field.
     */
    public void refreshBoundAccount() {
        if (StringUtils.isEmpty(et_ali_account.getText().toString().trim())) {
            MyToast.show(baseContext, "账户不能为空");
            return;
        }
        if (!StrUtil.isEmailOrMPhone(et_ali_account.getText().toString().trim())) {
            MyToast.show(baseContext, "请填写正确的账户格式");
            return;
        }
        if(dialog!=null&&!dialog.isShowing()){
        	dialog.show();
        }
        boundAccountAsyncTask = new BoundAccountAsyncTask();
        boundAccountAsyncTask.executeProxy();
    }

    public class BoundAccountAsyncTask extends MyHttpAsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            BindPaymentAccountRequest bindPaymentAccountRequest = new BindPaymentAccountRequest();
            int operateType = 1;
            bindPaymentAccountRequest.setOperateType(operateType);
            PaymentAccountInfo paymentAccount = new PaymentAccountInfo();
            paymentAccount.setAccountName("");
            paymentAccount.setAccount(et_ali_account.getText().toString().trim());// 获取输入的账户(手机号/邮箱)
            paymentAccount.setPaymentAccountType(2);// 支付宝
            bindPaymentAccountRequest.setPaymentAccount(paymentAccount);
            bindPaymentAccountRequest.setUserId(new MySp(getApplicationContext()).getString("userId", ""));
            ZpmsResponseMessage<BindPaymentAccountResponse> zpmsResponseMessage = MyHttpUtil.postWithTokenNew(bindPaymentAccountRequest,
                    BindPaymentAccountResponse.class,
                    ConstantValue.URL_BOUND_ALI,
                    getApplicationContext());

            return zpmsResponseMessage;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if(dialog!=null&&dialog.isShowing()){
            	dialog.dismiss();
            }
            ZpmsResponseMessage<BindPaymentAccountResponse> zpmsResponseMessage 
            = (ZpmsResponseMessage<BindPaymentAccountResponse>) result;
            if(dialog!=null&&dialog.isShowing()){
            	dialog.dismiss();
            }
            if (zpmsResponseMessage == null) {
                MyToast.show(baseContext, "服务器繁忙");
            } else {
                int resCode = zpmsResponseMessage.getCode();
                BindPaymentAccountResponse bizData = zpmsResponseMessage.getBizData();
                if (resCode != 0) {
                    dealWithWrongCode(resCode);
                } else {
                    // 成功了直接返回
                    MyToast.show(baseContext, "绑定成功");
                    back();
                }
            }
        }
    }
    
    @Override
    protected void onDestroy() {
    	if(boundAccountAsyncTask!=null){
    		boundAccountAsyncTask.cancel(true);
    		boundAccountAsyncTask = null;
    	}
        super.onDestroy();
    }
    
}
