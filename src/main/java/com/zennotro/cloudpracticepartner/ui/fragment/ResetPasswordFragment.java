/*
 * Drives a phone-based password reset screen through two chains of server requests. Tapping the
 * code button checks the number's format, asks the server whether the account exists, and only for
 * an existing account starts a 60-second countdown and requests an SMS code. The serial number
 * returned with that code is kept in serialNumber. Tapping confirm checks every field locally,
 * verifies the code with that serial number, and only on success sends the reset request and
 * leaves the screen. The shared progress dialog is shown once at the start of each chain and stays
 * up until the last task finishes or a step fails.
 */
package com.zennotro.cloudpracticepartner.ui.fragment;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.ConstantValue;
import com.zennotro.cloudpracticepartner.bean.ZpmsResponseMessage;
import com.zennotro.cloudpracticepartner.bean.login.ResetPasswordRequest;
import com.zennotro.cloudpracticepartner.bean.login.ResetPasswordResponse;
import com.zennotro.cloudpracticepartner.bean.regist.CheckUserExistResponse;
import com.zennotro.cloudpracticepartner.bean.regist.SendMobileVerificationCodeRequest;
import com.zennotro.cloudpracticepartner.bean.regist.SendMobileVerificationCodeResponse;
import com.zennotro.cloudpracticepartner.bean.regist.VerifyMobileVerificationCodeRequest;
import com.zennotro.cloudpracticepartner.bean.regist.VerifyMobileVerificationCodeResponse;
import com.zennotro.cloudpracticepartner.manager.MySp;
import com.zennotro.cloudpracticepartner.manager.MyToast;
import com.zennotro.cloudpracticepartner.net.MyHttpUtil;
import com.zennotro.cloudpracticepartner.ui.activity.BaseActivity;
import com.zennotro.cloudpracticepartner.utils.StrUtil;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Serves as its own click listener for both the code button and the confirm button, and onClick
 * tells them apart by reference.
 */
public class ResetPasswordFragment extends BaseActivity implements View.OnClickListener {
    private EditText edit_phong;
    private EditText edit_verification;
    //获取验证码操作
    private Button btn_verify;
    private EditText edit_password;
    private EditText edit_password_again;
    //确认重置密码操作
    private Button btn_ok;
    private Button btn_back;
    /**
     * Created in initData, started by the existence check, and cancelled both there and in
     * onDestroy.
     */
    private MyCount myCount;
    //请求获取验证码标记，验证验证码需要
    public String serialNumber="";
    @Override
    public View initView(LayoutInflater inflater) {
        View view = View.inflate(baseContext, R.layout.fragment_reset_password, null);
        edit_phong = (EditText) view.findViewById(R.id.register_edit_phone);
        edit_verification = (EditText) view.findViewById(R.id.register_edit_message);
        btn_verify = (Button) view.findViewById(R.id.register_btn_message);
        btn_verify.setOnClickListener(this);
        edit_password = (EditText) view.findViewById(R.id.register_edit_password);
        edit_password_again = (EditText) view.findViewById(R.id.register_edit_password_again);
        btn_ok = (Button) view.findViewById(R.id.register_btn);
        btn_ok.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        // Type 1 fills the phone field from saved preferences and locks it. A missing bundle or
        // key falls back to 2, which leaves the field empty and editable.
        if(bundle!=null && bundle.getInt("enterResetPasswordFragmentType",2)==1){
            edit_phong.setText(new MySp(getApplicationContext()).getString("userPhoneNum",""));
            edit_phong.setEnabled(false);
        }
        //定义倒计时
        myCount = new MyCount(60*1000,1000);
    }

