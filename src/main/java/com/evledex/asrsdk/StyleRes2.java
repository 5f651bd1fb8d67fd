package com.evledex.asrsdk;

/*
 * 样式资源 id（R.style）
 */
public final class StyleRes2 {
    public static final int PopWindowAnim = R.style.PopWindowAnim;
}
