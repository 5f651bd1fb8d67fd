/*
 * Wraps a list of User entities under listdata. The getter returns the stored list, which is null
 * until set.
 */
package com.solvimex.emoa.data.vo;

import com.solvimex.emoa.data.entity.User;

import java.util.List;

public class ContactUserResponse {

    private List<User> listdata;

    public List<User> getListdata() {
        return listdata;
    }

    public void setListdata(List<User> listdata) {
        this.listdata = listdata;
    }
}
