package com.evledex.asrsdk;

/*
 * 视图 id资源 id（R.id）
 */
public final class IdRes {
    public static final int bt_rename = R.id.bt_rename;
    public static final int ivBack = R.id.ivBack;
    public static final int ivRightMore = R.id.ivRightMore;
    public static final int layTitle = R.id.layTitle;
    public static final int line = R.id.line;
    public static final int mainWebView = R.id.mainWebView;
    public static final int tab_layout = R.id.tab_layout;
    public static final int tvOwner = R.id.tvOwner;
    public static final int tvRightConfirm = R.id.tvRightConfirm;
    public static final int tvTitle = R.id.tvTitle;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_dispatch = R.id.tv_dispatch;
    public static final int tv_import = R.id.tv_import;
    public static final int tv_record_info = R.id.tv_record_info;
    public static final int tv_record_title = R.id.tv_record_title;
    public static final int tv_rename = R.id.tv_rename;
    public static final int tv_translate = R.id.tv_translate;
    public static final int tv_type = R.id.tv_type;
    public static final int view_pager = R.id.view_pager;
}
