/*
 * Keeps a lazily created observer list for a WheelAdapter; unregistering before any registration
 * does nothing, since the list is still null.
 */
package ixbevio;

import android.database.DataSetObserver;

import java.util.LinkedList;
import java.util.List;

public abstract class DataSetObservableBase implements WheelAdapter {

    // ==== 字段
    private List<DataSetObserver> mObservers;

    @Override
    public final void registerObserver(DataSetObserver observer) {
        if (null == mObservers) mObservers = new LinkedList<>();
        // Duplicates are kept, so an observer registered twice needs two unregister calls.
        mObservers.add(observer);
    }

    @Override
    public final void unregisterObserver(DataSetObserver observer) {
        if (null != mObservers) mObservers.remove(observer);
    }
}
