/*
 * Persistable category record with a cmdCode, a describe text, a show flag and an order.
 * DocCategory_Table reads and writes the public ID field directly and uses isShow and setShow for
 * the flag. Serializable lets whole instances go through Java serialization.
 */
package com.solvimex.emoa.data.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class DocCategory extends BaseModel implements Serializable {
    /**
     * Public so that DocCategory_Table can set it directly after an insert; it stays null until
     * assigned.
     */
    public Long ID;
    private String cmdCode;
    private String describe;
    /**
     * Defaults to false, the same value loadFromCursor uses when the column is missing or NULL.
     */
    private boolean isShow = false;
    /**
     * Integer rather than int, so a null order is stored as SQL NULL.
     */
    private Integer order;

    public DocCategory() {

    }

    public DocCategory(String cmdCode, String describe, boolean isShow, Integer order) {
        this.cmdCode = cmdCode;
        this.describe = describe;
        this.isShow = isShow;
        this.order = order;
    }

    public String getCmdCode() {
        return cmdCode;
    }

    public String getDescribe() {
        return describe;
    }

    public Long getID() {
        return ID;
    }

    public Integer getOrder() {
        return order;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setCmdCode(String cmdCode) {
        this.cmdCode = cmdCode;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    public String toString() {
        return "DocCategory{" +
                "ID=" + ID +
                ", cmdCode='" + cmdCode + '\'' +
                ", describe='" + describe + '\'' +
                ", isShow=" + isShow +
                ", order=" + order +
                '}';
    }
}
