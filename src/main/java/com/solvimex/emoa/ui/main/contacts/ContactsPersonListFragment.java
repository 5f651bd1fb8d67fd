/*
 * Shows a letter-indexed list of users fed by a contacts presenter, and acts on a tapped row
 * according to the TYPE argument. A tap can open a chat, toggle the user in a shared selection
 * map, or open a chat carrying a forwarded message. onViewCreated builds the adapters, the
 * watermark background and the side-bar letter listener. onLazyLoad then asks the presenter to
 * filter contacts, and showUsers records where each first letter starts so the side bar can jump
 * there. Arguments must be set, as newInstance does, because onItemClick and onViewCreated read
 * them without a check.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.entity.ContactsCompany;
import com.solvimex.emoa.data.entity.ContactsGroup;
import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.ui.main.chat.info.ChatDialogActivity;
import com.solvimex.emoa.utils.PresenterFactory;
import com.solvimex.emoa.widget.LazyLoadFragment;
import com.solvimex.emoa.widget.SideBar;
import com.solvimex.emoa.widget.watermark.TiledWatermarkDrawable;
import com.solvimex.emoa.xmpp.MsgContent;
import com.solvimex.emoa.zjyd.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsPersonListFragment extends LazyLoadFragment implements ContactsView {


    @BindView(R.id.lv_contacts)
    ListView lvContacts;
    @BindView(R.id.sidebar)
    SideBar sidebar;
    @BindView(R.id.tv_showchar)
    TextView tvShowchar;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.ln_parent)
    LinearLayout lnParent;
    Unbinder unbinder;
    Unbinder rootUnbinder;

    /**
     * Maps the first character of a user's key, as stored in the data, to the index of the first
     * row with that character. showUsers rebuilds it and the side-bar listener reads it.
     */
    Map<String, Integer> letterPositions = new HashMap<String, Integer>();


    private ContactsPresenter presenter;
    private ContactsUserAdapter userAdapter;
    private ContactsOrgAdapter orgAdapter;
    /**
     * Passed to the presenter on each lazy load and reset to empty whenever users are shown.
     */
    private String filterText = "";

    /**
     * TYPE and msgContent are read back in onItemClick and onViewCreated.
     */
    public static ContactsPersonListFragment newInstance(int type, MsgContent content) {
        ContactsPersonListFragment fragment = new ContactsPersonListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("TYPE", type);
        arguments.putSerializable("msgContent", content);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onLazyLoad() {
        // A presenter set through setPresenter before the first load is kept; otherwise a
        // ContactsPresenter2 is created here.
        if (this.presenter == null) {
            this.presenter = new ContactsPresenter2(this);
        }
        presenter.filterContacts(null, this.filterText);
    }

    @Override
    protected View createContentView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View temp = inflater.inflate(R.layout.fragment_contacts_list, container, false);
        unbinder = ButterKnife.bind(this,temp);
        return temp;
    }

    @Override
    public void setPresenter(ContactsPresenter presenter) {
        this.presenter = PresenterFactory.requireNonNull(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        rootUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showUsers(List<User> data, boolean keepPagination) {
        filterText = "";
        letterPositions.clear();
        String currSection = "";
        // Records only the first index of each run of equal first characters. Rows with an empty
        // key are skipped and leave currSection unchanged. Example: keys "ann", "amy", "", "bob"
        // give a→0 and b→3. A character that reappears in a later run, as in "a", "b", "a", is
        // overwritten with that later start, giving a→2.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getFirstLatter().length() > 0) {
                String section = "" + data.get(i).getFirstLatter().substring(0, 1);
                if (!currSection.equals(section)) {
                    letterPositions.put(section, i);
                    currSection = section;
                }
            }
        }


        // userAdapter is created in onViewCreated, so the view must exist before the presenter
        // delivers users.
        userAdapter.replaceAll(data);
        lvContacts.setAdapter(userAdapter);

    }

    @Override
    public void showLoading() {
        ContactsViewHelper.attach(this);
    }

    @Override
    public void showCompany(ContactsCompany company) {

    }

    @Override
    public void showGroups(List<ContactsGroup> data, boolean keepPagination) {
        // do nothing

    }

    @OnItemClick({R.id.lv_contacts})
    public void onItemClick(int position) {
        // TYPE 2, and any value other than 0, 1 or 3, ignores the tap.
        if (getArguments().getInt("TYPE") != 2) {
            if (getArguments().getInt("TYPE") == 0) {
                // A user without a person setup id cannot open a chat, so only a message is shown.
                if (userAdapter.getItem(position).getPersonSetupId() == null) {
                    showMessage("该用户还未初始化");
                    return;
                }
                startActivity(ChatDialogActivity.createIntent(getContext(), userAdapter.getItem(position).getPersonSetupId(), userAdapter.getItem(position).getName(), false,null));
                getActivity().finish();
            } else if (getArguments().getInt("TYPE") == 1) {
                // Rows whose iscanCancal is false cannot be toggled.
                if (userAdapter.getItem(position).iscanCancal()) {
                    if (userAdapter.getItem(position).getPersonSetupId() == null) {
                        showMessage("该用户还未初始化");
                        return;
                    }
                    userAdapter.getItem(position).setSelect(!userAdapter.getItem(position).isSelect());
                    // AppConfig.userMap is keyed by account, so tapping the same user twice adds
                    // and then removes a single entry.
                    String key = userAdapter.getItem(position).getAccount();
                    if (userAdapter.getItem(position).isSelect()) {
                        AppConfig.userMap.put(key, userAdapter.getItem(position));
                    } else if (AppConfig.userMap.containsKey(key)) {
                        AppConfig.userMap.remove(key);
                    }
                    userAdapter.notifyDataSetChanged();
                    // 选择结果在userMap中，返回200通知发起页读取
                    getActivity().setResult(200);
                }
            } else if (getArguments().getInt("TYPE") == 3) {
                User user = userAdapter.getItem(position);
                // The msgContent argument stored by newInstance is forwarded to the chat screen
                // together with the value 3.
                startActivity(ChatDialogActivity.createIntentWithMessage(getContext(), user.getPersonSetupId(), user.getName(), false,null,3,(MsgContent) getArguments().getSerializable("msgContent")));
                getActivity().finish();
            }
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The watermark text is the current user's name, followed by the last four characters of
        // the mobile when the mobile is longer than four characters. For an 11-character mobile,
        // substring(7, 11) is appended; a 4-character mobile adds nothing.
        String watermarkText = AppConfig.userInfo.getPersonName();
        if (!TextUtils.isEmpty(AppConfig.userInfo.getPersonMobile())) {
            if (AppConfig.userInfo.getPersonMobile().length() > 4) {
                int sub = AppConfig.userInfo.getPersonMobile().length();
                watermarkText += AppConfig.userInfo.getPersonMobile().substring(sub - 4, sub);
            }
        }
        TiledWatermarkDrawable watermark = new TiledWatermarkDrawable(watermarkText, getResources().getColor(R.color.water_mark), 50, getResources().getColor(cn.norvavio.moffice.demo.R.color.white));
        lnParent.setBackground(watermark);

        userAdapter = new ContactsUserAdapter(getContext());
        orgAdapter = new ContactsOrgAdapter(getContext());
        if (getArguments().getInt("TYPE") == 1) {
            userAdapter.setSelectMode(true);
        }

        sidebar.setTextView(tvShowchar);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = letterPositions.get(s.toLowerCase()) == null ? -1 : letterPositions.get(s.toLowerCase());
                // The touched letter is lowercased before the lookup, so a side-bar "B" finds rows
                // whose stored key starts with "b". An absent letter yields -1, and the list stays
                // where it is.
                if (position != -1) {
                    lvContacts.setSelection(position);
                }
            }
        });


    }


}
