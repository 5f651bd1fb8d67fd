/*
 * Binds the fragment's two list views, no-result text and time-tip layout by view id, and fails
 * with a message naming the field when a required view is missing. It returns an unbinder that
 * holds the target until unbind, which nulls those same four fields. Unbind may run only once; a
 * second call throws.
 */
package com.solvimex.emoa.ui.main.chat.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class ChatSearchMessageFragment$$ViewBinder<T extends ChatSearchMessageFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so the returned object tracks this target; a subclass can
    // override createUnbinder to supply its own.
    UnbinderImpl<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.listView_time, "field 'listViewTime'");
    target.listViewTime = finder.castView(view, R.id.listView_time, "field 'listViewTime'");
    view = finder.findRequiredView(source, R.id.listView_file, "field 'listViewFile'");
    target.listViewFile = finder.castView(view, R.id.listView_file, "field 'listViewFile'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    view = finder.findRequiredView(source, R.id.layout_timeTip, "field 'layoutTimeTip'");
    target.layoutTimeTip = finder.castView(view, R.id.layout_timeTip, "field 'layoutTimeTip'");
    return unbinder;
  }

  protected UnbinderImpl<T> createUnbinder(T target) {
    return new UnbinderImpl<>(target);
  }

  protected static class UnbinderImpl<T extends ChatSearchMessageFragment> implements Unbinder {
    private T target;

    protected UnbinderImpl(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared, so each bind allows exactly one
      // unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.listViewTime = null;
      target.listViewFile = null;
      target.tvNoResult = null;
      target.layoutTimeTip = null;
    }
  }
}
