/*
 * Runs a live contact search: each edit in the search box calls notifiList, which looks up
 * organisations and users by the lower-cased text. At most two hits of each are shown in two
 * sections, and a no-result view appears when both lookups are empty. onCreateView binds the views
 * through ButterKnife, and onViewCreated creates the two models and adapters, wires the finish and
 * "more" clicks, and applies an optional watermark read from preferences. onDestroyView unbinds,
 * which also detaches the search watcher. The "more" rows open full result screens for the last
 * keyword, so notifiList has to keep the keyword field current.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.entity.ContactsGroup;
import com.solvimex.emoa.data.entity.ContactsUser;
import com.solvimex.emoa.data.repository.ContactsGroupModel;
import com.solvimex.emoa.data.repository.ContactsUsersModel;
import com.solvimex.emoa.data.vo.WaterMarkVo;
import com.solvimex.emoa.utils.GsonUtils;
import com.solvimex.emoa.utils.LogUtils;
import com.solvimex.emoa.utils.ScreenUtils;
import com.solvimex.emoa.utils.SpUtils;
import com.solvimex.emoa.widget.watermark.WaterMarkView;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchFragment extends Fragment {
    @BindView(R.id.contact_search_finish)
    ImageView finish;

    @OnTextChanged(R.id.et_search)
    public void notifiList(CharSequence s) {
        // Lower-cased once here, so the models, both adapters and the "more" screens all receive
        // the same keyword.
        keyword = s.toString().toLowerCase();
        if (!keyword.isEmpty()) {
            orgResults = groupModel.getOrgListByKeyWord(keyword);
            userResults = userModel.getUserByKeyWords(keyword);
            // When both lookups return nothing, both sections are hidden and the no-result view
            // shows.
            if (userResults.size() == 0 && orgResults.size() == 0) {
                noResult.setVisibility(View.VISIBLE);
                orgLayout.setVisibility(View.GONE);
                personLayout.setVisibility(View.GONE);
            } else {
                if (orgResults.size() != 0) {
                    // Each non-empty branch hides noResult, because at least one section is about
                    // to show.
                    noResult.setVisibility(View.GONE);
                    orgLayout.setVisibility(View.VISIBLE);
                    orgAdapter.setKeyWord(keyword);
                    // For example, five matching organisations give subList(0, 2), so rows 0 and 1
                    // show; the "more" row opens the full list.
                    if (orgResults.size() > 2) {
                        orgAdapter.setGroups(orgResults.subList(0, 2));
                    } else {
                        orgAdapter.setGroups(orgResults);
                    }
                    orgAdapter.notifyDataSetChanged();
                } else {
                    orgLayout.setVisibility(View.GONE);
                }
                if (userResults.size() != 0) {
                    noResult.setVisibility(View.GONE);
                    personLayout.setVisibility(View.VISIBLE);
                    userAdapter.setKeyWord(keyword);
                    // Same two-row cap as organisations: three matching users show only the first
                    // two.
                    if (userResults.size() > 2) {
                        userAdapter.setUsers(userResults.subList(0, 2));
                    } else {
                        userAdapter.setUsers(userResults);
                    }
                    userAdapter.notifyDataSetChanged();

                } else {
                    personLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // An empty box hides all three views instead of reporting "no result" for no input.
            orgLayout.setVisibility(View.GONE);
            personLayout.setVisibility(View.GONE);
            noResult.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.search_contact_org_list)
    RecyclerView orgList;
    @BindView(R.id.search_contact_person_list)
    RecyclerView personList;
    @BindView(R.id.search_contact_org_layout)
    LinearLayout orgLayout;
    @BindView(R.id.search_contact_person_layout)
    LinearLayout personLayout;
    @BindView(R.id.search_contact_org_more)
    LinearLayout orgMore;
    @BindView(R.id.search_contact_person_more)
    LinearLayout personMore;
    @BindView(R.id.tv_no_result)
    RelativeLayout noResult;
    @BindView(R.id.water_mark_view_org)
    WaterMarkView waterMarkViewOrg;
    @BindView(R.id.water_mark_view_person)
    WaterMarkView waterMarkViewPerson;

    /**
     * Created in onViewCreated; notifiList uses them without a null check.
     */
    SearchContactsOrgListAdapter orgAdapter;
    SearchContactsUserListAdapter userAdapter;
    Unbinder unbinder;
    /**
     * Latest lookup results, replaced on every non-empty keyword.
     */
    List<ContactsGroup> orgResults = new ArrayList<>();
    List<ContactsUser> userResults = new ArrayList<>();
    /**
     * Last keyword typed, passed to the "more" screens; starts empty, so those screens get an
     * empty string until something is typed.
     */
    String keyword = "";

    ContactsGroupModel groupModel;
    ContactsUsersModel userModel;

    public static ContactSearchFragment newInstance() {
        ContactSearchFragment fragment = new ContactSearchFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_search, container, false);
        // Kept so onDestroyView can clear the view fields and remove the search watcher.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is destroyed stops further text callbacks into this fragment.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        groupModel = new ContactsGroupModel();
        userModel = new ContactsUsersModel();
        finish.setOnClickListener(this::onFinishClick);
        orgMore.setOnClickListener(this::onOrgMoreClick);
        personMore.setOnClickListener(this::onPersonMoreClick);
        orgList.setLayoutManager(new LinearLayoutManager(getContext()));
        personList.setLayoutManager(new LinearLayoutManager(getContext()));
        orgAdapter = new SearchContactsOrgListAdapter(getContext());
        userAdapter = new SearchContactsUserListAdapter(getContext());
        orgList.setAdapter(orgAdapter);
        personList.setAdapter(userAdapter);
        // The watermark settings are read as a JSON string from preferences, with an empty string
        // when unset.
        String waterMark = (String) SpUtils.getPref(AppConfig.getApplication(), "water_maker_config", "");

        // A null, empty or literal "null" value means no watermark; otherwise both watermark views
        // are made visible and configured.
        if (waterMark != null && waterMark.length() > 0 && !waterMark.equals("null")) {
            waterMarkViewOrg.setVisibility(View.VISIBLE);
            waterMarkViewPerson.setVisibility(View.VISIBLE);
            //开启水印
            WaterMarkVo vo = GsonUtils.fromJson(waterMark, WaterMarkVo.class);
            // Spacing values are percentages of the screen: with a screen 1080 px wide and
            // mbXSpace 20, xSpace is 1080 * 20 / 100 = 216.
            float xSpace = ScreenUtils.getScreenWidth(getContext()) * vo.getMbXSpace() / 100;
            float ySpace = ScreenUtils.getScreenHeight(getContext()) * vo.getMbYSpace() / 100;
            // Angle, size and transparency arrive as strings; a value that is not a number throws
            // NumberFormatException here.
            int rotatetion = Integer.parseInt(vo.getMbAngle());
            int size = Integer.parseInt(vo.getMbShowSize());
            int applySize = dpToPx(getContext(), size);
            int alph = Integer.parseInt(vo.getPellucidity());
            waterMarkViewOrg.setParams(vo.getShowContent(), xSpace, ySpace, rotatetion, getResources().getColor(R.color.transparent), getResources().getColor(R.color.black), applySize, alph);
            waterMarkViewPerson.setParams(vo.getShowContent(), xSpace, ySpace, rotatetion, getResources().getColor(R.color.transparent), getResources().getColor(R.color.black), applySize, alph);
            LogUtils.log("watermark", "搜索显示");
        }
    }

    /**
     * Rounds dp to the nearest pixel, away from zero: at density 2.75, 10 dp gives 27.5 + 0.5 =
     * 28.0, which is cast to 28, and -10 dp gives -28.
     */
    public static int dpToPx(Context context,int dpValue){
        dpValue = (int) (dpValue * context.getResources().getDisplayMetrics().density + (dpValue >= 0 ? 1 : -1) * 0.5f);
        return dpValue;
    }

    private void onFinishClick(View view) {
        getActivity().finish();
    }

    private void onOrgMoreClick(View view) {
        // Opens the full organisation results for the keyword last passed to notifiList.
        startActivity(SearchResultContactOrgActivity.newIntent(getContext(), keyword));
    }

    private void onPersonMoreClick(View view) {
        startActivity(SearchResultContactPersonActivity.newIntent(getContext(), keyword));
    }
}
