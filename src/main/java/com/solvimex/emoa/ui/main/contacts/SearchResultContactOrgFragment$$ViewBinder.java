/*
 * Connects SearchResultContactOrgFragment to its layout. It stores the org list, no-result panel,
 * search field and watermark view on the fragment, and makes every edit of the search field call
 * notifiList. The returned Binding keeps the search view and its TextWatcher, so unbind can detach
 * exactly that watcher before it clears the fields. Binding and unbinding pair up once per created
 * view.
 */
package com.solvimex.emoa.ui.main.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class SearchResultContactOrgFragment$$ViewBinder<T extends SearchResultContactOrgFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, T target, Object source) {
        SearchResultContactOrgFragment$$ViewBinder.Binding<T> viewBinding = this.createBinding(target);
        target.orgList = finder.castView(finder.findRequiredView(source, R.id.contact_search_result_org_list, "field 'orgList'"), R.id.contact_search_result_org_list, "field 'orgList'");
        target.noResult = finder.castView(finder.findRequiredView(source, R.id.tv_no_result, "field 'noResult'"), R.id.tv_no_result, "field 'noResult'");
        // The search view is kept in a local because it is used twice: it is cast into editText
        // and it is given the text watcher.
        View view = finder.findRequiredView(source, R.id.contact_search_result_search, "field \'editText\' and method \'notifiList\'");
        target.editText = finder.castView(view, R.id.contact_search_result_search, "field \'editText\'");
        viewBinding.searchView = view;
        viewBinding.searchWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable editable) {
                target.notifiList((CharSequence) finder.castParam(editable, "afterTextChanged", 0, "notifiList", 0));
            }
        };
        ((TextView) view).addTextChangedListener(viewBinding.searchWatcher);
        target.waterMarkView = finder.castView(finder.findRequiredView(source, R.id.water_mark_view, "field 'waterMarkView'"), R.id.water_mark_view, "field 'waterMarkView'");
        return viewBinding;
    }

    protected SearchResultContactOrgFragment$$ViewBinder.Binding<T> createBinding(T target) {
        return new SearchResultContactOrgFragment$$ViewBinder.Binding(target);
    }

    protected static class Binding<T extends SearchResultContactOrgFragment> implements Unbinder {

        private T target;
        /**
         * Held so that unbindFields can remove the same listener object; a new watcher instance
         * could not be removed.
         */
        View searchView;
        TextWatcher searchWatcher;

        protected Binding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindFields(this.target);
                this.target = null;
            }
        }

        protected void unbindFields(T target) {
            target.orgList = null;
            target.noResult = null;
            ((TextView) this.searchView).removeTextChangedListener(this.searchWatcher);
            target.editText = null;
            target.waterMarkView = null;
        }
    }
}
