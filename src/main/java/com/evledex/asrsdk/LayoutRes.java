package com.evledex.asrsdk;

/*
 * 布局资源 id（R.layout）
 */
public final class LayoutRes {
    public static final int activity_ast = R.layout.activity_ast;
    public static final int activity_feedback_center_webview = R.layout.activity_feedback_center_webview;
    public static final int dialog_ast_permission = R.layout.dialog_ast_permission;
    public static final int item_ast_record = R.layout.item_ast_record;
    public static final int layout_ast_title = R.layout.layout_ast_title;
}
