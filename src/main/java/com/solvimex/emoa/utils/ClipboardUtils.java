/*
 * Reads and clears the system clipboard through the application context from AppConfig, so callers
 * need no Context.
 */
package com.solvimex.emoa.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.solvimex.emoa.base.config.AppConfig;

/**
 * 剪贴板工具类
 */
public class ClipboardUtils {

    private static ClipboardManager manager() {
        return (ClipboardManager) AppConfig.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Text of the first clip item, or null when the clipboard holds none.
     */
    public static String getClipboardText() {
        ClipData clip = manager().getPrimaryClip();
        // Returns null when there is no clip, the clip is empty, or its first item has no text,
        // for example an item that holds only a URI.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static void clearClipboard() {
        // Clears by replacing the clip with an empty plain-text one, so getClipboardText then
        // returns "" rather than null.
        manager().setPrimaryClip(ClipData.newPlainText("", ""));
    }
}
