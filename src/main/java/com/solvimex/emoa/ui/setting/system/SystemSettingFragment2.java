/*
 * Shows the system settings screen: the installed version and build date, plus rows for checking
 * updates, user help, the privacy policy, text size and feedback. onViewCreated creates the HTTP
 * client and API service that checkVersion uses, and it registers this fragment as the click
 * listener for all five rows; onClick then routes each row by view id. checkVersion asks the
 * server for version records and compares the first one returned with the installed version name.
 * If the server version is greater, it shows an update dialog; otherwise it shows a toast.
 */
package com.solvimex.emoa.ui.setting.system;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.http.api.ApiService;
import app.http.service.ProgressCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.ListResponse;
import com.solvimex.emoa.data.vo.SearchField;
import com.solvimex.emoa.data.vo.VersionInfo;
import com.solvimex.emoa.ui.common.UpdateTipDialogFragment;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.ui.main.webApps.WebAppsFragment;
import com.solvimex.emoa.ui.setting.textsize.TextSettingActivity;
import com.solvimex.emoa.ui.web.WebActivity;
import com.solvimex.emoa.utils.AppUtils;
import com.solvimex.emoa.widget.dialog.FirstReadDialog;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统设置2
 */
public class SystemSettingFragment2 extends BaseFragment implements View.OnClickListener {

    private TextView tvVersion;
    private TextView tvVersionDate;
    /**
     * Assigned only in onViewCreated, so both this field and api are null until the view exists;
     * calling checkVersion before that throws a NullPointerException.
     */
    private RetrofitClient httpClient;
    private ApiService api;

    public static SystemSettingFragment2 newInstance() {
        return new SystemSettingFragment2();
    }

    public void checkVersion() {
        List<SearchField> datetimes = new ArrayList<>();
        // Two equality filters limit the query to records whose clientType is "4" and status is
        // "1". The "createTime desc" order passed below puts the most recently created record at
        // index 0.
        datetimes.add(new SearchField("=", "clientType", true, "4"));
        datetimes.add(new SearchField("=", "status", true, "1"));

        // The callback gets the context and a progress label. onError only delegates to
        // ProgressCallback, so what the user sees on failure is whatever that superclass does.
        httpClient.execute(api.queryVersions("createTime desc", datetimes), new ProgressCallback<HttpResult<ListResponse<VersionInfo>>>(getContext(), "正在检测") {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(HttpResult<ListResponse<VersionInfo>> listHttpResult) {
                // An empty result list gives the same "already latest" toast as an up-to-date
                // version.
                if (listHttpResult.getResult().getListdata().size() > 0) {
                    // The server string is lowercased and every "v" is removed, so "V1.2.3"
                    // becomes "1.2.3" and matches the bare name from AppUtils.getVersionName.
                    VersionInfo versionInfo = listHttpResult.getResult().getListdata().get(0);
                    // Versions are compared number by number, so "2.0" is newer than "1.0.0"; an equal
                    // version counts as current.
                    String newVersion = versionInfo.getVersion().toLowerCase().replace("v", "").trim();
                    String oldVersion = AppUtils.getVersionName(SystemSettingFragment2.this.getContext()).trim();
                    // Only a strictly greater server version opens the dialog.
                    if (MainActivity.compareVersion(newVersion, oldVersion) > 0) {
                        UpdateTipDialogFragment updateTipDialogFragment = UpdateTipDialogFragment.newInstance(versionInfo);
                        // The dialog is tied to this fragment with request code 200 and shown in
                        // the activity's fragment manager under the tag "SETTING".
                        updateTipDialogFragment.setTargetFragment(SystemSettingFragment2.this, 200);
                        updateTipDialogFragment.show(SystemSettingFragment2.this.getActivity().getSupportFragmentManager(), "SETTING");
                    } else {
                        Toast.makeText(SystemSettingFragment2.this.getActivity(), "已经是最新版本", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SystemSettingFragment2.this.getActivity(), "已经是最新版本", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * 列表项点击事件
     */

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_check_version:
                checkVersion();
                break;
            case R.id.rl_help:
                //帮助
                String url = WebAppsFragment.toFullUrl("#/home/content/ecoa.userHelp.list/ecoa.userHelp.list");
                startActivity(WebActivity.newIntent(getContext(), url, "用户帮助", ""));
                break;
            case R.id.rl_private:
                //隐私政策
                String pushUrl = "https://app.company.example/mview/ecoa/privacy/privacy.html";
                // Unlike help, the privacy page is a fixed absolute address and is not built
                // through toFullUrl.
                startActivity(WebActivity.newIntent(getContext(), pushUrl, "隐私政策", ""));
                break;
            case R.id.rl_set_textSize:
                //设置字体大小
                startActivity(TextSettingActivity.newIntent(getContext()));
                break;
            case R.id.rl_feedback:
                // The dialog's buttons are hidden and both callbacks are empty, so it has no
                // effect beyond being displayed and closed.
                final FirstReadDialog feedBackDialog = new FirstReadDialog(getActivity()).build();
                feedBackDialog.setTitle("意见反馈");
                feedBackDialog.applyContentIndent();
                feedBackDialog.setCancelText("取消");
                feedBackDialog.setButtonsVisibility(View.GONE);
                feedBackDialog.setListener(new FirstReadDialog.FirstReadCallback() {
                    @Override
                    public void onRead() {
                    }

                    @Override
                    public void onClose() {

                    }
                });
                feedBackDialog.show();

                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_system_setting, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        httpClient = Injection.provideHttpClient();
        api = httpClient.createService(ApiService.class);

        tvVersion = (TextView) view.findViewById(R.id.tv_version);
        tvVersionDate = (TextView) view.findViewById(R.id.tv_versionDate);
        RelativeLayout rlCheckVersion = (RelativeLayout) view.findViewById(R.id.rl_check_version);
        RelativeLayout rlHelp = (RelativeLayout) view.findViewById(R.id.rl_help);
        RelativeLayout rlPrivate = (RelativeLayout) view.findViewById(R.id.rl_private);
        RelativeLayout rlSettext = (RelativeLayout) view.findViewById(R.id.rl_set_textSize);
        RelativeLayout rlFeedback = (RelativeLayout) view.findViewById(R.id.rl_feedback);
        rlCheckVersion.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        rlPrivate.setOnClickListener(this);
        rlSettext.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        // The "V" prefix is for display only; checkVersion reads the raw version name again rather
        // than this label.
        tvVersion.setText("V" + AppUtils.getVersionName(getContext()));
        tvVersionDate.setText(BuildProperties.versionDate);
    }

}
