/*
 * Search screen that lists items in a vertical RecyclerView with the item_ast row layout and hides
 * the base title bar. The close button is wired in setOnClick, passes through viewOnClick to
 * onClick and finishes the activity.
 */
package com.evledex.asrsdk.ui;

import com.evledex.asrsdk.R;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ixbevio.BaseAdapter2;
import ixbevio.BaseTitleActivity;
import ixbevio.ItemViewHolder;


public class AstSearchActivity extends BaseTitleActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    BaseAdapter2 adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_ast_search;
    }

    @Override
    public void setOnClick(View rootView) {
        super.setOnClick(rootView);
        // The listener forwards to viewOnClick, which calls onClick; only bt_close is handled
        // there.
        findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AstSearchActivity.this.viewOnClick(view);
            }
        });
    }
    @Override
    public void viewOnClick(View view) {
        onClick(view);
    }

    @Override
    public void findView(View rootView) {
        super.findView(rootView);
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public final void initPage() {
        setTitle("转写记录");
        // The title is set first and then the whole title layout is hidden, so the title text does
        // not show on this screen.
        titleLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new BaseAdapter2(R.layout.item_ast) {
            @Override
            protected final void convert(@NonNull ItemViewHolder viewHolder, Object item) {
            }
        };
        recyclerView.setAdapter(adapter);

    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_close) {
            finish();
        }

    }
}
