/*
 * Runs the system settings screen: toggles for auto-login and the floating call window, plus cache
 * clearing, the version check, editing the server and push addresses, restoring the default
 * addresses and logout. onCreateView binds the views and builds the HTTP service. onViewCreated
 * fills the controls from the default shared preferences, and the handlers write choices back
 * under "AUTO_LOGIN" or "INDENT_CALL". Screens started for a result come back through
 * onActivityResult: request code 3 is the overlay-permission screen, and any other request
 * returning result code 200 sends the user back to login. handler8 is created lazily and is
 * cleared in onDestroyView together with the bindings.
 */
package com.solvimex.emoa.ui.setting.system;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.http.api.ApiService;
import app.http.service.ProgressCallback;
import app.http.service.RetrofitClient;

import ren.solid.skinloader.attr.DynamicAttr;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.ListResponse;
import com.solvimex.emoa.data.vo.SearchField;
import com.solvimex.emoa.data.vo.VersionInfo;
import com.solvimex.emoa.ui.common.UpdateTipDialogFragment;
import com.solvimex.emoa.ui.login.LoginActivity;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.utils.AppUtils;
import com.solvimex.emoa.utils.FileStorage;
import com.solvimex.emoa.utils.FileUtils;
import com.solvimex.emoa.widget.dialog.CommonDialog;
import com.solvimex.emoa.widget.dialog.CustomAlertDialog;
import com.solvimex.emoa.xmpp.XmppManager;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.List;

public class SystemSettingFragment extends BaseFragment {

    @BindView(R.id.cb_select)
    CheckBox mCbSelect;
    @BindView(R.id.iv_select)
    ImageView mIvSelect;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    @BindView(R.id.cb_call_select)
    CheckBox cbCallSelect;
    /**
     * Set by ButterKnife.bind in onCreateView and used once in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * api and httpClient are created in onCreateView, so checkVersion only works once the view
     * exists.
     */
    private ApiService api;
    private RetrofitClient httpClient;

    /**
     * Created on the main looper only when the overlay-permission screen returns, and null until
     * then, which is why onDestroyView checks it.
     */
    Handler handler8;
    /**
     * Holds the last CommonDialog built by the reset or clear-cache branch; its button handlers
     * dismiss it through this field.
     */
    CommonDialog dialog;

