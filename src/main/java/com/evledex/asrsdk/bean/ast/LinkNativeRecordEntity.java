/*
 * Plain holder pairing a local record's appFileID with its server id; the no-argument constructor
 * leaves both null until the setters run, and the two-argument constructor sets both at once.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * Links a local record (appFileID) to its server id, stored by LinkNativeRecordEntityDao.
 */
public class LinkNativeRecordEntity {
    private String id;
    private String appFileID;

    public LinkNativeRecordEntity() {
    }

    public LinkNativeRecordEntity(String id, String appFileID) {
        this.id = id;
        this.appFileID = appFileID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppFileID() {
        return appFileID;
    }

    public void setAppFileID(String appFileID) {
        this.appFileID = appFileID;
    }
}
