/*
 * Removes wheel item views whose index falls outside the visible range from a layout and queues
 * them for reuse. Views for real adapter items go to visibleViews, and so do out-of-bounds slots
 * on a cyclic wheel. Out-of-bounds slots on a non-cyclic wheel go to hiddenViews. pollView hands
 * views back in first-in, first-out order.
 */
package ixbevio;

import android.view.View;
import android.widget.LinearLayout;

import com.evledex.asrsdk.widget.datepicker.wheelview.WheelView;

import java.util.LinkedList;
import java.util.List;

public final class WheelViewRecycler {
  private WheelView wheelView;

  public WheelViewRecycler(WheelView wheelView) {
    this.wheelView = wheelView;
  }

  //存放回收的item view和空view的队列
  public List<View> visibleViews, hiddenViews;

  public final int recycleItems(LinearLayout layout, int firstItem, IndexRange range) {
    int index = firstItem;
    // i advances only when a view is kept, because removeViewAt shifts the later children down
    // into slot i. Example: firstItem 3, range 4 to 6, four children. Index 3 is removed at i 0
    // and firstItem becomes 4, then indexes 4 to 6 stay, so the method returns 4.
    for (int i = 0; i < layout.getChildCount(); ) {
      if (index >= range.min && index <= range.max()) {
        i++;//范围内的view保留，跳到下一个
      } else {
        View view = layout.getChildAt(i);
        int count = wheelView.getViewAdapter().getItemCount();
        if (index < 0 || index >= count) {
          if (wheelView.isCyclic) {
            visibleViews = addToList(view, visibleViews);
          } else {
            hiddenViews = addToList(view, hiddenViews);
          }
        } else { //否则放入visibleViews队列
          visibleViews = addToList(view, visibleViews);
        }
        layout.removeViewAt(i);
        // Removing the child at slot 0 means the layout now starts one index later.
        if (i == 0) {
          firstItem++;
        }
      }
      index++;
    }
    return firstItem;
  }

  /** 清空缓存 */
  public final void clearViews() {
    if (visibleViews != null) {
      visibleViews.clear();
    }
    if (hiddenViews != null) {
      hiddenViews.clear();
    }
  }

  //出列
  public static View pollView(List<View> views) {
    // Returns null for a null or empty queue, and the caller must then build a new view.
    if (views != null && views.size() > 0) {
      View view = views.get(0);
      views.remove(0);
      return view;
    }
    return null;
  }

  //入列
  private static List<View> addToList(View view, List<View> list) {
    if (list == null) {
      list = new LinkedList<View>();
    }
    list.add(view);
    return list;
  }
}
