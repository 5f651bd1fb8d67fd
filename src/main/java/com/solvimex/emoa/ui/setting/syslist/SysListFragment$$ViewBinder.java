/*
 * Binds the org list and search box onto the fragment and wires two listeners. An item click
 * forwards the row position to setAppCode, and an editor action goes to onEditorAction, whose
 * return value tells the view whether the action was consumed. The unbinder keeps both views so it
 * can remove these listeners before it nulls the fields.
 */
package com.solvimex.emoa.ui.setting.syslist;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class SysListFragment$$ViewBinder<T extends SysListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder,
      final T target, Object source) {
     SysListBindings<T> unbinder = createBindings(target);
     View view;
    view = finder.findRequiredView(source, R.id.lv_history, "field 'lvHistory' and method 'setAppCode'");
    target.lvHistory = finder.castView(view, R.id.lv_history, "field 'lvHistory'");
    // Kept on the unbinder because the fragment's field is nulled on unbind, yet the listener
    // still has to be removed from this view.
    unbinder.listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position p2 is passed on; the view and the row id are ignored.
        target.setAppCode(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onEditorAction'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    unbinder.searchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    return unbinder;
  }

  protected SysListBindings<T> createBindings(T target) {
    return new SysListBindings<>(target);
  }

  protected static class SysListBindings<T extends SysListFragment> implements Unbinder {
    private T target;

    View listView;

    View searchView;

    protected SysListBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      ((AdapterView<?>) listView).setOnItemClickListener(null);
      target.lvHistory = null;
      ((TextView) searchView).setOnEditorActionListener(null);
      target.etSearch = null;
    }
  }
}
