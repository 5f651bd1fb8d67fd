/*
 * Fills the three view fields of a ChooseGroupAdapter.ViewHolder and clears them again. bind finds
 * each view by id, fails if one is missing, casts it to the field's type and returns an unbinder
 * that keeps the holder. unbind nulls the fields and then the stored holder, so a second call
 * throws IllegalStateException.
 */
package com.solvimex.emoa.ui.main.chat.group;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;
import com.github.siyamed.shapeimageview.CircularImageView;

public class ChooseGroupAdapter$ViewHolder$$ViewBinder<T extends ChooseGroupAdapter.ViewHolder>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    target.mIvPortrait = finder.castView(finder.findRequiredView(source, R.id.iv_portrait, "field 'mIvPortrait'"), R.id.iv_portrait, "field 'mIvPortrait'");
    target.mTvCrownName = finder.castView(finder.findRequiredView(source, R.id.tv_crown_name, "field 'mTvCrownName'"), R.id.tv_crown_name, "field 'mTvCrownName'");
    target.mTvCrownCount = finder.castView(finder.findRequiredView(source, R.id.tv_crown_count, "field 'mTvCrownCount'"), R.id.tv_crown_count, "field 'mTvCrownCount'");
    return unbinder;
  }

  /**
   * A subclass can override this hook to return an unbinder that also clears fields of its own.
   */
  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<>(target);
  }

  protected static class ViewHolderUnbinder<T extends ChooseGroupAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Called only from unbind, and only while the holder reference is still set.
     */
    protected void clearFields(T target) {
      target.mIvPortrait = null;
      target.mTvCrownName = null;
      target.mTvCrownCount = null;
    }
  }
}
