/*
 * Lets the user choose where a withdrawal goes, either the bound account (OUT_BALANCE_IN_ALI) or a
 * bank card typed into the form (OUT_BALANCE_IN_BANK), and then sends the request for an amount
 * passed in through the bundle under "outNum". Each onResume starts GetAccountInfoAsyncTask, which
 * shows the first bound account returned by the query. Taps on the two option rows set outWay and
 * toggle the check marks and the bank form. The submit tap validates the input and, for bank
 * cards, asks for confirmation in MyNoticeCheckBankInfoDialog before outMoney starts
 * SubmitOutMoneyInfoAsyncTask. That task reads outWay and the form fields when it runs to choose
 * the endpoint and build the request, and its result code picks a success dialog, a prompt to bind
 * an account, or dealWithWrongCode.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.outbalance.PaymentAccountInfo;
import com.zennotro.cloudpracticepartner.bean.outbalance.QueryPaymentAccountResponse;
import com.zennotro.cloudpracticepartner.bean.user.BankInfo;
import com.zennotro.cloudpracticepartner.bean.user.UserWithdrawRequest;
import com.zennotro.cloudpracticepartner.bean.user.UserWithdrawResponse;
import com.zennotro.cloudpracticepartner.manager.MyNoticeDialog;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SelectOutBalanceWayFragment extends BaseActivity implements View.OnClickListener {

    /**
     * 全局变量
     */
    private int OUT_BALANCE_IN_ALI = 1;
    /**
     * These are the two values outWay can hold, but the request sends the matching accountType as
     * the literals 1 and 2 rather than reading these fields.
     */
    private int OUT_BALANCE_IN_BANK = 2;
    /**
     * Defaults to the first option, so submit works without tapping a row. It is written only in
     * onClick and read both on submit and inside the background task.
     */
    private int outWay = OUT_BALANCE_IN_ALI;

    /**
     * Kept so onDestroy can cancel it. Every onResume replaces it with a new instance.
     */
    private GetAccountInfoAsyncTask getAccountInfoAsyncTask;

    private TextView tv_ali_account_fragment_out_balance_select_way;
    private EditText et_bank_card_fragment_out_balance_select_way;
    private EditText et_bankuser_name_fragment_out_balance_select_way;
    private EditText et_bank_name_fragment_out_balance_select_way;
    private LinearLayout ll_view_input_bankinfo_fragment_out_balance_select_way;
    private ImageView iv1_yes_selected_fragment_out_balance_select_way;
    private ImageView iv2_yes_selected_fragment_out_balance_select_way;
    private Button but_submit_fragment_out_balance_select_way;
    private LinearLayout ll_select_ali_fragment_out_balance_select_way;
    private LinearLayout ll_select_bank_fragment_out_balance_select_way;

    /**
     * Replaced on every outMoney call, so onDestroy can cancel only the latest instance.
     */
    private SubmitOutMoneyInfoAsyncTask submitOutMoneyInfoAsyncTask;
    private MyNoticeDialog toBoundFragmentDialog;
    private MyNoticeDialog noticeOutSuccessDialog;
    /**
     * The dialog's own button callbacks use this field to dismiss it, so it must be assigned
     * before show is called.
     */
    private MyNoticeCheckBankInfoDialog myNoticeCheckBankInfoDialog;

    /**
     * Sends the withdrawal. It expects params[0] to be the amount as an Integer, which outMoney
     * supplies by boxing its int.
     */
    public class SubmitOutMoneyInfoAsyncTask extends MyHttpAsyncTask {
        public SubmitOutMoneyInfoAsyncTask() {
            super();
        }

        @Override
        protected Object doInBackground(Object... params) {


            // Stays null if outWay matches neither option, and onPostExecute then shows the
            // server-busy toast.
            ZpmsResponseMessage<UserWithdrawResponse> zpmsResponseMessage = null;

            UserWithdrawRequest userWithdrawRequest = new UserWithdrawRequest();
            userWithdrawRequest.setAmount((Integer) params[0]);
            // The user id is read from MySp under "userId", with an empty string if none is
            // stored.
            userWithdrawRequest.setUserId(new MySp(getApplicationContext()).getString("userId", ""));

            // outWay is read when the task runs, so the option selected at that moment picks both
            // the endpoint and the payload.
            if (outWay == OUT_BALANCE_IN_ALI) {
                userWithdrawRequest.setAccountType(1);
                zpmsResponseMessage = MyHttpUtil.postWithTokenNew(userWithdrawRequest, UserWithdrawResponse.class, ConstantValue.URL_OUT_MONEY, getApplicationContext());
            } else if (outWay == OUT_BALANCE_IN_BANK) {
                userWithdrawRequest.setAccountType(2);
                BankInfo bankInfo = new BankInfo();
                String bankCard = et_bank_card_fragment_out_balance_select_way.getText().toString().trim();
                // Every space is removed here, so "1234 5678" is sent as "12345678". The checks in
                // onClick saw only the trimmed text, with inner spaces still present.
                bankCard = bankCard.replace(" ", "");
                bankInfo.setBankCard(bankCard);
                // The card-holder field fills bankName, and the bank field fills bankOpen.
                bankInfo.setBankName(et_bankuser_name_fragment_out_balance_select_way.getText().toString().trim());
                bankInfo.setBankOpen(et_bank_name_fragment_out_balance_select_way.getText().toString().trim());
                userWithdrawRequest.setBankInfo(bankInfo);
                zpmsResponseMessage = MyHttpUtil.postWithTokenNew(userWithdrawRequest, UserWithdrawResponse.class, ConstantValue.URL_OUT_MONEY_IN_BANK, getApplicationContext());
            }


            return zpmsResponseMessage;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            ZpmsResponseMessage<UserWithdrawResponse> zpmsResponseMessage = (ZpmsResponseMessage<UserWithdrawResponse>) result;
            // Dismisses the progress dialog that outMoney showed, whatever the outcome.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // A null result means no response message came back, or outWay matched neither option.
            if (zpmsResponseMessage == null) {
                MyToast.show(baseContext, "服务器繁忙");
            } else {
                int resCode = zpmsResponseMessage.getCode();
                if (resCode == 0) {
                    // Code 0 means the request was accepted. The dialog shows a 48-hour notice,
                    // and its positive button opens UserWalletFragment.
                    noticeOutSuccessDialog = new MyNoticeDialog(baseContext, "您的提现申请已受理，金额将在48小时内到账", "确定", "取消") {
                        @Override
                        public void setPositiveMethod() {
                            noticeOutSuccessDialog.dismiss();
                            enterActivity(UserWalletFragment.class, null);
                        }

                        @Override
                        public void setNagivMethod() {
                            noticeOutSuccessDialog.dismiss();
                        }
                    };
                    // Hides the cancel button so only confirm remains.
                    noticeOutSuccessDialog.setNagivGone();
                    noticeOutSuccessDialog.show();

                } else if (resCode == 121) {
                    // Code 121 leads to the bind-account prompt only for the first option. For
                    // bank cards it goes to dealWithWrongCode like any other non-zero code.
                    if (outWay == OUT_BALANCE_IN_ALI) {
                        showOutBoundDialog();
                    } else {
                        dealWithWrongCode(resCode);
                    }

                } else {
                    dealWithWrongCode(resCode);
                }
            }
        }
    }

    /**
     * Asks the user to bind an account. Confirming opens BoundAccountFragment, and cancelling only
     * closes the dialog.
     */
    private void showOutBoundDialog() {
        toBoundFragmentDialog = new MyNoticeDialog(baseContext, "您还未绑定账户，请绑定账户", "确定", "取消") {
            @Override
            public void setPositiveMethod() {
                toBoundFragmentDialog.dismiss();
                enterActivity(BoundAccountFragment.class, null);
            }

            @Override
            public void setNagivMethod() {
                toBoundFragmentDialog.dismiss();
            }
        };
        toBoundFragmentDialog.show();
    }

    /**
     * Looks up the user's bound payment account and writes it into the account text view. The
     * query always uses accounttype "2", whichever option is selected.
     */
    public class GetAccountInfoAsyncTask extends MyHttpAsyncTask {
        public GetAccountInfoAsyncTask() {
            super();
        }

        @Override
        protected Object doInBackground(Object... params) {
            Map<String, String> map = new HashMap<>();
            // The query keys are lowercase "userid" and "accounttype". The user id comes from the
            // same MySp entry the withdrawal uses.
            map.put("userid", new MySp(getApplicationContext()).getString("userId", ""));
            map.put("accounttype", "2");
            ZpmsResponseMessage<QueryPaymentAccountResponse> queryPaymentAccountResponse = MyHttpUtil.getWithTokenNew(QueryPaymentAccountResponse.class, ConstantValue.URL_QUERY_BOUND_ACCOUNT_INFO, map, getApplicationContext());
            return queryPaymentAccountResponse;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            ZpmsResponseMessage<QueryPaymentAccountResponse> resp = (ZpmsResponseMessage<QueryPaymentAccountResponse>) result;
            if (resp == null) {
                MyToast.show(baseContext, "服务器繁忙");
            } else {
                int resCode = resp.getCode();
                // The body is read before the code check but is used only when the code is 0.
                QueryPaymentAccountResponse queryPaymentAccountResponse = resp.getBizData();
                if (resCode == 0) {
                    List<PaymentAccountInfo> accountInfo = queryPaymentAccountResponse.getAccountInfo();
                    // Only the first entry is shown. An empty or missing list, or a null first
                    // entry, leaves the text view as it was.
                    if (accountInfo != null && accountInfo.size() != 0) {
                        PaymentAccountInfo info = accountInfo.get(0);
                        if (info != null) {
                            String account = info.getAccount();
                            if (account != null) {
                                tv_ali_account_fragment_out_balance_select_way.setText(account);
                            } else {
                                // An entry with no account string is shown with the unbound label.
                                tv_ali_account_fragment_out_balance_select_way.setText("未绑定");
                            }
                        }
                    }
                } else {
                    dealWithWrongCode(resCode);
                }
            }


        }
    }


    @Override
    public View initView(LayoutInflater inflater) {
        // Each view is looked up once and kept in a field. The option rows and the submit button
        // all route to this activity's onClick.
        View view = View.inflate(baseContext, R.layout.fragment_out_balance_select_way, null);
        ll_select_ali_fragment_out_balance_select_way = (LinearLayout) view.findViewById(R.id.ll_select_ali_fragment_out_balance_select_way);
        ll_select_bank_fragment_out_balance_select_way = (LinearLayout) view.findViewById(R.id.ll_select_bank_fragment_out_balance_select_way);
        ll_select_ali_fragment_out_balance_select_way.setOnClickListener(this);
        ll_select_bank_fragment_out_balance_select_way.setOnClickListener(this);

        ll_view_input_bankinfo_fragment_out_balance_select_way = (LinearLayout) view.findViewById(R.id.ll_view_input_bankinfo_fragment_out_balance_select_way);
        iv1_yes_selected_fragment_out_balance_select_way = (ImageView) view.findViewById(R.id.iv1_yes_selected_fragment_out_balance_select_way);
        iv2_yes_selected_fragment_out_balance_select_way = (ImageView) view.findViewById(R.id.iv2_yes_selected_fragment_out_balance_select_way);
        tv_ali_account_fragment_out_balance_select_way = (TextView) view.findViewById(R.id.tv_ali_account_fragment_out_balance_select_way);
        et_bank_card_fragment_out_balance_select_way = (EditText) view.findViewById(R.id.et_bank_card_fragment_out_balance_select_way);
        et_bankuser_name_fragment_out_balance_select_way = (EditText) view.findViewById(R.id.et_bankuser_name_fragment_out_balance_select_way);
        et_bank_name_fragment_out_balance_select_way = (EditText) view.findViewById(R.id.et_bank_name_fragment_out_balance_select_way);
        but_submit_fragment_out_balance_select_way = (Button) view.findViewById(R.id.but_submit_fragment_out_balance_select_way);
        but_submit_fragment_out_balance_select_way.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        // onResume runs every time the screen comes back to the front, so the account shown is
        // queried again on each return.
        setTitleBar(0, 0, "选择提现账户", View.INVISIBLE, null);
        // A fresh task is created on each resume, and the previous reference is overwritten.
        getAccountInfoAsyncTask = new GetAccountInfoAsyncTask();
        getAccountInfoAsyncTask.executeProxy();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_ali_fragment_out_balance_select_way:
                outWay = OUT_BALANCE_IN_ALI;
                // Only one check mark is visible at a time. The bank form is hidden because the
                // first option needs no card details.
                iv2_yes_selected_fragment_out_balance_select_way.setVisibility(View.INVISIBLE);
                iv1_yes_selected_fragment_out_balance_select_way.setVisibility(View.VISIBLE);
                ll_view_input_bankinfo_fragment_out_balance_select_way.setVisibility(View.GONE);
                break;
            case R.id.ll_select_bank_fragment_out_balance_select_way:
                outWay = OUT_BALANCE_IN_BANK;
                iv1_yes_selected_fragment_out_balance_select_way.setVisibility(View.INVISIBLE);
                // Choosing the bank shows the form whose fields the submit checks and the
                // background task read.
                iv2_yes_selected_fragment_out_balance_select_way.setVisibility(View.VISIBLE);
                ll_view_input_bankinfo_fragment_out_balance_select_way.setVisibility(View.VISIBLE);
                break;
            case R.id.but_submit_fragment_out_balance_select_way:
                // The amount must arrive in the bundle. A missing bundle, or an outNum of 0 (which
                // getInt also returns when the key is absent), asks the user to enter the amount
                // again.
                if (bundle == null) {
                    MyToast.show(baseContext, "请重新填写提现金额");
                } else {
                    int outNum = bundle.getInt("outNum");
                    if (outNum == 0) {
                        MyToast.show(baseContext, "请重新填写提现金额");
                    } else {
                        // The first option submits at once, with no confirmation dialog.
                        if (outWay == OUT_BALANCE_IN_ALI) {
                            outMoney(outNum);
                        } else if (outWay == OUT_BALANCE_IN_BANK) {
                            // The checks run in this order and stop at the first failure, each
                            // with its own toast: card empty, card format, holder empty, holder
                            // format, bank empty, bank format.
                            if (StringUtils.isEmpty(et_bank_card_fragment_out_balance_select_way.getText().toString().trim())) {
                                MyToast.show(baseContext, "请填写有效的银行卡号");
                            } else if (!StrUtil.isBankCard(et_bank_card_fragment_out_balance_select_way.getText().toString().trim())) {
                                MyToast.show(baseContext, "请填写有效的银行卡号格式");
                            } else if (StringUtils.isEmpty(et_bankuser_name_fragment_out_balance_select_way.getText().toString().trim())) {
                                MyToast.show(baseContext, "请填写持卡人姓名");
                            } else if (!StrUtil.isRealName(et_bankuser_name_fragment_out_balance_select_way.getText().toString().trim())) {
                                MyToast.show(baseContext, "请填写正确的姓名格式");
                            } else if (StringUtils.isEmpty(et_bank_name_fragment_out_balance_select_way.getText().toString().trim())) {
                                MyToast.show(baseContext, "请填写开户银行全称");
                            } else if (!StrUtil.isBankName(et_bank_name_fragment_out_balance_select_way.getText().toString().trim())) {
                                MyToast.show(baseContext, "请填写正确的银行全称格式");
                            } else {
                                // The dialog echoes the trimmed values. outNum is captured by the
                                // callback, so confirming withdraws the amount read at this tap.
                                myNoticeCheckBankInfoDialog = new MyNoticeCheckBankInfoDialog(baseContext, "银行卡号：" + et_bank_card_fragment_out_balance_select_way.getText().toString().trim(), "持卡人姓名：" + et_bankuser_name_fragment_out_balance_select_way.getText().toString().trim(), "开户银行：" + et_bank_name_fragment_out_balance_select_way.getText().toString().trim(), "确定", "取消") {
                                    @Override
                                    public void setPositiveMethod() {
                                        myNoticeCheckBankInfoDialog.dismiss();
                                        outMoney(outNum);
                                    }

                                    @Override
                                    public void setNagivMethod() {
                                        myNoticeCheckBankInfoDialog.dismiss();
                                    }
                                };
                                myNoticeCheckBankInfoDialog.show();
                            }


                        }
                    }

                }
                break;
        }
    }

    private void outMoney(int outNum) {
        // Shows the shared progress dialog unless it is already visible. The task's onPostExecute
        // dismisses it.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        // A new task is made per submission, so tapping submit twice starts two requests and keeps
        // only the last reference.
        submitOutMoneyInfoAsyncTask = new SubmitOutMoneyInfoAsyncTask();
        submitOutMoneyInfoAsyncTask.executeProxy(outNum);
    }

    /**
     * Returns true only for the characters '0' to '9' and '.'.
     */
    private boolean isRightChar(char c) {
        boolean boo = false;
        if (c == '1' || c == '2' || c == '3' || c == '4' || c == '5' || c == '6' || c == '7' || c == '8' || c == '9' || c == '.' || c == '0') {
            boo = true;
        }
        return boo;
    }


    @Override
    protected void onDestroy() {
        // Cancels any task in flight, allowing interruption, and clears the references before the
        // base teardown.
        if (submitOutMoneyInfoAsyncTask != null) {
            submitOutMoneyInfoAsyncTask.cancel(true);
            submitOutMoneyInfoAsyncTask = null;
        }

        if (getAccountInfoAsyncTask != null) {
            getAccountInfoAsyncTask.cancel(true);
            getAccountInfoAsyncTask = null;
        }
        super.onDestroy();
    }

    /**
     * A confirmation dialog with three information lines and two buttons. Subclasses supply what
     * each button does through setPositiveMethod and setNagivMethod.
     */
    abstract class MyNoticeCheckBankInfoDialog extends Dialog {
        private TextView tv_but_sure_view_notice_alert_dialog;
        private TextView tv_but_cancle_view_notice_alert_dialog;

        /**
         * @param context    上下文
         * @param bankId     银行卡号
         * @param bankUserName
         * @param bankName
         * @param strSure    确定按钮的字符串
         * @param strCancle  取消按钮的字符串
         */
        public MyNoticeCheckBankInfoDialog(Context context, String bankId, String bankUserName, String bankName, String strSure, String strCancle) {
            super(context, com.baidu.navisdk.R.string.nsdk_string_rg_nav_direction_north);

            /** 设置对话框布局 */
            setContentView(R.layout.view_notice_check_bank_info_alert_dialog);
            // The three lines show the strings exactly as passed in, labels included.
            TextView tv_bankid_notice_view_notice_check_bank_info_alert_dialog = (TextView) findViewById(R.id.tv_bankid_notice_view_notice_check_bank_info_alert_dialog);
            TextView tv_bank_username_notice_view_notice_check_bank_info_alert_dialog = (TextView) findViewById(R.id.tv_bank_username_notice_view_notice_check_bank_info_alert_dialog);
            TextView tv_bankname_notice_view_notice_check_bank_info_alert_dialog = (TextView) findViewById(R.id.tv_bankname_notice_view_notice_check_bank_info_alert_dialog);
            tv_bankid_notice_view_notice_check_bank_info_alert_dialog.setText(bankId);
            tv_bank_username_notice_view_notice_check_bank_info_alert_dialog.setText(bankUserName);
            tv_bankname_notice_view_notice_check_bank_info_alert_dialog.setText(bankName);
            tv_but_sure_view_notice_alert_dialog = (TextView) findViewById(R.id.tv_but_sure_view_notice_check_bank_info_alert_dialog);
            tv_but_cancle_view_notice_alert_dialog = (TextView) findViewById(R.id.tv_but_cancle_view_notice_check_bank_info_alert_dialog);

            // The button labels are replaced only when both strings are given. Otherwise the
            // layout's own labels stay.
            if (strSure != null && strCancle != null) {
                tv_but_sure_view_notice_alert_dialog.setText(strSure);
                tv_but_cancle_view_notice_alert_dialog.setText(strCancle);
            }

            // The button only forwards the tap, and the dialog never dismisses itself, so each
            // implementation must call dismiss.
            tv_but_sure_view_notice_alert_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPositiveMethod();
                }
            });

            tv_but_cancle_view_notice_alert_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setNagivMethod();
                }
            });
        }

        public abstract void setPositiveMethod();

        public abstract void setNagivMethod();

        /**
         * Leaves only the confirm button visible.
         */
        public void setNagivGone() {
            tv_but_sure_view_notice_alert_dialog.setVisibility(View.VISIBLE);
            tv_but_cancle_view_notice_alert_dialog.setVisibility(View.GONE);
        }

    }

}
