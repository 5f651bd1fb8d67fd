/*
 * Binds the views of a SelectorFragment. bind looks up each required view by id, casts it into the
 * fragment's field, and attaches handlers that call the fragment's onItemClick and onSavedChoose.
 * The views given handlers are kept in the returned unbinder, which later clears those handlers
 * and nulls the fields.
 */
package com.solvimex.emoa.ui.common;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.widget.NoScrollListView;
import com.solvimex.emoa.zjyd.R;

public class SelectorFragment$$ViewBinder<T extends SelectorFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    SelectorViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the given description when the layout lacks the id, so a missing
    // view shows up at bind time.
    View view=(View) finder.findRequiredView(source, R.id.tv_what2choose, "field 'mTvWhat2choose'");
    target.mTvWhat2choose = (TextView) finder.castView(view,  R.id.tv_what2choose,  "field 'mTvWhat2choose'");

    view = finder.findRequiredView(source, R.id.lv_selectors, "field 'mLvSeletors' and method 'onItemClick'");
    target.mLvSeletors = (NoScrollListView) finder.castView(view, R.id.lv_selectors, "field 'mLvSeletors'");
    // Kept so unbindFields can remove this item listener; view3 below is kept for the same reason.
    unbinder.view2=view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the position is passed on; the fragment looks the item up in its adapter.
        target.onItemClick(position);
      }
    });
   view = finder.findRequiredView(source, R.id.btn_save_selector, "field 'mBtnSaveWorkDay' and method 'onSavedChoose'");
    target.mBtnSaveWorkDay = (Button) finder.castView(view, R.id.btn_save_selector, "field 'mBtnSaveWorkDay'");
    unbinder.view3=view;
    // The debouncing listener ignores a repeat click that comes in quick succession, so a fast
    // double tap saves once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSavedChoose();
      }
    });
    return unbinder;
  }

  protected SelectorViewUnbinder<T> createUnbinder(T target) {
    return new SelectorViewUnbinder<T>(target);
  }

  protected static class SelectorViewUnbinder<T extends SelectorFragment> implements Unbinder {
    private T target;
    View view2,view3;

    protected SelectorViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, because target is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      this.target = null;
    }

    protected void unbindFields(T target) {
      target.mTvWhat2choose = null;

      ((AdapterView<?>) view2).setOnItemClickListener(null);
      target.mLvSeletors = null;

      view3.setOnClickListener(null);
      target.mBtnSaveWorkDay = null;
    }
  }
}
