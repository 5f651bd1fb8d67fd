package com.solvimex.emoa.ui.setting.textsize;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

/** @generated */
public class TextSettingFragment$$ViewBinder<T extends TextSettingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    TextSettingFragmentBinding<T> viewBinding = createBinding(target);
    target.mTvFirst = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_first, "field 'mTvFirst'"), R.id.tv_first, "field 'mTvFirst'");
    View view = (View) finder.findRequiredView(source, R.id.lv_text, "field 'mLvText' and method 'changeTextSize'");
    target.mLvText = (ListView) finder.castView(view, R.id.lv_text, "field 'mLvText'");
    viewBinding.listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.changeTextSize(p2);
      }
    });
    target.mTvSecond = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_second, "field 'mTvSecond'"), R.id.tv_second, "field 'mTvSecond'");
    return viewBinding;
  }

  protected TextSettingFragmentBinding<T> createBinding(T target) {
    return new TextSettingFragmentBinding<>(target);
  }

  protected static class TextSettingFragmentBinding<T extends TextSettingFragment> implements Unbinder {
    private T target;

    View listView;

    protected TextSettingFragmentBinding(T target) {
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
      target.mTvFirst = null;

      ((AdapterView<?>) listView).setOnItemClickListener(null);
      target.mLvText = null;
      target.mTvSecond = null;
    }
  }
}
