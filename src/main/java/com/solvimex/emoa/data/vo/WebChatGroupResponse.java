/*
 * Wraps the listdata list of WebChatGroupVo entries, returning the stored list itself; it stays
 * null until setListdata is called.
 */
package com.solvimex.emoa.data.vo;

import java.util.List;

public class WebChatGroupResponse {
    private List<WebChatGroupVo> listdata;

    public List<WebChatGroupVo> getListdata() {
        return listdata;
    }

    public void setListdata(List<WebChatGroupVo> listdata) {
        this.listdata = listdata;
    }
}
