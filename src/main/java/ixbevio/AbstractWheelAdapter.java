/*
 * Builds the rows of a wheel-style picker from text that subclasses supply through getItemText.
 * getItemView reuses or creates a row view, finds its TextView, then fills and sizes it, while
 * getEmptyView produces filler rows. A layout id of -1 means a bare TextView styled in code, 0
 * means no view, and any other value is inflated as a layout resource. The two text sizes are
 * static, so each constructor call resets them for every instance.
 */
package ixbevio;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class AbstractWheelAdapter extends DataSetObservableBase {
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemLayoutId;
    protected int textViewId;
    private static int defaultTextSize = 14;
    private static int selectedTextSize = 12;
    private int textSizeSp = 24;
    private int textColor = -15724528;
    private int currentItemIndex = 0;
    private ArrayList<View> recycledViews = new ArrayList<>();

    protected AbstractWheelAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemLayoutId = itemResource;
        this.textViewId = 0;
        this.currentItemIndex = 0;
        // Overwrites the static sizes shared by all adapters: the item at currentItemIndex is
        // shown at 20sp and every other item at 16sp.
        defaultTextSize = 20;
        selectedTextSize = 16;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * An id of -1 yields a plain TextView and 0 yields null. Any other id is inflated using the
     * parent for layout params but is not attached to it.
     */
    private View createItemView(int itemResourceId, ViewGroup parent) {
        switch (itemResourceId) {
            case -1:
                return new TextView(context);
            case 0:
                return null;
            default:
                return inflater.inflate(itemResourceId, parent, false);
        }
    }

    /**
     * With id 0 the row itself must be the TextView. With a nonzero id the child is looked up, and
     * a child of another type becomes an IllegalStateException. A non-TextView row with id 0 gives
     * null.
     */
    private static TextView findTextView(View view, int textResourceId) {
        try {
            if (textResourceId == 0 && view instanceof TextView) {
                return (TextView) view;
            } else if (textResourceId != 0) {
                return (TextView) view.findViewById(textResourceId);
            }
        } catch (ClassCastException e) {
            throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
        return null;
    }

    private void styleTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSizeSp);
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    @Override
    public final View getEmptyView(View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = createItemView(itemResourceId, parent);
        if (itemResourceId == -1 && (convertView instanceof TextView))
            styleTextView((TextView) convertView);
        return convertView;
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        // Indexes below 0 or at or beyond getItemCount() return null without creating a view.
        if (index >= 0 && index < getItemCount()) {
            if (convertView == null)
                convertView = createItemView(itemLayoutId, parent);
            TextView textView = findTextView(convertView, textViewId);
            if (!recycledViews.contains(textView))
                recycledViews.add(textView);
            if (textView != null) {
                CharSequence text = getItemText(index);
                if (text == null)
                    text = "";
                textView.setText(text);
                // With currentItemIndex 0, index 0 gets 20sp and index 3 gets 16sp. For layout -1,
                // styleTextView then sets 24sp, so both end at 24sp.
                textView.setTextSize(index == currentItemIndex ? defaultTextSize : selectedTextSize);
                if (itemLayoutId == -1)
                    styleTextView(textView);
            }
            return convertView;
        }
        return null;
    }

    public final void setTextViewId(int id) {
        textViewId = id;
    }

    public abstract CharSequence getItemText(int index);
}
