/*
 * Binds the skin screen's radio group and three radio buttons onto the fragment's fields by view
 * id. It returns an unbinder that later nulls the same four fields. Each lookup uses
 * findRequiredView, so a layout lacking any of these ids fails at bind time rather than later on
 * use.
 */
package com.solvimex.emoa.ui.setting.skinsetting;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class SkinSettingFragment$$ViewBinder<T extends SkinSettingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder,
      final T target, Object source) {
     SkinBindings<T> unbinder = createBindings(target);
     View view;
    // The quoted text names the field and is only used to describe the failure if the view is
    // missing or of the wrong type.
    view = finder.findRequiredView(source, R.id.rg_skin, "field 'rgSkin'");
    target.rgSkin = finder.castView(view, R.id.rg_skin, "field 'rgSkin'");
    view = finder.findRequiredView(source, R.id.rb_blue, "field 'rbBlue'");
    target.rbBlue = finder.castView(view, R.id.rb_blue, "field 'rbBlue'");
    view = finder.findRequiredView(source, R.id.rb_green, "field 'rbGreen'");
    target.rbGreen = finder.castView(view, R.id.rb_green, "field 'rbGreen'");
    view = finder.findRequiredView(source, R.id.rb_red, "field 'mRbRed'");
    target.mRbRed = finder.castView(view, R.id.rb_red, "field 'mRbRed'");
    return unbinder;
  }

  protected SkinBindings<T> createBindings(T target) {
    return new SkinBindings<>(target);
  }

  protected static class SkinBindings<T extends SkinSettingFragment> implements Unbinder {
    private T target;

    protected SkinBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The second and later calls throw, because target is nulled after the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.rgSkin = null;
      target.rbBlue = null;
      target.rbGreen = null;
      target.mRbRed = null;
    }
  }
}