    /**
     * Asks the server for versions whose clientType equals "4" and whose status equals "1", newest
     * createTime first, and takes the first entry as the latest.
     */
    public void checkVersion() {
        List<SearchField> searchFieldList = new ArrayList<>();
        searchFieldList.add(new SearchField("=", "clientType", true, "4"));
        searchFieldList.add(new SearchField("=", "status", true, "1"));
        String order = "createTime desc";
        httpClient.execute(api.queryVersions(order, searchFieldList), new ProgressCallback<HttpResult<ListResponse<VersionInfo>>>(getContext(), "正在检测") {
            @Override
            public void onNext(HttpResult<ListResponse<VersionInfo>> versionInfoHttpResult) {
                // An empty list ends in the same up-to-date toast as a server version that is
                // older or equal.
                if (versionInfoHttpResult.getResult().getListdata().size() > 0) {
                    VersionInfo info = versionInfoHttpResult.getResult().getListdata().get(0);
                    // Versions are compared segment by segment as numbers, using the leading
                    // digits of each dot-separated segment. A missing segment counts as 0.
                    String newVersion = info.getVersion();
                    String oldVersion = AppUtils.getVersionName(SystemSettingFragment.this.getContext());
                    // Only a strictly greater server version opens the update dialog. For example,
                    // 1.2.10 against 1.2.9 compares 10 > 9 and shows the dialog, while 1.2 against
                    // 1.2.0 is equal and only shows the toast.
                    if (MainActivity.compareVersion(newVersion, oldVersion) > 0) {
                        UpdateTipDialogFragment fragment = UpdateTipDialogFragment.newInstance(info);
                        // Ties the dialog to this fragment under request code 200, the same code
                        // the address screens use.
                        fragment.setTargetFragment(SystemSettingFragment.this, 200);
                        // Uses the activity's fragment manager, so the dialog is owned by the host
                        // activity rather than by this fragment's child manager.
                        fragment.show(SystemSettingFragment.this.getActivity().getSupportFragmentManager(), "SETTING");
                    } else {
                        Toast.makeText(SystemSettingFragment.this.getActivity(), "已经是最新版本", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SystemSettingFragment.this.getActivity(), "已经是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The binder calls this on every state change, including the setChecked in onViewCreated, so
     * restoring the view also rewrites AUTO_LOGIN with a synchronous commit.
     */
    @OnCheckedChanged(R.id.cb_select)
    public void autoLogin(boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                .edit().putBoolean("AUTO_LOGIN", isChecked).commit();
    }

    @OnClick({R.id.tv_clear_cache, R.id.tv_check_version, R.id.ln_auto_login, R.id.tv_push_url, R.id.tv_host_url, R.id.tv_reset_setting, R.id.bt_login_out})
    public void onViewClicked(View view) {
        // Dispatches on the view id. An id with no case, such as ln_auto_login, passes through
        // with no effect here.
        switch (view.getId()) {
            // Both address screens use request code 200. If one returns result code 200,
            // onActivityResult clears the server address and forces a new login.
            case R.id.tv_push_url: {
                startActivityForResult(UrlSettingActivity.newIntent(getActivity(), "推送地址"), 200);
                break;
            }
            case R.id.tv_host_url: {
                startActivityForResult(UrlSettingActivity.newIntent(getActivity(), "服务器地址"), 200);
                break;
            }
            case R.id.tv_reset_setting: {
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getContext());
                builder.setCancelable(false);
                builder.setTitle("删除!");
                builder.setMessage("是否恢复系统设置");

                builder.setPositiveButton("恢复", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the build-time defaults back over both saved addresses, APP_URL
                        // first and then PUSH_URL, each with its own commit.
                        PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                                .edit().putString("APP_URL", BuildProperties.appUrl).commit();

                        PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                                .edit().putString("PUSH_URL", BuildProperties.pushUrl).commit();

                        showMessage("恢复成功");
                        SystemSettingFragment.this.dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SystemSettingFragment.this.dialog.dismiss();
                    }
                });
                // Kept in the dialog field so that the button handlers above can dismiss it.
                dialog = builder.create();

                new CustomAlertDialog(getActivity()).build()
                        .setMessage("是否恢复系统设置")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the stored addresses change here; no login or reconnect
                                // follows, unlike the result path for the address screens.
                                PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                                        .edit().putString("APP_URL", BuildProperties.appUrl).commit();

                                PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                                        .edit().putString("PUSH_URL", BuildProperties.pushUrl).commit();

                                showMessage("恢复成功");
                            }
                        })
                        .show();

                break;
            }
            case R.id.tv_check_version: {
                checkVersion();
                break;
            }
            case R.id.tv_clear_cache: {
                new CustomAlertDialog(getActivity()).build()
                        .setMessage("是否清除缓存")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The boolean from deleteRecursively alone decides which toast
                                // appears; a false result shows 清除失败.
                                if (FileUtils.deleteRecursively(FileStorage.getInstance().getCacheDir())) {
                                    showMessage("清除成功");
                                } else {
                                    showMessage("清除失败");
                                }
                            }
                        })
                        .show();


                // A CommonDialog with the same delete action is also built and stored in the
                // dialog field; its negative button dismisses through the callback's own dialog
                // argument.
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getContext());
                builder.setCancelable(false);
                builder.setTitle("删除!");
                builder.setMessage("是否清除缓存");

                builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (FileUtils.deleteRecursively(FileStorage.getInstance().getCacheDir())) {
                            showMessage("清除成功");
                        } else {
                            showMessage("清除失败");
                        }

                        SystemSettingFragment.this.dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog = builder.create();


