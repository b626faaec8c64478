/*
 * Shows the user's wallet: it inflates the wallet layout, wires four entry rows to other screens,
 * and fills two figures from the same user-data endpoint through two background tasks. The balance
 * request (datatype 1) starts from onResume whenever needRefresh is set, and its result is kept in
 * getBalance. The frozen-fee request (datatype 4) starts from initData. Both tasks divide the
 * server value by 100 and show it with a "¥" prefix. onResume also adds any pending amount in
 * application.havaAddNum to getBalance, and onDestroy cancels both tasks.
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
import java.util.Map;

/**
 * 描述: 用户钱包activity
 *
 */
public class UserWalletFragment extends BaseActivity implements View.OnClickListener {


    //添加余额
    private LinearLayout ll_enter_add_user_balance_fragment_user_wallet;
    //提现
    private LinearLayout ll_enter_out_balance_fragment_user_wallet;
    // 入口账单明细
    private LinearLayout ll_enter_balance_bill_fragment_user_wallet;
    //入口绑定与管理
    private LinearLayout ll_enter_bound_account_fragment_user_wallet;
    /** 余额 */
    private TextView tv_balance_num_fragment_user_wallet;
    /** 冻结费用 */
    private TextView tv_factorage_num_fragment_user_wallet;
    /** 可提现余额 */
    private TextView tv_can_out_balance_fragment_user_wallet;
    /** 冻结费用布局 */
    private LinearLayout ll_factorage_num_fragment_user_wallet;
    /** 冻结费用上方指示线 */
    private View spa_view_fragment_user_wallet;
    /** 是否需要刷新 */
    private boolean needRefresh = true;
    /** 获取的余额 */
    private double getBalance = 0;
    /** 共有信息异步任务 */
    private GetUserLittleInfoAsyncTask getUserLittleInfoAsyncTask;
    /** sp对象 */
    private MySp sp;
    /** 获取冻结金额异步任务 */
    private GetUserFactorageAsyncTask getUserFactorageAsyncTask;