    @Override
    public void onResume() {
        setTitleBar(0,0,"重置密码",4,null);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        //结束倒计时
        myCount.cancel();
        // The timer is cancelled first so that no tick or finish callback touches btn_verify after
        // the screen is gone.
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        // Code button: only the format of the trimmed number is checked here. Whether the account
        // exists is decided by the server in existPhoneAsyncTask, which then starts the countdown
        // and the send.
        if(v==btn_verify){
            if(!StrUtil.isPhone(edit_phong.getText().toString().trim())){
                MyToast.show(baseContext,"请输入正确手机号");
            }else {
                //显示圆圈
                if (dialog!=null && !dialog.isShowing()){
                    // The dialog stays up through the existence check and the code request, and
                    // the last task that runs dismisses it.
                    dialog.show();
                }

                //校验手机号否已经注册
                new existPhoneAsyncTask().executeProxy();

            }
        }else if(v==btn_ok){
            //校验手机号
            if(!StrUtil.isPhone(edit_phong.getText().toString().trim())){
                // Checks run in order and stop at the first failure, so one message shows at a
                // time: phone, code, serial number, first password, second password, then
                // equality.
                MyToast.show(baseContext,"请输入正确手机号");
                return;
            }
            //校验验证码
            if("".equals(edit_verification.getText().toString().trim())){
                MyToast.show(baseContext,"请输入验证码");
                return;
            }
            //校验验证码获取标记
            if(serialNumber==null || "".equals(serialNumber)){
                // An empty serialNumber means no code send has succeeded yet, so verification
                // would have no serial number to match the entered code against.
                MyToast.show(baseContext,"请点击获取验证码");
                return;
            }

            //校验密码
            String password = edit_password.getText().toString().trim();
            if(StringUtils.isEmpty(password)){
                MyToast.show(baseContext,"请输入密码");
                return;
            }
            // Both password fields get the same emptiness and format checks before they are
            // compared with each other.
            if(!StrUtil.isPassword(password)){
                MyToast.show(baseContext,"密码由6-16位数字和字符组合");
                return;
            }
            //校验密码
            String password1 = edit_password_again.getText().toString().trim();
            if(StringUtils.isEmpty(password1)){
                MyToast.show(baseContext,"请输入密码");
                return;
            }
            if(!StrUtil.isPassword(password1)){
                MyToast.show(baseContext,"密码由6-16位数字和字符组合");
                return;
            }
            // The values are compared after trimming, so 'abc123 ' in one field and 'abc123' in
            // the other count as equal.
            if(!password.equals(password1)){
                MyToast.show(baseContext,"两次输入的密码不一致");
                return;
            }
            //显示圆圈
            if (dialog!=null && !dialog.isShowing()){
                // Only verification starts here. The reset request is chained from its success
                // handler, so a code the server rejects never reaches the reset endpoint.
                dialog.show();
            }

            //校验验证码
            new VerifyVerificationCodeAsyncTask().executeProxy();

        }
    }

    //获取验证码
    public class GetVerificationCodeAsyncTask extends MyHttpAsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            // Sends the trimmed phone number and an expiry value of 300 to the send endpoint, and
            // the response goes unchanged to onPostExecute.
            SendMobileVerificationCodeRequest sendMobileVerificationCodeRequest = new SendMobileVerificationCodeRequest();
            sendMobileVerificationCodeRequest.setPhoneNumber(edit_phong.getText().toString().trim());
            sendMobileVerificationCodeRequest.setExpires(300);

            ZpmsResponseMessage<SendMobileVerificationCodeResponse> zpmsResponseMessage = MyHttpUtil.post(sendMobileVerificationCodeRequest, SendMobileVerificationCodeResponse.class, ConstantValue.URL_SEND_VERIFICATION_CODE);

            return zpmsResponseMessage;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            final ZpmsResponseMessage<SendMobileVerificationCodeResponse> zpmsResponseMessage = (ZpmsResponseMessage<SendMobileVerificationCodeResponse>) result;

