/*
 * Holds one user's alert settings and saves them as JSON in ConfigStore. The key is
 * "asr_alert_config" plus the current user id, so put4SP and get4SP for the same user read and
 * write the same entry, and different users never share one.
 */
package com.evledex.asrsdk.bean;

import ixbevio.ConfigStore;
import ixbevio.CommonUtils;

import com.google.gson.Gson;

import java.io.Serializable;

public class AlertConfig implements Serializable{
    private long id ;
    private int userId;
    private int status;
    private int configId;

    /**
     * Reads back what put4SP stored for the current user. Any Gson parsing failure is printed and
     * returned as null, so callers must handle a null result.
     */
    public static AlertConfig get4SP() {
        String asrAlertConfigString = (String) ConfigStore.get("asr_alert_config" + CommonUtils.getUserId(), "");
        try {
            return new Gson().fromJson(asrAlertConfigString, AlertConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void put4SP(AlertConfig config) {
        ConfigStore.put("asr_alert_config" + CommonUtils.getUserId(), new Gson().toJson(config));
    }

    public int getConfigId() {
        return configId;
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Status 0 means shown; every other value, negatives included, means hidden.
     */
    public boolean isShow() {
        return status == 0;
    }

    public int getUserId() {
        return userId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
