/*
 * Binds the seven row views of AttachAdapter.ViewHolder by their ids and returns an unbinder that
 * nulls the same fields. bind looks each view up as required and casts it to the field's type, so
 * a layout lacking one of these ids fails at bind time instead of leaving a null field. The
 * unbinder holds the holder until its single allowed unbind.
 */
package com.solvimex.emoa.ui.oa.detail.attach;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.widget.RoundProgressBar;
import com.solvimex.emoa.zjyd.R;

public class AttachAdapter$ViewHolder$$ViewBinder<T extends AttachAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so it keeps the same holder that bind fills; createUnbinder
    // can be overridden.
    HolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_file_name, "field 'tvFileName'");
    target.tvFileName = finder.castView(view, R.id.tv_file_name, "field 'tvFileName'");
    view = finder.findRequiredView(source, R.id.tv_file_size, "field 'tvFileSize'");
    target.tvFileSize = finder.castView(view, R.id.tv_file_size, "field 'tvFileSize'");
    view = finder.findRequiredView(source, R.id.pb_percent, "field 'pbPercent'");
    target.pbPercent = finder.castView(view, R.id.pb_percent, "field 'pbPercent'");
    view = finder.findRequiredView(source, R.id.pb_pause_percent, "field 'pbPausePercent'");
    target.pbPausePercent = finder.castView(view, R.id.pb_pause_percent, "field 'pbPausePercent'");
    view = finder.findRequiredView(source, R.id.rl_pause, "field 'rlPause'");
    target.rlPause = finder.castView(view, R.id.rl_pause, "field 'rlPause'");
    view = finder.findRequiredView(source, R.id.ic_download, "field 'icDownload'");
    target.icDownload = finder.castView(view, R.id.ic_download, "field 'icDownload'");
    return unbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  protected static class HolderUnbinder<T extends AttachAdapter.ViewHolder> implements Unbinder {
    private T holder;

    protected HolderUnbinder(T holder) {
      this.holder = holder;
    }

    @Override
    public final void unbind() {
      // A second unbind finds the holder already cleared and throws IllegalStateException.
      if (holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(holder);
      holder = null;
    }

    /**
     * Must cover every field set in bind, so that unbind leaves no view reachable from the holder.
     */
    protected void clearFields(T holder) {
      holder.ivIcon = null;
      holder.tvFileName = null;
      holder.tvFileSize = null;
      holder.pbPercent = null;
      holder.pbPausePercent = null;
      holder.rlPause = null;
      holder.icDownload = null;
    }
  }
}
