/*
 * Asks the user for an account and requests an SMS verification code for it over the Retrofit
 * client. On a success code it moves to ResetPasswordActivity with the account and the returned
 * code info, then closes itself.
 */
package com.solvimex.emoa.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.http.api.ApiService;
import app.http.service.ProgressCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.common.activity.BaseActivity;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.vo.VerifyCodeInfo;
import com.solvimex.emoa.widget.dialog.ToastUtil;
import com.solvimex.emoa.zjyd.R;

/**
 * 找回密码第一步：输入账号，发送短信验证码，成功后进入 ResetPasswordActivity 输入验证码和新密码。
 */
public class FindPasswordActivity extends BaseActivity {
    private EditText accountEdit;

    public static Intent createIntent(Context context) {
        return new Intent(context, FindPasswordActivity.class);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_find_password);
        accountEdit = (EditText) findViewById(R.id.et_find_account);
        findViewById(R.id.btn_find_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed, so input made only of spaces counts as empty.
                sendVerifyCode(accountEdit.getText().toString().trim());
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void sendVerifyCode(final String account) {
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showBottomToast("请输入账号");
            return;
        }
        RetrofitClient httpClient = Injection.provideHttpClient();
        httpClient.execute(httpClient.createService(ApiService.class).sendVerifyCode(account, "sms"),
                new ProgressCallback<HttpResult<VerifyCodeInfo>>(this, "正在发送...") {
                    @Override
                    public void onNext(HttpResult<VerifyCodeInfo> result) {
                        // The server's message is shown whatever the code, so failures also reach
                        // the user as toasts.
                        ToastUtil.showBottomToast(result.getMsg());
                        // Code 0 counts as success; only then does the flow move on.
                        if (result.getCode() == 0) {
                            startActivity(ResetPasswordActivity.newIntent(FindPasswordActivity.this, account, result.getResult()));
                            // finish removes this step from the back stack, so going back from the
                            // reset screen does not return here.
                            finish();
                        }
                    }
                });
    }
}
