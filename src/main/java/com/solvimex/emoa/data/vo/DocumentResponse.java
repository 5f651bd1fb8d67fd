/*
 * Holds the page information of a paged query result behind a plain getter and setter.
 */
package com.solvimex.emoa.data.vo;

/**
 * 待办、会议等分页查询结果
 */
public class DocumentResponse {
    private PageInfo pageInfo;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
