package com.evledex.asrsdk;

/*
 * 字符串资源 id（R.string）
 */
public final class StringRes2 {
    public static final int audio_file_not_exist = R.string.audio_file_not_exist;
}
