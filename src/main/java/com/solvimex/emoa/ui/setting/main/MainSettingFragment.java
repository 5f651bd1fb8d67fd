/*
 * Lets the user pick which tab opens first and saves that choice. onViewCreated builds five fixed
 * entries and reads the index stored under main_position in default shared preferences, using 0
 * when it is absent. It shows that entry in the header views and preselects it in the list.
 * Tapping a row only moves the check mark. Choosing any menu item while a row is selected writes
 * that entry's position value back to the same key and closes the activity.
 */
package com.solvimex.emoa.ui.setting.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.data.entity.MainSettingBean;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.List;

public class MainSettingFragment extends BaseFragment {

    @BindView(R.id.lv_select)
    ListView lvSelect;
    @BindView(R.id.tv_select_title)
    TextView tvSelectTitle;
    @BindView(R.id.iv_select_logo)
    ImageView ivSelectLogo;
    private MainSettingAdapter adapter;
    Unbinder unbinder;
    private List<MainSettingBean> beans = new ArrayList<>();

    public static MainSettingFragment newInstance() {
        Bundle args = new Bundle();
        MainSettingFragment fragment = new MainSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_statistics, menu);
        menu.findItem(R.id.action_choose_class).getSubMenu();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_setting, container, false);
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
        // The last constructor argument is the value that gets saved. It equals each entry's list
        // index, and that is why the stored number can index beans on reopen: selecting 通讯录 stores
        // 3, and the next visit reads beans.get(3).
        MainSettingBean message = new MainSettingBean(R.mipmap.ic_message_logo, "消息", 0);
        MainSettingBean tan = new MainSettingBean(R.mipmap.ic_tan_logo, "门户", 1);
        MainSettingBean apply = new MainSettingBean(R.mipmap.ic_apply_logo, "应用", 2);
        MainSettingBean contract = new MainSettingBean(R.mipmap.ic_contact_logo, "通讯录", 3);
        MainSettingBean me = new MainSettingBean(R.mipmap.ic_me_logo, "我的", 4);
        beans.add(message);
        beans.add(tan);
        beans.add(apply);
        beans.add(contract);
        beans.add(me);
        adapter = new MainSettingAdapter(getContext());
        lvSelect.setAdapter(adapter);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        int position = preferences.getInt("main_position", 0);
        // The header shows the saved choice, not the row tapped now; it is set only here and does
        // not follow select.
        tvSelectTitle.setText(beans.get(position).getTitle());
        ivSelectLogo.setImageResource(beans.get(position).getImage());
        // The selection is set before the items are handed over, so whichever render follows
        // already sees the saved row as selected.
        adapter.setSelectedPosition(position);
        adapter.replaceAll(beans);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With nothing selected, the menu item is passed on without saving or closing.
        if (adapter.getSelectedPosition() == -1) {
            return super.onOptionsItemSelected(item);
        }
        int position = adapter.getItem(adapter.getSelectedPosition()).getPosition();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // commit writes synchronously, so the value is stored before finish closes the screen.
        preferences.edit().putInt("main_position", position).commit();
        getActivity().finish();
        return super.onOptionsItemSelected(item);
    }

    @OnItemClick(R.id.lv_select)
    public void select(int position) {
        // Only the adapter state changes here; preferences stay untouched until a menu item is
        // chosen.
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }
}
