/*
 * Enumerates image kinds, each pairing a numeric string code with a display description.
 */
package com.solvimex.emoa.data.entity;

public enum ImgType {
    WELCOME("1", "欢迎图片"),
    LOGO("2", "LOGO图片"),
    DEPARTMENT_NAME("3", "单位名称图片"),
    COPYRIGHT("4","版权图片"),
    LOGO_MAIN("5","主界面LOGO");
    private String CODE;
    private String DESC;

    private ImgType(String code, String desc) {
        this.CODE = code;
        this.DESC = desc;
    }

    public String getCODE() {
        return CODE;
    }

    public String getDESC() {
        return DESC;
    }

    /**
     * Each enum constant is a single shared instance, so this setter changes the code for every
     * user of that constant.
     */
    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public void setDESC(String DESC) {
        this.DESC = DESC;
    }
}