                break;
            }
            // Clears the in-memory user and disconnects XMPP, then opens login and finishes the
            // host activity so the settings screen is not left under it.
            case R.id.bt_login_out: {
                AppConfig.userInfo = null;
                XmppManager.getInstance(getContext()).disconnect();
                startActivity(LoginActivity.createIntent(getActivity()));
                getActivity().finish();
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system, container, false);
        // Binding happens here, before onViewCreated, so the checkbox listeners are already
        // attached when onViewCreated calls setChecked.
        unbinder = ButterKnife.bind(this, view);
        // The client and service are rebuilt each time the view is created; checkVersion depends
        // on both.
        httpClient = Injection.provideHttpClient();
        api = httpClient.createService(ApiService.class);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing pending callbacks stops the delayed overlay check from reaching cbCallSelect
        // after unbind has nulled it.
        if (handler8 != null) {
            handler8.removeCallbacksAndMessages(null);
        }
        unbinder.unbind();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the one openIndentCall uses when it opens the overlay permission
        // screen.
        if (requestCode == 3) {
            if (handler8 == null) {
                handler8 = new Handler(Looper.getMainLooper());
            }
            // Re-check the overlay permission shortly after returning from the settings screen
            handler8.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Both checks below set INDENT_CALL and the checkbox, and when both run, the
                    // app-ops result is applied last. setChecked fires openIndentCall only when
                    // the state actually changes, and that call saves INDENT_CALL again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == 3) {
                        if (Settings.canDrawOverlays(getActivity())) {
                            PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                                    .edit().putBoolean("INDENT_CALL", true).commit();
                            cbCallSelect.setChecked(true);
                        } else {
                            PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                                    .edit().putBoolean("INDENT_CALL", false).commit();
                            cbCallSelect.setChecked(false);
                        }
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == 3) {
                        int mode = ((AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE))
                                .checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), getActivity().getPackageName());
                        // MODE_IGNORED counts as granted alongside MODE_ALLOWED, and MODE_ERRORED
                        // and MODE_DEFAULT count as denied. Any other mode leaves the result of
                        // the first check in place.
                        if (mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_IGNORED) {
                            PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                                    .edit().putBoolean("INDENT_CALL", true).commit();
                            cbCallSelect.setChecked(true);
                        } else if (mode == AppOpsManager.MODE_ERRORED || mode == AppOpsManager.MODE_DEFAULT) {
                            PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                                    .edit().putBoolean("INDENT_CALL", false).commit();
                            cbCallSelect.setChecked(false);
                        }
                    }
                }
            }, 500);
        } else if (resultCode == 200) {
            // Reached for any request other than 3 that returns result code 200: the cached server
            // address is cleared, login is opened and the host activity finishes.
            AppConfig.serverAddress = "";
            startActivity(LoginActivity.createIntent(getActivity()));
            getActivity().finish();
        }
    }

    /**
     * Flips AUTO_LOGIN from its stored value, which defaults to true, and redraws the image for
     * the new state. A stored true becomes false with a transparent background, and a stored false
     * becomes true with the check icon. mCbSelect is not updated here.
     */
    @OnClick(R.id.ln_auto_login)
    public void autoLoginByImage() {
        boolean isCheck = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                .getBoolean("AUTO_LOGIN", true);
        if (isCheck) {
            mIvSelect.setBackgroundResource(R.color.transparent);
        } else {

            List<DynamicAttr> datas = new ArrayList<>();
            DynamicAttr lineUp = new DynamicAttr("background", R.mipmap.ic_check);
            datas.add(lineUp);
            dynamicAddView(mIvSelect, datas);
        }
        PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                .edit().putBoolean("AUTO_LOGIN", !isCheck).commit();


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /**
         * 版本
         */
        mTvVersion.setText(AppUtils.getVersionName(getContext()));

        // The image reflects AUTO_LOGIN as stored: true, which is also the default, shows the
        // check icon, and false shows a transparent background.
        boolean isCheck = PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                .getBoolean("AUTO_LOGIN", true);
        if (isCheck) {
            List<DynamicAttr> datas = new ArrayList<>();
            DynamicAttr lineUp = new DynamicAttr("background", R.mipmap.ic_check);
            datas.add(lineUp);
            dynamicAddView(mIvSelect, datas);
        } else {
            mIvSelect.setBackgroundResource(R.color.transparent);
        }

        /**
         * 自动登录
         */
        mCbSelect.setChecked(PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                .getBoolean("AUTO_LOGIN", true));

        /**
         * 开启悬浮窗
         */

        cbCallSelect.setChecked(PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                .getBoolean("INDENT_CALL", false));

    }

    /**
     * Turning the option on from API 23 without overlay permission shows a dialog that offers the
     * system permission screen, then unchecks the box and returns without saving. Every other
     * case, including any change below API 23, stores isChecked under INDENT_CALL.
     */
    @OnCheckedChanged(R.id.cb_call_select)
    public void openIndentCall(boolean isChecked) {
        if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getContext())) {
                new CommonDialog.CommonDialogBuilder(getContext())
                        .setTitle("权限设置")
                        .setMessage("你尚未打开悬浮窗权限，请前往设置悬浮窗权限")
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getActivity().getPackageName()));
                                // Request code 3 routes the return to the delayed re-check in
                                // onActivityResult.
                                startActivityForResult(intent, 3);
                            }
                        })
                        .setNegativeButton("稍后设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        })
                        .create()
                        .show();
                // Unchecking re-enters this method with false through the bound listener, and that
                // nested call is what saves INDENT_CALL as false.
                cbCallSelect.setChecked(false);
                return;
            }
        }
        PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication())
                .edit().putBoolean("INDENT_CALL", isChecked).commit();
    }


}
