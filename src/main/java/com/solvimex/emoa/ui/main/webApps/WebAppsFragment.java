/*
 * Shows the web-app home tab as two four-column grids. The work-platform grid holds apps whose
 * code is one of seven fixed codes. The subscribed grid holds the presenter's subscription list,
 * filled in from the full app list. WebAppsPresenter drives the screen through the WebAppsDataView
 * callbacks; showSubList iterates appList, so showUnSubList must have set it first. Typing a
 * keyword filters both grids in memory, and clearing it rebuilds them. The header can also scan QR
 * codes and switch organization, which rewrites the login state in AppConfig and preferences, logs
 * in again with a JWT and relaunches MainActivity.
 */
package com.solvimex.emoa.ui.main.webApps;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.http.api.ApiService;
import app.http.service.ApiCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.common.application.SolvimexApplication;
import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.bus.MessageCount;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.LoginHistory;
import com.solvimex.emoa.data.vo.Staff;
import com.solvimex.emoa.data.vo.UserInfo;
import com.solvimex.emoa.ui.login.JwtBeanToken;
import com.solvimex.emoa.ui.login.LoginListener;
import com.solvimex.emoa.ui.login.LoginView;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.ui.main.search.SearchActivity;
import com.solvimex.emoa.ui.setting.syslist.SysListActivity;
import com.solvimex.emoa.ui.web.WebActivity;
import com.solvimex.emoa.utils.BadgeUtils;
import com.solvimex.emoa.utils.GsonUtils;
import com.solvimex.emoa.utils.LogUtils;
import com.solvimex.emoa.utils.PermissionRequester;
import com.solvimex.emoa.utils.SharedPrefsUtils;
import com.solvimex.emoa.utils.SpUtils;
import com.solvimex.emoa.utils.crypto.RsaUtils;
import com.solvimex.emoa.widget.dialog.LoadingDialogWithContext;
import com.solvimex.emoa.widget.dialog.ToastUtil;
import com.solvimex.emoa.zjyd.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;

public class WebAppsFragment extends BaseFragment implements WebAppsDataView, LoginView {
    ConstraintLayout webAppLayout;
    private RecyclerView workRecyclerView;
    private RecyclerView appRecyclerView;
    /**
     * Full app list from showUnSubList and the source of names, URLs, codes and order for
     * subscribed items. It stays null until that callback arrives, so the search button can pass
     * null to SearchActivity before then.
     */
    public ArrayList<WebAppsBean> appList;
    /**
     * Apps from appList whose code is one of the seven work codes. showUnSubList only appends to
     * it, and filterApps and showSubApps read it back.
     */
    private ArrayList<WebAppsBean> workAppList = new ArrayList<>();
    /**
     * Subscribed apps after showSubList has copied fields from appList and taken out work apps.
     * The keyword filter and showSubApps work from this list.
     */
    private ArrayList<WebAppsBean> subAppList = new ArrayList<>();
    private WebAppsWorkPlatformAdapter workPlatformAdapter;
    private TextView orgNameText;
    private RetrofitClient httpClient;
    private ApiService apiService;
    private LoadingDialogWithContext loadingDialog;
    private TextView userNameText;
    private WebAppsEditListener presenter;
    private EditText searchEditView;
    private TextView searchButton;
    private AppCompatImageView noSearchImage;
    private TextView noSearchText;
    private View searchBg;
    private LinearLayout title1Layout;
    private View line1;
    private View line2;
    private LinearLayout title2Layout;
    private View line3;
    /**
     * App whose tap asked for camera permission under request code 3004. onActivityResult reads it
     * for that code, so it must be set before such a result arrives.
     */
    private WebAppsBean clickedBean;
    /**
     * Tap handler made in showSubList and reused by showSubApps when it rebuilds the adapter.
     * Before the first showSubList it is null.
     */
    private WebAppsAdapter.AppClickListener appClickListener;


    /**
     * The LoginView callbacks here are empty except handleLoginCheck, which the organization
     * switch reaches after it has stored the new token.
     */
    @Override
    public void loadImageCode() {

    }