    /**
     * Inflates fragment_user_wallet and stores each row and text view in a field; initData,
     * onResume and both task callbacks dereference these fields, so they stay null until this has
     * run.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        View fragment = View.inflate(baseContext,
                R.layout.fragment_user_wallet, null);
        //添加余额
        ll_enter_add_user_balance_fragment_user_wallet = (LinearLayout) fragment
                .findViewById(R.id.ll_enter_add_user_balance_fragment_user_wallet);
        //提现
        ll_enter_out_balance_fragment_user_wallet = (LinearLayout) fragment
                .findViewById(R.id.ll_enter_out_balance_fragment_user_wallet);
        // 入口账单明细
        ll_enter_balance_bill_fragment_user_wallet = (LinearLayout) fragment
                .findViewById(R.id.ll_enter_balance_bill_fragment_user_wallet);
        //入口绑定与管理
        ll_enter_bound_account_fragment_user_wallet = (LinearLayout) fragment
                .findViewById(R.id.ll_enter_bound_account_fragment_user_wallet);
        //余额
        tv_balance_num_fragment_user_wallet = (TextView) fragment
                .findViewById(R.id.tv_balance_num_fragment_user_wallet);
        //冻结费用
        tv_factorage_num_fragment_user_wallet = (TextView) fragment
                .findViewById(R.id.tv_factorage_num_fragment_user_wallet);
        //可提现余额
        tv_can_out_balance_fragment_user_wallet = (TextView) fragment
                .findViewById(R.id.tv_can_out_balance_fragment_user_wallet);
        //冻结费用布局
        ll_factorage_num_fragment_user_wallet = (LinearLayout) fragment
                .findViewById(R.id.ll_factorage_num_fragment_user_wallet);
        //冻结费用上方指示线
        spa_view_fragment_user_wallet = fragment.findViewById(R.id.spa_view_fragment_user_wallet);
        return fragment;
    }

    @Override
    public void onResume() {
        // The title bar is set again on every resume, before any refresh is started.
        setTitleBar(0, 0, "我的钱包",
                4, null);
        // Clearing the flag before starting the request means only the next trigger, such as the
        // withdrawal entry in onClick, causes another reload.
        if (needRefresh) {
            needRefresh = false;
            refreshGetUserLittleInfo();
        }
        // The request above is asynchronous, so getBalance here is the value from the last
        // completed load or addition, not the one just requested.
        if(application.havaAddNum != 0){
            // Adds in whole cents, each rounded to the nearest cent. Example: getBalance
            // 12.34 and havaAddNum 5.5 give 1234 + 550 = 1784, shown as 17.84.
            double d = Math.round(getBalance*100) + Math.round(application.havaAddNum*100);
            // The sum is in whole cents, so dividing by 100 turns it back into the displayed unit,
            // for example 1784 into 17.84.
            d = d / 100;
            // Keeping the sum lets a later addition build on it rather than on the last server
            // value.
            getBalance = d;
            tv_balance_num_fragment_user_wallet.setText("¥"+StrUtil.doubleLeaveTwoPlace(d));
            // Resetting to 0 means the same pending amount is added only once, however many times
            // the screen resumes.
            application.havaAddNum = 0;
        }
        super.onResume();
    }

    @Override
    public void initData() {
        // Both tasks read "userId" from this sp in doInBackground, with an empty string when none
        // is stored.
        sp = new MySp(getApplicationContext());
        //设置是否需要刷新
        needRefresh = true;
        ll_enter_add_user_balance_fragment_user_wallet.setOnClickListener(this);
        ll_enter_out_balance_fragment_user_wallet.setOnClickListener(this);
        ll_enter_balance_bill_fragment_user_wallet.setOnClickListener(this);
        ll_enter_bound_account_fragment_user_wallet.setOnClickListener(this);

        // 获取冻结余额
        getUserFactorageAsyncTask = new GetUserFactorageAsyncTask();
        // The frozen fee is requested only here, so returning from the entry screens does not
        // reload it.
        getUserFactorageAsyncTask.executeProxy();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 添加余额
            case R.id.ll_enter_add_user_balance_fragment_user_wallet:
                // No reload on return from adding balance; onResume instead adds any amount left
                // in application.havaAddNum to the shown figure.
                needRefresh = false;
                enterActivity(SelectAddNumFragment.class, null);
                break;

            // 提现
            case R.id.ll_enter_out_balance_fragment_user_wallet:
                // Only this entry sets the flag, so returning from withdrawal reloads the balance
                // from the server.
                needRefresh = true;
                enterActivity(OutBalanceFragment.class, null);
                break;

            // 入口账单明细
            case R.id.ll_enter_balance_bill_fragment_user_wallet:
                // Viewing the bill details leaves the shown balance as it is on return.
                needRefresh = false;
                enterActivity(BillTypeOfBalanceFragment.class, null);
                break;

            // 入口绑定银行账号提现
            case R.id.ll_enter_bound_account_fragment_user_wallet:
                needRefresh = false;
                enterActivity(BoundAccountFragment.class, null);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 刷新获取共有信息
     */
    private void refreshGetUserLittleInfo(){
        // Shows the base class's loading dialog when there is one and it is not already up; only
        // GetUserLittleInfoAsyncTask dismisses it, while the fee task neither shows nor hides it.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        // The field keeps only the latest balance task, and that is the one onDestroy cancels.
        getUserLittleInfoAsyncTask = new GetUserLittleInfoAsyncTask();
        getUserLittleInfoAsyncTask.executeProxy();
    }

    @Override
    protected void onDestroy() {
        // Each task still held is cancelled with interruption and its field cleared before the
        // base teardown runs.
        if(getUserLittleInfoAsyncTask != null){
            getUserLittleInfoAsyncTask.cancel(true);
            getUserLittleInfoAsyncTask = null;
        }
        if(getUserFactorageAsyncTask != null){
            getUserFactorageAsyncTask.cancel(true);
            getUserFactorageAsyncTask = null;
        }
        super.onDestroy();
    }

    /**
     * @Description: 获取冻结费用异步
     *
     */
    public class GetUserFactorageAsyncTask extends MyHttpAsyncTask {

