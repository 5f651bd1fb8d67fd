/*
 * Connects the contact search fragment to its views and its search box. bind looks up ten required
 * views by id, assigns them to the fragment, and attaches a TextWatcher to the et_search box that
 * passes each finished edit to notifiList. The search box and its watcher are kept only on the
 * returned SearchBindingHolder, which needs them on unbind to detach the watcher. After unbind,
 * further typing no longer calls into the fragment, and a second unbind throws.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.widget.watermark.WaterMarkView;
import com.solvimex.emoa.zjyd.R;

/**
 * The search box listener is also wired here, besides the view fields.
 */
public class ContactSearchFragment$$ViewBinder<T extends ContactSearchFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so the search box and watcher can be stored on it during binding.
    SearchBindingHolder<T> viewBindingHolder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.search_contact_org_list, "field 'orgList'");
    target.orgList = finder.castView(view, R.id.search_contact_org_list, "field 'orgList'");
    view = finder.findRequiredView(source, R.id.search_contact_person_list, "field 'personList'");
    target.personList = finder.castView(view, R.id.search_contact_person_list, "field 'personList'");
    view = finder.findRequiredView(source, R.id.search_contact_org_layout, "field 'orgLayout'");
    target.orgLayout = finder.castView(view, R.id.search_contact_org_layout, "field 'orgLayout'");
    view = finder.findRequiredView(source, R.id.search_contact_person_layout, "field 'personLayout'");
    target.personLayout = finder.castView(view, R.id.search_contact_person_layout, "field 'personLayout'");
    view = finder.findRequiredView(source, R.id.search_contact_org_more, "field 'orgMore'");
    target.orgMore = finder.castView(view, R.id.search_contact_org_more, "field 'orgMore'");
    view = finder.findRequiredView(source, R.id.search_contact_person_more, "field 'personMore'");
    target.personMore = finder.castView(view, R.id.search_contact_person_more, "field 'personMore'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'noResult'");
    target.noResult = finder.castView(view, R.id.tv_no_result, "field 'noResult'");
    view = finder.findRequiredView(source, R.id.contact_search_finish, "field 'finish'");
    target.finish = finder.castView(view, R.id.contact_search_finish, "field 'finish'");
    view = finder.findRequiredView(source, R.id.water_mark_view_org, "field 'waterMarkViewOrg'");
    target.waterMarkViewOrg = finder.castView(view, R.id.water_mark_view_org, "field 'waterMarkViewOrg'");
    view = finder.findRequiredView(source, R.id.water_mark_view_person, "field 'waterMarkViewPerson'");
    target.waterMarkViewPerson = finder.castView(view, R.id.water_mark_view_person, "field 'waterMarkViewPerson'");
    // The search box is required but not stored on the fragment; only the holder keeps it, to
    // remove the watcher later.
    view = finder.findRequiredView(source, R.id.et_search, "method 'notifiList'");
    viewBindingHolder.searchInput = view;
    // Only afterTextChanged does work; the other two callbacks are empty, so notifiList runs once
    // per edit, after the text has changed.
    viewBindingHolder.searchWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // castParam converts the Editable to notifiList's parameter type; the strings name the
        // callback and method for its error message.
        target.notifiList(finder.castParam(p0, "afterTextChanged", 0, "notifiList", 0));
      }
    };
    ((TextView) view).addTextChangedListener(viewBindingHolder.searchWatcher);
    return viewBindingHolder;
  }

  protected SearchBindingHolder<T> createUnbinder(T target) {
    return new SearchBindingHolder<>(target);
  }

  protected static class SearchBindingHolder<T extends ContactSearchFragment> implements Unbinder {
    private T target;

    /**
     * Set during bind and read in clearFields to detach the watcher.
     */
    View searchInput;

    /**
     * The same watcher instance attached in bind, needed to remove it again.
     */
    TextWatcher searchWatcher;

    protected SearchBindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(target);
      this.target = null;
    }

    /**
     * Besides nulling the ten view fields, it removes the watcher from the search box so typing
     * after unbind does not call notifiList.
     */
    protected void clearFields(T target) {
      target.orgList = null;
      target.personList = null;
      target.orgLayout = null;
      target.personLayout = null;
      target.orgMore = null;
      target.personMore = null;
      target.noResult = null;
      target.finish = null;
      target.waterMarkViewOrg = null;
      target.waterMarkViewPerson = null;
      ((TextView) searchInput).removeTextChangedListener(searchWatcher);
    }
  }
}
