/*
 * Binds the phone and message text views of an OpenPhoneWindow and returns an Unbinder that nulls
 * them. Both ids must be found in source and cast to TextView. OpenPhoneWindow.dismiss calls
 * unbind and then drops its unbinder, and the unbinder itself throws if unbind runs a second time.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class OpenPhoneWindow$$ViewBinder<T extends OpenPhoneWindow> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    OpenPhoneWindowUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = (TextView) finder.castView(view, R.id.tv_message, "field 'tvMessage'");
    return unbinder;
  }

  /**
   * Subclasses may override this to return an unbinder that clears more fields.
   */
  protected OpenPhoneWindowUnbinder<T> createUnbinder(T target) {
    return new OpenPhoneWindowUnbinder<>(target);
  }

  protected static class OpenPhoneWindowUnbinder<T extends OpenPhoneWindow> implements Unbinder {
    private T target;

    protected OpenPhoneWindowUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.tvPhone = null;
      target.tvMessage = null;
    }
  }
}
