/*
 * Lists saved switch accounts and logs in as one when it is tapped. onViewCreated sets up the HTTP
 * client, the API service, the loading dialog and the tap handler. onResume rebuilds the list from
 * SwitchModel each time, so adds, edits and deletes made on other screens show up. A tap runs
 * LoginPresenterImpl with the stored credentials, and this fragment serves as its LoginView. When
 * handleLoginCheck is called, it fetches a JWT, stores it in AppConfig.currentUserName and opens
 * MainActivity. Most of the other LoginView callbacks are empty.
 */
package com.solvimex.emoa.ui.setting.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.http.api.ApiService;
import app.http.service.ApiCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.LoginHistory;
import com.solvimex.emoa.data.entity.SwitchAccount;
import com.solvimex.emoa.data.repository.SwitchModel;
import com.solvimex.emoa.ui.login.JwtBeanToken;
import com.solvimex.emoa.ui.login.LoginListener;
import com.solvimex.emoa.ui.login.LoginPresenterImpl;
import com.solvimex.emoa.ui.login.LoginView;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.widget.dialog.LoadingDialogWithContext;
import com.solvimex.emoa.zjyd.R;

import java.util.List;

public class SwitchAccountFragment extends BaseFragment implements LoginView {
    private ListView listView;
    private RetrofitClient httpClient;
    private ApiService loginService;
    private LoadingDialogWithContext loadingDialog;

    public static SwitchAccountFragment newInstance() {
        return new SwitchAccountFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_switch_account, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter is built on every resume, so changes made in AddAccountActivity or by row
        // deletes are reloaded from storage. AppConfig.userInfo must be set at this point.
        List<SwitchAccount> accounts = SwitchModel.getsInstance().getSaveList(AppConfig.userInfo.getPersonAccount());
        SwitchAccountAdapter adapter = new SwitchAccountAdapter(getContext(), accounts, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onResume, so listView and the HTTP objects exist by the time
        // onResume uses them.
        httpClient = Injection.provideHttpClient();
        loginService = httpClient.createService(ApiService.class);
        loadingDialog = new LoadingDialogWithContext(getActivity());
        listView = view.findViewById(R.id.switch_account_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through SwitchAccountAdapter.getItem, which returns the
                // SwitchAccount at that position.
                SwitchAccount account = (SwitchAccount) parent.getItemAtPosition(position);
                // The account, password and company come straight from the saved entry. The
                // remaining arguments are fixed values.
                new LoginPresenterImpl(SwitchAccountFragment.this).submitLogin(account.getAccount(), account.getPassword(),
                        account.getCompany(), true, false, 0, "");
            }
        });
    }


    @Override
    public void handleLoginCheck(String loginName, boolean isSetDefaultLoginName) {
        // The request sends AppConfig.currentUserId, a fixed string and
        // AppConfig.notificationEnabled.
        httpClient.execute(loginService.loginWithJwt(AppConfig.currentUserId, "zjyoa", AppConfig.notificationEnabled),
                new ApiCallback<HttpResult<JwtBeanToken>>() {
                    @Override
                    public void onNext(HttpResult<JwtBeanToken> result) {
                        // A code of 0 counts as success. Any other code shows the server message
                        // and leaves the user on this list.
                        if (result.getCode() == 0) {
                            // The token replaces AppConfig.currentUserName, combined with a fixed
                            // prefix.
                            AppConfig.currentUserName = "ECWEB-JWTSSO-TOKEN-zjyoa=" + result.getResult().getToken();

                            startActivity(MainActivity.newLaunchIntent(getActivity()));
                            // Finishing the host activity keeps the switch list out of the back
                            // stack once MainActivity opens.
                            getActivity().finish();
                        } else {
                            showMessage(result.getMsg());
                        }
                    }
                });
    }

    /**
     * 隐藏加载对话框
     */
    @Override
    public void cancelLoading() {
        // The dialog is created in onViewCreated, so this must not be called before the view
        // exists.
        loadingDialog.dismiss();
    }

    @Override
    public void loadImageCode() {

    }

    @Override
    public void refreshImageCodeIfShown() {

    }

    @Override
    public void onCompaniesLoaded(List<String> companies) {

    }

    @Override
    public void setPresenter(LoginListener listener) {

    }

    @Override
    public boolean isVerifyCodeShown() {
        // Always returns false, so this screen never reports a verification code field as showing.
        return false;
    }

    @Override
    public void fillHistory(LoginHistory op) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void hideCodeLayout() {

    }

    @Override
    public void resumeCodeCountdown() {

    }
}
