/*
 * Generic wrapper whose single listdata field carries a list of T; it is null until set.
 */
package com.solvimex.emoa.data.entity;

import java.util.List;

/**
 * 列表查询结果：result 中的 listdata
 */
public class ListResponse<T> {
    private List<T> listdata;

    public List<T> getListdata() {
        return listdata;
    }

    public void setListdata(List<T> listdata) {
        this.listdata = listdata;
    }
}
