package com.evledex.asrsdk.bean.ast;

/**
 * 高亮后的转写文本: the html with the current sentence marked, the index of that sentence and
 * its play time range.
 */
public class HignLightHtml {
    private String html;
    private int index;
    private long startTime;
    private long endTime;

    public HignLightHtml(String html, int index) {
        this.html = html;
        this.index = index;
    }

    public HignLightHtml setTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        return this;
    }

    public String getHtml() {
        return html;
    }

    public int getIndex() {
        return index;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
