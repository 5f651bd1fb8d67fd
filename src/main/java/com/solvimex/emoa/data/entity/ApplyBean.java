/*
 * Plain data holder with six private fields, each with a getter and setter and no other logic. img
 * is an int and the other five are strings, so an unset img reads as 0 and an unset string as
 * null.
 */
package com.solvimex.emoa.data.entity;

public class ApplyBean {
    private String moduleCode;
    private String text;
    private int img;
    private String cmdcode;
    private String wfcode;
    private String fileType;

    public String getCmdcode() {
        return cmdcode;
    }

    public String getFileType() {
        return fileType;
    }

    public int getImg() {
        return img;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getText() {
        return text;
    }

    public String getWfcode() {
        return wfcode;
    }

    public void setCmdcode(String cmdcode) {
        this.cmdcode = cmdcode;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWfcode(String wfcode) {
        this.wfcode = wfcode;
    }
}
