/*
 * Plain public-field record of one web app, named as its JSON fields are, with int codes for
 * status, type, visit type and order and an untyped passenger field.
 */
package com.solvimex.emoa.ui.main.webApps;

public class WebAppsJsonData {
    public String appCode;
    public String appName;
    public int appType;
    public int canUseClient;
    public String createTime;
    public String fileName;
    public String h5Url;
    public String id;
    public int isNew;
    public String memo;
    public String newEndtime;
    public int orderNo;
    public String orgCode;
    public String orgName;
    public Object passenger;
    public int status;
    public String sysCode;
    public String sysName;
    public String updateTime;
    public int visitType;
}
