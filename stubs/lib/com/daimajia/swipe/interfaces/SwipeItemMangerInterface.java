// Stand-in for daimajia AndroidSwipeLayout (not served by Maven Central): open/close control of an adapter's items.
package com.daimajia.swipe.interfaces;

import com.daimajia.swipe.SwipeLayout;

public interface SwipeItemMangerInterface {
    void closeAllExcept(SwipeLayout layout);

    void closeAllItems();

    boolean isOpen(int position);
}
