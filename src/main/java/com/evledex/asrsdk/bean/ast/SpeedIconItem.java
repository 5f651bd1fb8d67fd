package com.evledex.asrsdk.bean.ast;

/**
 * 播放倍速选项: the label shown ("1.5x") and the speed it sets.
 */
public class SpeedIconItem {
    private String name;
    private float value;

    public SpeedIconItem(String name, float value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }
}
