package com.evledex.asrsdk;

/*
 * 图片资源 id（R.drawable）
 */
public final class DrawableRes {
    public static final int ast_audio_translate_disable_icon = R.drawable.ast_audio_translate_disable_icon;
    public static final int ast_audio_translate_icon = R.drawable.ast_audio_translate_icon;
    public static final int ast_list_item_dispatch = R.drawable.ast_list_item_dispatch;
    public static final int ast_record_list_new = R.drawable.ast_record_list_new;
}
