/*
 * Holds a document's id, organisation name and title, read by Gson from either the orgName or
 * flCreateDept key and the title or flSubject key.
 */
package com.solvimex.emoa.data.vo;

import com.google.gson.annotations.SerializedName;

public class Document {

    private String id;

    /**
     * When Gson writes this object back out, it uses the orgName key, never flCreateDept; likewise
     * title, never flSubject.
     */
    @SerializedName(value = "orgName", alternate = {"flCreateDept"})
    private String orgName;

    @SerializedName(value = "title", alternate = {"flSubject"})
    private String title;

    public String getId() {
        return id;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
