/*
 * Declares row views for items and filler rows, the item count, and data-change observer
 * registration. AbstractWheelAdapter overrides both view methods.
 */
package ixbevio;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter {
    View getEmptyView(View convertView, ViewGroup parent);

    View getItemView(int index, View convertView, ViewGroup parent);

    int getItemCount();

    void registerObserver(DataSetObserver observer);

    void unregisterObserver(DataSetObserver observer);
}
