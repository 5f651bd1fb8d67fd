/*
 * Binds SplashFragment's views for ButterKnife: bind looks up the splash image, the skip button
 * and the banner in the given source, writes them into the fragment's fields and routes skip
 * clicks to toMain. The returned unbinder keeps both the fragment and the skip button view, so
 * unbind can detach the click listener and null the fields.
 */
package com.solvimex.emoa.ui.splash;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.solvimex.emoa.zjyd.R;

public class SplashFragment$$ViewBinder<T extends SplashFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);

    target.mIvSplash = finder.castView(finder.findRequiredView(source, R.id.iv_splash, "field 'mIvSplash'"), R.id.iv_splash, "field 'mIvSplash'");
    View view;
    view = finder.findRequiredView(source, R.id.bt_skip, "field 'mBtSkip' and method 'toMain'");
    target.mBtSkip = finder.castView(view, R.id.bt_skip, "field 'mBtSkip'");
    // Kept on the unbinder so that unbindFields can later remove the click listener from this same
    // view.
    unbinder.skipButtonView = view;
    // The debouncing listener forwards each accepted click to the fragment's toMain.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMain();
      }
    });
    target.mSplash = finder.castView(finder.findRequiredView(source, R.id.splash, "field 'mSplash'"), R.id.splash, "field 'mSplash'");
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends SplashFragment> implements Unbinder {
    /** Reference to the object whose fields are bound by this instance. */
    private T target;
    View skipButtonView;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first call makes any second unbind throw instead of clearing the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.mIvSplash = null;

      skipButtonView.setOnClickListener(null);
      target.mBtSkip = null;
      target.mSplash = null;
    }
  }
}
