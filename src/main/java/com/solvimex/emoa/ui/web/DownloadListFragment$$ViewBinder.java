/*
 * Attaches a DownloadListFragment to its layout: it fills lvList and etSearch from the view and
 * passes each list item click to the fragment's itemClick with the tapped position. The returned
 * unbinder keeps the list view so it can remove that click listener before nulling both fields.
 * unbind works only once and throws if called again.
 */
package com.solvimex.emoa.ui.web;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class DownloadListFragment$$ViewBinder<T extends DownloadListFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lvList' and method 'itemClick'");
    target.lvList = finder.castView(view, R.id.lv_list, "field 'lvList'");
    // The list view is kept on the unbinder so clearFields can detach the click listener, whose
    // anonymous class holds a reference to target.
    unbinder.itemView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is passed on; the parent, row view and id are ignored.
        target.itemClick(position);
      }
    });
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends DownloadListFragment> implements Unbinder {
    private T target;

    View itemView;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      ((AdapterView<?>) itemView).setOnItemClickListener(null);
      target.lvList = null;
      target.etSearch = null;
    }
  }
}
