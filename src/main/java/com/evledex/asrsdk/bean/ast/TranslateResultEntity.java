/*
 * One translated sentence with its text, word property and time range, all read and set through
 * plain accessors; the two times are longs that start at 0 until set, while content and wp start
 * null.
 */
package com.evledex.asrsdk.bean.ast;

import java.io.Serializable;

/**
 * 翻译结果的一句: text, its word property (wp "g" ends a paragraph) and its play time range.
 */
public class TranslateResultEntity implements Serializable {
    private String content;
    private String wp;
    private long beginTime;
    private long endTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWp() {
        return wp;
    }

    public void setWp(String wp) {
        this.wp = wp;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
