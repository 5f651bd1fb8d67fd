/*
 * Holds listdata as one string rather than a list; converting it into users is not done here.
 */
package com.solvimex.emoa.data.vo;

public class ContactUserEncryResponse {
    private String listdata;

    public String getListdata() {
        return listdata;
    }

    public void setListdata(String listdata) {
        this.listdata = listdata;
    }
}
