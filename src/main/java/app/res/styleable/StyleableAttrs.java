package app.res.styleable;

import com.solvimex.emoa.zjyd.R;

/**
 * 自定义控件的属性数组（res/values/attrs.xml）
 */
public final class StyleableAttrs {
    /** 下标：0 text, 1 textColor, 2 textSize, 3 backgroundColor, 4 angle, 5/6 水平/垂直间隔 */
    public static final int[] WaterMarkViewC = R.styleable.WaterMarkView;

    private StyleableAttrs() {
    }
}
