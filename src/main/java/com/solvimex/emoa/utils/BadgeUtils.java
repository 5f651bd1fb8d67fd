package com.solvimex.emoa.utils;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 桌面图标角标
 */
public class BadgeUtils {

    /**
     * Shows count on the launcher icon, or removes the badge when count is 0 or less. Launchers
     * without badge support ignore it.
     */
    public static void setBadgeCount(int count, Context context) {
        if (count > 0) {
            ShortcutBadger.applyCount(context, count);
        } else {
            ShortcutBadger.removeCount(context);
        }
    }
}