        /**
         * Sends the stored userId with datatype 4 to URL_GET_USER_COMMOM_DATA via getWithTokenNew
         * and returns the parsed response, which may be null, to onPostExecute.
         */
        @Override
        protected Object doInBackground(Object... params) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userid", sp.getString("userId", ""));
            map.put("datatype", "4");
            ZpmsResponseMessage<UserCommonDataResponse> zpmsResponseMessage = MyHttpUtil
                    .getWithTokenNew(UserCommonDataResponse.class,
                            ConstantValue.URL_GET_USER_COMMOM_DATA, map,
                            getApplicationContext());
            return zpmsResponseMessage;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The cast holds because doInBackground returns exactly this response type.
            ZpmsResponseMessage<UserCommonDataResponse> zpmsResponseMessage = (ZpmsResponseMessage<UserCommonDataResponse>) result;
            // A null response only shows a "server busy" toast; the fee row keeps whatever
            // visibility it had.
            if (zpmsResponseMessage == null) {
                MyToast.show(baseContext, "服务器繁忙");
            } else {
                int resCode = zpmsResponseMessage.getCode();
                UserCommonDataResponse userCommonDataResponse = zpmsResponseMessage
                        .getBizData();
                // Code 0 with data updates the fee row, code 0 with no data changes nothing, and
                // any other code goes to dealWithWrongCode.
                if (resCode == 0 && userCommonDataResponse != null) {
                    // The server value is divided by 100, so 1250 becomes 12.5 before formatting.
                    double balance = userCommonDataResponse
                            .getCommonData();
                    // 冻结费用单独保存,不覆盖余额
                    double factorage = balance / 100;
                    // Exactly zero hides both the fee row and the divider line above it; any other
                    // value, negative included, shows them with the amount.
                    if (factorage == 0) {
                        //隐藏冻结费用指示线与布局
                        ll_factorage_num_fragment_user_wallet
                                .setVisibility(View.GONE);
                        spa_view_fragment_user_wallet.setVisibility(View.GONE);
                    } else {
                        //显示冻结费用指示线与布局
                        ll_factorage_num_fragment_user_wallet
                                .setVisibility(View.VISIBLE);
                        spa_view_fragment_user_wallet.setVisibility(View.VISIBLE);
                        String doubleLeaveTwoPlace = StrUtil.doubleLeaveTwoPlace(factorage);
                        tv_factorage_num_fragment_user_wallet.setText("¥"
                            + doubleLeaveTwoPlace);
                    }
                } else if (resCode != 0) {
                    dealWithWrongCode(resCode);
                }
            }
        }
    }

    /**
     * 查询简单信息
     *
     */
    public class GetUserLittleInfoAsyncTask extends MyHttpAsyncTask {

        /**
         * Same request as the fee task except datatype 1; the result becomes the main balance.
         */
        @Override
        protected Object doInBackground(Object... params) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userid", sp.getString("userId", ""));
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
            // The dialog is dismissed before the result is checked, so it closes on failure as
            // well as on success.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            ZpmsResponseMessage<UserCommonDataResponse> zpmsResponseMessage = (ZpmsResponseMessage<UserCommonDataResponse>) result;
            if (zpmsResponseMessage == null) {
                MyToast.show(baseContext, "服务器繁忙");
            } else {
                int resCode = zpmsResponseMessage.getCode();
                UserCommonDataResponse userCommonDataResponse = zpmsResponseMessage
                        .getBizData();
                if (resCode == 0 && userCommonDataResponse != null) {
                    double balance = userCommonDataResponse.getCommonData();
                    // Kept divided by 100, for example 1234 as 12.34, which is the form onResume's
                    // cent arithmetic multiplies back by 100.
                    getBalance = balance / 100;
                    String doubleLeaveTwoPlace = StrUtil.doubleLeaveTwoPlace(getBalance);
                    tv_balance_num_fragment_user_wallet.setText("¥"
                            + doubleLeaveTwoPlace);
                } else if (resCode != 0) {
                    // A non-zero code is handed to the base class; code 0 without data leaves the
                    // balance text unchanged.
                    dealWithWrongCode(resCode);
                }
            }
        }
    }
}
