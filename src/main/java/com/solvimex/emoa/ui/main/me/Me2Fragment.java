/*
 * Shows the signed-in user's profile and account settings, and handles the actions offered on that
 * screen. onViewCreated creates the HTTP client and binds views with this fragment as their click
 * listener. onResume fills the profile from the global AppConfig.userInfo and syncs the
 * push-notice checkbox. onClick sends each tap to navigation, a server toggle, the scan flow,
 * logout or cache clearing. Camera and storage permissions go through PermissionRequester with
 * codes 1001 and 2002 and resume in onRequestPermissionsResult. Scanner output returns with
 * request code 1 in onActivityResult. The notice flag is cached in default SharedPreferences under
 * "APP_NOTICE_" plus the user id.
 */
package com.solvimex.emoa.ui.main.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.http.api.ApiService;
import app.http.service.ApiCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.repository.LoginModel;
import com.solvimex.emoa.data.vo.Staff;
import com.solvimex.emoa.ui.login.GestureLoginActivity;
import com.solvimex.emoa.ui.login.GestureSetStartActivity;
import com.solvimex.emoa.ui.login.LoginActivity;
import com.solvimex.emoa.ui.main.webApps.WFItemCountBean;
import com.solvimex.emoa.ui.setting.account.SwitchAccountActivity;
import com.solvimex.emoa.ui.setting.system.AppRecommendationActivity;
import com.solvimex.emoa.ui.setting.system.SystemSettingActivity;
import com.solvimex.emoa.utils.FileStorage;
import com.solvimex.emoa.utils.FileUtils;
import com.solvimex.emoa.utils.ImageLoader2;
import com.solvimex.emoa.utils.PermissionRequester;
import com.solvimex.emoa.widget.dialog.LoadingDialog;
import com.solvimex.emoa.zjyd.R;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.Map;

public class Me2Fragment extends BaseFragment implements View.OnClickListener{

    private TextView nameText;
    private TextView dutyText;
    private TextView deptText;
    private TextView phoneText;
    private TextView emailText;
    private TextView loginOutText;
    private RelativeLayout doubleLoginLayout;
    private CheckBox doubleLoginCheckBox;
    private CheckBox appNotifyCheckBox;
    private ImageView circleImage;
    private String avatarUrl;

    LoadingDialog progressDialog;

