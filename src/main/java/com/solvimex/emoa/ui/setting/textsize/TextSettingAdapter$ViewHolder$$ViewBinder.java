package com.solvimex.emoa.ui.setting.textsize;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.norvavio.moffice.demo.R;

/** @generated */
public class TextSettingAdapter$ViewHolder$$ViewBinder<T extends TextSettingAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewHolderBinding<T> viewBinding = createBinding(target);
    target.mTvText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_text, "field 'mTvText'"), R.id.tv_text, "field 'mTvText'");
    target.mIvCheck = (ImageView) finder.castView((View) finder.findRequiredView(source, com.solvimex.emoa.zjyd.R.id.iv_check, "field 'mIvCheck'"), com.solvimex.emoa.zjyd.R.id.iv_check, "field 'mIvCheck'");
    return viewBinding;
  }

  protected ViewHolderBinding<T> createBinding(T target) {
    return new ViewHolderBinding<>(target);
  }

  protected static class ViewHolderBinding<T extends TextSettingAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderBinding(T target) {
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
      target.mTvText = null;
      target.mIvCheck = null;
  }
  }
}
