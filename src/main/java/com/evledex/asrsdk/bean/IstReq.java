package com.evledex.asrsdk.bean;

import java.util.Map;

/**
 * 发给实时转写服务的一帧: base64 audio in samples, endFlag on the last frame, and the session
 * parameters on the first one.
 */
public class IstReq {
    private boolean endFlag;
    private String samples;
    private Map<String, String> sessionParam;

    public boolean getEndFlag() {
        return endFlag;
    }

    public void setEndFlag(boolean endFlag) {
        this.endFlag = endFlag;
    }

    public String getSamples() {
        return samples;
    }

    public void setSamples(String samples) {
        this.samples = samples;
    }

    public Map<String, String> getSessionParam() {
        return sessionParam;
    }

    public void setSessionParam(Map<String, String> sessionParam) {
        this.sessionParam = sessionParam;
    }
}
