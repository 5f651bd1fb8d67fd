/*
 * Binds the view with id webview from the inflated layout into the fragment's mWebView field and
 * returns an unbinder that later nulls that field. findRequiredView fails when the id is absent,
 * so the layout must contain it.
 */
package com.solvimex.emoa.ui.web;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;
import com.tencent.smtt.sdk.WebView;

public class WebDialogFragment$$ViewBinder<T extends WebDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends WebDialogFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, and the reference is dropped afterwards so the unbinder no longer
      // keeps the fragment reachable.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mWebView = null;
    }
  }
}
