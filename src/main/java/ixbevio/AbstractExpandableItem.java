/*
 * Base for list items that can be expanded. It tracks an expanded flag that starts false and
 * exposes a subItems list for subclasses to fill; getSubItems returns null until one does.
 */
package ixbevio;

import java.util.List;

/**
 * 可展开的列表项：记录展开状态，持有子项列表。
 */
public abstract class AbstractExpandableItem<T> {
    protected boolean expanded = false;
    protected List<T> subItems;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<T> getSubItems() {
        return subItems;
    }
}
