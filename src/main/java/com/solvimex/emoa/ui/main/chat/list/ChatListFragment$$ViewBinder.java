/*
 * Binds ChatListFragment's views and click handlers, and returns an Unbinder that undoes them.
 * bind fills fragmentMessgaeImageview and mLvChat. It forwards list item clicks to toChat with the
 * row position, and debounced clicks on the search view to toSearch. Every lookup is required, so
 * a missing id makes the bind fail. The returned ChatListBinding keeps the list and search views
 * so that unbind can remove both listeners and null the fields.
 */
package com.solvimex.emoa.ui.main.chat.list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class ChatListFragment$$ViewBinder<T extends ChatListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ChatListBinding<T> unbinder = createBinding(target);
    View view;
    target.fragmentMessgaeImageview = finder.castView(finder.findRequiredView(source, R.id.fragment_messgae_imageview, "field 'fragmentMessgaeImageview'"), R.id.fragment_messgae_imageview, "field 'fragmentMessgaeImageview'");
    view = finder.findRequiredView(source, R.id.lv_chat, "field 'mLvChat' and method 'toChat'");
    target.mLvChat = finder.castView(view, R.id.lv_chat, "field 'mLvChat'");
    // Kept on the binding so unbindFields can later remove the item click listener from this same
    // view.
    unbinder.listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.toChat(position);
      }
    });
    view = finder.findRequiredView(source, R.id.et_search, "method 'toSearch'");
    unbinder.searchView = view;
    // The debouncing listener drops a click that follows another too quickly, so toSearch is not
    // started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toSearch();
      }
    });
    return unbinder;
  }

  protected ChatListBinding<T> createBinding(T target) {
    return new ChatListBinding<T>(target);
  }

  protected static class ChatListBinding<T extends ChatListFragment> implements Unbinder {
    View listView;

    View searchView;

    private T target;

    protected ChatListBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Unbinding works only once; a second call finds the target already cleared and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      this.target = null;
    }

    protected void unbindFields(T target) {
      target.fragmentMessgaeImageview = null;

      ((AdapterView<?>) listView).setOnItemClickListener(null);
      target.mLvChat = null;

      searchView.setOnClickListener(null);
    }
  }
}
