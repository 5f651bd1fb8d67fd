/*
 * Shows the top level of the contacts organisation tree for one company, with a search bar, a
 * company header and an optional watermark. onViewCreated makes a presenter if none was injected,
 * installs a ContactHeaderAdapter on the RecyclerView, shows the loading panel and asks the
 * presenter to load and refresh. The presenter then calls back through ContactsView: showCompany
 * stores the company for the header, showGroups swaps the loading panel for the list, and
 * showLoading draws the watermark. Taps on groups, users, the header and the search bar each start
 * a different activity.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.entity.ContactsCompany;
import com.solvimex.emoa.data.entity.ContactsGroup;
import com.solvimex.emoa.data.entity.ContactsUser;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.data.repository.ContactsUsersModel;
import com.solvimex.emoa.data.vo.WaterMarkVo;
import com.solvimex.emoa.utils.GsonUtils;
import com.solvimex.emoa.utils.PresenterFactory;
import com.solvimex.emoa.utils.ScreenUtils;
import com.solvimex.emoa.utils.SpUtils;
import com.solvimex.emoa.widget.watermark.WaterMarkView;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.zjyd.R;

import java.util.List;

public class ContactsOrgFragment extends BaseFragment implements ContactsView {

    /**
     * Rounds half away from zero by adding ±0.5 before truncating; for example, 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28 px, and -3 dp at density 1.5 gives -4.5 - 0.5 = -5 px.
     */
    public static int dpToPx(Context context, int i) {
        return (int) ((i >= 0 ? 0.5f : -0.5f) + (i * context.getResources().getDisplayMetrics().density));
    }

    @BindView(R.id.lv_tree)
    RecyclerView lvTree;
    @BindView(R.id.et_search)
    LinearLayout etSearch;
    @BindView(R.id.ln_parent)
    LinearLayout lnParent;
    @BindView(R.id.loading_contact)
    RelativeLayout loading;
    @BindView(R.id.contact_company_name)
    TextView companyName;
    @BindView(R.id.water_mark_view)
    WaterMarkView waterMarkView;
    @BindView(R.id.water_mark_root)
    RelativeLayout waterMarkRoot;


    Unbinder unbinder;

    private ContactHeaderAdapter adapter;

    /**
     * Holds the last list handed to the adapter by showGroups.
     */
    List<ContactsGroup> groups;

    private ContactsPresenter presenter;
    /**
     * Set only by showCompany; while it is null, onCompanyClick does nothing.
     */
    private ContactsCompany company;

    private void onSearchClick(View v) {
        startActivity(ContactSearchActivity.newIntent(getContext()));
    }

    /**
     * Stores type and content in the arguments Bundle under "TYPE" and "msgContent"; content must
     * be Serializable.
     */
    public static ContactsOrgFragment newInstance(int type, MsgContent content) {
        ContactsOrgFragment contactsOrgFragment = new ContactsOrgFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("TYPE", type);
        arguments.putSerializable("msgContent", content);
        contactsOrgFragment.setArguments(arguments);
        return contactsOrgFragment;
    }

    @Override
    public void showLoading() {
        // Despite its name, this callback draws the watermark from the saved JSON config. It is
        // skipped when the preference is empty or holds the literal text "null".
        String waterMarkInfo = (String) SpUtils.getPref(AppConfig.getApplication(), "water_maker_config", "");
        if (waterMarkInfo != null && waterMarkInfo.length() > 0 && !waterMarkInfo.equals("null")) {
            waterMarkView.setVisibility(View.VISIBLE);
            WaterMarkVo vo = GsonUtils.fromJson(waterMarkInfo, WaterMarkVo.class);
            // Spacing is a percentage of the screen size; for example, a 1080 px wide screen with
            // an X space of 20 gives 1080 * 20 / 100 = 216 px between marks.
            float mbXSpace = ScreenUtils.getScreenWidth(getContext()) * vo.getMbXSpace() / 100;
            int mbYSpace = ScreenUtils.getScreenHeight(getContext()) * vo.getMbYSpace() / 100;
            // Angle, size and transparency are stored as strings. A value that is not an integer
            // makes Integer.parseInt throw out of this method after the watermark view has already
            // been made visible.
            int mbAngle = Integer.parseInt(vo.getMbAngle());
            int mbShowSize = dpToPx(getContext(), Integer.parseInt(vo.getMbShowSize()));
            int pellucidity = Integer.parseInt(vo.getPellucidity());
            waterMarkView.setParams(vo.getShowContent(), mbXSpace, mbYSpace, mbAngle, getResources().getColor(R.color.transparent), getResources().getColor(R.color.black), mbShowSize, pellucidity);
        }
    }

    @Override
    public void showCompany(ContactsCompany company) {
        // A null company is ignored, so the previous company and header text remain. The field is
        // assigned before setText, so the click target is kept even if setting the text throws.
        if (company != null) {
            try {
                this.company = company;
                companyName.setText(company.getName());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Needs a presenter, so it must run after onViewCreated or setPresenter.
     */
    public void reload() {
        presenter.loadContacts();
    }

    @Override
    public void showUsers(List<User> users, boolean isBody) {

    }

    @Override
    public void setPresenter(ContactsPresenter presenter) {
        // A presenter set here before onViewCreated is kept there instead of creating a
        // ContactsPresenter2.
        this.presenter = PresenterFactory.requireNonNull(presenter);
    }

    @Override
    public void showGroups(List<ContactsGroup> groups, boolean isBody) {
        try {
            // When isBody is set, the list is shown only if the first group's full organisation id
            // has at least one user in ContactsUsersModel; otherwise the loading panel stays
            // visible.
            if (isBody) {
                if (groups.size() > 0) {
                    ContactsUsersModel contactsUsersModel = new ContactsUsersModel();
                    List<ContactsUser> allUserByParentId = contactsUsersModel.
                            getUsersByParentId(groups.get(0).getOrgFullId());
                    if (allUserByParentId.size() > 0) {
                        loading.setVisibility(View.GONE);
                        lnParent.setVisibility(View.VISIBLE);
                        this.groups = groups;
                        adapter.setGroups(groups);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                loading.setVisibility(View.GONE);
                lnParent.setVisibility(View.VISIBLE);
                this.groups = groups;
                adapter.setGroups(groups);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e("ContactsOrgFragment", "showGroups failed", e);
        }
    }

    @OnClick({R.id.contact_company_layout})
    public void onCompanyClick() {
        if (company == null) {
            return;
        }
        // Passes the company's root org id and name, which ContactsOrgListActivity puts into its
        // "OrgId" and "TITLE" extras.
        startActivity(ContactsOrgListActivity.newIntent(getContext(), company.getRootOrgId(), company.getName()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_contacts_org, container, false);
        // The returned unbinder must be kept so onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null, so later presenter callbacks that touch
        // views hit the exception paths.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etSearch.setOnClickListener(v -> onSearchClick(v));

        // The presenter must exist before the adapter is built, because the adapter receives it.
        if (presenter == null) {
            presenter = new ContactsPresenter2(this);
        }
        lvTree.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ContactHeaderAdapter(getContext(), presenter);

        lvTree.setAdapter(adapter);

        adapter.setListener(new ContactHeaderAdapter.ContactClickListener() {
            @Override
            public void onGroupClick(ContactsGroup group) {
                startActivity(ContactUserListActivity.newIntent(getContext(), group, group.getName()));
            }

            @Override
            public void onUserClick(ContactsUser user) {
                startActivity(ContactsDetailActivity.newIntent(getContext(), user));
            }
        });

        // The loading panel is shown and the list hidden until showGroups reveals it. The adapter
        // is attached before loadContacts runs, so the callback can fill it.
        loading.setVisibility(View.VISIBLE);
        lnParent.setVisibility(View.GONE);
        presenter.loadContacts();
        presenter.refresh();
    }

}
