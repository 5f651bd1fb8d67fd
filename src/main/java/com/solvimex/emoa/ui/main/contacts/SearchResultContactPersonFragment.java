/*
 * Fragment that lists local contacts found by a search keyword, with its own search box for
 * refining the search and an optional watermark. newInstance passes the starting keyword in the
 * arguments. onCreateView binds the views, and onViewCreated builds the store and the adapter
 * before writing the keyword into the box. The box's text watcher runs notifiList on each edit,
 * which queries the local user store and switches between the list and a no-result panel.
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
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.entity.ContactsUser;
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

public class SearchResultContactPersonFragment extends Fragment {

    Unbinder unbinder;
    /**
     * Starts empty and is replaced by each query result.
     */
    List<ContactsUser> users = new ArrayList<>();
    @BindView(R.id.contact_search_result_person_list)
    RecyclerView personList;
    @BindView(R.id.tv_no_result)
    RelativeLayout noResult;
    @BindView(R.id.contact_search_result_person_search)
    EditText editText;
    @BindView(R.id.water_mark_view)
    WaterMarkView waterMarkView;

    SearchContactsUserListAdapter adapter;

    ContactsUsersModel model;

    String keyWord;

    public static SearchResultContactPersonFragment newInstance(String param) {
        SearchResultContactPersonFragment fragment = new SearchResultContactPersonFragment();
        Bundle args = new Bundle();
        args.putString("keyWord", param);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rounds to the nearest integer by adding 0.5 away from zero before truncating: 10dp at
     * density 1.5 gives 15, and -3dp gives -4.5 - 0.5 = -5.
     */
    public static int dpToPx(final Context context, final int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density
                + (dp >= 0 ? 0.5F : -0.5F));
    }

    @OnTextChanged(value = R.id.contact_search_result_person_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void notifiList(CharSequence text) {
        // The keyword is lower-cased before it goes to the store query and to the adapter.
        keyWord = text.toString().toLowerCase();
        users = model.getUserByKeyWords(keyWord);
        if (users.size() == 0) {
            personList.setVisibility(View.GONE);
            noResult.setVisibility(View.VISIBLE);
        } else {
            if (0 != users.size()) {
                personList.setVisibility(View.VISIBLE);
                noResult.setVisibility(View.GONE);
                adapter.setKeyWord(keyWord);
                adapter.setUsers(users);
                adapter.notifyDataSetChanged();
                // Jumps back to the top so a narrowed result is not shown mid-scroll.
                personList.scrollToPosition(0);
            } else {
                personList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result_contact_person, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and detaches the text watcher; a second call would throw.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        model = new ContactsUsersModel();
        personList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SearchContactsUserListAdapter(getContext());
        personList.setAdapter(adapter);
        keyWord = getArguments().getString("keyWord");
        // Must come after model and adapter are created, because setText fires the watcher
        // attached in onCreateView, which runs notifiList against both.
        editText.setText(keyWord);
        String watermarkcfg = (String) SpUtils.getPref(AppConfig.getApplication(), "water_maker_config", "");
        // The watermark shows only when the stored config is non-empty and is not the literal text
        // null.
        if (watermarkcfg != null && watermarkcfg.length() > 0 && !watermarkcfg.equals("null")) {
            waterMarkView.setVisibility(View.VISIBLE);
            WaterMarkVo waterMarkVo = GsonUtils.fromJson(watermarkcfg, WaterMarkVo.class);
            int percentageX = waterMarkVo.getMbXSpace();
            // Spacing is a percentage of the screen size, for example 25 of a 1080-pixel width
            // gives 270 pixels.
            float xSpace = ScreenUtils.getScreenWidth(getContext()) * percentageX / 100;
            int percentageY = waterMarkVo.getMbYSpace();
            int ySpace = ScreenUtils.getScreenHeight(getContext()) * percentageY / 100;
            // Angle, size and transparency arrive as strings; non-numeric text makes parseInt
            // throw NumberFormatException.
            int angle = Integer.parseInt(waterMarkVo.getMbAngle());
            // The size is treated as dp and converted to pixels with dpToPx.
            int mbShowSizeSp = dpToPx(getContext(),Integer.parseInt(waterMarkVo.getMbShowSize()));
            int transparency = Integer.parseInt(waterMarkVo.getPellucidity());
            waterMarkView.setParams(waterMarkVo.getShowContent(), xSpace, ySpace, angle, getResources().getColor(R.color.transparent),
                    getResources().getColor(R.color.black), mbShowSizeSp,transparency);
            LogUtils.log("watermark","搜索人员结果显示");
        }
    }

}
