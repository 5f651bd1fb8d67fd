package com.evledex.asrsdk.bean;

/**
 * 分页状态: the last page loaded (0 before the first load) and whether another one follows.
 */
public class PageControl {
    public int page;
    public boolean hasNext;
}
