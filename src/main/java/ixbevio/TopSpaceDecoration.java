/*
 * Adds 25dp of top space above each RecyclerView item at adapter position 3 or later, and none
 * above positions 0 to 2. A view whose adapter position is -1 also gets 0.
 */
package ixbevio;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class TopSpaceDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private Context context;

    public TopSpaceDecoration(int spacing, Context context) {
        this.spacing = spacing;
        this.context = context;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = position >= 3 ? (int) DisplayUtils.dpToPx(25f) : 0;
    }
}
