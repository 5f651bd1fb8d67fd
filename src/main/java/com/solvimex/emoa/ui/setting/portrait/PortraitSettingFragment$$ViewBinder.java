/*
 * Binds PortraitSettingFragment's portrait image and makes the choose row call
 * target.choosePicture through a debouncing click listener. The unbinder holds the choose row so
 * unbind can null the image field and detach that listener; a second unbind throws.
 */
package com.solvimex.emoa.ui.setting.portrait;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class PortraitSettingFragment$$ViewBinder<T extends PortraitSettingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    PortraitUnbinder<T> unbinder = createUnbinder(target);
    target.mIvPortrait = finder.castView(finder.findRequiredView(source, R.id.iv_portrait, "field 'mIvPortrait'"), R.id.iv_portrait, "field 'mIvPortrait'");
    // This view is kept only in the unbinder, since the fragment has no field for it.
    View view = finder.findRequiredView(source, R.id.ln_choose_portrait, "method 'choosePicture'");
    unbinder.chooseView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // DebouncingOnClickListener suppresses rapid repeat clicks, so quick double taps open the
        // picker once.
        target.choosePicture();
      }
    });
    return unbinder;
  }

  protected PortraitUnbinder<T> createUnbinder(T target) {
    return new PortraitUnbinder<>(target);
  }

  protected static class PortraitUnbinder<T extends PortraitSettingFragment> implements Unbinder {
    private T target;

    View chooseView;

    protected PortraitUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mIvPortrait = null;

      chooseView.setOnClickListener(null);
    }
  }
}
