/*
 * Binds the six views of one contacts user row onto a ContactsUserAdapter.ViewHolder and returns
 * an Unbinder that nulls them again. Each id must exist in source and be castable to the field's
 * type. No listeners are attached, so unbinding only clears fields. A second unbind call throws
 * because target is set to null after the first.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class ContactsUserAdapter$ViewHolder$$ViewBinder<T extends ContactsUserAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ContactsUserViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_letter, "field 'tvLetter'");
    target.tvLetter = (TextView) finder.castView(view, R.id.tv_letter, "field 'tvLetter'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_dept, "field 'tvDept'");
    target.tvDept = (TextView) finder.castView(view, R.id.tv_dept, "field 'tvDept'");
    view = finder.findRequiredView(source, R.id.tv_circle_name, "field 'tvCircleName'");
    // The tv_circle_name id holds a circular image view rather than text, so it is cast to
    // CircularImageView.
    target.tvCircleName = (CircularImageView) finder.castView(view, R.id.tv_circle_name, "field 'tvCircleName'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = (ImageView) finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    return unbinder;
  }

  /**
   * Overridable so that a subclass can return an unbinder that clears further fields.
   */
  protected ContactsUserViewHolderUnbinder<T> createUnbinder(T target) {
    return new ContactsUserViewHolderUnbinder<>(target);
  }

  protected static class ContactsUserViewHolderUnbinder<T extends ContactsUserAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ContactsUserViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.tvLetter = null;
      target.tvName = null;
      target.tvPhone = null;
      target.tvDept = null;
      target.tvCircleName = null;
      target.ivSelect = null;
    }
  }
}
