/*
 * Full-width dialog anchored to the bottom of the screen that lists icon items by name in a
 * vertical RecyclerView. The constructor copies the given list, initView finds the RecyclerView,
 * and initData builds the adapter from that copy, so initData depends on recyclerView having been
 * set by initView. Tapping an item's button asks selectListener whether to close: with no
 * listener, or when it returns true, the dialog is dismissed, otherwise it stays open. The close
 * button dismisses the dialog without consulting the listener.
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
import com.evledex.asrsdk.bean.ast.IconItem;

import java.util.ArrayList;
import java.util.List;

public final class CircularSelectDialog extends BaseDialog {
     /**
      * Optional filter; while it is null, every item tap closes the dialog.
      */
     public SelectionFilter selectListener;
     BaseAdapter2<IconItem, ItemViewHolder> adapter;
     RecyclerView recyclerView;
     List<IconItem> items;

    /**
     * Returns true to let the dialog close after the given item was tapped, false to keep it open,
     * for example to reject a choice.
     */
    public interface SelectionFilter {
        boolean shouldDismiss(IconItem iconItem);
    }

    public CircularSelectDialog(@NonNull Context context, List<IconItem> list) {
        super(context);
        // The caller's list is copied into a new ArrayList, so adding or removing entries in the
        // caller's list later does not change what the adapter shows.
        ArrayList arrayList = new ArrayList();
        this.items = arrayList;
        arrayList.addAll(list);
    }

    @Override
    public final void initView(View view) {
        super.initView(view);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_circular_select;
    }

    @Override
    protected final void initData() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.recyclerView.setAdapter(this.adapter = new BaseAdapter2<IconItem, ItemViewHolder>(R.layout.item_bottom_select) {
            @Override
            protected final void convert(@NonNull ItemViewHolder viewHolder, IconItem item) {
                viewHolder.setText(R.id.tv_name, item.getName());
                viewHolder.addOnClickListeners(R.id.bt_item);
                // No divider below the last item.
                viewHolder.setVisible(R.id.line, viewHolder.getAdapterPosition() != CircularSelectDialog.this.adapter.getItemCount() - 1);
            }
        });
        // The adapter gets the copied list, not the one passed to the constructor.
        this.adapter.setNewData(this.items);
        this.adapter.onItemClickListener = new BaseAdapter2.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseAdapter2 adapter, View view, int position) {
                // The item is fetched before the view id is checked, so a click on any other child
                // view fetches it but then does nothing.
                IconItem iconItem = CircularSelectDialog.this.adapter.getItem(position);
                if (view.getId() == R.id.bt_item) {
                    SelectionFilter filter = CircularSelectDialog.this.selectListener;
                    // A missing listener counts as permission to close.
                    if (filter == null || filter.shouldDismiss(iconItem)) {
                        CircularSelectDialog.this.dismiss();
                    }
                }
            }
        };
    }

    @Override
    public final void bindActions(View view) {
        super.bindActions(view);
        View.OnClickListener closeListener = new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                if (view.getId() == R.id.bt_close) {
                    CircularSelectDialog.this.dismiss();
                }
            }
        };
        findViewById(R.id.bt_close).setOnClickListener(closeListener);
    }

    @Override
    protected final void applyWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Together with the full display width on the next line, Gravity.BOTTOM pins the dialog
        // to the bottom edge of the screen.
        attributes.gravity = Gravity.BOTTOM;
        // The width is the display width in pixels, for example 1080 on a screen 1080 pixels wide.
        attributes.width = getContext().getResources().getDisplayMetrics().widthPixels;
        // The animation style comes from getAnimStyle, so subclasses of the base dialog decide how
        // the window enters and leaves.
        window.setWindowAnimations(getAnimStyle());
        window.setAttributes(attributes);
    }
}
