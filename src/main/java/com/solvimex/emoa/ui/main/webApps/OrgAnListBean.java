/*
 * Holds a list of UserInfo.OrgCompany entries, which is read and replaced through a getter and a
 * setter.
 */
package com.solvimex.emoa.ui.main.webApps;

import com.solvimex.emoa.data.vo.UserInfo;

import java.util.List;

public class OrgAnListBean {
    List<UserInfo.OrgCompany> list;

    public List<UserInfo.OrgCompany> getList() {
        return list;
    }

    public void setList(List<UserInfo.OrgCompany> list) {
        this.list = list;
    }
}
