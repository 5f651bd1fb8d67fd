package com.evledex.asrsdk.bean.ast;

/**
 * 底部选择框的一行: the option id handed to the select listener and its label.
 */
public class IconItem {
    private int id;
    private String name;

    public IconItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
