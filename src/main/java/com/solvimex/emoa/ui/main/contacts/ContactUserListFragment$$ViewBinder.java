/*
 * Connects ContactUserListFragment's view fields to the views of an inflated layout and clears
 * them again later. bind looks up each required id in the source, casts it to the field's declared
 * type and stores it on the target. It then returns a FragmentUnbinder holding that target, whose
 * unbind nulls the same seven fields. The unbinder works only once: a second unbind throws.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.widget.watermark.WaterMarkView;
import com.solvimex.emoa.zjyd.R;

@SuppressWarnings("unchecked")
public class ContactUserListFragment$$ViewBinder<T extends ContactUserListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
      FragmentUnbinder<T> unbinder = createUnbinder(target);
      View view;
      // findRequiredView fails when the id is absent from the source, so the layout must contain
      // all seven ids. The quoted text names the field in that error.
      view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
      target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
      view = finder.findRequiredView(source, R.id.ln_department_tv, "field 'tv_title'");
      target.tv_title = finder.castView(view, R.id.ln_department_tv, "field 'tv_title'");
      view = finder.findRequiredView(source, R.id.contact_user_list, "field 'userRecycle'");
      target.userRecycle = finder.castView(view, R.id.contact_user_list, "field 'userRecycle'");
      view = finder.findRequiredView(source, R.id.contact_org_list, "field 'orgRecycle'");
      target.orgRecycle = finder.castView(view, R.id.contact_org_list, "field 'orgRecycle'");
      view = finder.findRequiredView(source, R.id.tv_no_result, "field 'noResult'");
      target.noResult = finder.castView(view, R.id.tv_no_result, "field 'noResult'");
      view = finder.findRequiredView(source, R.id.contact_user_list_line, "field 'line'");
      // line is declared as a plain View, so it is assigned without a cast.
      target.line = view;
      view = finder.findRequiredView(source, R.id.water_mark_view, "field 'waterMarkView'");
      target.waterMarkView = finder.castView(view, R.id.water_mark_view, "field 'waterMarkView'");
      return unbinder;
  }

  /**
   * Protected so that a subclass can return its own unbinder, for example one that clears extra
   * fields.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends ContactUserListFragment> implements Unbinder {
    private T fragment;

    protected FragmentUnbinder(T fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void unbind() {
      T fragment = this.fragment;
      // A null fragment means unbind already ran. The field is nulled after clearing, so this
      // check rejects a second call.
      if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(fragment);
      this.fragment = null;
    }

    /**
     * Must cover every field that bind assigns, so that none keeps a reference to a destroyed
     * view.
     */
    protected void clearFields(T fragment) {
      fragment.etSearch = null;
      fragment.tv_title = null;
      fragment.userRecycle = null;
      fragment.orgRecycle = null;
      fragment.noResult = null;
      fragment.line = null;
      fragment.waterMarkView = null;
    }
  }
}
