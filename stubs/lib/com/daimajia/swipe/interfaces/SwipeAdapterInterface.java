// Stand-in for daimajia AndroidSwipeLayout (not served by Maven Central): where an item's SwipeLayout is.
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {
    int getSwipeLayoutResourceId(int position);
}
