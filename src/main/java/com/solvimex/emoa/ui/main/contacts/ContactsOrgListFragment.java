/*
 * Shows the sub-groups of one organisation with a search bar and an optional watermark.
 * onViewCreated reads the org id from the arguments, asks the presenter synchronously via
 * getGroupsByKeyword for the matching groups, and fills a ContactsOrgListAdapter with them. The
 * ContactsView list callbacks are left empty, so the list is filled only in onViewCreated. The
 * watermark is drawn from the same saved JSON config as the top-level contacts fragment.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.entity.ContactsCompany;
import com.solvimex.emoa.data.entity.ContactsGroup;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.data.vo.WaterMarkVo;
import com.solvimex.emoa.utils.GsonUtils;
import com.solvimex.emoa.utils.PresenterFactory;
import com.solvimex.emoa.utils.ScreenUtils;
import com.solvimex.emoa.utils.SpUtils;
import com.solvimex.emoa.widget.watermark.WaterMarkView;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsOrgListFragment extends BaseFragment implements ContactsView {

    /**
     * Rounds half away from zero; for example, 14 dp at density 3.0 gives 42.0 + 0.5, truncated to
     * 42 px.
     */
    public static int dpToPx(Context context, int i) {
        return (int) ((i >= 0 ? 0.5f : -0.5f) + (i * context.getResources().getDisplayMetrics().density));
    }

    Unbinder unbinder;

    @BindView(R.id.et_search)
    LinearLayout etSearch;
    @BindView(R.id.contact_org_list)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_result)
    RelativeLayout noResult;
    @BindView(R.id.water_mark_view)
    WaterMarkView waterMarkView;

    /**
     * groups starts as an empty list, but the adapter is fed from orgGroups.
     */
    List<ContactsGroup> groups = new ArrayList<>();
    ContactsOrgListAdapter adapter;
    List<ContactsGroup> orgGroups;
    private String orgId;

    private void onSearchClick(View v) {
        startActivity(ContactSearchActivity.newIntent(getContext()));
    }

    /**
     * The org id goes into the arguments under "OrgId", which onViewCreated reads back.
     */
    public static ContactsOrgListFragment newInstance(String orgId) {
        ContactsOrgListFragment contactsOrgFragment = new ContactsOrgListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("OrgId", orgId);
        contactsOrgFragment.setArguments(arguments);
        return contactsOrgFragment;
    }

    @Override
    public void setPresenter(ContactsPresenter presenter) {
        this.presenter = PresenterFactory.requireNonNull(presenter);
    }

    @Override
    public void showLoading() {
        ContactsViewHelper.attach(this);
    }

    @Override
    public void showGroups(List<ContactsGroup> groups, boolean isBody) {
    }

    @Override
    public void showUsers(List<User> users, boolean isBody) {

    }

    @Override
    public void showCompany(ContactsCompany company) {

    }

    /**
     * Either injected through setPresenter or created in onViewCreated if still null.
     */
    private ContactsPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_contacts_org_list, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must run before getGroupsByKeyword below, which needs a presenter.
        if (presenter == null) {
            presenter = new ContactsPresenter2(this);
        }
        // getArguments is non-null only when the fragment was built through newInstance or given
        // arguments another way.
        orgId = getArguments().getString("OrgId");

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new ContactsOrgListAdapter(getContext());

        recyclerView.setAdapter(adapter);
        orgGroups = presenter.getGroupsByKeyword(orgId);
        // A null or empty result leaves the adapter without a list, so it shows zero rows.
        if (orgGroups != null && orgGroups.size() != 0) {
            adapter.setGroups(orgGroups);
            adapter.notifyDataSetChanged();
        }

        etSearch.setOnClickListener(v -> onSearchClick(v));

        String waterMarkInfo = (String) SpUtils.getPref(AppConfig.getApplication(), "water_maker_config", "");
        // The watermark is skipped when the preference is empty or holds the literal text "null".
        if (waterMarkInfo != null&&waterMarkInfo.length()>0&&!waterMarkInfo.equals("null")) {
            waterMarkView.setVisibility(View.VISIBLE);
            WaterMarkVo vo = GsonUtils.fromJson(waterMarkInfo, WaterMarkVo.class);
            // Both spacings are percentages of the screen size; for example, a 1920 px tall screen
            // with a Y space of 25 gives 1920 * 25 / 100 = 480 px.
            float mbXSpace = ScreenUtils.getScreenWidth(getContext()) * vo.getMbXSpace() / 100;
            float mbYSpace = ScreenUtils.getScreenHeight(getContext()) * vo.getMbYSpace() / 100;
            // Angle, size and transparency are integer strings. A value that is not an integer
            // makes Integer.parseInt throw out of onViewCreated.
            int mbAngle = Integer.parseInt(vo.getMbAngle());
            int mbShowSize = dpToPx(getContext(), Integer.parseInt(vo.getMbShowSize()));
            int pellucidity = Integer.parseInt(vo.getPellucidity());
            waterMarkView.setParams(vo.getShowContent(), mbXSpace, mbYSpace, mbAngle, getResources().getColor(R.color.transparent), getResources().getColor(R.color.black), mbShowSize, pellucidity);
        }
    }


}
