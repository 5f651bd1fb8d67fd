/*
 * Binds and clears the vpPager field of a CalendarDialog. bind finds the required view by id in
 * source, casts it to ViewPager and returns an Unbinder. The Unbinder keeps the target until
 * unbind nulls vpPager; a second unbind throws IllegalStateException.
 */
package com.solvimex.emoa.widget.dialog;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class CalendarDialog$$ViewBinder<T extends CalendarDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    CalendarDialog$$ViewBinder.CalendarDialogUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted field name when the layout lacks vp_pager, so the id
    // must exist in the inflated view.
    target.vpPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_pager, "field 'vpPager'"), R.id.vp_pager, "field 'vpPager'");
    return unbinder;
  }

  protected CalendarDialog$$ViewBinder.CalendarDialogUnbinder<T> createUnbinder(T target) {
    return new CalendarDialog$$ViewBinder.CalendarDialogUnbinder<>(target);
  }

  protected static class CalendarDialogUnbinder<T extends CalendarDialog> implements Unbinder {
    private T target;

    protected CalendarDialogUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      // Clearing the target makes any later unbind call hit the already-cleared check.
      this.target = null;
    }

    protected void unbindFields(T target) {
      target.vpPager = null;
    }
  }
}
