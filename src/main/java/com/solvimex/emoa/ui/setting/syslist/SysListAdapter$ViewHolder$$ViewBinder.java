/*
 * Fills a list row holder's name text and selection icon from a row view by id. It returns an
 * unbinder that clears both fields. Both views are required, so a row layout lacking either id
 * fails when the holder is built in the adapter.
 */
package com.solvimex.emoa.ui.setting.syslist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class SysListAdapter$ViewHolder$$ViewBinder<T extends SysListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder,
      final T target, Object source) {
     // The unbinder keeps the holder until unbind is called.
     HolderBindings<T> unbinder = createBindings(target);
     View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    return unbinder;
  }

  protected HolderBindings<T> createBindings(T target) {
    return new HolderBindings<>(target);
  }

  protected static class HolderBindings<T extends SysListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected HolderBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.tvName = null;
      target.ivSelect = null;
    }
  }
}
