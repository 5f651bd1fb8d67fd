package com.solvimex.emoa.ui.setting.system;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

/** @generated */
public class UrlSettingFragment$$ViewBinder<T extends UrlSettingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    UrlSettingFragmentBinding<T> viewBinding = createBinding(target);
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.etUrl = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_url, "field 'etUrl'"), R.id.et_url, "field 'etUrl'");
    viewBinding.saveButton = (View) finder.findRequiredView(source, R.id.bt_save, "method 'onViewClicked'");
    viewBinding.saveButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    return viewBinding;
  }

  protected UrlSettingFragmentBinding<T> createBinding(T target) {
    return new UrlSettingFragmentBinding<>(target);
  }

  protected static class UrlSettingFragmentBinding<T extends UrlSettingFragment> implements Unbinder {
    private T target;

    View saveButton;

    protected UrlSettingFragmentBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindFields(target);
      this.target = null;
    }

    protected void unbindFields(T target) {
      target.tvTitle = null;
      target.etUrl = null;

      saveButton.setOnClickListener(null);
    }
  }
}
