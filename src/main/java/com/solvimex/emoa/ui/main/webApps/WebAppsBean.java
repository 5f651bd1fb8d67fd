/*
 * Describes one web app (id, url, name, appId, appCode, status, order and a drawable resource id)
 * and moves between screens as a Parcelable. Instances sort by ascending order through compareTo,
 * and equals treats two beans as equal when their names match. getLogoUrl builds the icon download
 * address from BuildProperties.appUrl and id, and getIcon turns resId into a drawable.
 */
package com.solvimex.emoa.ui.main.webApps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;

import com.solvimex.emoa.base.config.BuildProperties;

public class WebAppsBean implements Parcelable, Comparable<WebAppsBean> {
    private String id;
    private String url;
    private String name;
    private int resId;
    private String appId;
    private String appCode;
    private String status;
    /**
     * Public and also reachable through its getter and setter; compareTo reads it, so sorting
     * follows this value.
     */
    public int order;

    @Override
    public int compareTo(WebAppsBean o) {
        // With orders 3 and 7, the first compared to the second gives -1 and sorts first; explicit
        // comparisons avoid the int overflow that subtracting the two orders could cause.
        if (order > o.getOrder()) {
            return 1;
        } else if (order < o.getOrder()) {
            return -1;
        } else {
            return 0;
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getUrl() {
        return url;
    }

    /**
     * resId has no setter and is filled only from a Parcel, so a bean built with the no-argument
     * constructor keeps resId at 0.
     */
    public Drawable getIcon(Context context) {
        return ResourcesCompat.getDrawable(context.getResources(), resId, null);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof WebAppsBean) {
            WebAppsBean appsBean = (WebAppsBean) obj;
            // Only names are compared, so beans with different ids but the same name are equal;
            // the receiver's name must be non-null. Objects of any other type fall through to
            // Object.equals.
            if (name.equals(appsBean.name)) {
                return true;
            } else {
                return false;
            }
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public String toString() {
        return "WebAppsBean{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", res=" + resId +
                ", appCode='" + appCode + '\'' +
                ", appID='" + appId + '\'' +
                '}';
    }

    public String getLogoUrl(){
        // For id "abc", this gives appUrl followed by
        // "mpp/h5app/download?dataField=appLogo&id=abc&nameField=fileName".
        return BuildProperties.appUrl + "mpp/h5app/download?dataField=appLogo&id=" + id + "&nameField=fileName";
    }

    public WebAppsBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read the fields back in this same order and with the same
        // types, so adding a field means changing both methods.
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeInt(this.resId);
        dest.writeString(this.appId);
        dest.writeString(this.appCode);
        dest.writeString(this.status);
        dest.writeInt(this.order);
    }

    protected WebAppsBean(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.name = in.readString();
        this.resId = in.readInt();
        this.appId = in.readString();
        this.appCode = in.readString();
        this.status = in.readString();
        this.order = in.readInt();
    }

    /**
     * getParcelableArrayListExtra uses CREATOR to rebuild beans from intent extras.
     */
    public static final Parcelable.Creator<WebAppsBean> CREATOR = new Parcelable.Creator<WebAppsBean>() {
        @Override
        public WebAppsBean createFromParcel(Parcel source) {
            return new WebAppsBean(source);
        }

        @Override
        public WebAppsBean[] newArray(int size) {
            return new WebAppsBean[size];
        }
    };
}
