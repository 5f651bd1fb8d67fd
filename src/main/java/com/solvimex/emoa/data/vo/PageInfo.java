/*
 * Carries one page of Document results together with total, an int that reads 0 when never set.
 * The list stays null until setList runs.
 */
package com.solvimex.emoa.data.vo;

import java.util.List;

public class PageInfo {

    private List<com.solvimex.emoa.data.vo.Document> list;
    private int total;

    public List<com.solvimex.emoa.data.vo.Document> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<com.solvimex.emoa.data.vo.Document> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
