/*
 * Binds the search field, the history list and the empty-state layout of a LocalAttachFragment,
 * and sends list item clicks to the fragment's itemClick with the position and the row view. The
 * list view is also kept on the unbinder so that unbind can detach the click listener before it
 * clears the fields. unbind works once and throws on a second call.
 */
package com.solvimex.emoa.ui.setting.local;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class LocalAttachFragment$$ViewBinder<T extends LocalAttachFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    // The description names both the field and the click method, for the error text when the view
    // is missing.
    view = finder.findRequiredView(source, R.id.lv_history, "field 'mLvHistory' and method 'itemClick'");
    target.mLvHistory = finder.castView(view, R.id.lv_history, "field 'mLvHistory'");
    // Kept so that clearFields can detach the listener; otherwise the list would still call
    // itemClick on a cleared target.
    unbinder.listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.itemClick(position, itemView);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'mLlEmpty'");
    target.mLlEmpty = finder.castView(view, R.id.ll_empty, "field 'mLlEmpty'");
    return unbinder;
  }

  protected FragmentUnbinder<T> createBinding(T target) {
    return new FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends LocalAttachFragment> implements Unbinder {
    private T target;

    View listView;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mEtSearch = null;
      ((AdapterView<?>) listView).setOnItemClickListener(null);
      target.mLvHistory = null;
      target.mLlEmpty = null;
    }
  }
}
