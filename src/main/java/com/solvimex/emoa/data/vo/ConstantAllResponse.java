/*
 * Carries one combined contacts reply. linkManList and serverTime arrive as strings, while
 * suborgList and rootOrgList are typed lists of ContactsGroup and ContactsCompany entities.
 */
package com.solvimex.emoa.data.vo;

import com.solvimex.emoa.data.entity.ContactsCompany;
import com.solvimex.emoa.data.entity.ContactsGroup;

import java.util.List;

public class ConstantAllResponse {
    /**
     * linkManList is a String, not a list, so any entries in it must be decoded by whoever reads
     * it.
     */
    private String linkManList;
    private String serverTime;
    private List<ContactsGroup> suborgList;
    /**
     * Both lists are null until set, and the getters return the stored references themselves.
     */
    private List<ContactsCompany> rootOrgList;

    public String getLinkManList() {
        return linkManList;
    }

    public void setLinkManList(String linkManList) {
        this.linkManList = linkManList;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public List<ContactsGroup> getSuborgList() {
        return suborgList;
    }

    public void setSuborgList(List<ContactsGroup> suborgList) {
        this.suborgList = suborgList;
    }

    public List<ContactsCompany> getRootOrgList() {
        return rootOrgList;
    }

    public void setRootOrgList(List<ContactsCompany> rootOrgList) {
        this.rootOrgList = rootOrgList;
    }
}
