/*
 * Binds five views of a web fragment's layout to the target's fields and returns an Unbinder that
 * clears them. bind looks up each view by id in source through the Finder, casts it to its field
 * type and assigns it. findRequiredView and castView throw with the field name when a view is
 * missing or has the wrong type. The Unbinder can be used once; a second unbind throws
 * IllegalStateException.
 */
package com.solvimex.emoa.base.common.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class BaseWebFragment$$ViewBinder<T extends BaseWebFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups and keeps the target until unbind.
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    target.llContain = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.llContain, "field 'llContain'"), R.id.llContain, "field 'llContain'");
    target.mProgressBarNormal = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.mProgressBar_normal, "field 'mProgressBarNormal'"), R.id.mProgressBar_normal, "field 'mProgressBarNormal'");
    target.lnWater = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lnWater, "field 'lnWater'"), R.id.lnWater, "field 'lnWater'");
    target.web_progress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.web_progress, "field 'web_progress'"), R.id.web_progress, "field 'web_progress'");
    target.fbadd = (FloatingActionButton) finder.castView((View) finder.findRequiredView(source, R.id.fbadd, "field 'fbadd'"), R.id.fbadd, "field 'fbadd'");
    return unbinder;
  }

  /**
   * Protected so a binder for a subclass can return an unbinder that clears more fields.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends BaseWebFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      // The target is cleared and dropped, so a later unbind reaches the exception above.
      clearFields(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind assigns, so a new binding needs a matching line here.
     */
    protected void clearFields(T target) {
      target.llContain = null;
      target.mProgressBarNormal = null;
      target.lnWater = null;
      target.web_progress = null;
      target.fbadd = null;
    }
  }
}
