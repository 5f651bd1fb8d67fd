/*
 * Callbacks a presenter uses to move web-app tiles between the subscribed and unsubscribed grids
 * and to restore them.
 */
package com.solvimex.emoa.ui.main.webApps;

import java.util.List;

public interface WebAppsMoreView {

    void showSubItem(int position);

    void showUnSubItem(int position);

    void moveToSub(String id, String resId);

    void moveToUnSub(List<String> resIds);

    void refreshAdapters();
}
