/*
 * Wraps one list of ContactsGroup entities; getListdata returns the exact list given to
 * setListdata, or null before that call.
 */
package com.solvimex.emoa.data.vo;

import com.solvimex.emoa.data.entity.ContactsGroup;

import java.io.Serializable;
import java.util.List;

public class ContractsGroupResponse implements Serializable {

    private List<ContactsGroup> listdata;

    public List<ContactsGroup> getListdata() {
        return listdata;
    }

    public void setListdata(List<ContactsGroup> listdata) {
        this.listdata = listdata;
    }
}
