package com.solvimex.emoa.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.http.api.ApiService;
import app.http.service.ProgressCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.common.activity.BaseActivity;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.vo.VerifyCodeInfo;
import com.solvimex.emoa.widget.dialog.ToastUtil;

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
        setTitle("找回密码");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        accountEdit = new EditText(this);
        accountEdit.setHint("请输入账号");
        Button nextButton = new Button(this);
        nextButton.setText("获取验证码");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode(accountEdit.getText().toString().trim());
            }
        });
        layout.addView(accountEdit);
        layout.addView(nextButton);
        setContentView(layout);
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
                        ToastUtil.showBottomToast(result.getMsg());
                        if (result.getCode() == 0) {
                            startActivity(ResetPasswordActivity.newIntent(FindPasswordActivity.this, account, result.getResult()));
                            finish();
                        }
                    }
                });
    }
}
