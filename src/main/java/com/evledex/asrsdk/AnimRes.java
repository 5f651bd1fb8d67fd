package com.evledex.asrsdk;

/*
 * 对话框与弹窗动画样式资源 id（R.style）
 */
public final class AnimRes {
    public static final int PopWindowAnim_Right = R.style.PopWindowAnim_Right;
    public static final int dialogOptions = R.style.dialogOptions;
    public static final int dialog_bottom_anim = R.style.dialog_bottom_anim;
    public static final int dialog_no_anim = R.style.dialog_no_anim;
    public static final int dialog_scale_anim = R.style.dialog_scale_anim;
    public static final int dialog_top_anim = R.style.dialog_top_anim;
}
