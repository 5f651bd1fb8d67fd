/*
 * Adds paging to BasePresenter. loadNextPage asks loadPage for the page after pageControl.page and
 * returns whether it did; it returns false when the page is 0 or hasNext is false. From page 2
 * with hasNext set, it loads page 3.
 */
package ixbevio;

import com.evledex.asrsdk.bean.PageControl;

public abstract class PagedPresenter<V> extends BasePresenter<V> {

    public PagedPresenter(V view) {
        super(view);
    }

    protected PageControl pageControl = new PageControl();

    public final boolean loadNextPage() {
        PageControl c = this.pageControl;
        int currentPage = c.page;
        if (currentPage == 0) {
            return false;
        }
        if (!this.pageControl.hasNext) {
            return false;
        }
        loadPage(currentPage + 1);
        return true;
    }

    public abstract void loadPage(int page);
}
