/*
 * Binds a ChatPersonDetailFragment's seven detail fields to their layout views. It also hooks the
 * ln_send_phone and ln_send_message views to the fragment's sendPhone and sendMessage through
 * debouncing click listeners. Every view is looked up as required, so a layout lacking any of
 * these ids fails at bind time, and the two clickable views are recorded on the returned unbinder.
 * The single allowed unbind nulls the seven fields, detaches both listeners and drops its fragment
 * reference; a repeat call throws.
 */
package com.solvimex.emoa.ui.main.chat.info;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class ChatPersonDetailFragment$$ViewBinder<T extends ChatPersonDetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    PersonDetailUnbinder<T> viewHolderUnbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_duty, "field 'tvDuty'");
    target.tvDuty = finder.castView(view, R.id.tv_duty, "field 'tvDuty'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    // castView fails here unless the view under tv_circle_name is a CircularImageView, the
    // declared type of tvCircleName.
    view = finder.findRequiredView(source, R.id.tv_circle_name, "field 'tvCircleName'");
    target.tvCircleName = finder.castView(view, R.id.tv_circle_name, "field 'tvCircleName'");
    view = finder.findRequiredView(source, R.id.tv_dept, "field 'tvDept'");
    target.tvDept = finder.castView(view, R.id.tv_dept, "field 'tvDept'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.ln_send_phone, "method 'sendPhone'");
    // The fragment has no field for this view, so it is kept on the unbinder, where clearViews
    // needs it to remove the listener.
    viewHolderUnbinder.sendPhoneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.ln_send_message, "method 'sendMessage'");
    viewHolderUnbinder.sendMessageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    return viewHolderUnbinder;
  }
  protected PersonDetailUnbinder<T> createUnbinder(T target) {
    return new PersonDetailUnbinder<T>(target);
  }

  protected static class PersonDetailUnbinder<T extends ChatPersonDetailFragment> implements Unbinder {
    View sendPhoneButton;

    View sendMessageButton;

    private T holder;

    protected PersonDetailUnbinder(T target) {
      this.holder = target;
    }

    @Override
    public final void unbind() {
      T target = this.holder;
      // holder becomes null after the first unbind, so this check turns a second call into an
      // error instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearViews(target);

      this.holder = null;
    }

    /**
     * Nulling the fields stops the fragment from keeping the destroyed views. Removing the two
     * listeners stops those views from calling back into the fragment.
     */
    protected void clearViews(T target) {
      target.tvName = null;
      target.tvDuty = null;
      target.tvStatus = null;
      target.tvCircleName = null;
      target.tvDept = null;
      target.tvPhone = null;
      target.tvEmail = null;
      sendPhoneButton.setOnClickListener(null);
      sendMessageButton.setOnClickListener(null);
    }
  }
}
