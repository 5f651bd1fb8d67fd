/*
 * Decides whether a guide should appear by combining flags persisted in ConfigStore with an
 * in-memory map keyed per user. markShown records the key for the current user and sets the
 * persisted flag to false.
 */
package ixbevio;

import java.util.HashMap;
import java.util.Map;

/** 跟踪引导页显示情况 */
public final class GuideShownTracker {
  private static Map<String, Boolean> shownKeys;

  /**
   * 判断某个key对应的引导页是否需要显示
   *
   * @param showKey 键值
   * @return 是否需要显示
   */
  public static boolean shouldShow(String showKey) {
    return (boolean)ConfigStore.get("user_is_take", false) && ((boolean)ConfigStore.get(
        showKey, true) || (enabled && (shownKeys != null && shownKeys.get(
        showKey + CommonUtils.getUserId()) != null ? !shownKeys.get(
        showKey + CommonUtils.getUserId()) : true)));
  }

  /**
   * 标记某个引导页已显示
   *
   * @param key 键值
   */
  public static void markShown(String key) {
    if (shownKeys == null) {
      shownKeys = new HashMap<>();
    }

    // The map key appends the current user id, while ConfigStore stores the bare key.
    shownKeys.put(key + CommonUtils.getUserId(), true);

    ConfigStore.put(key, false);
  }

  private static boolean enabled;
}
