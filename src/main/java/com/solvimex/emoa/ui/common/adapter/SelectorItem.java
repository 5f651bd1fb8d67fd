/*
 * A name and a selected flag that can be written to and read from a Parcel.
 */
package com.solvimex.emoa.ui.common.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择列表的一项：显示的名称和是否选中。Parcelable, so a list of items can travel in the
 * fragment arguments ("selector list").
 */
public class SelectorItem implements Parcelable {
    private String name;
    private boolean selected;

    public SelectorItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    /**
     * Reads in the order writeToParcel writes: the name string, then one byte in which any
     * non-zero value means selected.
     */
    protected SelectorItem(Parcel in) {
        name = in.readString();
        selected = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only the flag can change after construction; the name is fixed.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * CREATOR is what Parcel uses to rebuild items, including whole arrays or lists of them.
     */
    public static final Creator<SelectorItem> CREATOR = new Creator<SelectorItem>() {
        @Override
        public SelectorItem createFromParcel(Parcel in) {
            return new SelectorItem(in);
        }

        @Override
        public SelectorItem[] newArray(int size) {
            return new SelectorItem[size];
        }
    };
}
