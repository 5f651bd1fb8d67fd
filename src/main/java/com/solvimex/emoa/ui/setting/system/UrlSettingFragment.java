/*
 * Edits one of two addresses kept in the default SharedPreferences: APP_URL when the title
 * argument equals "服务器地址" ignoring case, and PUSH_URL for any other title. onViewCreated fills the
 * field from the chosen key, and the save button writes the field back, sets result 200 and closes
 * the activity. The Butter Knife binding made in onCreateView must be released in onDestroyView.
 */
package com.solvimex.emoa.ui.setting.system;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.utils.StringUtils3;
import com.solvimex.emoa.zjyd.R;

public class UrlSettingFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_url)
    EditText etUrl;
    Unbinder unbinder;

    /**
     * The title must be non-null, because onViewCreated and onViewClicked call equalsIgnoreCase on
     * it and would throw otherwise.
     */
    public static UrlSettingFragment newInstance(String titleStr) {
        Bundle args = new Bundle();
        UrlSettingFragment fragment = new UrlSettingFragment();
        args.putString("TITLE", titleStr);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_url, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.bt_save)
    public void onViewClicked() {
        // An empty field only shows a message; nothing is stored and the screen stays open.
        if (StringUtils3.isEmpty(etUrl.getText().toString())) {
            showMessage("地址不能为空");
            return;
        }
        if (getArguments().getString("TITLE").equalsIgnoreCase("服务器地址")) {
            // commit writes synchronously, so the new APP_URL is stored before Injection.reloadUrl
            // runs on the next line.
            PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit().putString("APP_URL", etUrl.getText().toString()
            ).commit();
            Injection.reloadUrl();
            // Result code 200 tells the caller that an address was saved.
            getActivity().setResult(200);
            getActivity().finish();
        } else {
            // This branch stores PUSH_URL and does not call Injection.reloadUrl.
            PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).edit().putString("PUSH_URL", etUrl.getText().toString()
            ).commit();
            getActivity().setResult(200);
            getActivity().finish();
        }


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(getArguments().getString("TITLE"));
        if (getArguments().getString("TITLE").equalsIgnoreCase("服务器地址")) {
            // An unset key shows an empty field.
            etUrl.setText(PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).getString("APP_URL", "")
            );
        } else {
            etUrl.setText(PreferenceManager.getDefaultSharedPreferences(AppConfig.getApplication()).getString("PUSH_URL", "")
            );
        }
    }
}
