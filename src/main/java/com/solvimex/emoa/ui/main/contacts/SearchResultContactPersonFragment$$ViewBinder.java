/*
 * ButterKnife binding for SearchResultContactPersonFragment. bind finds the list, the no-result
 * panel, the search box and the watermark view in the source and assigns them to the fragment's
 * fields. It also attaches a text watcher that passes each finished edit to notifiList. The
 * returned Binding keeps the search box and the watcher so unbind can detach the watcher and null
 * the fields.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.widget.watermark.WaterMarkView;
import com.solvimex.emoa.zjyd.R;

public class SearchResultContactPersonFragment$$ViewBinder<T extends SearchResultContactPersonFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Binding<T> binding = createBinding(target);
    target.personList = finder.castView((View) finder.findRequiredView(source, R.id.contact_search_result_person_list, "field 'personList'"), R.id.contact_search_result_person_list, "field 'personList'");
    target.noResult = finder.castView((View) finder.findRequiredView(source, R.id.tv_no_result, "field 'noResult'"), R.id.tv_no_result, "field 'noResult'");
    // The search box is kept in the binding, so unbind detaches the watcher from the exact view
    // that was bound.
    View view = finder.findRequiredView(source, R.id.contact_search_result_person_search, "field 'editText' and method 'notifiList'");
    target.editText = finder.castView(view, R.id.contact_search_result_person_search, "field 'editText'");
    binding.view = view;
    binding.viewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      // Only the after-change callback forwards anything; the Editable is cast to the CharSequence
      // parameter of notifiList.
      @Override
      public void afterTextChanged(Editable editable) {
        target.notifiList(finder.castParam(editable, "afterTextChanged", 0, "notifiList", 0));
      }
    };
    ((TextView) view).addTextChangedListener(binding.viewTextWatcher);
    target.waterMarkView = finder.castView((View) finder.findRequiredView(source, R.id.water_mark_view, "field 'waterMarkView'"), R.id.water_mark_view, "field 'waterMarkView'");
    return binding;
  }

  protected Binding<T> createBinding(T target) {
    return new Binding<T>(target);
  }

  protected static class Binding<T extends SearchResultContactPersonFragment> implements Unbinder {
    private T target;

    View view;

    TextWatcher viewTextWatcher;

    protected Binding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails at once, because target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.personList = null;
      target.noResult = null;
      ((TextView) view).removeTextChangedListener(viewTextWatcher);
      target.editText = null;
      target.waterMarkView = null;
    }
  }
}
