/*
 * Shows a list dialog anchored to the bottom of the screen, listing SpeedIconItem entries by name,
 * plus a close button. The constructor copies the given list, and initData binds it to a
 * RecyclerView through an inline BaseAdapter2 subclass. A row tap asks selectListener whether the
 * dialog should close. applyWindowLayout pins the window to the bottom at full screen width, using
 * the animation from getAnimStyle.
 */
package ixbevio;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.SpeedIconItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选择弹窗
 */
public final class SpeedSelectDialog extends BaseDialog implements View.OnClickListener {
    List<SpeedIconItem> items;
    RecyclerView recyclerView;
    BaseAdapter2<SpeedIconItem, ItemViewHolder> adapter;
    public interface SelectListener {
        boolean select(SpeedIconItem value);
    }

    public SelectListener selectListener;

    public SpeedSelectDialog(@NonNull Context context,List<SpeedIconItem> data) {
        super(context);
        items = new ArrayList<>();
        // Copies into a new list, so later changes to the caller's list do not alter the rows;
        // null gives an empty list.
        if (data != null) items.addAll(data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rect_select;
    }

    @Override
    protected void initData() {

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter  = new BaseAdapter2<SpeedIconItem, ItemViewHolder>(R.layout.item_bottom_select) {
            @Override
            protected void convert(@NonNull ItemViewHolder holder, SpeedIconItem data) {
                holder.setText(R.id.tv_name, data.getName());
                holder.addOnClickListeners(R.id.bt_item);
                // Hides the divider only on the last row. E.g. with 3 items, positions 0 and 1
                // show it and position 2 does not.
                holder.setVisible(R.id.line,holder.getAdapterPosition()!=adapter.getItemCount()-1);
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setData(items);

        adapter.onItemClickListener = new BaseAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter2 baseAdapter, View view, int position) {
                SpeedIconItem data =  adapter.getItem(position);
                if (view.getId() == R.id.bt_item) {
                    // With no listener the dialog always closes. With a listener, its return value
                    // decides, so returning false keeps the dialog open for another choice.
                    boolean dismiss = true;
                    if (selectListener != null) {
                        dismiss = selectListener.select(data);
                    }
                    if (dismiss) {
                        SpeedSelectDialog.this.dismiss();
                    }
                }

            }
        };

        findViewById(R.id.bt_close).setOnClickListener(this);

    }

    @Override
    protected void applyWindowLayout(){
        Window window = this.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Unlike PopupDialog, this override does not call super.applyWindowLayout and sets no
        // height; only the width is forced to the display width.
        wlp.width = this.getContext().getResources().getDisplayMetrics().widthPixels;
        window.setWindowAnimations(this.getAnimStyle());
        window.setAttributes(wlp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_close) {
            dismiss();
        }
    }
}
