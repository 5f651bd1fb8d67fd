/*
 * Subscribe and unsubscribe requests that a tile grid sends, where position identifies the tapped
 * tile.
 */
package com.solvimex.emoa.ui.main.webApps;

import java.util.List;

public interface WebAppsSubscriptionActions {

    void removeApps(List<String> resIds, int position);

    void addApp(String resId, String name, int position);
}
