/*
 * Process-wide registry, created lazily, that keeps Rx subscriptions under caller-chosen tags so a
 * later call can cancel one by its tag.
 */
package com.solvimex.emoa.net.http.downloader;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.ArrayMap;

import rx.Subscription;

/**
 * Rx 订阅管理类
 */
public class RxSubscriptionManager {
  private static RxSubscriptionManager instance;
  /**
   * android.util.ArrayMap needs API 19, which the TargetApi annotations mark; tags match by equals
   * and hashCode.
   */
  private ArrayMap<Object, Subscription> subscriptions;

  @TargetApi(Build.VERSION_CODES.KITKAT)
  private RxSubscriptionManager() {
    subscriptions = new ArrayMap<>();
  }

  public static RxSubscriptionManager getInstance() {
    if (instance == null){
      synchronized (RxSubscriptionManager.class){
        if (instance == null){
          instance = new RxSubscriptionManager();
        }
      }
    }
    return instance;
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public void add(Object tag, Subscription subscription) {
    // A second add with an equal tag replaces the stored subscription without unsubscribing it.
    subscriptions.put(tag, subscription);
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public void remove(Object tag) {
    // Returns quietly for an unknown tag. The entry is unsubscribed and dropped only while it is
    // still subscribed.
    if (subscriptions.isEmpty()){
      return;
    }
    if (subscriptions.get(tag) == null){
      return;
    }
    if (!subscriptions.get(tag).isUnsubscribed()){
      subscriptions.get(tag).unsubscribe();
      subscriptions.remove(tag);
    }
  }

}
