/*
 * Wires the btn_create_group view in a NoGroupFragment's layout to the fragment's onCreateGroup
 * through a debouncing click listener, and returns an unbinder that remembers that button. unbind
 * may run once: it removes the click listener and drops the held fragment, and a second call
 * throws.
 */
package com.solvimex.emoa.ui.main.chat.group;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class NoGroupFragment$$ViewBinder<T extends NoGroupFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    CreateGroupUnbinder<T> viewHolderUnbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.btn_create_group, "method 'onCreateGroup'");
    // The button is kept on the unbinder, not the fragment, because clearViews needs it to detach
    // the listener.
    viewHolderUnbinder.createGroupButton = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on an accepted one, so a
    // burst of taps calls onCreateGroup once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateGroup();
      }
    });

    return viewHolderUnbinder;
  }
  protected CreateGroupUnbinder<T> createUnbinder(T target) {
    return new CreateGroupUnbinder<T>(target);
  }

  protected static class CreateGroupUnbinder<T extends NoGroupFragment> implements Unbinder {
    View createGroupButton;

    private T holder;

    protected CreateGroupUnbinder(T target) {
      this.holder = target;
    }

    @Override
    public final void unbind() {
      T target = this.holder;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearViews(target);

      this.holder = null;
    }

    protected void clearViews(T target) {
      createGroupButton.setOnClickListener(null);
    }
  }
}
