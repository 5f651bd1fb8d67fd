/*
 * Binds the sixteen views of a SearchFragment layout to the fragment's fields and returns an
 * Unbinder that later sets the same fields to null. bind finds each view by resource id in the
 * given source, casts it to the field's type and stores it on the target. createUnbinder supplies
 * the unbinder, which holds the target until unbind is called once.
 */
package com.solvimex.emoa.ui.main.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solvimex.emoa.zjyd.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any field is set. It only holds the target, so it does not
    // depend on which views are found.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is not in source, and its message includes the quoted
    // field description. castView then casts the view to the field's declared type. For this line
    // and every line below, the field type, the layout's view class and the id must agree.
    target.finish = finder.castView(finder.findRequiredView(source, R.id.finish, "field 'finish'"), R.id.finish, "field 'finish'");
    target.etSearch = finder.castView(finder.findRequiredView(source, R.id.et_search, "field 'etSearch'"), R.id.et_search, "field 'etSearch'");
    target.clearSearch = finder.castView(finder.findRequiredView(source, R.id.clear_search, "field 'clearSearch'"), R.id.clear_search, "field 'clearSearch'");
    target.llAllSearch = finder.castView(finder.findRequiredView(source, R.id.ll_all_search, "field 'llAllSearch'"), R.id.ll_all_search, "field 'llAllSearch'");
    target.allSearchTv = finder.castView(finder.findRequiredView(source, R.id.all_search_tv, "field 'allSearchTv'"), R.id.all_search_tv, "field 'allSearchTv'");
    target.allSearchIv = finder.castView(finder.findRequiredView(source, R.id.all_search_iv, "field 'allSearchIv'"), R.id.all_search_iv, "field 'allSearchIv'");
    target.LLAppSearch = finder.castView(finder.findRequiredView(source, R.id.ll_app_search, "field 'LLAppSearch'"), R.id.ll_app_search, "field 'LLAppSearch'");
    target.appSearchTv = finder.castView(finder.findRequiredView(source, R.id.app_search_tv, "field 'appSearchTv'"), R.id.app_search_tv, "field 'appSearchTv'");
    target.AppSearchIv = finder.castView(finder.findRequiredView(source, R.id.app_search_iv, "field 'AppSearchIv'"), R.id.app_search_iv, "field 'AppSearchIv'");
    target.AllSearchResultRv = finder.castView(finder.findRequiredView(source, R.id.all_search_rv, "field 'AllSearchResultRv'"), R.id.all_search_rv, "field 'AllSearchResultRv'");
    target.AppSearchResultRv = finder.castView(finder.findRequiredView(source, R.id.app_search_rv, "field 'AppSearchResultRv'"), R.id.app_search_rv, "field 'AppSearchResultRv'");
    target.searchEmpty = finder.castView(finder.findRequiredView(source, R.id.search_empty, "field 'searchEmpty'"), R.id.search_empty, "field 'searchEmpty'");
    target.LlSearchHistory = finder.castView(finder.findRequiredView(source, R.id.ll_search_history, "field 'LlSearchHistory'"), R.id.ll_search_history, "field 'LlSearchHistory'");
    target.deleteSearchHistory = finder.castView(finder.findRequiredView(source, R.id.delete_search_history, "field 'deleteSearchHistory'"), R.id.delete_search_history, "field 'deleteSearchHistory'");
    // The search_history id fills searchHistoryRv, which is a FlowLayout in the fragment, not a
    // RecyclerView.
    target.searchHistoryRv = finder.castView(finder.findRequiredView(source, R.id.search_history, "field 'searchHistoryRv'"), R.id.search_history, "field 'searchHistoryRv'");
    target.searchBg = finder.castView(finder.findRequiredView(source, R.id.search_bg, "field 'searchBg'"), R.id.search_bg, "field 'searchBg'");
    return unbinder;
  }

  /**
   * This method is protected, so a subclass of this binder can return its own ViewUnbinder
   * subclass.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * Holds the bound fragment until unbind is called. A null target means the bindings were already
   * cleared.
   */
  protected static class ViewUnbinder<T extends SearchFragment> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call to unbind throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      // Dropping the reference after clearing the fields stops the unbinder from keeping the
      // fragment alive. It also makes any later unbind fail the check above.
      this.target = null;
    }

    /**
     * This method must null exactly the fields that bind sets. A field added to bind but not here
     * keeps its view after unbind.
     */
    protected void clearFields(T target) {
      target.finish = null;
      target.etSearch = null;
      target.clearSearch = null;
      target.llAllSearch = null;
      target.allSearchTv = null;
      target.allSearchIv = null;
      target.LLAppSearch = null;
      target.appSearchTv = null;
      target.AppSearchIv = null;
      target.AllSearchResultRv = null;
      target.AppSearchResultRv = null;
      target.searchEmpty = null;
      target.LlSearchHistory = null;
      target.deleteSearchHistory = null;
      target.searchHistoryRv = null;
      target.searchBg = null;
    }
  }
}
