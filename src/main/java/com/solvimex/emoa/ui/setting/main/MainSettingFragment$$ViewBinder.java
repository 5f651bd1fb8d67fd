/*
 * Wires MainSettingFragment's list, selected logo and selected title views, and routes each list
 * item click to target.select(position). The returned unbinder keeps the list view so it can
 * remove the click listener before nulling the three fields. unbind may run only once and throws
 * on a second call.
 */
package com.solvimex.emoa.ui.setting.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class MainSettingFragment$$ViewBinder<T extends MainSettingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ListUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lv_select, "field 'lvSelect' and method 'select'");
    target.lvSelect = finder.castView(view, R.id.lv_select, "field 'lvSelect'");
    // The list view is kept in the unbinder itself, so clearFields can still reach it to detach
    // the listener even though it nulls target.lvSelect.
    unbinder.listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the clicked position is passed on; the parent, row view and id are dropped.
        target.select(position);
      }
    });
    target.ivSelectLogo = finder.castView(finder.findRequiredView(source, R.id.iv_select_logo, "field 'ivSelectLogo'"), R.id.iv_select_logo, "field 'ivSelectLogo'");
    target.tvSelectTitle = finder.castView(finder.findRequiredView(source, R.id.tv_select_title, "field 'tvSelectTitle'"), R.id.tv_select_title, "field 'tvSelectTitle'");
    return unbinder;
  }

  protected ListUnbinder<T> createUnbinder(T target) {
    return new ListUnbinder<>(target);
  }

  protected static class ListUnbinder<T extends MainSettingFragment> implements Unbinder {
    private T target;

    View listView;

    protected ListUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      ((AdapterView<?>) this.listView).setOnItemClickListener(null);

      target.lvSelect = null;
      target.ivSelectLogo = null;
      target.tvSelectTitle = null;
    }
  }
}
