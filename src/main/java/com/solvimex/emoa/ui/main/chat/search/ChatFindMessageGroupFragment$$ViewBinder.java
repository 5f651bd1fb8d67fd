/*
 * Binds the letter popup, the sidebar, the contact list and the search box of
 * ChatFindMessageGroupFragment, and sends list taps to the fragment's onItemClick. bind looks up
 * and casts each required view and stores it in the fragment, then attaches an item click listener
 * to the contact list. The Unbinder it returns nulls those four fields and detaches the listener,
 * and it throws if it is used a second time.
 */
package com.solvimex.emoa.ui.main.chat.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.widget.SideBar;
import com.solvimex.emoa.zjyd.R;

@SuppressWarnings("unchecked")
public class ChatFindMessageGroupFragment$$ViewBinder<T extends ChatFindMessageGroupFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ContactsBinding<? extends T> holderBinding = createBinding(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_showchar, "field 'tvShowchar'");
    target.tvShowchar = finder.castView(view, R.id.tv_showchar, "field 'tvShowchar'");
    // The sidebar is cast to the field's SideBar type, so a view of another type under this id
    // fails the cast.
    view = (View) finder.findRequiredView(source, R.id.sidebar, "field 'sidebar'");
    target.sidebar = finder.castView(view, R.id.sidebar, "field 'sidebar'");
    // The contact list is looked up once and used both for the lvContacts field and for the click
    // handler.
    view = (View) finder.findRequiredView(source, R.id.lv_contacts, "field 'lvContacts' and method 'onItemClick'");
    target.lvContacts = finder.castView(view, R.id.lv_contacts, "field 'lvContacts'");
    // The binding keeps this reference so the listener can be removed even after lvContacts is
    // nulled.
    holderBinding.listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The fragment receives only the tapped position and resolves the User from its adapter.
        target.onItemClick(p2);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    return holderBinding;
  }

  protected ContactsBinding<T> createBinding(T target) {
    return new ContactsBinding<T>(target);
  }

  protected static class ContactsBinding<T extends ChatFindMessageGroupFragment> implements Unbinder {
    private T target;
/**
 * Set in bind and read only by unbindViews to detach the click listener.
 */
View listView;
    protected ContactsBinding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is cleared after the first unbind, so any later call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * The click listener is removed before the list field is nulled, so taps can no longer reach
     * the fragment.
     */
    protected void unbindViews(T target) {
      target.tvShowchar = null;
      target.sidebar = null;
      ((AdapterView<?>) listView).setOnItemClickListener(null);
      target.lvContacts = null;
      target.etSearch = null;
    }
  }
}
