/*
 * Bottom-anchored dialog that lists the two language options in a RecyclerView. Tapping an item's
 * bt_item button calls the matching listener method by item id and then dismisses the dialog, and
 * bt_close also dismisses it. initData uses the recyclerView found in initView, so initView must
 * run first.
 */
package ixbevio;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.IconItem;

public final class LanguageSelectDialog extends BaseDialog {
  public LanguageSelectDialog(@NonNull Context context) {
    super(context);
  }

  /**
   * Optional. Each call is null-checked, and the dialog dismisses whether or not a listener is
   * set.
   */
  public LanguageSelectListener listener;
  RecyclerView recyclerView;

  BaseAdapter2<IconItem, ItemViewHolder> adapter;

  @Override public final void initView(View view) {
    super.initView(view);
    recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
  }

  @Override protected final int getLayoutId() {
    return R.layout.dialog_ast_language;
  }

  @Override protected final void initData() {
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(
        adapter = new BaseAdapter2<IconItem, ItemViewHolder>(R.layout.item_bottom_select) {

          @Override protected final void convert(@NonNull ItemViewHolder itemViewHolder,
              IconItem bean) {
            itemViewHolder.setText(R.id.tv_name, bean.getName());
            // Registers bt_item as the clickable child, and the click handler below matches on
            // that id.
            itemViewHolder.addOnClickListeners(R.id.bt_item);
          }

          @Override protected final ItemViewHolder onCreateDefViewHolder(ViewGroup parent,
              int position) {
            ItemViewHolder holder = super.onCreateDefViewHolder(parent, position);
            // The instanceof check guards the cast. setTextSize with a bare number uses scaled
            // pixels, so the name shows at 16sp.
            if (holder.findView(R.id.tv_name) instanceof TextView) {
              ((TextView)holder.findView(R.id.tv_name)).setTextSize(16);
            }
            return holder;
          }
        });

    // Ids 1 and 2 are the values the click switch maps to Chinese and English. An item with any
    // other id falls into the empty default, so clicking it neither notifies the listener nor
    // closes the dialog.
    adapter.addData(new IconItem(1, "中文"));
    adapter.addData(new IconItem(2, "英文"));

    adapter.onItemClickListener = new BaseAdapter2.OnItemClickListener() {
      @Override public final void onItemClick(BaseAdapter2 adapter, View view, int position) {
        // Looks the item up through the typed outer adapter field rather than the raw adapter
        // parameter, which gives an IconItem without a cast.
        IconItem item = LanguageSelectDialog.this.adapter.getItem(position);
        switch (view.getId()) {
          case R.id.bt_item:
            switch (item.getId()) {
              case 1:
                if (null != listener) {
                  listener.onChineseSelected();
                }
                dismiss();
                break;
              case 2:
                if (null != listener) {
                  listener.onEnglishSelected();
                }
                dismiss();
                break;
              default:
            }
            break;
        }
      }
    };
  }

  @Override public final void bindActions(View view) {
    super.bindActions(view);
    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override public final void onClick(View view) {
        switch (view.getId()) {
          case R.id.bt_close:
            LanguageSelectDialog.this.dismiss();
            break;
          default:
        }
      }
    };
    // Only bt_close gets this listener, so the switch's default branch is never reached.
    findViewById(R.id.bt_close).setOnClickListener(clickListener);
  }

  @Override protected final void applyWindowLayout() {
    Window window = getWindow();
    // Edits the window's current attributes, which only take effect once they are written back
    // with setAttributes at the end.
    WindowManager.LayoutParams lp = window.getAttributes();
    //对话框位于窗口底部
    lp.gravity = Gravity.BOTTOM;
    //宽度填满全屏

    lp.width = getContext().getResources().getDisplayMetrics().widthPixels;

    //设置窗口动画
    window.setWindowAnimations(getAnimStyle());

    window.setAttributes(lp);
  }

  public interface LanguageSelectListener {
    void onChineseSelected();

    void onEnglishSelected();
  }
}
