/*
 * Wraps the listdata list of WebChatGroupMemberVo entries; the getter returns the stored list
 * itself, null until set, and unlike its elements this wrapper does not implement Serializable.
 */
package com.solvimex.emoa.data.vo;

import java.util.List;

public class WebChatGroupMemberResponse {
    private List<WebChatGroupMemberVo> listdata;

    public List<WebChatGroupMemberVo> getListdata() {
        return listdata;
    }

    public void setListdata(List<WebChatGroupMemberVo> listdata) {
        this.listdata = listdata;
    }
}
