/*
 * A form for adding or editing a saved switch account. newInstance packs the mode, the company
 * and, when editing, the old credentials into the fragment arguments. onViewCreated fills the
 * fields from those arguments and keeps the old account name. Tapping the company view opens
 * SysListActivity with request code 100, and onActivityResult stores the chosen company. submit
 * checks the company, the username and the password, in that order. It then saves the entry
 * through SwitchModel under the current user's personal account and closes the host activity.
 */
package com.solvimex.emoa.ui.setting.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.repository.SwitchModel;
import com.solvimex.emoa.ui.setting.syslist.SysListActivity;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;

public class AddAccountFragment extends BaseFragment implements View.OnClickListener
{
    private TextView companyView;
    private EditText passwordInput;
    private EditText accountInput;

    //更改账号所使用的旧用户名
    private String account = "";
    /**
     * A null value means no company is chosen yet. submit refuses to save until the arguments or a
     * list pick set it.
     */
    private String company = null;

    public static AddAccountFragment newInstance(boolean isEdit, String account,
                                                 String password, String company) {
        AddAccountFragment fragment = new AddAccountFragment();
        Bundle arg = new Bundle();
        arg.putBoolean("isEdit", isEdit);
        arg.putString("company", company);
        if(isEdit) {
            arg.putString("account", account);
            arg.putString("password", password);
        }

        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * 提交添加/编辑结果
     */
    private void submit() {
        if(company == null) {
            Toast.makeText(getContext(), "请选择单位", Toast.LENGTH_LONG).show();
            return;
        }

        // text always holds the String returned by toString(), so the two casts to String below
        // hold.
        CharSequence text = accountInput.getText().toString();
        if(TextUtils.isEmpty(text)) {
            Toast.makeText(getContext(), "请输入用户名", Toast.LENGTH_LONG).show();
            return;
        }
        String newAccount = (String) text;

        text = passwordInput.getText().toString();
        if(TextUtils.isEmpty(text)) {
            Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_LONG).show();
            return;
        }
        String password = (String) text;

        // In add mode the account field is still its empty default. The old name and the new name
        // are passed separately so that an edit can say which entry it replaces.
        SwitchModel.getsInstance().saveLoginHistory(account, newAccount, password,
                company, AppConfig.userInfo.getPersonAccount());
        // Finishing returns to the switch list, and SwitchAccountFragment reloads its data in
        // onResume.
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to request 100, the code sent from onClick, changes the company.
        // A cancelled pick keeps the previous value.
        if(requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getBundleExtra("data");
            company = bundle.getString("company");
            companyView.setText(company);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_account_company:
                ArrayList<String> companies = new ArrayList<>();
                // The current company and an empty list are handed to SysListActivity. Its reply
                // arrives in onActivityResult above.
                startActivityForResult(SysListActivity.createIntent(getContext(), company, companies), 100);
                break;

            case R.id.add_account_ok:
                submit();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_account, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        companyView = view.findViewById(R.id.add_account_company);
        companyView.setOnClickListener(this);

        accountInput = view.findViewById(R.id.add_account_account);
        passwordInput = view.findViewById(R.id.add_account_password);
        view.findViewById(R.id.add_account_ok).setOnClickListener(this);

        // These are the arguments set by newInstance. The old name and the password are restored
        // only in edit mode.
        Bundle arg = getArguments();
        boolean isEdit = arg.getBoolean("isEdit", false);
        if(isEdit) {
            account = arg.getString("account");
            String password = arg.getString("password");
            accountInput.setText(account);
            passwordInput.setText(password);
        }

        // The company is read in both modes. When the caller passed null, the view shows nothing
        // and submit will ask for a company.
        company = arg.getString("company");
        companyView.setText(company);
    }
}
