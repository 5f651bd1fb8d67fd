/*
 * Binds the search box, the result list and the no-result label of
 * ChatFindMessageGroupDetailFragment, and routes list taps to the fragment's onItemClick. bind
 * looks up and casts each view, stores it in the fragment, and attaches an item click listener to
 * the list. The returned Unbinder clears those fields and detaches the listener, and it can be
 * used only once.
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

import com.solvimex.emoa.zjyd.R;

@SuppressWarnings("unchecked")
public class ChatFindMessageGroupDetailFragment$$ViewBinder<T extends ChatFindMessageGroupDetailFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    DetailBinding<? extends T> holderBinding = createBinding(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    // The list lookup serves both the lvChat field and the onItemClick handler, so a missing list
    // view fails the whole binding.
    view = (View) finder.findRequiredView(source, R.id.lv_chat, "field 'lvChat' and method 'onItemClick'");
    target.lvChat = finder.castView(view, R.id.lv_chat, "field 'lvChat'");
    // The binding keeps its own reference to the list so unbindViews can still reach it to remove
    // the listener.
    holderBinding.listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the tapped position is forwarded; the parent view, the row view and the row id are
        // dropped.
        target.onItemClick(p2);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_no_result, "field 'noResult'");
    target.noResult = finder.castView(view, R.id.tv_no_result, "field 'noResult'");
    return holderBinding;
  }

  protected DetailBinding<T> createBinding(T target) {
    return new DetailBinding<T>(target);
  }

  protected static class DetailBinding<T extends ChatFindMessageGroupDetailFragment> implements Unbinder {
    private T target;
/**
 * Set during bind and used only to detach the click listener on unbind.
 */
View listView;
    protected DetailBinding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call throws because target was cleared by the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * The listener is removed before lvChat is nulled, which stops taps from reaching a fragment
     * whose views are gone.
     */
    protected void unbindViews(T target) {
      target.etSearch = null;
      ((AdapterView<?>) listView).setOnItemClickListener(null);
      target.lvChat = null;
      target.noResult = null;
    }
  }
}