    private RetrofitClient httpClient;
    private ApiService apiService;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment, and handleMessage runs there. It only reports success if the dialog is
     * still showing.
     */
    Handler clearCacheHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                showMessage("清除成功");
            }

        }

    };
    /**
     * Shows the loading dialog, then deletes the cache directory on a worker thread and signals
     * the handler to dismiss the dialog. If the sleep is interrupted, nothing is deleted and no
     * message is sent.
     */
    private void clearCache() {
        progressDialog.show();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Keeps the loading dialog visible for at least one second before deletion
                    // starts.
                    Thread.sleep(1000);
                    FileUtils.deleteRecursively(FileStorage.getInstance().getCacheDir());
                    // The worker thread must not touch views, so it hands completion to the
                    // handler's thread.
                    Me2Fragment.this.clearCacheHandler.sendMessage(new Message());

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }


    /**
     * A cached value for this user wins and needs no network call. Only when no key exists is the
     * server asked. A failed request leaves the checkbox as it is.
     */
    private void syncAppNoticeState(){
        boolean isCheck = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                .contains("APP_NOTICE_"+AppConfig.userInfo.getUserId());
        if(isCheck ){
            appNotifyCheckBox.setChecked(PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                      .getBoolean("APP_NOTICE_"+AppConfig.userInfo.getUserId(),false));
        }else{
            httpClient.execute(apiService.getAppNotice(), new ApiCallback<HttpResult<Map<String,Object>>>() {
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(HttpResult<Map<String, Object>> body) {
                    if(body.getCode() == 0){
                        if(body.getResult().get("appNotice")!=null){
                            // The map value is read through Number, so any numeric type from the
                            // response works. A value of 1 checks the box, and any other value
                            // unchecks it.
                            Short notice = ((Number) body.getResult().get("appNotice")).shortValue();
                            if(notice == 1)
                                appNotifyCheckBox.setChecked(true);
                            else
                                appNotifyCheckBox.setChecked(false);
                            // Caching the server value lets later onResume calls skip the request.
                            PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit()
                                    .putBoolean("APP_NOTICE_"+AppConfig.userInfo.getUserId(),appNotifyCheckBox.isChecked()).apply();
                        }
                    }
                }
            });
        }

    }
    public static Me2Fragment newInstance() {
        return new Me2Fragment();
    }

    /**
     * Runs from onClick after the checkbox has already toggled, so it sends 1 for the new checked
     * state and 0 otherwise. On failure the box falls back to the cached value if one exists. With
     * no cache, it keeps the clicked state.
     */
    private void updateAppNotice(){
        Short notice = 0 ;
        if(appNotifyCheckBox.isChecked()){
            notice =  1;
        }
        httpClient.execute(apiService.saveAppNoticeFlag(notice), new ApiCallback<HttpResult<Map<String, Object>>>() {
            @Override
            public void onError(Throwable e) {
                showMessage("设置消息推送失败，请重新设置！");
                boolean isCheck = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                        .contains("APP_NOTICE_"+AppConfig.userInfo.getUserId());
                if(isCheck ){
                    appNotifyCheckBox.setChecked(PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                            .getBoolean("APP_NOTICE_"+AppConfig.userInfo.getUserId(),false));
                }
            }

            @Override
            public void onNext(HttpResult<Map<String, Object>> body) {
                if(body.getCode() != 0){
                    // A non-zero response code reuses the rollback path. The throwable argument is
                    // never read.
                    onError(null);
                } else {
                    if(body.getResult().get("appNotice")!=null){
                        Short notice = ((Number) body.getResult().get("appNotice")).shortValue();
                        if(notice == 1)
                            appNotifyCheckBox.setChecked(true);
                        else
                            appNotifyCheckBox.setChecked(false);
                        // Only a server-confirmed state is cached.
                        PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit().putBoolean("APP_NOTICE_"+AppConfig.userInfo.getUserId(),appNotifyCheckBox.isChecked()).apply();
                    }
                }

            }
        });

    }
    /**
     * Same flow as updateAppNotice, but on error the checkbox reverts to its state before the
     * click, and nothing is cached.
     */
    private void updateDoubleLogin(){
        Short doubleLogin = 0 ;
        if(doubleLoginCheckBox.isChecked()){
            doubleLogin =  1;
        }
        // The click has already flipped the box, so negating it gives the pre-click state. For
        // example, an unchecked box is tapped, doubleLogin becomes 1 and wasChecked is false. On
        // failure the box returns to unchecked.
        final boolean wasChecked = !doubleLoginCheckBox.isChecked();
        httpClient.execute(apiService.updateDoubleLogin(doubleLogin), new ApiCallback<HttpResult<Map<String, Object>>>() {
            @Override
            public void onError(Throwable e) {
                showMessage("设置双重认证失败，请重新设置！");
                doubleLoginCheckBox.setChecked(wasChecked);

            }

            @Override
            public void onNext(HttpResult<Map<String, Object>> body) {
                if(body.getCode() != 0){
                    onError(null);
                } else {
                    // When the response carries a value, it overrides the local state.
                    if(body.getResult().get("doubleLogin")!=null){
                        Short doubleLogin = ((Number) body.getResult().get("doubleLogin")).shortValue();
                        if(doubleLogin == 1)
                            doubleLoginCheckBox.setChecked(true);
                        else
                            doubleLoginCheckBox.setChecked(false);
                    }
                }
            }
        });

    }

    /**
     * When PermissionRequester returns false, the cache is cleared immediately. Otherwise clearing
     * waits for the permission result delivered with code 2002.
     */
    public void requestClearCache() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        boolean needExplain = PermissionRequester.requestPermissions(getActivity(), permissions, this, 2002,"存储", "我们需要请求您的存储权限，让您可以清除缓存");
        if(!needExplain) {
            clearCache();
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the CaptureActivity launches in onClick and
        // onRequestPermissionsResult.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String url = data.getStringExtra("codedContent");
                    // The share token is the last "/" segment of the scanned text, so
                    // ".../share/abc123" yields "abc123". Text without "/" is sent whole.
                    String[] token = url.split("/");
                    httpClient.execute(apiService.getShareToken(token[token.length-1]), new ApiCallback<HttpResult>() {
                        @Override
                        public void onNext(HttpResult body) {
                            // Both outcomes show the server's message, so the user sees the result
                            // either way.
                            if( body.getCode() == 0){
                                Toast.makeText(getContext(),body.getMsg(),Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(getContext(),body.getMsg(),Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }

        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_system_setting:
                startActivity(SystemSettingActivity.newIntent(getContext()));
                break;
            case R.id.rl_switch_account:
                startActivity(SwitchAccountActivity.newIntent(getContext()));
                break;
            case R.id.rl_gesture_password:
                // Gesture setup opens only when AppConfig.loginAttempts is 0. Otherwise the user
                // is told to sign in with the account password first.
                if( AppConfig.loginAttempts == 0 ) {
                    startActivity(GestureSetStartActivity.createIntent(getContext()));
                }else {
                    showMessage("为保证您的账号安全，请使用账号密码登录后再来设置手势登录");
                }
                break;
            case R.id.double_login_checkbox:
                updateDoubleLogin();
                break;
            case R.id.app_notify_checkbox:
                updateAppNotice();
                break;
            case R.id.rl_app_recommendation:
                Intent intent = AppRecommendationActivity.newIntent(getContext(),"http://apps.example/download.html");
                startActivity(intent);
                break;
            case R.id.rl_scan_login: {
                String[] permissions = new String[]{Manifest.permission.CAMERA};
                // Uses code 1001. If the scanner cannot open yet, it opens in
                // onRequestPermissionsResult once the camera permission is granted.
                boolean needExplain = PermissionRequester.requestPermissions(getActivity(), permissions, this, 1001,"相机", "我们需要请求您的相机权限，让您可以通过摄像头使用扫描二维码功能");
                if(!needExplain){
                    startActivityForResult(new Intent(
                            getContext(),
                            CaptureActivity.class), 1);
                }
                break;
            }
            case R.id.rl_change_password:
                startActivity(ChangePasswordActivity.
                        createIntent(getContext(),AppConfig.userInfo.getPersonMobile()));
                break;
            case R.id.rl_system_setting_login_out:{

                // The logout response is ignored. Local teardown below runs without waiting for
                // the request.
                httpClient.execute(apiService.logout(), new ApiCallback<HttpResult<Map<String,Object>>>() {
                    @Override
                    public void onNext(HttpResult<Map<String, Object>> body) {

                    }
                });


                // createInstance has to run before CookieSyncManager.getInstance(). Removing all
                // WebView cookies drops the session that cookie-based requests rely on.
                CookieSyncManager.createInstance(getContext());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();

                // Clears the global session. onResume reads userInfo without a null check, so this
                // screen must not resume afterwards, and the activity is finished below.
                AppConfig.userInfo=null;
                AppConfig.currentUserId="";
                AppConfig.workflowItemCount = new WFItemCountBean();

                //重新登录
                String lastLoginAccount = "";
                // The stored login type picks which account the gesture-login check uses. An
                // unknown or missing type leaves the account as "".
                String loginType = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).getString("Login_type", "");
                if( loginType.equals("accountLogin") ) {
                    if( LoginModel.getsInstance().getLoginHistory() != null )
                        lastLoginAccount = LoginModel.getsInstance().getLoginHistory().getAccount();
                }else if( loginType.equals("yjLogin") ) {
                    lastLoginAccount = AppConfig.lastLoginName;
                }
                // Gesture login opens only if it is enabled for that account. Otherwise the normal
                // login screen starts.
                if (GestureLoginActivity.isGestureLoginEnabled(getContext(),lastLoginAccount)){
                    startActivity(GestureLoginActivity.createIntent(getContext(),lastLoginAccount));
                } else {
                    startActivity(LoginActivity.createIntent(getActivity()));
                }
                // Finishing the host prevents returning to this screen after userInfo has been set
                // to null.
                getActivity().finish();
                break;
            }
            case R.id.rl_app_clear_cache:

                requestClearCache();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_me2,container,false);
        return v;
    }

    /**
     * The permission state is re-read with checkSelfPermission instead of grantResults. For 2002
     * only the write permission is checked, and on pre-M devices nothing runs, not even dismissing
     * the sheet. For 1001 the sheet is always dismissed. Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2002:{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int per = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if(per == PackageManager.PERMISSION_GRANTED) {
                        clearCache();
                    }
                    PermissionRequester.dismissSheet();
                }
                break;
            }
            case 1001: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int p = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
                    if (p == PackageManager.PERMISSION_GRANTED) {
                        startActivityForResult(new Intent(
                                getContext(),
                                CaptureActivity.class), 1);
                    }
                }
                PermissionRequester.dismissSheet();
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar comes from the user download endpoint and loads with cookies, so the
        // logged-in session authorizes it.
        String nameUrl = BuildProperties.appUrl+"base/user/download?id="
                +AppConfig.userInfo.getUserId()+"&dataField=photoData&nameField=photoName";
        ImageLoader2.loadImageWithCookie(getContext(),nameUrl,circleImage);
        this.avatarUrl = nameUrl;
        nameText.setText(AppConfig.userInfo.getPersonName());

        //手机号
        String phone = AppConfig.userInfo.getPersonMobile();
        // Masks digits 4 to 7 of numbers with at least 11 characters, so "13812345678" becomes
        // "138****5678". Shorter values are shown as they are.
        if( phone!=null && phone.length()>=11 ){
            phone = phone.substring(0,3) +"****"+phone.substring(7,11);
        }
        phoneText.setText(phone);
        emailText.setText(AppConfig.userInfo.getPersonMail());

        StringBuilder orgNameListString = new StringBuilder();
        if (AppConfig.userInfo.getStaffList()!=null && AppConfig.userInfo.getStaffList().size()>0 ){
            // Only the first staff entry with a non-empty position is shown. dutyText becomes
            // visible only in that case.
            for( Staff s :AppConfig.userInfo.getStaffList() ){
                if( s.getPositionName()!=null && !s.getPositionName().isEmpty() ){
                    dutyText.setVisibility(View.VISIBLE);
                    dutyText.setText(s.getPositionName());
                    break;
                }
            }
        }

        if( AppConfig.userInfo !=null && AppConfig.userInfo.getStaffList()!= null){
            for (int i = 0; i < AppConfig.userInfo.getStaffList().size(); i++) {
                Staff staff = AppConfig.userInfo.getStaffList().get(i);
                // Keeps the last "-" segment of each organisation name, so "A-B-C" gives "C". A
                // name made only of dashes splits into an empty array and is appended whole. Names
                // are joined with "、".
                String[] tempArray = staff.getOrgFullName().split("-");
                if (tempArray.length > 0) {
                    orgNameListString.append(tempArray[tempArray.length-1]);
                }else {
                    orgNameListString.append(staff.getOrgFullName());
                }
                if (i != AppConfig.userInfo.getStaffList().size() - 1) {
                    orgNameListString.append("、");
                }
            }
        }

        String orgNames = orgNameListString.toString();
        // Breaks the text after 12 characters. A 15-character string becomes the first 12, a
        // newline, then the last 3.
        if( orgNames!=null && orgNames.length()>12 ){
            orgNames = orgNames.substring(0,12) + "\n" + orgNames.substring(12);
        }
        deptText.setText(orgNames);
        syncAppNoticeState();
    }

    /**
     * The HTTP client and views are set up here so they exist before onResume and onClick use
     * them. Both checkboxes use this click listener, so onClick sees the already-toggled state.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        httpClient =  Injection.provideHttpClient();
        apiService = httpClient.createService(ApiService.class);

        nameText = view.findViewById(R.id.tv_name);
        dutyText = view.findViewById(R.id.tv_duty);
        deptText = view.findViewById(R.id.tv_dept);
        phoneText = view.findViewById(R.id.tv_phone);
        emailText = view.findViewById(R.id.tv_email);
        loginOutText = view.findViewById(R.id.rl_system_setting_login_out);
        circleImage = view.findViewById(R.id.tv_circle_name);

        appNotifyCheckBox = view.findViewById(R.id.app_notify_checkbox);
        appNotifyCheckBox.setOnClickListener(this);
        doubleLoginCheckBox = view.findViewById(R.id.double_login_checkbox);
        doubleLoginCheckBox.setOnClickListener(this);
        RelativeLayout systemSettingLayout = view.findViewById(R.id.rl_system_setting);
        systemSettingLayout.setOnClickListener(this);
        RelativeLayout whiteModeSettingLayout = view.findViewById(R.id.rl_switch_account);
        whiteModeSettingLayout.setOnClickListener(this);
        RelativeLayout gesturePasswordSettingLayout = view.findViewById(R.id.rl_gesture_password);
        gesturePasswordSettingLayout.setOnClickListener(this);
        doubleLoginLayout = view.findViewById(R.id.rl_double_login);
        RelativeLayout appRecommendationLayout = view.findViewById(R.id.rl_app_recommendation);
        appRecommendationLayout.setOnClickListener(this);
        RelativeLayout scanningLayout = view.findViewById(R.id.rl_scan_login);
        scanningLayout.setOnClickListener(this);
        RelativeLayout changePasswordLayout = view.findViewById(R.id.rl_change_password);
        changePasswordLayout.setOnClickListener(this);
        loginOutText.setOnClickListener(this);
        RelativeLayout clearCacheLayout = view.findViewById(R.id.rl_app_clear_cache);
        clearCacheLayout.setOnClickListener(this);
        // This dialog is shared by clearCache, which shows it, and by the handler, which dismisses
        // it.
        progressDialog =    new LoadingDialog(getContext());
        progressDialog.setLoadingText("正在清除...");
    }
}
