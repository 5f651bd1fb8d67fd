/*
 * Shows one contact's details. onViewCreated reads the MSG_ID argument, builds the HTTP client and
 * API service, and calls loadContactUser, which asks the server for that person. The first user in
 * the reply becomes currentUser and fills the name, duty, department, phone, email and photo
 * views. sendPhone and sendMessage act on currentUser's mobile number and do nothing until a user
 * with a non-empty number has loaded. Views are bound in onCreateView and released in
 * onDestroyView.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.http.api.ApiService;
import app.http.service.ProgressCallback;
import app.http.service.RetrofitClient;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.base.config.BuildProperties;
import com.solvimex.emoa.data.Injection;
import com.solvimex.emoa.data.entity.HttpResult;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.data.vo.ContactUserResponse;
import com.solvimex.emoa.utils.ImageLoader2;
import com.solvimex.emoa.utils.PinyinUtils2;
import com.solvimex.emoa.zjyd.R;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatPersonDetailFragment extends BaseFragment {

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_duty)
    TextView tvDuty;

    @BindView(R.id.tv_status)
    TextView tvStatus;

    @BindView(R.id.tv_circle_name)
    CircularImageView tvCircleName;

    @BindView(R.id.tv_dept)
    TextView tvDept;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.tv_email)
    TextView tvEmail;

    Unbinder unbinder;

    /**
     * The id that loadContactUser looks up; it is sent as the single entry of the personSetupIds
     * list.
     */
    private String msgId;
    /**
     * Stays null until a server reply holds at least one user; both click handlers check it before
     * use.
     */
    private User currentUser;
    private RetrofitClient httpClient;
    private ApiService apiService;

    public static ChatPersonDetailFragment newInstance(String msgId) {
        Bundle bundle = new Bundle();
        ChatPersonDetailFragment fragment = new ChatPersonDetailFragment();
        bundle.putString("MSG_ID", msgId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void loadContactUser() {
        List<String> persons = new ArrayList<>();
        persons.add(msgId);
        // Keeps only the text before the first hyphen of the logged-in user's org full id, so
        // "a-b-c" gives "a". getStaffList must be non-empty, or get(0) throws.
        String orgFullId = AppConfig.userInfo.getStaffList().get(0).getOrgFullId().split("-")[0];
        httpClient.execute(apiService.findLinkManByOrgIdAndPersonSetupIds(persons, orgFullId),
                new ProgressCallback<HttpResult<ContactUserResponse>>(getContext(), "正在获取通讯录") {
                    @Override
                    public void onNext(HttpResult<ContactUserResponse> listHttpResult) {

                        List<User> userList = new ArrayList<>();
                        // Every returned user is tagged with type "2", the pinyin and initials of
                        // its name, and this device's id, though only the first one is displayed
                        // below.
                        for (int i = 0; i < listHttpResult.getResult().getListdata().size(); i++) {
                            User user = listHttpResult.getResult().getListdata().get(i);
                            user.setType("2");
                            user.setPinyin(PinyinUtils2.toPinyin(user.getName()));
                            user.setFirstLatter(PinyinUtils2.toPinyinInitials(user.getName()));
                            user.setAppcode(AppConfig.deviceId);
                            userList.add(user);
                        }

                        // An empty list leaves the views as inflated and currentUser null, so the
                        // call and message buttons do nothing.
                        if (userList.size() > 0) {

                            currentUser = userList.get(0);
                            // A null position name shows an empty value after the label.
                            tvDuty.setText("职务: " + (currentUser.getPositionName() == null ? "" : currentUser.getPositionName()));
                            tvName.setText(currentUser.getName());
                            // Shows only the last hyphen-separated part of the org full name, so
                            // "x-y-z" gives "z"; a name with no hyphen is shown whole.
                            tvDept.setText("部门            " + currentUser.getOrgfullname().split("-")[currentUser.getOrgfullname().split("-").length - 1]);
                            tvPhone.setText("电话            " + currentUser.getMobilephone());
                            // Unlike the phone line above, a null email is replaced with an empty
                            // string.
                            tvEmail.setText("邮箱            " + (currentUser.getEmail() != null ? currentUser.getEmail() : ""));
                            // Same photo URL pattern as the group member grid, keyed by
                            // personSetupId and loaded with ImageLoader2.loadImageWithCookie.
                            String url = BuildProperties.appUrl + "base/personSetup/download?id=" + currentUser.getPersonSetupId() + "&dataField=photoData&nameField=photoName";
                            ImageLoader2.loadImageWithCookie(ChatPersonDetailFragment.this.getContext(), url, tvCircleName);
                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contracts_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView has already bound the views before this runs, so the reply handler in
        // loadContactUser has views to write to.
        this.msgId = getArguments().getString("MSG_ID");
        this.httpClient = Injection.provideHttpClient();
        this.apiService = this.httpClient.createService(ApiService.class);
        loadContactUser();
    }

    @OnClick
    public void sendPhone() {
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without placing
        // the call.
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getMobilephone())) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + currentUser.getMobilephone());
            intent.setData(data);
            startActivity(intent);
        }
    }

    @OnClick
    public void sendMessage() {
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getMobilephone())) {
            // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number.
            Uri uri = Uri.parse("smsto:" + currentUser.getMobilephone());
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            startActivity(intent);
        }
    }
}
