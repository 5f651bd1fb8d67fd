/*
 * Maps each item's getItemType value to a layout resource and inflates holders from that map.
 * Subclasses must register pairs with mapLayoutRes before any holder is created, because the map
 * only exists after the first call. Null items report type -255, and a type with no mapping passes
 * -404 to inflateViewHolder.
 */
package ixbevio;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.List;

public abstract class MultiTypeAdapter<T extends ItemTyped, K extends ItemViewHolder> extends BaseAdapter2<T, K> {
    private SparseIntArray layoutIdMap;

    public MultiTypeAdapter(List<T> data) {
        super(data);
    }

    protected final void mapLayoutRes(int itemType, @LayoutRes int layoutId) {
        if (layoutIdMap == null) layoutIdMap = new SparseIntArray();
        layoutIdMap.put(itemType, layoutId);
    }

    @Override
    protected final int getDefItemViewType(int position) {
        T data = dataList.get(position);
        if (data != null)
            return data.getItemType();
        else
            return -255;
    }

    @Override
    protected final K onCreateDefViewHolder(ViewGroup parent, int itemViewType) {
        return inflateViewHolder(parent, layoutIdMap.get(itemViewType, -404));
    }
}