    @Override
    public void handleLoginCheck(String message, boolean hasBindMobile) {
        // Logs in with AppConfig.currentUserId, which the organization switch in onActivityResult
        // has just set to the raw token. The message and binding flag passed in are not read.
        httpClient.execute(apiService.loginWithJwt(AppConfig.currentUserId, "zjyoa",AppConfig.notificationEnabled), new ApiCallback<HttpResult<JwtBeanToken>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.hide();

            }

            @Override
            public void onNext(HttpResult<JwtBeanToken> result) {
                try {

                    loadingDialog.hide();
                    int code = result.getCode();
                    if (code == 0) {
                        // The returned token is kept as a ready-made cookie string, in the form
                        // name=value.
                        AppConfig.currentUserName = "ECWEB-JWTSSO-TOKEN-zjyoa=" + result.getResult().getToken();
                        EventBus.getDefault().post(new MessageCount("refleshOrg"));
                        // Finishes the host activity and opens MainActivity on page 2, so the
                        // whole screen is rebuilt under the new organization.
                        getActivity().finish();
                        startActivity(MainActivity.newLaunchIntentWithPage(getActivity(), 2));
                    } else {
                        showMessage(result.getMsg());
                    }
                } catch (Exception ex) {
                    // Any exception while reading the result, such as a null result body, hides
                    // the dialog and shows a failure toast instead of crashing.
                    loadingDialog.hide();
                    ToastUtil.showBottomToast("切换失败");
                }
            }
        });
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void setPresenter(LoginListener listener) {
    }

    @Override
    public void onCompaniesLoaded(List<String> index) {
    }

    @Override
    public void fillHistory(LoginHistory loginHistory) {
    }

    @Override
    public void hideCodeLayout() {
    }

    @Override
    public void resumeCodeCountdown() {
    }

    @Override
    public void refreshImageCodeIfShown() {
    }

    @Override
    public void cancelLoading() {

    }

    @Override
    public boolean isVerifyCodeShown() {
        // Always false, so callers never treat a verification code as shown on this screen.
        return false;
    }

    /**
     * Keeps the apps whose name contains the keyword. The match is case-sensitive and keeps the
     * input order. An app with a null name would throw here.
     */
    private ArrayList<WebAppsBean> filterByKeyword(String keyword, ArrayList<WebAppsBean> apps) {
        ArrayList<WebAppsBean> result = new ArrayList<>();

        for (WebAppsBean app : apps) {
            if (app.getName().contains(keyword)) {
                result.add(app);
            }
        }

        return result;
    }

    /**
     * Filters both grids by the keyword and counts the matches. If the total is zero, the
     * empty-search image, text and background are shown.
     */
    private void filterApps(String keyword) {
        int totalSize = 0;
        ArrayList<WebAppsBean> filteredWorkAppList = filterByKeyword(keyword, workAppList);
        totalSize += filteredWorkAppList.size();

        // The work grid keeps its adapter and only swaps its items.
        workPlatformAdapter.setItems(filteredWorkAppList);
        workPlatformAdapter.notifyDataSetChanged();

        if (filteredWorkAppList.size() == 0) {
            setWorkSectionVisibility(View.GONE);
        } else {
            setWorkSectionVisibility(View.VISIBLE);
        }

        // The subscribed grid is filtered only once appList has been loaded; before that, only
        // work matches count toward totalSize.
        if (appList != null) {
            ArrayList<WebAppsBean> filteredAppList = filterByKeyword(keyword, subAppList);
            totalSize += filteredAppList.size();

            // Replaces the grid's WebAppsAdapter with a plain adapter on the larger item layout
            // for the results. showSubApps puts a WebAppsAdapter back when the keyword is cleared.
            WebAppsWorkPlatformAdapter appsWorkPlatformAdapter = new WebAppsWorkPlatformAdapter(getContext(), R.layout.item_web_apps_max);
            appRecyclerView.setAdapter(appsWorkPlatformAdapter);

            appsWorkPlatformAdapter.setItems(filteredAppList);
            appsWorkPlatformAdapter.notifyDataSetChanged();

            // line2 belongs to both sections, and this call runs after the work-section one, so it
            // decides line2. For example, 0 work matches and 3 app matches leave line2 visible.
            if (filteredAppList.size() == 0) {
                setAppSectionVisibility(View.GONE);
            } else {
                setAppSectionVisibility(View.VISIBLE);
            }
        }

        // totalSize is the sum of both sections. For example, 2 work matches plus 0 app matches
        // gives 2, so the empty-search views are hidden.
        if (totalSize == 0) {
            noSearchImage.setVisibility(View.VISIBLE);
            noSearchText.setVisibility(View.VISIBLE);
            this.searchBg.setVisibility(View.VISIBLE);
        } else {
            noSearchImage.setVisibility(View.INVISIBLE);
            noSearchText.setVisibility(View.INVISIBLE);
            this.searchBg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts the ASR SDK with the user's mobile number and opens its main screen on success. A
     * failure message is shown as a toast. This runs once the microphone and storage permission
     * step for code 3003 is done.
     */
    private void initAsrSdk() {
        com.evledex.asrsdk.SdkInitializer.init(SolvimexApplication.getInstance(), "YOUR_ASR_APP_ID", "YOUR_ASR_APP_SECRET", 2, AppConfig.userInfo.getPersonMobile(), new com.evledex.asrsdk.SdkInitializer.InitCallback() {
            @Override
            public void onFailure(String message) {
                ToastUtil.showBottomToast(message);
            }

            @Override
            public void onSuccess() {
                com.evledex.asrsdk.utils.AstLauncher.openAstMain(getActivity());
            }
        });
    }

    /**
     * Uses the URL as it is when it contains an http or https scheme anywhere. Otherwise it
     * prefixes AppConfig.loginPassword, which the organization switch sets to the H5 base URL
     * followed by mindex.html. For example, a relative page/a.html becomes that base followed by
     * page/a.html. A null URL would throw.
     */
    public static String toFullUrl(String url) {
        String result;
        final String HTTPS = "https://";
        final String HTTP = "http://";
        if (url.contains(HTTP) || url.contains(HTTPS)) {
            result = url;
        } else {
            result = AppConfig.loginPassword + url;
        }
        return result;
    }

    /**
     * Restores both grids after the search box is cleared. The work grid gets the full workAppList
     * back, and the subscribed grid gets a new WebAppsAdapter with the shared tap handler.
     */
    private void showSubApps() {

        workPlatformAdapter.setItems(workAppList);
        workPlatformAdapter.notifyDataSetChanged();

        if (subAppList != null) {

            List<WebAppsBean> showList = new ArrayList<>();
            ArrayList<WebAppsBean> list;

            //注意：这里的让subAppList根据bean的name去重,name去的是两个字段的效果
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The TreeSet keyed on name;id drops beans with the same name and id, and the list
                // comes out sorted by that key. For example, two beans both named Mail with id 7
                // become one entry. Below API 24 the list is used unchanged, with no duplicates
                // removed.
                list = subAppList.stream().collect(
                        Collectors.collectingAndThen(
                                Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(so -> so.getName() + ";" + so.getId()))),
                                ArrayList::new
                        )
                );
            } else {
                list = subAppList;

            }
            WebAppsAdapter subAdapter = new WebAppsAdapter(getContext(), subAppList, appList, this, list);
            subAdapter.setOnAppClickListener(appClickListener);
            appRecyclerView.setAdapter(subAdapter);
        }
    }

    /**
     * Shows or hides the subscribed section's title, its divider lines and its grid together. The
     * work-section method also sets line2, so the later of the two calls decides it.
     */
    private void setAppSectionVisibility(int visible) {
        this.title2Layout.setVisibility(visible);
        this.line3.setVisibility(visible);
        this.line2.setVisibility(visible);
        this.appRecyclerView.setVisibility(visible);
    }

    private void setWorkSectionVisibility(int visible) {
        this.title1Layout.setVisibility(visible);
        this.line1.setVisibility(visible);
        this.line2.setVisibility(visible);
        this.workRecyclerView.setVisibility(visible);
    }

    @Override
    public void refreshData() {
        // Redraws the work grid, which the presenter refreshes from outside. The launcher badge is
        // set only when the lower-cased device brand equals one of the two names checked.
        workPlatformAdapter.notifyDataSetChanged();
        // 华为与荣耀的桌面角标
        String oS = Build.BRAND;
        if (oS.toLowerCase().equals("huawei") || oS.toLowerCase().equals("honor")) {
            BadgeUtils.setBadgeCount(SolvimexApplication.getInstance().getCount(), getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 is the reply from SysListActivity, launched by the switch button. The chosen
        // organization name is looked up in the user's organization list. Each org whose name
        // matches starts a switch request.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getBundleExtra("data");
            String result = bundle.getString("company");
            for (UserInfo.OrgCompany org : AppConfig.userInfo.getOrganList()) {
                if (result.equals(org.getName())) {

                    loadingDialog.show();
                    httpClient.execute(apiService.switchOrgLogin(org.getCode(), AppConfig.debugMode), new ApiCallback<HttpResult<Map<String, Object>>>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            loadingDialog.hide();
                        }

                        @Override
                        public void onNext(HttpResult<Map<String, Object>> result) {
                            try {
                                int code = result.getCode();
                                if (code == 0) {
                                    Map<String, Object> map = result.getResult();
                                    // The H5 base URL plus mindex.html becomes the prefix
                                    // toFullUrl uses for relative app URLs.
                                    AppConfig.loginPassword = map.get("H5APP_BASE_URL") + "mindex.html";
                                    String t = (String) map.get("ECWEB-JWTSSO-TOKEN");
                                    AppConfig.currentUserId = t;
                                    // The same token is stored three ways: as the current user id,
                                    // as the session cookie string, and in the saved cookies
                                    // preference. The SMS key preference is cleared.
                                    AppConfig.sessionId = "ECWEB-JWTSSO-TOKEN=" + t;
                                    PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                                            .edit().putString("PREF_COOKIES", "ECWEB-JWTSSO-TOKEN=" + t).commit();
                                    PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                                            .edit().putString("SMS_KEY", "").commit();
                                    // When the token contains the marker, its last six characters
                                    // (the marker's length) are cut off and the rest is
                                    // RSA-decrypted with AppConfig.rsaKey before the payload is
                                    // read.
                                    if (t.indexOf("&enjwt") > -1) {
                                        t = t.substring(0, t.length() - 6);
                                        t = RsaUtils.decrypt(AppConfig.rsaKey, t);
                                    }
                                    // Takes the second dot-separated part of the token as its
                                    // payload. For example, aaa.bbb.ccc gives bbb. A token with no
                                    // dot throws here, which the catch turns into the failure
                                    // toast.
                                    t = t.split("\\.")[1];
                                    t = t.replace("/-/g", "+");
                                    t = t.replace("/_/g", "/");

                                    // The payload is URL-safe Base64 JSON and is parsed straight
                                    // into UserInfo, which replaces AppConfig.userInfo. The
                                    // organization code becomes AppConfig.deviceId.
                                    t = new String(Base64.decode(t.getBytes(), Base64.URL_SAFE));
                                    Gson gson = new Gson();
                                    AppConfig.userInfo = gson.fromJson(t, UserInfo.class);
                                    AppConfig.deviceId = AppConfig.userInfo.getOrgCode();

                                    if (map.get("PERSON_ORGAN_LIST") != null) {
                                        // The raw organization array is wrapped as a list field so
                                        // Gson can read it through OrgAnListBean. The root org id
                                        // of the entry whose code equals deviceId becomes
                                        // AppConfig.deviceName.
                                        OrgAnListBean orgAnListBean = gson.fromJson("{list:" + gson.toJson(map.get("PERSON_ORGAN_LIST")) + "}", OrgAnListBean.class);
                                        AppConfig.userInfo.setOrganList(orgAnListBean.getList());

                                        if (AppConfig.userInfo.getOrganList() != null && AppConfig.userInfo.getOrganList().size() != 0) {

                                            for (UserInfo.OrgCompany o : orgAnListBean.getList()) {
                                                if (o.getCode().equals(AppConfig.deviceId)) {
                                                    AppConfig.deviceName = o.getRootOrgId();
                                                }
                                            }
                                        }
                                    }
                                    if (map.get("STAFF_INFO_LIST") != null) {
                                        String list = gson.toJson(map.get("STAFF_INFO_LIST"));
                                        // The staff list is saved to preferences as JSON and then
                                        // parsed into Staff objects for userInfo.
                                        SharedPrefsUtils.putString(getContext(), SharedPrefsUtils.KEY_STAFF_LIST, list);
                                        Type listType = new TypeToken<List<Staff>>() {
                                        }.getType();
                                        List<Staff> languageList = gson.fromJson(list, listType);
                                        if (languageList != null) {
                                            AppConfig.userInfo.setStaffList(languageList);
                                        }
                                    }

                                    // A missing double-login flag defaults to -1. The user info
                                    // takes the flag from the result only when its own flag is
                                    // null.
                                    if (result.getDoubleLogin() == null) {
                                        result.setDoubleLogin((short) -1);
                                    }
                                    if (AppConfig.userInfo.getDoubleLogin() == null) {
                                        AppConfig.userInfo.setDoubleLogin(result.getDoubleLogin());
                                    }
                                    // The save-password and auto-login flags are read and written
                                    // back unchanged. The preferences also record the new org code
                                    // and name and mark that the first run is over.
                                    boolean savePassword = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).getBoolean("SAVE_PASSWORD", false);
                                    boolean autoLogin = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).getBoolean("AUTO_LOGIN", false);
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit();
                                    editor.putString("APP_CODE", AppConfig.userInfo.getOrgCode());
                                    editor.putBoolean("SAVE_PASSWORD", savePassword);
                                    editor.putString("SAVE_COMPANY", AppConfig.userInfo.getOrgName());
                                    editor.putBoolean("AUTO_LOGIN", autoLogin);
                                    editor.putBoolean("FIRST", false);
                                    editor.commit();
                                    // Hands off to handleLoginCheck, which performs the JWT login
                                    // and hides the loading dialog shown above.
                                    handleLoginCheck(result.getMultiTerminalLoginPrompt(), false);

                                } else {
                                    loadingDialog.hide();
                                    ToastUtil.showBottomToast(result.getMsg());
                                }

                            } catch (Exception ex) {
                                loadingDialog.hide();
                                ToastUtil.showBottomToast("切换失败");
                            }
                        }
                    });
                }
            }

        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            // Code 10 is the reply from the QR scanner.
            if (data != null) {
                String codedContents = data.getStringExtra("codedContent");
                //当返回数据以https或http开头时视为地址，用WebActivity打开，否则请求接口校验
                if (codedContents.startsWith("https://") || codedContents.startsWith("http://")) {

                    Intent intent = WebActivity.newIntent(getActivity(), codedContents, "应用", "");
                    getActivity().startActivity(intent);

                } else {
                    // Any other scanned text is taken as a path, and its last segment is sent as a
                    // check-in id. For example, x/y/42 gives 42, and a/b/ gives b because split
                    // drops trailing empty parts. Text with no slash is sent whole.
                    String[] t = codedContents.split("/");
                    String id = t[t.length - 1];
                    // A separate client and service are created here, and they shadow the fields
                    // of the same names.
                    RetrofitClient httpClient = Injection.provideHttpClient();
                    ApiService apiService = httpClient.createService(ApiService.class);
                    httpClient.execute(apiService.backCheckIn(id), new ApiCallback<HttpResult>() {
                        @Override
                        public void onNext(HttpResult result) {
                            Toast.makeText(getContext(), result.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        } else if (requestCode == 11 && resultCode == 100) {
            // Code 11 with result 100 asks the presenter to finish editing.
            presenter.onEditEnd();
        } else if (requestCode == 3004) {
            // Code 3004 opens clickedBean's page whatever the result code is. The tap handler
            // stores clickedBean and uses 3004 as its permission request code.
            Intent intent = WebActivity.newIntent(getActivity(), toFullUrl(clickedBean.getUrl()), clickedBean.getName(), clickedBean.getAppCode());
            startActivity(intent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_app, container, false);
    }

    @Override
    public void onPause() {
       super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 1001 comes from the scan button. The scanner opens only on API 23 and above
            // when camera access is granted. In every case the permission sheet is dismissed.
            case 1001:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    startActivityForResult(intent, 10);
                }
                PermissionRequester.dismissSheet();
                break;
            // Code 3003 starts the ASR SDK whatever the grant results are. It is the continuation
            // of the tap on an app whose code contains nswj.
            case 3003:
                initAsrSdk();
                PermissionRequester.dismissSheet();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the organization and user names on every resume, because an organization switch
        // replaces AppConfig.userInfo. It then asks the presenter to start.
        orgNameText.setText(AppConfig.userInfo.getOrgName());
        userNameText.setText("您好，" + AppConfig.userInfo.getPersonName() + "!");
        presenter.onEditStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The HTTP client, service and loading dialog are set up first, because every request and
        // result handler here uses them.
        this.httpClient = Injection.provideHttpClient();
        this.apiService = this.httpClient.createService(ApiService.class);
        this.loadingDialog = new LoadingDialogWithContext(getActivity());
        this.orgNameText = (TextView) view.findViewById(R.id.web_app_org);
        this.userNameText = (TextView) view.findViewById(R.id.web_app_name);
        workRecyclerView = (RecyclerView) view.findViewById(R.id.web_app_recycler_view_work);
        appRecyclerView = (RecyclerView) view.findViewById(R.id.web_app_recycler_view_app);

        // Both grids use four columns.
        GridLayoutManager layRecyManager = new GridLayoutManager(getContext(), 4);
        appRecyclerView.setLayoutManager(layRecyManager);

        GridLayoutManager workRecyManager = new GridLayoutManager(getContext(), 4);
        workRecyclerView.setLayoutManager(workRecyManager);

        workPlatformAdapter = new WebAppsWorkPlatformAdapter(getContext(), R.layout.item_web_apps);
        workRecyclerView.setAdapter(workPlatformAdapter);

        //nswj入口的点击监听
        workPlatformAdapter.setListener(new WebAppsWorkPlatformAdapter.OnNswjClickListener() {
            @Override
            public void onNswjClick() {
                if (TextUtils.isEmpty(AppConfig.userInfo.getPersonMobile())) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("此用户暂未设置手机号码")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                } else {
                    com.evledex.asrsdk.SdkInitializer.init(SolvimexApplication.getInstance(), "YOUR_ASR_APP_ID", "YOUR_ASR_APP_SECRET", 2, AppConfig.userInfo.getPersonMobile(), new com.evledex.asrsdk.SdkInitializer.InitCallback() {
                        @Override
                        public void onFailure(String message) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess() {
                            com.evledex.asrsdk.utils.AstLauncher.openAstMain(getActivity());
                        }
                    });
                }
            }
        });
        this.webAppLayout = (ConstraintLayout) view.findViewById(R.id.web_app_layout);
        this.noSearchImage = (AppCompatImageView) view.findViewById(R.id.img_no_search_web_app);
        this.noSearchText = (TextView) view.findViewById(R.id.txt_no_search_web_app);
        this.searchBg = view.findViewById(R.id.web_app_search_bg);
        this.title1Layout = (LinearLayout) view.findViewById(R.id.web_app_title1);
        this.line1 = view.findViewById(R.id.web_app_line1);
        this.line2 = view.findViewById(R.id.web_app_line2);
        this.title2Layout = (LinearLayout) view.findViewById(R.id.web_app_title2);
        this.line3 = view.findViewById(R.id.web_app_line3);
        this.searchEditView = (EditText) view.findViewById(R.id.web_app_editview);
        this.searchButton = (TextView) view.findViewById(R.id.web_app_search);
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.start(getActivity(), appList);
            }
        });
        // The stored is_essearch flag picks the search mode. When true, the button opens
        // SearchActivity with appList; otherwise the inline box filters in place.
        boolean is_essearch = (Boolean) SpUtils.getPref(AppConfig.getApplication(), "is_essearch", Boolean.FALSE);
        if (is_essearch) {
            this.searchEditView.setVisibility(View.INVISIBLE);
            this.searchButton.setVisibility(View.VISIBLE);
        } else {
            this.searchEditView.setVisibility(View.VISIBLE);
            this.searchButton.setVisibility(View.GONE);
        }
        // 按下时显示光标
        searchEditView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The cursor shows on touch-down. Returning false lets the EditText still handle
                // the touch itself, so focus and typing work as usual.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        searchEditView.setCursorVisible(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }

        });
        // EditText失去焦点时隐藏光标
        searchEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    searchEditView.setCursorVisible(false);
                }
            }
        });
        searchEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Clearing the box calls showSubApps and shows both sections again. Any other text
            // runs filterApps on each change.
            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                if (keyword.length() == 0) {
                    showSubApps();
                    noSearchImage.setVisibility(View.INVISIBLE);
                    noSearchText.setVisibility(View.INVISIBLE);
                    searchBg.setVisibility(View.INVISIBLE);
                    setWorkSectionVisibility(View.VISIBLE);
                    setAppSectionVisibility(View.VISIBLE);
                } else {
                    filterApps(keyword);
                }
            }
        });
        RelativeLayout switchButton = (RelativeLayout) view.findViewById(R.id.web_app_switch_bg);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes every organization name and the current one to SysListActivity. The
                // chosen one comes back in onActivityResult under code 101.
                List<String> names = new ArrayList<>();
                if (AppConfig.userInfo.getOrganList() != null) {
                    for (UserInfo.OrgCompany org : AppConfig.userInfo.getOrganList()) {
                        names.add(org.getName());
                    }
                }
                startActivityForResult(SysListActivity.createIntent(getContext(),
                         orgNameText.getText().toString(), names), 101);
            }
        });


        View scanButton = view.findViewById(R.id.web_app_scan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] projection = new String[]{
                        Manifest.permission.CAMERA
                };

                // When requestPermissions returns false, the scanner opens at once. Otherwise the
                // flow goes on in onRequestPermissionsResult under code 1001.
                boolean b = PermissionRequester.requestPermissions(getActivity(), projection, WebAppsFragment.this, 1001, "相机", "使用扫描二维码功能需要您授权相机访问权限，请授权！");
                if (!b) {
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    startActivityForResult(intent, 10);
                }
            }
        });
        // The presenter is created last, after all views exist, because its callbacks update them.
        presenter = new WebAppsPresenter(this);
        presenter.onEditReset();
    }

    @Override
    public void showSubList(ArrayList<WebAppsBean> subList) {
        ArrayList<WebAppsBean> subListId;
        subAppList.clear();
        List<WebAppsBean> showList = new ArrayList<>();
        // For each app in appList and each subscribed item with the same id, the item takes the
        // app's name, URL, code and order and is kept. Items with no match in appList are dropped.
        for (WebAppsBean app : appList) {
            for (WebAppsBean subApp : subList) {

                if (app.getId().equals(subApp.getId())) {
                    subApp.setName(app.getName());
                    subApp.setUrl(app.getUrl());
                    subApp.setAppCode(app.getAppCode());
                    subApp.setOrder(app.getOrder());
                    showList.add(subApp);
                }
            }
        }
        LogUtils.log("sublistjson", GsonUtils.toJson(subList));
        subAppList.addAll(showList);
        // Work apps are taken out through List.remove, so whether an item goes depends on
        // WebAppsBean's equals matching the work-app instance.
        for (WebAppsBean subApp : subList) {
            for (WebAppsBean workApp : workAppList) {
                if (subApp.getId().equals(workApp.getId())) {
                    subAppList.remove(workApp);
                }
            }
        }

        //注意：这里的让subAppList根据bean的name去重,name去的是两个字段的效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Same name;id de-duplication as in showSubApps. Below API 24, subListId is the same
            // list object as subAppList, so the sort below reorders subAppList too.
            subListId = subAppList.stream().collect(
                    Collectors.collectingAndThen(
                            Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(so -> so.getName() + ";" + so.getId()))),
                            ArrayList::new
                    )
            );
        } else {
            subListId = subAppList;
        }
        // Sorts using WebAppsBean's natural ordering, presumably the order field copied from
        // appList.
        Collections.sort(subListId);
        for (WebAppsBean bean : subListId) {

            LogUtils.log("paixu", GsonUtils.toJson(bean));
        }


        WebAppsAdapter adapter = new WebAppsAdapter(getContext(), subAppList, appList, this, subListId);

        appRecyclerView.setAdapter(adapter);
        adapter.setOnAppClickListener(appClickListener = new WebAppsAdapter.AppClickListener() {
            @Override
            public void onAppClick(WebAppsBean app) {
                // Taps on apps with no URL do nothing. Codes containing kqgl ask for camera and
                // storage first, and codes containing nswj need a mobile number and then
                // microphone and storage. Every other app opens directly in WebActivity.
                if (app.getUrl() != null) {
                    if (app.getAppCode().contains("kqgl")) {
                        clickedBean = app;
                        String[] projection = new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                        };

                        // A true return means the request is pending, and the page opens later
                        // through onActivityResult under code 3004 using clickedBean.
                        boolean b = PermissionRequester.requestPermissions(getActivity(), projection, WebAppsFragment.this, 3004, "相机", getActivity().getResources().getString(R.string.permission_camera));
                        if (!b) {
                            Intent intent = WebActivity.newIntent(getActivity(), toFullUrl(app.getUrl()), app.getName(), app.getAppCode());
                            startActivity(intent);
                        }
                    } else if (app.getAppCode().contains("nswj")) {
                        if (TextUtils.isEmpty(AppConfig.userInfo.getPersonMobile())) {
                            new AlertDialog.Builder(getActivity())
                                    .setMessage("此用户暂未设置手机号码")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create()
                                    .show();
                        } else {
                            String[] projection = new String[]{
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            };
                            new PermissionRequester();
                            // A true return defers the SDK start to onRequestPermissionsResult
                            // under code 3003.
                            boolean b = PermissionRequester.requestPermissions(getActivity(), projection, WebAppsFragment.this, 3003, "麦克风和读写", "我们需要请求您的麦克风和读写权限，让您在使用会议管理模块的时候对会议内容进行录音");
                            if (!b) {
                                initAsrSdk();
                            }
                        }
                    } else {
                        Intent intent = WebActivity.newIntent(getActivity(), toFullUrl(app.getUrl()), app.getName(), app.getAppCode());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The presenter is null until onViewCreated has run, so a visibility change before
            // then is ignored.
            if (presenter != null) {
                presenter.onEditStart();
            }
        }
    }

    @Override
    public void showUnSubList(ArrayList<WebAppsBean> unSubList) {
        // Stores the full list for search, filtering and showSubList. Apps whose code is one of
        // the seven work codes are also added to workAppList, which is appended to rather than
        // cleared.
        appList = unSubList;
        for (WebAppsBean app : unSubList) {
            if (app.getAppCode().equals("myAttend") || app.getAppCode().equals("myCreated") || app.getAppCode().equals("myReaded")
                    || app.getAppCode().equals("myDone") || app.getAppCode().equals("myToread") || app.getAppCode().equals("myToreceive")
                    || app.getAppCode().equals("myTodo")) {
                workAppList.add(app);
            }
        }
        workPlatformAdapter.setItems(workAppList);
        workPlatformAdapter.notifyDataSetChanged();
        // With the full list in place, the presenter is asked to end and then start again, so the
        // subscribed list is built against the new appList.
        presenter.onEditEnd();
        presenter.onEditStart();
    }
}
