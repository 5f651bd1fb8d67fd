/*
 * Lets the user set a new password using an SMS code. When the activity is created, the fragment
 * requests a code and starts a resend countdown: 120 s on success, or the server's remaining
 * seconds otherwise. reset validates the code and the password length against the pwdLength
 * returned by the server. It then fetches an RSA public key, encrypts the new password, and
 * submits it with the code. On success the stored account is deleted, the session is cleared, IM
 * is disconnected and the login screen opens.
 */
package com.solvimex.emoa.ui.main.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.http.api.ApiService;
import app.http.service.ApiCallback;
import app.http.service.ProgressCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.repository.LoginModel;
import com.solvimex.emoa.data.vo.PasswordRuleResponse;
import com.solvimex.emoa.data.vo.RsaPublicKeyResponse;
import com.solvimex.emoa.ui.login.LoginActivity;
import com.solvimex.emoa.utils.RequestUtils;
import com.solvimex.emoa.utils.crypto.RsaUtils;
import com.solvimex.emoa.xmpp.XmppManager;
import com.solvimex.emoa.zjyd.R;

import java.util.Map;

public class ChangePasswordFragment extends BaseFragment {
    @BindView(R.id.vc_code)
    EditText mVcCode;
    @BindView(R.id.iv_show_password)
    ImageView mIvShowPassword;
    @BindView(R.id.et_login_password)
    AppCompatEditText mEtLoginPassword;
    @BindView(R.id.tv_send_info)
    TextView mTvSendInfo;
    @BindView(R.id.tv_resend)
    TextView tvResend;
    Unbinder unbinder;
    private String vcCode = "";
    private String rsaPublicKey = "";
    private RetrofitClient httpClient;
    private ApiService api;
    /**
     * Minimum password length taken from a successful send-code response. It stays 0 until then,
     * so any non-empty password passes the length check.
     */
    private int pwdLength;
    public static ChangePasswordFragment newInstance(String mobile){
        ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
        Bundle bundle =new Bundle();
        bundle.putString("mobile",mobile);
        changePasswordFragment.setArguments(bundle);
        return changePasswordFragment;
    }

    /**
     * The dialog is shown before its content is filled. The rule text is rendered as HTML, and the
     * window background is made transparent so only the inflated layout is visible.
     */
    private void showPasswordRuleDialog(String rule){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_password_rule, null);
        builder.setView(dialogView);
        Dialog dialog = builder.create();
        dialog.show();
        ((TextView)dialogView.findViewById(R.id.dialog_password_rule_tv)).setText(Html.fromHtml(rule));
        ((TextView)dialogView.findViewById(R.id.dialog_password_rule_btn)).setOnClickListener(view -> dialog.dismiss());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    private boolean passwordVisible = false;

    private ResendCountDownTimer countDownTimer;



