/*
 * Binds the group list view of ChooseGroupFragment and sends its item clicks to toChat with the
 * clicked position. The view that was found is kept in the unbinder, so unbinding can remove the
 * click listener before clearing mLvGroup. The target reference is nulled after the first unbind,
 * so a second call throws IllegalStateException.
 */
package com.solvimex.emoa.ui.main.chat.group;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class ChooseGroupFragment$$ViewBinder<T extends com.solvimex.emoa.ui.main.chat.group.ChooseGroupFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ChooseGroupFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv_group, "field 'mLvGroup' and method 'toChat'");
    target.mLvGroup = finder.castView(view, R.id.lv_group, "field 'mLvGroup'");
    // Kept so that clearFields can detach the listener from this exact view.
    unbinder.view = view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is passed on; the adapter view, row view and row id are ignored.
          target.toChat(p2);
        }
      });
    return unbinder;
  }

  protected ChooseGroupFragmentUnbinder<T> createUnbinder(T target) {
    return new ChooseGroupFragmentUnbinder<T>(target);
  }

  protected static class ChooseGroupFragmentUnbinder<T extends com.solvimex.emoa.ui.main.chat.group.ChooseGroupFragment>
      implements Unbinder {
    View view;

    private T target;

    protected ChooseGroupFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      ((AdapterView<?>) view).setOnItemClickListener(null);
      target.mLvGroup = null;
    }
  }
}
