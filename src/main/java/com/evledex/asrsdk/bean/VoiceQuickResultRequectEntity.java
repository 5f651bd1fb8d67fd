/*
 * Wraps a single int record id, which stays 0 until setId is called.
 */
package com.evledex.asrsdk.bean;

/**
 * 查询一条速记的请求: the record id.
 */
public class VoiceQuickResultRequectEntity {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
