/*
 * Binds ContactsDetailFragment's nine view fields and wires two tap targets to its sendPhone and
 * sendMessage methods, then undoes both on unbind. bind looks up each required id in the source,
 * casts it to the field's type and assigns it. The two clickable views get debouncing listeners
 * and are also kept on the DetailUnbinder, because the fragment has no field for them and their
 * listeners must be removed later. The returned unbinder clears the fields and detaches the
 * listeners once; a second unbind throws.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.widget.watermark.WaterMarkView;
import com.solvimex.emoa.zjyd.R;

@SuppressWarnings("unchecked")
public class ContactsDetailFragment$$ViewBinder<T extends ContactsDetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
      DetailUnbinder<T> unbinder = createUnbinder(target);
      View view;
      view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
      target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
      view = finder.findRequiredView(source, R.id.tv_duty, "field 'tvDuty'");
      target.tvDuty = finder.castView(view, R.id.tv_duty, "field 'tvDuty'");
      view = finder.findRequiredView(source, R.id.tv_circle_name, "field 'tvCircleName'");
      target.tvCircleName = finder.castView(view, R.id.tv_circle_name, "field 'tvCircleName'");
      view = finder.findRequiredView(source, R.id.tv_dept, "field 'tvDept'");
      target.tvDept = finder.castView(view, R.id.tv_dept, "field 'tvDept'");
      view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
      target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
      view = finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'");
      target.tvTel = finder.castView(view, R.id.tv_tel, "field 'tvTel'");
      view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
      target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
      view = finder.findRequiredView(source, R.id.ln_parent, "field 'lnParent'");
      target.lnParent = finder.castView(view, R.id.ln_parent, "field 'lnParent'");
      view = finder.findRequiredView(source, R.id.water_mark_view, "field 'waterMarkView'");
      target.waterMarkView = finder.castView(view, R.id.water_mark_view, "field 'waterMarkView'");

      // Method bindings use the same required lookup. The view is stored on the unbinder before
      // its listener is set, so clearFields can detach it later.
      view = finder.findRequiredView(source, R.id.ln_send_phone, "method 'sendPhone'");
      unbinder.sendPhoneView = view;
      // ButterKnife's DebouncingOnClickListener ignores repeat taps in quick succession, so a fast
      // double tap calls sendPhone only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.sendPhone();
        }
      });
      view = finder.findRequiredView(source, R.id.ln_send_message, "method 'sendMessage'");
      unbinder.sendMessageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.sendMessage();
        }
      });
      return unbinder;
  }

  /**
   * Protected so that a subclass can supply its own unbinder.
   */
  protected DetailUnbinder<T> createUnbinder(T target) {
    return new DetailUnbinder<>(target);
  }

  protected static class DetailUnbinder<T extends ContactsDetailFragment> implements Unbinder {
    private T fragment;
    /**
     * Held here because the fragment has no field for these views, yet clearFields must remove
     * their listeners.
     */
    View sendPhoneView;
    View sendMessageView;

    protected DetailUnbinder(T fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void unbind() {
      T fragment = this.fragment;
      // A null fragment marks the bindings as already cleared. Nulling it after clearFields makes
      // unbind usable only once.
      if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(fragment);
      this.fragment = null;
    }

    protected void clearFields(T fragment) {
      fragment.tvName = null;
      fragment.tvDuty = null;
      fragment.tvCircleName = null;
      fragment.tvDept = null;
      fragment.tvPhone = null;
      fragment.tvTel = null;
      fragment.tvEmail = null;
      fragment.lnParent = null;
      fragment.waterMarkView = null;
      // Removing the listeners drops the anonymous click handlers' hold on the target fragment.
      sendPhoneView.setOnClickListener(null);
      sendMessageView.setOnClickListener(null);
    }
  }
}
