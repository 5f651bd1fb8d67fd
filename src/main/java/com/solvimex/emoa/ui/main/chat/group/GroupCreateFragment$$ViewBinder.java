/*
 * Binds the subject field, the member grid and the create button of GroupCreateFragment, and
 * connects button clicks to createGoup. Clicks go through ButterKnife's debouncing listener, which
 * ignores a click that comes too close after one it has just handled. Only the button view is kept
 * in the unbinder, so unbinding can remove that listener. Unbinding then sets all three fields to
 * null, and a repeated unbind throws IllegalStateException.
 */
package com.solvimex.emoa.ui.main.chat.group;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.widget.CommonGridView;
import com.solvimex.emoa.zjyd.R;

public class GroupCreateFragment$$ViewBinder<T extends GroupCreateFragment>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    GroupCreateFragmentUnbinder<T> unbinder = createUnbinder(target);
    target.mNickName = finder.castView(finder.findRequiredView(source, R.id.nick_name, "field 'mNickName'"), R.id.nick_name, "field 'mNickName'");
    target.mGvImages = finder.castView(finder.findRequiredView(source, R.id.gv_images, "field 'mGvImages'"), R.id.gv_images, "field 'mGvImages'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'createGoup'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    // The other two fields have no listener, so they need no kept view.
    unbinder.view = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.createGoup();
        }
      });
    return unbinder;
  }

  protected GroupCreateFragmentUnbinder<T> createUnbinder(T target) {
    return new GroupCreateFragmentUnbinder<T>(target);
  }

  protected static class GroupCreateFragmentUnbinder<T extends GroupCreateFragment>
      implements Unbinder {
    View view;

    private T target;

    protected GroupCreateFragmentUnbinder(T target) {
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
      target.mNickName = null;
      target.mGvImages = null;
      // The listener is removed from the kept view, because target.mBtnLogin is nulled on the next
      // line.
      view.setOnClickListener(null);
      target.mBtnLogin = null;
    }
  }
}
