/*
 * Callbacks for drag reordering: an item moving between positions, and an item's selection.
 */
package com.solvimex.emoa.widget.dragview;

public interface DragListener {
    //当item拖动位置发生变化时回调
    public void onItemMove(int fromPosition, int toPosition);

    public void onItemSelected(int toPosition);
}
