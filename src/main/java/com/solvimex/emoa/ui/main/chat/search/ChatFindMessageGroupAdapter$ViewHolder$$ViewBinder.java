/*
 * Binds the three views of a member row into a ChatFindMessageGroupAdapter.ViewHolder and returns
 * an Unbinder that clears them again. bind looks up each view by id, casts it and stores it in the
 * holder's field, and unbind sets the same fields back to null.
 */
package com.solvimex.emoa.ui.main.chat.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;
import com.github.siyamed.shapeimageview.CircularImageView;

@SuppressWarnings("unchecked")
public class ChatFindMessageGroupAdapter$ViewHolder$$ViewBinder<T extends ChatFindMessageGroupAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The binding object is created before the lookups so it can be returned holding the target
    // once every field is filled.
    ViewHolderBinding<? extends T> holderBinding = createBinding(target);
    View view;
    // findRequiredView fails when the row layout has no view with this id, and the quoted field
    // name is used in that failure message.
    view = (View) finder.findRequiredView(source, R.id.tv_letter, "field 'tvLetter'");
    target.tvLetter = finder.castView(view, R.id.tv_letter, "field 'tvLetter'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.tv_circle_name, "field 'tvCircleName'");
    target.tvCircleName = finder.castView(view, R.id.tv_circle_name, "field 'tvCircleName'");
    return holderBinding;
  }

  protected ViewHolderBinding<T> createBinding(T target) {
    return new ViewHolderBinding<>(target);
  }

  protected static class ViewHolderBinding<T extends ChatFindMessageGroupAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderBinding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call finds target already null and throws, so each binding can be released
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Dropping the target reference is what makes a later unbind call detectable.
      target = null;
    }

    protected void unbindViews(T target) {
      target.tvLetter = null;
      target.tvName = null;
      target.tvCircleName = null;
    }
  }
}
