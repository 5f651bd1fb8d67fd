/*
 * Connects a DownloadAdapter.ViewHolder to its row layout: bind looks up the title, name/time,
 * progress ring and state icon views by id and stores them in the holder's fields. It returns an
 * unbinder that later sets those same four fields back to null. bind must run first, and unbind
 * works only once; a second call throws.
 */
package com.solvimex.emoa.ui.web;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.widget.RoundProgressBar;
import com.solvimex.emoa.zjyd.R;

public class DownloadAdapter$ViewHolder$$ViewBinder<T extends DownloadAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing from the row, and castView converts the found
    // view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_name_time, "field 'tvNameTime'");
    target.tvNameTime = finder.castView(view, R.id.tv_name_time, "field 'tvNameTime'");
    view = finder.findRequiredView(source, R.id.pb_percent, "field 'pbPercent'");
    target.pbPercent = finder.castView(view, R.id.pb_percent, "field 'pbPercent'");
    view = finder.findRequiredView(source, R.id.iv_pause, "field 'ivPause'");
    target.ivPause = finder.castView(view, R.id.iv_pause, "field 'ivPause'");
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  protected static class ViewHolderUnbinder<T extends DownloadAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target also records whether unbinding has already happened: it is nulled after the fields
      // are cleared, so a repeat call is caught by this check.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.tvTitle = null;
      target.tvNameTime = null;
      target.pbPercent = null;
      target.ivPause = null;
    }
  }
}
