/*
 * Lets the user set a new password using an SMS code. newInstance hands the fragment the account
 * and a first VerifyCodeInfo. onActivityCreated runs after onCreateView has bound the views; it
 * shows the target mobile, reads the minimum password length and starts a 60 second resend
 * countdown. Submitting validates the inputs, fetches an RSA public key, encrypts the password and
 * sends account, ciphertext and code to modifyPassword. Success finishes the activity with result
 * 200.
 */
package com.solvimex.emoa.ui.login;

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
import app.http.service.ProgressCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.vo.PasswordRuleResponse;
import com.solvimex.emoa.data.vo.RsaPublicKeyResponse;
import com.solvimex.emoa.data.vo.VerifyCodeInfo;
import com.solvimex.emoa.utils.crypto.RsaUtils;
import com.solvimex.emoa.zjyd.R;

import java.util.Map;

public class ResetPasswordFragment extends BaseFragment {
    @BindView(R.id.tv_send_info)
    TextView mTvSendInfo;
    @BindView(R.id.et_login_password)
    AppCompatEditText mEtLoginPassword;
    @BindView(R.id.vc_code)
    EditText mVcCode;
    @BindView(R.id.iv_show_password)
    ImageView mIvShowPassword;
    @BindView(R.id.tv_resend)
    TextView tvResend;
    /**
     * Created in onActivityCreated together with httpClient; every request method relies on both
     * being set.
     */
    private ApiService authApi;

    /**
     * Countdown that locks the resend label. It starts on entry and again after each successful
     * resend.
     */
    private ResendTimer resendTimer;
    /**
     * Minimum accepted password length. It comes from the initial VerifyCodeInfo and is replaced
     * after each resend.
     */
    private int pwdLength;
    /**
     * verifyCode is saved in reset so the nested modifyPassword call can read it; rsaPublicKey
     * holds the last key fetched.
     */
    private String verifyCode = "", rsaPublicKey = "";
    private RetrofitClient httpClient;

    Unbinder unbinder;

    /**
     * False means masked; showpassword flips this flag and the field's transformation together.
     */
    private boolean passwordVisible = false;

    /**
     * Both values go into the arguments bundle, which is what onActivityCreated and the request
     * methods read from later.
     */
    public static ResetPasswordFragment newInstance(String token, VerifyCodeInfo verifyCodeInfo) {

        Bundle args = new Bundle();

        ResetPasswordFragment fragment = new ResetPasswordFragment();

        args.putSerializable("RESULT", verifyCodeInfo);
        args.putString("ACCOUNT", token);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the rule layout and renders the server's HTML policy text in it. Its button
     * dismisses the dialog, and the window's default background is replaced with transparent.
     */
    private void showPasswordRuleDialog(String responseMsg) {
        AlertDialog.Builder mAlert = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.dialog_password_rule, null);
        mAlert.setView(view);
        final Dialog dialog = mAlert.create();
        dialog.show();
        TextView text = view.findViewById(R.id.dialog_password_rule_tv);
        text.setText(Html.fromHtml(responseMsg));
        view.findViewById(R.id.dialog_password_rule_btn).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    class ResendTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Makes the label clickable again once the countdown ends.
            tvResend.setClickable(true);
            tvResend.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the label unclickable and shows whole seconds left; integer division rounds
            // down, so 45500 ms shows 45s.
            tvResend.setClickable(false);
            tvResend.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * Asks the server to send an SMS code to the stored account. The server message is shown
     * whatever the result. Only code 0 updates the mobile text and pwdLength and restarts the
     * countdown.
     */
    public void sendVerifyCode() {
        httpClient.execute(authApi.sendVerifyCode(getArguments().getString("ACCOUNT"), "sms"), new ProgressCallback<HttpResult<VerifyCodeInfo>>(getContext(),
                "正在发送...") {
            @Override
            public void onNext(HttpResult<VerifyCodeInfo> base) {
                showMessage(base.getMsg());
                if (base.getCode() == 0) {
                    mTvSendInfo.setText("验证码已发送至:" + base.getResult().getMobile());
                    pwdLength = base.getResult().getPwdLength();
                    resendTimer.start();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        httpClient = Injection.provideHttpClient();
        authApi = httpClient.createService(ApiService.class);
        // 60000 ms in 1000 ms steps gives about sixty ticks.
        resendTimer = new ResendTimer(60000, 1000);

        VerifyCodeInfo info = (VerifyCodeInfo) getArguments().getSerializable("RESULT");
        mTvSendInfo.setText("验证码已发送至:" + info.getMobile());
        pwdLength = info.getPwdLength();
        resendTimer.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancel before unbinding, or a later tick would write to tvResend after unbind has set it
        // to null.
        resendTimer.cancel();
        unbinder.unbind();
    }

    @OnClick
    public void resend() {
        sendVerifyCode();
    }

    @OnClick
    public void reset() {
        //修改密码
        this.verifyCode = mVcCode.getText().toString();
        if (TextUtils.isEmpty(this.verifyCode)) {
            showMessage("请输入完整验证码");
            return;
        }
        if (mEtLoginPassword.getText().length() == 0) {
            showMessage("请填写新密码");
            return;
        }
        if (mEtLoginPassword.getText().length() < pwdLength) {
            showMessage("密码长度不能小于" + pwdLength + "位");
            return;
        }

        // The public key is fetched again on every submit and used right away.
        httpClient.execute(authApi.getRsaPublicKey(), new ProgressCallback<HttpResult<RsaPublicKeyResponse>>(getContext(),
                "正在修改...") {
            @Override
            public void onNext(HttpResult<RsaPublicKeyResponse> base) {
                if (base.getCode() == 0) {
                    rsaPublicKey = base.getResult().getRsaPublicKey();
                    String newPassword = null;
                    try {
                        // The password text is read when the key response arrives, not when the
                        // button was pressed.
                        newPassword = RsaUtils.encrypt(rsaPublicKey, mEtLoginPassword.getText().toString());
                        // Nested so the change request starts only after the password is
                        // encrypted.
                        httpClient.execute(authApi.modifyPassword(getArguments().getString("ACCOUNT"), newPassword, verifyCode), new ProgressCallback<HttpResult<Map<String, Object>>>(getContext(),
                                "正在发送...") {
                            @Override
                            public void onNext(HttpResult<Map<String, Object>> base) {
                                showMessage(base.getMsg());
                                if (base.getCode() == 0) {
                                    getActivity().setResult(200);
                                    getActivity().finish();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Any exception from encryption or from starting the request ends here
                        // with a retry prompt.
                        e.printStackTrace();
                        ResetPasswordFragment.this.showMessage("密码加密失败，请重试");
                    }
                }
            }
        });
    }

    @OnClick
    public void showPasswordRule() {
        //显示密码规则
        httpClient.execute(authApi.getPasswordPolicy(), new ProgressCallback<HttpResult<PasswordRuleResponse>>(getActivity()) {
            @Override
            public void onNext(HttpResult<PasswordRuleResponse> base) {
                if (base.getCode() == 0) {
                    showPasswordRuleDialog(base.getResult().getPolicyDesc());
                }
            }
        });
    }

    @OnClick
    public void showpassword() {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            mIvShowPassword.setImageResource(R.mipmap.ic_eye_open);
            mEtLoginPassword.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            mIvShowPassword.setImageResource(R.mipmap.ic_eye_close);
            mEtLoginPassword.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
    }
}