    /**
     * Unlike the request in onActivityCreated, this shows a progress dialog. On a nonzero code it
     * only shows the message and leaves the countdown untouched.
     */
    public void sendVerifyCode() {
        httpClient.execute(api.sendPasswordVerifyCode("sms"), new ProgressCallback<HttpResult<Map<String, Object>>>(getContext(), "正在发送...") {
            @Override
            public void onNext(HttpResult<Map<String, Object>> mapHttpResult) {
                // The server message is passed to showMessage on every response, success or not.
                showMessage(mapHttpResult.getMsg());
                if (mapHttpResult.getCode() == 0) {
                    mTvSendInfo.setText("验证码已发送至:" + mapHttpResult.getResult().get("mobile"));
                    pwdLength = RequestUtils.toInt(mapHttpResult.getResult().get("pwdLength"));
                    // 120 000 ms in 1000 ms steps, so tvResend counts down in whole seconds from
                    // about 120, and resending stays disabled until onFinish.
                    countDownTimer = new ResendCountDownTimer(120 * 1000, 1000);
                    countDownTimer.start();

                }
            }
        });
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        httpClient = Injection.provideHttpClient();
        api = httpClient.createService(ApiService.class);
        // Created before any response arrives, so the field is non-null when onDestroyView cancels
        // it unconditionally.
        countDownTimer = new ResendCountDownTimer(120 * 1000, 1000);
        httpClient.execute(api.sendPasswordVerifyCode("sms"), new ApiCallback<HttpResult<Map<String, Object>>>() {
            @Override
            public void onNext(HttpResult<Map<String, Object>> mapHttpResult) {
                showMessage(mapHttpResult.getMsg());
                if (mapHttpResult.getCode() == 0) {
                    mTvSendInfo.setText("验证码已发送至:" + mapHttpResult.getResult().get("mobile"));
                    pwdLength = RequestUtils.toInt(mapHttpResult.getResult().get("pwdLength"));
                    countDownTimer = new ResendCountDownTimer(120 * 1000, 1000);
                    countDownTimer.start();
                }else{
                    mTvSendInfo.setText("验证码已发送至:" + getArguments().getString("mobile"));
                    int remainder = RequestUtils.toInt(mapHttpResult.getResult().get("remainder"));
                    countDownTimer = new ResendCountDownTimer(1000*remainder, 1000);
                    countDownTimer.start();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password,container,false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
       // In the fragment lifecycle onDestroyView runs before onDestroy, so the cancel there sees
       // the timer before it is nulled here.
       if(countDownTimer!=null){
           countDownTimer.cancel();
           countDownTimer =null;
       }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled before unbinding, so no tick writes to tvResend after its field has been
        // cleared.
        countDownTimer.cancel();
        unbinder.unbind();

    }
    @OnClick(R.id.tv_resend)
    public void resend(){
        sendVerifyCode();
    }
    @OnClick(R.id.tv_password_rule)
    public void showPasswordRule() {
        httpClient.execute(api.getPasswordPolicy(), new ProgressCallback<HttpResult<PasswordRuleResponse>>(getActivity()) {
            @Override
            public void onNext(HttpResult<PasswordRuleResponse> passwordPolicyResponseHttpResult) {
                if (passwordPolicyResponseHttpResult.getCode() == 0)
                    showPasswordRuleDialog(passwordPolicyResponseHttpResult.getResult().getPolicyDesc());
            }
        });
    }
    @OnClick(R.id.iv_show_password)
    public void showpassword() {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            mIvShowPassword.setImageResource(R.mipmap.ic_eye_open);
            mEtLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mIvShowPassword.setImageResource(R.mipmap.ic_eye_close);
            mEtLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
    @OnClick(R.id.btn_login)
    public void reset() {
         // The checks run in order and only the first failure is reported: empty code, then empty
         // password, then too short. Example: with pwdLength 8, a 6-character password gets the
         // length message.
         vcCode = mVcCode.getText().toString();
         if (TextUtils.isEmpty(vcCode)) {
             showMessage("请输入完整验证码");
         } else if(mEtLoginPassword.getText().length() == 0){
             showMessage("请填写新密码");
         }else if(mEtLoginPassword.getText().length() < pwdLength){
             showMessage("密码长度不能小于"+pwdLength + "位");
         }
         else {
             // A fresh public key is fetched for each submission. A nonzero code on this response
             // ends the flow with no message.
             httpClient.execute(api.getRsaPublicKey(), new ProgressCallback<HttpResult<RsaPublicKeyResponse>>(getContext(), "正在修改...") {
                 @Override
                 public void onNext(HttpResult<RsaPublicKeyResponse> toBeEncrypted) {
                     if (toBeEncrypted.getCode() == 0) {
                         rsaPublicKey = toBeEncrypted.getResult().getRsaPublicKey();
                         try {
                             // If encryption throws, the reset request is never sent and the user
                             // is asked to retry.
                             String encryptedPwd = RsaUtils.encrypt(rsaPublicKey, mEtLoginPassword.getText().toString());
                             httpClient.execute(api.resetPassword(encryptedPwd, vcCode), new ProgressCallback<HttpResult<Map<String, Object>>>(ChangePasswordFragment.this.getContext(), "正在修改...") {
                                 @Override
                                 public void onNext(HttpResult<Map<String, Object>> mapHttpResult) {
                                     showMessage(mapHttpResult.getMsg());
                                     if (mapHttpResult.getCode() == 0) {
                                         // The stored account is deleted while userInfo still
                                         // holds the account name; userInfo is nulled only
                                         // afterwards.
                                         LoginModel.getsInstance().deleteAccount(AppConfig.userInfo.getPersonAccount());

                                         AppConfig.userInfo = null;
                                         //断开im
                                         XmppManager.getInstance(ChangePasswordFragment.this.getContext()).disconnect();
                                         // The login screen opens and this activity finishes, so
                                         // the user cannot navigate back to the reset form.
                                         startActivity(LoginActivity.createIntent(getActivity()));
                                         getActivity().finish();

                                     }
                                 }
                             });
                         } catch (Exception e) {
                             e.printStackTrace();
                             ChangePasswordFragment.this.showMessage("密码加密失败，请重试");
                         }
                     }
                 }
             });
         }




    }

    /**
     *  * 发送验证码倒计时  
     *  
     */
    class ResendCountDownTimer extends CountDownTimer {

        /**
         *
         * @param millisInFuture    The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            // Drives the resend link: onTick keeps it disabled and shows the seconds left, and
            // onFinish re-enables it.
            super(millisInFuture, countDownInterval);  
        }
  
        @Override  
        public void onFinish() {  
            tvResend.setClickable(true);
            tvResend.setText("重新发送");
        }
  
        @Override  
        public void onTick(long millisUntilFinished) {  
            tvResend.setClickable(false);
            // Integer division drops the fraction. Example: 45 500 ms left shows "45s".
            tvResend.setText(millisUntilFinished/1000+"s");
        }


    }
}
