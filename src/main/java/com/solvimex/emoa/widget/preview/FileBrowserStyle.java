/*
 * Holds the two colours the image browser reads when it builds its dialog: the background and the
 * page counter text. They stay black and white, since nothing here changes them.
 */
package com.solvimex.emoa.widget.preview;

import android.graphics.Color;

/**
 * 图片浏览器的样式：背景色和页码文字颜色，默认黑底白字。
 */
public class FileBrowserStyle {
    private int backgroundColor = Color.BLACK;
    private int indicatorColor = Color.WHITE;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }
}
