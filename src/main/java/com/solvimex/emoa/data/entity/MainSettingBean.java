/*
 * Read-only after construction: the constructor sets image, title and position, and only getters
 * follow.
 */
package com.solvimex.emoa.data.entity;

/**
 * 默认主页设置的一项：图标、标题和它对应的主页位置（存入 main_position 的值）。
 */
public class MainSettingBean {
    private int image;
    private String title;
    private int position;

    public MainSettingBean(int image, String title, int position) {
        this.image = image;
        this.title = title;
        this.position = position;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }
}
