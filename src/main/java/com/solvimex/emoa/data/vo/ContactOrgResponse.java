/*
 * Wraps a list of ContactsGroup entities under listdata. The getter returns the stored list
 * itself, or null if it was never set.
 */
package com.solvimex.emoa.data.vo;

import com.solvimex.emoa.data.entity.ContactsGroup;

import java.util.List;

public class ContactOrgResponse {

    private List<ContactsGroup> listdata;

    public List<ContactsGroup> getListdata() {
        return listdata;
    }

    public void setListdata(List<ContactsGroup> listdata) {
        this.listdata = listdata;
    }
}
