/*
 * Shows one organisation's contacts: a breadcrumb of its path, the users directly under it, its
 * child organisations and an optional watermark. newInstance stores the organisation in the
 * arguments. onViewCreated reads it back and makes sure a presenter exists. It then asks the
 * presenter for users by the organisation's full id and for groups one level deeper, showing or
 * hiding each list and the divider line depending on whether data came back. Tapping the search
 * bar opens the search screen. The view fields are filled by the binding made in onCreateView, so
 * they can be used only from then on.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.entity.ContactsCompany;
import com.solvimex.emoa.data.entity.ContactsGroup;
import com.solvimex.emoa.data.entity.ContactsUser;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.data.vo.WaterMarkVo;
import com.solvimex.emoa.utils.GsonUtils;
import com.solvimex.emoa.utils.LogUtils;
import com.solvimex.emoa.utils.PresenterFactory;
import com.solvimex.emoa.utils.ScreenUtils;
import com.solvimex.emoa.utils.SpUtils;
import com.solvimex.emoa.widget.watermark.WaterMarkView;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.List;

public class ContactUserListFragment extends BaseFragment implements ContactsView {

    @BindView(R.id.et_search)
    LinearLayout etSearch;
    @BindView(R.id.ln_department_tv)
    LinearLayout tv_title;

    @BindView(R.id.contact_user_list)
    RecyclerView userRecycle;
    @BindView(R.id.contact_org_list)
    RecyclerView orgRecycle;
    @BindView(R.id.tv_no_result)
    RelativeLayout noResult;
    @BindView(R.id.contact_user_list_line)
    View line;
    @BindView(R.id.water_mark_view)
    WaterMarkView waterMarkView;
    private ContactsUserListAdapter userAdapter;
    private ContactsOrgListAdapter orgAdapter;
    private ContactsGroup currentOrg;
    List<ContactsUser> pendingUsers = new ArrayList<>();
    List<ContactsUser> userList;
    List<ContactsGroup> orgList;
    private ContactsPresenter presenter;

    /**
     * Converts dp to pixels using the display density and rounds half away from zero. With density
     * 1.5, 3 dp gives 4.5 + 0.5 = 5 and -3 dp gives -4.5 - 0.5 = -5, and the int cast truncates
     * both to whole pixels.
     */
    public static int dpToPx(Context context, int dp) {
        float displayMetrics = context.getResources().getDisplayMetrics().density;
        int less = dp >= 0 ? 1 : -1;
        return (int) (dp * displayMetrics + less * 0.5f);
    }

    /**
     * Turns the organisation's full name into a breadcrumb. Each '-'-separated part becomes a text
     * view, with an arrow image between neighbours, so "A-B-C" adds A, arrow, B, arrow, C. Views
     * are appended to tv_title without clearing it first, and currentOrg must already be set.
     */
    private void buildOrgPath() {
        String orgFullName = currentOrg.getOrgFullName();
        String[] split = orgFullName.split("-");
        for (int i = 0; i < split.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setTextSize(16f);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setText(split[i]);
            tv_title.addView(textView);
            if (i != split.length - 1) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_next_right));
                // The arrow size is given in raw pixels, not dp.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(36, 54));
                tv_title.addView(imageView);
            }

        }

    }

    private void openSearch(View v) {
        startActivity(ContactSearchActivity.newIntent(getContext()));
    }

    /**
     * The organisation travels in the arguments under "org", the key that onViewCreated reads
     * back.
     */
    public static ContactUserListFragment newInstance(ContactsGroup currentOrg) {
        ContactUserListFragment fragment = new ContactUserListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("org", currentOrg);
        fragment.setArguments(bundle);
        return fragment;
    }

    Unbinder unbinder;

    @Override
    public void setPresenter(ContactsPresenter presenter) {
        presenter = PresenterFactory.requireNonNull(presenter);
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_user_list, container, false);
        // Keeps the unbinder that can later null the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to a ContactsPresenter2 bound to this view when setPresenter was not called
        // before the view was created.
        if (this.presenter == null) {
            this.presenter = new ContactsPresenter2(this);
        }

        // The watermark is drawn only when the stored config is non-empty and not the literal text
        // "null". Otherwise waterMarkView keeps the visibility set in the layout.
        String waterConfig = (String) SpUtils.getPref(AppConfig.getApplication(), "water_maker_config", "");
        if (waterConfig != null && waterConfig.length() > 0 && !waterConfig.equals("null")) {
            LogUtils.debug("watermark","人员列表");
            waterMarkView.setVisibility(View.VISIBLE);
            WaterMarkVo waterMarkVo = GsonUtils.fromJson(waterConfig, WaterMarkVo.class);
            // Spacing is a percentage of the screen size: on a 1080-pixel-wide screen, an mbXSpace
            // of 20 gives 1080 * 20 / 100 = 216 pixels.
            float xSpace = ScreenUtils.getWidth(getContext()) * waterMarkVo.getMbXSpace() / 100;
            float ySpace = ScreenUtils.getHeight(getContext()) * waterMarkVo.getMbYSpace() / 100;
            // Angle, text size and opacity arrive as strings, and Integer.parseInt throws
            // NumberFormatException if any of them is not a plain integer. The size is given in dp
            // and converted to pixels before use.
            int angle = Integer.parseInt(waterMarkVo.getMbAngle());
            int textSizeInt = dpToPx(getContext(), Integer.parseInt(waterMarkVo.getMbShowSize()));
            int pellucidity = Integer.parseInt(waterMarkVo.getPellucidity());
            waterMarkView.setParams(waterMarkVo.getShowContent(), xSpace, ySpace, angle, getResources().getColor(R.color.transparent), getResources().getColor(R.color.black), textSizeInt, pellucidity);
        }
        // Must run before buildOrgPath and the presenter queries, because all of them read
        // currentOrg.
        currentOrg = (ContactsGroup) getArguments().getSerializable("org");
        buildOrgPath();

        userRecycle.setLayoutManager(new LinearLayoutManager(getContext()));
        userAdapter = new ContactsUserListAdapter(getContext());
        userRecycle.setAdapter(userAdapter);
        // The organisation's full id serves as the search keyword for users.
        userList = presenter.getUsersByKeyword(currentOrg.getOrgFullId());
        if (userList == null || userList.size() == 0) {
            // line is hidden here, but the org branch below sets it again. It therefore ends up
            // visible exactly when the child organisation list is non-empty.
            line.setVisibility(View.GONE);
            userRecycle.setVisibility(View.GONE);
        } else {
            userRecycle.setVisibility(View.VISIBLE);
            userAdapter.setUsers(userList);
            userAdapter.notifyDataSetChanged();
        }

        orgRecycle.setLayoutManager(new LinearLayoutManager(getContext()));
        orgAdapter = new ContactsOrgListAdapter(getContext());
        orgRecycle.setAdapter(orgAdapter);
        // Child organisations sit one level below the current one, hence getOrgLevel() + 1.
        orgList = presenter.getGroupsByCompany(currentOrg.getOrgFullId(), currentOrg.getOrgLevel() + 1);
        if (orgList == null || orgList.size() == 0) {
            line.setVisibility(View.GONE);
            orgRecycle.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            orgRecycle.setVisibility(View.VISIBLE);
            orgAdapter.setGroups(orgList);
            orgAdapter.notifyDataSetChanged();
        }

        etSearch.setOnClickListener(v -> openSearch(v));
    }


    @Override
    public void showLoading() {
        // Hands loading display to ContactsViewHelper with this fragment.
        ContactsViewHelper.attach(this);
    }

    @Override
    public void showCompany(ContactsCompany company) {

    }

    @Override
    public void showGroups(List<ContactsGroup> groups, boolean syncNetGroup) {
    }

    @Override
    public void showUsers(List<User> users, boolean syncNetUser) {

    }
}
