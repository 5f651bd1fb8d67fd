/*
 * Describes one search condition as a compare string, a field, a value and a merge flag, all
 * supplied together to the constructor and changeable afterwards through setters.
 */
package com.solvimex.emoa.data.vo;

import java.io.Serializable;

public class SearchField implements Serializable {

    private String compare;
    private String field;
    private boolean merge;
    private String value;

    /**
     * No no-argument constructor is declared, so every instance needs all four values at creation,
     * and none of them is checked for null here.
     */
    public SearchField(String compare, String field, boolean merge, String value) {
        this.compare = compare;
        this.field = field;
        this.merge = merge;
        this.value = value;
    }

    public String getCompare() {
        return compare;
    }

    public String getField() {
        return field;
    }

    public boolean getMerge() {
        return merge;
    }

    public String getValue() {
        return value;
    }

    public void setCompare(String compare) {
        this.compare = compare;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setMerge(boolean merge) {
        this.merge = merge;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