            // This is the last step of the code button chain, so the dialog is dismissed here
            // before any outcome is reported.
            if(dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
            if(zpmsResponseMessage==null){
                MyToast.show(baseContext,"服务器繁忙");
                return;
            }
            int resCode = zpmsResponseMessage.getCode();
            final SendMobileVerificationCodeResponse sendMobileVerificationCodeResponse = zpmsResponseMessage.getBizData();

            // Code 0 alone is not enough: a success without a body or without a serial number is
            // still reported as a failure and leaves serialNumber unchanged.
            if(resCode==0){
                if(sendMobileVerificationCodeResponse==null){
                    MyToast.show(baseContext,"获取验证码失败");
                    return;
                }
                if(sendMobileVerificationCodeResponse.getSerialNumber()==null){
                    MyToast.show(baseContext,"获取验证码失败");
                    return;
                }
                serialNumber = sendMobileVerificationCodeResponse.getSerialNumber();

            }else{
                // Non-zero codes go to dealWithWrongCode, and the countdown that started before
                // this request keeps running either way.
                dealWithWrongCode(resCode);
            }
        }
    }
    //倒计时函数
    class MyCount extends CountDownTimer {
        /**
         * With the 60*1000 and 1000 passed from initData, the timer runs for 60 seconds and ticks
         * about once per second.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Makes the code button clickable again after the countdown and resets its text and
            // background.
            btn_verify.setClickable(true);
            btn_verify.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_resume_nav);
            btn_verify.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_its_on_night);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59400 ms left shows as '59'.
            btn_verify.setText(millisUntilFinished/1000+"");
        }
    }
    //手机号检验
    public class existPhoneAsyncTask extends MyHttpAsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            // The existence query sends the trimmed number with usertype 1 and cacheonly 0, all as
            // strings.
            HashMap<String, String> map = new HashMap<>();
            map.put("username", edit_phong.getText().toString().trim());
            map.put("usertype", 1+"");
            map.put("cacheonly",0+"");
            ZpmsResponseMessage<CheckUserExistResponse> zpmsResponseMessage = MyHttpUtil.get(CheckUserExistResponse.class, ConstantValue.URL_CHECK_USER_EXIST, map);

            return zpmsResponseMessage;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            final ZpmsResponseMessage<CheckUserExistResponse> zpmsResponseMessage = (ZpmsResponseMessage<CheckUserExistResponse>) result;

            // On a null result the dialog is closed without any message and the button is left as
            // it was.
            if(zpmsResponseMessage==null){
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                return;
            }
            int resCode = zpmsResponseMessage.getCode();
            if(resCode==0){
                // Only for an existing account does the flow go on: the countdown starts, the
                // button is blocked and grayed, and the code request is sent, leaving the dialog
                // up for that request to close.
                if(zpmsResponseMessage.getBizData().isUserExist()){
                    myCount.start();
                    btn_verify.setClickable(false);
                    btn_verify.setBackgroundResource(R.drawable.register_btn_message_gray);
                    new GetVerificationCodeAsyncTask().executeProxy();
                }else{
                    if(dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    // For an unknown number the button gets the same text and background that
                    // onFinish sets, and it stays clickable.
                    MyToast.show(baseContext,"该帐号不存在");
                    myCount.cancel();
                    btn_verify.setClickable(true);
                    btn_verify.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_resume_nav);
                    btn_verify.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_common_ic_map_its_on_night);
                }

            }else{
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                // A non-zero code shows the server's own error text here, instead of going through
                // dealWithWrongCode as the other tasks do.
                MyToast.show(baseContext,zpmsResponseMessage.getErr());
            }
        }
    }
    //重置密码
    class ResetPassworAsyncTask extends MyHttpAsyncTask {


        @Override
        protected Object doInBackground(Object... params) {
            // Sends the trimmed phone, the first password field, the stored serialNumber and the
            // entered code. The second password field is only used for the equality check in
            // onClick.
            ResetPasswordRequest request = new ResetPasswordRequest();
            request.setMobile(edit_phong.getText().toString().trim());
            request.setPassword(edit_password.getText().toString().trim());
            request.setSerialNumber(serialNumber);
            request.setVerificationCode(edit_verification.getText().toString().trim());
            ZpmsResponseMessage<ResetPasswordResponse> response = MyHttpUtil.post(request, ResetPasswordResponse.class, ConstantValue.URL_USER_RESET_PASSWORD);

            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            final ZpmsResponseMessage<ResetPasswordResponse> zpmsResponseMessage = (ZpmsResponseMessage<ResetPasswordResponse>) result;

            if(dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
            if(zpmsResponseMessage==null){
                MyToast.show(baseContext,"服务器繁忙");
                return;
            }
            int resCode = zpmsResponseMessage.getCode();
            final ResetPasswordResponse resetPasswordResponse = zpmsResponseMessage.getBizData();

            // On success the screen is left through back(). Other codes go to dealWithWrongCode
            // and the form keeps its values.
            if(resCode==0){
                MyToast.show(baseContext,"修改密码成功");
                back();

            }else{
                dealWithWrongCode(resCode);
            }
        }


    }
    //验证验证码
    class VerifyVerificationCodeAsyncTask extends MyHttpAsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            // The code is checked against the same phone number and serialNumber that the reset
            // request will send again.
            VerifyMobileVerificationCodeRequest vMVCRequest = new VerifyMobileVerificationCodeRequest();
            vMVCRequest.setPhoneNumber(edit_phong.getText().toString().trim());
            vMVCRequest.setSerialNumber(serialNumber);
            vMVCRequest.setVerficationCode(edit_verification.getText().toString().trim());

            ZpmsResponseMessage<VerifyMobileVerificationCodeResponse> vMVCResponse = MyHttpUtil.post(vMVCRequest, VerifyMobileVerificationCodeResponse.class, ConstantValue.URL_CHECKOUT_VERIFICATION_CODE);

            return vMVCResponse;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            final ZpmsResponseMessage<VerifyMobileVerificationCodeResponse> zpmsResponseMessage = (ZpmsResponseMessage<VerifyMobileVerificationCodeResponse>) result;

            // Failure branches dismiss the dialog themselves. On success it stays up for
            // ResetPassworAsyncTask to dismiss.
            if(zpmsResponseMessage==null){
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                MyToast.show(baseContext,"服务器繁忙");
                return;
            }
            int resCode = zpmsResponseMessage.getCode();
            final VerifyMobileVerificationCodeResponse verifyMobileVerificationCodeResponse = zpmsResponseMessage.getBizData();
            if(resCode==0){
                // Only code 0 chains the reset, and the body of the verification response is not
                // read.
                new ResetPassworAsyncTask().executeProxy();

            }else{
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                dealWithWrongCode(resCode);

            }
        }
    }


}
