package com.evledex.asrsdk;

/*
 * 颜色资源 id（R.color）
 */
public final class ColorRes {
    public static final int color_517BF3 = R.color.color_517BF3;
    public static final int color_F2F2F8 = R.color.color_F2F2F8;
    public static final int color_F7F7F7 = R.color.color_F7F7F7;
    public static final int color_F8F8FA = R.color.color_F8F8FA;
    public static final int color_FF3333 = R.color.color_FF3333;
    public static final int color_ast_dispatch_finished = R.color.color_ast_dispatch_finished;
    public static final int color_blue_4080fb = R.color.color_blue_4080fb;
    public static final int color_blue_55A3FF = R.color.color_blue_55A3FF;
    public static final int color_blue_7FFF = R.color.color_blue_7FFF;
    public static final int color_blue_light_307FFF = R.color.color_blue_light_307FFF;
    public static final int color_blue_theme = R.color.color_blue_theme;
    public static final int color_gray_33 = R.color.color_gray_33;
    public static final int color_gray_467BFF = R.color.color_gray_467BFF;
    public static final int color_gray_68707F = R.color.color_gray_68707F;
    public static final int color_gray_909ab2 = R.color.color_gray_909ab2;
    public static final int color_gray_99 = R.color.color_gray_99;
    public static final int color_gray_divider_de = R.color.color_gray_divider_de;
    public static final int color_green_4EAE63 = R.color.color_green_4EAE63;
    public static final int color_red_F24242 = R.color.color_red_F24242;
    public static final int color_red_f64102 = R.color.color_red_f64102;
    public static final int color_voice_edit_content_control_btn = R.color.color_voice_edit_content_control_btn;
    public static final int color_voice_edit_content_control_btn_disable = R.color.color_voice_edit_content_control_btn_disable;
    public static final int color_voice_input_content = R.color.color_voice_input_content;
    public static final int transparent = R.color.transparent;
    public static final int white = R.color.white;
}
