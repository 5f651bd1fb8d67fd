/*
 * Connects a contact group row holder to its name text and its nested user list. bind looks up the
 * two required views by id and assigns them to the target. The returned HeaderBindingHolder sets
 * both back to null on unbind and throws on a second call.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class ContactHeaderAdapter$ViewHolder$$ViewBinder<T extends ContactHeaderAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    HeaderBindingHolder<T> viewBindingHolder = createUnbinder(target);
    View view;
    // Lookup order matches the holder's fields: name first, then the nested RecyclerView.
    view = finder.findRequiredView(source, R.id.item_contact_header_tv, "field 'name'");
    target.name = finder.castView(view, R.id.item_contact_header_tv, "field 'name'");
    view = finder.findRequiredView(source, R.id.item_contact_recycle, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.item_contact_recycle, "field 'recyclerView'");
    return viewBindingHolder;
  }

  protected HeaderBindingHolder<T> createUnbinder(T target) {
    return new HeaderBindingHolder<>(target);
  }

  protected static class HeaderBindingHolder<T extends ContactHeaderAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected HeaderBindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target marks an earlier unbind, so repeating it throws IllegalStateException.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(target);
      this.target = null;
    }

    /**
     * Only the two bound fields are cleared; the layout manager and adapter set on recyclerView by
     * the adapter are not touched here.
     */
    protected void clearFields(T target) {
      target.name = null;
      target.recyclerView = null;
    }
  }
}
