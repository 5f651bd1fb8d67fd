/*
 * Request body for saving a subscription: addApp fills resId, resName, resType and status into a
 * server template and sends it to insertCommonApp.
 */
package com.solvimex.emoa.ui.main.webApps;

import java.io.Serializable;

public class WebAppsSubJsonData implements Serializable {

    public String id;
    public String resId;
    public String ownerId;
    public int status;
    public String resName;
    public String orgCode;
    public String orgName;
    public String remark;

    // 时间
    public String createTime;
    // 默认的h5网页:h5app
    public String resType;

    public Object passenger;

}
