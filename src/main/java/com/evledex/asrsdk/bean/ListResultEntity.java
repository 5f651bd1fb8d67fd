package com.evledex.asrsdk.bean;

import java.util.List;

/**
 * 分页列表: one page of rows and whether another page follows.
 */
public class ListResultEntity<T> {
    private List<T> list;
    private boolean hasNextPage;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
