/*
 * Lets a screen receive subscribed and unsubscribed web-app lists and reload its data.
 */
package com.solvimex.emoa.ui.main.webApps;

import java.util.ArrayList;

public interface WebAppsDataView {

    void showSubList(ArrayList<WebAppsBean> list);

    void showUnSubList(ArrayList<WebAppsBean> list);

    void refreshData();
}
