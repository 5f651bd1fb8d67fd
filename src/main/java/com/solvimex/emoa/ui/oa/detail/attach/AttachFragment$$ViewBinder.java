/*
 * Binds AttachFragment's attachment list view and routes its item clicks to downAttach with the
 * same arguments. The unbinder keeps its own reference to the list view so it can remove the click
 * listener after the fragment field is nulled.
 */
package com.solvimex.emoa.ui.oa.detail.attach;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class AttachFragment$$ViewBinder<T extends AttachFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lv_attach, "field 'lvAttach' and method 'downAttach'");
    target.lvAttach = finder.castView(view, R.id.lv_attach, "field 'lvAttach'");
    unbinder.lvAttachView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.downAttach(parent, itemView, position, id);
      }
    });
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends AttachFragment> implements Unbinder {
    private T fragment;

    View lvAttachView;

    protected FragmentUnbinder(T fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws IllegalStateException.
      if (fragment == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(fragment);
      fragment = null;
    }

    /**
     * Nulling lvAttach is what makes AttachFragment's progress and finish callbacks treat the
     * screen as gone.
     */
    protected void clearFields(T fragment) {
      ((AdapterView<?>) lvAttachView).setOnItemClickListener(null);
      fragment.lvAttach = null;
    }
  }
}
