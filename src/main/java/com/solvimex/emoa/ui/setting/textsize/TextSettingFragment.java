/*
 * Lets the user preview and choose small, medium or large text. onViewCreated preselects the row
 * matching the theme tag from SkinBaseActivity.ThemeStore and loads the three labels. Tapping a
 * row calls changeTextSize, which resizes the two sample TextViews and redraws the list. The Save
 * menu item compares the selection with BaseActivity.ThemeUtil's saved tag. If they differ, it
 * stores the matching theme style and restarts MainActivity in a cleared task; if not, it only
 * finishes.
 */
package com.solvimex.emoa.ui.setting.textsize;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.solvimex.emoa.base.common.activity.BaseActivity;
import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.ui.main.MainActivity;
import com.solvimex.emoa.zjyd.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ren.solid.skinloader.base.SkinBaseActivity;

/**
 * 设置字体大小页面
 */

public class TextSettingFragment extends BaseFragment {


    @BindView(R.id.tv_first)
    TextView mTvFirst;

    @BindView(R.id.lv_text)
    ListView mLvText;

    @BindView(R.id.tv_second)
    TextView mTvSecond;

    private TextSettingAdapter adapter;

    /**
     * The order matters: position 0, 1 and 2 map to the minus 2, base and plus 2 sizes, and to the
     * small, normal and large theme styles.
     */
    private List<String> sizeLabels = new ArrayList<>(Arrays.asList("小", "中", "大"));

    public static TextSettingFragment newInstance() {
        Bundle args = new Bundle();
        TextSettingFragment fragment = new TextSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_text, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView so they are not kept after the view is
        // destroyed.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The saved tag is used directly as the row index. A tag outside 0 to 2 leaves no row
        // checked.
        int savedTag = SkinBaseActivity.ThemeStore.getSavedThemeTag(getActivity());
        adapter = new TextSettingAdapter(getContext());
        adapter.setSelectedPosition(savedTag);
        mLvText.setAdapter(adapter);
        adapter.replaceAll(sizeLabels);
    }

    /**
     * Sets the same size on both samples. notifyDataSetChanged redraws the list so the check icon
     * moves to the new selection.
     */
    public void applyTextSize(int size) {
        mTvFirst.setTextSize(size);
        mTvSecond.setTextSize(size);
        adapter.notifyDataSetChanged();
    }

    @OnItemClick(R.id.lv_text)
    public void changeTextSize(int position) {
        // The selection is kept only in the adapter; nothing is stored until Save is pressed. With
        // textSize 16, tapping row 0 sets the samples to 14.
        adapter.setSelectedPosition(position);
        switch (position) {
            case 0:
                applyTextSize(adapter.textSize - 2);
                break;
            case 1:
                applyTextSize(adapter.textSize);
                break;
            case 2:
                applyTextSize(adapter.textSize + 2);
                break;
            // Any other position updates the selection but leaves the sample sizes unchanged.
            default:
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_save, menu);
        MenuItem item = menu.findItem(R.id.id_save);
        SpannableString spannableString = new SpannableString(item.getTitle());
        // An opaque white span over the whole title recolors the Save item text.
        spannableString.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, spannableString.length(), 0);
        item.setTitle(spannableString);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.id_save) {
            // Saving the same selection that is already stored only closes the screen.
            if (BaseActivity.ThemeUtil.getSavedThemeTag(getActivity()) != adapter.getSelectedPosition()) {
                switch (adapter.getSelectedPosition()) {
                    case 0:
                        // Each case stores the style for that position together with the position
                        // itself, so the next visit can preselect the same row.
                        BaseActivity.ThemeUtil.saveTheme(getActivity(), R.style.AppTheme_Smallsize, false, adapter.getSelectedPosition());
                        break;
                    case 1:
                        BaseActivity.ThemeUtil.saveTheme(getActivity(), R.style.AppTheme_NormalSize, false, adapter.getSelectedPosition());
                        break;
                    case 2:
                        BaseActivity.ThemeUtil.saveTheme(getActivity(), R.style.AppTheme_LargeSize, false, adapter.getSelectedPosition());
                        break;
                    default:
                        break;
                }
                Intent intent = new Intent(getContext(), MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the whole back stack and starts
                // MainActivity as the new root, so no activity from before the change remains.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                getActivity().finish();
            }
        }
        // The superclass result is returned even after Save is handled, and every other menu item
        // falls through to it.
        return super.onOptionsItemSelected(item);
    }
}
