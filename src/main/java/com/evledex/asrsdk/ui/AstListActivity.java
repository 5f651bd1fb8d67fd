/*
 * Lists transcription records in two tabbed fragments, with a search bar that replaces the title
 * bar. initPage swaps in the search title layout, builds the fragments list that SearchTextWatcher
 * later reads, and selects the tab given in the "activity_type" extra. The back button and the
 * back key both go through onBackPressed, which runs the base back handling and then opens the
 * main screen.
 */
package com.evledex.asrsdk.ui;

import ixbevio.CommonUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import ixbevio.AstListFragment;
import ixbevio.AstListFragment2;
import ixbevio.BaseTitleActivity;
import ixbevio.TabPagerAdapter;

import com.evledex.asrsdk.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.evledex.asrsdk.DrawableResources;
import com.evledex.asrsdk.utils.AstLauncher;

import java.util.ArrayList;
import java.util.List;

public class AstListActivity extends BaseTitleActivity implements View.OnClickListener {
    ViewPager viewPager;
    List<Fragment> fragments;
    TabPagerAdapter pagerAdapter;
    SlidingTabLayout slidingTabLayout;
    EditText inputEditText;
    LinearLayout searchLayout;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_ast_list;
    }

    @Override
    public void findView(View view) {
        super.findView(view);
        viewPager = findViewById(R.id.view_pager);
        slidingTabLayout = findViewById(R.id.tab_layout);
    }

    @Override
    public final void initPage() {
        // The base title bar is removed and the search title is inflated in its place at index 0
        // with the same layout params, so it sits where the old bar was.
        contentRoot.removeView(titleLayout);
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        titleLayout = LayoutInflater.from(context).inflate(R.layout.layout_ast_search, null, false);
        contentRoot.addView(titleLayout, 0, layoutParams);
        // These base fields still point into the removed layout, so they are looked up again in
        // the new one before the listeners and the title are set.
        titleView = titleLayout.findViewById(R.id.tvTitle);
        backView = titleLayout.findViewById(R.id.ivBack);
        rightMoreView = titleLayout.findViewById(R.id.ivRightMore);
        backView.setOnClickListener(this);
        setRightImage(DrawableResources.ic_search_ast, this);
        rightMoreView.setOnClickListener(this);

        setTitle("转写记录");

        searchLayout = findViewById(R.id.layout_search);
        searchLayout.findViewById(R.id.bt_close).setOnClickListener(this);
        inputEditText = findViewById(R.id.et_input);
        inputEditText.addTextChangedListener(new SearchTextWatcher(this));

        fragments = new ArrayList<>();
        fragments.add(new AstListFragment());
        fragments.add(new AstListFragment2());
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        // Titles map by index to fragments: index 0 is AstListFragment and index 1 is
        // AstListFragment2.
        slidingTabLayout.setViewPager(viewPager, new String[]{"实时转写", "录音转写"});

        Bundle bundle = getIntent().getExtras();
        // AstLauncher.openAstList stores the tab here; without the key, 0 selects the first tab.
        int activityType = bundle.getInt("activity_type", 0);
        viewPager.setCurrentItem(activityType);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The TranscriptionActivity flag is set before the main screen opens; openAstMain shows a
        // toast and opens nothing when not authorized.
        TranscriptionActivity.isInitialized = true;
        AstLauncher.openAstMain(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivRightMore) {
            searchLayout.setVisibility(View.VISIBLE);
            CommonUtils.showKeyboard(context, inputEditText);
        } else if (id == R.id.bt_close) {
            searchLayout.setVisibility(View.GONE);
            // Clearing the field fires SearchTextWatcher with empty text, so both fragments
            // receive a null key.
            inputEditText.setText("");
            CommonUtils.hideKeyboard(context, inputEditText);
        } else if (id == R.id.ivBack) {
            onBackPressed();
        }
    }


    //返回键事件处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the system does not also run its default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
